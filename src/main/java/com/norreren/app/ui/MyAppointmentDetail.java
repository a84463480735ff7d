/*
 * Shows one appointment in three tabs (appointment, payment and messages) and offers only the
 * actions its status allows. On every resume it reads the appointment id and the sent/received
 * flag from preferences, posts an appointmentDetails request, and fills the views and many fields
 * from the first element of the reply's data array. The click handlers later read those fields, so
 * every action assumes that fetch has finished. Each action runs an AsyncTask that shows the
 * shared progress dialog, posts to the server and dismisses the dialog, and most of them then
 * reload this screen through a confirmation alert. Accepting a paid request can first pass through
 * the Braintree drop-in and a payment post before the accept post runs.
 */
package com.norreren.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applidium.shutterbug.FetchableImageView;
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
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that every button except the back arrow goes through the single
 * switch in onClick, keyed by view id.
 */
public class MyAppointmentDetail extends Activity implements OnClickListener{

	TextView tvAppointmentAptDetail,tvPaymentAptDetail,tvMessageAptDetail,tvNameMyAppointmentDetail,tvBabyOldAppoinDetail,tvUserNameUProfileAppointmentDetail;
	LinearLayout llAppointmentAppointmentDetal,llPamentMyAppointmentDetail,llMessageAppointmentDetail,llConsultAcceptedMessageApptDetail,
	llConsultCompletedMessageApptDet,llConsultReviewMessageApptDet,llConsultDisputedMMessageApptDet,llConsultDisputedRMessageApptDet,llRefundMessageApptDet,llDeclineMessageApptDet,
	llRequestSentMessageAptDetail,llResechduleRequestMessageApptDetail;
	LinearLayout llFeeAmountPaymentAppDet,llResechduleReqPaymentAppDetail,llDepositEscrowPaymentAppDet,llReleaseDatePaymentDetailScreen,
	llDisputeByMotherPaymentAppDet,llDisputeByResourcePaymentAppDet;
	LinearLayout myAppointmentDetailBackGroundSent,llMotherProfileAppointmentDetail;
	TextView tvAppointmentDetailHeader,tvMainServiceProvideppoinDetail,consultDateAppointmentDetail,locationAppointmentDetail,consultTimeappointmentDetail,requestSentDatePaymentAppointmentDetail;
	ImageView imgBackMyAppointmentDetail,ivMyAppointmentDetail,ivNavigationLogo,chatAppointmentDetail,tvMyAppointmentDetailSwitch,ivCallMyAppointment,plusAppointmentDetail;

	TextView tvWriteReviewAppointmentDetail,tvCancelAppointmentDetail,tvDeleteAppointmentDetail,tvRequestSentAppointmentDetail;
	TextView tvBookItAppointmentDetail,tvAcceptAppointmentDetail,tvRescheduleAppointmentDetail,tvRejectAppointmentDetail;
	TextView visitTypeAppointmentDetail,consultStatusAppointmentDetail,tvListPriceMyAppointment,tvFirstNameAndBirth,tvFormStringDear,tvFormStringMessageMyAppointment;
	TextView tvConsultDisputedMMessMessageApptDetail,tvConsultDisputedMDateMessageApptDetail,tvConsultDisputedRMessMessageApptDetail,tvConsultDisputedRDateMessageApptDetail,
	tvRefundRMessMessageApptDetail,tvRefundRDateMessageApptDetail,tvDeclineMessMessageApptDetail,tvDeclineDateMessageApptDetail;
	TextView tvRescheduleDateMessageAptDetail,tvConsultAcceptedMessageApptDetail,tvConsultCompleteMessageApptDetail,tvConsultReviewMessMessageApptDetail,tvConsultReviewDateMessageApptDetail;
	TextView tvFeeAmountPaymentAppoDetail,tvReshduleRequestPaymentPriceAppDet,tvReshduleRequestPaymentDateAppDet,tvDepositedInEscrowProceAppDet,tvDepositInEscrowPaymentAppDet,
	tvReleasePricePaymentAppDet,tvReleaseDatePaymentAppDet,tvDisputedMotherdatePaymentAppDet,tvDisputedResourcedatePaymentAppDet;
	public static GoogleAnalytics analytics;
	public static Tracker tracker;
	/**
	 * True when the appointment is viewed from the sent list and false for the received list.
	 * onResume overwrites it from preferences before each fetch, and it decides which phone,
	 * profile, chat partner, buttons and status wording apply.
	 */
	boolean sent=true;
	/**
	 * Exactly one of userTimeZone and resourceTimeZone holds the device zone id and the other is
	 * empty, depending on sent. accepted_by holds the login user type when sent and "resource"
	 * when received. All three are posted with an accept.
	 */
	String userTimeZone,resourceTimeZone,accepted_by;
	String ressourceAddedAs,appointmentStatus;
	/**
	 * Epoch milliseconds. millisecondsFromNow is the moment a cancel, reject or accept was clicked
	 * and is posted with that action. millisecondForCompareTwo is the consult start set by
	 * timeReturnForAccept, and accept is refused unless it lies after millisecondsFromNow.
	 */
	long millisecondsFromNow,millisecondForCompareTwo,millisecondForCompare;
	Calendar c;
	GPSTracker gpsTracker;
	InputStream input;
	FetchableImageView babyImageProfileAppointmentDetail,ivMotherProfileAppointmentDetail;
	String releaseDate,resource_firstname,sentAndReceive,idother_user,other_usertype,firstName,consultTimeUpto,consulTime,is_payment_acceptance;
	String feeAmount,dispute_by_mother_date,resourceOwnerId,resourceOwnerType,userId,no_thank_you_datetime,dispute_by_resource_date,
	userIdForPublic,userTypeForPublic,rPhone,phone,firstNameHeading,lastnameHeading,latchNameHeading,name,consultDateAndTimeNewForReview,fee_amountBookit,myName,
	originalFee,mainConcern,resourceId,resourceAddedAs;

	//	bookit
	String firstNameBookit,entry_imgBookit,titleBookit,locationBookit,phoneBookit,emailBookit,main_serviceBookit,distanceStringBookit;
	String isVarified,client_token;
	/**
	 * Conversation id from the chat lookup, kept both as the raw string for ChatApiManager and
	 * parsed to long for the chat screen extra; both stay at their previous values if the lookup
	 * fails.
	 */
	long js_id;
	String js_id1;
	/**
	 * Filled only as a side effect of getLocationFromAddress and read right after it succeeds,
	 * when the navigation screen is started.
	 */
	double latitudeForNavigation,longitudeForNavigation;

	String imageUrl;


	TextView requestSentDatePaymentInstraction;
	/**
	 * Appointment id that every web service posts; onResume reloads it from preferences, so the
	 * value set here is always replaced before any request.
	 */
	String userType,appId="";
	String password = "";
	boolean active = false;
	EditText tvEnterPasswordPreference;
    /**
     * Shared progress dialog. dialogopen and Postuserinfo assign it, and every task's
     * onPostExecute dismisses whatever it holds at that moment, so one progress dialog is expected
     * at a time.
     */
    Dialog dialog;
    private Dialog dialogPassword;
	/**
	 * Empty defaults matter because the detail fetch and the layout code test these with length()
	 * and equals("") to decide which payment and message rows to hide.
	 */
	String accepted_date = "", completed_date = "", review_by_mother_date = "", disputeByResourceDate = "", requestSentDatePayment = "",
	escrowDatePayment = "",rescheduleRequestPaymentDateAppDetail="",releasePaymentDate="",disputeByMotherDate= "" , reschedule_request_date = "",
	refunDate = "",rejectionDate = "",consultDate = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView; the platform rejects
		// window features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_appointment_detail);
		gpsTracker = new GPSTracker(MyAppointmentDetail.this);

		ivNavigationLogo=(ImageView)findViewById(R.id.ivNavigationLogo);
		chatAppointmentDetail=(ImageView)findViewById(R.id.chatAppointmentDetail);
		plusAppointmentDetail=(ImageView)findViewById(R.id.plusAppointmentDetail);
		ivCallMyAppointment=(ImageView)findViewById(R.id.ivCallMyAppointment);
		tvUserNameUProfileAppointmentDetail=(TextView)findViewById(R.id.tvUserNameUProfileAppointmentDetail);
		tvFirstNameAndBirth=(TextView)findViewById(R.id.tvFirstNameAndBirth);
		tvFormStringDear=(TextView)findViewById(R.id.tvFormStringDear);
		tvMyAppointmentDetailSwitch=(ImageView)findViewById(R.id.tvMyAppointmentDetailSwitch);
		requestSentDatePaymentInstraction=(TextView)findViewById(R.id.requestSentDatePaymentInstraction);
		babyImageProfileAppointmentDetail=(FetchableImageView)findViewById(R.id.babyImageProfileAppointmentDetail);
		ivMotherProfileAppointmentDetail=(FetchableImageView)findViewById(R.id.ivMotherProfileAppointmentDetail);
		llMotherProfileAppointmentDetail=(LinearLayout)findViewById(R.id.llMotherProfileAppointmentDetail);
		tvListPriceMyAppointment=(TextView)findViewById(R.id.tvListPriceMyAppointment);
		tvRequestSentAppointmentDetail=(TextView)findViewById(R.id.tvRequestSentAppointmentDetail);

		llAppointmentAppointmentDetal=(LinearLayout)findViewById(R.id.llAppointmentAppointmentDetal);
		llPamentMyAppointmentDetail=(LinearLayout)findViewById(R.id.llPamentMyAppointmentDetail);
		llMessageAppointmentDetail=(LinearLayout)findViewById(R.id.llMessageAppointmentDetail);
		llRequestSentMessageAptDetail=(LinearLayout)findViewById(R.id.llRequestSentMessageAptDetail);
		llResechduleRequestMessageApptDetail=(LinearLayout)findViewById(R.id.llResechduleRequestMessageApptDetail);
		llConsultAcceptedMessageApptDetail=(LinearLayout)findViewById(R.id.llConsultAcceptedMessageApptDetail);
		llConsultCompletedMessageApptDet=(LinearLayout)findViewById(R.id.llConsultCompletedMessageApptDet);
		llConsultReviewMessageApptDet=(LinearLayout)findViewById(R.id.llConsultReviewMessageApptDet);
		llConsultDisputedMMessageApptDet=(LinearLayout)findViewById(R.id.llConsultDisputedMMessageApptDet);
		llConsultDisputedRMessageApptDet=(LinearLayout)findViewById(R.id.llConsultDisputedRMessageApptDet);
		llRefundMessageApptDet=(LinearLayout)findViewById(R.id.llRefundMessageApptDet);
		llDeclineMessageApptDet=(LinearLayout)findViewById(R.id.llDeclineMessageApptDet);

		visitTypeAppointmentDetail=(TextView)findViewById(R.id.visitTypeAppointmentDetail);

		tvConsultDisputedMMessMessageApptDetail=(TextView)findViewById(R.id.tvConsultDisputedMMessMessageApptDetail);
		tvConsultDisputedMDateMessageApptDetail=(TextView)findViewById(R.id.tvConsultDisputedMDateMessageApptDetail);
		tvConsultDisputedRMessMessageApptDetail=(TextView)findViewById(R.id.tvConsultDisputedRMessMessageApptDetail);
		tvConsultDisputedRDateMessageApptDetail=(TextView)findViewById(R.id.tvConsultDisputedRDateMessageApptDetail);
		tvRefundRMessMessageApptDetail=(TextView)findViewById(R.id.tvRefundRMessMessageApptDetail);
		tvRefundRDateMessageApptDetail=(TextView)findViewById(R.id.tvRefundRDateMessageApptDetail);
		tvDeclineMessMessageApptDetail=(TextView)findViewById(R.id.tvDeclineMessMessageApptDetail);
		tvDeclineDateMessageApptDetail=(TextView)findViewById(R.id.tvDeclineDateMessageApptDetail);
		tvFormStringMessageMyAppointment=(TextView)findViewById(R.id.tvFormStringMessageMyAppointment);
		consultStatusAppointmentDetail=(TextView)findViewById(R.id.consultStatusAppointmentDetail);

