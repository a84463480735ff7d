/*
 * Runs a screen for sending a provider a structured message: it shows the provider's header from
 * intent extras, lets the user answer a questionnaire in a dialog, and turns the answers into a
 * coloured HTML letter. onCreate fills the header and shows either a stored letter or a template
 * with "___" blanks. The questionnaire's picker fields open spinnerDialog, whose SpinnerAdapter
 * writes the picked row into whichever field's boolean flag is set. Closing the questionnaire
 * rebuilds the letter and an answer JSON, stores both in preferences and posts them through
 * AddDraftWebService. After that post, draftSavedTrue makes the next questionnaire prefill from
 * the stored JSON. The header icons fetch the resource profile, open a chat, dial a phone number
 * or show an alert.
 */
package com.norreren.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norreren.app.R;
import com.norreren.app.managers.ChatApiManager;
import com.norreren.app.managers.ServiceHandler;
import com.norreren.app.managers.SessionManager;
import com.norreren.app.utils.JsonParserMy;
import com.norreren.app.utils.PreferenceConnector;
import com.squareup.picasso.Picasso;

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

public class AddMessageScreen extends Activity implements OnClickListener {
	/**
	 * Routing flags for the picker dialog: a field's click handler sets its flag and the adapter's
	 * row click clears it again after writing the value. The adapter tests them in a fixed order
	 * and the first true one wins, so only one may be set while a picker is open. The cancel
	 * listener clears them all. draftSavedTrue is separate: it becomes true once a draft post
	 * returns, and from then on messageDialog prefills from obj instead of the intent.
	 */
	boolean totalWeeks=false,vaginalDeliverBoo=false,numberBabyBool=false,minutesOnEachBool=false,
			numberBottleBool=false,capacityInOunceBool=false,douYouHaveBool=false,feelLikeBool=false,painScaleBool=false,
			painTreatedBool=false,haveYouPriorBool=false,peesBool=false,pees2Bool=false,wetProblemBool=false,draftSavedTrue=false;
	/**
	 * Option lists for the picker fields. messageDialog rebuilds all of them every time it opens,
	 * so they exist only after the questionnaire has been shown at least once.
	 */
	List<String> listTotalWeekPragnancy,listVagina,listbabyBreast,listOnEachBreast,listNumberBottle,listBottleCapacityInOunce
	,listAddMessageWriteSpinnerDouYouHaveNipple,listSpinnerFeel,listSpinnerPain,listSpinnerPainTreated,listSpinnerHaveYou,listSpinnerPees,
	listSpinnerPoos,listSpinnerWeight;
	TextView tvListPriceAddMessage, addMessageWritePainTreated,selectDateAddMessageDialog;
	ImageView ivCallAddMessage, icPlusList,ivChatList,imgProfileAddMessage,imgCrossMessage, imgBackScheduleAddMesage,
	backToDetailScreen;
	/**
	 * Extras read at start-up. The name, baby and concern values are replaced by "___" when empty.
	 * ctualStringToDisplay always holds the current HTML letter: onCreate sets the template, each
	 * close or done rebuilds it, and AddDraftWebService sends it as form_string.
	 */
	String phone, feeAmount,myName,myBabyName,myBabyDob,mainConcern,ctualStringToDisplay;
	/**
	 * Star count from the intent. Values 1 to 5 tick that many checkboxes, and any other value
	 * ticks none. It is also forwarded to Resource_details1.
	 */
	int rating;
	TextView addMessageWriteFullMessage;
	/**
	 * Epoch milliseconds of the current local minute (seconds dropped), worked out just before
	 * each draft post and sent as create_date.
	 */
	long newCurrentTimeMilliSecond;
	/**
	 * dialog is the questionnaire, dialogSpinner the picker that is open now, and dialogProgress
	 * the shared progress overlay. Each background task's onPreExecute replaces dialogProgress and
	 * its onPostExecute dismisses it.
	 */
	Dialog dialog,dialogSpinner,dialogProgress;
	Spinner spinnerTotalWeeks;
	TextView addMessageWriteSpinnerTotalWeekss,addMessageWriteSpinnerVaginalDelivery,
	addMessageWriteSpinnerNumberOfBabyBreast,addMessageWriteSpinnerMinutesOnEachBreast,
	addMessageWriteSpinnerNumberOfbottelsOffered,addMessageWriteSpinnerBottleCapacityInOunces,addMessageWriteSpinnerDouYouHaveNipple,
	addMessageWriteSpinnerFeel,addMessageWriteSpinnerPainScale,addMessageWritePees,
	addMessageWritePoos,addMessageWriteWeight,addMessageWriteHaveYou;
	TextView addMessageWrite;
	/**
	 * Latest answers as JSON, rebuilt from the questionnaire views on every close or done. Once
	 * draftSavedTrue is set, messageDialog reads its keys back to prefill the fields, so each key
	 * written there must match the key read there.
	 */
	JSONObject obj;
	EditText etAddMessageWriteMyName,etBabyName,etAddMessWhereFrom,
	pregnencyComplications,deliveryComplications,etWhatDidTry,consistancyOnEachPoo,etFurtherConcern;
	/**
	 * Created once in onCreate. selectDate calls ScheduleAppoinment's static commentTime directly
	 * and does not go through this instance.
	 */
	ScheduleAppoinment sc;
	CheckBox checkFirstMessageDetail, checkSecondMessageDetail, checkThirdMessageDetail, checkFourthMessageDetail,
	checkFifthMessageDetail;
	EditText etColorOnEachPoo;
	/**
	 * Visit code derived from the "visit_type" extra just before a draft post and sent as
	 * app_visit_type.
	 */
	String type;
	/**
	 * Conversation id returned by the chat endpoint. The string form is handed to ChatApiManager
	 * and the parsed long is passed to ChatOneOnOneActivity as "discussionID".
	 */
	long js_id;
	String js_id1;
	/**
	 * Wires the header controls, fills the provider header, reflects the rating in five checkboxes
	 * and puts the letter (stored or template) into the main text view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws when the
		// window feature is requested too late.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_message_details);
		// tvListPriceAddMessage must be looked up before findViewByIds runs, because that method
		// writes the fee label into it.
		tvListPriceAddMessage = (TextView) findViewById(R.id.tvListPriceAddMessage);
		ivCallAddMessage = (ImageView) findViewById(R.id.ivCallAddMessage);
		backToDetailScreen = (ImageView) findViewById(R.id.backToDetailScreen);
		icPlusList = (ImageView) findViewById(R.id.icPlusList);
		ivChatList = (ImageView) findViewById(R.id.ivChatList);
		imgProfileAddMessage = (ImageView) findViewById(R.id.imgProfileAddMessage);
		ivCallAddMessage.setOnClickListener(this);
		icPlusList.setOnClickListener(this);
		ivChatList.setOnClickListener(this);
		backToDetailScreen.setOnClickListener(this);
		imgProfileAddMessage.setOnClickListener(this);

		sc = new ScheduleAppoinment();
		// Needs the layout set above; it also registers the click listener for the confirm button.
		findViewByIds();
		checkFirstMessageDetail = (CheckBox) findViewById(R.id.checkFirstMessageDetail);
		checkSecondMessageDetail = (CheckBox) findViewById(R.id.checkSecondMessageDetail);
		checkThirdMessageDetail = (CheckBox) findViewById(R.id.checkThirdMessageDetail);
		checkFourthMessageDetail = (CheckBox) findViewById(R.id.checkFourthMessageDetail);
		checkFifthMessageDetail = (CheckBox) findViewById(R.id.checkFifthMessageDetail);
		// Rating drives a filled-star row: N ticks the first N boxes. For example, 3 checks the
		// first three and clears the fourth and fifth. 0, a missing extra or anything above 5
		// falls to the last branch and clears all five. Every branch also clears the selected
		// state.
		rating = getIntent().getIntExtra("rating", 0);
		if(rating == 1){
			checkFirstMessageDetail.setChecked(true);
			checkSecondMessageDetail.setChecked(false);
			checkThirdMessageDetail.setChecked(false);
			checkFourthMessageDetail.setChecked(false);
			checkFifthMessageDetail.setChecked(false);
			checkFirstMessageDetail.setSelected(false);
			checkSecondMessageDetail.setSelected(false);
			checkThirdMessageDetail.setSelected(false);
			checkFourthMessageDetail.setSelected(false);
			checkFifthMessageDetail.setSelected(false);
		}else if(rating == 2){
			checkFirstMessageDetail.setChecked(true);
			checkSecondMessageDetail.setChecked(true);
			checkThirdMessageDetail.setChecked(false);
			checkFourthMessageDetail.setChecked(false);
			checkFifthMessageDetail.setChecked(false);
			checkFirstMessageDetail.setSelected(false);
			checkSecondMessageDetail.setSelected(false);
			checkThirdMessageDetail.setSelected(false);
			checkFourthMessageDetail.setSelected(false);
			checkFifthMessageDetail.setSelected(false);
		}else if(rating == 3){
			checkFirstMessageDetail.setChecked(true);
			checkSecondMessageDetail.setChecked(true);
			checkThirdMessageDetail.setChecked(true);
			checkFourthMessageDetail.setChecked(false);
			checkFifthMessageDetail.setChecked(false);
			checkFirstMessageDetail.setSelected(false);
			checkSecondMessageDetail.setSelected(false);
			checkThirdMessageDetail.setSelected(false);
			checkFourthMessageDetail.setSelected(false);
			checkFifthMessageDetail.setSelected(false);
		}else if(rating == 4){
			checkFirstMessageDetail.setChecked(true);
			checkSecondMessageDetail.setChecked(true);
			checkThirdMessageDetail.setChecked(true);
			checkFourthMessageDetail.setChecked(true);
			checkFifthMessageDetail.setChecked(false);
			checkFirstMessageDetail.setSelected(false);
			checkSecondMessageDetail.setSelected(false);
			checkThirdMessageDetail.setSelected(false);
			checkFourthMessageDetail.setSelected(false);
			checkFifthMessageDetail.setSelected(false);
		}else if(rating == 5){
			checkFirstMessageDetail.setChecked(true);
			checkSecondMessageDetail.setChecked(true);
			checkThirdMessageDetail.setChecked(true);
			checkFourthMessageDetail.setChecked(true);
			checkFifthMessageDetail.setChecked(true);
			checkFirstMessageDetail.setSelected(false);
			checkSecondMessageDetail.setSelected(false);
			checkThirdMessageDetail.setSelected(false);
			checkFourthMessageDetail.setSelected(false);
			checkFifthMessageDetail.setSelected(false);
		}else{
			checkFirstMessageDetail.setChecked(false);
			checkSecondMessageDetail.setChecked(false);
			checkThirdMessageDetail.setChecked(false);
			checkFourthMessageDetail.setChecked(false);
			checkFifthMessageDetail.setChecked(false);
			checkFirstMessageDetail.setSelected(false);
			checkSecondMessageDetail.setSelected(false);
			checkThirdMessageDetail.setSelected(false);
			checkFourthMessageDetail.setSelected(false);
			checkFifthMessageDetail.setSelected(false);
		}
		addMessageWriteFullMessage = (TextView)findViewById(R.id.addMessageWriteFullMessage);
		addMessageWrite = (TextView)findViewById(R.id.addMessageWrite);
		imgBackScheduleAddMesage = (ImageView) findViewById(R.id.imgBackScheduleAddMesage);
		addMessageWrite.setOnClickListener(this);
		imgBackScheduleAddMesage.setOnClickListener(this);
		// Empty values are replaced with "___" below, so the template letter shows a visible blank
		// instead of running words together.
		myName = getIntent().getStringExtra("myName");
		myBabyName = getIntent().getStringExtra("MyBabyName");
		myBabyDob = getIntent().getStringExtra("MyBabyDOB");

		if(myName.length() == 0){
			myName = "___";
		}
		if(myBabyName.length() == 0){
			myBabyName = "___";
		}
		if(myBabyDob.length() == 0){
			myBabyDob = "___";
		}

		mainConcern = getIntent().getStringExtra("mainConcernStr");
		if(mainConcern.length() == 0){ mainConcern = "___";}
		// Template letter: fixed wording in grey (#B0B0B0) and answer slots in black.
		// Html.fromHtml ignores plain newlines, so paragraph breaks are written as "<br>". Only
		// the name, baby date of birth, baby name and main concern are filled here; every
		// questionnaire slot shows "___" until the dialog is saved.
		ctualStringToDisplay = "<font color='#B0B0B0'>"+ "My name is"
				+ "</font>"+" "+"<font color='black'>"+myName+"</font>"+
				" " +   "<font color='#B0B0B0'>"+ "and i am writing about my" +"</font>"+
				" "+   "<font color='black'>"+myBabyDob+"</font>"+
				" " +  "<font color='#B0B0B0'>"+  "old baby"+"</font>"+
				" "+  "<font color='black'>"+ myBabyName +"<br>"+"</font>"+
				" "+   "<font color='black'>"+  mainConcern +"<br>"+"<br>"+"</font>"+
				""+"<font color='black'>"+myBabyName  +"</font>"+
				"  "+   "<font color='#B0B0B0'>"+"was born after"+  "</font>"+
				" "+   "<font color='black'>"+"___"+"</font>"+
				" "+  "<font color='#B0B0B0'>"+  "of pregnancy by"+ "</font>"+
				" "+   "<font color='black'>"+"___"+"</font>"+
				" "+		 "<font color='#B0B0B0'>"+  "with"+"</font>"+
				" "+  "<font color='black'>"+"___"+"</font>"+
				" "+  "<font color='#B0B0B0'>"+  "pregnancy complications and"+  "</font>"+
				" "+  "<font color='black'>"+"___"+"</font>"+
				" "+	"<font color='#B0B0B0'>"+  "delivery complications."+"<br>"+"<br>"+"</font>"+
				" "+   "<font color='#B0B0B0'>"+"My baby breastfeeds"+  "</font>"+
				" "+  "<font color='black'>"+"___"+"</font>"+
				" "+	 "<font color='#B0B0B0'>"+"a day on average, for"+ "</font>"+
				" "+  "<font color='black'>"+  "___"+"</font>"+
				" "+    "<font color='#B0B0B0'>"+"on"+ "</font>"+
				" "+  "<font color='black'>"+"each"+ "</font>"+
				" "+  "<font color='#B0B0B0'>"+ "breast."+"</font>"+
				" "+	 "<font color='#B0B0B0'>"+"He drinks" + "</font>"+
				" "+  "<font color='black'>"+"___"+"</font>"+
				" "+"<font color='#B0B0B0'>"+   "of"+ "</font>"+
				" "+   "<font color='black'>"+"___"+	"</font>"+
				" "+    "<font color='#B0B0B0'>"+"ounces of formula each"+
				" day. He also drinks"+ "</font>"+
				" "+    "<font color='black'>"+"20" + "</font>"+
				" "+   "<font color='#B0B0B0'>"+"bottles of 10 ounces of"+ "</font>"+
				" "+  "<font color='black'>"+"breast milk" + "</font>"+
				" "+    "<font color='#B0B0B0'>"+"each day."+ "<br>"+"<br>"+ "</font>"+
				" "+   "<font color='#B0B0B0'>"+"I"+  "</font>"+
				" "+   "<font color='black'>"+"___"+"</font>"+
				" "+ "<font color='#B0B0B0'>"+  "have nipple/breast pain which feels"+  "</font>"+
				" "+    "<font color='black'>"+"___"+"."  +"</font>"+
				" "+   "<font color='#B0B0B0'>"+    "it is a"+"</font>"+
				" "+   "<font color='black'>"+"___" + "</font>"+
				" "+ "<font color='#B0B0B0'>"+    "on a pain scale of 1 to 10 and"+ "</font>"+
				" "+    "<font color='black'>"+"___"+	 "</font>"+
				" "+   "<font color='#B0B0B0'>"+   	"been treated previously. I"+  "</font>"+
				" "+  "<font color='black'>"+"___"+  "</font>"+
				" "+    "<font color='#B0B0B0'>"+ "recieved prior breastfeeding support from"+""+"</font>"+
				" "+		"<font color='black'>"+""+"___"	+ "</font>"+
				" "+	  "<font color='#B0B0B0'>"+"and we tried "+"___"+"."  + "</font>"+
				" "+"<br>"+"<br>"+ "<font color='#B0B0B0'>"+"My baby pees"+ "</font>"+
				" "+   "<font color='black'>"+"___"+  "</font>"+
				" "+  "<font color='#B0B0B0'>"+ "times and poos"+ "</font>"+
				" "+   "<font color='black'>"+"___"+ "</font>"+
				" "+   "<font color='#B0B0B0'>"+   "times in 24 hours each poo "+
				"is" + "</font>"+
				" "+   "<font color='black'>"+"___"+"</font>"+
				" "+   "<font color='#B0B0B0'>"+"in color and"+"</font>"+
				" "+   "<font color='black'>"+"___" + "</font>"+
				" "+   "<font color='#B0B0B0'>"+ "in consistency. My baby"+ "</font>"+
				" "+  "<font color='black'>"+"___"+"</font>"+
				" "+   "<font color='#B0B0B0'>"+  "weight problem since worth. i am further concerned that"+ "</font>"+
				" "+   "<font color='black'>"+"___"+ "</font>"+
				" "+   "<font color='#B0B0B0'>"+"please help when you are"
				+ " available."+"<br>"+"<br>"+"</font>"+
				" "+ "<font color='#B0B0B0'>"+"Thanks so much,"+"<br>"+"</font>"+
				" "+"<font color='black'>"+myName+"<br>"+"</font>"+
				" "+  "<br>" + "<br>" +   "</font>";
		// When the caller passes a stored letter, that HTML is shown as it is and the template
		// built above is not displayed. ctualStringToDisplay still holds the template until the
		// questionnaire is saved.
		if(getIntent().getBooleanExtra("draftMessageAvailable", false)){
			String formString = getIntent().getStringExtra("messageString");
			addMessageWriteFullMessage.setText(Html.fromHtml(formString));
		}else {
			addMessageWriteFullMessage.setText(Html.fromHtml(ctualStringToDisplay));
		}
	}
	/**
	 * Fills the provider header from intent extras, sizes the round avatar for the screen density,
	 * starts the image load and formats the fee label.
	 */
	private void findViewByIds() {

		// This local shadows the field of the same name. The field, looked up in onCreate on the
		// same id, keeps the click listener, while this reference only gets sized and receives the
		// image.
		CircularImageView imgProfileAddMessage = (CircularImageView) findViewById(R.id.imgProfileAddMessage);
		// getImageSize returns a pixel size picked by density bucket. Both layout params are set
		// to it so the avatar stays square, and requestLayout makes the new size take effect.
		int size = getImageSize();
		imgProfileAddMessage.getLayoutParams().height = size;
		imgProfileAddMessage.getLayoutParams().width = size;
		imgProfileAddMessage.requestLayout();

		TextView messageTitle = (TextView) findViewById(R.id.messageTitle);
		TextView msgSpecilization = (TextView) findViewById(R.id.msgSpecilization);
		TextView msgDistance = (TextView) findViewById(R.id.msgDistance);
		TextView msgAddress = (TextView) findViewById(R.id.msgAddress);
		TextView msgDate = (TextView) findViewById(R.id.msgDate);
		TextView addMessageNameHello = (TextView) findViewById(R.id.addMessageNameHello);
		TextView addMessageConfirm = (TextView) findViewById(R.id.addMessageConfirm);
		addMessageConfirm.setOnClickListener(this);

		phone = getIntent().getStringExtra("phone");

		String entryImage = getIntent().getStringExtra("entryImage");
		feeAmount = getIntent().getStringExtra("feeAmount");
		messageTitle.setText(getIntent().getStringExtra("Title"));
		// Greeting uses the same "Title" extra as the header, e.g. a title of "Latch Clinic" gives
		// "Dear Latch Clinic,".
		addMessageNameHello.setText("Dear "+getIntent().getStringExtra("Title") + ",");
		msgDistance.setText(getIntent().getStringExtra("Distance"));
		msgAddress.setText(getIntent().getStringExtra("Location"));
		msgDate.setText(getIntent().getStringExtra("DateTime"));
		msgSpecilization.setText(getIntent().getStringExtra("MainService"));
		String s = "http://www.babycare-portal.example/iosapp/android_webservices/"+entryImage;

		// Picasso loads asynchronously and falls back to the placeholder drawable if the download
		// or decode fails, so the header never waits on the network.
		Picasso.with(this).load("http://www.babycare-portal.example/iosapp/"+entryImage)
		.error(R.drawable.icon_place_holder_list).into(imgProfileAddMessage);

		// Fee label rules: an empty string gives "$ unknown", exactly "0" gives "Free", and
		// anything else gives "$ <fee>/visit", e.g. "25" → "$ 25/visit". The Free test compares
		// text, so "0.0" shows "$ 0.0/visit".
		if (!feeAmount.equalsIgnoreCase("")) {

			double feeAmountValue = Double.parseDouble(feeAmount);
			int i = (int) feeAmountValue;
			if (feeAmount.equalsIgnoreCase("0")) {
				tvListPriceAddMessage.setText("Free");
			} else {
				tvListPriceAddMessage.setText("$ " + feeAmount + "/visit");
			}
		} else {
			tvListPriceAddMessage.setText("$ unknown");
		}
	}

