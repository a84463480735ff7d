/*
 * Drives the launcher, the home screen, its slide-out menu and MainActivity, and checks each click
 * in one of three ways: by the intent it starts, by the dialog it shows, or by the fragment it
 * leaves in content_frame. Loaded content is awaited with waitFor, because it arrives
 * asynchronously. Several tests change or read back service.data, for example its likes and ad
 * groups.
 */
package com.norreren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.norreren.app.managers.SessionManager;
import com.norreren.app.ui.AboutFragment;
import com.norreren.app.ui.AddMomsFragment;
import com.norreren.app.ui.AskProfessActivity;
import com.norreren.app.ui.ChatCategories;
import com.norreren.app.ui.ChatMessages;
import com.norreren.app.ui.ChatMyDiscussions;
import com.norreren.app.ui.ChatMySupporters;
import com.norreren.app.ui.FeedbackActivity;
import com.norreren.app.ui.HelpFragment;
import com.norreren.app.ui.LandPageActivity;
import com.norreren.app.ui.LaunchActivity;
import com.norreren.app.ui.LoginActivity;
import com.norreren.app.ui.MainActivity;
import com.norreren.app.ui.MapPlacesFragment;
import com.norreren.app.ui.MyAppoinmentScreen;
import com.norreren.app.ui.NearbyFragment;
import com.norreren.app.ui.ProfileActivity;
import com.norreren.app.ui.TipsFragment;
import com.norreren.app.ui.VideoActivity;
import com.norreren.app.utils.Constants;
import com.norreren.app.utils.PreferenceConnector;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The start: launcher, home screen, slide-out menu and main screen. */
public class StartTest extends AppTestCase {

	/**
	 * Returns only once the home screen shows its recent discussion, so callers can click on
	 * loaded content.
	 */
	private LandPageActivity home() {
		// firstRunPopupShowsTheIntroVideo shows that a first start leaves this flag true;
		// presetting it makes this start look like a later one.
		PreferenceConnector.writeBoolean(context(), "first", true);
		LandPageActivity land = start(LandPageActivity.class);
		waitFor("the recent discussions", () -> texts(land).contains("Tips for a good latch"));
		return land;
	}

	/**
	 * Explicit intents yield the activity class name and implicit ones their action, e.g. a
	 * chooser gives Intent.ACTION_CHOOSER.
	 */
	private static String opened(Intent intent) {
		return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
	}

