/*
 * Declares the providers behind seven injectable types and lists the application class and screens
 * allowed to request injection. Utilities and Dialogs come from their classes' getInstance calls
 * and are cached by the graph. Each manager is newly built from a Context that this module expects
 * another module in the graph to supply.
 */
package com.norreren.app.modules;

import android.content.Context;

import com.norreren.app.NorreRenApplication;
import com.norreren.app.managers.ChatApiManager;
import com.norreren.app.managers.FeedbackApiManager;
import com.norreren.app.managers.PoiApiManager;
import com.norreren.app.managers.SessionManager;
import com.norreren.app.managers.UserApiManager;
import com.norreren.app.ui.AddCommentActivity;
import com.norreren.app.ui.AddCommentMap;
import com.norreren.app.ui.AskProfessActivity;
import com.norreren.app.ui.ChatCategories;
import com.norreren.app.ui.ChatDiscussionCreationActivity;
import com.norreren.app.ui.ChatDiscussions;
import com.norreren.app.ui.ChatMessages;
import com.norreren.app.ui.ChatMyDiscussions;
import com.norreren.app.ui.ChatMyMessages;
import com.norreren.app.ui.ChatMySupporters;
import com.norreren.app.ui.ChatOneOnOneActivity;
import com.norreren.app.ui.FeedbackActivity;
import com.norreren.app.ui.ForgottenPasswordActivity;
import com.norreren.app.ui.HelpFragment;
import com.norreren.app.ui.HelpFragment1;
import com.norreren.app.ui.LandPageActivity;
import com.norreren.app.ui.LaunchActivity;
import com.norreren.app.ui.LoginActivity;
import com.norreren.app.ui.MainActivity;
import com.norreren.app.ui.MapPlacesFragment;
import com.norreren.app.ui.NearbyFragment;
import com.norreren.app.ui.PoiDetailsActivity;
import com.norreren.app.ui.ProfileActivity;
import com.norreren.app.ui.RegisterActivity;
import com.norreren.app.ui.Resource_details1;
import com.norreren.app.ui.ViewAllActivity;
import com.norreren.app.ui.ViewAllCommentsAcivity;
import com.norreren.app.ui.Webview_map;
import com.norreren.app.ui.common.BaseFragmentActivity;
import com.norreren.app.utils.Dialogs;
import com.norreren.app.utils.Utilities;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * complete is false because Context appears as a parameter below but has no provider here; this
 * injects list must match the INJECTS array in the module adapter, or a screen missing from one
 * side cannot be injected as expected.
 */
@Module(complete = false, library = true, injects = {NorreRenApplication.class, LaunchActivity.class,
		LandPageActivity.class, LoginActivity.class,
		ForgottenPasswordActivity.class, ProfileActivity.class,
		FeedbackActivity.class, MainActivity.class, AskProfessActivity.class,
		RegisterActivity.class, NearbyFragment.class, HelpFragment.class,
		MapPlacesFragment.class, BaseFragmentActivity.class,
		PoiDetailsActivity.class, AddCommentActivity.class,
		ViewAllActivity.class, ChatCategories.class, ChatDiscussions.class,
		ChatMyDiscussions.class, ChatMessages.class, ChatMyMessages.class,
		ChatMySupporters.class, ChatDiscussionCreationActivity.class,
		ChatOneOnOneActivity.class,Webview_map.class,Resource_details1.class,AddCommentMap.class,ViewAllCommentsAcivity.class,HelpFragment1.class})
public class NorreRenModule {

	// @Singleton adds graph-level caching, so provideUtilities is invoked at most once per graph,
	// on top of whatever sharing getInstance itself does.
	@Provides
	@Singleton
	Utilities provideUtilities() {
		return (Utilities.getInstance());
	}

	// Scoped the same way as Utilities, so every injection site in one graph receives the same
	// Dialogs reference.
	@Provides
	@Singleton
	Dialogs provideDialogs() {
		return (Dialogs.getInstance());
	}

	// Unscoped: every injection calls this again, so two screens each hold a distinct
	// SessionManager.
	@Provides
	SessionManager provideSessionManager(Context context) {
		return (new SessionManager(context));
	}

	// The four API managers follow the same unscoped rule; each requires a Context binding
	// somewhere in the graph, or linking fails when the graph is validated or the type is first
	// requested.
	@Provides
	UserApiManager provideUserApiManager(Context context) {
		return (new UserApiManager(context));
	}

	@Provides
	PoiApiManager providePoiApiManager(Context context) {
		return (new PoiApiManager(context));
	}

	@Provides
	FeedbackApiManager provideFeedbackApiManager(Context context) {
		return (new FeedbackApiManager(context));
	}

	@Provides
	ChatApiManager provideChatApiManager(Context context) {
		return (new ChatApiManager(context));
	}

}
