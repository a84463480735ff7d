/*
 * Shows a profile screen for either a mother ("user") or a professional, fetching the profile from
 * the web service in background tasks and filling the views once results arrive on the UI thread.
 * onCreate decides whether this is the signed-in person's own profile or a public one opened from
 * a resource listing, shows one of two layout blocks, wires click handlers and starts
 * GetProfileUser or GetProfileProfessional. Those tasks store the parsed values in activity fields
 * that later handlers read: the edit menu forwards them as extras, the chat, mail and calendar
 * buttons branch on price, and picked photos are uploaded by UpdateProfileImage or
 * UpdateBabyImage. Every progress task opens the one shared dialog field through dialogopen or its
 * own copy of that code, and closes it in onPostExecute.
 */
package com.norreren.app.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.applidium.shutterbug.FetchableImageView;
import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.github.kevinsawicki.http.HttpRequest;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.norreren.app.NotificationRecieve;
import com.norreren.app.R;
import com.norreren.app.SharedPrefrnceDemoApp;
import com.norreren.app.managers.ChatApiManager;
import com.norreren.app.managers.ServiceHandler;
import com.norreren.app.managers.SessionManager;
import com.norreren.app.managers.UserApiManager;
import com.norreren.app.models.ProfessionalModelNew;
import com.norreren.app.models.User;
import com.norreren.app.ui.common.BaseActivity;
import com.norreren.app.utils.Constants;
import com.norreren.app.utils.GPSTracker;
import com.norreren.app.utils.JSONParser;
import com.norreren.app.utils.JsonParserMy;
import com.norreren.app.utils.PreferenceConnector;
import com.norreren.app.utils.StringUtils;
import com.norreren.app.utils.Utilities;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Duration;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.Months;
import org.joda.time.Seconds;
import org.joda.time.Years;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends BaseActivity implements OnClickListener {
	private static int RESULT_LOAD_IMAGE = 1;
	/**
	 * Five checkboxes act as a star display of the professional's rating; GetProfileProfessional
	 * checks the first N of them, where N is the rounded rating.
	 */
	CheckBox checkFirstProfile, checkSecondProfile, checkThirdProfile,
			checkFourProfile, checkFiveProfile;
	GPSTracker gpsTracker;
	/**
	 * onCreate binds these views in only one of its two branches, so the views for the other
	 * profile type stay null for the whole life of the activity.
	 */
	ImageView tvEmailPmyProfile, calProfProfile, ivChatPProfile,
			ivPProfileSuprbill, ivPProfileInsurance;
	TextView tvCallMyPProfile, LogoutPProfile, changePasswordMom, logoutMom,
			tvFirstNameUProfile, tvUserNameUProfile, tvFirstNamePProfile,
			tvServiceProvide, tvExperiencePProfile, tvPracticeSitePProfile,
			tvMyProfileChangePassword, tvFavoriteThingPProfile, priceProf,
			tvLatcNamePProfile, tvAboutPProfile, daysAgoUserBirth,
			daysAgoBabyBirth, tvSetPaymentPreference, tvMoreUProfile,
			locateMeProf, userBirthDateProfile, tbBabyBirthUProfile,
			tvIWouldLikeUProfile, tvBabyNameUProfile, tvBabyGenderUProfile,
			daysAgoBabyBirthMonth, tvEditAvailabilityProfile;

	/**
	 * Static, so every instance of this screen shares one tracker, and each onCreate replaces it
	 * with a new one.
	 */
	public static Tracker tracker;
	public static GoogleAnalytics analytics;
	FetchableImageView ivMotherProfile, ivProfilePicPRofile;
	LinearLayout ppBackgroundImage;
	FetchableImageView imageView;
	LinearLayout lvPPrifileBabeBaground, babyLayout;
	/**
	 * Shared by DownloadImageBaby and DownloadImage, which each overwrite it with the stream they
	 * open.
	 */
	InputStream input;
	/**
	 * regId starts empty, is filled by notificationMethod on the own-profile path, and is the
	 * token NotificationWebService sends to the server.
	 */
	String userType, regId = "";
	String userId;

	/**
	 * Filled by GetResourceData from the first object of the resource response and forwarded as
	 * extras to ScheduleAppoinment.
	 */
	String isVarifiedResource,
			locationResource,
			main_service_detailsResource,
			title_detailsResource,
			phone_detailsResource,
			first_nameResource,
			entryImageResource,
			feeAmountStrResource,
			Id_detailsResource,
			dateTimeResource;
	/**
	 * Coordinates of the fetched resource, fed together with the current position into distance().
	 */
	double distanceLatitude, distanceLongitude;

	String distanceString;
	private Uri uri;
	private User user;
	/**
	 * Registered only in notificationMethod, which runs only for the own profile; onDestroy
	 * unregisters it inside a try so a public profile, which never registered it, does not fail
	 * there.
	 */
	private NotificationRecieve reciever = new NotificationRecieve();
	/**
	 * These request codes are matched in onActivityResult; being final ints with constant
	 * initialisers, they are constant expressions, which is what lets them appear as switch case
	 * labels.
	 */
	public final int PICK_FROM_CAMERA = 1;
	public final int PICK_FROM_FILE = 2;
	public final int DIALOG_LOADING = 1;

	@InjectView(R.id.profileImg)
	FetchableImageView profileImg;

	@Inject
	SessionManager sessionManager;

	@Inject
	UserApiManager userApiManager;

	@Inject
	Utilities utilities;
	/**
	 * Filled from the professional profile JSON by GetProfileProfessional and forwarded one by one
	 * to EditProfessionalProfile. md through cle hold "1" for each credential that is set, and
	 * they build the services line. emailProfessional and password start as empty strings rather
	 * than null.
	 */
	String latchNameProfessional, firstnameProfessional,
			about_meProfessional, superbillProfessional,
			practise_sitesProfessional, experianceProfessional,
			emailProfessional = "", password = "", insuranceProfessional,
			favoriteThingProfessional,
			otherProfessional, contactNumberProffessional, addressProfessional,
			surNameProfessional, licenceProfessional,

			md, slp, rn, ot, np, ibclc, fabm, doStr, cle;
	/**
	 * Primitive doubles, so they read 0.0 until GetProfileProfessional parses the real
	 * coordinates; the locate button forwards whatever they hold at the time of the tap.
	 */
	double latProfessional, longiProfessional;

	/**
	 * Filled from the mother's profile JSON by GetProfileUser and forwarded to EditUserProfile by
	 * the edit menu; they stay null until that task has finished.
	 */
	String userNameMom, firstNameMom, surNameMom, babyNameMom, babyGenderMom,
			userDobMom, aboutUsMom, babyBirthMom, likeBreastFeedMom,
			profileImageMom;
	String emailMom, ethnicityMom, contactperiodically;
	String rating, imageStr, imageStrBaby, babyImage, imageStrProf;
	/**
	 * onClick sets exactly one of babyClick, momClick and profClick before selectImage, and
	 * onActivityResult reads them to decide which view and which upload receive the picked photo.
	 * publicProfile is fixed in onCreate and hides every control that edits the profile.
	 */
	boolean babyClick, momClick, profClick, fromProfile = true, publicProfile;
	EditText tvEnterPasswordPreference;
	/**
	 * price is set only by GetProfileProfessional; the chat and mail buttons compare it with "0"
	 * to choose between direct contact and the booking path.
	 */
	String profileImageProfessional, encrypted_professional_id, resource_id,
			price;
	private Dialog dialogPassword;
	int ratingValue;
	private ProgressDialog _uploadDialog;
	private String photoPath;
	/**
	 * js_id1 is the conversation id string returned by the server in Postuserinfo, and js_id is
	 * the same id parsed to a long for the chat screen.
	 */
	long js_id;
	private String js_id1;

	/**
	 * Read once from GPSTracker in onCreate and never refreshed, so every distance uses the
	 * position from when the screen opened.
	 */
	double currentLatitude, currentLongitude;

	/**
	 * Static so the static commentTime can hand back the leftover months; it is written only when
	 * the age is at least one year.
	 */
	static String monthsStr;
	/**
	 * Static so the static DatePickerFragment can write to it; onDateSet sets its text.
	 */
	static BootstrapEditText edtBirthdayProfile;
	/**
	 * Static so the static commentTimeBaby can change its visibility; it is bound only in the
	 * mother branch of onCreate.
	 */
	static TextView daysAgoBabyBirthDup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Views.inject(this);
		setContentView(R.layout.my_profile_new);
		// setLocalDispatchPeriod takes seconds, so queued analytics hits are sent every 1800
		// seconds, which is every 30 minutes.
		analytics = GoogleAnalytics.getInstance(this);

		analytics.setLocalDispatchPeriod(1800);

		tracker = analytics.newTracker("YOUR_TRACKING_ID");

		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);

		LinearLayout llMotherProfile = (LinearLayout) findViewById(R.id.llMotherProfile);
		LinearLayout llProfessionalProfile = (LinearLayout) findViewById(R.id.llProfessionalProfile);
		// Location is taken once here; later taps on calendar or chat reuse these values instead
		// of asking GPSTracker again.
		gpsTracker = new GPSTracker(this);
		currentLatitude = gpsTracker.getLatitude();
		currentLongitude = gpsTracker.getLongitude();

		// A public profile takes its identity from the launching intent, which must carry userType
		// and userId; the own profile takes them from the stored session and also registers for
		// push messages. userType must not be null, because the branch below calls
		// equalsIgnoreCase on it.
		if (getIntent()
				.getBooleanExtra("fromResourceListingForPublic", false)) {
			publicProfile = true;
			userType = getIntent().getStringExtra("userType");
			userId = getIntent().getStringExtra("userId");
		} else {
			userType = new SessionManager(this).getUserDetails().get(
					"userType");
			userId = new SessionManager(this).getUserDetails().get(
					"userId");

			notificationMethod();
		}

		imageView = (FetchableImageView) findViewById(R.id.babyImageProfile);
		ivMotherProfile = (FetchableImageView) findViewById(R.id.ivMotherProfile);

		// Tapping a photo starts the image picker, so the taps are wired only when the profile
		// belongs to the viewer.
		if (!publicProfile) {
			ivMotherProfile.setOnClickListener(this);
			imageView.setOnClickListener(this);
		}

		// Any userType other than "user", ignoring case, is treated as a professional and gets the
		// professional layout.
		if (userType.equalsIgnoreCase("user")) {

			llMotherProfile.setVisibility(View.VISIBLE);
			llProfessionalProfile.setVisibility(View.GONE);

			daysAgoUserBirth = (TextView) findViewById(R.id.daysAgoUserBirth);
			daysAgoBabyBirth = (TextView) findViewById(R.id.daysAgoBabyBirth);
			userBirthDateProfile = (TextView) findViewById(R.id.userBirthDateProfile);

			tbBabyBirthUProfile = (TextView) findViewById(R.id.tbBabyBirthUProfile);
			tvIWouldLikeUProfile = (TextView) findViewById(R.id.tvIWouldLikeUProfile);
			tvBabyGenderUProfile = (TextView) findViewById(R.id.tvBabyGenderUProfile);
			tvMoreUProfile = (TextView) findViewById(R.id.tvMoreUProfile);
			tvUserNameUProfile = (TextView) findViewById(R.id.tvUserNameUProfile);
			tvFirstNameUProfile = (TextView) findViewById(R.id.tvFirstNameUProfile);

			tvBabyNameUProfile = (TextView) findViewById(R.id.tvBabyNameUProfile);
			changePasswordMom = (TextView) findViewById(R.id.changePasswordMom);
			logoutMom = (TextView) findViewById(R.id.logoutMom);

			babyLayout = (LinearLayout) findViewById(R.id.babyLayout);

			daysAgoBabyBirthDup = (TextView) findViewById(R.id.daysAgoBabyBirthDup);

			// The logout and change-password views are hidden for a public profile, but their
			// listeners are still set on the next lines.
			if (publicProfile) {
				logoutMom.setVisibility(View.GONE);
				changePasswordMom.setVisibility(View.GONE);
			}

			logoutMom.setOnClickListener(this);
			changePasswordMom.setOnClickListener(this);
			// userId is the single argument; GetProfileUser uses it as the id query parameter.
			new GetProfileUser().execute(userId);
		} else {

			llMotherProfile.setVisibility(View.GONE);
			llProfessionalProfile.setVisibility(View.VISIBLE);

			ppBackgroundImage = (LinearLayout) findViewById(R.id.ppBackgroundImage);
			tvLatcNamePProfile = (TextView) findViewById(R.id.tvLatcNamePProfile);
			ivProfilePicPRofile = (FetchableImageView) findViewById(R.id.ivProfilePicPRofile);

			tvFirstNamePProfile = (TextView) findViewById(R.id.tvFirstNamePProfile);
			tvServiceProvide = (TextView) findViewById(R.id.tvServiceProvide);
			tvExperiencePProfile = (TextView) findViewById(R.id.tvExperiencePProfile);
			tvFavoriteThingPProfile = (TextView) findViewById(R.id.tvFavoriteThingPProfile);
			tvPracticeSitePProfile = (TextView) findViewById(R.id.tvPracticeSitePProfile);
			tvAboutPProfile = (TextView) findViewById(R.id.tvAboutPProfile);

			ivPProfileSuprbill = (ImageView) findViewById(R.id.ivPProfileSuprbill);
			ivPProfileInsurance = (ImageView) findViewById(R.id.ivPProfileInsurance);

			tvMyProfileChangePassword = (TextView) findViewById(R.id.tvMyProfileChangePassword);
			LogoutPProfile = (TextView) findViewById(R.id.LogoutPProfile);

			tvEditAvailabilityProfile = (TextView) findViewById(R.id.tvEditAvailabilityProfile);
			tvSetPaymentPreference = (TextView) findViewById(R.id.tvSetPaymentPreference);

			checkFirstProfile = (CheckBox) findViewById(R.id.checkFirstProfile);
			checkSecondProfile = (CheckBox) findViewById(R.id.checkSecondProfile);
			checkThirdProfile = (CheckBox) findViewById(R.id.checkThirdProfile);
			checkFourProfile = (CheckBox) findViewById(R.id.checkFourProfile);
			checkFiveProfile = (CheckBox) findViewById(R.id.checkFiveProfile);

			// setSelected only clears the selected state; the checked state that shows the stars
			// is set later by GetProfileProfessional.
			checkFirstProfile.setSelected(false);
			checkSecondProfile.setSelected(false);
			checkThirdProfile.setSelected(false);
			checkFourProfile.setSelected(false);
			checkFiveProfile.setSelected(false);

			if (publicProfile) {
				tvSetPaymentPreference.setVisibility(View.GONE);
				LogoutPProfile.setVisibility(View.GONE);
				tvMyProfileChangePassword.setVisibility(View.GONE);
				tvEditAvailabilityProfile.setVisibility(View.GONE);
			}

			priceProf = (TextView) findViewById(R.id.priceProf);
			locateMeProf = (TextView) findViewById(R.id.locateMeProf);
			calProfProfile = (ImageView) findViewById(R.id.calProfProfile);
			ivChatPProfile = (ImageView) findViewById(R.id.ivChatPProfile);
			// On a public profile a price of "0" opens a chat at once through Postuserinfo, and
			// any other price goes through GetResourceData to the booking screen. On the own
			// profile the tap opens the message list and closes this screen.
			ivChatPProfile.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (publicProfile) {
						tracker.setScreenName("Profile");
						tracker.send(new HitBuilders.EventBuilder()
								.setCategory("Started Consult Request-Prof Chat")
								.setAction("click")
								.setLabel("Profile Chat")
								.build());
						if (price.equals("0")) {
							// The displayed profile's id and type are passed as the other party;
							// the signed-in party is read from preferences inside the task.
							new Postuserinfo(userId, userType).execute();
						} else {
							new GetResourceData().execute();
						}
					} else {

						Intent intent = new Intent(ProfileActivity.this,
								ChatMyMessages.class);
						intent.putExtra("fromProfile", true);
						startActivity(intent);
						finish();
					}
				}
			});

			tvEmailPmyProfile = (ImageView) findViewById(R.id.tvEmailPmyProfile);
			// On a public profile a price of "0" opens an email chooser addressed to the
			// professional, and a paid one goes to MyAppoinmentScreen; on the own profile the
			// address is only shown in a dialog.
			tvEmailPmyProfile.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (publicProfile) {
						tracker.setScreenName("Profile");
						tracker.send(new HitBuilders.EventBuilder()
								.setCategory("Started Consult Request-Prof Mail")
								.setAction("click")
								.setLabel("Profile Mail").build());
						if (price.equals("0")) {

							Intent i = new Intent(Intent.ACTION_SEND);
							// The MIME type message/rfc822 limits the chooser to apps that handle
							// email.
							i.setType("message/rfc822");
							i.putExtra(Intent.EXTRA_EMAIL,
									new String[] { emailProfessional });
							i.putExtra(Intent.EXTRA_SUBJECT, "");
							i.putExtra(Intent.EXTRA_TEXT, "");
							// startActivity throws ActivityNotFoundException when nothing can
							// handle the intent; the catch turns that into a toast instead of a
							// crash.
							try {
								startActivity(Intent.createChooser(i,
										"Send mail..."));
							} catch (ActivityNotFoundException ex) {
								Toast.makeText(ProfileActivity.this,
										"There are no email clients installed.",
										Toast.LENGTH_SHORT).show();
							}
						} else {

							Intent intent = new Intent(ProfileActivity.this,
									MyAppoinmentScreen.class);
							startActivity(intent);
							finish();
						}
					} else {
						AlertDialog alertDialog = new AlertDialog.Builder(
								ProfileActivity.this).create();
						alertDialog.setTitle("Email detail");
						alertDialog.setMessage("Email id: "
								+ emailProfessional);
						alertDialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						alertDialog.show();
					}
				}
			});

			tvCallMyPProfile = (TextView) findViewById(R.id.tvCallMyPProfile);
			tvCallMyPProfile.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (publicProfile) {
						// ACTION_CALL places the call directly without opening the dialer first,
						// which Android permits only when the app holds the CALL_PHONE permission.
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						callIntent.setData(Uri.parse("tel:"
								+ contactNumberProffessional));
						startActivity(callIntent);
					} else {
						AlertDialog alertDialog = new AlertDialog.Builder(
								ProfileActivity.this).create();
						alertDialog.setTitle("Contact detail");
						alertDialog.setMessage("Contact number: "
								+ contactNumberProffessional);
						alertDialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						alertDialog.show();
					}

				}
			});

			tvMyProfileChangePassword.setOnClickListener(this);
			LogoutPProfile.setOnClickListener(this);

			// encrypted_professional_id is null until GetProfileProfessional has finished, so a
			// tap before then forwards null.
			tvEditAvailabilityProfile.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(ProfileActivity.this,
							EditAvailibility.class);
					intent.putExtra("encrypted_professional_id",
							encrypted_professional_id);
					startActivity(intent);

				}
			});
			// Payment preferences open only after the password has been checked by the server;
			// passwordDialog starts that check.
			tvSetPaymentPreference.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					passwordDialog();

				}
			});
			if (!publicProfile) {
				ivProfilePicPRofile.setOnClickListener(this);
			}

			new GetProfileProfessional().execute(userId);
			calProfProfile.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The public path fetches the resource and ends on ScheduleAppoinment; the own
					// path opens the appointment list and closes this screen.
					if (publicProfile) {
						tracker.setScreenName("Profile");
						tracker.send(new HitBuilders.EventBuilder()
								.setCategory("Started Consult Request-Prof Cal")
								.setAction("click")
								.setLabel("Profile Calendar").build());
						fromProfile = true;
						new GetResourceData().execute();
					} else {

						Intent intent = new Intent(ProfileActivity.this,
								MyAppoinmentScreen.class);
						intent.putExtra("fromProfile", true);
						startActivity(intent);
						finish();
					}

				}
			});
			// Forwards the professional's coordinates and image path; before the profile loads,
			// the coordinates are 0.0 and the image path is null.
			locateMeProf.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(ProfileActivity.this,
							MomNavigationActivity.class);
					intent.putExtra("latitude", latProfessional);
					intent.putExtra("longitude", longiProfessional);
					intent.putExtra("destinationImage",
							profileImageProfessional);
					intent.putExtra("fromProfile", true);
					intent.putExtra("publicProfile", publicProfile);
					startActivity(intent);

				}
			});

		}
	}

	@Override
	public void onDestroy() {
		try {

			// unregisterReceiver throws when the receiver was never registered, as on a public
			// profile; the empty catch swallows that along with any GCM error so super.onDestroy
			// is still reached.
			unregisterReceiver(reciever);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// The edit menu is inflated only for the own profile, so a public profile has no edit
		// entry; returning true still shows the menu.
		if (!publicProfile)
			getSupportMenuInflater().inflate(R.menu.profile, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.profile_edit:

			// The edit branch runs only when the item's title is exactly "Edit"; any other title
			// makes the tap do nothing.
			if (item.getTitle().equals("Edit")) {
				if (userType.equalsIgnoreCase("user")) {
					// Every mother field is sent as an extra, so values that have not loaded yet
					// arrive as null, and this screen is closed after starting the edit screen.
					Intent intent = new Intent(this, EditUserProfile.class);
					intent.putExtra("userNameMom", userNameMom);
					intent.putExtra("firstNameMom", firstNameMom);
					intent.putExtra("surNameMom", surNameMom);
					intent.putExtra("babyNameMom", babyNameMom);
					intent.putExtra("babyGenderMom", babyGenderMom);
					intent.putExtra("userDobMom", userDobMom);
					intent.putExtra("aboutUsMom", aboutUsMom);
					intent.putExtra("profileImageMom", profileImageMom);
					intent.putExtra("likeBreastFeedMom", likeBreastFeedMom);
					intent.putExtra("babyBirthMom", babyBirthMom);
					intent.putExtra("emailMom", emailMom);
					intent.putExtra("ethnicityMom", ethnicityMom);

					intent.putExtra("userType", userType);
					intent.putExtra("userId", userId);
					intent.putExtra("contactperiodically", contactperiodically);
					intent.putExtra("", "");
					startActivity(intent);
					finish();
				} else {
					// The professional edit screen gets each loaded field, including the
					// credential flags md through cle, together with userType and userId.
					Intent intent = new Intent(this,
							EditProfessionalProfile.class);
					intent.putExtra("latchNameProfessional",
							latchNameProfessional);
					intent.putExtra("about_meProfessional",
							about_meProfessional);
					intent.putExtra("firstnameProfessional",
							firstnameProfessional);
					intent.putExtra("superbillProfessional",
							superbillProfessional);
					intent.putExtra("practise_sitesProfessional",
							practise_sitesProfessional);
					intent.putExtra("insuranceProfessional",
							insuranceProfessional);
					intent.putExtra("experianceProfessional",
							experianceProfessional);
					intent.putExtra("surNameProfessional", surNameProfessional);
					intent.putExtra("favoriteThingProfessional",
							favoriteThingProfessional);

					intent.putExtra("otherProfessional", otherProfessional);
					intent.putExtra("licenceProfessional", licenceProfessional);
					intent.putExtra("emailProfessional", emailProfessional);
					intent.putExtra("contactNumberProffessional",
							contactNumberProffessional);
					intent.putExtra("addressProfessional", addressProfessional);

					intent.putExtra("md", md);
					intent.putExtra("slp", slp);
					intent.putExtra("rn", rn);
					intent.putExtra("ot", ot);
					intent.putExtra("np", np);
					intent.putExtra("ibclc", ibclc);
					intent.putExtra("fabm", fabm);
					intent.putExtra("doStr", doStr);
					intent.putExtra("cle", cle);

					intent.putExtra("latchNameProfessional",
							latchNameProfessional);
					intent.putExtra("userType", userType);
					intent.putExtra("userId", userId);
					startActivity(intent);
					finish();

				}
			}
			break;

		default:
			break;
		}
		return true;
	}

	@Override
	public void initActionBar() {
		// The title is set after super.initActionBar(), and a public profile replaces it with a
		// fixed string.
		super.initActionBar();
		actionBarTitle = getString(R.string.profile_page);
		if (publicProfile)
			actionBarTitle = "PublicProfile";
	}

	@Override
	public void onClick(View v) {

		// Handles only the views that registered this activity as their listener. The three photo
		// cases each set one target flag before selectImage, and the logout cases close this
		// screen before clearing the session.
		switch (v.getId()) {

		case R.id.ivProfilePicPRofile:

			babyClick = false;
			momClick = false;
			profClick = true;
			selectImage();

			break;

		case R.id.tvMyProfileChangePassword:
			Intent forgIntent = new Intent(this, ForgottenPasswordActivity.class);
			startActivity(forgIntent);

			break;

		case R.id.LogoutPProfile:

			finish();

			sessionManager.logoutUser();
			break;
		case R.id.ivMotherProfile:

			babyClick = false;
			momClick = true;
			profClick = false;
			selectImage();

			break;

		case R.id.babyImageProfile:

			babyClick = true;
			momClick = false;
			profClick = false;
			selectImage();

			break;

		case R.id.changePasswordMom:
			Intent forgIntentMom = new Intent(this, ForgottenPasswordActivity.class);
			startActivity(forgIntentMom);

			break;

		case R.id.logoutMom:
			finish();
			sessionManager.logoutUser();

			break;

		default:
			break;
		}

	}

	/**
	 * Loads the user's picture into profileImg through Picasso from the base service URL joined
	 * with the URL-encoded profile path plus ".jpg"; both branches of the extension check build
	 * that same string. The shared progress dialog is dismissed afterwards, even if loading threw.
	 */
	private void _setProfile(User user) {
		try {
			if (user.getProfileURL() != null) {
				String url = null;
				if (user.getProfileURL().contains(".jpg")
						|| user.getProfileURL().contains(".JPG")
						|| user.getProfileURL().contains(".PNG")
						|| user.getProfileURL().contains(".png")) {
					url = StringUtils
							.join("/",
									"http://service.example/iosapp/android_webservices",
									Utilities.getInstance().urlEncode(user.getProfileURL())
											+ ".jpg");
				} else {
					url = StringUtils
							.join("/",
									"http://service.example/iosapp/android_webservices",
									Utilities.getInstance().urlEncode(user.getProfileURL())
											+ ".jpg");
				}

				Picasso.with(ProfileActivity.this).load(url)
						.into(profileImg);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		dialog.dismiss();
	}

	/**
	 * Builds, without showing, a two-item chooser: item 0 captures a photo into profilepic.png in
	 * external storage with request code PICK_FROM_CAMERA, and any other item opens an image
	 * picker with PICK_FROM_FILE.
	 */
	private AlertDialog alert() {

		String[] items = new String[] { "Take from camera",
				"Select from gallery" };

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item, items);
		AlertDialog.Builder b = new AlertDialog.Builder(this);

		b.setTitle("Select Image");
		b.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {

				if (item == 0) {
					Intent i = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									"profilepic.png")));
					startActivityForResult(i, PICK_FROM_CAMERA);

				} else {

					Intent intent = new Intent();

					intent.setType("image/*");
					intent.setAction(Intent.ACTION_PICK);
					startActivityForResult(Intent.createChooser(intent,
							"Complete action using"), PICK_FROM_FILE);

				}

			}
		});

		AlertDialog alert = b.create();

		return alert;

	}

	/**
	 * Checks the device and manifest for GCM, registers the receiver for the display-message
	 * action, and, when no registration id is stored yet, registers with GCM and writes whatever
	 * id is then returned to both preference stores.
	 */
	private void notificationMethod() {
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		registerReceiver(reciever, new IntentFilter(
				"com.norreren.app.notificationdemo.DISPLAY_MESSAGE"));
		regId = GCMRegistrar.getRegistrationId(this);
		if (regId.equalsIgnoreCase("")) {

			GCMRegistrar.register(this, "YOUR_SENDER_ID");
			regId = GCMRegistrar.getRegistrationId(this);
			PreferenceConnector.writeString(this, "regId", regId);


			SharedPrefrnceDemoApp.setDataInSharedPrefrence(this, "regId",
					regId);

		}
	}

	/**
	 * Reformats a dd/MM/yyyy string into "MMM dd,yyyy", for example "05/03/1990" to "Mar 05,1990"
	 * in an English locale. Input that fails to parse is returned unchanged. SimpleDateFormat is
	 * lenient by default, so "31/02/1990" rolls over to "Mar 03,1990".
	 */
	private String dateReturn(String userDobMom) {

		String strCurrentDate = userDobMom;
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		Date newDate = null;
		try {
			newDate = format.parse(strCurrentDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (newDate == null) return strCurrentDate;

		format = new SimpleDateFormat("MMM dd,yyyy");
		String date = format.format(newDate);
		return date;
	}

	/**
	 * Holds only the most recently opened progress dialog; every task's onPostExecute dismisses
	 * whatever this field points to at that moment.
	 */
	private Dialog dialog;

	/**
	 * A full-screen translucent dialog with no title, and not cancelable, so Back cannot close it
	 * while a request runs.
	 */
	public void dialogopen() {

		dialog = new Dialog(ProfileActivity.this,
				android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_progress);
		dialog.setCancelable(false);
		dialog.show();

	}

	/**
	 * Returns the age from a "dd/MM/yyyy HH:mm:ss" string, or null when it does not parse, as with
	 * an empty date plus " 00:00:00". Under one year it gives "N months"; otherwise it gives "Y
	 * years " and leaves the months past whole years in monthsStr. For example, born 15/01/1990
	 * and viewed on 20/06/2024: 413 months, 34 years, 413 % 12 = 5, so it returns "34 years " and
	 * sets "5 months".
	 */
	public static String commentTime(String createTime) {

		String commentresult = null;

		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		Date date = null;
		try {
			date = formatter.parse(createTime);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date == null) return commentresult;

		// Formatting the leniently parsed date back to text normalises out-of-range fields, for
		// example "32/01/2024 00:00:00" becomes "01/02/2024 00:00:00", so the strict Joda parser
		// below accepts it.
		String dateString = formatter.format(date);

		DateTime dt1 = new DateTime();
		DateTime dt2 = DateTime.now();

		DateTimeFormatter format = DateTimeFormat
				.forPattern("dd/MM/yyyy HH:mm:ss");
		DateTime dt = format.parseDateTime(dateString);

		Duration dur = new Duration(dt, dt2);
		Hours h = dur.toStandardHours();
		Minutes m = dur.toStandardMinutes();
		Days d = dur.toStandardDays();
		Seconds s = dur.toStandardSeconds();

		// yearsBetween and monthsBetween count only whole periods, so a birthday one day in the
		// future still counts one year fewer.
		int years = Years.yearsBetween(dt, dt2).getYears();
		int months = Months.monthsBetween(dt, dt2).getMonths();

		h.getHours();
		m.getMinutes();
		d.getDays();
		s.getSeconds();

		if (years == 0) {
			commentresult = months + " months";

		} else {

			int ms = months % 12;
			commentresult = years + " years ";
			monthsStr = ms + " months";

		}

		return commentresult;
	}

	/**
	 * Returns the baby's age, or null when the date does not parse. Under one month it counts
	 * whole 24-hour days: 0 gives "Today", 1 gives "1 day", more gives "N days". Under a year it
	 * gives months; past a year it gives years and the leftover months with a wide gap between
	 * them. For example, born 01/03/2022 and viewed on 15/06/2024: 27 months, 2 years, 27 % 12 =
	 * 3, giving "2 years         3 months". Only the paths that reach months touch
	 * daysAgoBabyBirthDup, which must already be bound.
	 */
	public static String commentTimeBaby(String createTime) {

		String commentresult = null;

		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		Date date = null;
		try {
			date = formatter.parse(createTime);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date == null) return commentresult;

		String dateString = formatter.format(date);

		DateTime dt1 = new DateTime();
		DateTime dt2 = DateTime.now();

		DateTimeFormatter format = DateTimeFormat
				.forPattern("dd/MM/yyyy HH:mm:ss");
		DateTime dt = format.parseDateTime(dateString);

		Duration dur = new Duration(dt, dt2);
		Hours h = dur.toStandardHours();
		Minutes m = dur.toStandardMinutes();
		Days d = dur.toStandardDays();
		Seconds s = dur.toStandardSeconds();

		int years = Years.yearsBetween(dt, dt2).getYears();
		int months = Months.monthsBetween(dt, dt2).getMonths();

		h.getHours();
		m.getMinutes();
		int days = d.getDays();
		s.getSeconds();

		if (months == 0) {

			if (days == 0) {
				commentresult = "Today";
			}

			else if (days == 1) {
				commentresult = days + " day";
			}

			else {
				commentresult = days + " days";
			}

		} else if (years == 0) {

			// INVISIBLE keeps the duplicate label's space in the layout; in the branch for a year
			// or more it is first set to GONE, which removes the space, and only whole years
			// switch it back to INVISIBLE.
			daysAgoBabyBirthDup.setVisibility(View.INVISIBLE);

			if (months == 1 || months == 0) {
				commentresult = months + " month";
			} else {
				commentresult = months + " months";
			}

		} else {
			daysAgoBabyBirthDup.setVisibility(View.GONE);

			int ms = months % 12; // The remaining months

			if (years == 1) {

				if (ms == 0) {
					daysAgoBabyBirthDup.setVisibility(View.INVISIBLE);
					commentresult = years + " year ";
				} else if (ms == 1) {
					commentresult = years + " year         " + ms + " month";
				} else {
					commentresult = years + " year         " + ms + " months";
				}

			} else {

				if (ms == 0) {
					daysAgoBabyBirthDup.setVisibility(View.INVISIBLE);
					commentresult = years + " years";
				} else if (ms == 1) {
					commentresult = years + " years         " + ms + " month";
				} else {
					commentresult = years + " years         " + ms + " months";
				}
			}
		}

		return commentresult;
	}

	// For set preferences

	private void passwordDialog() {

		// A new dialog is built on every call; its Confirm button reads the entered password and
		// Cancel only closes it.
		dialogPassword = new Dialog(this);
		dialogPassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogPassword.setContentView(R.layout.enter_password_pop_up);
		dialogPassword.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		if (!dialogPassword.isShowing()) {
			dialogPassword.show();

			tvEnterPasswordPreference = (EditText) dialogPassword
					.findViewById(R.id.tvEnterPasswordPreference);
			TextView doneConfirmPassword = (TextView) dialogPassword
					.findViewById(R.id.doneConfirmPassword);
			doneConfirmPassword.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogPassword.dismiss();
					// The text is read after dismiss; the EditText keeps its content, so the value
					// is not lost. An empty entry shows a toast and sends nothing.
					password = tvEnterPasswordPreference.getText().toString();

					if (password.length() != 0) {
						new CheckPasswordWebService().execute(password);
					} else {
						Toast.makeText(ProfileActivity.this,
								"Please enter password", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
			TextView doneCancelPassword = (TextView) dialogPassword
					.findViewById(R.id.doneCancelPassword);
			doneCancelPassword.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					dialogPassword.dismiss();

				}
			});
		}
	}

	// End for preferences

	private void selectImage() {

		// Options are matched by their label text, so a changed label must also be changed in the
		// comparisons below. The camera writes Latch.jpg to the root of external storage, the name
		// onActivityResult looks for.
		final CharSequence[] options = { "Take with Camera",
				"Choose from Gallery", "Cancel" };

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		builder.setTitle("Take Photo");
		builder.setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (options[item].equals("Take with Camera")) {

					Intent i = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(), "Latch.jpg")));
					startActivityForResult(i, PICK_FROM_CAMERA);

				} else if (options[item].equals("Choose from Gallery")) {

					// The gallery is offered only while external storage is mounted; otherwise a
					// toast is shown and no picker starts.
					if (isSdPresent()) {
						Intent i = new Intent(
								Intent.ACTION_PICK,
								android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

						startActivityForResult(i, PICK_FROM_FILE);

					} else {
						Toast.makeText(ProfileActivity.this,
								"SD card not present", Toast.LENGTH_LONG)
								.show();
					}

				} else if (options[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	public static boolean isSdPresent() {

		// True only when external storage is mounted for reading and writing; a read-only mount
		// returns a different state string, so it gives false.
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks return with a code other than RESULT_OK and are ignored, so
		// the current images stay.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PICK_FROM_CAMERA:

				// Falls back to the storage directory itself when the photo is missing
				File f = new File(Environment.getExternalStorageDirectory()
						.toString());
				// Scans the storage root for the file the camera intent wrote, matching the name
				// exactly and case-sensitively.
				for (File temp : f.listFiles()) {
					if (temp.getName().equals("Latch.jpg")) {
						f = temp;
						break;
					}
				}
				try {

					ByteArrayOutputStream bao = new ByteArrayOutputStream();
					// The image is recompressed as JPEG at quality 100, and those bytes are
					// Base64-encoded into the string that is uploaded.
					Constants.decodeFile(f.getAbsolutePath())
							.compress(Bitmap.CompressFormat.JPEG, 100, bao);
					byte[] ba = bao.toByteArray();

					// On the camera path, if none of the three flags is set nothing is shown or
					// uploaded; on the gallery path below, the final else sends the image to the
					// baby view instead.
					if (momClick) {

						imageStr = HttpRequest.Base64.encodeBytes(ba);

						ivMotherProfile.setImageBitmap(Constants
								.decodeFile(f.getAbsolutePath()));
						// UpdateProfileImage takes the encoded image as its argument, whereas
						// UpdateBabyImage reads the imageStrBaby field, so that field must be set
						// before the baby task runs.
						new UpdateProfileImage().execute(imageStr);
					} else if (profClick) {

						imageStrProf = HttpRequest.Base64.encodeBytes(ba);
						ivProfilePicPRofile.setImageBitmap(Constants
								.decodeFile(f.getAbsolutePath()));

						BitmapDrawable background = new BitmapDrawable(
								Constants.decodeFile(f.getAbsolutePath()));
						ppBackgroundImage.setBackgroundDrawable(background);
						new UpdateProfileImage().execute(imageStrProf);

					} else if (babyClick) {

						imageStrBaby = HttpRequest.Base64.encodeBytes(ba);
						imageView.setImageBitmap(Constants
								.decodeFile(f.getAbsolutePath()));

						BitmapDrawable background = new BitmapDrawable(
								Constants.decodeFile(f.getAbsolutePath()));
						babyLayout.setBackgroundDrawable(background);
						new UpdateBabyImage().execute();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case PICK_FROM_FILE:
				// Resolves the picked content URI to a file path through the MediaStore DATA
				// column of the first row returned by the query.
				Uri selectedImage = data.getData();
				String[] filePath = { MediaStore.Images.Media.DATA };
				Cursor c = getContentResolver().query(selectedImage, filePath,
						null, null, null);
				c.moveToFirst();
				int columnIndex = c.getColumnIndex(filePath[0]);
				String picturePath = c.getString(columnIndex);
				c.close();

				try {

					ByteArrayOutputStream bao = new ByteArrayOutputStream();
					Constants.decodeFile(picturePath).compress(
							Bitmap.CompressFormat.JPEG, 100, bao);
					byte[] ba = bao.toByteArray();

					if (momClick) {
						imageStr = HttpRequest.Base64.encodeBytes(ba);

						ivMotherProfile.setImageBitmap(Constants
								.decodeFile(picturePath));
						new UpdateProfileImage().execute(imageStr);

					} else if (profClick) {
						imageStrProf = HttpRequest.Base64.encodeBytes(ba);

						BitmapDrawable background = new BitmapDrawable(
								Constants.decodeFile(picturePath));
						ppBackgroundImage.setBackgroundDrawable(background);
						ivProfilePicPRofile.setImageBitmap(Constants
								.decodeFile(picturePath));
						new UpdateProfileImage().execute(imageStrProf);

					} else {
						imageStrBaby = HttpRequest.Base64.encodeBytes(ba);

						imageView.setImageBitmap(Constants
								.decodeFile(picturePath));

						BitmapDrawable background = new BitmapDrawable(
								Constants.decodeFile(picturePath));
						babyLayout.setBackgroundDrawable(background);
						new UpdateBabyImage().execute();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			default:
				break;
			}
		}
	}

	/**
	 * Removes a single trailing comma: "MD,RN," gives "MD,RN", "MD,," gives "MD,", and "" comes
	 * back as "".
	 */
	public String methodRemoveComma(String str) {
		String finalStr = "";
		if (str.length() > 0 && str.charAt(str.length() - 1) == ',') {
			finalStr = str.substring(0, str.length() - 1);
		} else
			finalStr = str;

		return finalStr;

	}

	/**
	 * Uploads the file at path through JSONParser along with the session's profileURL, behind its
	 * own ProgressDialog rather than the shared dialog, and only logs the response.
	 */
	class Asyncuploadimage extends AsyncTask<String, String, Void> {
		String path;

		public Asyncuploadimage(String s) {
			path = s;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			_uploadDialog = new ProgressDialog(ProfileActivity.this);
			_uploadDialog.setMessage("Progress");
			_uploadDialog.setCancelable(false);
			_uploadDialog.show();

		}

		@Override
		protected Void doInBackground(String... params) {

			ChatApiManager cs = new ChatApiManager(ProfileActivity.this);

			JSONParser jp = new JSONParser();
			JSONObject json = jp.Uploadprofile_image(
					sessionManager.getUserDetails().get(
							"profileURL"), path);
			Log.e("response from setimage>>", "" + json);

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			_uploadDialog.cancel();

		}

	}

	/**
	 * Opens a one-to-one chat between the signed-in account and the displayed profile. The
	 * signed-in id and type come from the LOGIN_USERID and LOGIN_USERTYPE preferences that the
	 * profile tasks write when an own profile is loaded, and they default to "" when those were
	 * never written.
	 */
	class Postuserinfo extends AsyncTask<Void, String, String> {
		String idother_user, other_usertype;

		public Postuserinfo(String idother, String usertype) {
			idother_user = idother;
			other_usertype = usertype;

		}

		protected void onPreExecute() {
			super.onPreExecute();

			dialog = new Dialog(ProfileActivity.this,
					android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_progress);
			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected String doInBackground(Void... arg0) {

			try {

				String loginuserid = PreferenceConnector.readString(
						ProfileActivity.this, "LOGIN_USERID", "");

				String loginuser_type = PreferenceConnector.readString(
						ProfileActivity.this, "LOGIN_USERTYPE", "");

				String url = "http://service.example/iosapp/android_webservices/addlatchChatConversation.php?user1type=" + loginuser_type
						+ "&user1id=" + loginuserid + "&user2type="
						+ other_usertype + "&user2id=" + idother_user;

				Log.e("url message ", "" + url);

				JsonParserMy jsonParser = new JsonParserMy();
				String jsonStr = jsonParser.makeServiceCall(url, ServiceHandler.GET);
				JSONObject json = new JSONObject(jsonStr);
				// Any failure in the request or parsing is swallowed, leaving js_id1 and js_id as
				// they were before, so onPostExecute still opens the chat screen with those
				// values.
				js_id1 = json.getString("id");
				js_id = Long.parseLong(js_id1);

			} catch (Exception e) {
			}
			return null;

		}
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			dialog.dismiss();
			try {

				// Asks ChatApiManager for the conversation by its string id and then starts
				// ChatOneOnOneActivity with the long form of the id as discussionID.
				new ChatApiManager(ProfileActivity.this)
						.getOneOnOneConversation(js_id1);
				Intent intent = new Intent(ProfileActivity.this, ChatOneOnOneActivity.class);
				intent.putExtra("discussionID", js_id);
				startActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates or fetches a conversation with the displayed profile as user1 and the session user
	 * as user2. An empty id becomes discussion 0, and this screen closes once the chat screen
	 * starts.
	 */
	private class GetDiscussionId extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogopen();
		}

		@Override
		protected String doInBackground(String... args) {

			ServiceHandler jsonParser = new ServiceHandler();
			String url = "http://service.example/iosapp/android_webservices/addlatchChatConversation.php?user1type=" + userType + "&user1id="
					+ userId + "&user2type="
					+ new SessionManager(ProfileActivity.this).getUserDetails().get("userType")
					+ "&user2id="
					+ new SessionManager(ProfileActivity.this).getUserDetails().get("userId");
			String json = jsonParser.makeServiceCall(url, ServiceHandler.GET);
			return json;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			dialog.dismiss();

			try {
				String id = new JSONObject(s).optString("id");
				long idValue = 0;
				if (id.length() != 0) {
					idValue = Long.parseLong(id);
				}

				Intent intent = new Intent(ProfileActivity.this, ChatOneOnOneActivity.class);
				intent.putExtra("discussionID", idValue);
				intent.putExtra("fromProfile", true);
				startActivity(intent);
				finish();
			} catch (JSONException e) {
				e.printStackTrace();
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the resource whose id came in the launching intent's id_key extra, saves booking
	 * flags in preferences and opens ScheduleAppoinment with the details, closing this screen.
	 */
	class GetResourceData extends AsyncTask<String, Void, String> {

		String url;
		JSONArray jsonArray;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogopen();
		}

		@Override
		protected String doInBackground(String... args) {

			String Url = "http://service.example/iosapp/android_webservices/get_resource3.php?id="
					+ getIntent().getStringExtra("id_key");
			ServiceHandler jsonParser = new ServiceHandler();
			String json = jsonParser.makeServiceCall(Url, ServiceHandler.GET);

			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			dialog.dismiss();

			try {
				JSONArray jsonArray1 = new JSONArray(result);

				JSONObject jsonObject = jsonArray1.optJSONObject(0);

				// getString throws JSONException for any missing key; the catch below then skips
				// the navigation. The optString calls for is_verify and fee_amount give ""
				// instead.
				isVarifiedResource = jsonObject.optString("is_verify");
				locationResource = jsonObject.getString("location");
				main_service_detailsResource = jsonObject
						.getString("main_service");
				title_detailsResource = jsonObject.getString("title");

				String startDay = jsonObject.getString("start_day");
				String endDay = jsonObject.getString("end_day");
				String startTime = jsonObject.getString("start_time");
				String endTime = jsonObject.getString("end_time");

				// With start_day "Mon", end_day "Fri", start_time "09:00" and end_time "17:00" the
				// line becomes "Mon-Fri,09:00-17:00"; an empty start_day leaves it empty even if
				// the other fields are set.
				if (startDay.length() != 0) {
					dateTimeResource = startDay + "-" + endDay + ","
							+ startTime + "-" + endTime;
				} else {
					dateTimeResource = "";
				}

				phone_detailsResource = jsonObject.getString("phone");
				first_nameResource = jsonObject.getString("first_name");
				entryImageResource = jsonObject.getString("entry_img");
				feeAmountStrResource = jsonObject.optString("fee_amount");
				Id_detailsResource = jsonObject.getString("id");

				String latitude = jsonObject.getString("latitude");
				String longitude = jsonObject.getString("longitude");

				distanceLatitude = Double.parseDouble(latitude);
				distanceLongitude = Double.parseDouble(longitude);

				// The distance in miles, rounded to two decimals, from the position read in
				// onCreate to the resource, passed on as a string.
				double distance = distance(currentLatitude, currentLongitude,
						distanceLatitude, distanceLongitude);
				distanceString = String.valueOf(distance);

				Intent intent = new Intent(ProfileActivity.this,
						ScheduleAppoinment.class);

				// These preference values are written before the screen starts so that
				// ScheduleAppoinment can read them, along with the extras below.
				PreferenceConnector.writeString(ProfileActivity.this, "appId",
						Id_detailsResource);
				PreferenceConnector
						.writeBoolean(ProfileActivity.this, "sent", true);

				PreferenceConnector
						.writeBoolean(ProfileActivity.this,
								"fromNotificationToDetailScreen",
								true);

				intent.putExtra("Distance", distanceString);
				intent.putExtra("Location", locationResource);
				intent.putExtra("MainService", main_service_detailsResource);
				intent.putExtra("Title", title_detailsResource);
				intent.putExtra("DateTime", dateTimeResource);
				intent.putExtra("Phone", phone_detailsResource);
				intent.putExtra("FirstName", first_nameResource);
				intent.putExtra("entryImage", entryImageResource);
				intent.putExtra("feeAmount", feeAmountStrResource);
				intent.putExtra("Id_key", Id_detailsResource);
				intent.putExtra("isVarified", isVarifiedResource);
				intent.putExtra("userId", userId);
				intent.putExtra("userType", userType);
				intent.putExtra("fromProfile", true);
				startActivity(intent);
				finish();

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	class UpdateBabyImage extends AsyncTask<String, Void, String> {

		String url;
		JSONArray jsonArray;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogopen();
		}

		@Override
		protected String doInBackground(String... args) {

			// Posts the session user's id and type with the Base64 image from imageStrBaby; the
			// response is returned but onPostExecute only closes the dialog.
			ServiceHandler jsonParser = new ServiceHandler();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("id", new SessionManager(
					ProfileActivity.this).getUserDetails().get("userId")));
			nameValuePairs.add(new BasicNameValuePair("baby_image",
					imageStrBaby));
			nameValuePairs.add(new BasicNameValuePair("type",
					new SessionManager(ProfileActivity.this).getUserDetails()
							.get("userType")));

			String json = jsonParser
					.makeServiceCall(
							"http://service.example/iosapp/android_webservices/update_user_baby_image.php",
							ServiceHandler.POST, nameValuePairs);

			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();

		}
	}

	class UpdateProfileImage extends AsyncTask<String, Void, String> {

		String url;
		JSONArray jsonArray;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogopen();
		}

		@Override
		protected String doInBackground(String... args) {

			ServiceHandler jsonParser = new ServiceHandler();
			// args[0] is the Base64 JPEG built in onActivityResult, sent under the profileURL key
			// along with the session user's id and type.
			String img_src = args[0];
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("id", new SessionManager(
					ProfileActivity.this).getUserDetails().get("userId")));
			nameValuePairs.add(new BasicNameValuePair("profileURL", img_src));
			nameValuePairs.add(new BasicNameValuePair("type",
					new SessionManager(ProfileActivity.this).getUserDetails()
							.get("userType")));

			Log.e("nameValuePairs", "" + nameValuePairs);

			String json = jsonParser.makeServiceCall(
					"http://service.example/iosapp/android_webservices/update_profile_image.php",
					ServiceHandler.POST, nameValuePairs);

			return json;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Log.e("professional image", result);
			dialog.dismiss();

		}

	}

	private class CheckPasswordWebService extends
			AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogopen();

		}

		@Override
		protected String doInBackground(String... params) {
			// The entered password is posted with methodName check_password to the appointment
			// endpoint, identified by this screen's userId and userType.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("methodName",
					"check_password"));
			nameValuePairs.add(new BasicNameValuePair("id", userId));
			nameValuePairs.add(new BasicNameValuePair("type", userType));
			nameValuePairs.add(new BasicNameValuePair("password", params[0]));

			String json = new ServiceHandler().makeServiceCall(
					"https://service.example/iosapp/android_webservices/appointment/add_appointment.php",
					ServiceHandler.POST, nameValuePairs);

			return json;

		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			dialog.dismiss();

			try {

				// optString returns "" when "error" is absent, so a reply without an error key
				// counts as a match and opens PaymentPreferences with the professional's
				// resource_id. Any reply that is not JSON is only logged.
				String error = new JSONObject(s).optString("error");

				if (error.length() == 0) {
					Intent intent = new Intent(ProfileActivity.this,
							PaymentPreferences.class);
					intent.putExtra("resource_id", resource_id);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(ProfileActivity.this,
							"Password do not match", Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private class GetProfileUser extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogopen();
		}

		@Override
		protected String doInBackground(String... args) {

			// The id travels in the query string; the list built here is not sent with the GET
			// request.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			ServiceHandler jsonParser = new ServiceHandler();
			String url = "http://service.example/iosapp/android_webservices/get_profile.php?id="
					+ args[0];
			String json = jsonParser.makeServiceCall(url, ServiceHandler.GET);
			return json;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			Log.e("profile", s);

			dialog.dismiss();

			try {

				JSONArray array = new JSONArray(s);
				// Only the first object of the returned array is read; every field uses optString,
				// so missing keys become "" rather than throwing.
				JSONObject jsonObject = array.optJSONObject(0);

				userNameMom = jsonObject.optString("latchname");
				firstNameMom = jsonObject.optString("firstname");
				surNameMom = jsonObject.optString("surname");
				babyNameMom = jsonObject.optString("baby_name");
				babyImage = jsonObject.optString("baby_image");
				babyGenderMom = jsonObject.optString("baby_gender");
				userDobMom = jsonObject.optString("user_dob");
				aboutUsMom = jsonObject.optString("about_us");
				// The value under number_children is used as the baby's birth date in dd/MM/yyyy
				// form, both for the age label and the date label.
				babyBirthMom = jsonObject.optString("number_children");
				likeBreastFeedMom = jsonObject
						.optString("i_like_to_breastfeed_for");
				profileImageMom = jsonObject.optString("profileURL");
				emailMom = jsonObject.optString("email");
				ethnicityMom = jsonObject.optString("ethnicity");
				contactperiodically = jsonObject
						.optString("contactperiodically");

				String id = jsonObject.optString("id");

				// Only the own profile refreshes the stored login values and session and re-sends
				// the push token; NotificationWebService reads the session created just before it.
				if (!publicProfile) {
					PreferenceConnector.writeString(ProfileActivity.this,
							"profileimage", profileImageMom);
					PreferenceConnector.writeString(ProfileActivity.this,
							"LOGIN_USERTYPE", "user");
					PreferenceConnector.writeString(ProfileActivity.this,
							"LOGIN_USERID", id);
					PreferenceConnector.writeString(ProfileActivity.this,
							"LOGIN_USERNAME", userNameMom);
					PreferenceConnector.writeString(ProfileActivity.this,
							"LOGIN_EMAIL", emailMom);

					SessionManager session = new SessionManager(ProfileActivity.this);
					// Long.parseLong throws NumberFormatException if userId is not numeric, which
					// the JSONException catch does not cover.
					session.createLoginSession(Long.parseLong(userId),
							userNameMom, userType);

					new NotificationWebService().execute();
				}

				// " 00:00:00" is appended because commentTime and commentTimeBaby parse date and
				// time together; an empty date then fails to parse and the label is given null,
				// which a TextView shows as empty.
				daysAgoUserBirth.setText(commentTime(userDobMom + " 00:00:00"));

				daysAgoBabyBirth.setText(commentTimeBaby(babyBirthMom
						+ " 00:00:00"));

				tvUserNameUProfile.setText(userNameMom);
				tvFirstNameUProfile.setText(firstNameMom + " & " + babyNameMom);
				tvBabyNameUProfile.setText(babyNameMom);
				tvBabyNameUProfile.setVisibility(View.GONE);

				// Only "1" shows Male; any other value, including an empty one, shows Female.
				if (babyGenderMom.equals("1"))
					tvBabyGenderUProfile.setText("Male");
				else
					tvBabyGenderUProfile.setText("Female");

				userBirthDateProfile.setText(dateReturn(userDobMom));

				tbBabyBirthUProfile.setText(dateReturn(babyBirthMom));

				tvIWouldLikeUProfile.setText(likeBreastFeedMom);
				tvMoreUProfile.setText(aboutUsMom);

				// The baby image value is fetched as a complete URL, while the profile image is a
				// path that gets the service prefix and ".jpg" added.
				if (babyImage.length() != 0) {
					new DownloadImageBaby().execute(babyImage);
				}

				if (profileImageMom.length() != 0) {
					new DownloadImage().execute("http://service.example/iosapp/"
							+ profileImageMom + ".jpg");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private class GetProfileProfessional extends
			AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogopen();
		}

		@Override
		protected String doInBackground(String... args) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			ServiceHandler jsonParser = new ServiceHandler();
			// Sent as POST with an empty parameter list, so the id reaches the server only through
			// the query string.
			String json = jsonParser.makeServiceCall(
					"http://service.example/iosapp/android_webservices/get_professional_profile.php?id="
							+ args[0], ServiceHandler.POST, nameValuePairs);
			return json;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			dialog.dismiss();

			try {

				JSONArray array = new JSONArray(s);
				JSONObject jsonObject = array.optJSONObject(0);

				rating = jsonObject.optString("acg_rating");

				// The average rating is rounded half up: "2.5" gives 3 and "4.4" gives 4. An empty
				// value gives 0, and anything outside 0 to 5 after rounding clears all stars, as 0
				// does.
				if (rating.length() != 0) {
					Double rateD = Double.parseDouble(rating);
					ratingValue = (int) Math.round(rateD);
				} else
					ratingValue = 0;

				if (ratingValue == 0) {

					checkFirstProfile.setChecked(false);
					checkSecondProfile.setChecked(false);
					checkThirdProfile.setChecked(false);
					checkFourProfile.setChecked(false);
					checkFiveProfile.setChecked(false);

				} else if (ratingValue == 1) {
					checkFirstProfile.setChecked(true);
					checkSecondProfile.setChecked(false);
					checkThirdProfile.setChecked(false);
					checkFourProfile.setChecked(false);
					checkFiveProfile.setChecked(false);

				} else if (ratingValue == 2) {
					checkFirstProfile.setChecked(true);
					checkSecondProfile.setChecked(true);
					checkThirdProfile.setChecked(false);
					checkFourProfile.setChecked(false);
					checkFiveProfile.setChecked(false);

				} else if (ratingValue == 3) {
					checkFirstProfile.setChecked(true);
					checkSecondProfile.setChecked(true);
					checkThirdProfile.setChecked(true);
					checkFourProfile.setChecked(false);
					checkFiveProfile.setChecked(false);

				} else if (ratingValue == 4) {
					checkFirstProfile.setChecked(true);
					checkSecondProfile.setChecked(true);
					checkThirdProfile.setChecked(true);
					checkFourProfile.setChecked(true);
					checkFiveProfile.setChecked(false);

				} else if (ratingValue == 5) {
					checkFirstProfile.setChecked(true);
					checkSecondProfile.setChecked(true);
					checkThirdProfile.setChecked(true);
					checkFourProfile.setChecked(true);
					checkFiveProfile.setChecked(true);

				} else {
					checkFirstProfile.setChecked(false);
					checkSecondProfile.setChecked(false);
					checkThirdProfile.setChecked(false);
					checkFourProfile.setChecked(false);
					checkFiveProfile.setChecked(false);
				}

				latchNameProfessional = jsonObject.optString("latchname");
				profileImageProfessional = jsonObject.optString("profileURL");

				about_meProfessional = jsonObject.optString("about_me");
				firstnameProfessional = jsonObject.optString("firstname");
				superbillProfessional = jsonObject.optString("superbill");
				insuranceProfessional = jsonObject.optString("insurance");
				practise_sitesProfessional = jsonObject
						.optString("practise_sites");
				experianceProfessional = jsonObject
						.optString("years_of_experience");
				surNameProfessional = jsonObject.optString("surname");
				favoriteThingProfessional = jsonObject
						.optString("favourite_thing_about_breastfeeding");
				licenceProfessional = jsonObject.optString("license");
				emailProfessional = jsonObject.optString("email");
				contactNumberProffessional = jsonObject.optString("contact_no");
				addressProfessional = jsonObject.optString("location");
				otherProfessional = jsonObject.optString("other");
				resource_id = jsonObject.optString("resource_id");

				String latitude = jsonObject.optString("latitude");
				String longitude = jsonObject.optString("longitude");

				// Double.parseDouble throws NumberFormatException on an empty or non-numeric
				// coordinate, which the JSONException catch does not cover.
				latProfessional = Double.parseDouble(latitude);
				longiProfessional = Double.parseDouble(longitude);

				String id = jsonObject.optString("id");

				if (!publicProfile) {
					PreferenceConnector.writeString(ProfileActivity.this,
							"LOGIN_USERTYPE", "professional");
					PreferenceConnector.writeString(ProfileActivity.this,
							"LOGIN_USERID", id);
					PreferenceConnector.writeString(ProfileActivity.this,
							"LOGIN_USERNAME", latchNameProfessional);
					PreferenceConnector.writeString(ProfileActivity.this,
							"LOGIN_EMAIL", emailProfessional);

					SessionManager session = new SessionManager(ProfileActivity.this);
					session.createLoginSession(Long.parseLong(userId),
							latchNameProfessional, userType);

					new NotificationWebService().execute();
				}
				encrypted_professional_id = jsonObject
						.optString("encrypted_professional_id");

				price = jsonObject.optString("price");
				// The price label changes only when price is not empty, for example "40" shows
				// "$40/hr"; an empty price leaves the label as laid out.
				if (price.length() != 0)
					priceProf.setText("$" + price + "/hr");

				md = jsonObject.optString("md");
				slp = jsonObject.optString("slp");
				rn = jsonObject.optString("rn");
				ot = jsonObject.optString("ot");
				np = jsonObject.optString("np");
				ibclc = jsonObject.optString("ibclc");
				fabm = jsonObject.optString("fabm");
				doStr = jsonObject.optString("do");
				cle = jsonObject.optString("cle");

				// Only the exact string "0" shows the unselected icon; any other value, including
				// an empty one, shows the selected icon.
				if (superbillProfessional.equals("0"))
					ivPProfileSuprbill.setBackgroundResource(R.drawable.p_unselect);
				else
					ivPProfileSuprbill.setBackgroundResource(R.drawable.p_select);

				if (insuranceProfessional.equals("0"))
					ivPProfileInsurance.setBackgroundResource(R.drawable.p_unselect);
				else
					ivPProfileInsurance.setBackgroundResource(R.drawable.p_select);

				// Each flag equal to "1" adds its abbreviation and a comma, then the free-text
				// other value is appended. With md and rn set and other empty the result is
				// "MD,RN,", which methodRemoveComma turns into "MD,RN"; with other "Doula" it
				// becomes "MD,RN,Doula".
				String finalServices = "";
				if ((md).equals("1"))
					finalServices = finalServices + "MD,";

				if ((slp).equals("1"))
					finalServices = finalServices + "SLP,";

				if ((rn).equals("1"))
					finalServices = finalServices + "RN,";

				if ((ot).equals("1"))
					finalServices = finalServices + "OT,";

				if ((np).equals("1"))
					finalServices = finalServices + "NP,";

				if ((ibclc).equals("1"))
					finalServices = finalServices + "IBCLC,";

				if ((fabm).equals("1"))
					finalServices = finalServices + "FABM,";

				if ((doStr).equals("1"))
					finalServices = finalServices + "DO,";

				if ((cle).equals("1"))
					finalServices = finalServices + "CLE,";

				finalServices = finalServices + otherProfessional;

				if (!publicProfile) {
					PreferenceConnector.writeString(ProfileActivity.this,
							"profileimage", profileImageProfessional);
				}

				tvServiceProvide.setText(methodRemoveComma(finalServices));
				tvLatcNamePProfile.setText(latchNameProfessional);
				tvAboutPProfile.setText(about_meProfessional);
				// The stored site value "Both" is displayed as "Home and Office visit"; any other
				// value is shown as it is.
				tvPracticeSitePProfile.setText(practise_sitesProfessional
						.replace("Both", "Home and Office visit"));
				tvFavoriteThingPProfile.setText(favoriteThingProfessional);
				tvExperiencePProfile.setText(experianceProfessional);
				tvFirstNamePProfile.setText(firstnameProfessional + " "
						+ surNameProfessional);

				if (profileImageProfessional.length() != 0) {
					new DownloadImageProfessional()
							.execute("http://service.example/iosapp/"
									+ profileImageProfessional + ".jpg");
				}
				ProfessionalModelNew pm = new ProfessionalModelNew();
				pm.setLatchName(latchNameProfessional);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private class DownloadImageProfessional extends
			AsyncTask<String, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... URL) {

			String imageURL = URL[0];

			Bitmap bitmap = null;
			try {
				// Download Image from URL
				InputStream input = new java.net.URL(imageURL.replace(" ",
						"%20")).openStream();
				// Decode Bitmap
				bitmap = BitmapFactory.decodeStream(input);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Set the bitmap into ImageView
			ivProfilePicPRofile.setImageBitmap(result);

			BitmapDrawable background = new BitmapDrawable(result);
			ppBackgroundImage.setBackgroundDrawable(background);

		}
	}

	private class DownloadImageBaby extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... array) {

			String imageURL = array[0];

			Bitmap bitmap = null;
			try {
				// Download Image from URL
				input = new java.net.URL(imageURL.replace(" ", "%20"))
						.openStream();
				// Decode Bitmap
				bitmap = BitmapFactory.decodeStream(input);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Set the bitmap into ImageView
			imageView.setImageBitmap(result);

			BitmapDrawable background = new BitmapDrawable(result);
			babyLayout.setBackgroundDrawable(background);

		}
	}

	private class DownloadImage extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... array) {

			String imageURL = array[0];

			Bitmap bitmap = null;
			try {
				// Download Image from URL
				input = new java.net.URL(imageURL.replace(" ", "%20"))
						.openStream();
				// Decode Bitmap
				bitmap = BitmapFactory.decodeStream(input);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Set the bitmap into ImageView
			ivMotherProfile.setImageBitmap(result);

		}
	}

	class NotificationWebService extends AsyncTask<String, Void, String> {

		String url;
		JSONArray jsonArray;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(String... args) {

			// Reads the user from the session that GetProfileUser or GetProfileProfessional
			// created just before starting this task.
			String userId = new SessionManager(ProfileActivity.this)
					.getUserDetails().get("userId");
			String userType = new SessionManager(ProfileActivity.this)
					.getUserDetails().get("userType");
			SharedPrefrnceDemoApp.getSharedPrefData(ProfileActivity.this, "regId");

			// The token comes from the regId field filled by notificationMethod, which runs only
			// on the own-profile path that also starts this task.
			String url = "http://service.example/iosapp/push/updatetoken.php?token=" + regId
					+ "&userid=" + userId + "&usertype=" + userType
					+ "&device_type=" + "android";

			ServiceHandler jsonParser = new ServiceHandler();
			String json = jsonParser.makeServiceCall(url, ServiceHandler.GET);
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Great-circle distance by the spherical law of cosines: the central angle in degrees times 60
	 * nautical miles per degree times 1.1515 statute miles per nautical mile, rounded to two
	 * decimals. From (0,0) to (0,1) the angle is 1 degree, so the result is 60 × 1.1515 = 69.09
	 * miles; identical points give 0.0.
	 */
	private double distance(double lat1, double lon1, double lat2, double lon2) {
		double theta = lon1 - lon2;
		double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
				+ Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
				* Math.cos(deg2rad(theta));
		dist = Math.acos(dist);
		dist = rad2deg(dist);
		dist = dist * 60 * 1.1515;

		// Locale.US forces a decimal point, because a locale that formats with a comma would
		// produce text Double.parseDouble rejects.
		String sfds = String.format(Locale.US, "%.2f", dist).toString();

		double sdf = Double.parseDouble(sfds);

		return sdf;
	}

	private double rad2deg(double rad) {
		return (rad * 180.0 / Math.PI);
	}

	private double deg2rad(double deg) {
		return (deg * Math.PI / 180.0);
	}

	/**
	 * A date picker that opens on today's date and writes the chosen date into the static
	 * edtBirthdayProfile field.
	 */
	public static class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default values for the picker

			Calendar c = Calendar.getInstance();
			int y, m, d;
			y = c.get(Calendar.YEAR);
			m = c.get(Calendar.MONTH);
			d = c.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog datepick = new DatePickerDialog(getActivity(),
					this, y, m, d);

			return datepick;
		}

		@Override
		public void onDateSet(DatePicker view, int y, int m, int d) {

			// DatePicker months run from 0 to 11, hence m + 1: choosing 5 March 2024 passes day 5,
			// month 3 and year 2024 to StringUtils.join with "-".
			edtBirthdayProfile.setText(StringUtils.join("-", d, m + 1, y));

		}

	}

}