	@Test
	public void launcherShowsTheLogoThenOpensTheHomeScreen() {
		LaunchActivity launch = start(LaunchActivity.class);
		// Two seconds of looper time let the launcher's delayed start of the home screen run.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent home = next(launch);
		assertEquals(LandPageActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(launch.isFinishing());
		// The home screen is built from the launcher's own intent, so it gets exactly the extras
		// the launcher sent.
		ActivityController<LandPageActivity> shown = Robolectric.buildActivity(LandPageActivity.class, home).setup();
		LandPageActivity land = shown.get();
		waitFor("the ads and recent discussions", () -> texts(land).contains("Building up your supply")
				&& texts(land).contains("Nursing covers for every season") && texts(land).contains("Milk storage bags")
				&& texts(land).contains("Breast pump sale"));
		// The turn to landscape is checked without waitFor, so the ad text must already be present
		// right after the configuration change.
		Configuration turned = new Configuration(land.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		shown.configurationChange(turned);
		assertTrue(texts(shown.get()).contains("Nursing covers for every season"));
	}

	@Test
	public void homeScreenOpensInAnyLanguageAndWithNoAdsForIt() {
		// Ad groups are removed one at a time from the front until none is left, so the home
		// screen gets no ads at all.
		while (service.data.adGroups.length() > 0) {
			service.data.adGroups.remove(0);
		}
		Locale before = Locale.getDefault();
		// Locale.setDefault is JVM-wide, so the finally block restores it; otherwise later tests
		// would run in Chinese. The test passes when home() finds its discussion text.
		Locale.setDefault(Locale.CHINA);
		try {
			home();
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void firstRunPopupShowsTheIntroVideo() {
		// This test skips home(), so the flag is unset and the first-run popup appears.
		LandPageActivity land = start(LandPageActivity.class);
		Dialog popup = null;
		// Keeps the last shown dialog that has the btShowMe button; if there is none, popup stays
		// null and the click below fails the test.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			popup = shown.findViewById(R.id.btShowMe) != null ? shown : popup;
		}
		assertTrue(PreferenceConnector.readBoolean(context(), "first", false));
		popup.findViewById(R.id.btShowMe).performClick();
		assertEquals(VideoActivity.class.getName(), opened(next(land)));
	}

	@Test
	public void homeButtonsOpenTheirScreens() {
		LandPageActivity land = home();
		land.findViewById(R.id.btnLoginLand).performClick();
		assertEquals(LoginActivity.class.getName(), opened(nextFromApp()));
		land.findViewById(R.id.btnConsultABreastFeeding).performClick();
		Intent consult = next(land);
		assertTrue(consult.getBooleanExtra(MainActivity.CONSULT_A_BREASTEEDING_LAND_PAGE, false));
		land.findViewById(R.id.btnFindLocal).performClick();
		assertEquals(MainActivity.class.getName(), opened(next(land)));
		land.findViewById(R.id.btnFindMoms).performClick();
		assertTrue(next(land).getBooleanExtra(MainActivity.MOM_TASK_LAUNCH, false));
		land.findViewById(R.id.btnChat).performClick();
		assertTrue(next(land).getBooleanExtra(MainActivity.HELP_TASK_LAUNCH, false));
	}

	@Test
	public void signedInMomOpensAndLikesARecentDiscussionAndAnAd() throws Exception {
		// Signs in as user 1001, which the likes below are recorded against.
		session("1001", "welcome_team", "user");
		LandPageActivity land = home();
		land.findViewById(R.id.latestDiscuusionLyout).performClick();
		Intent discussion = next(land);
		assertEquals(ChatMessages.class.getName(), opened(discussion));
		assertEquals("Tips for a good latch", discussion.getStringExtra("discussionName"));

		land.findViewById(R.id.ivLikeAnalytic).performClick();
		// Discussion likes are stored as "user:1001" under "discussion:<id>", while the ad's like
		// below is stored as the bare "1001" under "ad:1".
		waitFor("the like", () -> service.data.likes("discussion:" + discussion.getStringExtra("id")).contains("user:1001"));
		// The count must read exactly "1" after the one like, so the discussion starts with none.
		waitFor("the new count", () -> "1".equals(((android.widget.TextView) land.findViewById(R.id.tvLikeAnalytic)).getText().toString()));

		land.findViewById(R.id.likeImage).performClick();
		waitFor("the ad's like", () -> service.data.likes("ad:1").contains("1001"));
		land.findViewById(R.id.imageCenterAdd).performClick();
		assertEquals("http://www.appvendor.example/covers", next(land).getData().toString());
	}

	@Test
	public void menuItemsOpenTheirScreens() {
		session("1001", "welcome_team", "user");
		LandPageActivity land = home();
		// items and screens are parallel arrays: the menu item at index i must open the screen at
		// index i, so both must keep the same length and order.
		int[] items = { R.id.menuItemSupporters, R.id.menuItemDiscussions, R.id.menuItemAppointment,
				R.id.menuItemNorreRenChat, R.id.menuItemContact, R.id.menuItemNearbySpots };
		Class<?>[] screens = { ChatMySupporters.class, ChatMyDiscussions.class, MyAppoinmentScreen.class,
				ChatCategories.class, FeedbackActivity.class, MainActivity.class };
		for (int i = 0; i < items.length; i++) {
			land.findViewById(items[i]).performClick();
			assertEquals(screens[i].getName(), opened(next(land)));
		}
		land.findViewById(R.id.menuItemProfile).performClick();
		assertEquals(ProfileActivity.class.getName(), opened(nextFromApp()));
		land.findViewById(R.id.menuItemContactsShare).performClick();
		assertEquals(Intent.ACTION_CHOOSER, next(land).getAction());
		land.findViewById(R.id.menuItemTwShare).performClick();
		assertTrue(next(land).getData().toString().startsWith("https://twitter.com/intent/tweet?text="));

		// Logout asks first; its positive button signs out, and idling the looper runs the work
		// that follows before the session and the next screen are checked.
		land.findViewById(R.id.menuItemLogout).performClick();
		AlertDialog logout = (AlertDialog) ShadowDialog.getLatestDialog();
		logout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(new SessionManager(context()).isLoggedIn());
		assertEquals(LandPageActivity.class.getName(), opened(nextFromApp()));
	}

	@Test
	public void signedOutMenuAsksToLogIn() {
		// Without a session, menu items ask to log in instead of opening their screen.
		LandPageActivity land = home();
		land.findViewById(R.id.menuItemSupporters).performClick();
		Dialog login = ShadowDialog.getLatestDialog();
		login.findViewById(R.id.btLoginDialog).performClick();
		assertEquals(LoginActivity.class.getName(), opened(next(land)));
	}

	/**
	 * Idles first so that pending fragment transactions are committed; gives null when
	 * content_frame holds no fragment.
	 */
	private static Fragment shown(MainActivity main) {
		ShadowLooper.idleMainLooper();
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	@Test
	public void mainScreenShowsTheFragmentThatTheExtraSelects() {
		// An intent with no extra selects NearbyFragment.
		assertTrue(shown(start(MainActivity.class)) instanceof NearbyFragment);
		Intent help = new Intent(context(), MainActivity.class).putExtra(MainActivity.HELP_TASK_LAUNCH, true);
		assertTrue(shown(start(MainActivity.class, help)) instanceof HelpFragment);
		Intent moms = new Intent(context(), MainActivity.class).putExtra(MainActivity.MOM_TASK_LAUNCH, true);
		assertTrue(shown(start(MainActivity.class, moms)) instanceof AddMomsFragment);
		Intent nearby = new Intent(context(), MainActivity.class).putExtra(MainActivity.NEARBY_TASK_LAUNCH, true);
		assertTrue(shown(start(MainActivity.class, nearby)) instanceof MapPlacesFragment);
	}

	@Test
	public void bottomButtonsShowTheWebServicePages() {
		// recreate() runs the activity through a save and restore, so the assertion shows that the
		// chosen Tips tab is kept across the rebuild.
		ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
		turned.get().findViewById(R.id.btnMenuTips).performClick();
		assertTrue(shown(turned.recreate().get()) instanceof TipsFragment);
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.btnMenuTips).performClick();
		Fragment tips = shown(main);
		assertTrue(tips instanceof TipsFragment);
		assertEquals(Constants.TIPS_URL_PAGE,
				shadowOf((WebView) tips.getView().findViewById(R.id.wbvPage)).getLastLoadedUrl());
		main.findViewById(R.id.btnMenuAbout).performClick();
		Fragment about = shown(main);
		assertTrue(about instanceof AboutFragment);
		assertEquals(Constants.ABOUT_URL_PAGE,
				shadowOf((WebView) about.getView().findViewById(R.id.wbvPage)).getLastLoadedUrl());
		main.findViewById(R.id.btnMenuHelp).performClick();
		Fragment help = shown(main);
		// The Help fragment's link opens AskProfessActivity.
		help.getView().findViewById(R.id.tvHelpAskProf).performClick();
		assertEquals(AskProfessActivity.class.getName(), opened(next(main)));
	}

	@Test
	public void askAProfessionalShowsItsPage() {
		AskProfessActivity ask = start(AskProfessActivity.class);
		assertEquals(Constants.ASK_PROFESSIONAL, shadowOf((WebView) ask.findViewById(R.id.wbvAskProf)).getLastLoadedUrl());
		assertNotNull(ask.getSupportActionBar());
	}
}
