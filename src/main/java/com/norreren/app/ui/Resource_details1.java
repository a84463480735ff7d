/*
 * Shows the details of one place as a list: the header holds the place's fields and amenities, the
 * rows hold its first comments, and the footer holds the actions. onCreate reads the place id from
 * the intent, starts location updates and starts a loader with that id. The place's JSON array
 * arrives in Getresourcedetails, which stores every field, works out the distance from the device
 * and calls Setview. Setview builds the header and footer, then SetHeaderview fills them and
 * starts AsyncGetaveragerating, which fills the review count and the comment rows. Every button
 * reads the fields stored by that parse, and an ownership claim is posted through EmailWebService.
 */
package com.norreren.app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Views;

import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.MapView;
import com.norreren.app.R;
import com.norreren.app.managers.GetResourceDataparser;
import com.norreren.app.managers.PoiApiManager;
import com.norreren.app.managers.ServiceHandler;
import com.norreren.app.managers.SessionManager;
import com.norreren.app.models.CommentItem_bean;
import com.norreren.app.ui.adapters.CommentAdapter;
import com.norreren.app.ui.common.BaseFragmentActivity;
import com.norreren.app.utils.Dialogs;
import com.norreren.app.utils.GPSTracker;
import com.norreren.app.utils.Injector;
import com.norreren.app.utils.JsonParserMy;
import com.norreren.app.utils.PreferenceConnector;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as a LocationListener in onCreate and unregisters in onDestroy. Its callbacks
 * are empty, so the shown distance comes only from the GPSTracker reading taken at creation.
 */
public class Resource_details1 extends BaseFragmentActivity implements LocationListener {

	/**
	 * Static, so every instance shares one tracker, and each onCreate replaces it. The calendar
	 * click sends its event through it.
	 */
	public static GoogleAnalytics analytics;
	public static Tracker tracker;

	private String Id_details;
	private String title_details;
	private String site_details;
	private String location_details;
	private String cost_details;
	private String main_service_details;
	private String norreren_verified;
	private String breastfeeding_details;
	private String cleanfeeding_details;
	private String changingtable_details;
	private String comfortplace_details;
	private String sink_details;
	private String outlet_details;
	private String offerhealth__details;
	private String entryImage;
	private String approveddetails;
	private String phone_details;
	private String email_details;
	private String otherhealth_service;
	private String isVarified;
	private String costdetails;
	private String breastfeedingsupp_details;

	/**
	 * Written only by EmailWebService before it posts the claim.
	 */
	String Url;

	private CommentItem_bean item_bn;

	CommentAdapter adapter;
	/**
	 * Replaced by every AsyncGetaveragerating run. The row click listener indexes into it, so it
	 * must match the adapter currently on the list.
	 */
	ArrayList<CommentItem_bean> array_coomment;
	ListView listdetails;
	EditText etEmailVerification;
	ImageView txtVerified;
	TextView txtReviewCount;
	TextView tvEdtit;
	TextView txtDistance;
	TextView txt_other_health_services;
	TextView txtPoiTitle;
	TextView txtAppointmentView;
	TextView txtAddress;
	TextView txtEmail;
	TextView txtWebsite;
	TextView txtphone;
	TextView txtOther;
	TextView newButton;
	TextView txtCost;
	TextView addcomment;
	TextView textcomment;
	TextView txtTime;
	TextView txtWriteReview;
	TextView viewall;

	CheckBox checkFirstResourceDetail, checkSecondResourceDetail,
			checkThirdResourceDetail, checkFourResourceDetail,
			checkFiveResourceDetail;

	ImageView imgBreastFeedProf, imgCleanFeedPumpRoom, imgComfyPlace,
			imgChangingTable, imgSink, imgOutlet, imgQualBreastSupport,
			imgOffersHealthServices, imgCalender;

	int m = 0;
	/**
	 * The rating rounded to a whole number. SetHeaderview turns 1 to 5 into that many checked
	 * stars, and any other value into none.
	 */
	int rate;
	private String entry_type;
	private String enc_id;
	private String dateTime;
	private String distanceString;
	/**
	 * Review count as text, written on the background thread by AsyncGetaveragerating. It stays
	 * null until the first run finishes.
	 */
	private String lengthStr;
	private String first_name;
	private String feeAmountStr;
	private String message;
	private String availability;
	int length;

	/**
	 * The id from the launching intent, used only for the first fetch. Later calls use Id_details
	 * from the server reply.
	 */
	private String Id_key;

	Dialogs dialogs;
	GPSTracker gpsTracker;
	Location location;