	@Override
	public void onClick(View v) {
		// One listener serves every header control and the two text buttons; the view id decides
		// the action.
		switch (v.getId()) {
		case R.id.imgBackScheduleAddMesage:
			finish();
			break;
		// Both the avatar and the back-to-detail icon fetch the resource record first, because the
		// screen to open depends on fields in that record.
		case R.id.imgProfileAddMessage:
		case R.id.backToDetailScreen:
			new GetResourceData().execute();
			break;
		case R.id.icPlusList:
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
		// Chat opens only for a fee of exactly "0". The same text comparison as the fee label
		// applies, so "0.0" counts as paid and shows the booking alert.
		case R.id.ivChatList:
			if (feeAmount.equals("0")) {
				// "resource" is passed as the other party's user type, with the resource id as its
				// id.
				new Postuserinfo(getIntent().getStringExtra("resource_id"), "resource").execute();
			} else {
				AlertDialog alertDialog2 = new AlertDialog.Builder(this).create();
				alertDialog2.setTitle("Alert");
				alertDialog2.setMessage("You need to book an appointment first");
				alertDialog2.setButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDialog2.show();
			}
			break;
		case R.id.ivCallAddMessage:
			// ACTION_DIAL only opens the dialer with the number filled in. The user still places
			// the call, so no call permission is involved.
			Intent call = new Intent(Intent.ACTION_DIAL);
			call.setData(Uri.parse("tel:" + phone));
			startActivity(call);
			break;
		case R.id.addMessageWrite:
			messageDialog("adsad");
			break;
		// "messageDone" is written only when the questionnaire is closed or finished. If it is
		// set, confirming records "confirm" and leaves the screen; otherwise the user is first
		// asked whether to write the message.
		case R.id.addMessageConfirm:
			if(PreferenceConnector.readBoolean(this, "messageDone", false)){
				PreferenceConnector.writeBoolean(this, "confirm", true);
				finish();
			}else {
				AddMessageDoneDialog("");
			}
			break;
		}
	}


