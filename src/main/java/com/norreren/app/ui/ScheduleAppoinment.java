/*
 * Runs the screen where a signed-in user requests a consult with one resource, whose header
 * details arrive as intent extras. On resume it posts to the server for a saved entry and, if one
 * exists, prefills the concern, contact fields, visit type, date and time. "Book It" turns the
 * chosen local date and time into epoch milliseconds and checks that it is later than the current
 * minute. It then posts the request through GetSchedule and, for the paid type, runs the Braintree
 * drop-in and posts the returned nonce through PaymentWebservice. Most steps talk to each other
 * through shared fields, not return values. Examples are newSelectedMillisecond, set as a side
 * effect of timeReturnForConvert, and the "confirm" preference, which decides whether booking is
 * allowed at all.
 */
package com.norreren.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.braintreepayments.api.dropin.BraintreePaymentActivity;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.norreren.app.R;
import com.norreren.app.managers.ChatApiManager;
import com.norreren.app.managers.ServiceHandler;
import com.norreren.app.managers.SessionManager;
import com.norreren.app.utils.GPSTracker;
import com.norreren.app.utils.JsonParserMy;
import com.norreren.app.utils.PreferenceConnector;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Duration;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.Months;
import org.joda.time.Seconds;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one switch in onClick, keyed on view id, handles most taps.
 * The popups, pickers and background tasks are inner classes that read and write this activity's
 * fields directly.
 */
public class ScheduleAppoinment extends Activity implements OnClickListener {
	static final int DATE_PICKER_ID = 1;
	ImageView backToDetailScreen, ivBack, ivCall, profileImageScheduleAppointment,ivProfile,ivChatList,icPlusList;
	EditText etOther, etEmailSa, etPhone,etAddressSchAppointmentMother;
	CheckBox checkFirstScheduleAppointment, checkSecondScheduleAppointment,
			checkThirdScheduleAppointment, checkFourthScheduleAppointment,
			checkFifthScheduleAppointment;
	TextView sendMessage, bookIt, mainConcern,
			paymentMethod, tvShdName, tvShdTitle, tvShdDateTme, tvSdhDistance,
			tvShdAddress, tvSpecialization, tvListPriceShd, homeVisit;
	/**
	 * Must stay equal to the literal 100 passed to startActivityForResult in onBraintreeSubmit.
	 * Otherwise onActivityResult ignores the payment result.
	 */
	int REQUEST_CODE = 100;

	ArrayList<String> spinnerMainConcernValue = new ArrayList<String>();
	Spinner mainConcernSpinner;
	/**
	 * token and appId are filled only from the GetSchedule response. feeAmount comes from the
	 * intent and decides both the price label and appointmentType. resourceId comes from the
	 * "Id_key" extra and is sent with every server request.
	 */
	String token, clientToken, appId, phone, feeAmount = "", resourceId = "", appointmentType = "",
			entryImage, appointmentTypeForDraftSave = "", formString;

	/**
	 * timeInMillisecond is set by the time pickers. millisecondsFromNow is set when the date
	 * picker opens and stays 0 until then. newSelectedMillisecond is the chosen instant, written
	 * only by timeReturnForConvert. newCurrentTimeMilliSecond is the current minute, taken when
	 * Book It is pressed.
	 */
	long timeInMillisecond, millisecondsFromNow, newSelectedMillisecond,
			newCurrentTimeMilliSecond, milliseconds;
	int rating;

	/**
	 * fromMessageScren and moblileTrue are only ever set to true here. Once either is set,
	 * onResume stops reloading the saved entry for the rest of this activity's life. paymentTrue
	 * suppresses the "Entry is present" dialog after a successful payment.
	 */
	boolean fromMessageScren = false, draftMessageAvailable = false,paymentTrue=false,moblileTrue;
	// variable for send to another activity
	String mainConcernStr = "", tvSchDateStr = "", tvSchTimeStr = "",
			newSelectedTimeForSend = "", myName = "", MyBabyDOB = "",
			MyBabyName = "", WeekPregnancy = "", Delivery = "",
			PregnancyComplt = "", DeliveryComplt = "", NoOfBreastfeedAday = "",
			BreastMilkBottlesIn24Hours = "", BreatMiklPerBottle = "",
			FormulaMilkBottlesIn24Hours = "", FormulaPerBottle = "",
			NippleBreastPain = "", FeelLike = "", PainScale = "",
			PainTeatedPreviously = "", From = "", YouTry = "",
			NoOfTimesBabyPeesin24Hours = "", NoOfTimesBabyPoosin24Hours = "",
			ColorOfEachPoo = "", ConsistencyOfEachPoo = "",
			BabyWeightProbleSinceBirth = "", AnyFurtherConcerns = "",
			MinuteOnBreast = "", PriorBreastfeedingHelp = "", main_concern = "";

	/**
	 * popupWindowItem1 lists the main concerns and popupWindowItem3 lists the visit types. Their
	 * content arrays must be filled before the popups are built, because each adapter keeps the
	 * array it is given.
	 */
	private PopupWindow popupWindowItem1, popupWindowItem3;
	private String[] popUpContents,popUpContents3;
	int width, height;
	private Display display;
	/**
	 * latitudeForNavigation and longitudeForNavigation are written as a side effect of
	 * getLocationFromAddress. currentLatitude and currentLongitude are read once from GPSTracker
	 * in onCreate, and GetResourceData uses them for the distance.
	 */
	double latitudeForNavigation, longitudeForNavigation,currentLatitude,currentLongitude;
	private TextView tvSchDate, tvSchTime, updateAddress;
	ImageView motherLocationMap;
	/**
	 * Both locations come only from the saved-entry response. Until it arrives, picking a visit
	 * type writes null into the address field.
	 */
	String mother_location,resource_location,userId,userType;
	/**
	 * The chat conversation id, as text and as a number, filled in the background by Postuserinfo
	 * and read on the UI thread after it finishes.
	 */
	String js_id1,type;
	long js_id;
	/**
	 * These static fields are reassigned on every onCreate, so they always refer to the most
	 * recently created instance. GetSchedule sends its completion event through tracker.
	 */
	public static GoogleAnalytics analytics;
	public static Tracker tracker;
	public static Activity activity;
	GPSTracker gpsTracker;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content; requesting them
		// afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scheduleappoinment1);
		homeVisit = (TextView) findViewById(R.id.homeVisit);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etEmailSa = (EditText) findViewById(R.id.etEmailSa);
		ivProfile = (ImageView) findViewById(R.id.profileImageScheduleAppointment);
		checkFirstScheduleAppointment = (CheckBox) findViewById(R.id.checkFirstScheduleAppointment);
		checkSecondScheduleAppointment = (CheckBox) findViewById(R.id.checkSecondScheduleAppointment);
		checkThirdScheduleAppointment = (CheckBox) findViewById(R.id.checkThirdScheduleAppointment);
		checkFourthScheduleAppointment = (CheckBox) findViewById(R.id.checkFourthScheduleAppointment);
		checkFifthScheduleAppointment = (CheckBox) findViewById(R.id.checkFifthScheduleAppointment);
		tvListPriceShd = (TextView) findViewById(R.id.tvListPriceShd);
		icPlusList = (ImageView) findViewById(R.id.icPlusList);
		ivChatList = (ImageView) findViewById(R.id.ivChatList);
		// implement for Google analytics
				analytics = GoogleAnalytics.getInstance(this);
				// The period is in seconds, so analytics hits are batched and dispatched every 30
				// minutes.
				analytics.setLocalDispatchPeriod(1800);
				tracker = analytics.newTracker("UA-00000000-0");
				tracker.enableExceptionReporting(true);
				tracker.enableAdvertisingIdCollection(true);
				tracker.enableAutoActivityTracking(true);
				
