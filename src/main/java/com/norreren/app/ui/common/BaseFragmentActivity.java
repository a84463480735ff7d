/*
 * Base activity that injects its dependencies, attaches a sliding menu drawer with the action bar,
 * binds the drawer's menu views, sends menu taps to other screens, and forwards lifecycle and
 * activity results to a Facebook UiLifecycleHelper. onCreate runs Injector.inject, then
 * initActionBar, then the subclass hook initObservers, then creates the helper. Subclasses must
 * call the overridden setContentView before onStart, because onStart dereferences the view fields
 * that Views.inject fills there. getTracker lazily caches one analytics tracker per TrackerName.
 */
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
	private FragmentManager fragmentManager;

	public ActionBar actionBar;
	public MenuDrawer mMenuDrawer;

	/**
	 * Filled by Views.inject in setContentView; onStart makes this activity the click listener of
	 * each one.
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
	TextView tvContact;
	@InjectView(R.id.menuItemAppointment)
	TextView tvAppointment;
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
	 * Applied only inside setContentView, so it must be assigned before that call to take effect.
	 */
	public String actionBarTitle;
	/**
	 * Private and never reassigned in this class, so the discussions intent always carries
	 * category id 0L.
	 */
	private int id = 0;

	/**
	 * One tracker per TrackerName, read and filled only through the synchronized getTracker.
	 */
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Created at the end of onCreate; every lifecycle override below forwards to it, so those
	 * callbacks rely on onCreate having finished.
	 */
	private UiLifecycleHelper uiHelper;

	/**
	 * Its body is empty, so Facebook session state changes reported to the helper have no effect
	 * here.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {

		}
	};

	/**
	 * Null until Injector.inject runs in onCreate; onClick and showLogoutAlert depend on them.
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

		// Runs right after super.onCreate, so the injected fields are set before initActionBar,
		// initObservers or any click handler uses them.
		Injector.inject(this);

		initActionBar();
		initObservers();

		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);


	}

	/**
	 * DESC:- Helper method to generate tracker for analytics.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
		// Builds a tracker only on the first request for a name; e.g. two calls with
		// GLOBAL_TRACKER build one from R.xml.global_tracker and then return that same cached
		// instance.
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t;
			if (trackerId == TrackerName.APP_TRACKER) {
				t = analytics.newTracker("PROPERTY_ID");
			} else if (trackerId == TrackerName.GLOBAL_TRACKER) {
				t = analytics.newTracker(R.xml.global_tracker);
			} else {
				// Reached only for ECOMMERCE_TRACKER, the one remaining enum constant.
				t = analytics.newTracker(R.xml.ecommerce_tracker);
			}

			mTrackers.put(trackerId, t);

		}
		return mTrackers.get(trackerId);
	}

	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);

		// Must follow super.setContentView, because the views it binds exist only once the layout
		// is in place.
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
        // Runs on every start; setOnClickListener replaces the earlier listener, so repeated
        // starts do not stack listeners.
        tvFbShare.setOnClickListener(this);
        tvTwitterShare.setOnClickListener(this);
        tvProfile.setOnClickListener(this);
        tvSupporters.setOnClickListener(this);
        tvDiscussions.setOnClickListener(this);
        tvAppointment.setOnClickListener(this);
        tvContact.setOnClickListener(this);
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
		// Subclasses unregister their observers before super.onDestroy tears down the activity;
		// the helper is destroyed last.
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
		// Can return null, so the display flags are set only when a bar exists.
		actionBar = getSupportActionBar();

		if (actionBar != null) {

			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayUseLogoEnabled(true);
		}

		// Attaches the drawer to this activity; the menu layout supplies the views that the
		// @InjectView fields later bind to.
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
		// Cases that navigate normally only set this intent and leave it to the single
		// startActivity at the end; cases that show a dialog or start an activity themselves leave
		// it null.
		Intent nextIntent = null;
		switch (v.getId()) {
		case R.id.menuItemFbShare:
            utilities.shareSocial(this,uiHelper,SocialType.FACEBOOK,getString(R.string.app_name),getString(R.string.fb_text),getString(R.string.app_url));
			break;
        case R.id.menuItemTwShare:
            try {
                // The share text is URL-encoded as UTF-8. Every Java platform must support UTF-8,
                // so the catch is not expected to run.
                utilities.shareSocial(this,null, SocialType.TWITTER,getString(R.string.app_name),URLEncoder.encode(getString(R.string.app_share_txt), "UTF-8"),"");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            break;
        case R.id.menuItemContactsShare:
            utilities.shareSocial(this,null, SocialType.EMAIL,getString(R.string.email_subject),getString(R.string.email_text),"");
            break;
		// Ids not registered in onStart reach this switch only if other code sets this activity as
		// their listener. This case proceeds on either 3G or any connection and otherwise shows
		// the no-internet dialog.
		case R.id.btnConsultABreastFeeding: {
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
			// Starts its own intent immediately, so nextIntent stays null and the final
			// startActivity is skipped.
			Intent nextIntent2 = new Intent(this, MainActivity.class);
			nextIntent2.putExtra("HELP", true);
			startActivity(nextIntent2);
			break;
		}

		// Falls through, so both ids trigger the same login check.
		case R.id.btnLoginLand:
		case R.id.menuItemProfile:
			sessionManager.checkLogin();
			break;
		case R.id.menuItemNorreRenLogo: {
			mMenuDrawer.closeMenu();
			Intent nextIntent1 = new Intent(this, LandPageActivity.class);
            startActivity(nextIntent1);
            // Finishing after the start removes this activity from the back stack, so Back does
            // not return to it.
            finish();
            break;
            }
		case R.id.menuItemAppointment:{
            // The login check comes before the network check, so a logged-out user sees the
            // not-logged-in dialog even when offline.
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
				// Extras keys are case-sensitive strings read by the receiving activity.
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
			// The drawer closes before the confirmation appears; logging out happens only if the
			// user chooses Yes.
			showLogoutAlert("Are you sure want to logout?", "Message");
			break;
		}
		default:
			break;
		}

		// Null means the chosen case did not navigate or already handled navigation itself.
		if (nextIntent != null)

			startActivity(nextIntent);

	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwarding lets the helper finish a pending Facebook share dialog; both callbacks only
		// log the outcome.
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

	/**
	 * Keys for mTrackers; getTracker chooses a tracker configuration by comparing against these
	 * constants.
	 */
	public enum TrackerName {
		APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER,
	}

	/**
	 * Hooks for subclasses.
	 */
	public void initObservers() {

	}

	public void removeObservers() {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();

	}

	
	/**
	 * Builds a dialog that cannot be cancelled, so it closes only through Yes or No. It returns
	 * the shown dialog, or null if building or showing threw; the caller ignores the result.
	 */
	private AlertDialog showLogoutAlert(final String message, final String title) {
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
									// Called after dismissing, so the dialog is already closed
									// when the session manager logs the user out.
									sessionManager.logoutUser();

								}
							});
			// Adds the No button, which only dismisses the dialog and leaves the session
			// untouched.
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