		tvRescheduleDateMessageAptDetail=(TextView)findViewById(R.id.tvRescheduleDateMessageAptDetail);
		tvConsultAcceptedMessageApptDetail=(TextView)findViewById(R.id.tvConsultAcceptedMessageApptDetail);
		tvConsultCompleteMessageApptDetail=(TextView)findViewById(R.id.tvConsultCompleteMessageApptDetail);
		tvConsultReviewMessMessageApptDetail=(TextView)findViewById(R.id.tvConsultReviewMessMessageApptDetail);
		tvConsultReviewDateMessageApptDetail=(TextView)findViewById(R.id.tvConsultReviewDateMessageApptDetail);

		// payment screen

		tvFeeAmountPaymentAppoDetail=(TextView)findViewById(R.id.tvFeeAmountPaymentAppoDetail);
		tvReshduleRequestPaymentPriceAppDet=(TextView)findViewById(R.id.tvReshduleRequestPaymentPriceAppDet);
		tvReshduleRequestPaymentDateAppDet=(TextView)findViewById(R.id.tvReshduleRequestPaymentDateAppDet);
		tvDepositedInEscrowProceAppDet=(TextView)findViewById(R.id.tvDepositedInEscrowProceAppDet);
		tvDepositInEscrowPaymentAppDet=(TextView)findViewById(R.id.tvDepositInEscrowDatePaymentAppDet);
		tvReleasePricePaymentAppDet=(TextView)findViewById(R.id.tvReleasePricePaymentAppDet);
		tvReleaseDatePaymentAppDet=(TextView)findViewById(R.id.tvReleaseDatePaymentAppDet);
		tvDisputedMotherdatePaymentAppDet=(TextView)findViewById(R.id.tvDisputedMotherdatePaymentAppDet);
		tvDisputedResourcedatePaymentAppDet=(TextView)findViewById(R.id.tvDisputedResourcedatePaymentAppDet);

		tvCancelAppointmentDetail=(TextView)findViewById(R.id.tvCancelAppointmentDetail);
		tvWriteReviewAppointmentDetail=(TextView)findViewById(R.id.tvWriteReviewAppointmentDetail);
		tvDeleteAppointmentDetail=(TextView)findViewById(R.id.tvDeleteAppointmentDetail);
		tvBookItAppointmentDetail=(TextView)findViewById(R.id.tvBookItAppointmentDetail);
		tvAcceptAppointmentDetail=(TextView)findViewById(R.id.tvAcceptAppointmentDetail);
		tvRescheduleAppointmentDetail=(TextView)findViewById(R.id.tvRescheduleAppointmentDetail);
		tvRejectAppointmentDetail=(TextView)findViewById(R.id.tvRejectAppointmentDetail);


		// payment Appointment Detail Text view
		llFeeAmountPaymentAppDet=(LinearLayout)findViewById(R.id.llFeeAmountPaymentAppDet);
		llResechduleReqPaymentAppDetail=(LinearLayout)findViewById(R.id.llResechduleReqPaymentAppDetail);
		llDepositEscrowPaymentAppDet=(LinearLayout)findViewById(R.id.llDepositEscrowPaymentAppDet);
		llReleaseDatePaymentDetailScreen=(LinearLayout)findViewById(R.id.llReleaseDatePaymentDetailScreen);
		llDisputeByMotherPaymentAppDet=(LinearLayout)findViewById(R.id.llDisputeByMotherPaymentAppDet);
		llDisputeByResourcePaymentAppDet=(LinearLayout)findViewById(R.id.llDisputeByResourcePaymentAppDet);

		// Opens on the appointment tab. The tab cases in onClick swap which of the three panels is
		// visible and recolour the tab labels to match.
		llAppointmentAppointmentDetal.setVisibility(View.VISIBLE);
		llPamentMyAppointmentDetail.setVisibility(View.GONE);
		llMessageAppointmentDetail.setVisibility(View.GONE);

		tvNameMyAppointmentDetail=(TextView)findViewById(R.id.tvNameMyAppointmentDetail);
		ivMyAppointmentDetail=(ImageView)findViewById(R.id.ivMyAppointmentDetail);
		tvBabyOldAppoinDetail=(TextView)findViewById(R.id.tvBabyFirstLastNameppoinDetail);

		tvAppointmentAptDetail=(TextView)findViewById(R.id.tvAppointmentAptDetail);
		tvPaymentAptDetail=(TextView)findViewById(R.id.tvPaymentAptDetail);
		tvMessageAptDetail=(TextView)findViewById(R.id.tvMessageAptDetail);


		myAppointmentDetailBackGroundSent=(LinearLayout)findViewById(R.id.myAppointmentDetailBackGroundSent);


		tvAppointmentDetailHeader=(TextView)findViewById(R.id.tvAppointmentDetailHeader);
		imgBackMyAppointmentDetail=(ImageView)findViewById(R.id.imgBackMyAppointmentDetail);
		tvMainServiceProvideppoinDetail=(TextView)findViewById(R.id.tvMainServiceProvideppoinDetail);
		consultDateAppointmentDetail=(TextView)findViewById(R.id.consultDateAppointmentDetail);
		locationAppointmentDetail=(TextView)findViewById(R.id.locationAppointmentDetail);
		consultTimeappointmentDetail=(TextView)findViewById(R.id.consultTimeappointmentDetail);
		requestSentDatePaymentAppointmentDetail=(TextView)findViewById(R.id.requestSentDatePaymentAppointmentDetail);
		// All of these share this activity as listener, so adding a new clickable view also needs
		// a case in the onClick switch, or its clicks fall to the default branch and do nothing.
		tvAppointmentAptDetail.setOnClickListener(this);
		tvPaymentAptDetail.setOnClickListener(this);
		tvMessageAptDetail.setOnClickListener(this);
		tvWriteReviewAppointmentDetail.setOnClickListener(this);
		tvCancelAppointmentDetail.setOnClickListener(this);
		tvDeleteAppointmentDetail.setOnClickListener(this);
		tvBookItAppointmentDetail.setOnClickListener(this);
		tvAcceptAppointmentDetail.setOnClickListener(this);
		tvRescheduleAppointmentDetail.setOnClickListener(this);
		tvRejectAppointmentDetail.setOnClickListener(this);
		tvMyAppointmentDetailSwitch.setOnClickListener(this);
		ivNavigationLogo.setOnClickListener(this);
		locationAppointmentDetail.setOnClickListener(this);
		chatAppointmentDetail.setOnClickListener(this);
		ivCallMyAppointment.setOnClickListener(this);
		plusAppointmentDetail.setOnClickListener(this);
		appId="";

		analytics = GoogleAnalytics.getInstance(this);
		// The local dispatch period is in seconds, so queued analytics hits are sent at most every
		// 1800 s, that is 30 minutes.
		analytics.setLocalDispatchPeriod(1800);