		etAddressSchAppointmentMother = (EditText) findViewById(R.id.etAddressSchAppointmentMother);
		updateAddress = (TextView) findViewById(R.id.updateAddress);
		motherLocationMap=(ImageView)findViewById(R.id.motherLocationMap);
		spinnerMainConcernValue = new ArrayList<>();
		display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		// A rating of n (1 to 5) checks the first n of the five checkboxes. For example, 3 checks
		// the first, second and third. A missing extra gives 0, and 0 or any value outside 1 to 5
		// clears all five. Every branch also clears the selected state of all five boxes.
		rating = getIntent().getIntExtra("rating", 0);
		ivChatList.setOnClickListener(this);
		icPlusList.setOnClickListener(this);
		ivProfile.setOnClickListener(this);
		gpsTracker=new GPSTracker(this);
		currentLatitude=gpsTracker.getLatitude();
		currentLongitude=gpsTracker.getLongitude();
		activity=this;
		if (rating == 1) {

			checkFirstScheduleAppointment.setChecked(true);
			checkSecondScheduleAppointment.setChecked(false);
			checkThirdScheduleAppointment.setChecked(false);
			checkFourthScheduleAppointment.setChecked(false);
			checkFifthScheduleAppointment.setChecked(false);

			checkFirstScheduleAppointment.setSelected(false);
			checkSecondScheduleAppointment.setSelected(false);
			checkThirdScheduleAppointment.setSelected(false);
			checkFourthScheduleAppointment.setSelected(false);
			checkFifthScheduleAppointment.setSelected(false);
		} else if (rating == 2) {

			checkFirstScheduleAppointment.setChecked(true);
			checkSecondScheduleAppointment.setChecked(true);
			checkThirdScheduleAppointment.setChecked(false);
			checkFourthScheduleAppointment.setChecked(false);
			checkFifthScheduleAppointment.setChecked(false);

			checkFirstScheduleAppointment.setSelected(false);
			checkSecondScheduleAppointment.setSelected(false);
			checkThirdScheduleAppointment.setSelected(false);
			checkFourthScheduleAppointment.setSelected(false);
			checkFifthScheduleAppointment.setSelected(false);
		} else if (rating == 3) {

			checkFirstScheduleAppointment.setChecked(true);
			checkSecondScheduleAppointment.setChecked(true);
			checkThirdScheduleAppointment.setChecked(true);
			checkFourthScheduleAppointment.setChecked(false);
			checkFifthScheduleAppointment.setChecked(false);

			checkFirstScheduleAppointment.setSelected(false);
			checkSecondScheduleAppointment.setSelected(false);
			checkThirdScheduleAppointment.setSelected(false);
			checkFourthScheduleAppointment.setSelected(false);
			checkFifthScheduleAppointment.setSelected(false);
		} else if (rating == 4) {
			checkFirstScheduleAppointment.setChecked(true);
			checkSecondScheduleAppointment.setChecked(true);
			checkThirdScheduleAppointment.setChecked(true);
			checkFourthScheduleAppointment.setChecked(true);
			checkFifthScheduleAppointment.setChecked(false);

			checkFirstScheduleAppointment.setSelected(false);
			checkSecondScheduleAppointment.setSelected(false);
			checkThirdScheduleAppointment.setSelected(false);
			checkFourthScheduleAppointment.setSelected(false);
			checkFifthScheduleAppointment.setSelected(false);
		} else if (rating == 5) {
			checkFirstScheduleAppointment.setChecked(true);
			checkSecondScheduleAppointment.setChecked(true);
			checkThirdScheduleAppointment.setChecked(true);
			checkFourthScheduleAppointment.setChecked(true);
			checkFifthScheduleAppointment.setChecked(true);

			checkFirstScheduleAppointment.setSelected(false);
			checkSecondScheduleAppointment.setSelected(false);
			checkThirdScheduleAppointment.setSelected(false);
			checkFourthScheduleAppointment.setSelected(false);
			checkFifthScheduleAppointment.setSelected(false);
		} else {

			checkFirstScheduleAppointment.setChecked(false);
			checkSecondScheduleAppointment.setChecked(false);
			checkThirdScheduleAppointment.setChecked(false);
			checkFourthScheduleAppointment.setChecked(false);
			checkFifthScheduleAppointment.setChecked(false);

			checkFirstScheduleAppointment.setSelected(false);
			checkSecondScheduleAppointment.setSelected(false);
			checkThirdScheduleAppointment.setSelected(false);
			checkFourthScheduleAppointment.setSelected(false);
			checkFifthScheduleAppointment.setSelected(false);
		}
		