	/**
	 * Builds and shows the questionnaire dialog. It prefills every field, wires each picker field
	 * to spinnerDialog, and gives the close and done buttons the save-and-post logic. Each call
	 * makes a new Dialog and rebinds the view fields, so the handlers and the adapter always act
	 * on the newest dialog's views.
	 */
	private void messageDialog(String comment) {

		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.add_message_dialog_fields);
		// A transparent window background lets the layout's own shape and margins show instead of
		// the default dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		// A Dialog built just above is not showing yet, so this block always runs.
		if (!dialog.isShowing()) {
			dialog.show();

			TextView view1 = (TextView) dialog.findViewById(R.id.tvMessageDialog);
			spinnerTotalWeeks = (Spinner)dialog.findViewById(R.id.spinnerTotalWeeks);
			imgCrossMessage = (ImageView) dialog.findViewById(R.id.imgCrossMessage);
			addMessageWriteSpinnerTotalWeekss = (TextView) dialog.findViewById(R.id.addMessageWriteSpinnerTotalWeeks);
			addMessageWriteSpinnerVaginalDelivery = (TextView) dialog.findViewById(R.id.addMessageWriteSpinnerVaginalDelivery);
			addMessageWriteSpinnerNumberOfBabyBreast = (TextView) dialog.findViewById(R.id.addMessageWriteSpinnerNumberOfBabyBreast);
			addMessageWriteSpinnerMinutesOnEachBreast = (TextView) dialog.findViewById(R.id.addMessageWriteSpinnerMinutesOnEachBreast);
			addMessageWriteSpinnerNumberOfbottelsOffered = (TextView) dialog.findViewById(R.id.addMessageWriteSpinnerNumberOfbottelsOffered);
			addMessageWriteSpinnerBottleCapacityInOunces = (TextView) dialog.findViewById(R.id.addMessageWriteSpinnerBottleCapacityInOunces);
			addMessageWriteSpinnerDouYouHaveNipple = (TextView)dialog.findViewById(R.id.addMessageWriteSpinnerDouYouHaveNipple);
			addMessageWriteSpinnerFeel = (TextView) dialog.findViewById(R.id.addMessageWriteSpinnerFeel);
			addMessageWriteSpinnerPainScale  = (TextView) dialog.findViewById(R.id.addMessageWriteSpinnerPainScale);
			addMessageWritePainTreated = (TextView)dialog.findViewById(R.id.addMessageWritePainTreated);
			addMessageWriteHaveYou = (TextView) dialog.findViewById(R.id.addMessageWriteHaveYou);
			addMessageWritePees = (TextView) dialog.findViewById(R.id.addMessageWritePees);
			// The poos field is bound to the view id addMessageWritePees2. The layout id and the
			// field name differ.
			addMessageWritePoos = (TextView) dialog.findViewById(R.id.addMessageWritePees2);
			addMessageWriteWeight = (TextView) dialog.findViewById(R.id.addMessageWriteWeight);
			selectDateAddMessageDialog = (TextView)dialog.findViewById(R.id.selectDateAddMessageDialog);
			etAddMessageWriteMyName = (EditText) dialog.findViewById(R.id.addMessageWriteMyName);
			pregnencyComplications = (EditText) dialog.findViewById(R.id.pregnencyComplications);
			deliveryComplications = (EditText) dialog.findViewById(R.id.deliveryComplications);
			TextView addMessageWriteDone = (TextView) dialog.findViewById(R.id.addMessageWriteDone);
			etBabyName = (EditText) dialog.findViewById(R.id.etBabyName);
			etAddMessWhereFrom = (EditText) dialog.findViewById(R.id.etAddMessWhereFrom);
			etWhatDidTry = (EditText) dialog.findViewById(R.id.etWhatDidTry);
			etColorOnEachPoo = (EditText) dialog.findViewById(R.id.colorOnEachPoo);
			consistancyOnEachPoo = (EditText) dialog.findViewById(R.id.consistancyOnEachPoo);
			etFurtherConcern = (EditText) dialog.findViewById(R.id.etFurtherConcern);

			String btnClicked = getIntent().getStringExtra("myName");

				// Prefill rule for each field: after a draft post has returned, the value comes
				// from obj (the answers saved at the last close). Otherwise it comes from the
				// matching intent extra, and only when that extra is non-empty, so the layout's
				// default text is kept otherwise.
				if(draftSavedTrue){
					etAddMessageWriteMyName.setText(obj.optString("MyName"));
				}else{
					if(getIntent().getStringExtra("myName").toString().length()!=0) {
						etAddMessageWriteMyName.setText(getIntent().getStringExtra("myName"));
					}
				}
				// Baby name has no draft branch: it is always taken from the intent, even after a
				// draft was saved with a different name.
				if(getIntent().getStringExtra("MyBabyName").toString().length()!=0){
					etBabyName.setText(getIntent().getStringExtra("MyBabyName"));
				}


				if(draftSavedTrue){
					pregnencyComplications.setText(obj.optString("PregnancyComplt"));
				}else{
					if (getIntent().getStringExtra("PregnancyComplt").toString().length() != 0) {
						pregnencyComplications.setText(getIntent().getStringExtra("PregnancyComplt"));
					}
				}


				if(draftSavedTrue){
					deliveryComplications.setText(obj.optString("DeliveryComplt"));
				}else{
					if (getIntent().getStringExtra("DeliveryComplt").toString().length() != 0) {
						deliveryComplications.setText(getIntent().getStringExtra("DeliveryComplt"));
					}
				}

				if(draftSavedTrue){
					etAddMessWhereFrom.setText(obj.optString("From"));
				}else{
					if(getIntent().getStringExtra("From").toString().length()!=0) {
						etAddMessWhereFrom.setText(getIntent().getStringExtra("From"));
					}
				}
				if(draftSavedTrue){
					etWhatDidTry.setText(obj.optString("YouTry"));
				}else{
					if (getIntent().getStringExtra("YouTry").toString().length() != 0) {
						etWhatDidTry.setText(getIntent().getStringExtra("YouTry"));
					}
				}

				if(draftSavedTrue){
					etColorOnEachPoo.setText(obj.optString("ColorOfEachPoo"));
				}else{
					if(getIntent().getStringExtra("ColorOfEachPoo").toString().length()!=0) {
						etColorOnEachPoo.setText(getIntent().getStringExtra("ColorOfEachPoo"));
					}
				}
				if(draftSavedTrue){
					consistancyOnEachPoo.setText(obj.optString("ConsistencyOfEachPoo"));
				}else{
					if(getIntent().getStringExtra("ConsistencyOfEachPoo").toString().length()!=0) {
						consistancyOnEachPoo.setText(getIntent().getStringExtra("ConsistencyOfEachPoo"));
					}
				}
				if(draftSavedTrue){
					etFurtherConcern.setText(obj.optString("AnyFurtherConcerns"));
				}else{
					if(getIntent().getStringExtra("AnyFurtherConcerns").toString().length()!=0) {
						etFurtherConcern.setText(getIntent().getStringExtra("AnyFurtherConcerns"));
					}
				}
				if(draftSavedTrue){
					selectDateAddMessageDialog.setText(obj.optString("MyBabyDOB"));
				}else{
					if (getIntent().getStringExtra("MyBabyDOB").toString().length() != 0) {
						selectDateAddMessageDialog.setText(getIntent().getStringExtra("MyBabyDOB"));
					}
				}
				if(draftSavedTrue){
					addMessageWriteSpinnerTotalWeekss.setText(obj.optString("WeekPregnancy"));
				}else{
					if (getIntent().getStringExtra("WeekPregnancy").toString().length() != 0) {
						addMessageWriteSpinnerTotalWeekss.setText(getIntent().getStringExtra("WeekPregnancy"));
					}
				}
				if(draftSavedTrue){
					addMessageWriteSpinnerVaginalDelivery.setText(obj.optString("Delivery"));
				}else{
					if(getIntent().getStringExtra("Delivery").toString().length()!=0) {
						addMessageWriteSpinnerVaginalDelivery.setText(getIntent().getStringExtra("Delivery"));
					}
				}
				if(draftSavedTrue){
					addMessageWriteSpinnerNumberOfBabyBreast.setText(obj.optString("NoOfBreastfeedAday"));
				}else{
					if(getIntent().getStringExtra("NoOfBreastfeedAday").toString().length()!=0) {
						addMessageWriteSpinnerNumberOfBabyBreast.setText(getIntent().getStringExtra("NoOfBreastfeedAday"));
					}
				}
				if(draftSavedTrue){
					addMessageWriteSpinnerMinutesOnEachBreast.setText(obj.optString("MinuteOnBreast"));
				}else{
					if(getIntent().getStringExtra("MinuteOnBreast").toString().length()!=0) {
						addMessageWriteSpinnerMinutesOnEachBreast.setText(getIntent().getStringExtra("MinuteOnBreast"));
					}
				}
				if(draftSavedTrue){
					addMessageWriteSpinnerNumberOfbottelsOffered.setText(obj.optString("BreastMilkBottlesIn24Hours"));
				}else{
					if(getIntent().getStringExtra("BreastMilkBottlesIn24Hours").toString().length()!=0) {
						addMessageWriteSpinnerNumberOfbottelsOffered.setText(getIntent().getStringExtra("BreastMilkBottlesIn24Hours"));
					}
				}
				if(draftSavedTrue){
					addMessageWriteSpinnerBottleCapacityInOunces.setText(obj.optString("BreatMiklPerBottle"));
				}else{
					if(getIntent().getStringExtra("BreatMiklPerBottle").toString().length()!=0) {
						addMessageWriteSpinnerBottleCapacityInOunces.setText(getIntent().getStringExtra("BreatMiklPerBottle"));
					}
				}
				if(draftSavedTrue){
					// the draft object stores this answer under "Nipple/BreastPain"
					addMessageWriteSpinnerDouYouHaveNipple.setText(obj.optString("Nipple/BreastPain"));
				}else{
					// The intent key has no slash, unlike the JSON key read in the draft branch
					// above.
					if(getIntent().getStringExtra("NippleBreastPain").toString().length()!=0) {
						addMessageWriteSpinnerDouYouHaveNipple.setText(getIntent().getStringExtra("NippleBreastPain"));
					}
				}
				if(draftSavedTrue){
					addMessageWriteSpinnerFeel.setText(obj.optString("FeelLike"));
				}else{
					if(getIntent().getStringExtra("FeelLike").toString().length()!=0) {
						addMessageWriteSpinnerFeel.setText(getIntent().getStringExtra("FeelLike"));
					}
				}
				if(draftSavedTrue){
					addMessageWriteSpinnerPainScale.setText(obj.optString("PainScale"));
				}else{
					if (getIntent().getStringExtra("PainScale").toString().length() != 0) {
						addMessageWriteSpinnerPainScale.setText(getIntent().getStringExtra("PainScale"));
					}
				}
				if(draftSavedTrue){
					addMessageWritePainTreated.setText(obj.optString("PainTeatedPreviously"));
				}else{
					if(getIntent().getStringExtra("PainTeatedPreviously").toString().length()!=0) {
						addMessageWritePainTreated.setText(getIntent().getStringExtra("PainTeatedPreviously"));
					}
				}
				if(draftSavedTrue){
					addMessageWriteHaveYou.setText(obj.optString("PriorBreastfeedingHelp"));
				}else{
					if(getIntent().getStringExtra("PriorBreastfeedingHelp").toString().length()!=0) {
						addMessageWriteHaveYou.setText(getIntent().getStringExtra("PriorBreastfeedingHelp"));
					}
				}
				if(draftSavedTrue){
					addMessageWritePees.setText(obj.optString("NoOfTimesBabyPeesin24Hours"));
				}else{
					if (getIntent().getStringExtra("NoOfTimesBabyPeesin24Hours").toString().length() != 0) {
						addMessageWritePees.setText(getIntent().getStringExtra("NoOfTimesBabyPeesin24Hours"));
					}
				}
				if(draftSavedTrue){
					addMessageWritePoos.setText(obj.optString("NoOfTimesBabyPoosin24Hours"));
				}else{
					if(getIntent().getStringExtra("NoOfTimesBabyPoosin24Hours").toString().length()!=0) {
						addMessageWritePoos.setText(getIntent().getStringExtra("NoOfTimesBabyPoosin24Hours"));
					}
				}
				if(draftSavedTrue){
					addMessageWriteWeight.setText(obj.optString("BabyWeightProbleSinceBirth"));
				}else{
					if(getIntent().getStringExtra("BabyWeightProbleSinceBirth").toString().length()!=0) {
						addMessageWriteWeight.setText(getIntent().getStringExtra("BabyWeightProbleSinceBirth"));
					}
				}

			// The date-of-birth field is not typed: tapping it opens a date picker whose result
			// replaces this view's text.
			selectDateAddMessageDialog.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					selectDate();
				}
			});

			// Closing with the cross saves exactly like the done button: it rebuilds the letter
			// and the answer JSON, stores both, marks the message done and posts a draft. Unlike
			// done, it does not refresh the letter shown on the main screen.
			imgCrossMessage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String MyName,MyBabyDOB,MyBabyName,WeekPregnancy,Delivery,PregnancyComplt,DeliveryComplt,NoOfBreastfeedAday,
							MinuteOnBreast,BreastMilkBottlesIn24Hours,
							BreatMiklPerBottle,NippleBreastPain,FeelLike,PainScale,PainTeatedPreviously,PriorBreastfeedingHelp,From,
							YouTry,NoOfTimesBabyPeesin24Hours,NoOfTimesBabyPoosin24Hours,ColorOfEachPoo,ConsistencyOfEachPoo,
							BabyWeightProbleSinceBirth,AnyFurtherConcerns;
					// Every answer falls back to "___" when its view is empty, so the letter
					// always shows a blank in that slot.
					if(etAddMessageWriteMyName.getText().toString().length()==0){
						MyName ="___";
					}else{
						MyName =etAddMessageWriteMyName.getText().toString();
					}
					if(selectDateAddMessageDialog.getText().toString().length() == 0){
						MyBabyDOB = "___";
					}else{
						MyBabyDOB =  selectDateAddMessageDialog.getText().toString();
					}
					if(etBabyName.getText().toString().length() == 0){
						MyBabyName = "___";
					}else{
						MyBabyName = etBabyName.getText().toString();
					}
					if(addMessageWriteSpinnerTotalWeekss.getText().toString().length() == 0){
						WeekPregnancy = "___";
					}else{
						WeekPregnancy = addMessageWriteSpinnerTotalWeekss.getText().toString();
					}
					if(addMessageWriteSpinnerVaginalDelivery.getText().toString().length() == 0){
						Delivery = "___";
					}else{
						Delivery = addMessageWriteSpinnerVaginalDelivery.getText().toString();
					}
					if(addMessageWriteSpinnerNumberOfBabyBreast.getText().toString().length() == 0){
						NoOfBreastfeedAday = "___";
					}else{
						NoOfBreastfeedAday = addMessageWriteSpinnerNumberOfBabyBreast.getText().toString();
					}
					if(pregnencyComplications.getText().toString().length() == 0){
						PregnancyComplt = "___";
					}else{
						PregnancyComplt = pregnencyComplications.getText().toString();
					}
					if(deliveryComplications.getText().toString().length() == 0){
						DeliveryComplt = "___";
					}else{
						DeliveryComplt = deliveryComplications.getText().toString();
					}

					if(addMessageWriteSpinnerMinutesOnEachBreast.getText().toString().length() == 0){
						MinuteOnBreast = "___";
					}else{
						MinuteOnBreast =addMessageWriteSpinnerMinutesOnEachBreast.getText().toString();
					}
					if(addMessageWriteSpinnerNumberOfbottelsOffered.getText().toString().length() == 0){
						BreastMilkBottlesIn24Hours = "___";
					}else{
						BreastMilkBottlesIn24Hours =addMessageWriteSpinnerNumberOfbottelsOffered.getText().toString();
					}
					if(addMessageWriteSpinnerBottleCapacityInOunces.getText().toString().length() == 0){
						BreatMiklPerBottle = "___";
					}else{
						BreatMiklPerBottle =addMessageWriteSpinnerBottleCapacityInOunces.getText().toString();
					}
					if(addMessageWriteSpinnerDouYouHaveNipple.getText().toString().length() == 0){
						NippleBreastPain = "___";
					}else{
						NippleBreastPain =addMessageWriteSpinnerDouYouHaveNipple.getText().toString();
					}
					if(addMessageWriteSpinnerPainScale.getText().toString().length() == 0){
						PainScale = "___";
					}else{
						PainScale =	addMessageWriteSpinnerPainScale.getText().toString();
					}
					if(addMessageWriteSpinnerFeel.getText().toString().length() == 0){
						FeelLike = "___";
					}else{
						FeelLike =addMessageWriteSpinnerFeel.getText().toString();
					}
					if(addMessageWritePainTreated.getText().toString().length() == 0){
						PainTeatedPreviously = "___";
					}else{
						PainTeatedPreviously =	addMessageWritePainTreated.getText().toString();
					}
					if(addMessageWriteHaveYou.getText().toString().length() == 0){
						PriorBreastfeedingHelp = "___";
					}else{
						PriorBreastfeedingHelp =addMessageWriteHaveYou.getText().toString();
					}
					if(etAddMessWhereFrom.getText().toString().length() == 0){
						From = "___";
					}else{
						From =etAddMessWhereFrom.getText().toString();
					}
					if(addMessageWritePees.getText().toString().length() == 0){
						NoOfTimesBabyPeesin24Hours = "___";
					}else{
						NoOfTimesBabyPeesin24Hours =addMessageWritePees.getText().toString();
					}
					if(addMessageWritePoos.getText().toString().length() == 0){
						NoOfTimesBabyPoosin24Hours = "___";
					}else{
						NoOfTimesBabyPoosin24Hours =addMessageWritePoos.getText().toString();
					}
					if(etColorOnEachPoo.getText().toString().length() == 0){
						ColorOfEachPoo = "___";
					}else{
						ColorOfEachPoo =etColorOnEachPoo.getText().toString();
					}
					if(etWhatDidTry.getText().toString().length() == 0){
						YouTry = "___";
					}else{
						YouTry =etWhatDidTry.getText().toString();
					}
					if(consistancyOnEachPoo.getText().toString().length() == 0){
						ConsistencyOfEachPoo = "___";
					}else{
						ConsistencyOfEachPoo =consistancyOnEachPoo.getText().toString();
					}
					if(addMessageWriteWeight.getText().toString().length() == 0){
						BabyWeightProbleSinceBirth = "___";
					}else{
						BabyWeightProbleSinceBirth =	addMessageWriteWeight.getText().toString();
					}
					if(etFurtherConcern.getText().toString().length() == 0){
						AnyFurtherConcerns = "___";
					}else{
						AnyFurtherConcerns =etFurtherConcern.getText().toString();
					}
					// Same layout as the onCreate template, with each "___" slot replaced by the
					// matching answer. mainConcern still comes from the intent because the
					// questionnaire has no field for it.
					ctualStringToDisplay = "<font color='#B0B0B0'>"+ "My name is"
							+ "</font>"+" "+"<font color='black'>"+MyName+"</font>"+
							" " +   "<font color='#B0B0B0'>"+ "and i am writing about my" +"</font>"+
							" "+   "<font color='black'>"+MyBabyDOB+"</font>"+
							" " +  "<font color='#B0B0B0'>"+  "old baby"+"</font>"+
							" "+  "<font color='black'>"+ MyBabyName +"<br>"+"</font>"+
							" "+   "<font color='black'>"+  mainConcern +"<br>"+"<br>"+"</font>"+
							""+"<font color='black'>"+ MyBabyName  +"</font>"+
							"  "+   "<font color='#B0B0B0'>"+"was born after"+  "</font>"+
							" "+   "<font color='black'>"+WeekPregnancy+"</font>"+
							" "+  "<font color='#B0B0B0'>"+  "of pregnancy by"+ "</font>"+
							" "+   "<font color='black'>"+Delivery+"</font>"+
							" "+		 "<font color='#B0B0B0'>"+  "with"+"</font>"+
							" "+  "<font color='black'>"+PregnancyComplt+"</font>"+
							" "+  "<font color='#B0B0B0'>"+  "pregnancy complications and"+  "</font>"+
							" "+  "<font color='black'>"+DeliveryComplt+"</font>"+
							" "+	"<font color='#B0B0B0'>"+  "delivery complications."+"<br>"+"<br>"+"</font>"+
							" "+   "<font color='#B0B0B0'>"+"My baby breastfeeds"+  "</font>"+
							" "+  "<font color='black'>"+NoOfBreastfeedAday+"</font>"+
							" "+	 "<font color='#B0B0B0'>"+"a day on average, for"+ "</font>"+
							" "+  "<font color='black'>"+  MinuteOnBreast+"</font>"+
							" "+    "<font color='#B0B0B0'>"+"on"+ "</font>"+
							" "+  "<font color='black'>"+"each"+ "</font>"+
							" "+  "<font color='#B0B0B0'>"+ "breast."+"</font>"+
							" "+	 "<font color='#B0B0B0'>"+"He drinks" + "</font>"+
							" "+  "<font color='black'>"+BreastMilkBottlesIn24Hours+"</font>"+
							" "+"<font color='#B0B0B0'>"+   "of"+ "</font>"+
							" "+   "<font color='black'>"+BreatMiklPerBottle+	"</font>"+
							" "+    "<font color='#B0B0B0'>"+"ounces of formula each"+
							" day. He also drinks"+ "</font>"+
							" "+    "<font color='black'>"+"20" + "</font>"+
							" "+   "<font color='#B0B0B0'>"+"bottles of 10 ounces of"+ "</font>"+
							" "+  "<font color='black'>"+"breast milk" + "</font>"+
							" "+    "<font color='#B0B0B0'>"+"each day."+ "<br>"+"<br>"+ "</font>"+
							" "+   "<font color='#B0B0B0'>"+"I"+  "</font>"+
							" "+   "<font color='black'>"+NippleBreastPain+"</font>"+
							" "+ "<font color='#B0B0B0'>"+  "have nipple/breast pain which feels"+  "</font>"+
							" "+    "<font color='black'>"+FeelLike+"."  +"</font>"+
							" "+   "<font color='#B0B0B0'>"+    "it is a"+"</font>"+
							" "+   "<font color='black'>"+PainScale + "</font>"+
							" "+ "<font color='#B0B0B0'>"+    "on a pain scale of 1 to 10 and"+ "</font>"+
							" "+    "<font color='black'>"+PainTeatedPreviously+	 "</font>"+
							" "+   "<font color='#B0B0B0'>"+   	" been treated previously. I"+  "</font>"+
							" "+  "<font color='black'>"+PriorBreastfeedingHelp+  "</font>"+
							" "+    "<font color='#B0B0B0'>"+ "recieved prior breastfeeding support from"+""+"</font>"+
							" "+		"<font color='black'>"+""+From	+ "</font>"+
							" "+	  "<font color='#B0B0B0'>"+"and we tried "+YouTry+"."  + "</font>"+
							" "+"<br>"+"<br>"+ "<font color='#B0B0B0'>"+"My baby pees"+ "</font>"+
							" "+   "<font color='black'>"+ NoOfTimesBabyPeesin24Hours+  "</font>"+
							" "+  "<font color='#B0B0B0'>"+ "times and poos"+ "</font>"+
							" "+   "<font color='black'>"+NoOfTimesBabyPoosin24Hours+ "</font>"+
							" "+   "<font color='#B0B0B0'>"+   "times in 24 hours each poo "+
							"is" + "</font>"+
							" "+   "<font color='black'>"+ColorOfEachPoo+"</font>"+
							" "+   "<font color='#B0B0B0'>"+"in color and"+"</font>"+
							" "+   "<font color='black'>"+ConsistencyOfEachPoo + "</font>"+
							" "+   "<font color='#B0B0B0'>"+ "in consistency. My baby has"+ "</font>"+
							" "+  "<font color='black'>"+BabyWeightProbleSinceBirth+"</font>"+
							" "+   "<font color='#B0B0B0'>"+  "weight problem since worth. i am further concerned that"+ "</font>"+
							" "+   "<font color='black'>"+ AnyFurtherConcerns+ "</font>"+
							" "+   "<font color='#B0B0B0'>"+"please help when you are"
							+ " available."+"<br>"+"<br>"+"</font>"+
							" "+ "<font color='#B0B0B0'>"+"Thanks so much,"+"<br>"+"</font>"+
							" "+"<font color='black'>"+MyName+"<br>"+"</font>"+
							" "+  "<br>" + "<br>" +   "</font>";
					// obj stores raw view text with "" for empty answers, unlike the letter's
					// "___". The replace calls remove the literal prompt wording, so a view still
					// reading "Pain Scale" is stored as "" and will not be prefilled back as an
					// answer.
					obj = new JSONObject();
					try {
						if(etAddMessageWriteMyName.getText().toString().length()!=0) {
							obj.put("MyName", etAddMessageWriteMyName.getText().toString());
						}else{
							obj.put("MyName", "");
						}
						obj.put("MyBabyDOB", selectDateAddMessageDialog.getText().toString().replace("My Baby's Date of Birth", ""));
						if(etBabyName.getText().toString().length()!=0) {
							obj.put("MyBabyName", etBabyName.getText().toString());
						}else{
							obj.put("MyBabyName", "");
						}
						if(addMessageWriteSpinnerTotalWeekss.getText().toString().length()!=0){
							obj.put("WeekPregnancy", addMessageWriteSpinnerTotalWeekss.getText().toString());
						}else{
							obj.put("WeekPregnancy", "");
						}
						if(addMessageWriteSpinnerVaginalDelivery.getText().toString().length()!=0){
							obj.put("Delivery", addMessageWriteSpinnerVaginalDelivery.getText().toString());
						}else{
							obj.put("Delivery", "");
						}
						obj.put("PregnancyComplt", pregnencyComplications.getText().toString());
						obj.put("DeliveryComplt", deliveryComplications.getText().toString());
						obj.put("NoOfBreastfeedAday", addMessageWriteSpinnerNumberOfBabyBreast.getText().toString());
						obj.put("MinuteOnBreast", addMessageWriteSpinnerMinutesOnEachBreast.getText().toString());
						obj.put("BreastMilkBottlesIn24Hours", addMessageWriteSpinnerNumberOfbottelsOffered.getText().toString());
						obj.put("BreatMiklPerBottle", addMessageWriteSpinnerBottleCapacityInOunces.getText().toString());
						// Formula keys are always sent empty; no questionnaire field feeds them.
						obj.put("FormulaMilkBottlesIn24Hours", "");
						obj.put("FormulaPerBottle", "");
						// This key contains a slash, and the draft prefill branch reads the same
						// spelling.
						obj.put("Nipple/BreastPain", addMessageWriteSpinnerDouYouHaveNipple.getText().toString());
						obj.put("FeelLike", addMessageWriteSpinnerFeel.getText().toString());
						obj.put("PainScale", addMessageWriteSpinnerPainScale.getText().toString().replace("Pain Scale", ""));
						obj.put("PainTeatedPreviously", addMessageWritePainTreated.getText().toString().replace("Pain treated previously?", ""));
						obj.put("PriorBreastfeedingHelp", addMessageWriteHaveYou.getText().toString().replace("Have you had prior breastfeeding help?", ""));
						obj.put("From", etAddMessWhereFrom.getText().toString());
						obj.put("YouTry", etWhatDidTry.getText().toString());
						obj.put("NoOfTimesBabyPeesin24Hours", addMessageWritePees.getText().toString().replace("Number of times baby pees in 24 hours", ""));
						obj.put("NoOfTimesBabyPoosin24Hours", addMessageWritePoos.getText().toString().replace("Number of times baby poos in 24 hours", ""));
						obj.put("ColorOfEachPoo", etColorOnEachPoo.getText().toString());
						obj.put("ConsistencyOfEachPoo", consistancyOnEachPoo.getText().toString());
						obj.put("BabyWeightProbleSinceBirth", addMessageWriteWeight.getText().toString().replace("Baby weight problems since birth?", ""));
						obj.put("AnyFurtherConcerns", etFurtherConcern.getText().toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The single answer object is wrapped in a one-element array and stored as
					// "messageArray". AddDraftWebService reads it back as form_array, so it has to
					// be written before the post starts below.
					JSONArray jsonArray = new JSONArray();
					jsonArray.put(obj);
					String jsonArrayStr = jsonArray.toString();
					PreferenceConnector.writeString(AddMessageScreen.this, "messageArray", jsonArrayStr);
					PreferenceConnector.writeString(AddMessageScreen.this, "messageString", ctualStringToDisplay);
					// Read by the confirm button: once set, confirming skips the "write a
					// message?" dialog.
					PreferenceConnector.writeBoolean(AddMessageScreen.this, "messageDone", true);
					dialog.dismiss();
					// Case-insensitive mapping: "home visit" → "1" and "Office Visit" → "2". Any
					// other text, including an empty string, gives "3".
					String visitType = getIntent().getStringExtra("visit_type");
					if(visitType.equalsIgnoreCase("Home visit")) {
						type = "1";
					} else if(visitType.equalsIgnoreCase("Office visit")) {
						type = "2";
					} else {
						type = "3";
					}
					// Builds the current local time as text and parses it back, which drops
					// seconds and milliseconds. For example, at 2:07:45 PM, HOUR=2, MINUTE=7 and
					// AM_PM=1 give "… 2:7 PM". MONTH is zero-based, hence the +1. The pattern
					// still accepts unpadded numbers such as "2:7".
					String amPm = "";
					Calendar time = Calendar.getInstance();
					time.setTimeZone(TimeZone.getDefault()); // Set Current timeZone

					int hours =  time.get(Calendar.HOUR);
					int minute =  time.get(Calendar.MINUTE);
					int month = time.get(Calendar.MONTH);
					int date = time.get(Calendar.DATE);
					int AmPm = time.get(Calendar.AM_PM);
					if(AmPm == 1){
						amPm ="PM";
					}else {
						amPm = "AM";
					}
					int Year  = time.get(Calendar.YEAR);
					String currentDate = date+"/" + (month + 1) + "/" + Year + "" + " " + hours + ":"
							+ minute + " " + amPm;

					SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
					df2.setTimeZone(TimeZone.getDefault());
					Date date2 = null;
					try {
						date2 = df2.parse(currentDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}

					// The UTC form is only logged. getTime below is an absolute instant, so
					// switching the formatter's zone does not change the value sent.
					df2.setTimeZone(TimeZone.getTimeZone("UTC"));
					String formattedDate = df2.format(date2);
					Log.e("formattedDate",formattedDate);
					newCurrentTimeMilliSecond = date2.getTime();
					// Started last, after obj, the preferences, type and newCurrentTimeMilliSecond
					// are all set, because the background task reads each of them.
					new AddDraftWebService().execute();
				}
			});
			addMessageWriteDone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// This shows the letter from before the rebuild; the newly built letter
					// replaces it further down, once the JSON is saved.
					addMessageWriteFullMessage.setText(Html.fromHtml(ctualStringToDisplay));
					String MyName,MyBabyDOB,MyBabyName,WeekPregnancy,Delivery,PregnancyComplt,DeliveryComplt,NoOfBreastfeedAday,
							MinuteOnBreast,BreastMilkBottlesIn24Hours,
							BreatMiklPerBottle,NippleBreastPain,FeelLike,PainScale,PainTeatedPreviously,PriorBreastfeedingHelp,From,
							YouTry,NoOfTimesBabyPeesin24Hours,NoOfTimesBabyPoosin24Hours,ColorOfEachPoo,ConsistencyOfEachPoo,
							BabyWeightProbleSinceBirth,AnyFurtherConcerns;
					if(etAddMessageWriteMyName.getText().toString().length()==0){
						MyName ="___";
					}else{
						MyName =etAddMessageWriteMyName.getText().toString();
					}
					if(selectDateAddMessageDialog.getText().toString().length() == 0){
						MyBabyDOB = "___";
					}else{
						MyBabyDOB =  selectDateAddMessageDialog.getText().toString();
					}
					if(etBabyName.getText().toString().length() == 0){
						MyBabyName = "___";
					}else{
						MyBabyName = etBabyName.getText().toString();
					}
					if(addMessageWriteSpinnerTotalWeekss.getText().toString().length() == 0){
						WeekPregnancy = "___";
					}else{
						WeekPregnancy = addMessageWriteSpinnerTotalWeekss.getText().toString();
					}
					if(addMessageWriteSpinnerVaginalDelivery.getText().toString().length() == 0){
						Delivery = "___";
					}else{
						Delivery = addMessageWriteSpinnerVaginalDelivery.getText().toString();
					}
					if(addMessageWriteSpinnerNumberOfBabyBreast.getText().toString().length() == 0){
						NoOfBreastfeedAday = "___";
					}else{
						NoOfBreastfeedAday = addMessageWriteSpinnerNumberOfBabyBreast.getText().toString();
					}
					if(pregnencyComplications.getText().toString().length() == 0){
						PregnancyComplt = "___";
					}else{
						PregnancyComplt = pregnencyComplications.getText().toString();
					}
					if(deliveryComplications.getText().toString().length() == 0){
						DeliveryComplt = "___";
					}else{
						DeliveryComplt = deliveryComplications.getText().toString();
					}

					if(addMessageWriteSpinnerMinutesOnEachBreast.getText().toString().length() == 0){
						MinuteOnBreast = "___";
					}else{
						MinuteOnBreast =addMessageWriteSpinnerMinutesOnEachBreast.getText().toString();
					}
					if(addMessageWriteSpinnerNumberOfbottelsOffered.getText().toString().length() == 0){
						BreastMilkBottlesIn24Hours = "___";
					}else{
						BreastMilkBottlesIn24Hours =addMessageWriteSpinnerNumberOfbottelsOffered.getText().toString();
					}
					if(addMessageWriteSpinnerBottleCapacityInOunces.getText().toString().length() == 0){
						BreatMiklPerBottle = "___";
					}else{
						BreatMiklPerBottle =addMessageWriteSpinnerBottleCapacityInOunces.getText().toString();
					}
					if(addMessageWriteSpinnerDouYouHaveNipple.getText().toString().length() == 0){
						NippleBreastPain = "___";
					}else{
						NippleBreastPain =addMessageWriteSpinnerDouYouHaveNipple.getText().toString();
					}
					if(addMessageWriteSpinnerPainScale.getText().toString().length() == 0){
						PainScale = "___";
					}else{
						PainScale =	addMessageWriteSpinnerPainScale.getText().toString();
					}
					if(addMessageWriteSpinnerFeel.getText().toString().length() == 0){
						FeelLike = "___";
					}else{
						FeelLike =addMessageWriteSpinnerFeel.getText().toString();
					}
					if(addMessageWritePainTreated.getText().toString().length() == 0){
						PainTeatedPreviously = "___";
					}else{
						PainTeatedPreviously =	addMessageWritePainTreated.getText().toString();
					}
					if(addMessageWriteHaveYou.getText().toString().length() == 0){
						PriorBreastfeedingHelp = "___";
					}else{
						PriorBreastfeedingHelp =addMessageWriteHaveYou.getText().toString();
					}
					if(etAddMessWhereFrom.getText().toString().length() == 0){
						From = "___";
					}else{
						From =etAddMessWhereFrom.getText().toString();
					}
					if(addMessageWritePees.getText().toString().length() == 0){
						NoOfTimesBabyPeesin24Hours = "___";
					}else{
						NoOfTimesBabyPeesin24Hours =addMessageWritePees.getText().toString();
					}
					if(addMessageWritePoos.getText().toString().length() == 0){
						NoOfTimesBabyPoosin24Hours = "___";
					}else{
						NoOfTimesBabyPoosin24Hours =addMessageWritePoos.getText().toString();
					}
					if(etColorOnEachPoo.getText().toString().length() == 0){
						ColorOfEachPoo = "___";
					}else{
						ColorOfEachPoo =etColorOnEachPoo.getText().toString();
					}
					if(etWhatDidTry.getText().toString().length() == 0){
						YouTry = "___";
					}else{
						YouTry =etWhatDidTry.getText().toString();
					}
					if(consistancyOnEachPoo.getText().toString().length() == 0){
						ConsistencyOfEachPoo = "___";
					}else{
						ConsistencyOfEachPoo =consistancyOnEachPoo.getText().toString();
					}
					if(addMessageWriteWeight.getText().toString().length() == 0){
						BabyWeightProbleSinceBirth = "___";
					}else{
						BabyWeightProbleSinceBirth =	addMessageWriteWeight.getText().toString();
					}
					if(etFurtherConcern.getText().toString().length() == 0){
						AnyFurtherConcerns = "___";
					}else{
						AnyFurtherConcerns =etFurtherConcern.getText().toString();
					}
					ctualStringToDisplay = "<font color='#B0B0B0'>"+ "My name is"
							+ "</font>"+" "+"<font color='black'>"+MyName+"</font>"+
							" " +   "<font color='#B0B0B0'>"+ "and i am writing about my" +"</font>"+
							" "+   "<font color='black'>"+MyBabyDOB+"</font>"+
							" " +  "<font color='#B0B0B0'>"+  "old baby"+"</font>"+
							" "+  "<font color='black'>"+ MyBabyName +"<br>"+"</font>"+
							" "+   "<font color='black'>"+  mainConcern +"<br>"+"<br>"+"</font>"+
							""+"<font color='black'>"+ MyBabyName  +"</font>"+
							"  "+   "<font color='#B0B0B0'>"+"was born after"+  "</font>"+
							" "+   "<font color='black'>"+WeekPregnancy+"</font>"+
							" "+  "<font color='#B0B0B0'>"+  "of pregnancy by"+ "</font>"+
							" "+   "<font color='black'>"+Delivery+"</font>"+
							" "+		 "<font color='#B0B0B0'>"+  "with"+"</font>"+
							" "+  "<font color='black'>"+PregnancyComplt+"</font>"+
							" "+  "<font color='#B0B0B0'>"+  "pregnancy complications and"+  "</font>"+
							" "+  "<font color='black'>"+DeliveryComplt+"</font>"+
							" "+	"<font color='#B0B0B0'>"+  "delivery complications."+"<br>"+"<br>"+"</font>"+
							" "+   "<font color='#B0B0B0'>"+"My baby breastfeeds"+  "</font>"+
							" "+  "<font color='black'>"+NoOfBreastfeedAday+"</font>"+
							" "+	 "<font color='#B0B0B0'>"+"a day on average, for"+ "</font>"+
							" "+  "<font color='black'>"+  MinuteOnBreast+"</font>"+
							" "+    "<font color='#B0B0B0'>"+"on"+ "</font>"+
							" "+  "<font color='black'>"+"each"+ "</font>"+
							" "+  "<font color='#B0B0B0'>"+ "breast."+"</font>"+
							" "+	 "<font color='#B0B0B0'>"+"He drinks" + "</font>"+
							" "+  "<font color='black'>"+BreastMilkBottlesIn24Hours+"</font>"+
							" "+"<font color='#B0B0B0'>"+   "of"+ "</font>"+
							" "+   "<font color='black'>"+BreatMiklPerBottle+	"</font>"+
							" "+    "<font color='#B0B0B0'>"+"ounces of formula each"+
							" day. He also drinks"+ "</font>"+
							" "+    "<font color='black'>"+"20" + "</font>"+
							" "+   "<font color='#B0B0B0'>"+"bottles of 10 ounces of"+ "</font>"+
							" "+  "<font color='black'>"+"breast milk" + "</font>"+
							" "+    "<font color='#B0B0B0'>"+"each day."+ "<br>"+"<br>"+ "</font>"+
							" "+   "<font color='#B0B0B0'>"+"I"+  "</font>"+
							" "+   "<font color='black'>"+NippleBreastPain+"</font>"+
							" "+ "<font color='#B0B0B0'>"+  "have nipple/breast pain which feels"+  "</font>"+
							" "+    "<font color='black'>"+FeelLike+"."  +"</font>"+
							" "+   "<font color='#B0B0B0'>"+    "it is a"+"</font>"+
							" "+   "<font color='black'>"+PainScale + "</font>"+
							" "+ "<font color='#B0B0B0'>"+    "on a pain scale of 1 to 10 and"+ "</font>"+
							" "+    "<font color='black'>"+PainTeatedPreviously+	 "</font>"+
							" "+   "<font color='#B0B0B0'>"+   	"been treated previously. I"+  "</font>"+
							" "+  "<font color='black'>"+PriorBreastfeedingHelp+  "</font>"+
							" "+    "<font color='#B0B0B0'>"+ "recieved prior breastfeeding support from"+""+"</font>"+
							" "+		"<font color='black'>"+""+From	+ "</font>"+
							" "+	  "<font color='#B0B0B0'>"+"and we tried "+YouTry+"."  + "</font>"+
							" "+"<br>"+"<br>"+ "<font color='#B0B0B0'>"+"My baby pees"+ "</font>"+
							" "+   "<font color='black'>"+ NoOfTimesBabyPeesin24Hours+  "</font>"+
							" "+  "<font color='#B0B0B0'>"+ "times and poos"+ "</font>"+
							" "+   "<font color='black'>"+NoOfTimesBabyPoosin24Hours+ "</font>"+
							" "+   "<font color='#B0B0B0'>"+   "times in 24 hours each poo "+
							"is" + "</font>"+
							" "+   "<font color='black'>"+ColorOfEachPoo+"</font>"+
							" "+   "<font color='#B0B0B0'>"+"in color and"+"</font>"+
							" "+   "<font color='black'>"+ConsistencyOfEachPoo + "</font>"+
							" "+   "<font color='#B0B0B0'>"+ "in consistency. My baby"+ "</font>"+
							" "+  "<font color='black'>"+BabyWeightProbleSinceBirth+"</font>"+
							" "+   "<font color='#B0B0B0'>"+  "weight problem since worth. i am further concerned that"+ "</font>"+
							" "+   "<font color='black'>"+ AnyFurtherConcerns+ "</font>"+
							" "+   "<font color='#B0B0B0'>"+"please help when you are"
							+ " available."+"<br>"+"<br>"+"</font>"+
							" "+ "<font color='#B0B0B0'>"+"Thanks so much,"+"<br>"+"</font>"+
							" "+"<font color='black'>"+MyName+"<br>"+"</font>"+
							" "+  "<br>" + "<br>" +   "</font>";
					obj = new JSONObject();
					try {
						if(etAddMessageWriteMyName.getText().toString().length()!=0) {
							obj.put("MyName", etAddMessageWriteMyName.getText().toString());
						}else{
							obj.put("MyName", "");
						}
						obj.put("MyBabyDOB", selectDateAddMessageDialog.getText().toString().replace("My Baby's Date of Birth", ""));
						if(etBabyName.getText().toString().length()!=0) {
							obj.put("MyBabyName", etBabyName.getText().toString());
						}else{
							obj.put("MyBabyName", "");
						}
						if(addMessageWriteSpinnerTotalWeekss.getText().toString().length()!=0){
							obj.put("WeekPregnancy", addMessageWriteSpinnerTotalWeekss.getText().toString());
						}else{
							obj.put("WeekPregnancy", "");
						}
						if(addMessageWriteSpinnerVaginalDelivery.getText().toString().length()!=0){
							obj.put("Delivery", addMessageWriteSpinnerVaginalDelivery.getText().toString());
						}else{
							obj.put("Delivery", "");
						}
						obj.put("PregnancyComplt", pregnencyComplications.getText().toString());
						obj.put("DeliveryComplt", deliveryComplications.getText().toString());
						obj.put("NoOfBreastfeedAday", addMessageWriteSpinnerNumberOfBabyBreast.getText().toString());
						obj.put("MinuteOnBreast", addMessageWriteSpinnerMinutesOnEachBreast.getText().toString());
						obj.put("BreastMilkBottlesIn24Hours", addMessageWriteSpinnerNumberOfbottelsOffered.getText().toString());
						obj.put("BreatMiklPerBottle", addMessageWriteSpinnerBottleCapacityInOunces.getText().toString());
						obj.put("FormulaMilkBottlesIn24Hours", "");
						obj.put("FormulaPerBottle", "");
						obj.put("Nipple/BreastPain", addMessageWriteSpinnerDouYouHaveNipple.getText().toString());
						obj.put("FeelLike", addMessageWriteSpinnerFeel.getText().toString());
						obj.put("PainScale", addMessageWriteSpinnerPainScale.getText().toString().replace("Pain Scale", ""));
						obj.put("PainTeatedPreviously", addMessageWritePainTreated.getText().toString().replace("Pain treated previously?", ""));
						obj.put("PriorBreastfeedingHelp", addMessageWriteHaveYou.getText().toString().replace("Have you had prior breastfeeding help?", ""));
						obj.put("From", etAddMessWhereFrom.getText().toString());
						obj.put("YouTry", etWhatDidTry.getText().toString());
						obj.put("NoOfTimesBabyPeesin24Hours", addMessageWritePees.getText().toString().replace("Number of times baby pees in 24 hours", ""));
						obj.put("NoOfTimesBabyPoosin24Hours", addMessageWritePoos.getText().toString().replace("Number of times baby poos in 24 hours", ""));
						obj.put("ColorOfEachPoo", etColorOnEachPoo.getText().toString());
						obj.put("ConsistencyOfEachPoo", consistancyOnEachPoo.getText().toString());
						obj.put("BabyWeightProbleSinceBirth", addMessageWriteWeight.getText().toString().replace("Baby weight problems since birth?", ""));
						obj.put("AnyFurtherConcerns", etFurtherConcern.getText().toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					JSONArray jsonArray = new JSONArray();
					jsonArray.put(obj);
					String jsonArrayStr = jsonArray.toString();
					// Shows the rebuilt letter on the main screen. This is the step the close
					// button leaves out.
					addMessageWriteFullMessage.setText(Html.fromHtml(ctualStringToDisplay));
					PreferenceConnector.writeString(AddMessageScreen.this, "messageArray", jsonArrayStr);
					PreferenceConnector.writeString(AddMessageScreen.this, "messageString", ctualStringToDisplay);
					PreferenceConnector.writeBoolean(AddMessageScreen.this, "messageDone", true);
					dialog.dismiss();
					String visitType = getIntent().getStringExtra("visit_type");
					if(visitType.equalsIgnoreCase("Home visit")) {
						type = "1";
					} else if(visitType.equalsIgnoreCase("Office visit")) {
						type = "2";
					} else {
						type = "3";
					}
					String amPm = "";
					Calendar time = Calendar.getInstance();
					time.setTimeZone(TimeZone.getDefault()); // Set Current timeZone

					int hours =  time.get(Calendar.HOUR);
					int minute =  time.get(Calendar.MINUTE);
					int month = time.get(Calendar.MONTH);
					int date = time.get(Calendar.DATE);
					int AmPm = time.get(Calendar.AM_PM);
					if(AmPm == 1){
						amPm ="PM";
					}else {
						amPm = "AM";
					}
					int Year  = time.get(Calendar.YEAR);
					String currentDate = date+"/" + (month + 1) + "/" + Year + "" + " " + hours + ":"
							+ minute + " " + amPm;

					SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
					df2.setTimeZone(TimeZone.getDefault());
					Date date2 = null;
					try {
						date2 = df2.parse(currentDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}

					df2.setTimeZone(TimeZone.getTimeZone("UTC"));
					String formattedDate = df2.format(date2);
					Log.e("formattedDate",formattedDate);
					newCurrentTimeMilliSecond = date2.getTime();
					new AddDraftWebService().execute();
				}
			});

			// Weeks 22 to 42 inclusive (21 entries): the loop stops before 43.
			listTotalWeekPragnancy = new ArrayList<String>();
			for (int i = 22; i < 43; i++) {
				listTotalWeekPragnancy.add(""+i);
			}
			// Setting the flag before opening the picker tells the adapter which view receives the
			// chosen row.
			addMessageWriteSpinnerTotalWeekss.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					totalWeeks = true;
					spinnerDialog(listTotalWeekPragnancy);
				}
			});


			listVagina = new ArrayList<String>();
			listVagina.add("Vaginal Delivery");
			listVagina.add("Cesarean Section");
			addMessageWriteSpinnerVaginalDelivery.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					vaginalDeliverBoo = true;
					spinnerDialog(listVagina);
				}
			});
			// Feeds per day, 1 to 24 inclusive.
			listbabyBreast = new ArrayList<String>();
			for (int i = 1; i <= 24; i++) {
				String jd = String.valueOf(i);
				listbabyBreast.add(jd);
			}
			addMessageWriteSpinnerNumberOfBabyBreast.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					numberBabyBool=true;
					spinnerDialog(listbabyBreast);
				}
			});
			// Minutes on each breast, 1 to 90 inclusive.
			listOnEachBreast = new ArrayList<String>();
			for (int i = 1; i <= 90; i++) {
				listOnEachBreast.add(String.valueOf(i));
			}
			addMessageWriteSpinnerMinutesOnEachBreast.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					minutesOnEachBool=true;
					spinnerDialog(listOnEachBreast);
				}
			});
			// Bottle count, 1 to 24 inclusive (i < 25).
			listNumberBottle = new ArrayList<String>();
			for (int i = 1; i < 25; i++) {
				listNumberBottle.add(""+i);
			}
			addMessageWriteSpinnerNumberOfbottelsOffered.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					numberBottleBool=true;
					spinnerDialog(listNumberBottle);
				}
			});

			// Ounces per bottle, 1 to 12 inclusive.
			listBottleCapacityInOunce = new ArrayList<String>();
			for (int i = 1; i <= 12; i++) {
				String jfdd = String.valueOf(i);
				listBottleCapacityInOunce.add(jfdd);
			}
			addMessageWriteSpinnerBottleCapacityInOunces.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					capacityInOunceBool=true;
					spinnerDialog(listBottleCapacityInOunce);
				}
			});


			listAddMessageWriteSpinnerDouYouHaveNipple = new ArrayList<String>();
			listAddMessageWriteSpinnerDouYouHaveNipple.add("Yes");
			listAddMessageWriteSpinnerDouYouHaveNipple.add("No");
			addMessageWriteSpinnerDouYouHaveNipple.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					douYouHaveBool =true;
					spinnerDialog(listAddMessageWriteSpinnerDouYouHaveNipple);
				}
			});

			listSpinnerFeel = new ArrayList<String>();
			listSpinnerFeel.add("Sharp");
			listSpinnerFeel.add(	"Stabbing");
			listSpinnerFeel.add(	"Burning");
			listSpinnerFeel.add(	"Full");
			listSpinnerFeel.add(	"Other");
			addMessageWriteSpinnerFeel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					feelLikeBool =true;
					spinnerDialog(listSpinnerFeel);

				}
			});


			// Pain scale 1 to 10 inclusive, matching the letter's "1 to 10" wording.
			listSpinnerPain = new ArrayList<String>();
			for (int i = 1; i < 11; i++) {
				listSpinnerPain.add(""+i);
			}
			addMessageWriteSpinnerPainScale.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					painScaleBool =true;
					spinnerDialog(listSpinnerPain);
				}
			});


			// The adapter turns Yes/No into "has"/"has not" to fit the sentence "…and has been
			// treated previously".
			listSpinnerPainTreated = new ArrayList<String>();
			listSpinnerPainTreated.add("Yes");
			listSpinnerPainTreated.add("No");
			addMessageWritePainTreated.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					painTreatedBool = true;
					spinnerDialog(listSpinnerPainTreated);
				}
			});

			listSpinnerHaveYou = new ArrayList<String>();
			listSpinnerHaveYou.add("Yes");
			listSpinnerHaveYou.add("No");
			addMessageWriteHaveYou.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					haveYouPriorBool = true;
					spinnerDialog(listSpinnerHaveYou);
				}
			});

			// Numbers 1 through 8 (the loop stops before 9), followed by one text option.
			listSpinnerPees = new ArrayList<String>();
			for (int i = 1; i < 9; i++) {
				listSpinnerPees.add(""+i);
			}
			listSpinnerPees.add("more than 9");
			addMessageWritePees.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					peesBool = true;
					spinnerDialog(listSpinnerPees);
				}
			});


			// Numbers 1 through 5 (the loop stops before 6), followed by one text option.
			listSpinnerPoos = new ArrayList<String>();
			for (int i = 1; i < 6; i++) {
				listSpinnerPoos.add(""+i);
			}
			listSpinnerPoos.add("more than 6");
			addMessageWritePoos.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The poos field uses the pees2Bool flag, and the adapter checks that flag to
					// write into addMessageWritePoos.
					pees2Bool = true;
					spinnerDialog(listSpinnerPoos);
				}
			});

			// The adapter turns Yes/No into "has"/"has not" for "My baby has weight problem…".
			listSpinnerWeight = new ArrayList<String>();
			listSpinnerWeight.add("Yes");
			listSpinnerWeight.add("No");
			addMessageWriteWeight.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					wetProblemBool = true;
					spinnerDialog(listSpinnerWeight);
				}
			});



		}
	}
	/**
	 * Lists the option strings for one picker. A row tap writes the value into the questionnaire
	 * view whose flag is set, clears that flag and closes the picker. The inner list field holds
	 * whichever option list was passed in, not only the pregnancy weeks.
	 */
	public class SpinnerAdapter extends BaseAdapter {
		Context c;
		private List<String> listTotalWeekPragnancy = new ArrayList<String>();
		LayoutInflater inflater;
		public SpinnerAdapter(AddMessageScreen addMessageScreen,
				List<String> listTotalWeekPragnancy) {
			this.listTotalWeekPragnancy = listTotalWeekPragnancy;
			this.c = addMessageScreen;
			// The inflater comes from the activity passed in, so rows inflate with the activity's
			// theme.
			inflater = (LayoutInflater)c. getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		public int getCount() {
			return listTotalWeekPragnancy.size();
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItem(int)
		 */
		public Object getItem(int position) {
			return null;
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItemId(int)
		 */
		public long getItemId(int position) {
			return 0;
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new view is inflated only when convertView is null, and its
			// holder is kept in the tag so later binds skip the findViewById lookup.
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.spinnerdialog_item, null);
				holder.tvSpinner = (TextView) convertView.findViewById(R.id.tvSpinnerItem);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvSpinner.setText(listTotalWeekPragnancy.get(position));
			// The listener is replaced on every bind, so a recycled row reports its current text
			// and not the text of an earlier position.
			holder.tvSpinner.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flags are tested in this order and only the first true one is handled and
					// cleared. If two were ever true, the later one would stay set and steer the
					// next picker.
					if(totalWeeks){
						addMessageWriteSpinnerTotalWeekss.setText(holder.tvSpinner.getText());
						totalWeeks = false;
						dialogSpinner.dismiss();
					}else if(vaginalDeliverBoo){
						addMessageWriteSpinnerVaginalDelivery.setText(holder.tvSpinner.getText());
						vaginalDeliverBoo = false;
						dialogSpinner.dismiss();
					}else if(numberBabyBool){
						addMessageWriteSpinnerNumberOfBabyBreast.setText(holder.tvSpinner.getText());
						numberBabyBool = false;
						dialogSpinner.dismiss();
					}else if(minutesOnEachBool){
						addMessageWriteSpinnerMinutesOnEachBreast.setText(holder.tvSpinner.getText());
						minutesOnEachBool = false;
						dialogSpinner.dismiss();
					}else if(numberBottleBool){
						addMessageWriteSpinnerNumberOfbottelsOffered.setText(holder.tvSpinner.getText());
						numberBottleBool = false;
						dialogSpinner.dismiss();
					}else if(capacityInOunceBool){
						addMessageWriteSpinnerBottleCapacityInOunces.setText(holder.tvSpinner.getText());
						capacityInOunceBool = false;
						dialogSpinner.dismiss();
					}else  if(douYouHaveBool){
						douYouHaveBool = false;
						// Only the exact text "Yes" maps to the positive word; every other row,
						// here "No", maps to the negative form.
						if(holder.tvSpinner.getText().toString().equals("Yes")){
							addMessageWriteSpinnerDouYouHaveNipple.setText("do");
						}else{
							addMessageWriteSpinnerDouYouHaveNipple.setText("do not");
						}
						dialogSpinner.dismiss();
					}else if(feelLikeBool){
						feelLikeBool = false;
						addMessageWriteSpinnerFeel.setText(holder.tvSpinner.getText());
						dialogSpinner.dismiss();
					}else if(painScaleBool){
						painScaleBool = false;
						addMessageWriteSpinnerPainScale.setText(holder.tvSpinner.getText());
						dialogSpinner.dismiss();
					}else if(painTreatedBool){
						painTreatedBool = false;
						if(holder.tvSpinner.getText().toString().equals("Yes")){
							addMessageWritePainTreated.setText("has");
						}else{
							addMessageWritePainTreated.setText("has not");
						}
						dialogSpinner.dismiss();
					}
					else if(haveYouPriorBool){
						haveYouPriorBool = false;
						if(holder.tvSpinner.getText().toString().equals("Yes")){
							addMessageWriteHaveYou.setText("have");
						}else{
							addMessageWriteHaveYou.setText("have not");
						}
						dialogSpinner.dismiss();
					}
					else if(peesBool){
						peesBool = false;
						addMessageWritePees.setText(holder.tvSpinner.getText());
						dialogSpinner.dismiss();
					}
					else if(pees2Bool){
						pees2Bool = false;
						addMessageWritePoos.setText(holder.tvSpinner.getText());
						dialogSpinner.dismiss();
					}
					else if(wetProblemBool){
						wetProblemBool = false;
						if(holder.tvSpinner.getText().toString().equals("Yes")){
							addMessageWriteWeight.setText("has");
						}
						else {
							addMessageWriteWeight.setText("has not");
						}

						dialogSpinner.dismiss();
					}
				}
			});
			return convertView;
		}
		public class ViewHolder {
			TextView tvSpinner;
		}



	}
	/**
	 * Opens a fresh picker dialog listing the given strings. The caller must set its routing flag
	 * before calling, because the adapter reads the flags only when a row is tapped.
	 */
	private void spinnerDialog(List list) {

		dialogSpinner = new Dialog(this);
		dialogSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogSpinner.setContentView(R.layout.spinner_dialog);
		dialogSpinner.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialogSpinner.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// closed without a choice: the next picker must not write into this one's field
				totalWeeks = vaginalDeliverBoo = numberBabyBool = minutesOnEachBool = numberBottleBool = capacityInOunceBool
						= douYouHaveBool = feelLikeBool = painScaleBool = painTreatedBool = haveYouPriorBool = peesBool
						= pees2Bool = wetProblemBool = false;
			}
		});

		// A Dialog built just above is not showing yet, so this block always runs. The list is
		// looked up after show, from the dialog's own content view.
		if (!dialogSpinner.isShowing()) {
			dialogSpinner.show();
			final ListView listView = (ListView) dialogSpinner.findViewById(R.id.spinnerListView);
			final SpinnerAdapter spAdapter = new SpinnerAdapter(AddMessageScreen.this, list);
			listView.setAdapter(spAdapter);
		}

	}
	/**
	 * Asks whether to write the message before confirming. Both answers record "confirm", but only
	 * "yes" opens the questionnaire. "No" leaves "messageDone" unset, so the next confirm tap
	 * shows this dialog again.
	 */
	private void AddMessageDoneDialog(String string) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.add_message_done_dialog);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

		if (!dialog.isShowing()) {
			dialog.show();
			TextView tvDoneYes = (TextView) dialog.findViewById(R.id.doneYes);
			TextView tvDoneNo = (TextView) dialog.findViewById(R.id.doneNo);
			tvDoneNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PreferenceConnector.writeBoolean(AddMessageScreen.this, "confirm", true);
					dialog.dismiss();
				}
			});
			tvDoneYes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PreferenceConnector.writeBoolean(AddMessageScreen.this, "confirm", true);
					dialog.dismiss();
					// The questionnaire opens after this dialog is dismissed, so the two dialogs
					// never stack.
					messageDialog("");
				}
			});
		}
	}
	/**
	 * Opens a date picker that starts on today's date. The picked date is passed to
	 * ScheduleAppoinment.commentTime, and whatever text it returns becomes the date-of-birth
	 * field's text.
	 */
	private void selectDate() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int dat = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dpd = new DatePickerDialog(AddMessageScreen.this,
				new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {

				// DatePicker months are zero-based, hence +1. Parts are not zero-padded: the ninth
				// day of the first month becomes "…-1-9 00:00:00".
				String daysAgo = ScheduleAppoinment.commentTime(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth +" 00:00:00");

				selectDateAddMessageDialog.setText(daysAgo);

			}
		}, year, month, dat);

		dpd.show();
	}
	/**
	 * Fetches the resource's record by the "resource_id" extra and opens either a profile screen
	 * or the resource detail screen, depending on the record. The progress overlay covers the
	 * screen from start to finish.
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
		protected String doInBackground(String... params) {
			// Runs on a worker thread. Only the network call is done here; all view and intent
			// work waits for onPostExecute on the UI thread.
			String Url = "http://www.babycare-portal.example/iosapp/android_webservices/get_resource3.php?id="+getIntent().getStringExtra("resource_id");
			ServiceHandler serviceHandler = new ServiceHandler();
			String json = serviceHandler.makeServiceCall(Url, ServiceHandler.GET);
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The overlay is dismissed before the null check, so a failed request still clears it
			// and simply leaves the user on this screen.
			dialogProgress.dismiss();
			if (result == null) return;
			try {
				JSONArray jsonArray = new JSONArray(result);
				// Only the first array element is used. An empty array or a non-JSON body throws
				// JSONException, which is caught below, and no screen opens.
				JSONObject jsonObject = jsonArray.getJSONObject(0);

				// Keys read with getString must be present, or JSONException aborts the routing.
				// Keys read with optString fall back to "".
				String isVerify = jsonObject.optString("is_verify");
				String location = jsonObject.getString("location");
				String mainService = jsonObject.getString("main_service");
				String title = jsonObject.getString("title");
				String addedAs = jsonObject.optString("added_as");
				String startDay = jsonObject.getString("start_day");
				String endDay = jsonObject.getString("end_day");
				String startTime = jsonObject.getString("start_time");
				String endTime = jsonObject.getString("end_time");
				String timing;
				// For example, start_day "Mon", end_day "Fri", start_time "9" and end_time "5"
				// give "Mon-Fri,9-5". An empty start day gives "".
				if (startDay.length() == 0) {
					timing = "";
				} else {
					timing = startDay + "-" + endDay + "," + startTime + "-" + endTime;
				}
				String phone = jsonObject.getString("phone");
				String imageUrl = jsonObject.getString("first_name");
				String entry_img = jsonObject.getString("entry_img");
				String fee_amount = jsonObject.optString("fee_amount");
				String accountId = jsonObject.getString("id");

				String latitude = jsonObject.optString("latitude");
				String longitude = jsonObject.optString("longitude");
				String user_id = jsonObject.optString("owner_id");
				String user_type = jsonObject.optString("owner_type");

				// An empty coordinate becomes null rather than 0.0.
				Double lat = latitude.length() == 0 ? null : Double.parseDouble(latitude);
				Double lang = longitude.length() == 0 ? null : Double.parseDouble(longitude);

				// The logged-in user's id comes from the session and is compared with the record's
				// owner_id below.
				String currentuser_id = new SessionManager(AddMessageScreen.this).getUserDetails().get(
						"userId");
				String currentuser_type = new SessionManager(AddMessageScreen.this).getUserDetails().get(
						"userType");

				// A non-empty added_as routes to the owner's ProfileActivity. The public-listing
				// flag is added only when the owner is not the logged-in user. An empty added_as
				// opens Resource_details1 with the rating and resource id.
				if (addedAs.length() != 0) {
					if (user_id.equals(currentuser_id)) {
						Intent intent = new Intent(AddMessageScreen.this, ProfileActivity.class);
						intent.putExtra("userId", user_id);
						intent.putExtra("userType", user_type);
						intent.putExtra("id_key", getIntent().getStringExtra("resource_id"));
						startActivity(intent);

					} else {
						Intent intent = new Intent(AddMessageScreen.this, ProfileActivity.class);
						intent.putExtra("userId", user_id);
						intent.putExtra("userType", user_type);
						intent.putExtra("id_key", getIntent().getStringExtra("resource_id"));
						intent.putExtra("fromResourceListingForPublic", true);
						startActivity(intent);

					}
				} else {
					Intent intent = new Intent(AddMessageScreen.this, Resource_details1.class);
					intent.putExtra("rating", rating);
					intent.putExtra("id_key", getIntent().getStringExtra("resource_id"));
					startActivity(intent);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * Shows a full-screen, translucent progress overlay that cannot be cancelled, so the user
	 * cannot act while a request runs. It is stored in dialogProgress for the task to dismiss;
	 * calling it again replaces the reference.
	 */
	public void dialogopen() {
		dialogProgress = new Dialog(this, android.R.style.Theme_Translucent);
		dialogProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogProgress.setContentView(R.layout.custom_progress);
		dialogProgress.setCancelable(false);
		dialogProgress.show();
	}
	/**
	 * Maps the screen density bucket to an avatar size in pixels. For example, 320 dpi
	 * (DENSITY_XHIGH) gives 130. Any density not listed here, such as 420 dpi, keeps the default
	 * of 100.
	 */
	private int getImageSize() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int density = metrics.densityDpi;
		Log.e("density", "" + density);
		int size = 100;
		switch (density) {

		case DisplayMetrics.DENSITY_LOW:
			size = 40;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			size = 40;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			size = 60;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			size = 130;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			size = 160;
			break;
		case DisplayMetrics.DENSITY_XXXHIGH:
			size = 200;
			break;
		}
		return size;
	}

	/**
	 * Asks the chat endpoint for a conversation between the logged-in user and the given party,
	 * then opens the one-on-one chat with the returned id.
	 */
	class Postuserinfo extends AsyncTask<Void, String, String> {
		String idother_user;
		String other_usertype;

		public Postuserinfo(String idother, String usertype) {
			this.idother_user = idother;
			this.other_usertype = usertype;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Same overlay as dialogopen, built inline. It cannot be cancelled, so it stays up
			// until onPostExecute.
			dialogProgress = new Dialog(AddMessageScreen.this, android.R.style.Theme_Translucent);
			dialogProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogProgress.setContentView(R.layout.custom_progress);
			dialogProgress.setCancelable(false);
			dialogProgress.show();
		}

		@Override
		protected String doInBackground(Void... prams) {
			try {
				String loginuserid = PreferenceConnector.readString(AddMessageScreen.this, "LOGIN_USERID", "");
				String loginuser_type = PreferenceConnector.readString(AddMessageScreen.this, "LOGIN_USERTYPE", "");
				// Both parties are given as type/id pairs: the logged-in user from the stored
				// preferences and the other party from the constructor.
				String url = "http://www.babycare-portal.example/iosapp/android_webservices/addlatchChatConversation.php?" + "user1type=" + loginuser_type + "&user1id=" + loginuserid + "&user2type=" + other_usertype + "&user2id=" + idother_user;

				Log.e("url message ", "" + url);
				JsonParserMy jsonParserMy = new JsonParserMy();
				String jsonStr = jsonParserMy.makeServiceCall(url, ServiceHandler.GET);
				JSONObject json = new JSONObject(jsonStr);
				// The response must be a JSON object with an "id" field. Both forms are kept
				// because the chat manager and the chat activity take different types.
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
				// Calls getOneOnOneConversation with the string id before the chat activity
				// starts.
				new ChatApiManager(AddMessageScreen.this).getOneOnOneConversation(js_id1);
				Intent intent = new Intent(AddMessageScreen.this, ChatOneOnOneActivity.class);
				intent.putExtra("discussionID", js_id);

				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
	/**
	 * Posts the booking details and the saved questionnaire as a draft ("saveDraft"). After the
	 * reply arrives, prefill switches to the stored answers.
	 */
	private class AddDraftWebService extends AsyncTask<String,String,String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogopen();
		}

		@Override
		protected String doInBackground(String... params) {
			// Each pair becomes one POST form field. Extras that are missing from the intent are
			// added as null values.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("user_id", new SessionManager(AddMessageScreen.this).getUserDetails().get("userId")));
			nameValuePairs.add(new BasicNameValuePair("resource_id", getIntent().getStringExtra("resource_id")));
			nameValuePairs.add(new BasicNameValuePair("methodName", "saveDraft"));
			nameValuePairs.add(new BasicNameValuePair("user_type", new SessionManager(AddMessageScreen.this).getUserDetails().get("userType")));
			nameValuePairs.add(new BasicNameValuePair("main_concern", getIntent().getStringExtra("mainConcernStr")));
			nameValuePairs.add(new BasicNameValuePair("consult_date", getIntent().getStringExtra("dateInMilliSec")));
			nameValuePairs.add(new BasicNameValuePair("consult_time", getIntent().getStringExtra("timeinMilli")));
			nameValuePairs.add(new BasicNameValuePair("email", getIntent().getStringExtra("email")));
			nameValuePairs.add(new BasicNameValuePair("phone", getIntent().getStringExtra("phone")));
			// Read from preferences, so it is the JSON array written just before this task
			// started, not obj itself.
			nameValuePairs.add(new BasicNameValuePair("form_array", PreferenceConnector.readString(AddMessageScreen.this, "messageArray", "").toString()));
			nameValuePairs.add(new BasicNameValuePair("form_string", ctualStringToDisplay));
			nameValuePairs.add(new BasicNameValuePair("payment_method", ""));
			nameValuePairs.add(new BasicNameValuePair("appointment_type", getIntent().getStringExtra("appointmentType")));
			// Epoch milliseconds truncated to the minute, set by the close or done handler right
			// before execute.
			nameValuePairs.add(new BasicNameValuePair("create_date", "" + newCurrentTimeMilliSecond));
			// Sends the device zone's ID, such as "America/New_York", so the server can interpret
			// create_date in the user's local time.
			nameValuePairs.add(new BasicNameValuePair("user_timezone", TimeZone.getDefault().getID()));
			nameValuePairs.add(new BasicNameValuePair("app_visit_type", type));
			nameValuePairs.add(new BasicNameValuePair("app_location", getIntent().getStringExtra("app_location")));

			ServiceHandler serviceHandler = new ServiceHandler();
			String json = serviceHandler.makeServiceCall("https://www.babycare-portal.example/iosapp/android_webservices/appointment/add_appointment.php", ServiceHandler.POST, nameValuePairs);
			return json;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			dialogProgress.dismiss();
			// Set whatever the response body says, so the next questionnaire prefills from obj,
			// which the close or done handler always fills before posting.
			draftSavedTrue=true;
			Log.e("addMessageResponse", s);
		}
	}

}
