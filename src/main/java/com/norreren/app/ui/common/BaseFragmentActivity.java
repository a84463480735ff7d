package com.norreren.app.ui.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.norreren.app.R;
import com.norreren.app.managers.SessionManager;
import com.norreren.app.models.SocialType;
import com.norreren.app.ui.ChatCategories;
import com.norreren.app.ui.ChatDiscussionCreationActivity;
import com.norreren.app.ui.ChatMyDiscussions;
import com.norreren.app.ui.ChatMySupporters;
import com.norreren.app.ui.FeedbackActivity;
import com.norreren.app.ui.LandPageActivity;
import com.norreren.app.ui.MainActivity;
import com.norreren.app.ui.MyAppoinmentScreen;
import com.norreren.app.utils.Dialogs;
import com.norreren.app.utils.Injector;
import com.norreren.app.utils.Utilities;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import javax.inject.Inject;

import net.simonvt.menudrawer.MenuDrawer;

/**
 *
 * DESC: Base Fragment Activity class where should the common implementations of
 * the fragment is included.
 */
@SuppressLint("Registered")
public class BaseFragmentActivity extends SherlockFragmentActivity implements
		View.OnClickListener {
	/**
	 * Base for screens that share the slide-out menu. It sets up the action bar and menu drawer,
	 * routes menu clicks, keeps the Facebook session helper in step with the lifecycle, and shows
	 * the logout dialog.
	 */
	private FragmentManager fragmentManager;

	public ActionBar actionBar;
	public MenuDrawer mMenuDrawer;

	/**
	 * The generated view injector assigns these fields directly, so they must stay non-private.
	 * tvMyAppointment is bound to menuItemContact and tvContactReporrt to menuItemAppointment, and
	 * onClick goes by id, not by field name.
	 */
	@InjectView(R.id.menuItemFbShare)
	TextView tvFbShare;
	@InjectView(R.id.menuItemTwShare)
	TextView tvTwitterShare;
	@InjectView(R.id.menuItemProfile)
	TextView tvProfile;
	@InjectView(R.id.menuItemSupporters)
	TextView tvSupporters;
	@InjectView(R.id.menuItemDiscussions)
	TextView tvDiscussions;
	@InjectView(R.id.menuItemContact)
	TextView tvMyAppointment;
	@InjectView(R.id.menuItemAppointment)
	TextView tvContactReporrt;
	@InjectView(R.id.menuItemContactsShare)
	TextView tvContactsShare;
	@InjectView(R.id.menuItemNearbySpots)
	TextView tvNearbySpots;
	@InjectView(R.id.menuItemNorreRenChat)
	ImageView menuItemNorreRenChat;
	@InjectView(R.id.menuItemNorreRenLogo)
	ImageView menuItemNorreRenLogo;
	@InjectView(R.id.menuItemLogout)
	TextView menuItemLogouts;

	/**
	 * setContentView applies this to the action bar, so a subclass must set it before calling
	 * setContentView(int).
	 */
	public String actionBarTitle;
	/**
	 * Never reassigned in this class, so the discussions screen always gets category 0.
	 */
	private int id = 0;

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	private UiLifecycleHelper uiHelper;

	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {

		}
	};

	/**
	 * Assigned directly by the Dagger adapter, so keep these non-private. They stay null until
	 * Injector.inject runs in onCreate.
	 */
	@Inject
	Utilities utilities;
	@Inject
	Dialogs dialogs;
	@Inject
	SessionManager sessionManager;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Must run before anything that uses utilities, dialogs or sessionManager, including click
		// handling.
		Injector.inject(this);

		initActionBar();
		initObservers();

		// Every lifecycle call must be forwarded to this helper (resume, pause, save state,
		// destroy, activity result) to keep the Facebook session in step with this activity.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);


	}

	/**
	 * DESC:- Helper method to generate tracker for analytics.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
		// Creates at most one tracker per name, lazily, and caches it. The method is synchronized
		// so concurrent callers cannot create two trackers for the same name.
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t;
			if (trackerId == TrackerName.APP_TRACKER) {
				t = analytics.newTracker("PROPERTY_ID");
			} else if (trackerId == TrackerName.GLOBAL_TRACKER) {
				t = analytics.newTracker(R.xml.global_tracker);
			} else {
				// Every name other than the first two, that is ECOMMERCE_TRACKER, ends up here.
				t = analytics.newTracker(R.xml.ecommerce_tracker);
			}

			mTrackers.put(trackerId, t);

		}
		return mTrackers.get(trackerId);
	}

	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);

		// The menu views are bound only here. onStart dereferences them, so subclasses must call
		// this overload before the activity starts.
		Views.inject(this);

		if (actionBarTitle != null) {
			actionBar.setTitle(actionBarTitle);
		}
	}

	/**
	 * Called when the activity will start interacting with the user.
	 */
	@Override
	protected void onStart() {
		super.onStart();
        // Only the menu items are registered here. The btn ids handled in onClick reach it only if
        // a subclass wires them to this listener.
        tvFbShare.setOnClickListener(this);
        tvTwitterShare.setOnClickListener(this);
        tvProfile.setOnClickListener(this);
        tvSupporters.setOnClickListener(this);
        tvDiscussions.setOnClickListener(this);
        tvContactReporrt.setOnClickListener(this);
        tvMyAppointment.setOnClickListener(this);
        tvContactsShare.setOnClickListener(this);
        tvNearbySpots.setOnClickListener(this);
        menuItemNorreRenChat.setOnClickListener(this);
        menuItemNorreRenLogo.setOnClickListener(this);
        menuItemLogouts.setOnClickListener(this);

	}

	/**
	 * Called when the activity has become visible.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	/**
	 * Called just before the activity is destroyed.
	 */
	@Override
	public void onDestroy() {
		// Subclass hooks are undone before the framework teardown, and the Facebook helper is told
		// last.
		removeObservers();
		super.onDestroy();
		uiHelper.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();

	}

	/**
	 * Initializing the Actionbar
	 */
	public void initActionBar() {
		actionBar = getSupportActionBar();

		if (actionBar != null) {

			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayUseLogoEnabled(true);
		}

		// The drawer holds both the menu layout, whose items are bound later in
		// setContentView(int), and a default content layout.
		mMenuDrawer = MenuDrawer.attach(this);
		mMenuDrawer.setSlideDrawable(R.drawable.ic_drawer);
		mMenuDrawer.setDrawerIndicatorEnabled(true);

		mMenuDrawer.setMenuView(R.layout.menu_landpage);
		mMenuDrawer.setContentView(R.layout.activity_landpage);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Cases that open a screen set this, and it is started once after the switch. Cases that
		// start or finish the activity themselves use their own intents.
		Intent nextIntent = null;
		switch (v.getId()) {
		case R.id.menuItemFbShare:
            // Passing uiHelper lets the Facebook share dialog report back through
            // onActivityResult.
            utilities.shareSocial(this,uiHelper,SocialType.FACEBOOK,getString(R.string.app_name),getString(R.string.fb_text),getString(R.string.app_url));
			break;
        case R.id.menuItemTwShare:
            try {
                // The share text is sent URL-encoded. UTF-8 is always supported on Java, so the
                // catch is not expected to run.
                utilities.shareSocial(this,null, SocialType.TWITTER,getString(R.string.app_name),URLEncoder.encode(getString(R.string.app_share_txt), "UTF-8"),"");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            break;
        case R.id.menuItemContactsShare:
            utilities.shareSocial(this,null, SocialType.EMAIL,getString(R.string.email_subject),getString(R.string.email_text),"");
            break;
		case R.id.btnConsultABreastFeeding: {
			// Either connectivity check is enough. Otherwise a no-internet dialog is shown and
			// nothing starts.
			if (utilities.isOn3G(this) || utilities.isConnected(this)) {

				nextIntent = new Intent(this, MainActivity.class);
				nextIntent.putExtra("CONSULTABREASTEEDINGLANDPAGE",
						true);
			} else {
				dialogs.simpleNoInternet(this);
			}
			break;
		}
		case R.id.btnFindLocal:
			nextIntent = new Intent(this, MainActivity.class);
			break;
		case R.id.btnFindMoms: {
			mMenuDrawer.closeMenu();
			if (utilities.isOn3G(this) || utilities.isConnected(this)) {

				nextIntent = new Intent(this, MainActivity.class);
				nextIntent.putExtra("ADD4MOMS", true);
			} else {
				dialogs.simpleNoInternet(this);
			}
			break;
		}
		case R.id.btnChat: {
			mMenuDrawer.closeMenu();
			Intent nextIntent2 = new Intent(this, MainActivity.class);
			nextIntent2.putExtra("HELP", true);
			startActivity(nextIntent2);
			break;
		}

		case R.id.btnLoginLand:
		case R.id.menuItemProfile:
			// The login button and the profile item both go only through the session check.
			sessionManager.checkLogin();
			break;
		case R.id.menuItemNorreRenLogo: {
			mMenuDrawer.closeMenu();
			Intent nextIntent1 = new Intent(this, LandPageActivity.class);
            startActivity(nextIntent1);
            // Finishing drops this screen, so going back from the landing page does not return
            // here.
            finish();
            break;
            }
		case R.id.menuItemAppointment:{
            // Login state comes from a new SessionManager rather than the injected one. When not
            // logged in, a dialog is shown and nothing starts.
            if(new SessionManager(BaseFragmentActivity.this).isLoggedIn()){
                if (utilities.isOn3G(this) || utilities.isConnected(this)) {
                    mMenuDrawer.closeMenu();
                    nextIntent = new Intent(this, MyAppoinmentScreen.class);
                    nextIntent.putExtra("showpopup",true);
                }else{
                    dialogs.simpleNoInternet(this);
                }
            }else{
                dialogs.simpleNotLoggedIn(this);
            }

			break;}
		case R.id.menuItemNearbySpots:
			if (utilities.isOn3G(this) || utilities.isConnected(this)) {
				nextIntent = new Intent(this, MainActivity.class);
				nextIntent.putExtra("NEARBYMAP", true);
				nextIntent.putExtra("showPopup", true);
			}else{
				dialogs.simpleNoInternet(this);
			}
			break;
		case R.id.menuItemNorreRenChat: {
			mMenuDrawer.closeMenu();
            if(new SessionManager(BaseFragmentActivity.this).isLoggedIn()){
                if (utilities.isOn3G(this) || utilities.isConnected(this)) {

                    nextIntent = new Intent(this, ChatCategories.class);
                } else {
                    dialogs.simpleNoInternet(this);
                }
            }else{
                dialogs.simpleNotLoggedIn(this);
            }
			break;
		}
		case R.id.menuItemDiscussions: {
			if(new SessionManager(BaseFragmentActivity.this).isLoggedIn()){
				if (utilities.isOn3G(this) || utilities.isConnected(this)) {
					mMenuDrawer.closeMenu();
					nextIntent = new Intent(this, ChatMyDiscussions.class);
					nextIntent.putExtra(
							ChatDiscussionCreationActivity.KEY_EXTRAS_CATEGORY_ID,
							Long.valueOf(id));
				}else{
					dialogs.simpleNoInternet(this);
				}
			}else{
				dialogs.simpleNotLoggedIn(this);
			}

			break;
		}
		case R.id.menuItemSupporters: {
            if(new SessionManager(this).isLoggedIn()){
                if (utilities.isOn3G(this) || utilities.isConnected(this)) {
                    mMenuDrawer.closeMenu();
                    nextIntent = new Intent(this, ChatMySupporters.class);
                }else{
                    dialogs.simpleNoInternet(this);
                }
            }else{
                dialogs.simpleNotLoggedIn(this);
            }

			break;
		}
		case R.id.menuItemContact:
			nextIntent = new Intent(this, FeedbackActivity.class);
			break;
		case R.id.menuItemLogout: {
			mMenuDrawer.closeMenu();
			// The dialog performs the logout, not this click.
			showAlert1("Are you sure want to logout?", "Message");
			break;
		}
		default:
			break;
		}

		// nextIntent stays null for failed checks, shares, dialogs and unknown ids.
		if (nextIntent != null)

			startActivity(nextIntent);

	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results are forwarded so a pending Facebook dialog call can complete. Its outcome is
		// only logged.
		uiHelper.onActivityResult(requestCode, resultCode, data,
				new FacebookDialog.Callback() {
					@Override
					public void onError(FacebookDialog.PendingCall pendingCall,
							Exception error, Bundle data) {
						Log.e("Activity",
								String.format("Error: %s", error.toString()));
					}

					@Override
					public void onComplete(
							FacebookDialog.PendingCall pendingCall, Bundle data) {
						Log.i("Activity", "Success!");
					}
				});

	}

	public enum TrackerName {
		APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER,
	}

	/**
	 * Hooks for subclasses. onCreate calls this one, and onDestroy calls removeObservers before
	 * the framework teardown.
	 */
	public void initObservers() {

	}

	public void removeObservers() {

	}

	@Override
	public void onBackPressed() {
		// The super call may only pop a fragment. finish() closes the activity either way.
		super.onBackPressed();
		finish();

	}

	
	/**
	 * Yes/No logout confirmation. It cannot be cancelled, so back or an outside touch cannot
	 * dismiss it. Returns null if building or showing the dialog throws, and the caller ignores
	 * the result.
	 */
	private AlertDialog showAlert1(final String message, final String title) {
		AlertDialog alertDialog = null;
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder
					.setMessage(message)
					.setTitle(title)
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog,
										final int id) {
									dialog.dismiss();
									// The dialog is dismissed before logging out.
									sessionManager.logoutUser();

								}
							});
			// This second chain sets the same message and title on the same builder again; only
			// the negative button is new.
			builder
					.setMessage(message)
					.setTitle(title)
					.setCancelable(false)
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog,
										final int id) {
									dialog.dismiss();

								}
							});
			alertDialog = builder.create();
			alertDialog.show();
		} catch (Exception e) {
			alertDialog = null;
		}
		return alertDialog;
	}

}