	/**
	 * Read once in onCreate. Location callbacks never update them.
	 */
	double currentLatitude;
	double currentLongitude;
	double distanceLatitude;
	double distanceLongitude;
	private String latitude;
	private String longitude;

	SessionManager sessionManager;
	private String ownerId;

	MapView mapView;

	private GetResourceDataparser dataparser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Sets the drawer's content layout first, so that the injection and findViewById calls
		// below find their views.
		initUI();
		// inject all annotated fields and methods of this activity

		Views.inject(this);
		Injector.inject(this);

		// Null if the launcher gave no "id_key" extra.
		Id_key = getIntent().getStringExtra("id_key");

		gpsTracker = new GPSTracker(Resource_details1.this);
		sessionManager = new SessionManager(this);
		dialogs = new Dialogs();
		
		
		analytics = GoogleAnalytics.getInstance(this);
	    // Hits are batched on the device and sent every 1800 seconds, not one by one.
	    analytics.setLocalDispatchPeriod(1800);
	    tracker = analytics.newTracker("UA-XXXXXXXX-X");
	    tracker.enableExceptionReporting(true);
	    tracker.enableAdvertisingIdCollection(true);
	    tracker.enableAutoActivityTracking(true);

		LocationManager locationManager = (LocationManager) this
				.getSystemService(LOCATION_SERVICE);

		Criteria criteria = new Criteria();

		// Passing true asks only for providers that are enabled, so with everything off this can
		// be null.
		String provider = locationManager.getBestProvider(criteria, true);

		location = locationManager.getLastKnownLocation(provider);
		// Asks for updates at least 20000 ms apart with no minimum distance. They go to this
		// activity's empty callbacks until onDestroy removes them.
		locationManager.requestLocationUpdates(provider, 20000, 0, this);
		// These coordinates are the device end of the distance worked out later in
		// Getresourcedetails.
		currentLatitude = gpsTracker.getLatitude();
		currentLongitude = gpsTracker.getLongitude();

		listdetails = (ListView) findViewById(R.id.details_list);