		// popupWindowItem3 is created further down in onCreate, but always before any tap can
		// reach this listener.
		homeVisit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindowItem3.showAsDropDown(v, -20, -30);
			}
		});
		// getLocationFromAddress must run before the extras are filled, because it stores the
		// coordinates that are sent. If there is no match, a toast is shown and no navigation
		// starts. If the address is empty, showAlert4 asks for one.
		motherLocationMap.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (etAddressSchAppointmentMother.getText().toString().length()!=0) {
					if (getLocationFromAddress(etAddressSchAppointmentMother.getText().toString()) == null) {
						Toast.makeText(ScheduleAppoinment.this, "Address not found", Toast.LENGTH_LONG).show();
						return;
					}
					entryImage = getIntent().getStringExtra("entryImage");
				Intent intent=new Intent(ScheduleAppoinment.this,MomNavigationActivity.class);
				intent.putExtra("destinationImage", entryImage);
				intent.putExtra("latitude",  latitudeForNavigation);
				intent.putExtra("longitude",   longitudeForNavigation);
				intent.putExtra("type",   homeVisit.getText().toString());
				intent.putExtra("fromsheduleAppointment",   true);
				startActivity(intent);
				}else{
					showAlert4("", "");
				}
			}
		});
		updateAddress.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Set so that returning from the address editor does not rerun GetDraftWebService
				// and overwrite what the user has typed.
				fromMessageScren=true;
				Intent intent=new Intent(ScheduleAppoinment.this,EditAddress.class);
				startActivity(intent);
			}
		});
		// The order here must match the position branches in DropdownOnItemClickListenercart.
		// Index 7 is shown as "other", but choosing it sets the label "Other" and reveals etOther.
		List<String> Listitem1 = new ArrayList<String>();
		Listitem1.add("We need help latching");
		Listitem1.add("I have nipple/breast pain");
		Listitem1.add("I'm concerned about my milk supply");
		Listitem1.add("I'm concerned about my baby's weight or growth");
		Listitem1.add("I feel down or sad");
		Listitem1.add("I need help with pumping");
		Listitem1.add("I am returning to work and need help");
		Listitem1.add("other");
		popUpContents = new String[Listitem1.size()];
		Listitem1.toArray(popUpContents);
		popupWindowItem1 = popupWindowItem_category();
		
		// Positions 0 and 1 of this list are the two branches handled by
		// DropdownOnItemClickListener.
		List<String> Listitem2 = new ArrayList<String>();
		Listitem2.add("Home visit");
		Listitem2.add("Office visit");
		
		popUpContents3 = new String[Listitem2.size()];
		Listitem2.toArray(popUpContents3);
		popupWindowItem3 = popupWindowItem();

		// The spinner offers the same two visit labels. Choosing one copies its text into
		// mainConcern, not into homeVisit.
		spinnerMainConcernValue.add("Home visit");

		spinnerMainConcernValue.add("Office visit");
		
		mainConcernSpinner = (Spinner) findViewById(R.id.mainConcernSpinner);
		mainConcernSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						mainConcern.setText(mainConcernSpinner.getItemAtPosition(position)
								.toString());
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		ArrayAdapter<String> spinAdap = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, spinnerMainConcernValue);
		spinAdap.setDropDownViewResource(android.R.layout.simple_list_item_1);
		mainConcernSpinner.setAdapter(spinAdap);
		ivBack = (ImageView) findViewById(R.id.imgBackSchedule);
		ivCall = (ImageView) findViewById(R.id.ivCall);
		backToDetailScreen = (ImageView) findViewById(R.id.backToDetailScreen);
		etOther = (EditText) findViewById(R.id.etOther);

		paymentMethod = (TextView) findViewById(R.id.paymentMethod);
		mainConcern = (TextView) findViewById(R.id.mainConcern);

		tvSchDate = (TextView) findViewById(R.id.selectDate);
		tvSchTime = (TextView) findViewById(R.id.selectTime);
		bookIt = (TextView) findViewById(R.id.bookIt);
		sendMessage = (TextView) findViewById(R.id.sendMessage);

		tvShdName = (TextView) findViewById(R.id.shdName);
		tvShdTitle = (TextView) findViewById(R.id.shdTitle);
		tvSdhDistance = (TextView) findViewById(R.id.shdDistance);
		tvShdDateTme = (TextView) findViewById(R.id.shdDate);
		tvShdAddress = (TextView) findViewById(R.id.shdAddress);
		tvSpecialization = (TextView) findViewById(R.id.shdSpecilization);
		profileImageScheduleAppointment = (ImageView) findViewById(R.id.profileImageScheduleAppointment);

		// The size is a pixel value chosen from the screen density bucket. It is written into both
		// layout params, and requestLayout applies the change to a view that is already inflated.
		int size = getImageSize();

		profileImageScheduleAppointment.getLayoutParams().height = size;
		profileImageScheduleAppointment.getLayoutParams().width = size;
		profileImageScheduleAppointment.requestLayout();
		phone = getIntent().getStringExtra("Phone");

		entryImage = getIntent().getStringExtra("entryImage");
		tvShdName.setText(getIntent().getStringExtra("FirstName"));
		tvShdTitle.setText(getIntent().getStringExtra("Title"));
		tvSdhDistance.setText(getIntent().getStringExtra("Distance")
				+ " miles away");
		tvShdAddress.setText(getIntent().getStringExtra("Location"));
		tvShdDateTme.setText(getIntent().getStringExtra("DateTime"));
		feeAmount = getIntent().getStringExtra("feeAmount");
		tvSpecialization.setText(getIntent().getStringExtra("MainService"));
		resourceId = getIntent().getStringExtra("Id_key");
		// The "feeAmount" extra must be present, because equalsIgnoreCase is called on it. A
		// non-empty value must also parse as a double. The label is "Free" only for the exact text
		// "0": for example "25" gives "$ 25/visit", "0.0" gives "$ 0.0/visit", and "" gives "$
		// unknown".
		if (!feeAmount.equalsIgnoreCase("")) {
			double feeAmountValue = Double.parseDouble(feeAmount);
			int value = (int) feeAmountValue;

			if (feeAmount.equalsIgnoreCase("0")) {
				tvListPriceShd.setText("Free");

			} else {
				tvListPriceShd.setText("$ " + feeAmount + "/visit");
			}
		} else {
			tvListPriceShd.setText("$ unknown");

		}

		String url = "http://www.consultapp.example/iosapp/" + entryImage;
		// Loads the resource image from the server's image path plus entryImage. Any load error
		// shows the list placeholder drawable instead.
		Picasso.with(this)
				.load("http://www.consultapp.example/iosapp/" + entryImage)
				.error(R.drawable.icon_place_holder_list)
				.into(profileImageScheduleAppointment);
		// An exact "0" fee maps to "2", an empty fee to "4", and anything else to "1". Book It
		// recomputes this, and only "1" leads GetSchedule into the Braintree payment step.
		if (feeAmount.equals("0")) {
			appointmentType = "2";
		} else if (feeAmount.equals("")) {
			appointmentType = "4";
		} else {
			appointmentType = "1";
		}
		tvSchDate.setOnClickListener(this);
		tvSchTime.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		ivCall.setOnClickListener(this);
		mainConcern.setOnClickListener(this);
		backToDetailScreen.setOnClickListener(this);
		paymentMethod.setOnClickListener(this);
		sendMessage.setOnClickListener(this);
		bookIt.setOnClickListener(this);
		// userId and userType are set here before onResume first runs, which matters because
		// onResume passes them to GetDraftWebService.
		userId = new SessionManager(this).getUserDetails().get("userId");
		userType = new SessionManager(this).getUserDetails().get("userType");

	}
	@Override
	protected void onResume() {
		super.onResume();
		// The "messageDone" preference is reset to false on every resume, whether or not the
		// reload runs.
		if (!fromMessageScren&&!moblileTrue) {
			new GetDraftWebService().execute(userId,userType);
		}
		PreferenceConnector.writeBoolean(ScheduleAppoinment.this, "messageDone", false);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
		case R.id.backToDetailScreen:
		// Both views share one case. GetResourceData fetches the resource and then chooses which
		// screen to open.
		case R.id.profileImageScheduleAppointment:
			new GetResourceData().execute();
			break;
		case R.id.icPlusList:
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Alert");
			alertDialog.setMessage("Coming Soon");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			});
			alertDialog.show();
			break;
		case R.id.ivChatList:
			  // Chat opens only for a fee of exactly "0". The other party is passed as resourceId
			  // with the type "resource". Any other fee shows the "book first" alert instead.
			  if (feeAmount.equals("0")) {
				  new Postuserinfo(resourceId, "resource").execute();
			  }else{
					AlertDialog alertDialog1 = new AlertDialog.Builder(this).create();
					alertDialog1.setTitle("Alert");
					alertDialog1.setMessage("You need to book an appointment first");
					alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
					alertDialog1.show();
			  }
			
			break;
		case R.id.imgBackSchedule:
			
			// When the screen was opened from a profile, it relaunches ProfileActivity with the
			// same userType and userId extras before finishing. onBackPressed repeats this logic.
			if (getIntent().getBooleanExtra("fromProfile", false)) {
				Intent profileIntent = new Intent(this, ProfileActivity.class);
				profileIntent.putExtra("fromResourceListingForPublic", true);
				profileIntent.putExtra("userType", getIntent().getStringExtra("userType"));
				profileIntent.putExtra("userId", getIntent().getStringExtra("userId"));
				startActivity(profileIntent);
				finish();
			} else {
				finish();
			}
		
			
			break;
		case R.id.ivCall:
			// ACTION_DIAL only opens the dialer with the number filled in. It places no call.
			Intent call = new Intent(android.content.Intent.ACTION_DIAL);
			call.setData(Uri.parse("tel:" + phone));
			startActivity(call);
			break;
		case R.id.mainConcern:
			popupWindowItem1.showAsDropDown(v, -20, -30);
			break;
		case R.id.selectDate:
			selectDate();
			break;
		case R.id.selectTime:
			// TimePickerFragment is a non-static inner class, so its onTimeSet writes straight
			// into this activity's tvSchTime and timeInMillisecond.
			DialogFragment newFragment = new TimePickerFragment();
			newFragment.show(getFragmentManager(), "timePicker");
			break;
		case R.id.sendMessage:
			// The date and time are converted only when the time text is non-empty. tvSchDateStr
			// keeps its previous value if the date text is empty, so the converted instant can
			// rest on an older date.
			fromMessageScren=true;
			mainConcernStr = mainConcern.getText().toString();
			if (tvSchDate.getText().toString().length() != 0) {
				tvSchDateStr = tvSchDate.getText().toString();
			}
			
			if (tvSchTime.getText().toString().length() != 0) {
				tvSchTimeStr = tvSchTime.getText().toString();
				timeReturnForConvert(dateReturnApposit(tvSchDateStr + " "
						+ tvSchTimeStr));
			}
			Intent intent = new Intent(ScheduleAppoinment.this, AddMessageScreen.class);
			intent.putExtra("Distance", getIntent().getStringExtra("Distance")
					+ " miles away");
			intent.putExtra("Location",
					getIntent().getStringExtra("Location"));
			intent.putExtra("MainService",
					getIntent().getStringExtra("MainService"));
			intent.putExtra("Title", getIntent().getStringExtra("Title"));
			intent.putExtra("DateTime",
					getIntent().getStringExtra("DateTime"));
			intent.putExtra("Phone", phone);
			intent.putExtra("FirstName",
					getIntent().getStringExtra("FirstName"));
			intent.putExtra("appointmentType", appointmentType);
			intent.putExtra("entryImage", entryImage);
			intent.putExtra("resource_id", resourceId);
			intent.putExtra("mainConcern", mainConcernStr);
			intent.putExtra("tvSchDate", tvSchDate.getText());
			intent.putExtra("tvSchTime", tvSchTime.getText());
			intent.putExtra("paymentMethod", paymentMethod.getText());
			intent.putExtra("feeAmount", feeAmount);
			intent.putExtra("email", etEmailSa.getText().toString());
			intent.putExtra("phone", etPhone.getText().toString());
			intent.putExtra("userId", userId);
			intent.putExtra("userType", userType);
			String emailSt=etEmailSa.getText().toString();
			intent.putExtra("rating", rating);
			intent.putExtra("tvSchTime", tvSchTime.getText());
			intent.putExtra("appointment_type",appointmentType);
			// Both keys carry the same epoch-millisecond string for the combined date and time.
			// currentDateInMilli is "0" if the date picker was never opened.
			intent.putExtra("timeinMilli", newSelectedTimeForSend);
			intent.putExtra("dateInMilliSec", newSelectedTimeForSend);
			intent.putExtra("currentDateInMilli", ""+millisecondsFromNow);
			intent.putExtra("visit_type", homeVisit.getText().toString());
			intent.putExtra("app_location", etAddressSchAppointmentMother.getText().toString());
			intent.putExtra("messageString", formString);
			intent.putExtra("draftMessageAvailable", draftMessageAvailable);
			intent.putExtra("mainConcernStr", mainConcernStr);
			intent.putExtra("myName", myName);
			intent.putExtra("MyBabyDOB", MyBabyDOB);
			intent.putExtra("MyBabyName", MyBabyName);
			intent.putExtra("WeekPregnancy", WeekPregnancy);
			intent.putExtra("Delivery", Delivery);
			intent.putExtra("PregnancyComplt", PregnancyComplt);

			intent.putExtra("NoOfBreastfeedAday", NoOfBreastfeedAday);
			intent.putExtra("DeliveryComplt", DeliveryComplt);
			intent.putExtra("NoOfBreastfeedAday", NoOfBreastfeedAday);
			intent.putExtra("BreastMilkBottlesIn24Hours",
					BreastMilkBottlesIn24Hours);
			intent.putExtra("BreatMiklPerBottle", BreatMiklPerBottle);
			intent.putExtra("FormulaMilkBottlesIn24Hours",
					FormulaMilkBottlesIn24Hours);
			intent.putExtra("FormulaPerBottle", FormulaPerBottle);
			intent.putExtra("NippleBreastPain", NippleBreastPain);
			intent.putExtra("FeelLike", FeelLike);
			intent.putExtra("PainScale", PainScale);
			intent
					.putExtra("PainTeatedPreviously",
							PainTeatedPreviously);
			intent.putExtra("From", From);
			intent.putExtra("YouTry", YouTry);
			intent.putExtra("NoOfTimesBabyPeesin24Hours",
					NoOfTimesBabyPeesin24Hours);
			intent.putExtra("NoOfTimesBabyPoosin24Hours",
					NoOfTimesBabyPoosin24Hours);
			intent.putExtra("ColorOfEachPoo", ColorOfEachPoo);
			intent.putExtra("ConsistencyOfEachPoo",
					ConsistencyOfEachPoo);
			intent.putExtra("BabyWeightProbleSinceBirth",
					BabyWeightProbleSinceBirth);

			intent.putExtra("AnyFurtherConcerns", AnyFurtherConcerns);

			intent.putExtra("mainConcern", main_concern);
			intent.putExtra("MinuteOnBreast", MinuteOnBreast);
			intent.putExtra("PriorBreastfeedingHelp",
					PriorBreastfeedingHelp);
			startActivity(intent);

			break;
		case R.id.bookIt:
			/** Current local time, truncated to the minute */
			Calendar time = Calendar.getInstance();
			time.setTimeZone(TimeZone.getDefault());

			// Calendar.HOUR runs 0 to 11 and AM_PM is 1 for PM. At 14:05 this builds "d/M/yyyy 2:5
			// PM". The lenient "hh:mm a" parse accepts the single digits, and a 0 hour with PM
			// reads back as 12 PM.
			int hour = time.get(Calendar.HOUR);

			int minute = time.get(Calendar.MINUTE);

			int month = time.get(Calendar.MONTH);

			int date = time.get(Calendar.DAY_OF_MONTH);

			int AmPm = time.get(Calendar.AM_PM);      

			String amPm;
			if (AmPm == 1) {
				amPm = "PM";
			} else {
				amPm = "AM";
			}
			int Year = time.get(Calendar.YEAR);
			String currentDate = date + "/" + (month + 1) + "/" + (Year) + ""
					+ " " + hour + ":" + minute + " " + amPm;
			SimpleDateFormat df2 = new SimpleDateFormat(
					"dd/MM/yyyy hh:mm a", Locale.ENGLISH);
			df2.setTimeZone(TimeZone.getDefault());
			Date date2 = null;
			try {
				date2 = df2.parse(currentDate);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			// Switching the zone after parsing changes only the logged text.
			// newCurrentTimeMilliSecond is an absolute instant and does not depend on it.
			df2.setTimeZone(TimeZone.getTimeZone("UTC"));
			String formattedDate = df2.format(date2);
			// print converted date
			Log.e("formattedDate", formattedDate);
			/** Converting the date to milliseconds */
			newCurrentTimeMilliSecond = date2.getTime();

			// "confirm" is a stored preference. GetDraftWebService sets it to true only when it
			// loads a saved request ("data") and to false when it loads contact "details". While
			// it is false, Book It only shows dialogScreen.
			if ((PreferenceConnector.readBoolean(this, "confirm", false))) {
				mainConcernStr = mainConcern.getText().toString();
				if (tvSchDate.getText().toString().length() != 0) {
					tvSchDateStr = tvSchDate.getText().toString();
				}
				if (tvSchTime.getText().toString().length() != 0) {
					tvSchTimeStr = tvSchTime.getText().toString();
					timeReturnForConvert(dateReturnApposit(tvSchDateStr + " "+ tvSchTimeStr));
				} 
				String phoneStr = etPhone.getText().toString();
				String emailStr = etEmailSa.getText().toString();
				// "Home visit" maps to "1" and "Office visit" to "2". Any other label, for example
				// the layout's initial text before a choice is made, maps to "3". The result is
				// sent as app_visit_type.
				if (homeVisit.getText().toString().equalsIgnoreCase("Home visit")) {
					type = "1";
				}else if (homeVisit.getText().toString().equalsIgnoreCase("Office visit")) {
					type = "2";
				}else{
					type="3";
				}
				if (feeAmount.equals("0")) {
					appointmentType = "2";
				} else if (feeAmount.equals("")) {
					appointmentType = "4";
				} else {
					appointmentType = "1";
				}
				// All five values must be non-empty. The comparison is strict, so a chosen time
				// equal to the current minute is rejected as past. It uses newSelectedMillisecond
				// from the last conversion that succeeded.
				if (mainConcernStr.length() != 0 && phoneStr.length() != 0
						&& emailStr.length() != 0 && tvSchDateStr.length() != 0
						&& tvSchTimeStr.length() != 0) {
					
					String isVarified = getIntent().getStringExtra("isVarified");
					if ("2".equals(isVarified)
							&& emailStr.length()==0) {
						alertDialog2();
					} else if((newSelectedMillisecond > newCurrentTimeMilliSecond)){

						new GetSchedule().execute(mainConcernStr, tvSchDateStr,
								phoneStr, emailStr, tvSchTimeStr, appointmentType);
					}else{
						showAlertForPreviousDateAcceptance("You can not book past time appointment","Message");
					}
				} else {
					alertDialog();
				}
			} else {
				dialogScreen();
			}

			break;
		}
	}

	/**
	 * Reads the 12-hour Calendar.HOUR before the zone is changed, so the later setTimeZone and
	 * setTimeInMillis do not affect the values read. updateTime writes the current time into
	 * tvSchTime before the dialog even appears.
	 */
	private void selectTime() {
		Calendar c = Calendar.getInstance();

		int hour = c.get(Calendar.HOUR);
		int minute = c.get(Calendar.MINUTE);
		c.setTimeZone(TimeZone.getTimeZone("UTC"));
		c.setTimeInMillis(System.currentTimeMillis());
		updateTime(hour, minute);

		TimePickerDialog tpd = new TimePickerDialog(ScheduleAppoinment.this,
				new OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						updateTime(hourOfDay, minute);

					}
				}, hour, minute, false);
		tpd.show();
	}

	private String format = "";

	/**
	 * Converts a 24-hour value to its AM or PM marker: 0 gives AM, 12 gives PM, and 15 gives PM.
	 * Only the format field keeps a result, because the adjusted hour is a local copy.
	 */
	public void showTime(int hour, int min) {
		if (hour == 0) {
			hour += 12;
			format = "AM";
		} else if (hour == 12) {
			format = "PM";
		} else if (hour > 12) {
			hour -= 12;
			format = "PM";
		} else {
			format = "AM";
		}
	}

	/**
	 * Turns a 24-hour pick into 12-hour text. For 15:07 the text is "3:7 PM". Parsed in UTC with
	 * no date, this gives timeInMillisecond = (15·60+7)·60000 = 54,420,000. timeReturn then pads
	 * the label to "03:07 PM".
	 */
	private void updateTime(int hourOfDay, int minute) {

		String timeSet = "";
		if (hourOfDay > 12) {
			hourOfDay -= 12;
			timeSet = "PM";
		} else if (hourOfDay == 0) {
			hourOfDay += 12;
			timeSet = "AM";
		} else if (hourOfDay == 12)
			timeSet = "PM";
		else
			timeSet = "AM";

		String time = hourOfDay + ":" + minute + " " + timeSet;

		SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
		sdfs.setTimeZone(TimeZone.getTimeZone("UTC"));
		java.util.Date dt;
		try {
			dt = sdfs.parse(time);
			timeInMillisecond = dt.getTime();
			System.out.println("Time Display: " + sdfs.format(dt));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		tvSchTime.setText(timeReturn(time));

	}

	/**
	 * Defaults to the current time in HOUR_OF_DAY and follows the device's 24-hour setting. The
	 * hour arrives as 0 to 23 either way, and onTimeSet applies the same conversion as updateTime.
	 */
	@SuppressLint("ValidFragment")
	public class TimePickerFragment extends DialogFragment implements
			TimePickerDialog.OnTimeSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current time as the default values for the picker
			final Calendar c = Calendar.getInstance();
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);

			// Create a new instance of TimePickerDialog and return it
			return new TimePickerDialog(getActivity(), this, hour, minute,
					DateFormat.is24HourFormat(getActivity()));
		}

		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			String timeSet = "";
			if (hourOfDay > 12) {
				hourOfDay -= 12;
				timeSet = "PM";
			} else if (hourOfDay == 0) {
				hourOfDay += 12;
				timeSet = "AM";
			} else if (hourOfDay == 12)
				timeSet = "PM";
			else
				timeSet = "AM";

			String time = hourOfDay + ":" + minute + " " + timeSet;

			SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
			sdfs.setTimeZone(TimeZone.getTimeZone("UTC"));
			java.util.Date dt;
			try {
				dt = sdfs.parse(time);
				timeInMillisecond = dt.getTime();
				System.out.println("Time Display: " + sdfs.format(dt));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			tvSchTime.setText(timeReturn(time));
		}
	}

	/**
	 * Preselects today's date as seen in UTC and records the current instant in
	 * millisecondsFromNow. Picked months are 0-based, so day 5 with month index 2 becomes
	 * "5/3/yyyy". That text is parsed to UTC midnight in milliseconds, and dateReturn shows it as
	 * "Mar 05,yyyy".
	 */
	private void selectDate() {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("UTC"));
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int dat = c.get(Calendar.DAY_OF_MONTH);
		c.setTimeZone(TimeZone.getTimeZone("UTC"));
		millisecondsFromNow = c.getTimeInMillis();
		DatePickerDialog dpd = new DatePickerDialog(ScheduleAppoinment.this,
				new OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						monthOfYear += 1;

						String dateStr = dayOfMonth + "/" + monthOfYear + "/"
								+ year;
						String input = dateStr;
						SimpleDateFormat format = new SimpleDateFormat(
								"dd/MM/yyyy");
						format
								.setTimeZone(TimeZone.getTimeZone("UTC"));
						Date date = null;
						try {
							date = format.parse(input);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						milliseconds = date.getTime();
						tvSchDate.setText(dateReturn(dateStr));

					}
				}, year, month, dat);

		// Setting the minimum to one second before now keeps today selectable and blocks only
		// earlier days.
		dpd.getDatePicker().setMinDate(new Date().getTime() - 1000);
		dpd.show();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes this activity, and the profile relaunch then runs
		// as well.
		super.onBackPressed();
		if (getIntent().getBooleanExtra("fromProfile", false)) {
			Intent profileIntent = new Intent(this, ProfileActivity.class);
			profileIntent.putExtra("fromResourceListingForPublic", true);
			profileIntent.putExtra("userType", getIntent().getStringExtra("userType"));
			profileIntent.putExtra("userId", getIntent().getStringExtra("userId"));
			startActivity(profileIntent);
			finish();
		} else {
			finish();
		}
	}

	/**
	 * Builds a focusable popup as wide as the screen, with height fitted to the list. Its rows
	 * come from ItemAdapter2, and taps go to DropdownOnItemClickListenercart.
	 */
	public PopupWindow popupWindowItem_category() {

		// initialize a pop up window type
		PopupWindow popupWindow = new PopupWindow(this);
		// the drop down list is a list view
		ListView listView_item = new ListView(this);
		// set our adapter and pass our pop up window contents
		listView_item.setAdapter(ItemAdapter2(popUpContents));
		// set the item click listener
		listView_item.setOnItemClickListener(new DropdownOnItemClickListenercart());
		// some other visual settings
		popupWindow.setFocusable(true);
		popupWindow.setWidth(width);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// set the listview as popup content
		popupWindow.setContentView(listView_item);
		return popupWindow;
	}

	public PopupWindow popupWindowItem() {

		// initialize a pop up window type
		PopupWindow popupWindow = new PopupWindow(this);
		// the drop down list is a list view
		ListView listView_item = new ListView(this);
		// set our adapter and pass our pop up window contents
		listView_item.setAdapter(ItemAdapter3(popUpContents3));
		// set the item click listener
		listView_item.setOnItemClickListener(new DropdownOnItemClickListener());
		// some other visual settings
		popupWindow.setFocusable(true);
		popupWindow.setWidth(width);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// set the listview as popup content
		popupWindow.setContentView(listView_item);
		return popupWindow;
	}

	/**
	 * Handles the visit-type popup. "Home visit" fills the address with mother_location and leaves
	 * it editable. "Office visit" fills it with resource_location and locks it. Other positions
	 * change nothing.
	 */
	public class DropdownOnItemClickListener implements OnItemClickListener {

		String TAG = "DropdownOnItemClickListenercart.java";

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {

			Animation fadeInAnimation = AnimationUtils.loadAnimation(v
					.getContext(), android.R.anim.fade_in);
			// The 10 ms fade gives the tapped row a brief flash before the popup closes.
			fadeInAnimation.setDuration(10);
			v.startAnimation(fadeInAnimation);

			// Dismiss the popup window
			popupWindowItem3.dismiss();
			if (position==0) {
				homeVisit.setText("Home visit");
				
				etAddressSchAppointmentMother.setText(mother_location);
				etAddressSchAppointmentMother.setEnabled(true);

			} else if (position == 1) {
				homeVisit.setText("Office visit");
				
				etAddressSchAppointmentMother.setText(resource_location);
				etAddressSchAppointmentMother.setEnabled(false);

			}

			

		}

	}

	/**
	 * Handles the concern popup. Positions 0 to 6 set the matching label and hide etOther.
	 * Position 7 sets "Other" and shows etOther for free text.
	 */
	public class DropdownOnItemClickListenercart implements OnItemClickListener {

		String TAG = "DropdownOnItemClickListenercart.java";

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {

			Animation fadeInAnimation = AnimationUtils.loadAnimation(v
					.getContext(), android.R.anim.fade_in);
			fadeInAnimation.setDuration(10);
			v.startAnimation(fadeInAnimation);

			// Dismiss the popup window
			popupWindowItem1.dismiss();

			if (position == 0) {
				mainConcern.setText("We need help latching");

				etOther.setVisibility(View.GONE);

			} else if (position == 1) {
				mainConcern.setText("I have nipple/breast pain");

				etOther.setVisibility(View.GONE);
			} else if (position == 2) {
				mainConcern.setText("I'm concerned about my milk supply");

				etOther.setVisibility(View.GONE);

			} else if (position == 3) {
				mainConcern.setText("I'm concerned about my baby's weight or growth");
				etOther.setVisibility(View.GONE);

			} else if (position == 4) {
				mainConcern.setText("I feel down or sad");
				etOther.setVisibility(View.GONE);

			} else if (position == 5) {
				mainConcern.setText("I need help with pumping");
				etOther.setVisibility(View.GONE);

			} else if (position == 6) {
				mainConcern.setText("I am returning to work and need help");
				etOther.setVisibility(View.GONE);

			} else if (position == 7) {
				mainConcern.setText("Other");
				etOther.setVisibility(View.VISIBLE);

			}

			

		}

	}

	/**
	 * Builds a new black-on-light-grey TextView for every row without reusing convertView. Text
	 * size 15 is in sp. ItemAdapter3 differs only in its wider left padding.
	 */
	private ArrayAdapter<String> ItemAdapter2(final String[] optionArray) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, optionArray) {
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				TextView listItem1 = new TextView(ScheduleAppoinment.this);
				listItem1.setText(optionArray[position]);
				listItem1.setTextSize(15);
				listItem1.setPadding(3, 0, 3, 9);
				listItem1.setTextColor(Color.parseColor("#000000"));
				listItem1.setBackgroundColor(Color.parseColor("#F2F2F2"));

				return listItem1;
			}
		};

		return adapter;

	}

	private ArrayAdapter<String> ItemAdapter3(final String[] optionArray) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, optionArray) {
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				TextView listItem1 = new TextView(ScheduleAppoinment.this);
				listItem1.setText(optionArray[position]);
				listItem1.setTextSize(15);
				listItem1.setPadding(15, 0, 3, 9);
				listItem1.setTextColor(Color.parseColor("#000000"));
				listItem1.setBackgroundColor(Color.parseColor("#F2F2F2"));

				return listItem1;
			}
		};

		return adapter;

	}

	public void onBraintreeSubmit() {
		// The client token comes from the GetSchedule response, so this must only run after that
		// response has been parsed.
		Intent intent = new Intent(this, BraintreePaymentActivity.class);
		intent.putExtra("com.braintreepayments.api.dropin.EXTRA_CLIENT_TOKEN", token);
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE) {
			// Only a successful drop-in result sends its nonce to the server. A cancelled result
			// leaves the screen as it was.
			if (resultCode == RESULT_OK) {
				String stringNonce = data
						.getStringExtra("com.braintreepayments.api.dropin.EXTRA_PAYMENT_METHOD_NONCE");
                         
				new PaymentWebservice().execute(stringNonce);
			}
		}

	}

	/**
	 * Fetches the resource by resourceId and reads the first array element. Any missing getString
	 * key raises JSONException, which is logged, and then no screen opens. A non-empty added_as
	 * opens ProfileActivity for the owner, adding the public-listing flag only when the owner is
	 * not the current user. Otherwise Resource_details1 opens. moblileTrue is set first so that
	 * onResume will not reload on return.
	 */
	class GetResourceData extends AsyncTask<String, Void, String> {
		JSONArray jsonArray;
		String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogopen();
		}

		@Override
		protected String doInBackground(String... params) {
			String Url = "http://www.consultapp.example/iosapp/android_webservices/get_resource3.php?id="
					+ resourceId;
			String json = new ServiceHandler().makeServiceCall(Url, ServiceHandler.GET);

			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialogProgress.dismiss();
			try {
				JSONArray jsonArray = new JSONArray(result);
				JSONObject jsonObject = jsonArray.optJSONObject(0);
				String is_verify = jsonObject.optString("is_verify");
				String location = jsonObject.getString("location");
				String main_service = jsonObject.getString("main_service");
				String title = jsonObject.getString("title");
				String added_as = jsonObject.optString("added_as");
				String start_day = jsonObject.getString("start_day");
				String end_day = jsonObject.getString("end_day");
				String start_time = jsonObject.getString("start_time");
				String end_time = jsonObject.getString("end_time");
				String dataToPass = "";
				if (start_day.length() != 0) {
					dataToPass = start_day + "-" + end_day + "," + start_time
							+ "-" + end_time;
				}
				String phone = jsonObject.getString("phone");
				String firstName = jsonObject.getString("first_name");
				String entry_img = jsonObject.getString("entry_img");
				String feeAmount = jsonObject.optString("fee_amount");
				String id = jsonObject.getString("id");
				String latitude = jsonObject.getString("latitude");
				String longitude = jsonObject.getString("longitude");
				String ownerId = jsonObject.optString("owner_id");
				String ownerType = jsonObject.optString("owner_type");
				double flat = Double.parseDouble(latitude);
				double flon = Double.parseDouble(longitude);
				// Uses the GPS fix taken at creation. For points one degree of latitude apart on
				// the same meridian, this gives 69.09 miles.
				String distance=String.valueOf(distance(currentLatitude, currentLongitude, flat, flon));
				String userId = new SessionManager(ScheduleAppoinment.this)
						.getUserDetails().get("userId");
				String userType = new SessionManager(ScheduleAppoinment.this)
						.getUserDetails().get("userType");
				if (added_as.length() != 0) {
					if (ownerId.equals(userId)) {
						moblileTrue=true;
					Intent startMain = new Intent(ScheduleAppoinment.this,
							ProfileActivity.class);
					startMain.putExtra("userId", ownerId);
					startMain.putExtra("userType", ownerType);
					startMain.putExtra("id_key", resourceId);
					startMain.putExtra("distance", distance);
					startActivity(startMain);
					} else {
						moblileTrue=true;
						Intent startMain = new Intent(ScheduleAppoinment.this,
								ProfileActivity.class);
						startMain.putExtra("userId", ownerId);
						startMain.putExtra("userType", ownerType);
						startMain.putExtra("id_key", resourceId);
						startMain.putExtra("distance", distance);
						startMain.putExtra("fromResourceListingForPublic", true);
						startActivity(startMain);
					}
				} else {
					moblileTrue=true;
					Intent startMain = new Intent(ScheduleAppoinment.this,
							Resource_details1.class);
					startMain.putExtra("rating", rating);
					startMain.putExtra("id_key", resourceId);
					startActivity(startMain);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}


	/*
	 * Payment Process
	 */
	private class PaymentWebservice extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogopen();
		}

		/**
		 * Sends the appointment id returned by GetSchedule together with the nonce. update_date is
		 * the current minute captured at Book It.
		 */
		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("app_id", appId));
			nameValuePairs.add(new BasicNameValuePair("payment-method-nonce",
					params[0]));
			nameValuePairs.add(new BasicNameValuePair("methodName", "getPaymentMethodNonce"));
			nameValuePairs.add(new BasicNameValuePair("update_date",""+newCurrentTimeMilliSecond));
			
			
			String json = new ServiceHandler()
					.makeServiceCall(
							"https://www.consultapp.example/iosapp/android_webservices/appointment/payment.php",
							ServiceHandler.POST, nameValuePairs);
			return json;

		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			dialogProgress.dismiss();
			try {
				JSONObject jsonObject = new JSONObject(s);
				String error = jsonObject.optString("error");

				// Success is the absence of an "error" value. It records the payment and shows
				// showAlert3. An error is ignored without any message.
				if (error.length() == 0) {
					paymentTrue=true;
					showAlert3("", "");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Every task shares this one dialog: dialogopen or Postuserinfo creates it in onPreExecute,
	 * and onPostExecute dismisses whichever one was created last.
	 */
	Dialog dialogProgress;

	/**
	 * Shown by Book It while "confirm" is false. The transparent window lets the layout's own
	 * background shape show, and OK only closes the dialog.
	 */
	public void dialogScreen() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.book_it_dialog);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		if (!dialog.isShowing()) {
			dialog.show();
			TextView book_it_ok = (TextView) dialog
					.findViewById(R.id.book_it_ok);
			book_it_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * The listener closes over the local dialog variable, which Java allows because it is never
	 * reassigned.
	 */
	private void alertDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Alert");
		alertDialog.setMessage("Please fill all field first");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();

			}
		});
		alertDialog.show();
	}
	/**
	 * Shown only when the intent's "isVarified" is "2" and the email is empty.
	 */
	private void alertDialog2() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("We're sorry");
		alertDialog.setMessage("Resource is not set up yet to accept consults");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();

			}
		});
		alertDialog.show();
	}

	public void dialogopen() {

		// A full-screen translucent dialog that cannot be cancelled, so the back key cannot close
		// it. Only the task's onPostExecute dismisses it.
		dialogProgress = new Dialog(this, android.R.style.Theme_Translucent);
		dialogProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogProgress.setContentView(R.layout.custom_progress);
		dialogProgress.setCancelable(false);
		dialogProgress.show();
	}

	private class GetSchedule extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogopen();
		}

		@Override
		protected String doInBackground(String... params) {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs
					.add(new BasicNameValuePair("resource_id", resourceId));

			nameValuePairs.add(new BasicNameValuePair("user_id", new SessionManager(
					ScheduleAppoinment.this).getUserDetails().get("userId")));
			nameValuePairs.add(new BasicNameValuePair("user_type", new SessionManager(
					ScheduleAppoinment.this).getUserDetails().get("userType")));
			// Both fields carry the same combined epoch-millisecond instant from
			// timeReturnForConvert, not separate date and time parts.
			nameValuePairs.add(new BasicNameValuePair("consult_date",
					"" + newSelectedMillisecond));
			nameValuePairs.add(new BasicNameValuePair("consult_time",
					"" + newSelectedMillisecond));
			nameValuePairs.add(new BasicNameValuePair("phone", params[2]));
			nameValuePairs.add(new BasicNameValuePair("main_concern",
					params[0]));
			nameValuePairs.add(new BasicNameValuePair("email", params[3]));
			// Both form values come from shared preferences under "messageArray" and
			// "messageString", and default to empty strings.
			nameValuePairs.add(new BasicNameValuePair("form_array",
					PreferenceConnector.readString(ScheduleAppoinment.this, "messageArray", "")));
			nameValuePairs.add(new BasicNameValuePair("form_string", 
					PreferenceConnector.readString(ScheduleAppoinment.this, "messageString", "")));
			nameValuePairs.add(new BasicNameValuePair("payment_method", ""));
			nameValuePairs.add(new BasicNameValuePair("methodName",
					"insertAppointment"));
			nameValuePairs.add(new BasicNameValuePair("appointment_type",params[5]));
			nameValuePairs.add(new BasicNameValuePair("create_date",""+newCurrentTimeMilliSecond));
			// The device's default zone id, for example "Europe/London", goes with the epoch
			// values.
			nameValuePairs.add(new BasicNameValuePair("user_timezone",TimeZone.getDefault().getID()));
			nameValuePairs.add(new BasicNameValuePair("app_visit_type",type));
			nameValuePairs.add(new BasicNameValuePair("app_location",etAddressSchAppointmentMother.getText().toString()));


			String json = new ServiceHandler()
					.makeServiceCall(
							"https://www.consultapp.example/iosapp/android_webservices/appointment/add_appointment.php",
							ServiceHandler.POST, nameValuePairs);
			return json;

		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			dialogProgress.dismiss();
			
			// The analytics event is sent before the response is checked, so it fires for failed
			// requests too.
			tracker.setScreenName("Schedule Appointment");
			tracker.send(new HitBuilders.EventBuilder()
					.setCategory("Schedule Appointment Screen- Book it")
					.setAction("click")
					.setLabel("Completed Consult Request")
					.build());
			
			try {
				JSONObject jsonObject = new JSONObject(s);
				String error = jsonObject.optString("error");
				// A non-empty error is shown as a toast and stops here. Otherwise the "data"
				// object supplies the Braintree token and the appointment id. Type "1" then goes
				// to payment, and every other type opens MyAppoinmentScreen and closes this
				// screen. Any exception, such as a missing "data" key, is only logged.
				if (error.length() != 0) {
					Toast.makeText(ScheduleAppoinment.this, error, Toast.LENGTH_LONG).show();
					return;
				}

				JSONObject jsonObjectdata = jsonObject.getJSONObject("data");
				token = jsonObjectdata.optString("clientToken");
				appId = jsonObjectdata.optString("app_id");
				if (appointmentType.equals("1")) {
					onBraintreeSubmit();
				} else {

					Intent intent = new Intent(ScheduleAppoinment.this,
							MyAppoinmentScreen.class);
					startActivity(intent);
					finish();

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Parses the text as local time, then measures the Joda duration to now and returns the
	 * coarsest fitting unit. For example, 90 minutes ago gives 5400 seconds and 90 minutes, both
	 * too large, so the result is "1 hours". Forty-five days ago gives "1 months". A future time
	 * gives negative seconds and "just now".
	 */
	public static String commentTime(String create_date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = formatter.parse(create_date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String dateString = formatter.format(date);

		DateTime now = new DateTime();

		now = DateTime.now();
		DateTimeFormatter format = DateTimeFormat
				.forPattern("yyyy-MM-dd HH:mm:ss");
		DateTime dt = format.parseDateTime(dateString);

		Duration duration = new Duration(dt, now);

		Hours hour = duration.toStandardHours();
		Minutes min = duration.toStandardMinutes();
		Days day = duration.toStandardDays();
		Seconds second = duration.toStandardSeconds();
		int months = Months.monthsBetween(dt, now).getMonths();
		int hour1 = hour.getHours();
		int min1 = min.getMinutes();
		int days1 = day.getDays();
		int second1 = second.getSeconds();

		String commentresult;
		if (second1 < 0) {
			commentresult = "just now";
		} else if (second1 < 60) {
			commentresult = second1 + " secs";
		} else if (min1 < 60) {
			commentresult = min1 + " mins";
		} else if (hour1 < 24) {
			commentresult = hour1 + " hours";
		} else if (months == 0) {
			commentresult = days1 + " days";
		} else {
			commentresult = months + " months";
		}

		return commentresult;
	}

	/**
	 * Posts the user, user type and resource for a saved entry. A response without an error shows
	 * the intro popup and then one of two prefills. "Entry is present", when no payment has been
	 * made yet, offers to wait or cancel the earlier request.
	 */
	private class GetDraftWebService extends
			AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogopen();
		}

		@Override
		protected String doInBackground(String... params) {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("user_id", params[0]));
			nameValuePairs.add(new BasicNameValuePair("resource_id",
					resourceId));
			nameValuePairs.add(new BasicNameValuePair("methodName",
					"showSavedEntry"));
			nameValuePairs.add(new BasicNameValuePair("user_type", params[1]));
			String json = new ServiceHandler()
					.makeServiceCall(
							"https://www.consultapp.example/iosapp/android_webservices/appointment/add_appointment.php",
							ServiceHandler.POST, nameValuePairs);
			return json;

		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			dialogProgress.dismiss();
			try {
				JSONObject jsonObject = new JSONObject(s);
				String stringError = jsonObject.optString("error");

				if (stringError.length() == 0) {
					dialogScreenNew();
					JSONArray jsonArray=jsonObject.optJSONArray("details");
					// A non-empty "details" array carries only contact and location data. It sets
					// confirm to false, which blocks Book It, and leaves the date, time and
					// concern empty.
					if (jsonArray.length()!=0) {
						JSONObject jsonObject1=jsonArray.optJSONObject(0);
						String email=jsonObject1.optString("email");
						String phone=jsonObject1.optString("phone");
						myName = jsonObject1.optString("latchname");
						MyBabyName =jsonObject1.optString("baby_name");
						MyBabyDOB =jsonObject1.optString("baby_dob");
						// The baby's date of birth is turned into an age label by commentTime, for
						// example "12 days".
						if (MyBabyDOB.length()!=0) {
							MyBabyDOB =commentTime(MyBabyDOB+" 00:00:00");
						}
						resource_location =jsonObject1.optString("resource_location");
						mother_location =jsonObject1.optString("mother_location");
						PreferenceConnector.writeBoolean(ScheduleAppoinment.this, "confirm", false);
						String visit_type=jsonObject1.optString("visit_type");
						// "1" selects a home visit with the mother's editable address. "2", and
						// any other value, select an office visit with the resource's address
						// locked.
						if (visit_type.equals("1")) {
							etAddressSchAppointmentMother.setText(mother_location);
							homeVisit.setText("Home visit");
							etAddressSchAppointmentMother.setEnabled(true);
						}else if (visit_type.equals("2")) {
							etAddressSchAppointmentMother.setText(resource_location);
							etAddressSchAppointmentMother.setEnabled(false);
							homeVisit.setText("Office visit");
						}else{
							etAddressSchAppointmentMother.setText(resource_location);
							homeVisit.setText("Office visit");
							etAddressSchAppointmentMother.setEnabled(false);
						}
						etEmailSa.setTextColor(Color.parseColor("#000000"));
						etEmailSa.setText(email);
						etPhone.setText(phone);
					}else{
					// When "details" is empty, the first element of "data" is a saved request.
					// Loading it sets confirm to true, so Book It is allowed, and
					// draftMessageAvailable goes to the message screen.
					JSONArray jsonArray1=jsonObject.optJSONArray("data");
					JSONObject jsonObjectData = jsonArray1.optJSONObject(0);
					String phoneData = jsonObjectData.optString("phone");
					String emailData =jsonObjectData.optString("email");
					String consultDate =jsonObjectData.optString("consult_date");
					formString =jsonObjectData.optString("form_string");
					main_concern =jsonObjectData.optString("main_concern");
					draftMessageAvailable = true;
					PreferenceConnector.writeBoolean(ScheduleAppoinment.this, "confirm", true);
					if (main_concern.length()!=0) {
						mainConcern.setText(main_concern);
					}

					JSONArray jsonArrayMsg1 = jsonObjectData.optJSONArray("form_array");
					JSONObject jsonObjectMsg=jsonArrayMsg1.optJSONObject(0);
					myName = jsonObjectMsg.optString("MyName");
					MyBabyDOB = jsonObjectMsg.optString("MyBabyDOB");
					MyBabyName = jsonObjectMsg.optString("MyBabyName");
					WeekPregnancy = jsonObjectMsg.optString("WeekPregnancy");
					Delivery = jsonObjectMsg.optString("Delivery");
					PregnancyComplt = jsonObjectMsg.optString("PregnancyComplt");
					DeliveryComplt = jsonObjectMsg.optString("DeliveryComplt");
					NoOfBreastfeedAday = jsonObjectMsg.optString("NoOfBreastfeedAday");
					BreastMilkBottlesIn24Hours = jsonObjectMsg.optString("BreastMilkBottlesIn24Hours");
					BreatMiklPerBottle = jsonObjectMsg.optString("BreatMiklPerBottle");
					MinuteOnBreast = jsonObjectMsg.optString("MinuteOnBreast");
					PriorBreastfeedingHelp = jsonObjectMsg.optString("PriorBreastfeedingHelp");
					FormulaMilkBottlesIn24Hours = jsonObjectMsg.optString("FormulaMilkBottlesIn24Hours");
					FormulaPerBottle = jsonObjectMsg.optString("FormulaPerBottle");
					// The server key contains a slash, unlike the field name.
					NippleBreastPain = jsonObjectMsg.optString("Nipple/BreastPain");
					FeelLike = jsonObjectMsg.optString("FeelLike");
					PainScale = jsonObjectMsg.optString("PainScale");
					PainTeatedPreviously = jsonObjectMsg.optString("PainTeatedPreviously");
					From = jsonObjectMsg.optString("From");
					YouTry = jsonObjectMsg.optString("YouTry");
					NoOfTimesBabyPeesin24Hours = jsonObjectMsg.optString("NoOfTimesBabyPeesin24Hours");
					NoOfTimesBabyPoosin24Hours = jsonObjectMsg.optString("NoOfTimesBabyPoosin24Hours");
					ColorOfEachPoo = jsonObjectMsg.optString("ColorOfEachPoo");
					ConsistencyOfEachPoo = jsonObjectMsg.optString("ConsistencyOfEachPoo");
					BabyWeightProbleSinceBirth = jsonObjectMsg.optString("BabyWeightProbleSinceBirth");
					AnyFurtherConcerns = jsonObjectMsg.optString("AnyFurtherConcerns");

					// convert the saved date and time from UTC to the local time zone

					if (consultDate.length()!=0) {
						// the saved day is the UTC day of the saved time, so both are read together
						String input =jsonObjectData.optString("consult_date") + " " + jsonObjectData.optString("consult_time");
						// A saved time of 11:30 PM UTC shows the same day at UTC-5 (6:30 PM) but
						// the next day at UTC+2 (1:30 AM). That is why the date is formatted from
						// the full instant.
						SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
						df.setTimeZone(TimeZone.getTimeZone("UTC"));
						Date date = df.parse(input);
						df.applyPattern("MMM dd, yyyy");
						df.setTimeZone(TimeZone.getDefault());
						String formattedDate = df.format(date);
						tvSchDate.setText(formattedDate);
					}

					String consultTime =jsonObjectData.optString("consult_time");
					if (consultTime.length()!=0) {
						String input =jsonObjectData.optString("consult_time");
						// The time alone is parsed in UTC and re-rendered in the device zone. For
						// example, "11:30 PM" becomes "01:30 AM" at UTC+2.
						SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
						df.setTimeZone(TimeZone.getTimeZone("UTC"));
						Date date = df.parse(input);
						df.setTimeZone(TimeZone.getDefault());
						String formattedDate = df.format(date);

						tvSchTime.setText(formattedDate);
					}
					
					resource_location =jsonObjectData.optString("resource_location");
					mother_location =jsonObjectData.optString("mother_location");
					String visit_type=jsonObjectData.optString("app_visit_type");
					// Here "2" means office and any other value means home. Unlike the details
					// branch, this branch does not change whether the address field can be edited.
					if (visit_type.equals("1")) {
						etAddressSchAppointmentMother.setText(mother_location);
						homeVisit.setText("Home visit");
					}else if (visit_type.equals("2")) {
						etAddressSchAppointmentMother.setText(resource_location);
						homeVisit.setText("Office visit");
					}else{
						etAddressSchAppointmentMother.setText(mother_location);
						homeVisit.setText("Home visit");
					}
					etEmailSa.setText(emailData);
					etEmailSa.setTextColor(Color.parseColor("#000000"));
					etPhone.setText(phoneData);
					appointmentTypeForDraftSave = jsonObjectData.optString("appointment_type");
					}

				}else if (stringError.equalsIgnoreCase("Entry is present")&& !paymentTrue) {
					String ds = "We're still waiting for "
							+ getIntent().getStringExtra("Title")
							+ " to respond to your last appointment request. To avoid confusion, please wait until "
							+ getIntent().getStringExtra("Title")
							+ " responds before booking another consult with this professional. If you want to suggest a different date & time you can cancel your previous request with "
							+ getIntent().getStringExtra("Title")
							+ " and schedule a new appointment";
					showAlert2(ds, "We're sorry");
					dialogScreenNew();

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}  catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The intro popup hides its top heading, replaces the body text and button label, and closes
	 * on the button.
	 */
	public void dialogScreenNew() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.homescreen_pop_up);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		if (!dialog.isShowing()) {
			dialog.show();

			TextView headingNewPopUp = (TextView) dialog
					.findViewById(R.id.headingNewPopUp);

			TextView tvGotItNew = (TextView) dialog
					.findViewById(R.id.tvGotItNew);
			tvGotItNew.setText("OK");
			TextView headingNewPopUpFirst = (TextView) dialog
					.findViewById(R.id.headingNewPopUpFirst);
			headingNewPopUpFirst
					.setText("Great thinking! Getting help early makes a huge difference. Enter the needed info below including sending a detailed message.\\nWhen you click ''BOOK IT'' you'll be directed to a secure page to enter payment information. Although it will say ''Pay'', no money...  will be escrowed or transferred until you are completely satisfied with the price and other terms of the consult. Money will only be paid to the professional once the consult is completed.");
			headingNewPopUp.setVisibility(

			View.GONE);
			tvGotItNew.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					dialog.dismiss();

				}
			});
		}
	}

	/**
	 * Non-cancelable. Its OK button reruns GetDraftWebService, so the form reloads after a prior
	 * request has been cancelled.
	 */
	private AlertDialog showAlert(String message, String title) {
		AlertDialog dialog;
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder
					.setMessage(message)
					.setTitle(title)
					.setCancelable(false)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
									new GetDraftWebService().execute(userId,userType);

								}
							});
			dialog = builder.create();
			dialog.show();

		} catch (Exception e) {
			dialog = null;
		}
		return dialog;
	}

	/**
	 * Posts cancelOldRequests for this user and resource. On success, showAlert reports it and
	 * triggers the reload.
	 */
	private class CancelAppointment extends
			AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogopen();
		}

		@Override
		protected String doInBackground(String... params) {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("resource_id",
					resourceId));
			nameValuePairs.add(new BasicNameValuePair("user_id", new SessionManager(
					ScheduleAppoinment.this).getUserDetails().get("userId")));
			nameValuePairs.add(new BasicNameValuePair("user_type", new SessionManager(
					ScheduleAppoinment.this).getUserDetails().get("userType")));
			nameValuePairs.add(new BasicNameValuePair("methodName",
					"cancelOldRequests"));

			String json = new ServiceHandler()
					.makeServiceCall(
							"https://www.consultapp.example/iosapp/android_webservices/appointment/add_appointment.php",
							ServiceHandler.POST, nameValuePairs);
			return json;

		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			dialogProgress.dismiss();
			try {
				JSONObject jsonObject = new JSONObject(s);
				String stringError = jsonObject.optString("error");

				if (stringError.length() == 0) {
					showAlert(
							"You can schedule an appointment now",
							"Success");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private AlertDialog showAlert2(String message, String title) {
		AlertDialog dialog;
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder
			.setMessage(message)
			.setTitle(title)
			.setCancelable(false)
			.setPositiveButton("Ok I'll wait",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int id) {
					dialog.dismiss();
					finish();

				}
			});

			builder
			.setMessage(message)
			.setTitle(title)
			.setCancelable(false)
			.setNegativeButton("Cancel my prior request",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int id) {
					dialog.dismiss();
					new CancelAppointment().execute();


				}
			});
			dialog = builder.create();
			dialog.show();

		} catch (Exception e) {
			dialog = null;
		}
		return dialog;
	}

	/**
	 * Lenient parsing accepts single digits, so "5/3/yyyy" becomes "Mar 05,yyyy". Month names
	 * follow the default locale.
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
		SimpleDateFormat format1 = new SimpleDateFormat("MMM dd,yyyy");
		String date = format1.format(newDate);
		return date;
	}

	/**
	 * Ignores both arguments and always shows the fixed thank-you text. OK stores appId and two
	 * flags in preferences, opens MyAppointmentDetail for the new appointment, and closes this
	 * screen.
	 */
	private AlertDialog showAlert3(String message, String title) {
		AlertDialog dialog;
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder
					.setMessage("Appointment request has been sent.\nNote: Requesting a visit does not guarantee the other party will accept. Please be patient and consider asking multiple professionals if needed. You won't be charged until your consult is complete.")
					.setTitle("Thank you")
					.setCancelable(false)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									PreferenceConnector.writeString(ScheduleAppoinment.this, "appId",
											appId);
									PreferenceConnector.writeBoolean(ScheduleAppoinment.this, "sent",
											true);
									PreferenceConnector.writeBoolean(ScheduleAppoinment.this,
											"fromNotificationToDetailScreen", true);
									
									Intent intentAppoinment=new Intent(ScheduleAppoinment.this,MyAppointmentDetail.class);
									intentAppoinment.putExtra("appId",appId);
									intentAppoinment.putExtra("name",tvShdName.getText().toString());
									intentAppoinment.putExtra("lastName","");
									intentAppoinment.putExtra("imageUrl", entryImage);
									intentAppoinment.putExtra("feeAmount", feeAmount);
									intentAppoinment.putExtra("sent", true);
									
									
									startActivity(intentAppoinment);
									finish();

								}
							});
			dialog = builder.create();
			dialog.show();

		} catch (Exception e) {
			dialog = null;
		}
		return dialog;
	}

	/**
	 * Parses and formats with the same pattern and zone, so only the padding changes: "3:7 PM"
	 * becomes "03:07 PM".
	 */
	private String timeReturn(String userDobMom) {
		String strCurrentDate = userDobMom;
		SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
		Date newDate = null;
		try {

			newDate = format.parse(strCurrentDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat format1 = new SimpleDateFormat("hh:mm a");
		String date = format1.format(newDate);
		return date;
	}

	/**
	 * Reads the text as device-local time and stores the instant in newSelectedMillisecond and
	 * newSelectedTimeForSend. For example, "05/03/yyyy 06:30 PM" at UTC-5 becomes 11:30 PM UTC.
	 * The returned UTC text is only logged by callers. If parsing fails, both fields keep their
	 * old values and the input is returned.
	 */
	private String timeReturnForConvert(String userDobMom) {
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
		df.setTimeZone(TimeZone.getDefault());
		Date date = null;
		try {
		date = df.parse(userDobMom);
		}catch (ParseException e) {
			e.printStackTrace();
		}
		if (date == null) return userDobMom;
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		String formattedDate = df.format(date);
		// print converted date
		Log.e("formattedDate", formattedDate);

		newSelectedMillisecond = date.getTime();
		newSelectedTimeForSend = "" + newSelectedMillisecond;

		return formattedDate;
	}

	/**
	 * Converts the displayed "Mar 05,yyyy 03:07 PM" into "05/03/yyyy 03:07 PM" for
	 * timeReturnForConvert. If parsing fails, the raw input is passed on unchanged.
	 */
	private String dateReturnApposit(String userDobMom) {
		String strCurrentDate = userDobMom;
		SimpleDateFormat format = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
		Date newDate = null;
		try {

			newDate = format.parse(strCurrentDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (newDate == null) return strCurrentDate;
		SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
		String date = format1.format(newDate);
		return date;
	}
	/**
	 * Ignores its arguments. The empty OK listener is enough, because an AlertDialog button closes
	 * the dialog by itself.
	 */
	private AlertDialog showAlert4(String message, String title) {
		AlertDialog dialog;
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder
					.setMessage("Please fill address first")
					.setTitle("Message")
					.setCancelable(false)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
								}
							});
			dialog = builder.create();
			dialog.show();

		} catch (Exception e) {
			dialog = null;
		}
		return dialog;
	}
	
	
	/**
	 * Uses the first of up to five geocoder matches. It returns "" after storing that match's
	 * coordinates, and null when there is no match or an IOException occurs. Callers test only for
	 * null.
	 */
	public String getLocationFromAddress(String strAddress) {

		Geocoder coder = new Geocoder(this);
		List<Address> address;
		try {
			address = coder.getFromLocationName(strAddress, 5);
			if (address == null || address.isEmpty()) {
				return null;
			}
			Address location = address.get(0);
			latitudeForNavigation = location.getLatitude();
			longitudeForNavigation = location.getLongitude();

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return "";
	}

	/**
	 * The login ids come from the "LOGIN_USERID" and "LOGIN_USERTYPE" preferences, not from
	 * SessionManager. Any failure while fetching or parsing "id" is swallowed, so onPostExecute
	 * then uses whatever js_id1 and js_id already held.
	 */
	class Postuserinfo extends AsyncTask<Void, String, String>{
		String idother_user,other_usertype;
		
		public Postuserinfo(String idother,String usertype)
		{
			idother_user =idother;
			other_usertype=usertype;
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
            
			dialogProgress = new Dialog(ScheduleAppoinment.this, android.R.style.Theme_Translucent);
			dialogProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogProgress.setContentView(R.layout.custom_progress);
			dialogProgress.setCancelable(false);
			dialogProgress.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				String loginuserid = PreferenceConnector.readString(ScheduleAppoinment.this, "LOGIN_USERID", "");
				String loginuser_type = PreferenceConnector.readString(ScheduleAppoinment.this, "LOGIN_USERTYPE", "");

				String url="http://www.consultapp.example/iosapp/android_webservices/addlatchChatConversation.php?user1type="+loginuser_type+"&user1id="+loginuserid+"&user2type="+other_usertype+"&user2id="+idother_user;
				           
				Log.e("url message ", "" + url);
				String jsonStr = new JsonParserMy().makeServiceCall(url, ServiceHandler.GET);
				JSONObject json = new JSONObject(jsonStr);
				js_id1 = json.getString("id");
				js_id = Long.parseLong(js_id1);
			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			dialogProgress.dismiss();
			try {

				// Asks ChatApiManager for the conversation by its text id, then opens the chat
				// screen with the numeric id.
				ChatApiManager manager = new ChatApiManager(ScheduleAppoinment.this);

				manager.getOneOnOneConversation(js_id1);
				Intent intent = new Intent(ScheduleAppoinment.this, ChatOneOnOneActivity.class);
				intent.putExtra("discussionID", js_id);
				startActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Maps the density bucket to a pixel edge, for example xhdpi to 130. Densities not listed,
	 * such as tvdpi, keep the default of 100.
	 */
	private int getImageSize(){

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int density = displayMetrics.densityDpi;
		Log.e("density", ""+density);
		int size=100;

		switch (density)
		{
		case DisplayMetrics.DENSITY_LOW:
			size=40;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			size=40;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			size=60;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			size=130;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			size=160;
			break;
		case DisplayMetrics.DENSITY_XXXHIGH:
			size=200;
			break;
		}
		return size;
	}
	/**
	 * Uses the spherical law of cosines. acos gives the central angle, which is converted to
	 * degrees, then multiplied by 60 to get nautical miles and by 1.1515 to get statute miles.
	 * Formatting with Locale.US keeps a "." decimal point, so parseDouble can read the two-decimal
	 * result back.
	 */
	private double distance(double lat1, double lon1, double lat2, double lon2) {

		double theta = lon1 - lon2;
		double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
				+ Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
				* Math.cos(deg2rad(theta));
		dist = Math.acos(dist);
		dist = rad2deg(dist);
		dist = dist * 60 * 1.1515;
		// round to two decimals
		String sfds = String.format(Locale.US, "%.2f", dist).toString();
		double sdf = Double.parseDouble(sfds);

		return sdf;
	}

	private double deg2rad(double deg) {
		return (deg * Math.PI / 180.0);
	}

	private double rad2deg(double rad) {
		return (rad * 180.0 / Math.PI);
	}
	
	/**
	 * A plain non-cancelable alert whose OK only closes it. Book It uses it to reject past times.
	 */
	private AlertDialog showAlertForPreviousDateAcceptance(String message, String title) {
		AlertDialog dialog;
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder
					.setMessage(message)
					.setTitle(title)
					.setCancelable(false)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});
			dialog = builder.create();
			dialog.show();

		} catch (Exception e) {
			dialog = null;
		}
		return dialog;
	}
	
}