		tracker = analytics.newTracker("UA-00000000-0");
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);

		// The header back arrow reopens the appointment list and finishes this screen;
		// onBackPressed does the same with CLEAR_TOP added.
		imgBackMyAppointmentDetail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MyAppointmentDetail.this,MyAppoinmentScreen.class);
				startActivity(intent);
				finish();


			}
		});

	}
	boolean notIntent=false;
	@Override
	public void onClick(View v) {
		// Many branches read fields that only GetAppointMntDetailWebService sets
		// (appointmentStatus, feeAmount, resourceAddedAs, client_token, is_payment_acceptance), so
		// they rely on the detail fetch having completed.
		switch (v.getId()) {
		case R.id.ivCallMyAppointment:
			// On a sent appointment the dialer gets r_phone from the reply, otherwise phone.
			// ACTION_DIAL only pre-fills the number and the user still places the call.
			if (sent) {

				Intent call = new Intent(Intent.ACTION_DIAL);
				call.setData(Uri.parse("tel:" + rPhone));
				startActivity(call);
			} else {
				Intent call = new Intent(Intent.ACTION_DIAL);
				call.setData(Uri.parse("tel:" + phone));
				startActivity(call);
			}

			break;
		case R.id.plusAppointmentDetail:
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Alert");
			alertDialog.setMessage("Coming Soon");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			alertDialog.show();
			break;
		case R.id.chatAppointmentDetail:
			notIntent=true;

			// Statuses 0, 5 and 6 (requested, draft, reschedule requested) have no open
			// conversation yet, so a fixed message is shown instead of the chat lookup.
			if (appointmentStatus.equals("0") ||appointmentStatus.equals("5") || appointmentStatus.equals("6")) {
				AlertDialog alertDialog1 = new AlertDialog.Builder(this).create();
				alertDialog1.setTitle("Message");
				alertDialog1.setMessage("Appointment Request - Awaiting Response");
				alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				alertDialog1.show();

			}else{

				if (sent) {
					// Picks the chat partner. A sent appointment with resource_added_as set talks
					// to the resource owner, one without it talks to the resource itself typed
					// "resource", and a received appointment talks to the requesting user from
					// user_id and user_type.
					if (resourceAddedAs.length() != 0) {
						other_usertype = resourceOwnerType;
						idother_user = resourceOwnerId;
					}
					else {
						other_usertype = "resource";
						idother_user = resourceId;
					}
				} else {
					idother_user = userIdForPublic;
					other_usertype = userTypeForPublic;
				}
				// Postuserinfo resolves or creates the conversation id on the server and then
				// opens the one-on-one chat screen.
				Postuserinfo post = new Postuserinfo(idother_user, other_usertype);
				post.execute();
			}
			break;
		case R.id.tvMyAppointmentDetailSwitch:
			notIntent = true;
			// Both values come from the session map, so this assumes a logged-in session with
			// userId and userType entries.
			String loginUserId = new SessionManager(MyAppointmentDetail.this).getUserDetails().get("userId");
			String loginUserType = new SessionManager(MyAppointmentDetail.this).getUserDetails().get("userType");
			// Profile routing mirrors the chat partner choice. An owner-added resource opens
			// ProfileActivity, marked public unless the owner is the logged-in user; a plain
			// resource opens Resource_details1; on a received appointment the requesting user's
			// public profile opens.
			if (sent) {
				if (resourceAddedAs.length() != 0) {
					if (resourceOwnerId.equals(loginUserId)) {
						Intent intent = new Intent(MyAppointmentDetail.this, ProfileActivity.class);
						intent.putExtra("userId", resourceOwnerId);
						intent.putExtra("userType", resourceOwnerType);
						startActivity(intent);
					} else {
						Intent intent = new Intent(MyAppointmentDetail.this, ProfileActivity.class);
						intent.putExtra("userId", resourceOwnerId);
						intent.putExtra("userType", resourceOwnerType);
						intent.putExtra("fromResourceListingForPublic", true);
						startActivity(intent);
					}

				} else {
					Intent intent = new Intent(MyAppointmentDetail.this, Resource_details1.class);
					intent.putExtra("id_key", resourceId);
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent(MyAppointmentDetail.this, ProfileActivity.class);
				intent.putExtra("userId", userIdForPublic);
				intent.putExtra("userType", userTypeForPublic);
				intent.putExtra("fromResourceListingForPublic", true);
				startActivity(intent);
			}
			break;
		// The three tab cases differ only in which panel is visible and which label gets the
		// filled colour; the other two labels are reset to white with coloured text.
		case R.id.tvAppointmentAptDetail:
			notIntent = true;

			llAppointmentAppointmentDetal.setVisibility(View.VISIBLE);
			llPamentMyAppointmentDetail.setVisibility(View.GONE);
			llMessageAppointmentDetail.setVisibility(View.GONE);
			tvAppointmentAptDetail.setBackgroundColor(Color.parseColor("#37C0E2"));
			tvAppointmentAptDetail.setTextColor(Color.parseColor("#ffffff"));
			tvPaymentAptDetail.setBackgroundColor(Color.parseColor("#ffffff"));
			tvPaymentAptDetail.setTextColor(Color.parseColor("#37C0E2"));
			tvMessageAptDetail.setBackgroundColor(Color.parseColor("#ffffff"));
			tvMessageAptDetail.setTextColor(Color.parseColor("#37C0E2"));
			break;
		case R.id.tvPaymentAptDetail:

			llAppointmentAppointmentDetal.setVisibility(View.GONE);
			llPamentMyAppointmentDetail.setVisibility(View.VISIBLE);
			llMessageAppointmentDetail.setVisibility(View.GONE);
			tvPaymentAptDetail.setBackgroundColor(Color.parseColor("#37C0E2"));
			tvPaymentAptDetail.setTextColor(Color.parseColor("#ffffff"));
			tvMessageAptDetail.setBackgroundColor(Color.parseColor("#ffffff"));
			tvMessageAptDetail.setTextColor(Color.parseColor("#37C0E2"));
			tvAppointmentAptDetail.setBackgroundColor(Color.parseColor("#ffffff"));
			tvAppointmentAptDetail.setTextColor(Color.parseColor("#37C0E2"));
			break;
		case R.id.tvMessageAptDetail:

			llAppointmentAppointmentDetal.setVisibility(View.GONE);
			llPamentMyAppointmentDetail.setVisibility(View.GONE);
			llMessageAppointmentDetail.setVisibility(View.VISIBLE);
			tvMessageAptDetail.setBackgroundColor(Color.parseColor("#37C0E2"));
			tvMessageAptDetail.setTextColor(Color.parseColor("#ffffff"));
			tvAppointmentAptDetail.setBackgroundColor(Color.parseColor("#ffffff"));
			tvAppointmentAptDetail.setTextColor(Color.parseColor("#37C0E2"));
			tvPaymentAptDetail.setBackgroundColor(Color.parseColor("#ffffff"));
			tvPaymentAptDetail.setTextColor(Color.parseColor("#37C0E2"));
			break;

		// No break here, so tapping the navigation logo runs the same code as tapping the location
		// text.
		case R.id.ivNavigationLogo:

		case R.id.locationAppointmentDetail:
			notIntent=true;
			if (locationAppointmentDetail.getText().length() != 0) {
				// getLocationFromAddress returns null when geocoding fails or finds nothing, and
				// returns a non-null value after storing the first match's coordinates in the
				// navigation fields, which the extras below read.
				if (getLocationFromAddress(locationAppointmentDetail.getText().toString()) == null) {
					Toast.makeText(MyAppointmentDetail.this, "Address not found", Toast.LENGTH_LONG).show();
					break;
				}

				Intent intent1 = new Intent(MyAppointmentDetail.this, MomNavigationActivity.class);
				intent1.putExtra("fromAppointmentList", true);
				intent1.putExtra("destinationImage",imageUrl);
				intent1.putExtra("type", visitTypeAppointmentDetail.getText().toString());
				intent1.putExtra("latitude", latitudeForNavigation);
				intent1.putExtra("longitude", longitudeForNavigation);
				intent1.putExtra("fromsheduleAppointment",true);

				startActivity(intent1);

			} else
				showAlert4("", "");

			break;
		case R.id.tvCancelAppointmentDetail:
			// getTimeInMillis is the same instant whatever zone is set, so millisecondsFromNow is
			// simply the current epoch time; it is posted as current_date_time once the cancel
			// reason is submitted.
			c = Calendar.getInstance();
			c.setTimeZone(TimeZone.getTimeZone("UTC"));
			int aYear = c.get(Calendar.YEAR);
			int aMonth = c.get(Calendar.MONTH);
			int aDay = c.get(Calendar.DATE);
			c.setTimeZone(TimeZone.getTimeZone("UTC"));
			millisecondsFromNow = c.getTimeInMillis();

			CancelAppointmentDialog();


			break;
		case R.id.tvWriteReviewAppointmentDetail:

			notIntent=true;
			Intent intent1 = new Intent(MyAppointmentDetail.this,ApointmentCompletedReview.class);
			intent1.putExtra("releaseDate", releaseDate);
			intent1.putExtra("no_thank_you_datetime", no_thank_you_datetime);
			intent1.putExtra("dispute_by_mother_date", dispute_by_mother_date);
			intent1.putExtra("dispute_by_resource_date", dispute_by_resource_date);
			intent1.putExtra("myName", myName);
			intent1.putExtra("sent", sent);
			intent1.putExtra("appId", appId);
			intent1.putExtra("firstName", firstName);
			intent1.putExtra("resource_firstname", resource_firstname );
			intent1.putExtra("feeAmount", feeAmount);
			intent1.putExtra("resourceId", resourceId);
			intent1.putExtra("fromDetail", true);
			startActivity(intent1);

			break;
		case R.id.tvDeleteAppointmentDetail:

			DeleteAppointmentDialog();

			break;

		case R.id.tvBookItAppointmentDetail:
			new DraftSavedBookWebService().execute();
			break;

		case R.id.tvAcceptAppointmentDetail:
			
			// Rebuilds the current local time as text and parses it back, which keeps only day,
			// month, year, hour, minute and AM/PM. Calendar.HOUR runs 0 to 11, so 12:05 PM becomes
			// "0:5 PM", and lenient parsing of hh with PM turns hour 0 back into 12:05 PM.
			final Calendar time = Calendar.getInstance();
			time.setTimeZone(TimeZone.getDefault());
			final int hours2 = time.get(Calendar.HOUR);
			final int minute2 = time.get(Calendar.MINUTE);
			final int months2 = time.get(Calendar.MONTH);
			final int date2 = time.get(Calendar.DATE);
			String status = "AM";
			int status1 = time.get(Calendar.AM_PM);
			if (status1 == 1) {

				status = "PM";
			} else {
				status = "AM";
			}
			int year = time.get(Calendar.YEAR);
			// Example: at 3:07 PM on the 4th of the second month this builds "4/2/<year> 3:7 PM",
			// and parsing it gives that minute with seconds and milliseconds at zero.
			String currentDate = date2 + "/" + (months2 + 1) + "/" + year + ""
					+ " " + hours2 + ":" + minute2 + " " + status;
			SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
			df2.setTimeZone(TimeZone.getDefault());
			Date date1 = null;
			try {
				// The text is always produced by the lines above in the same pattern, so parsing
				// is expected to succeed; if it ever failed, date1 would stay null and the lines
				// below would throw.
				date1 = df2.parse(currentDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// The UTC zone only changes the logged formattedDate text; getTime below is the same
			// epoch value in any zone.
			df2.setTimeZone(TimeZone.getTimeZone("UTC"));

			String formattedDate = df2.format(date1);
			Log.e("formattedDate", formattedDate);
			millisecondsFromNow = date1.getTime();
			// fetching local time zone
			String timezone = TimeZone.getDefault().getID();
			// Accepting is allowed only when the consult start (or the rescheduled start, which
			// timeReturnForAccept stores last) is later than the current minute; otherwise an
			// alert explains that past appointments cannot be accepted.
			if (millisecondForCompareTwo > millisecondsFromNow) {


				// A free appointment is accepted directly. A paid one goes through the Braintree
				// drop-in first when the reply carried a client token, and is otherwise accepted
				// directly.
				if (feeAmount.equals("0")) {
					AcceptAppointMentWebService webService1 = new AcceptAppointMentWebService();
					webService1.execute("" + millisecondsFromNow, timezone);

				} else {

					if(client_token.length() != 0 ){
						onBraintreeSubmit();
					}else{

						AcceptAppointMentWebService webService1 = new AcceptAppointMentWebService();
						webService1.execute("" + millisecondsFromNow, timezone);

					}

				}
			} else {
				showAlertForPreviousDateAcceptance("You can not accept past time appointment", "Alert");
			}
			break;


		case R.id.tvRescheduleAppointmentDetail:

			notIntent=true;
			// Free appointments always go to the reschedule screen. For an unknown or non-zero fee
			// the payment acceptance flag must not be "0"; if it is, showAlert leads into the
			// password check and payment preferences instead.
			if (feeAmount.equals("0")) {
				Intent intent3 = new Intent(MyAppointmentDetail.this,ResheduleRequest.class);
				intent3.putExtra("appId", appId);
				intent3.putExtra("feeAmount", feeAmount);
				intent3.putExtra("imageUrl", imageUrl);
				startActivity(intent3);
				finish();

			} else if (feeAmount.equals("")) {
				if (is_payment_acceptance.equals("0")) {
					showAlert("Please set your payment acceptance method.", "Message");
				} else {
					Intent intent3 = new Intent(MyAppointmentDetail.this,ResheduleRequest.class);
					intent3.putExtra("appId", appId);
					intent3.putExtra("feeAmount", feeAmount);
					intent3.putExtra("imageUrl", imageUrl);
					startActivity(intent3);
					finish();
				}
			} else {
				if (is_payment_acceptance.equals("0")) {
					showAlert("Please set your payment acceptance method.", "Message");
				} else {
					Intent intent3 = new Intent(MyAppointmentDetail.this,ResheduleRequest.class);
					intent3.putExtra("appId", appId);
					intent3.putExtra("feeAmount", feeAmount);
					intent3.putExtra("imageUrl", imageUrl);
					startActivity(intent3);
					finish();
				}

			}

			break;


		case R.id.tvRejectAppointmentDetail:
			// Records the click moment as epoch milliseconds; the decline reason dialog posts this
			// value as reject_date after the user confirms.
			c = Calendar.getInstance();
			c.setTimeZone(TimeZone.getTimeZone("UTC"));
			c.setTimeZone(TimeZone.getTimeZone("UTC"));
			millisecondsFromNow = c.getTimeInMillis();
			RejectAppointmentDialog();

			break;

		default:
			break;
		}

	}

	/**
	 * Full-screen translucent progress overlay that cannot be cancelled, so it stays until a
	 * task's onPostExecute dismisses the shared dialog field.
	 */
	public void dialogopen() {

        dialog = new Dialog(MyAppointmentDetail.this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_progress);
		dialog.setCancelable(false);
		dialog.show();

	}
	/**
	 * Shared by the cancel and decline reason dialogs; the web services read it in doInBackground,
	 * so it must still point at the dialog that started the request.
	 */
	EditText etCancelAppointmentReason;
	/**
	 * Second step of cancelling, opened after CancelAppointmentDialog is confirmed. Unlike the
	 * decline dialog it accepts an empty reason and posts whatever text is present.
	 */
	public void CancelAppointmentReasonDialog() {


		// This local dialog shadows the progress dialog field, so the listeners below close the
		// reason dialog and not the progress overlay.
		Dialog dialog = new Dialog(MyAppointmentDetail.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.appointmentcancelcommentdialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// A freshly created dialog is never showing, so this block always runs; the guard does not
		// stop a second dialog from being opened.
		if (!dialog.isShowing()) {
			dialog.show();

			TextView btLoginDialog = (TextView) dialog.findViewById(R.id.CancelAppointmentSubmit);
			TextView btNoThanks = (TextView) dialog.findViewById(R.id.cancelAppointmentReasonCancel);
			etCancelAppointmentReason = (EditText)dialog.findViewById(R.id.etCancelAppointmentReason);
			btLoginDialog.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					dialog.cancel();
					String type;
					// The canceller type is "user" when the stored login type equals "user",
					// ignoring case, and "resource" for any other value, including a missing one.
					if(PreferenceConnector.readString(MyAppointmentDetail.this, "LOGIN_USERTYPE", "").equalsIgnoreCase("user")){
						type="user";
					}else{
						type="resource";
					}
					CancelAppointMentWebService webService = new CancelAppointMentWebService();
					webService.execute("" + millisecondsFromNow,type);

				}
			});

			btNoThanks.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					dialog.cancel();
				}
			});
		}
	}

	/**
	 * Second step of declining, opened from RejectAppointmentDialog. It reuses the cancel layout
	 * with different prompt text and needs a non-empty reason before it posts.
	 */
	public void DeclineAppointmentReasonDialog() {


		Dialog dialog = new Dialog(MyAppointmentDetail.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.appointmentcancelcommentdialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		if (!dialog.isShowing()) {
			dialog.show();

			TextView btLoginDialog = (TextView) dialog.findViewById(R.id.CancelAppointmentSubmit);
			TextView btNoThanks = (TextView) dialog.findViewById(R.id.cancelAppointmentReasonCancel);
			TextView tvDouYouCancelText = (TextView) dialog.findViewById(R.id.tvDouYouCancelText);
			tvDouYouCancelText.setText("Do you want to decline appointment?");
			etCancelAppointmentReason = (EditText)dialog.findViewById(R.id.etCancelAppointmentReason);
			btLoginDialog.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					dialog.cancel();

					// The dialog is already closed at this point, so an empty reason only shows a
					// toast and the user has to start the decline again.
					if(etCancelAppointmentReason.getText().toString().length() != 0 ){

						String type;
						if(PreferenceConnector.readString(MyAppointmentDetail.this, "LOGIN_USERTYPE", "").equalsIgnoreCase("user")){
							type="user";
						}else{
							type="resource";
						}



						RejectAppointMentWebService webService = new RejectAppointMentWebService();
						webService.execute("" + millisecondsFromNow,type);

					}else{

						Toast.makeText(MyAppointmentDetail.this, "Please enter decline reason first", Toast.LENGTH_SHORT).show();
					}
				}
			});

			btNoThanks.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					dialog.cancel();
				}
			});
		}
	}

	/**
	 * First step of cancelling: a yes/no prompt whose confirm button closes it and opens the
	 * reason dialog.
	 */
	public void CancelAppointmentDialog() {
		Dialog dialog = new Dialog(MyAppointmentDetail.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.appointmentcanceldialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		if (!dialog.isShowing()) {
			dialog.show();

			TextView btLoginDialog = (TextView) dialog.findViewById(R.id.btCancelAppointmentDialogOk);
			TextView btNoThanks = (TextView) dialog.findViewById(R.id.btCancelAppointmentDialog);
			TextView tvPopUpCancelAppointment = (TextView) dialog.findViewById(R.id.tvPopUpCancelAppointment);
			tvPopUpCancelAppointment.setText("Do you want to cancel appointment?");
			btLoginDialog.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					dialog.cancel();

					CancelAppointmentReasonDialog();
				}
			});

			btNoThanks.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					dialog.cancel();
				}
			});
		}
	}

	
	/**
	 * Uses the same yes/no layout as cancel with delete wording; confirming posts the delete at
	 * once without asking for a reason.
	 */
	public void DeleteAppointmentDialog() {
		Dialog dialog = new Dialog(MyAppointmentDetail.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.appointmentcanceldialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		if (!dialog.isShowing()) {
			dialog.show();

			TextView btLoginDialog = (TextView) dialog.findViewById(R.id.btCancelAppointmentDialogOk);
			TextView btNoThanks = (TextView) dialog.findViewById(R.id.btCancelAppointmentDialog);
			TextView tvPopUpCancelAppointment = (TextView) dialog.findViewById(R.id.tvPopUpCancelAppointment);
			tvPopUpCancelAppointment.setText("Do you want to delete appointment?");
			btLoginDialog.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					dialog.cancel();

					String type;
					// deleted_by is "user" or "professional" on the sent side, by login type, and
					// always "resource" on the received side.
					if (sent) {
						if (PreferenceConnector.readString(MyAppointmentDetail.this, "LOGIN_USERTYPE", "").equalsIgnoreCase("user")) {
							type = "user";
						} else {
							type = "professional";
						}
					} else
						type = "resource";

					DeleteAppointMentWebService webService = new DeleteAppointMentWebService();
					webService.execute(type);

				}
			});

			btNoThanks.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					dialog.cancel();
				}
			});
		}
	}

	/*** great-circle distance in miles, rounded to two decimals ***/
	private double distance(double lat1, double lon1, double lat2, double lon2) {
		// Spherical law of cosines: the cosine of the central angle between the two points, which
		// acos then turns into an angle.
		double theta = lon1 - lon2;
		double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
				* Math.cos(deg2rad(theta));
		dist = Math.acos(dist);
		dist = rad2deg(dist);
		// One degree of arc is taken as 60 nautical miles and 1.1515 converts to statute miles.
		// Example: two points one degree of latitude apart on the same meridian give 1 × 60 ×
		// 1.1515 = 69.09 miles.
		dist = dist * 60 * 1.1515;
		// Locale.US forces a dot as the decimal mark, so parseDouble can read the rounded text
		// back in any device locale; 69.0899 becomes "69.09" and then 69.09.
		String formatted = String.format(Locale.US, "%.2f", dist).toString();
		double db = Double.parseDouble(formatted);
		return (db);
	}

	private double deg2rad(double deg) {
		return (deg * Math.PI / 180.0);
	}

	private double rad2deg(double rad) {
		return (rad * 180.0 / Math.PI);
	}

	/**
	 * Turns a server date with a trailing zone, such as "<weekday> <Mon> dd, yyyy hh:mm a UTC",
	 * into the same pattern without the zone in the device's default zone and language. Example:
	 * 03:00 PM UTC shows as 04:00 PM on a device one hour ahead of UTC.
	 */
	private String  dateReturn(String userDobMom){

		String strCurrentDate = userDobMom ;
		SimpleDateFormat format = new SimpleDateFormat("EEEE MMM dd, yyyy hh:mm a z", Locale.ENGLISH);
		Date newDate = null;
		try {
			newDate = format.parse(strCurrentDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// When parsing fails the input comes back unchanged, so a badly formed date still shows,
		// with " UTC" still on the end.
		if (newDate == null) return strCurrentDate;
		SimpleDateFormat format1 = new SimpleDateFormat("EEEE MMM dd, yyyy hh:mm a");
		String date = format1.format(newDate);
		return date;

	}
	/**
	 * Date-only variant for the consult date. Its input has no weekday, and the output drops the
	 * time and the space after the comma, e.g. "MMM dd,yyyy" in the device zone.
	 */
	private String  dateReturnNew(String userDobMom){

		String strCurrentDate = userDobMom ;
		SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy hh:mm a z", Locale.ENGLISH);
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
	 * Returns only the "hh:mm a" time in the device zone. As a side effect it stores the parsed
	 * instant in millisecondForCompare, so each call overwrites that field. Example: 03:00 PM UTC
	 * on a device five hours behind gives 10:00 AM.
	 */
	private String  timeReturn(String userDobMom){

		String strCurrentDate = userDobMom ;
		SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy hh:mm a z", Locale.ENGLISH);
		Date newDate = null;
		try {
			newDate = format.parse(strCurrentDate);
			millisecondForCompare=newDate.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat format1 = new SimpleDateFormat("hh:mm a");
		String date = format1.format(newDate);
		return date;

	}
	/**
	 * Same conversion as timeReturn but it stores the instant in millisecondForCompareTwo, the
	 * consult start that the accept handler compares with the current time; callers use only that
	 * side effect.
	 */
	private String  timeReturnForAccept(String userDobMom){

		String strCurrentDate = userDobMom ;
		SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy hh:mm a z", Locale.ENGLISH);
		Date newDate = null;
		try {
			newDate = format.parse(strCurrentDate);
			millisecondForCompareTwo=newDate.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat format1 = new SimpleDateFormat("hh:mm a");
		String date = format1.format(newDate);
		return date;

	}
	/**
	 * Async task class to get json by making HTTP call
	 **/
	class Postuserinfo extends AsyncTask<Void, String, String> {
		/**
		 * These fields shadow the activity fields of the same names, so the task works on the
		 * partner passed to its constructor even if onClick changes the outer ones later.
		 */
		String idother_user;
		String other_usertype;
		 public Postuserinfo(String idother, String usertype) {

		 idother_user=idother;
		 other_usertype =usertype;


		 }

		 @Override
		 protected void onPreExecute() {
		 super.onPreExecute();
				// Builds the same overlay as dialogopen and stores it in the shared dialog field,
				// so onPostExecute's dismiss closes it.
				dialog = new Dialog(MyAppointmentDetail.this, android.R.style.Theme_Translucent);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.custom_progress);
				dialog.setCancelable(false);
				dialog.show();

		 }

		 @Override
		 protected String doInBackground(Void... params) {

		 try {

		 // The partner is paired with the logged-in id and type from preferences; empty strings
		 // are sent if they were never stored.
		 String loginuserid = PreferenceConnector.readString(MyAppointmentDetail.this, "LOGIN_USERID", "");
		 String loginuser_type = PreferenceConnector.readString(MyAppointmentDetail.this, "LOGIN_USERTYPE", "");

		 String url = "https://www.brightnest.example/iosapp/android_webservices/addlatchChatConversation.php?user1type=" + loginuser_type + "&user1id=" + loginuserid + "&user2type=" + other_usertype + "&user2id=" + idother_user;
		 Log.e("url message ", "" + url);

		 // The reply is expected to be a JSON object with an "id". Any exception here, from the
		 // call, the JSON or the long parse, is swallowed, leaving js_id1 and js_id at their
		 // previous values.
		 String jsonStr = new JsonParserMy().makeServiceCall(url, ServiceHandler.GET);
		 JSONObject json = new JSONObject(jsonStr);


		 js_id1=json.getString("id");
		 js_id=Long.parseLong(js_id1);

		 } catch (Exception e) {

		 }

		 return null;
		 }

		 @Override
		 protected void onPostExecute(String s) {
		 super.onPostExecute(s);
				dialog.dismiss();

		 try{

		 // Runs even when the lookup failed, so the chat screen can open with an id from an
		 // earlier lookup or with 0 for js_id; exceptions from this block are only logged.
		 new ChatApiManager(MyAppointmentDetail.this).getOneOnOneConversation(js_id1);

		 Intent intent = new Intent(MyAppointmentDetail.this,ChatOneOnOneActivity.class);
		 intent.putExtra("discussionID", js_id);
		 startActivity(intent);


		 }catch (Exception e) {
		 e.printStackTrace();
		 }



		 }   }
	/**
	 * Fetches one image and uses it both as the header background and as the small picture. On a
	 * sent appointment it is given entry_img; on a received one, baby_image.
	 */
	private class DownloadImage extends AsyncTask<String,Void,Bitmap> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... URL) {

			// Spaces are turned into %20 before opening the URL; no other characters are escaped.
			// The stream is kept in the activity's input field.
			String imageURL = URL[0];

			Bitmap bitmap = null;
			try {
				// Download Image from URL
				input = new URL(imageURL.replace(" ", "%20")).openStream();
				// Decode Bitmap
				bitmap = BitmapFactory.decodeStream(input);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Set the bitmap as background and into ImageView
			Drawable drawable;
			// The same drawable is set on both the sent header and the mother profile panel;
			// onResume makes only one of them visible, so only the relevant one shows.
			drawable = new BitmapDrawable(result);
			myAppointmentDetailBackGroundSent.setBackgroundDrawable(drawable);
			llMotherProfileAppointmentDetail.setBackgroundDrawable(drawable);
			ivMyAppointmentDetail.setImageBitmap(result);
		}
	}


	/**
	 * Plain alert that only closes. Its first argument is the message and its second the title;
	 * cancel failures use it so the screen is not reloaded.
	 */
	private void alertDialogForActionCompletedTime(String error,String message) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(message);
		alertDialog.setMessage(error);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();

			}
		});
		alertDialog.show();
	}
	
	/**
	 * Success alert. OK restarts this activity with CLEAR_TOP and finishes the current one, so the
	 * new instance fetches the updated status in onResume.
	 */
	private void alertDialogForActionCompleted(String error,String message) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(message);
		alertDialog.setMessage(error);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				Intent intent = new Intent(MyAppointmentDetail.this,MyAppointmentDetail.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();

			}
		});
		alertDialog.show();
	}
	/**
	 * Argument order is the reverse of the two helpers above: the first argument is the title and
	 * the second the message.
	 */
	private void alertDialog(String error,String message) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(error);
		alertDialog.setMessage(message);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();

			}
		});
		alertDialog.show();
	}
	
    /**
     * First step of declining: a confirm prompt whose OK closes it and opens the decline reason
     * dialog.
     */
    public void RejectAppointmentDialog() {
        Dialog dialog = new Dialog(MyAppointmentDetail.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.appointmentrejectdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
 
        if (!dialog.isShowing()) {
            dialog.show();
 
            TextView ok = (TextView) dialog.findViewById(R.id.btOkAppointmentDialogOk);
            TextView cancel = (TextView) dialog.findViewById(R.id.btDetailDeclineAppointmentDialog);
            ok.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    dialog.cancel();
                    DeclineAppointmentReasonDialog();

                }
            });
            cancel.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    dialog.cancel();
                }
            });
        }
    

    }
       // Looks up latitude and longitude for an address
       public String getLocationFromAddress(String strAddress){
		            
		           // Geocodes the address and keeps up to five matches, of which only the first is
		           // used. The return value is only a flag: null for no match or an I/O error, and
		           // an empty string after the coordinates are stored.
		           Geocoder coder = new Geocoder(this);
		           List<Address> address;
		           
		            try {
		            address = coder.getFromLocationName(strAddress,5);
		            if (address == null || address.isEmpty()){return null;}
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
		        * Ignores both arguments and always asks the user to fill in the address first; the
		        * OK button only lets the alert close.
		        */
		       private AlertDialog showAlert4(String message, String title) {

		       	AlertDialog alert = null;
		       	try {
		       		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		       		builder.setMessage("Please fill address first").setTitle("Message").setCancelable(false)
		       				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		       					public void onClick(final DialogInterface dialog, final int id) {
		       					}
		       				});
		       		alert = builder.create();
		       		alert.show();

		       	} catch (Exception e) {
		       		alert = null;
		       	}

		       	return alert;

		       }
       
       /**
        * Non-cancellable alert with the given message and title; used when the consult time has
        * already passed.
        */
       private AlertDialog showAlertForPreviousDateAcceptance(String message, String title) {

		       	AlertDialog alert = null;
		       	try {
		       		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		       		builder.setMessage(message).setTitle(title).setCancelable(false)
		       				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		       					public void onClick(final DialogInterface dialog, final int id) {
		       						dialog.dismiss();
		       					}
		       				});
		       		alert = builder.create();
		       		alert.show();

		       	} catch (Exception e) {
		       		alert = null;
		       	}

		       	return alert;

		       }
         
	/**
	 * Runs on first start and on every return to this screen, so details are always fetched fresh,
	 * for example after coming back from the review or navigation screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();


		Intent intent1 = getIntent();
		boolean fromNotification = intent1.getBooleanExtra("fromNotification", false);

		// The appointment to show is passed through preferences, not intent extras; an empty appId
		// is still posted if nothing was stored.
		appId = PreferenceConnector.readString(MyAppointmentDetail.this,"appId","");
		sent=PreferenceConnector.readBoolean(MyAppointmentDetail.this, "sent", false);

		// Sent appointments show the resource header image; received ones show the requesting
		// mother's profile panel. The time zone split decides which party's zone the accept post
		// records.
		if(sent){
			myAppointmentDetailBackGroundSent.setVisibility(View.VISIBLE);
			llMotherProfileAppointmentDetail.setVisibility(View.GONE);
			resourceTimeZone = "";
			userTimeZone = TimeZone.getDefault().getID();
		}else{
			resourceTimeZone = TimeZone.getDefault().getID();
			userTimeZone = "";			myAppointmentDetailBackGroundSent.setVisibility(View.GONE);
			llMotherProfileAppointmentDetail.setVisibility(View.VISIBLE);
		}
		// list_type tells the server which side of the appointment is viewing it, "sent" or
		// "received".
		if(sent){
			sentAndReceive="sent";
			accepted_by = PreferenceConnector.readString(MyAppointmentDetail.this, "LOGIN_USERTYPE", "");
		}else{
			sentAndReceive="received";
			accepted_by="resource";
		}
		GetAppointMntDetailWebService intentFetchscheduleAppointmentdetailWebService = new GetAppointMntDetailWebService();
		intentFetchscheduleAppointmentdetailWebService.execute(appId,sentAndReceive);

	}		public void onBraintreeSubmit()
		{

			// Hands the client token from the detail reply to the Braintree drop-in; the result
			// comes back to onActivityResult under REQUEST_CODE (100).
			Intent intent = new Intent(this, BraintreePaymentActivity.class);
			intent.putExtra("com.braintreepayments.api.dropin.EXTRA_CLIENT_TOKEN", client_token);
			startActivityForResult(intent, REQUEST_CODE);
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{

			// Only a RESULT_OK from the drop-in goes on to the payment post; a cancel or error
			// result leaves the appointment unaccepted with no message.
			if (requestCode == REQUEST_CODE) {
				if (resultCode == Activity.RESULT_OK) {
					// The drop-in returns a payment method nonce, which PaymentWebservice posts
					// with the appointment id.
					String token = data.getStringExtra("com.braintreepayments.api.dropin.EXTRA_PAYMENT_METHOD_NONCE");

					PaymentWebservice paymentmwebService = new PaymentWebservice();
					paymentmwebService.execute(token);
				}
			}

		}	int REQUEST_CODE = 100;

		/**
		 * Loads the appointment and lays out the whole screen. Besides filling views it stores
		 * many fields that onClick and the other tasks read later, which is why actions must wait
		 * for this to finish.
		 */
		class GetAppointMntDetailWebService extends AsyncTask<String, Void, String> {
			JSONArray jsonArray;
            String url;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialogopen();
			}

			@Override
			protected String doInBackground(String... params) {
				ServiceHandler jsonParser = new ServiceHandler();
				List<NameValuePair> nameValuePairs =  new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("app_id", params[0]));
				nameValuePairs.add(new BasicNameValuePair("list_type", params[1]));
				nameValuePairs.add(new BasicNameValuePair("methodName", "appointmentDetails"));
				String json = jsonParser.makeServiceCall("https://www.brightnest.example/iosapp/android_webservices/appointment/add_appointment.php", ServiceHandler.POST,nameValuePairs);
				return json;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// The progress overlay is dismissed before parsing, so a JSON error leaves the
				// screen unfilled with only a stack trace logged.
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(result);


					// Only success "1" fills the screen; any other value leaves every view as laid
					// out.
					String success=jsonObject.optString("success");
					if(success.equals("1")){
						JSONArray dataArray=jsonObject.optJSONArray("data");
						// Only the first appointment in data is used.
						JSONObject data=dataArray.optJSONObject(0);
						consultDate=data.optString("consult_date");
						consulTime=data.optString("consult_time");
						String type = data.optString("app_visit_type");

						appointmentStatus=data.optString("appointment_status");
						phone=data.optString("phone");
						String visitType = "";
						// app_visit_type 1 shows "Home visit", 2 shows "Office visit", and any
						// other value, including an empty one, shows "Both".
						if (type.equals("1")) {
							visitType = "Home visit";

						} else if (type.equals("2")) {
							visitType = "Office visit";
						} else {

							visitType = "Both";
						}
						visitTypeAppointmentDetail.setText(visitType);
						mainConcern=data.optString("main_concern");
						consultTimeUpto=data.optString("consult_time_upto");
						is_payment_acceptance=data.optString("is_payment_acceptance");
						// " UTC" is appended so that the z field of the parse pattern reads the
						// server date and time as UTC; the date and time must together match "MMM
						// dd, yyyy hh:mm a".
						String dateStr = data.optString("consult_date")+" "+data.optString("consult_time")+" UTC";
						String dateUpto = data.optString("consult_date")+" "+data.optString("consult_time_upto")+" UTC";

						tvAppointmentDetailHeader.setText(mainConcern);
						// Without a consult date, consultDate, consulTime and consultTimeUpto keep
						// their raw server text and millisecondForCompareTwo is not set.
						if(consultDate.length() != 0){
                        consultDate=dateReturnNew(dateStr);
                        consulTime=timeReturn(dateStr);
                        consultTimeUpto=timeReturn(dateUpto);
                        timeReturnForAccept(dateStr);
                        }

						data.optString("consult_date_time");
						// A rescheduled slot replaces the original date, times and comparison
						// instant; it runs after the original, so accept checks against the
						// rescheduled start.
						if (data.optString("rescheduled_date_time").length() != 0) {
							String senDate = data.optString("rescheduled_date");
							String sendTime = data.optString("rescheduled_time");
							String sendTimeUpto = data.optString("rescheduled_time_upto");
							String dateStr1 = data.optString("rescheduled_date")+" "+data.optString("rescheduled_time")+" UTC";
							String dateUpto2 = data.optString("rescheduled_date")+" "+data.optString("rescheduled_time_upto")+" UTC";
							consultDate=dateReturnNew(dateStr1);
                            consultTimeUpto=timeReturn(dateUpto2);
                            consulTime=timeReturn(dateStr1);
                            timeReturnForAccept(dateStr1);
						}


						// These ids and types drive the chat and profile routing in onClick;
						// resource_added_as being empty or not decides between the resource and
						// its owner.
						resourceOwnerId=data.optString("resource_owner_id");
						resourceOwnerType=data.optString("resource_owner_type");
						resourceAddedAs=data.optString("resource_added_as");
						userIdForPublic=data.optString("user_id");
						userTypeForPublic=data.optString("user_type");
						resourceId=data.optString("resource_id");

						String is_reviewed_by_mother=data.optString("is_reviewed_by_mother");
						String formString=data.optString("form_string");
						String appointment_status=data.optString("appointment_status");
						String appointment_type=data.optString("appointment_type");
						JSONObject details=data.optJSONObject("details");
						
						
						rPhone=data.optString("r_phone");
						client_token=data.optString("client_token");
						ressourceAddedAs=data.optString("resource_added_as");
						imageUrl=details.optString("entry_img");

						//						 SET IMAGE

						if(sent){
							// On a sent appointment the resource's entry image fills the header;
							// nothing is downloaded when it is empty.
							if(imageUrl.length() != 0 ){


								new DownloadImage().execute(imageUrl);
							}

						}

						JSONObject paymentInfo = data.optJSONObject("payment_info");
						JSONObject messageInfo = data.optJSONObject("message_info");
						String title=details.optString("title");
						String location=data.optString("app_location");
						JSONArray formArray=data.optJSONArray("form_array");
						// The first object of form_array supplies the baby name and age used in
						// the heading, shown as "<firstname> & <MyBabyDOB> old <MyBabyName>".
						JSONObject form = formArray.optJSONObject(0);
						String babyNameHeading=form.optString("MyBabyName");
						String babyBirthHeading=form.optString("MyBabyDOB")+" old";
						firstNameHeading=details.optString("firstname");
						lastnameHeading=details.optString("lastname");
						latchNameHeading =details.optString("latchname");
						name=firstNameHeading+" "+latchNameHeading;
						tvBabyOldAppoinDetail.setText(name);
						tvUserNameUProfileAppointmentDetail.setText(latchNameHeading);
						tvFirstNameAndBirth=(TextView)findViewById(R.id.tvFirstNameAndBirth);
						tvFirstNameAndBirth.setText(firstNameHeading +" & "+babyBirthHeading+" "+babyNameHeading);

						// fetch value form payment info array
						releaseDate =paymentInfo.optString("released_date");

						no_thank_you_datetime =paymentInfo.optString("no_thank_you_datetime");


						dispute_by_mother_date =paymentInfo.optString("dispute_by_mother_date");
						// Dispute dates are reformatted only when present, so an absent dispute
						// stays an empty string, which the button and row checks below test.
						if(dispute_by_mother_date.length() != 0){
							dispute_by_mother_date=dateReturn(paymentInfo.optString("dispute_by_mother_date") + " UTC" );
						}
						dispute_by_resource_date=paymentInfo.optString("dispute_by_resource_date");
						if(dispute_by_resource_date.length() != 0){
							dispute_by_resource_date=dateReturn(paymentInfo.optString("dispute_by_resource_date") + " UTC" );
						}
						JSONArray formArrayForName=data.optJSONArray("form_array");
						JSONObject formForName = formArrayForName.optJSONObject(0);
						myName =formForName.optString("MyName");

						resource_firstname = data.optString("resource_firstname");
						tvFormStringDear.setText("Dear "+resource_firstname+",");

						// On a received appointment the baby image goes into its own view through
						// Picasso and is also downloaded again to paint the profile background;
						// the mother's image comes from entry_img.
						if(!sent){
							firstName=details.optString("firstname");
							String babyImage = details.optString("baby_image");
							if (babyImage.length() != 0) {
								Picasso.with(MyAppointmentDetail.this).load(babyImage).into(babyImageProfileAppointmentDetail);
								new DownloadImage().execute(babyImage);

							}
							if(imageUrl.length() != 0 ){


								Picasso.with(MyAppointmentDetail.this).load(imageUrl).into(ivMotherProfileAppointmentDetail);
							}
						}
						
						feeAmount=details.optString("fee_amount");
						originalFee=details.optString("original_fees");

						if(sent){
							if(PreferenceConnector.readString(MyAppointmentDetail.this, "LOGIN_USERTYPE", "").equalsIgnoreCase("user")){
							}
						}else{
							requestSentDatePaymentInstraction.setVisibility(View.VISIBLE);
							// Only the receiving side sees this note. Example: a fee of 40 gives
							// "$40" in the text, and the release row further down shows 36.00.
							requestSentDatePaymentInstraction.setText("Please note: 10% of this price($"+feeAmount+") will be automatically deducted as a booking fee once the consult is completed and paid.");
						}

						// Fee display: empty shows "$ Unknown", "0" shows "Free", and anything
						// else shows "$ <fee>/visit".
						if(feeAmount.equals("")){

							tvListPriceMyAppointment.setText("$ Unknown");


						}else if (feeAmount.equals("0")) {

							tvListPriceMyAppointment.setText("Free");

						} else {
							tvListPriceMyAppointment.setText("$ "+feeAmount+"/visit");

						}



						requestSentDatePayment =paymentInfo.optString("request_sent_date");
						if(requestSentDatePayment.length() != 0){
							requestSentDatePayment=dateReturn(paymentInfo.optString("request_sent_date") + " UTC" );
							tvRequestSentAppointmentDetail.setText(requestSentDatePayment);
                        }
						rescheduleRequestPaymentDateAppDetail =paymentInfo.optString("reschedule_request_date");
						if(rescheduleRequestPaymentDateAppDetail.length() != 0){
							rescheduleRequestPaymentDateAppDetail=dateReturn(paymentInfo.optString("reschedule_request_date") + " UTC" );
						}

						String rescheduledPricePaymentAppDetail=data.optString("rescheduled_price");
						escrowDatePayment =paymentInfo.optString("escrow_date");
						if(escrowDatePayment.length() != 0){
							escrowDatePayment=dateReturn(paymentInfo.optString("escrow_date") + " UTC" );
						}

						releasePaymentDate=paymentInfo.optString("released_date");
						if(releasePaymentDate.length() != 0){
							releasePaymentDate=dateReturn(paymentInfo.optString("released_date") + " UTC" );
						}

						// fetch value from message info array

						reschedule_request_date =messageInfo.optString("reschedule_request_date");
						if(reschedule_request_date.length() != 0){
							reschedule_request_date=dateReturn(messageInfo.optString("reschedule_request_date") + " UTC" );
						}

						accepted_date=messageInfo.optString("accepted_date");
						if(accepted_date.length() != 0){
							accepted_date=dateReturn(messageInfo.optString("accepted_date") + " UTC" );
						}
						completed_date=messageInfo.optString("completed_date");
						if(completed_date.length() != 0){
							completed_date=dateReturn(messageInfo.optString("completed_date") + " UTC" );
						}

						review_by_mother_date=messageInfo.optString("review_by_mother_date");
						if(review_by_mother_date.length() != 0){
							review_by_mother_date=dateReturn(messageInfo.optString("review_by_mother_date") + " UTC" );
						}
						String review_by_mother_comment=messageInfo.optString("review_by_mother_comment");
						String disputeByMotherConcern=messageInfo.optString("mother_concern");

						disputeByMotherDate=messageInfo.optString("dispute_by_mother_date" );
						if(disputeByMotherDate.length() != 0){
							disputeByMotherDate=dateReturn(messageInfo.optString("dispute_by_mother_date") + " UTC" );
						}
						String disputeByResourceConcern=messageInfo.optString("resource_concern");
						disputeByResourceDate=messageInfo.optString("dispute_by_resource_date");
						if(disputeByResourceDate.length() != 0){
							disputeByResourceDate=dateReturn(messageInfo.optString("dispute_by_resource_date") + " UTC" );
						}

						String reason_for_cancellation =messageInfo.optString("reason_for_cancellation");
						refunDate=messageInfo.optString("refunded_date");
						if(refunDate.length() != 0){
							refunDate=dateReturn(messageInfo.optString("refunded_date") + " UTC" );
						}

						String reasonForRejection=messageInfo.optString("reason_for_rejection");
						rejectionDate=messageInfo.optString("reject_date");
						if(rejectionDate.length() != 0){
							rejectionDate=dateReturn(messageInfo.optString("reject_date") + " UTC" );
						}
						// Sender buttons by status. 1 offers cancel; 3, 4, 7 and 8 offer delete; 5
						// offers book-it; 6 offers accept and reject of the reschedule; 0 shows
						// nothing; 2 is decided by fee, review and dispute state below.
						if(sent){
							if(appointment_status.equals("2")){
								if(feeAmount.equals("")){
								}else if (feeAmount.equals("0")) {
									if (is_reviewed_by_mother.equals("1")) {

										tvWriteReviewAppointmentDetail.setVisibility(View.GONE);
									} else {

										tvWriteReviewAppointmentDetail.setVisibility(View.VISIBLE);
									}

								} else {
									// For a paid, completed consult the review button is hidden
									// after the mother disputes or reviews. If payment is already
									// released it stays as a review button and delete is hidden;
									// otherwise it is relabelled to release payment as well.
									if(!dispute_by_mother_date.equals("")){
										tvWriteReviewAppointmentDetail.setVisibility(View.GONE);
									}else if (is_reviewed_by_mother.equals("1")) {

										tvWriteReviewAppointmentDetail.setVisibility(View.GONE);

									} else  {
										if(!releasePaymentDate.equals("")){
											tvWriteReviewAppointmentDetail.setVisibility(View.VISIBLE);
											tvDeleteAppointmentDetail.setVisibility(View.GONE);
										}else{
										tvWriteReviewAppointmentDetail.setVisibility(View.VISIBLE);
										tvWriteReviewAppointmentDetail.setText("RELEASE PAYMENT / WRITE A REVIEW");
										}

									}
								}

							}else if(appointment_status.equals("1")){
								tvCancelAppointmentDetail.setVisibility(View.VISIBLE);
							}else if(appointment_status.equals("0")){
							}
							else if(appointment_status.equals("3")){
								tvDeleteAppointmentDetail.setVisibility(View.VISIBLE);
							}else if(appointment_status.equals("4")){
								tvDeleteAppointmentDetail.setVisibility(View.VISIBLE);
							}else if(appointment_status.equals("5")){
								tvBookItAppointmentDetail.setVisibility(View.VISIBLE);
							}else if(appointment_status.equals("6")){

								tvAcceptAppointmentDetail.setVisibility(View.VISIBLE);
								tvRejectAppointmentDetail.setVisibility(View.VISIBLE);
							}else if(appointment_status.equals("7")){
								tvDeleteAppointmentDetail.setVisibility(View.VISIBLE);
							}else if(appointment_status.equals("8")){
								tvDeleteAppointmentDetail.setVisibility(View.VISIBLE);
							}

						}
						// Receiver buttons by status. 2 offers a response only while the mother
						// has disputed and the resource has not; 1 offers cancel; 0 offers accept,
						// reject and reschedule; 3, 4, 7 and 8 offer delete.
						if(!sent){
							if(appointment_status.equals("2")){
								if(!disputeByMotherDate.equals("")&& disputeByResourceDate.equals("")){

									tvWriteReviewAppointmentDetail.setVisibility(View.VISIBLE);
									tvWriteReviewAppointmentDetail.setText("RESPOND TO CONCERN");
								}
							}else if(appointment_status.equals("1")){
								tvCancelAppointmentDetail.setVisibility(View.VISIBLE);
							}else if(appointment_status.equals("0")){
								
								// For appointment_type "4" the accept button is shown greyed and
								// not clickable and reschedule becomes "SET PRICE", so a price has
								// to be set before accepting; other types get the normal accept
								// colour.
								if (appointment_type.equals("4")) {
									

									tvAcceptAppointmentDetail.setVisibility(View.VISIBLE);
									tvAcceptAppointmentDetail.setClickable(false);
									tvAcceptAppointmentDetail.setBackgroundColor(Color.parseColor("#939393"));
									tvRescheduleAppointmentDetail.setText("SET PRICE");
									
								}else{
									tvAcceptAppointmentDetail.setVisibility(View.VISIBLE);
									tvAcceptAppointmentDetail.setClickable(true);
									tvAcceptAppointmentDetail.setBackgroundColor(Color.parseColor("#37C0E2"));
									tvRescheduleAppointmentDetail.setText("Reschedule");
									
								}
								

								tvAcceptAppointmentDetail.setVisibility(View.VISIBLE);
								tvRejectAppointmentDetail.setVisibility(View.VISIBLE);
								tvRescheduleAppointmentDetail.setVisibility(View.VISIBLE);
							}
							else if(appointment_status.equals("3")){
								tvDeleteAppointmentDetail.setVisibility(View.VISIBLE);
							}else if(appointment_status.equals("4")){
								tvDeleteAppointmentDetail.setVisibility(View.VISIBLE);
							}else if(appointment_status.equals("5")){
							}else if(appointment_status.equals("6")){
							}else if(appointment_status.equals("7")){
								tvDeleteAppointmentDetail.setVisibility(View.VISIBLE);
							}else if(appointment_status.equals("8")){
								tvDeleteAppointmentDetail.setVisibility(View.VISIBLE);
							}
						}

						// Payment rows are only ever hidden here, never shown again, so each row
						// stays visible only when its date or amount exists.
						if(dispute_by_mother_date.length() == 0){
							llDisputeByMotherPaymentAppDet.setVisibility(View.GONE);
						}
						if(dispute_by_resource_date.length() == 0){
							llDisputeByResourcePaymentAppDet.setVisibility(View.GONE);
						}
						if(releasePaymentDate.length() == 0){
							llReleaseDatePaymentDetailScreen.setVisibility(View.GONE);
						}
						if(escrowDatePayment.length() == 0){
							llDepositEscrowPaymentAppDet.setVisibility(View.GONE);
						}
						if(rescheduleRequestPaymentDateAppDetail.length() == 0){
							llResechduleReqPaymentAppDetail.setVisibility(View.GONE);
						}
						if(requestSentDatePayment.length() == 0){
							llFeeAmountPaymentAppDet.setVisibility(View.GONE);
						}
						if(feeAmount.equals("0")){

							llResechduleReqPaymentAppDetail.setVisibility(View.GONE);
						}

						// status details
						if(appointment_status.equals("0")){

							// Status text, one branch per status 0 to 8. For 3, 4, 6, 7 and 8 the
							// side that did not act sees the acting party's name, so 3 names the
							// other party on the sent side and 4 names them on the received side.
							consultStatusAppointmentDetail.setText("Appointment Requested - Awaiting Response");
						}
						if(appointment_status.equals("1")){
							consultStatusAppointmentDetail.setText("Appointment Confirmed - Upcoming");
						}

						if(appointment_status.equals("2")){

							consultStatusAppointmentDetail.setText("Consult Completed");
						}
						if(appointment_status.equals("3")){
							if(sent){
								consultStatusAppointmentDetail.setText("Consult Declined by "+firstNameHeading+" "+lastnameHeading);
							}else
								consultStatusAppointmentDetail.setText("Consult Declined");


						}
						if(appointment_status.equals("4")){
							if(sent){
								consultStatusAppointmentDetail.setText("Consult Declined");
							}else
								consultStatusAppointmentDetail.setText("Consult Declined by "+firstNameHeading+" "+lastnameHeading);
						}
						if(appointment_status.equals("5")){

							consultStatusAppointmentDetail.setText("Draft Saved");
						}
						if(appointment_status.equals("6")){
							if(sent){
								consultStatusAppointmentDetail.setText("Reschedule Requested by "+firstNameHeading+" "+lastnameHeading);
							}else
								consultStatusAppointmentDetail.setText("Rescheduling Requested");
						}
						if(appointment_status.equals("7")){
							if(sent){
								consultStatusAppointmentDetail.setText("Cancelled by "+firstNameHeading+" "+lastnameHeading);
							}else
								consultStatusAppointmentDetail.setText("Cancelled");
						}

						if(appointment_status.equals("8")){
							if(sent){
								consultStatusAppointmentDetail.setText("Cancelled");
							}else
								consultStatusAppointmentDetail.setText("Cancelled by "+firstNameHeading+" "+lastnameHeading);
						}

						// hide message rows without a date

						if(rejectionDate.length()==0){
							// Message rows follow the same rule and hide when their date is empty,
							// except the resource dispute row, which hides on an empty concern
							// text.
							llDeclineMessageApptDet.setVisibility(View.GONE);
						}
						if(refunDate.length()==0){
							llRefundMessageApptDet.setVisibility(View.GONE);
						}

						if(disputeByResourceConcern.length()==0){
							llConsultDisputedRMessageApptDet.setVisibility(View.GONE);
						}
						if(disputeByMotherDate.length()==0){
							llConsultDisputedMMessageApptDet.setVisibility(View.GONE);
						}


						if(reschedule_request_date.length()==0){
							llResechduleRequestMessageApptDetail.setVisibility(View.GONE);
						}
						if(accepted_date.length()==0){
							llConsultAcceptedMessageApptDetail.setVisibility(View.GONE);
						}
						if(completed_date.length()==0){
							llConsultCompletedMessageApptDet.setVisibility(View.GONE);
						}
						if(accepted_date.length()==0){
							llConsultAcceptedMessageApptDetail.setVisibility(View.GONE);
						}
						if(review_by_mother_date.length()==0){
							llConsultReviewMessageApptDet.setVisibility(View.GONE);
						}

						TextView tvDisputedMotherdatePaymentAppDetHeading=(TextView)findViewById(R.id.tvDisputedMotherdatePaymentAppDetHeading);
						tvDisputedMotherdatePaymentAppDet.setText(dispute_by_mother_date);
						tvDisputedMotherdatePaymentAppDetHeading.setText("Concern Reported by "+myName+" to Brightnest");
						tvDisputedResourcedatePaymentAppDet.setText(dispute_by_resource_date);
						TextView tvDisputedResourcedatePaymentAppDetHeading=(TextView)findViewById(R.id.tvDisputedResourcedatePaymentAppDetHeading);
						tvDisputedResourcedatePaymentAppDetHeading.setText("Concern Reported by "+resource_firstname+" to Brightnest");

						tvDeclineMessMessageApptDetail.setText(reasonForRejection);
						tvDeclineDateMessageApptDetail.setText(rejectionDate);
						tvConsultDisputedMMessMessageApptDetail.setText(disputeByMotherConcern);
						tvConsultDisputedMDateMessageApptDetail.setText(disputeByMotherDate);
						tvConsultDisputedRMessMessageApptDetail.setText(disputeByResourceConcern);
						tvConsultDisputedRDateMessageApptDetail.setText(disputeByResourceDate);
						tvRefundRMessMessageApptDetail.setText(reason_for_cancellation);
						tvRefundRDateMessageApptDetail.setText(refunDate);
						tvRescheduleDateMessageAptDetail.setText(reschedule_request_date);

						tvNameMyAppointmentDetail.setText(title);
						tvMainServiceProvideppoinDetail.setText(details.optString("main_service"));
						consultDateAppointmentDetail.setText(consultDate);
						locationAppointmentDetail.setText(location);
						consultTimeappointmentDetail.setText(consulTime+" - "+consultTimeUpto);
						requestSentDatePaymentAppointmentDetail.setText(requestSentDatePayment);
						tvConsultAcceptedMessageApptDetail.setText(accepted_date);
						tvConsultCompleteMessageApptDetail.setText(completed_date);
						tvConsultReviewMessMessageApptDetail.setText(review_by_mother_comment);
						tvConsultReviewDateMessageApptDetail.setText(review_by_mother_date);
						tvFormStringMessageMyAppointment.setText(Html.fromHtml(formString));

						// The fee row shows original_fees, while the escrow amount below shows the
						// rescheduled price when there is one and fee_amount otherwise.
						tvFeeAmountPaymentAppoDetail.setText(" $"+originalFee);
						tvReshduleRequestPaymentDateAppDet.setText(rescheduleRequestPaymentDateAppDetail);
						tvReshduleRequestPaymentPriceAppDet.setText(" $"+rescheduledPricePaymentAppDetail);
						tvDepositInEscrowPaymentAppDet.setText(escrowDatePayment);
						tvReleaseDatePaymentAppDet.setText(releasePaymentDate);
						if (rescheduledPricePaymentAppDetail.length() != 0) {
							tvDepositedInEscrowProceAppDet.setText("$"+rescheduledPricePaymentAppDetail);
						}else{
							tvDepositedInEscrowProceAppDet.setText("$"+feeAmount);
							
						}
						// released amount is the price minus the 10% booking fee
						if (rescheduledPricePaymentAppDetail.length() != 0) {
							// The released amount is the price less one tenth. Example: a
							// rescheduled price of 80 gives 80 − 8 = 72, shown as "$72.00"; with
							// no rescheduled price the same is done on fee_amount, unless that is
							// empty.
							double feeAmountDouble=Double.parseDouble(rescheduledPricePaymentAppDetail);
							double myPercentage = feeAmountDouble/10 ;
							feeAmountDouble = feeAmountDouble - myPercentage;
							tvReleasePricePaymentAppDet.setText("$"+String.format("%.2f", feeAmountDouble));
						}else{
							
							if (feeAmount.length() != 0) {
								
								double feeAmountDouble=Double.parseDouble(feeAmount);
								
								double myPercentage = feeAmountDouble/10 ;
								feeAmountDouble = feeAmountDouble - myPercentage;
								tvReleasePricePaymentAppDet.setText("$"+String.format("%.2f", feeAmountDouble));
							}
							
						}
						}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
		
		/**
		 * Book-it for a draft. It fetches the resource behind the draft and opens the scheduling
		 * screen with its details and the distance from the current GPS position.
		 */
		class DraftSavedBookWebService extends AsyncTask<String, Void, String> {
			JSONArray jsonArray;
            String url;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialogopen();
			}

			@Override
			protected String doInBackground(String... params) {
				ServiceHandler jsonParser = new ServiceHandler();
				List<NameValuePair> nameValuePairs =  new ArrayList<NameValuePair>();
				// resourceId is read from the activity field set by the detail fetch, not from
				// task parameters.
				nameValuePairs.add(new BasicNameValuePair("resource_id", resourceId));
				nameValuePairs.add(new BasicNameValuePair("methodName", "getResource"));
				String json = jsonParser.makeServiceCall("https://www.brightnest.example/iosapp/android_webservices/appointment/add_appointment.php", ServiceHandler.POST,nameValuePairs);
				return json;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				dialog.dismiss();

				try {
					JSONObject jsonObject = new JSONObject(result);
					String error=jsonObject.optString("error");
					// An empty or missing "error" means success. On failure, or on a JSON or
					// number error, the bookit fields keep their previous values, which are null
					// if they were never set.
					if(error.length() == 0){
						JSONArray array=jsonObject.getJSONArray("data");
						JSONObject jsonData=array.getJSONObject(0);
						firstNameBookit=jsonData.optString("first_name");
						entry_imgBookit=jsonData.optString("entry_img");
						titleBookit=jsonData.optString("title");
						locationBookit=jsonData.optString("location");
						emailBookit=jsonData.optString("email");
						fee_amountBookit=jsonData.optString("fee_amount");
						main_serviceBookit= jsonData.optString("main_service");
						phoneBookit=jsonData.optString("phone");

						String lat=jsonData.optString("latitude");
						String longi=jsonData.optString("longitude");
						isVarified=jsonData.optString("is_verify");
						// Distance in miles from the GPS tracker's position to the resource's
						// latitude and longitude, which arrive as strings and must parse as
						// numbers.
						double distance= distance(gpsTracker.getLatitude(), gpsTracker.getLongitude(),Double.parseDouble(lat),Double.parseDouble(longi));

						distanceStringBookit=String.valueOf(distance);
						
					}
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
			// The scheduling screen is opened even when the lookup failed, carrying whatever the
			// bookit fields hold.
			Intent intent = new Intent(MyAppointmentDetail.this,ScheduleAppoinment.class);
			intent.putExtra("FirstName",firstNameBookit);
			intent.putExtra("entryImage",entry_imgBookit);
			intent.putExtra("Title",titleBookit);
			intent.putExtra("Location", locationBookit);
			intent.putExtra("feeAmount",fee_amountBookit);
			intent.putExtra("MainService",main_serviceBookit);

			intent.putExtra("Phone", phoneBookit);
			intent.putExtra("Distance", distanceStringBookit);
			intent.putExtra("Id_key",resourceId);
			intent.putExtra("isVarified",isVarified);
			startActivity(intent);
				}
		}
		
		/**
		 * Posts the cancellation with the reason text, the canceller type and the click time;
		 * success reloads this screen and a server error is shown without reloading.
		 */
		class CancelAppointMentWebService extends AsyncTask<String, Void, String> {
			JSONArray jsonArray;
            String url;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialogopen();
			}

			@Override
			protected String doInBackground(String... params) {
				ServiceHandler jsonParser = new ServiceHandler();
				List<NameValuePair> nameValuePairs =  new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("app_id", appId));
				nameValuePairs.add(new BasicNameValuePair("cancelled_by", params[1]));
				// Reads the reason straight from the EditText of the reason dialog that started
				// this task.
				nameValuePairs.add(new BasicNameValuePair("reason_for_cancellation", etCancelAppointmentReason.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("current_date_time", params[0]));
				nameValuePairs.add(new BasicNameValuePair("methodName", "cancelRequest"));
				String json = jsonParser.makeServiceCall("https://www.brightnest.example/iosapp/android_webservices/appointment/payment.php", ServiceHandler.POST,nameValuePairs);
				return json;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error=jsonObject.optString("error");
					// The "error" value decides the outcome; success also sends an analytics event
					// before the reload alert.
					if(error.length() == 0){
							tracker.setScreenName("My Appointment Detail");
							 tracker.send(new HitBuilders.EventBuilder()
			              .setCategory("My Appointment Detail Screen- Cancel")
			              .setAction("click")
			              .setLabel("Consult Cancelled")
			              .build());
						alertDialogForActionCompleted("You have cancelled appointment.", "Message");
					}else{
						alertDialogForActionCompletedTime(error, "Message");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
				}
		}
		
		/**
		 * Posts the delete and returns to the appointment list whatever the server answered; the
		 * reply is not read.
		 */
		class DeleteAppointMentWebService extends AsyncTask<String, Void, String> {
			JSONArray jsonArray;
            String url;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialogopen();
			}

			@Override
			protected String doInBackground(String... params) {
				ServiceHandler jsonParser = new ServiceHandler();
				List<NameValuePair> nameValuePairs =  new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("app_id", appId));
				nameValuePairs.add(new BasicNameValuePair("deleted_by", params[0]));
				nameValuePairs.add(new BasicNameValuePair("methodName", "deleteAppointment"));
				String json = jsonParser.makeServiceCall("https://www.brightnest.example/iosapp/android_webservices/appointment/add_appointment.php", ServiceHandler.POST,nameValuePairs);
				return json;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				dialog.dismiss();
			
				Intent intent = new Intent(MyAppointmentDetail.this,MyAppoinmentScreen.class);
    			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			startActivity(intent);
    			finish();
				}
		}
		
		/**
		 * Posts the acceptance with the click time and both time zone fields; one of them is
		 * always empty, depending on which side is accepting.
		 */
		class AcceptAppointMentWebService extends AsyncTask<String, Void, String> {
			JSONArray jsonArray;
            String url;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialogopen();
			}

			@Override
			protected String doInBackground(String... params) {
				ServiceHandler jsonParser = new ServiceHandler();
				List<NameValuePair> nameValuePairs =  new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("app_id", appId));
				// resourceTimeZone and userTimeZone come from onResume; accepted_date is the first
				// execute argument, the epoch milliseconds of the accept click.
				nameValuePairs.add(new BasicNameValuePair("resource_timezone", resourceTimeZone));
				nameValuePairs.add(new BasicNameValuePair("accepted_date", params[0]));
				nameValuePairs.add(new BasicNameValuePair("user_timezone", userTimeZone));
				nameValuePairs.add(new BasicNameValuePair("methodName", "requestAccepted"));
				nameValuePairs.add(new BasicNameValuePair("accepted_by", accepted_by));
				String json = jsonParser.makeServiceCall("https://www.brightnest.example/iosapp/android_webservices/appointment/payment.php", ServiceHandler.POST,nameValuePairs);
				return json;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error=jsonObject.optString("error");
					// Success reloads the screen. The exact payment-method error text opens the
					// password and payment preference flow, and any other error shows an alert
					// with title "Message".
					if(error.length() == 0){
						tracker.setScreenName("My Appointment Detail");
						 tracker.send(new HitBuilders.EventBuilder()
		              .setCategory("My Appointment Detail Screen- Accept")
		              .setAction("click")
		              .setLabel("Consult Accepted")
		              .build());
						alertDialogForActionCompleted("You have accepted appointment request", "Message");
					}else if(error.equalsIgnoreCase("Please set your payment acceptance method.")){
						
						showAlert("Please set your payment acceptance method.", "Message");
					}
					 else{
						alertDialog("Message", error);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.e("result for Accept appointment", result);
				}
			
		}
		
		/**
		 * Posts the decline with the reason text, the decliner type and the click time; both
		 * success and error use the reloading alert.
		 */
		class RejectAppointMentWebService extends AsyncTask<String, Void, String> {
			JSONArray jsonArray;
            String url;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialogopen();
			}

			@Override
			protected String doInBackground(String... params) {
				ServiceHandler jsonParser = new ServiceHandler();
				List<NameValuePair> nameValuePairs =  new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("app_id", appId));
				nameValuePairs.add(new BasicNameValuePair("rejected_by", params[1]));
				nameValuePairs.add(new BasicNameValuePair("reason_for_rejection", etCancelAppointmentReason.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("methodName", "requestRejected"));
				// reject_date is the epoch milliseconds taken when reject was clicked, not when
				// the reason was submitted.
				nameValuePairs.add(new BasicNameValuePair("reject_date", params[0]));
				String json = jsonParser.makeServiceCall("https://www.brightnest.example/iosapp/android_webservices/appointment/payment.php", ServiceHandler.POST,nameValuePairs);
				return json;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error=jsonObject.optString("error");
					if(error.length() == 0){
						tracker.setScreenName("My Appointment Detail");
						 tracker.send(new HitBuilders.EventBuilder()
		              .setCategory("My Appointment Detail Screen- Rejecte")
		              .setAction("click")
		              .setLabel("Consult Rejected")
		              .build());
						alertDialogForActionCompleted("You have declined appointment request", "Message");
					}else{
						alertDialogForActionCompleted(error, "Message");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				}
		}
		
		/**
		 * Sends the drop-in nonce for this appointment and, if the server reports no error, runs
		 * the accept post with the same click time; a payment error shows nothing.
		 */
		private class PaymentWebservice extends AsyncTask<String, String, String> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialogopen();
			}

			@Override
			protected String doInBackground(String... params) {

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("app_id", appId));
				nameValuePairs.add(new BasicNameValuePair("payment-method-nonce", params[0]));
				nameValuePairs.add(new BasicNameValuePair("methodName", "getPaymentMethodNonce"));
				// update_date reuses the instant recorded by the accept click, so it must have run
				// before the drop-in was opened.
				nameValuePairs.add(new BasicNameValuePair("update_date", "" + millisecondsFromNow));
				String json = new ServiceHandler().makeServiceCall("https://www.brightnest.example/iosapp/android_webservices/appointment/payment.php", ServiceHandler.POST, nameValuePairs);
				return json;
			}

			@Override
			protected void onPostExecute(String s) {
				super.onPostExecute(s);
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(s);
					String error = jsonObject.optString("error");
					if (error.length() == 0) {

						AcceptAppointMentWebService webService1 = new AcceptAppointMentWebService();
						webService1.execute("" + millisecondsFromNow, TimeZone.getDefault().getID());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}



			}
		}
		
		/**
		 * Alert whose OK opens the password dialog, so the payment-method message always leads
		 * into re-authentication before payment preferences.
		 */
		private AlertDialog showAlert(String message, String title) {

	       	AlertDialog alert = null;
	       	try {
	       		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	       		builder.setMessage(message).setTitle(title).setCancelable(false)
	       				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	       					public void onClick(final DialogInterface dialog, final int id) {
	       			        	dialog.dismiss();
	       			            passwordDialog();
	       			           
	       					}
	       				});
	       		alert = builder.create();
	       		alert.show();

	       	} catch (Exception e) {
	       		alert = null;
	       	}

	       	return alert;

	       }
		/**
		 * Asks for the account password; an empty entry only shows a toast, and the dialog is
		 * dismissed in either case.
		 */
		private void passwordDialog() {
			dialogPassword = new Dialog(MyAppointmentDetail.this);

			dialogPassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogPassword.setContentView(R.layout.enter_password_pop_up);
			dialogPassword.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


			if (!dialogPassword.isShowing()) {
				dialogPassword.show();

				tvEnterPasswordPreference = (EditText) dialogPassword.findViewById(R.id.tvEnterPasswordPreference);

				TextView doneConfirmPassword = (TextView) dialogPassword.findViewById(R.id.doneConfirmPassword);
				doneConfirmPassword.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						dialogPassword.dismiss();
						password=tvEnterPasswordPreference.getText().toString();
						if(password.length() != 0){
							CheckPasswordWebService checkPasswordWebService = new CheckPasswordWebService();
							checkPasswordWebService.execute(password);
						}else{

							Toast.makeText(MyAppointmentDetail.this, "Please enter password", Toast.LENGTH_SHORT).show();
						}
					}
				});

				TextView doneCancelPassword = (TextView) dialogPassword.findViewById(R.id.doneCancelPassword);
				doneCancelPassword.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						dialogPassword.dismiss();

					}
				});
			}

		}
		
		/**
		 * Verifies the password for the session user and, on success, opens payment preferences
		 * for this appointment's resource and finishes this screen.
		 */
		private class CheckPasswordWebService extends AsyncTask<String, String, String> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialogopen();
			}

			@Override
			protected String doInBackground(String... params) {

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("methodName", "check_password"));
				// id and type come from the session map, not from the login preferences used
				// elsewhere in this screen.
				nameValuePairs.add(new BasicNameValuePair("id", new SessionManager(MyAppointmentDetail.this).getUserDetails().get("userId")));
				nameValuePairs.add(new BasicNameValuePair("type", new SessionManager(MyAppointmentDetail.this).getUserDetails().get("userType")));
				nameValuePairs.add(new BasicNameValuePair("password", params[0]));
				String json = new ServiceHandler().makeServiceCall("https://www.brightnest.example/iosapp/android_webservices/appointment/add_appointment.php", ServiceHandler.POST, nameValuePairs);
				return json;
			}

			@Override
			protected void onPostExecute(String s) {
				super.onPostExecute(s);
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(s);
					String error = jsonObject.optString("error");
					if (error.length() == 0) {

						// With an empty ressourceAddedAs the preferences open with type
						// "resource", otherwise "professional"; both pass resourceId as the id.
						if (ressourceAddedAs.length() == 0) {
							String id = resourceId;
							String type = "resource";
							Intent intent = new Intent(MyAppointmentDetail.this, PaymentPreferences.class);
							intent.putExtra("id", id);
							intent.putExtra("type", type);
							intent.putExtra("fromAppointmentDetailScreen", true);
							startActivity(intent);
							finish();
						} else {
							String id = resourceId;
							String type = "professional";
							Intent intent = new Intent(MyAppointmentDetail.this, PaymentPreferences.class);
							intent.putExtra("id", id);
							intent.putExtra("type", type);
							intent.putExtra("fromAppointmentDetailScreen", true);
							startActivity(intent);
							finish();
						}
					} else {
						Toast.makeText(MyAppointmentDetail.this, "Password do not match", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Ignores both arguments and shows a fixed request-sent message; OK finishes this
		 * activity.
		 */
		private AlertDialog showAlert3(String message, String title) {

	       	AlertDialog alert = null;
	       	try {
	       		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	       		builder.setMessage("Appointment request has been sent.\nNote: Requesting a visit does not guarantee the other party will accept. Please be patient and consider asking multiple professionals if needed. You won't be charged until your consult is complete.").
	       				setTitle("Thank you").setCancelable(false)
	       				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	       					public void onClick(final DialogInterface dialog, final int id) {
	       						finish();
	       					}
	       				});
	       		alert = builder.create();
	       		alert.show();

	       	} catch (Exception e) {
	       		alert = null;
	       	}

	       	return alert;

	       }
		
		/**
		 * Besides the default back behaviour it reopens the appointment list with CLEAR_TOP, so
		 * the list is brought forward rather than stacked again.
		 */
		@Override
		public void onBackPressed() {
				 super.onBackPressed();
				
            		Intent intent1 = new Intent(MyAppointmentDetail.this, MyAppoinmentScreen.class);
            		intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);						            
					startActivity(intent1);
					finish();
				
		}
}