		// The header and footer are added as not selectable, so only comment rows reach this
		// listener.
		listdetails.setOnItemClickListener(new OnItemClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// list positions include the header row
				String comment= array_coomment.get(position - listdetails.getHeaderViewsCount()).getComment();
				
				// The list position includes the header, so the first comment row, at position 1
				// with one header, maps to index 0.
				messageDialog(comment);
				
						
			}
		});

		callresorcedata();

	}

	/**
	 * Opens a new dialog on each call. A freshly built dialog is never showing, so the check below
	 * always passes and the comment is shown in full.
	 */
	private void messageDialog(String comment) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.message_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		if (!dialog.isShowing()) {
			dialog.show();
			
			TextView tvMsgDialog=(TextView)dialog.findViewById(R.id.tvMessageDialog);
			tvMsgDialog.setText(comment);
			
			ImageView ivCross = (ImageView) dialog
					.findViewById(R.id.imgCrossMessage);
			
			ivCross.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			
		}
		
	}

	/**
	 * Starts the loader for the place named by Id_key. The details come back to the screen through
	 * Getresourcedetails.
	 */
	void callresorcedata() {
		dataparser = new GetResourceDataparser(this,Id_key);
		dataparser.execute();

	}

	// JSON Response

	public void Getresourcedetails(JSONArray jsarray) {
		Log.e("data", "" + jsarray);
		if (!jsarray.equals(null)) {
			try {
				// Only the first object in the array is read.
				JSONObject json = jsarray.getJSONObject(0);
				

				// getString throws when a key is missing, and the catch below swallows every
				// exception. A reply without any one of these keys therefore stops the parse
				// before Setview, and the header is never built.
				Id_details = json.getString("id");
				enc_id = json.getString("enc_id");

				ownerId = json.getString("owner_id");

				isVarified = json.getString("is_verify");
				latitude = json.getString("latitude");
				longitude = json.getString("longitude");

				// A non-numeric coordinate throws NumberFormatException here, which the same catch
				// swallows.
				distanceLatitude = Double.parseDouble(latitude);
				distanceLongitude = Double.parseDouble(longitude);

				title_details = json.getString("title");				

				main_service_details = json.getString("main_service");

				norreren_verified = json.getString("norreren_verified");				

				costdetails = json.getString("cost");				

				location_details = json.getString("location");

				email_details = json.getString("email");

				site_details = json.getString("website");

				breastfeeding_details = json.getString("breastfeeding_friendly");

				cleanfeeding_details = json.getString("clean_feeding_pumping_room");

				changingtable_details = json.getString("changing_table");

				sink_details = json.getString("sink");

				outlet_details = json.getString("outlet");

				entryImage = json.getString("entry_img");

				approveddetails = json.getString("approved");

				cost_details = json.getString("cost");

				breastfeedingsupp_details = json
						.getString("quality_breastfeeding_support");

				offerhealth__details = json.getString("other");			

				phone_details = json.getString("phone");

				comfortplace_details = json.getString("comfort");

				otherhealth_service = json.getString("other_health_services");

				// optString gives "" for a missing key, so the fee, availability and rating may be
				// absent without breaking the parse.
				feeAmountStr = json.optString("fee_amount");
				String startDay = json.getString("start_day");					
				String endDay = json.getString("end_day");
				availability = json.optString("availability");
				Log.e("availability", availability);
				String startTime = json.getString("start_time");
				String endTime = json.getString("end_time");

				first_name = json.getString("first_name");					
				String rating = json.optString("rating");

				// For example, "3.6" rounds to 4 and "2.4" rounds to 2. A missing rating gives 0,
				// which shows no stars.
				if (rating.length() != 0) {

					Double rateD = Double.parseDouble(rating);
					rate = (int) Math.round(rateD);

				} else {
					rate = 0;
				}

				if (startDay.length() != 0) {

					// For example, start "Mon", end "Fri", "9am" and "5pm" give "Mon-Fri,9am-5pm".
					// Only the start day decides whether the text is built.
					dateTime = startDay + "-" + endDay + "," + startTime + "-"+ endTime;

				} else {
					dateTime = "";
				}

				// The result is in miles, already rounded to two decimals by distance().
				double distance = distance(currentLatitude, currentLongitude,distanceLatitude, distanceLongitude);

				distanceString = String.valueOf(distance);

				// Runs last, because every header text and every click listener reads the fields
				// set above.
				Setview();

			} catch (Exception e) {
			}
		}

		Log.e("In class", "" + jsarray);
	}

	// Setting Values
	void Setview() {

		// Inflated against the list but not attached, so the list layout params apply. The views
		// are added below as header and footer.
		LayoutInflater inflater = getLayoutInflater();

		ViewGroup viewtop = (ViewGroup) inflater.inflate(R.layout.detailsheader,
				listdetails, false);

		checkFirstResourceDetail = (CheckBox) viewtop
				.findViewById(R.id.checkFirstResourceDetail);
		checkSecondResourceDetail = (CheckBox) viewtop
				.findViewById(R.id.checkSecondResourceDetail);
		checkThirdResourceDetail = (CheckBox) viewtop
				.findViewById(R.id.checkThirdResourceDetail);
		checkFourResourceDetail = (CheckBox) viewtop
				.findViewById(R.id.checkFourResourceDetail);
		checkFiveResourceDetail = (CheckBox) viewtop
				.findViewById(R.id.checkFiveResourceDetail);

		// The stars only display the rating, so they are disabled to ignore taps.
		checkFirstResourceDetail.setEnabled(false);
		checkSecondResourceDetail.setEnabled(false);
		checkThirdResourceDetail.setEnabled(false);
		checkFourResourceDetail.setEnabled(false);
		checkFiveResourceDetail.setEnabled(false);

		imgBreastFeedProf = (ImageView) viewtop
				.findViewById(R.id.imgBreastFeedProf);
		imgCleanFeedPumpRoom = (ImageView) viewtop
				.findViewById(R.id.imgCleanFeedPumpRoom);
		imgComfyPlace = (ImageView) viewtop.findViewById(R.id.imgComfyPlace);
		imgChangingTable = (ImageView) viewtop
				.findViewById(R.id.imgChangingTable);
		imgSink = (ImageView) viewtop.findViewById(R.id.imgSink);
		imgOutlet = (ImageView) viewtop.findViewById(R.id.imgOutlet);
		imgCalender = (ImageView) viewtop.findViewById(R.id.imgCalender);
		imgQualBreastSupport = (ImageView) viewtop
				.findViewById(R.id.imgQualBreastSupport);
		imgOffersHealthServices = (ImageView) viewtop
				.findViewById(R.id.imgOffersHealthServices);

		txtReviewCount = (TextView) viewtop.findViewById(R.id.txtReviewCount);
		txtDistance = (TextView) viewtop.findViewById(R.id.txtDistance);
		txtPoiTitle = (TextView) viewtop.findViewById(R.id.txtPoiTitle);

		txtVerified = (ImageView) viewtop.findViewById(R.id.txtVerified);

		txtCost = (TextView) viewtop.findViewById(R.id.txtCost);
		txtAddress = (TextView) viewtop.findViewById(R.id.txtAddress);
		txtEmail = (TextView) viewtop.findViewById(R.id.txtEmail);
		txtWebsite = (TextView) viewtop.findViewById(R.id.txtWebsite);
		txtphone = (TextView) viewtop.findViewById(R.id.txtphone);
		txtOther = (TextView) viewtop.findViewById(R.id.txtOther);
		txtAppointmentView = (TextView) viewtop
				.findViewById(R.id.txtAppointment);

		textcomment = (TextView) viewtop.findViewById(R.id.textcomment);

		txtWriteReview = (TextView) viewtop.findViewById(R.id.txtWriteReview);

		txtTime = (TextView) viewtop.findViewById(R.id.txtTime);

		txtAppointmentView.setText(availability);

		txt_other_health_services = (TextView) viewtop
				.findViewById(R.id.txt_other_health_services);
		ViewGroup viewbottom = (ViewGroup) inflater.inflate(
				R.layout.detailsfooter, listdetails, false);

		tvEdtit = (TextView) viewbottom.findViewById(R.id.editButton);

		viewall = (TextView) viewbottom.findViewById(R.id.viewall);

		newButton = (TextView) viewbottom.findViewById(R.id.newButton);

		// The edit button shows only when the stored login id equals the place's owner_id,
		// ignoring case. Otherwise it keeps the visibility set in the layout.
		String userLoginId = PreferenceConnector.readString(this,
				"LOGIN_USERID", "");

		if (userLoginId != null && userLoginId != "") {
			if (userLoginId.equalsIgnoreCase(ownerId)) {

				tvEdtit.setVisibility(View.VISIBLE);

			}
		}

		// Passes both the encoded id and the plain id to the edit screen.
		tvEdtit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Resource_details1.this,
						EditScreen.class);

				intent.putExtra("enc_id", enc_id);
				intent.putExtra("resource_id", Id_details);
				startActivity(intent);
			}
		});

		viewall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(Resource_details1.this,
						ViewAllCommentsAcivity.class);
				in.putExtra("Id_key", Id_details);
				startActivity(in);

			}
		});

		addcomment = (TextView) viewbottom.findViewById(R.id.txt_addcomment);
		addcomment.setVisibility(View.GONE);
		addcomment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(Resource_details1.this,
						CommentScreen.class);

				in.putExtra("Id_key", Id_details);
				in.putExtra("Entry_type", main_service_details);
				in.putExtra("norreren_verified", norreren_verified);

				startActivity(in);

			}
		});

		txtWriteReview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent in = new Intent(Resource_details1.this,
						CommentScreen.class);
				in.putExtra("Id_key", Id_details);
				in.putExtra("Entry_type", main_service_details);
				in.putExtra("Title", title_details);
				// lengthStr is null here until AsyncGetaveragerating has finished once.
				in.putExtra("lengthStr", lengthStr);
				in.putExtra("norreren_verified", norreren_verified);
				startActivity(in);
			}
		});

		imgCalender.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Login is checked at the moment of the click, so logging in later enables the
				// calendar without reloading this screen.
				if (new SessionManager(Resource_details1.this).isLoggedIn()) {
					

					tracker.setScreenName("Resource Profile");

					tracker.send(new HitBuilders.EventBuilder().setCategory(
							"Calendar").setAction("click").setLabel(title_details)
							.build());
					
					  Intent intent=new Intent(Resource_details1.this,ScheduleAppoinment.class);
					  // Besides the extras, the place id and two flags are written to shared
					  // preferences before the scheduling screen opens.
					  PreferenceConnector.writeString(Resource_details1.this, "appId", Id_details);
					  PreferenceConnector.writeBoolean(Resource_details1.this, "sent", true);
					  PreferenceConnector.writeBoolean(Resource_details1.this, "fromNotificationToDetailScreen", true);

					intent.putExtra("Distance", distanceString);
					intent.putExtra("Location", location_details);
					intent.putExtra("MainService", main_service_details);
					intent.putExtra("Title", title_details);
					intent.putExtra("DateTime", dateTime);
					intent.putExtra("Phone", phone_details);
					intent.putExtra("FirstName", first_name);
					intent.putExtra("entryImage", entryImage);
					intent.putExtra("feeAmount", feeAmountStr);
					intent.putExtra("Id_key", Id_details);
					intent.putExtra("isVarified", isVarified);
					// Put as an int extra, not as the raw rating text.
					intent.putExtra("rating", rate);

					startActivity(intent);
				} else {
					dialogs.simpleNotLoggedIn(Resource_details1.this);
				}
			}
		});

		txtVerified.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				varificationDialog();
			}
		});

		newButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only is_verify "2" opens the claim dialog. Every other value shows the
				// already-verified toast.
				if (isVarified.equalsIgnoreCase("2")) {

					dialogScreen();

				} else {

					Toast.makeText(Resource_details1.this,
							" Already Verified", Toast.LENGTH_LONG).show();
				}
			}
		});

		// Passing false makes the header and footer not selectable. Each call to Setview adds
		// another header and footer, so it must run once per screen.
		listdetails.addHeaderView(viewtop, null, false);
		listdetails.addFooterView(viewbottom, null, false);

		// Runs only after the header views above have been found, because it writes into them.
		SetHeaderview();

	}

	private void varificationDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.varification_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		if (!dialog.isShowing()) {
			dialog.show();

			ImageView ivCross = (ImageView) dialog
					.findViewById(R.id.imgCrossVarification);
			TextView tvHyperLink = (TextView) dialog
					.findViewById(R.id.txtVarificationEmailHuperLink);
			// The second setText below replaces this text with a SpannableString holding the same
			// words.
			tvHyperLink.setText("contact us.");
			SpannableString content = new SpannableString("contact us.");
			tvHyperLink.setText(content);
			tvHyperLink.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					// Opens the system chooser for any app that handles ACTION_SEND with plain
					// text. The message has two recipient slots, and the second is empty.
					String[] recipients = new String[] { "support@example.com", "" };
					emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Test");
					emailIntent.putExtra(Intent.EXTRA_TEXT,
							"This is email's message");
					emailIntent.setType("text/plain");
					startActivity(Intent.createChooser(emailIntent, "Send mail..."));

				}
			});

			ivCross.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});

		}
	}

	/**
	 * Checks the first rate boxes. For example, rate 3 checks boxes one to three and clears four
	 * and five, and values outside 0 to 5 clear them all.
	 */
	private void SetHeaderview() {
		if (rate == 0) {
			checkFirstResourceDetail.setChecked(false);
			checkSecondResourceDetail.setChecked(false);
			checkThirdResourceDetail.setChecked(false);
			checkFourResourceDetail.setChecked(false);
			checkFiveResourceDetail.setChecked(false);
		}

		else if (rate == 1) {
			checkFirstResourceDetail.setChecked(true);
			checkSecondResourceDetail.setChecked(false);
			checkThirdResourceDetail.setChecked(false);
			checkFourResourceDetail.setChecked(false);
			checkFiveResourceDetail.setChecked(false);

		} else if (rate == 2) {
			checkFirstResourceDetail.setChecked(true);
			checkSecondResourceDetail.setChecked(true);
			checkThirdResourceDetail.setChecked(false);
			checkFourResourceDetail.setChecked(false);
			checkFiveResourceDetail.setChecked(false);

		} else if (rate == 3) {
			checkFirstResourceDetail.setChecked(true);
			checkSecondResourceDetail.setChecked(true);
			checkThirdResourceDetail.setChecked(true);
			checkFourResourceDetail.setChecked(false);
			checkFiveResourceDetail.setChecked(false);

		} else if (rate == 4) {
			checkFirstResourceDetail.setChecked(true);
			checkSecondResourceDetail.setChecked(true);
			checkThirdResourceDetail.setChecked(true);
			checkFourResourceDetail.setChecked(true);
			checkFiveResourceDetail.setChecked(false);

		} else if (rate == 5) {
			checkFirstResourceDetail.setChecked(true);
			checkSecondResourceDetail.setChecked(true);
			checkThirdResourceDetail.setChecked(true);
			checkFourResourceDetail.setChecked(true);
			checkFiveResourceDetail.setChecked(true);

		} else {
			checkFirstResourceDetail.setChecked(false);
			checkSecondResourceDetail.setChecked(false);
			checkThirdResourceDetail.setChecked(false);
			checkFourResourceDetail.setChecked(false);
			checkFiveResourceDetail.setChecked(false);

		}

		// For example, a distance of 3.25 shows as "3.25 miles away".
		txtDistance.setText(distanceString + " miles away");

		txtPoiTitle.setText(title_details);

		// An empty field from the server shows "NA" instead of a blank line. The same rule applies
		// to email, website and phone below.
		if (location_details.length() == 0) {
			txtAddress.setText("NA");
		} else {
			txtAddress.setText(location_details);
		}

		if (email_details.length() == 0) {
			txtEmail.setText("NA");

		} else {
			txtEmail.setText(email_details);
		}

		if (site_details.length() == 0) {
			txtWebsite.setText("NA");
		} else {
			txtWebsite.setText(site_details);
		}

		if (phone_details.length() == 0) {
			txtphone.setText("NA");
		} else {
			txtphone.setText(phone_details);
		}

		txtOther.setText(otherhealth_service);

		txtTime.setText(dateTime);

		// AsyncGetaveragerating, started at the end of this method, rewrites this text when it
		// finishes.
		txtReviewCount.setText(lengthStr + " reviews");

		txt_other_health_services.setText(otherhealth_service);

		// Maps the fee text: "" gives "$ unknown", "0" gives "Free", and for example "25" gives "$
		// 25/visit". All three use the same green.
		if (feeAmountStr.equals("")) {

			txtCost.setText("$ unknown");
			txtCost.setTextColor(Color.parseColor("#47A24E"));

		} else if (feeAmountStr.equals("0")) {

			txtCost.setText("Free");
			txtCost.setTextColor(Color.parseColor("#47A24E"));
		} else {
			txtCost.setText("$ " + feeAmountStr + "/visit");
			txtCost.setTextColor(Color.parseColor("#47A24E"));
		}

		// A verified value of "0" shows the awaiting badge. Any other value shows the verified
		// badge.
		if (norreren_verified.equals("0") || breastfeeding_details.equals(null)) {
			txtVerified.setBackgroundResource(R.drawable.bt_await_new);
		} else {
			txtVerified.setBackgroundResource(R.drawable.bt_veryfied);
		}

		// Amenity checkmarks: "0" means not offered

		if (breastfeeding_details.equals("0")
				|| breastfeeding_details.equals(null)) {
			// Each amenity is "0" for not offered, which shows a blank box. Any other value, such
			// as "1", shows a check.
			imgBreastFeedProf.setImageResource(R.drawable.cheack_blank);
		} else {
			imgBreastFeedProf.setImageResource(R.drawable.cheack);
		}

		if (cleanfeeding_details.equals("0")
				|| cleanfeeding_details.equals(null)) {

			imgCleanFeedPumpRoom.setImageResource(R.drawable.cheack_blank);
		} else {
			imgCleanFeedPumpRoom.setImageResource(R.drawable.cheack);
		}

		if (comfortplace_details.equals("0")
				|| comfortplace_details.equals(null)) {

			imgComfyPlace.setImageResource(R.drawable.cheack_blank);

		} else {
			imgComfyPlace.setImageResource(R.drawable.cheack);
		}

		if (changingtable_details.equals("0")
				|| changingtable_details.equals(null)) {

			imgChangingTable.setImageResource(R.drawable.cheack_blank);

		} else {
			imgChangingTable.setImageResource(R.drawable.cheack);
		}

		if (sink_details.equals("0") || sink_details.equals(null)) {

			imgSink.setImageResource(R.drawable.cheack_blank);

		} else {
			imgSink.setImageResource(R.drawable.cheack);
		}

		if (outlet_details.equals("0") || outlet_details.equals(null)) {

			imgOutlet.setImageResource(R.drawable.cheack_blank);

		} else {
			imgOutlet.setImageResource(R.drawable.cheack);
		}

		if (breastfeedingsupp_details.equals("0")
				|| breastfeedingsupp_details.equals(null)) {

			imgQualBreastSupport.setImageResource(R.drawable.cheack_blank);
		} else {
			imgQualBreastSupport.setImageResource(R.drawable.cheack);
		}

		if (offerhealth__details.equals("0")
				|| offerhealth__details.equals(null)) {

			imgOffersHealthServices.setImageResource(R.drawable.cheack_blank);
		} else {
			imgOffersHealthServices.setImageResource(R.drawable.cheack);
		}

		// Started only after the header exists, because its onPostExecute writes txtReviewCount
		// and resets the list adapter.
		new AsyncGetaveragerating().execute();

	}


	/**
	 * Left empty, so new fixes change neither the coordinates nor the distance shown.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	/**
	 * Builds one comment bean from the parsed fields and appends it to the caller's list. item_bn
	 * is overwritten on each call and only holds the latest bean.
	 */
	void Additemobject(ArrayList<CommentItem_bean> comments, String id, String entry_id, String entry_type,

	String comment, String rating, String username, String lastUpdated) {

		item_bn = new CommentItem_bean();

		item_bn.setId(id);
		item_bn.setEntry_id(entry_id);

		item_bn.setEntry_type(entry_type);
		item_bn.setComment(comment);
		item_bn.setRating(rating);
		item_bn.setUsername(username);

		item_bn.setLastUpdated(lastUpdated);

		comments.add(item_bn);

	}

	private void initUI() {
		// mMenuDrawer and actionBar come from BaseFragmentActivity. The layout goes inside the
		// drawer, not straight into the window.
		mMenuDrawer.setContentView(R.layout.resource_details);
		if (actionBar != null)
			actionBar.setTitle(getString(R.string.app_name));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed already finishes the activity by default, so finish() here makes no
		// difference in that case.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the first start leaves this to Setview, once the place and its id are known
		if (Id_details != null) {
			// Each run builds a new comment list and adapter, so reviews written on another screen
			// show up on return.
			new AsyncGetaveragerating().execute();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every menu item, including home, closes the screen.
		finish();

		return true;
	}

	// Great-circle distance in miles, rounded to two decimals
	private double distance(double lat1, double lon1, double lat2, double lon2) {

		double theta = lon1 - lon2;
		double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
				+ Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
				* Math.cos(deg2rad(theta));
		dist = Math.acos(dist);
		dist = rad2deg(dist);
		dist = dist * 60 * 1.1515;

		// Locale.US forces a dot as the decimal mark. In a locale that uses a comma, parseDouble
		// would throw on the formatted text.
		String sfds = String.format(Locale.US, "%.2f", dist).toString();

		double sdf = Double.parseDouble(sfds);

		return (sdf);
	}

	/**
	 * For example, 180 degrees gives π radians, and rad2deg below reverses it.
	 */
	private double deg2rad(double deg) {
		return (deg * Math.PI / 180.0);

	}

	private double rad2deg(double rad) {
		return (rad * 180.0 / Math.PI);

	}

	/**
	 * Opens the ownership claim form, with the email field prefilled from the stored login email
	 * when there is one. Submitting posts the claim through EmailWebService.
	 */
	public void dialogScreen() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.activity_description);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		if (!dialog.isShowing()) {
			dialog.show();

			ImageView ivCross = (ImageView) dialog.findViewById(R.id.imgCross);

			ivCross.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});

			etEmailVerification = (EditText) dialog
					.findViewById(R.id.etEmailVarification);

			if (PreferenceConnector.readString(this, "LOGIN_EMAIL", "") != null
					&& PreferenceConnector.readString(this, "LOGIN_EMAIL", "") != "") {

				etEmailVerification.setText(PreferenceConnector.readString(
						this, "LOGIN_EMAIL", ""));
			}

			TextView txtSubmit = (TextView) dialog
					.findViewById(R.id.txtSubmitDesc);
			txtSubmit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					String userEmail=PreferenceConnector.readString(Resource_details1.this, "LOGIN_EMAIL", "");
					String userType=PreferenceConnector.readString(Resource_details1.this, "LOGIN_USERTYPE", "");
					String userId=PreferenceConnector.readString(Resource_details1.this, "LOGIN_USERID", "");

					// A submit needs a stored user id and email. Without them it offers the login
					// prompt instead of posting.
					if (userId != null && userId != "" && userEmail != ""
							&& userId != "") {


						if (!etEmailVerification.getText().toString()
								.equalsIgnoreCase("")) {

							if (PoiApiManager.isEmailValid(etEmailVerification
									.getText().toString())) {

								// The argument order must match params[0] to params[3] in
								// EmailWebService: user id, typed email, user type, place id.
								new EmailWebService()
										.execute(
												userId,
												etEmailVerification.getText()
														.toString(),
												userType,
												Id_details);
							} else {
								Toast.makeText(Resource_details1.this,
										"Email not valid", Toast.LENGTH_LONG)
										.show();
							}

						} else {

							Toast.makeText(Resource_details1.this,
									"Email field required", Toast.LENGTH_LONG)
									.show();
						}

					} else {

						simpleNotLoggedInTwoButton();

					}

				}
			});

		}

	}

	/**
	 * The dialog cannot be dismissed by back or an outside tap, only by its buttons. "Log-in"
	 * opens LoginActivity and leaves this screen on the stack.
	 */
	public void simpleNotLoggedInTwoButton() {

		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					Resource_details1.this);
			builder.setMessage("You need to log-in before you can latchCHAT!")
					.setTitle("We're sorry")
					.setCancelable(false)
					.setIcon(R.drawable.logoicon)
					.setPositiveButton("Log-in",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									dialog.dismiss();
									Intent intent = new Intent(
											Resource_details1.this,
											LoginActivity.class);
									startActivity(intent);
								}

							})
					.setNegativeButton("No-thanks",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									dialog.dismiss();

								}
							});
			final AlertDialog alert = builder.create();
			// Showing through runOnUiThread works from any thread. On the main thread it runs at
			// once.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					alert.show();

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	/**
	 * Shows whatever text is in the message field, so callers must set message first, as
	 * EmailWebService does.
	 */
	public void simpleOwenerShip() {

		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					Resource_details1.this);
			builder.setMessage(message)
					.setTitle("Message")
					.setCancelable(false)
					.setIcon(R.drawable.logoicon)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									dialog.dismiss();

								}

							});

			final AlertDialog alert = builder.create();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					alert.show();

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class AsyncGetaveragerating extends AsyncTask<Void, String, String> {
		/**
		 * A new list for each task instance, so every execute starts from an empty set of
		 * comments.
		 */
		final ArrayList<CommentItem_bean> comments = new ArrayList<CommentItem_bean>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {

			// Fetches this place's comments by Id_details, so it must not run before
			// Getresourcedetails has set that id.
			String url = "http://www.service.example/iosapp/android_webservices/get_average_rating_id.php?id="
					+ Id_details;

			JsonParserMy makeServiceCall = new JsonParserMy();

			String jsonStr = makeServiceCall.makeServiceCall(url, ServiceHandler.GET);

			try {

				JSONArray jsonArray = new JSONArray(jsonStr);

				// The review count is the full array length, even though at most two comments are
				// listed.
				length = jsonArray.length();

				lengthStr = String.valueOf(length);

				// Stops after index 1. With one element, the read at index 1 throws after the
				// first comment is already added, and the catch keeps that comment. With none,
				// lengthStr becomes "0" and the list stays empty.
				for (int i = 0; i <= jsonArray.length(); i++) {

					JSONObject json = jsonArray.getJSONObject(i);

					String id = json.getString("id");
					Log.e("id>>>>>", "" + id);
					String entry_id = json.getString("entryid");
					entry_type = json.getString("entry_type");
					String comment = json.getString("comment");
					String rating = json.getString("rating");
					String username = json.getString("username");
					String lastUpdated = json.getString("date");
					lastUpdated.substring(0, 11);

					Additemobject(comments, id, entry_id, entry_type, comment, rating,
							username, lastUpdated);

					// only the first two comments are listed here
					if (i == 1) {

						break;
					}

				}
			} catch (Exception e) {
			}

			// If the reply cannot be parsed, lengthStr keeps its earlier value, which may be null.
			return lengthStr;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// Runs on the main thread, so it can touch the views. Setting a new adapter keeps the
			// header and footer already added to the list.
			txtReviewCount.setText(lengthStr + " reviews");
			array_coomment = comments;
			adapter = new CommentAdapter(Resource_details1.this, array_coomment);
			listdetails.setAdapter(adapter);
		}

	}

	/*****************************************************************************************************
	 ********************************* WEB SERVICE FOR OWNERSHIP *******************************************
	 *****************************************************************************************************/

	class EmailWebService extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			ServiceHandler jsonParser = new ServiceHandler();

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			// The keys follow the argument order fixed by dialogScreen.
			nameValuePairs.add(new BasicNameValuePair("owner_id", params[0]));
			nameValuePairs.add(new BasicNameValuePair("owner_email", params[1]));
			nameValuePairs.add(new BasicNameValuePair("owner_type", params[2]));
			nameValuePairs.add(new BasicNameValuePair("resource_id", params[3]));
			// The server is told which action to run through method_name, sent with the other form
			// fields.
			nameValuePairs.add(new BasicNameValuePair("method_name",
					"claim_ownership"));

			Url = "http://www.service.example/iosapp/android_webservices/resource_ownership_varification.php";

			String jsonStr = jsonParser.makeServiceCall(Url, ServiceHandler.POST,
					nameValuePairs);

			return jsonStr;
		}

		@Override
		protected void onPostExecute(String jsonStr) {

			try {
				JSONObject json = new JSONObject(jsonStr);

				String error = json.optString("error");

				// An empty or missing "error" counts as success and opens the confirmation dialog.
				// Otherwise only the message field changes and no dialog appears.
				if (error.equalsIgnoreCase("")) {
					message = "Ownership claim has been sent successfully";
					simpleOwenerShip();

				} else {

					message = "Please Provide all fields";

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			super.onPostExecute(jsonStr);
		}

	}

}
