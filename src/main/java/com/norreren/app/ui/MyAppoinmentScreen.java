/*
 * Shows the logged-in user's appointments in a list, fetched from a backend script over POST and
 * grouped by status. Two tab-like buttons choose between appointments the user sent and
 * appointments the user received. That choice is held in the sent flag, which onResume also reads,
 * so returning to the screen reloads the same tab; accounts whose type is not "user" are switched
 * to the received tab. Each load runs GetAppointMntWebService: onPreExecute resets the per-group
 * flags and lists and opens a progress overlay, doInBackground posts id, user_type and methodName,
 * and onPostExecute parses the JSON, converts UTC times to the device zone with dateReturn and
 * timeReturn, and sets a new list adapter. The launching intent's showpopup and fromProfile extras
 * control the intro pop-up and where back navigation goes.
 */
package com.norreren.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norreren.app.R;
import com.norreren.app.managers.ServiceHandler;
import com.norreren.app.managers.SessionManager;
import com.norreren.app.models.MyAppointmentModel;
import com.norreren.app.ui.adapters.MyAppointMentAdapter;
import com.norreren.app.utils.Dialogs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAppoinmentScreen extends Activity {
	Activity activity;
	ImageView imgBackMyAppointment;
	ListView lvMyAppointment;
	String userId, userType, methodName;
	Dialog dialog;
	TextView orderListBtn, profileBtn;
	/**
	 * Group lists, replaced with new empty lists by onPreExecute on every load so entries never
	 * pile up across loads; onPostExecute fills one list per status group and then concatenates
	 * them into myAppointmentList in a fixed order.
	 */
	private ArrayList<MyAppointmentModel> myAppointmentList, myAppointmentListCompleted, myAppointmentListCancel, myAppointmentListUpcoming, myAppointmentListDraftSaved,
			myAppointmentConfirmed, myAppointmentListPending;
	/**
	 * Working values that onPostExecute overwrites for each JSON entry before copying them into
	 * that entry's model, so after a load they hold the last entry's values.
	 */
	String appointmentDate, appointmentTime, compareDate,averageRating;
	/**
	 * sent selects the tab: true loads "showAppointmentSent" and false loads
	 * "showAppointmentRecieved". It also decides whether the phone shown comes from
	 * details.r_phone. It starts true, so the first onResume loads the sent tab for "user"
	 * accounts.
	 */
	boolean sent = true, receive = false, fromEmail = false;
	/**
	 * One flag per status group. Each stays true until that group's first appointment is seen, so
	 * only that entry gets setShow(true). onPreExecute sets them back to true before every load.
	 */
	boolean zero = true, one = true, two = true, three = true, four = true, five = true, six = true, seven = true, eight = true;
	String userIdForPublic,userTypeForPublic,rPhone="";
	/**
	 * These are updated only when an entry has a non-empty latitude, so an entry without one keeps
	 * the coordinates of the previous entry in the same load.
	 */
	double lat, longi;
	/**
	 * avg_rating rounded to the nearest whole number, with .5 rounding up: "3.5" gives 4, "2.4"
	 * gives 2, and an empty string gives 0.
	 */
	int ratingValue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appoinment_screen);
		// The extra defaults to true, so the intro pop-up appears unless the caller passes
		// showpopup=false.
		if(getIntent().getBooleanExtra("showpopup", true))
			{
			dialogScreenNew();
			}

		imgBackMyAppointment = (ImageView) findViewById(R.id.imgBackMyAppointment);
		imgBackMyAppointment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns to ProfileActivity when the screen was opened from the profile.
				// Otherwise it goes to LandPageActivity with CLEAR_TOP, which closes activities
				// stacked above an existing instance of it.
				if(getIntent().getBooleanExtra("fromProfile", false)){
					Intent in = new Intent(MyAppoinmentScreen.this,ProfileActivity.class);
					startActivity(in);
					finish();
				}
				else{
				Intent in = new Intent(MyAppoinmentScreen.this,LandPageActivity.class);
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
				finish();}

			}
		});
		lvMyAppointment = (ListView) findViewById(R.id.lvMyAppointment);
		profileBtn = (TextView) findViewById(R.id.myAccountBtn);
		orderListBtn = (TextView) findViewById(R.id.orderListBtn);
		// The initial styling marks the sent tab as selected, which matches sent starting as true.
		orderListBtn.setBackgroundResource(R.drawable.rounded_cornersnew);
		profileBtn.setBackgroundResource(R.drawable.rounded_corners2);
		orderListBtn.setTextColor(Color.WHITE);
		profileBtn.setTextColor(Color.parseColor("#3AC1E2"));

		orderListBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches to the sent tab, restyles both buttons and reloads. The session is read
				// on every click, so a user who is logged out gets the not-logged-in dialog and no
				// request is made.
				sent = true;
				receive = false;
				orderListBtn.setBackgroundResource(R.drawable.rounded_cornersnew);
				profileBtn.setBackgroundResource(R.drawable.rounded_corners2);
				orderListBtn.setTextColor(Color.WHITE);
				profileBtn.setTextColor(Color.parseColor("#3AC1E2"));
				if (new SessionManager(MyAppoinmentScreen.this).isLoggedIn()) {
					userId = new SessionManager(MyAppoinmentScreen.this).getUserDetails().get("userId");
					userType = new SessionManager(MyAppoinmentScreen.this).getUserDetails().get("userType");
					methodName = "showAppointmentSent";
					new GetAppointMntWebService().execute(userId, userType, methodName);
				} else {
					Dialogs.getInstance().simpleNotLoggedIn(MyAppoinmentScreen.this);
				}

			}
		});
		profileBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirrors the sent tab handler, but sets sent to false so the model flags and the
				// phone source follow the received tab.
				sent = false;
				receive = true;
				orderListBtn.setBackgroundResource(R.drawable.rounded_corner4);
				profileBtn.setBackgroundResource(R.drawable.rounded_corner3);
				profileBtn.setTextColor(Color.WHITE);
				orderListBtn.setTextColor(Color.parseColor("#3AC1E2"));
				if (new SessionManager(MyAppoinmentScreen.this).isLoggedIn()) {
					userId = new SessionManager(MyAppoinmentScreen.this).getUserDetails().get("userId");
					userType = new SessionManager(MyAppoinmentScreen.this).getUserDetails().get("userType");
					methodName = "showAppointmentRecieved";
					new GetAppointMntWebService().execute(userId, userType, methodName);
				} else {
					Dialogs.getInstance().simpleNotLoggedIn(MyAppoinmentScreen.this);
				}
				
			}

		});
	}

	/**
	 * Shows a full-screen translucent progress overlay that cannot be cancelled.
	 */
	public void dialogopen() {
		// The translucent theme keeps the screen visible behind the spinner, and because the
		// overlay cannot be cancelled, input is blocked until onPostExecute dismisses this same
		// dialog field.
		dialog = new Dialog(MyAppoinmentScreen.this, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_progress);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Takes its parameters in the order userId, userType, methodName. Every tab click and every
	 * onResume starts a new instance.
	 */
	class GetAppointMntWebService extends AsyncTask<String, Void, String> {
		String url;
		JSONArray jsonArray;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			zero = true;
			one = true;
			two = true;
			three = true;
			four = true;
			five = true;
			six = true;
			seven = true;
			eight = true;
			myAppointmentList = new ArrayList<MyAppointmentModel>();
			myAppointmentListCompleted = new ArrayList<MyAppointmentModel>();
			myAppointmentListCancel = new ArrayList<MyAppointmentModel>();
			myAppointmentListUpcoming = new ArrayList<MyAppointmentModel>();
			myAppointmentListDraftSaved = new ArrayList<MyAppointmentModel>();
			myAppointmentConfirmed = new ArrayList<MyAppointmentModel>();
			myAppointmentListPending = new ArrayList<MyAppointmentModel>();
			// Opened on the UI thread before the network call begins.
			dialogopen();

		}

		@Override
		protected String doInBackground(String... params) {

			// Runs off the main thread. The three parameters become the form fields id, user_type
			// and methodName, and the raw response text from ServiceHandler is handed on to
			// onPostExecute.
			ServiceHandler jsonParser = new ServiceHandler();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("id", params[0]));
			nameValuePairs.add(new BasicNameValuePair("user_type", params[1]));
			nameValuePairs.add(new BasicNameValuePair("methodName", params[2]));
			String json = jsonParser
					.makeServiceCall(
							"https://www.app-backend.example/iosapp/android_webservices/appointment/add_appointment.php",
							ServiceHandler.POST, nameValuePairs);

			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The overlay is dismissed before parsing, so it closes even when parsing then throws.
			dialog.dismiss();

			try {

				// A JSONException from here or from getJSONObject below, or a ParseException from
				// the date parsing, jumps to the catches and skips setAdapter, so the list keeps
				// its earlier contents.
				JSONObject jsonObject = new JSONObject(result);
				Log.e("result", result);

				// optString returns "" for a missing key, so a response without success falls into
				// the empty-list branch.
				if (jsonObject.optString("success").equals("1")) {
					JSONArray jsonArray1 = jsonObject.optJSONArray("data");
					for (int i = 0; i < jsonArray1.length(); i++) {
						JSONObject jsonObject1 = jsonArray1.optJSONObject(i);

						String mainConcern = jsonObject1.optString("main_concern");
						rPhone= jsonObject1.optString("phone");
						String appId = jsonObject1.optString("app_id");
						String isReviewByMother = jsonObject1.optString("is_reviewed_by_mother");
						String appointmentStatus = jsonObject1.optString("appointment_status");
						String resourceOwnerId = jsonObject1.optString("resource_owner_id");
						String resourceOwnerType = jsonObject1.optString("resource_owner_type");
						String resourceAddedAs = jsonObject1.optString("resource_added_as");
						userIdForPublic = jsonObject1.optString("user_id");
						userTypeForPublic = jsonObject1.optString("user_type");
						averageRating =jsonObject1.optString("avg_rating");
						if(averageRating.length()!=0){
							Double rateD = Double.parseDouble(averageRating);
							ratingValue =  (int) Math.round(rateD); 
						}
						else{
							ratingValue =0;
						}
						
						// rescheduled_date_time takes priority over consult_date_time. The chosen
						// value is read as UTC "yyyy-MM-dd HH:mm:ss" and compared with the current
						// time to set isdatebefore.
						compareDate = jsonObject1.optString("rescheduled_date_time");
						if(compareDate.length() ==0){
							compareDate = jsonObject1.optString("consult_date_time");
						}
						else{
							compareDate = jsonObject1.optString("rescheduled_date_time");
						}
						DateTimeFormatter formatter = DateTimeFormat
								.forPattern("yyyy-MM-dd HH:mm:ss").withZoneUTC();
						Boolean isdatebefore = formatter.parseDateTime(
								compareDate).isBeforeNow();
						String formString = jsonObject1
								.optString("form_string");
						JSONObject jsonObject2 = jsonObject1
								.optJSONObject("details");

						
						
						String name = jsonObject2.optString("firstname");
						// On the sent tab the details object's r_phone replaces the top-level
						// phone read above.
						if(sent){
							rPhone = jsonObject2.optString("r_phone");
						}
						String feeAmount = jsonObject2.optString("fee_amount");
						String serviceAmount = jsonObject2
								.optString("service_amount");
						String servicePercent = jsonObject2
								.optString("service_percent");

						String latitude = jsonObject2.optString("latitude");
						String longitude = jsonObject2.optString("longitude");
						// Only latitude is checked; longitude is parsed whenever latitude is
						// present.
						if(latitude.length()!=0){
						lat = Double.parseDouble(latitude);
						longi = Double.parseDouble(longitude);
						}
						String entryImg = jsonObject2.optString("entry_img");
						// Server times are UTC; convert them to the device time zone
						if (jsonObject1.optString("rescheduled_time").length() == 0) {
							// Builds text like "<consult_date> 02:30 PM UTC", parses it in UTC and
							// formats it in the device zone. On a device at UTC+05:30 the result
							// reads 08:00 PM with the local zone label, and timeReturn then gives
							// "08:00 PM".
							String dateStr = jsonObject1
									.optString("consult_date")
									+ " "
									+ jsonObject1.optString("consult_time")
									+ " UTC";
							SimpleDateFormat df = new SimpleDateFormat(
									"MMM dd, yyyy hh:mm a z", Locale.ENGLISH);
							df.setTimeZone(TimeZone.getTimeZone("UTC"));
							Date date = df.parse(dateStr);
							df.setTimeZone(TimeZone.getDefault());
							String formattedDate = df.format(date);
							Log.e("formattedDate", formattedDate);
							dateReturn(formattedDate);
							// Start time of the slot. The date that is displayed is taken from the
							// end time further down, so a slot that crosses midnight shows the
							// end's day.
							String consultTimeFinal = timeReturn(formattedDate);

							String dateStrUpto = jsonObject1
									.optString("consult_date")
									+ " "
									+ jsonObject1
											.optString("consult_time_upto")
									+ " UTC";
							SimpleDateFormat dfUpto = new SimpleDateFormat(
									"MMM dd, yyyy hh:mm a z", Locale.ENGLISH);
							dfUpto.setTimeZone(TimeZone.getTimeZone("UTC"));
							Date dateUpto = dfUpto.parse(dateStrUpto);
							dfUpto.setTimeZone(TimeZone.getDefault());
							String formattedDateUpto = dfUpto.format(dateUpto);
							String consultDateUptoFinal = dateReturn(formattedDateUpto);
							String consultTimeUptoFinal = timeReturn(formattedDateUpto);
							// Gives a range such as "08:00 PM-09:00 PM".
							appointmentTime = consultTimeFinal + "-"
									+ consultTimeUptoFinal;
							appointmentDate = 
									consultDateUptoFinal;
							Log.e("formattedDate", formattedDate);
						} else {
							// Same conversion as the consult branch, using the rescheduled date
							// and the rescheduled start and end times.
							String dateStr = jsonObject1
									.optString("rescheduled_date")
									+ " "
									+ jsonObject1.optString("rescheduled_time")
									+ " UTC";
							SimpleDateFormat df = new SimpleDateFormat(
									"MMM dd, yyyy hh:mm a z", Locale.ENGLISH);
							df.setTimeZone(TimeZone.getTimeZone("UTC"));
							Date date = df.parse(dateStr);
							df.setTimeZone(TimeZone.getDefault());
							String formattedDate = df.format(date);
							Log.e("formattedDate", formattedDate);
							dateReturn(formattedDate);
							String consultTimeFinal = timeReturn(formattedDate);

							String dateStrUpto = jsonObject1
									.optString("rescheduled_date")
									+ " "
									+ jsonObject1
											.optString("rescheduled_time_upto")
									+ " UTC";
							SimpleDateFormat dfUpto = new SimpleDateFormat(
									"MMM dd, yyyy hh:mm a z", Locale.ENGLISH);
							dfUpto.setTimeZone(TimeZone.getTimeZone("UTC"));
							Date dateUpto = dfUpto.parse(dateStrUpto);
							dfUpto.setTimeZone(TimeZone.getDefault());
							String formattedDateUpto = dfUpto.format(dateUpto);
							String consultDateUptoFinal = dateReturn(formattedDateUpto);
							String consultTimeUptoFinal = timeReturn(formattedDateUpto);
							appointmentTime = consultTimeFinal

							+ "-" + consultTimeUptoFinal;
							appointmentDate = consultDateUptoFinal;
							Log.e("formattedDate", formattedDate);
						}
						String lastName = jsonObject2.optString("lastname");
						JSONArray jsonArray2 = jsonObject1
								.optJSONArray("form_array");
						
						// Payment dates are copied to the model as text, with no conversion.
						JSONObject jsonObject4 = jsonObject1.optJSONObject("payment_info");
						String disputeByMotherDate = jsonObject4.optString("dispute_by_mother_date");
						String releaseDate = jsonObject4.optString("released_date");
						String disputeBuyResourceDate = jsonObject4.optString("dispute_by_resource_date");
						
						String resourceId = jsonObject1.optString("resource_id");
						String resourceFirstName = jsonObject1.optString("resource_firstname");
						// The first form_array element supplies the baby's date of birth and the
						// names. An empty or missing form_array makes this throw, which ends the
						// whole load through the catch.
						JSONObject jsonObject3 = jsonArray2
								.getJSONObject(0);
						String BabyDob = jsonObject3.optString("MyBabyDOB");
						String myName = jsonObject3.optString("MyName");
						String myBabyName = jsonObject3
								.optString("MyBabyName");
						MyAppointmentModel myAppModel = new MyAppointmentModel();
						myAppModel.setFeeAmount(feeAmount);
						myAppModel.setServicePercent(servicePercent);
						myAppModel.setSrerviceAmount(serviceAmount);
						myAppModel.setDateOfBirth(BabyDob);
						myAppModel.setFormString(formString);
						// The display name is "first last"; the last name is also stored on its
						// own.
						myAppModel.setName(name + " " + lastName);
						myAppModel.setLastName(lastName);
						myAppModel.setImgUrl(entryImg);
						myAppModel.setMainConcern(mainConcern);
						myAppModel.setAppointMentStatus(appointmentStatus);
						myAppModel.setMyBabyName(myBabyName);
						myAppModel.setMyName(myName);
						myAppModel.setAppointmentTime(appointmentTime);
						myAppModel.setApppointmentDate(appointmentDate);
						myAppModel.setCompareDate(compareDate);
						myAppModel.setAppId(appId);
						myAppModel.setDateBefore(isdatebefore);
						// Records which tab produced this entry.
						myAppModel.setSent(sent);
						myAppModel.setLat(lat);
						myAppModel.setLongi(longi);
						myAppModel.setIsReviewedByMother(isReviewByMother);
						myAppModel.setIsDisputeByMotherDate(disputeByMotherDate);
						myAppModel.setReleaseDate(releaseDate);
						myAppModel.setResourceId(resourceId);
						myAppModel.setDisputeByResourceDate(disputeBuyResourceDate);
						myAppModel.setResourceFirstName(resourceFirstName);
						myAppModel.setResourceAddedAs(resourceAddedAs);
						myAppModel.setResourceOwnerId(resourceOwnerId);
						myAppModel.setResourceOwnerType(resourceOwnerType);
						myAppModel.setRating(ratingValue);
						myAppModel.setUserIdPublic(userIdForPublic);
						myAppModel.setUserTypePublic(userTypeForPublic);
						myAppModel.setPhone(rPhone);
						// Group by status; only the first entry of each group is flagged to show
						if (appointmentStatus.equals("0")
								|| appointmentStatus.equals("6")) {
							if(zero){
								myAppModel.setShow(true);
								zero=false;
							}else{
								myAppModel.setShow(false);
							}
							myAppointmentListPending.add(myAppModel);
						} else if (appointmentStatus.equals("1")) {
							if(one){
								myAppModel.setShow(true);
								one=false;
							}else{
								myAppModel.setShow(false);
							}
							myAppointmentConfirmed.add(myAppModel);
						} else if (appointmentStatus.equals("2")) {

							if(two){
								myAppModel.setShow(true);
								two=false;
							}else{
								myAppModel.setShow(false);
							}
							myAppointmentListCompleted.add(myAppModel);
						} else if (appointmentStatus.equals("3")) {
							if(three){
								myAppModel.setShow(true);
								three=false;
							}else{
								myAppModel.setShow(false);
							}
							myAppointmentListCancel.add(myAppModel);
						} else if (appointmentStatus.equals("4")) {
							// Statuses 3, 4, 7 and 8 all go into the cancel list and share the
							// three flag, so only the first of them gets setShow(true).
							if(three){
								myAppModel.setShow(true);
								three=false;
							}else{
								myAppModel.setShow(false);
							}
							myAppointmentListCancel.add(myAppModel);
						} else if (appointmentStatus.equals("5")) {
							// Status 5 forms its own draft group. A status outside 0 to 8 matches
							// no branch and is added to no list.
							if(five){
								myAppModel.setShow(true);
								five=false;
							}else{
								myAppModel.setShow(false);
							}
							myAppointmentListDraftSaved.add(myAppModel);
						} else if (appointmentStatus.equals("7")) {

							if(three){
								myAppModel.setShow(true);
								three=false;
							}else{
								myAppModel.setShow(false);
							}
							myAppointmentListCancel.add(myAppModel);
						} else if (appointmentStatus.equals("8")) {
							if(three){
								myAppModel.setShow(true);
								three=false;
							}else{
								myAppModel.setShow(false);
							}
							myAppointmentListCancel.add(myAppModel);

						}

					}
					// Display order is pending, draft, cancelled, confirmed, then completed, with
					// server order kept inside each group. For example, statuses 2, 0, 3 are shown
					// as 0, 3, 2.
					myAppointmentList.addAll(myAppointmentListPending);
					myAppointmentList.addAll(myAppointmentListDraftSaved);
					myAppointmentList.addAll(myAppointmentListCancel);
					myAppointmentList.addAll(myAppointmentConfirmed);
					myAppointmentList.addAll(myAppointmentListCompleted);
					lvMyAppointment.setAdapter(new MyAppointMentAdapter(
							MyAppoinmentScreen.this, myAppointmentList));

				} else {
					// When success is not "1", an empty adapter clears the list before the "No
					// record found" alert appears.
					myAppointmentList = new ArrayList<MyAppointmentModel>();
					lvMyAppointment.setAdapter(new MyAppointMentAdapter(
							MyAppoinmentScreen.this, myAppointmentList));

					alertDialog();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Modal notice with a single OK button that only closes it.
	 */
	private void alertDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(
				MyAppoinmentScreen.this).create();
		alertDialog.setTitle("Alert");
		alertDialog.setMessage("No record found");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();

	}

	/**
	 * Reads "MMM dd, yyyy hh:mm a z" and gives its day in the device's zone as "MMM dd,yyyy".
	 */
	private String dateReturn(String userDobMom) {
		String strCurrentDate = userDobMom;
		SimpleDateFormat format = new SimpleDateFormat(
				"MMM dd, yyyy hh:mm a z", Locale.ENGLISH);
		Date newDate = null;
		try {
			newDate = format.parse(strCurrentDate);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		// The output formatter uses the device's default locale, so the month abbreviation follows
		// the device language, while parsing always uses English. Parser and formatter both use
		// the default zone, so the day is the one already shown in the input.
		format = new SimpleDateFormat("MMM dd,yyyy");
		String date = format.format(newDate);

		return date;
	}

	/**
	 * Reads the same form as dateReturn and gives its time of day, such as "08:00 PM".
	 */
	private String timeReturn(String userDobMom) {
		String strCurrentDate = userDobMom;
		SimpleDateFormat format = new SimpleDateFormat(
				"MMM dd, yyyy hh:mm a z", Locale.ENGLISH);
		Date newDate = null;
		try {
			newDate = format.parse(strCurrentDate);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		// Twelve-hour time with an AM/PM marker in the default locale, so a 20:00 input gives
		// "08:00 PM".
		format = new SimpleDateFormat("hh:mm a");
		String date = format.format(newDate);

		return date;
	}

	/**
	 * Runs each time the screen comes to the front, including straight after onCreate, so the list
	 * is always refreshed on arrival.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (new SessionManager(MyAppoinmentScreen.this).isLoggedIn()) {
			userId = new SessionManager(MyAppoinmentScreen.this).getUserDetails().get("userId");
			userType = new SessionManager(MyAppoinmentScreen.this).getUserDetails().get("userType");
			// Only "user" accounts keep the tab chosen through sent. Any other type is switched to
			// the received tab and its styling before loading.
			if(userType.equals("user")){
			if (sent) {
				methodName = "showAppointmentSent";
				new GetAppointMntWebService().execute(userId, userType, methodName);
			} else {
				methodName = "showAppointmentRecieved";
				new GetAppointMntWebService().execute(userId, userType, methodName);
			}
			}
			else{

				sent = false;
				receive = true;
				orderListBtn.setBackgroundResource(R.drawable.rounded_corner4);
				profileBtn.setBackgroundResource(R.drawable.rounded_corner3);
				profileBtn.setTextColor(Color.WHITE);
				orderListBtn.setTextColor(Color.parseColor("#3AC1E2"));
				methodName = "showAppointmentRecieved";
				new GetAppointMntWebService().execute(userId, userType, methodName);
			}

		} else {
			Dialogs.getInstance().simpleNotLoggedIn(MyAppoinmentScreen.this);
		}

	}
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		// Same destinations as the back image: the profile screen when opened from it, otherwise
		// the landing page with CLEAR_TOP.
		if(getIntent().getBooleanExtra("fromProfile", false)){
		Intent in = new Intent(MyAppoinmentScreen.this,ProfileActivity.class);
		startActivity(in);
		finish();
		}
		else{
		Intent in = new Intent(MyAppoinmentScreen.this,LandPageActivity.class);
		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
		finish();}
	}

	public void dialogScreenNew() {
		// A local dialog separate from the progress field, so showing this pop-up does not affect
		// the overlay that onPostExecute dismisses.
		final Dialog dialog = new Dialog(MyAppoinmentScreen.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.homescreen_pop_up);
		
		// A transparent window background lets the layout's own shape show without the default
		// dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		if (!dialog.isShowing()) {
			dialog.show();
			TextView heading,tvGotit;
			TextView headingFirst;
			heading = (TextView) dialog.findViewById(R.id.headingNewPopUp);
			tvGotit = (TextView) dialog.findViewById(R.id.tvGotItNew);
			tvGotit.setText("Cool");
			headingFirst = (TextView) dialog.findViewById(R.id.headingNewPopUpFirst);
			headingFirst.setText("Welcome to your page for tracking appointments on norreRen! From here you can see what's happened, what will happen, and with whom. To view more consult details and options click on the time of any appointment listed.");
			// Only the first heading is used; the second is hidden, and tapping "Cool" closes the
			// pop-up.
			heading.setVisibility(View.GONE);
			
		
			tvGotit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		
		}
		
	}

}
