/*
 * Collects a text comment and a one-to-five star rating, then posts them with the current time to
 * a web service on a background task. onCreate must run first: it binds the views and reads the
 * user id and type from the session, and both are read later off the UI thread. The check boxes
 * keep the rating in count, and onClick checks the comment and count before it starts the task. A
 * progress dialog covers the screen while the request runs. A response with an empty "error" sets
 * rate, so the alert's OK button opens MyAppoinmentScreen and closes this screen.
 */
package com.norreren.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.norreren.app.R;
import com.norreren.app.managers.ServiceHandler;
import com.norreren.app.managers.SessionManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WriteReviewAfterPayment extends Activity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener
{

	EditText etWriteReviewMessageAfterPayment;
	CheckBox checkFirstAfterPayment,checkSecondAfterPayment,checkThirdAfterPayment,checkFourAfterPayment,checkFiveAfterPayment;
	TextView tvWriteReviewSubmitButtonAfterPayment;
	Calendar c;
	/**
	 * count is the star rating, from 0 to 5; onClick rejects 0, and doInBackground sends it as
	 * "rating".
	 */
	int count = 0,i = 0;
	int first=0,second = 0,thirs = 0,fourth = 0,fifth = 0;
	/**
	 * Submission time in epoch milliseconds, sent to the server as "review_date".
	 */
	long millisecondsFromNow;
	String userId,userType;
	/**
	 * Becomes true only after a successful submit; showAlert's OK handler uses it, so validation
	 * alerts leave the user on this screen.
	 */
	boolean rate = false;
	/**
	 * Progress dialog created by dialogopen in onPreExecute and dismissed in onPostExecute; one
	 * instance serves each submit.
	 */
	Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_write_review_after_payment);
		
		etWriteReviewMessageAfterPayment = (EditText)findViewById(R.id.etWriteReviewMessageAfterPayment);
		tvWriteReviewSubmitButtonAfterPayment = (TextView)findViewById(R.id.tvWriteReviewSubmitButtonAfterPayment);
		
		checkFirstAfterPayment = (CheckBox)findViewById(R.id.checkFirstAfterPayment);
		checkSecondAfterPayment = (CheckBox)findViewById(R.id.checkSecondAfterPayment);
		checkThirdAfterPayment = (CheckBox)findViewById(R.id.checkThirdAfterPayment);
		checkFourAfterPayment = (CheckBox)findViewById(R.id.checkFourAfterPayment);
		checkFiveAfterPayment = (CheckBox)findViewById(R.id.checkFiveAfterPayment);
		
		checkFirstAfterPayment.setOnCheckedChangeListener(this);
		checkSecondAfterPayment.setOnCheckedChangeListener(this);
		checkThirdAfterPayment.setOnCheckedChangeListener(this);
		checkFourAfterPayment.setOnCheckedChangeListener(this);
		checkFiveAfterPayment.setOnCheckedChangeListener(this);
		
		tvWriteReviewSubmitButtonAfterPayment.setOnClickListener(this);
		
		// Read once here and sent later as sender_id and sender_type.
		userId = new SessionManager(WriteReviewAfterPayment.this).getUserDetails().get("userId");
		userType = new SessionManager(WriteReviewAfterPayment.this).getUserDetails().get("userType");
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Star rating: checking a star checks the ones below it and clears the ones above
		switch (buttonView.getId())
		{
		case R.id.checkFirstAfterPayment:
			// Any setChecked here that changes another box's state calls back into this method for
			// that box, so cases run nested inside each other and count ends with whichever
			// assignment runs last.
			if(isChecked)
			{
				first = 1;
				count = 1;
				checkSecondAfterPayment.setChecked(false);
				checkThirdAfterPayment.setChecked(false);
				checkFourAfterPayment.setChecked(false);
				checkFiveAfterPayment.setChecked(false);
			}
			else
			{
				checkFirstAfterPayment.setChecked(false);
				checkSecondAfterPayment.setChecked(false);
				checkThirdAfterPayment.setChecked(false);
				checkFourAfterPayment.setChecked(false);
				checkFiveAfterPayment.setChecked(false);
				// Unchecking the first star clears every star and sets the rating to 0, which
				// onClick then refuses to submit.
				count = 0;
			}
			
			break;
			
		case R.id.checkSecondAfterPayment:
			if(isChecked)
			{
				second = 1;
				checkFirstAfterPayment.setChecked(true);
				checkSecondAfterPayment.setChecked(true);
				checkThirdAfterPayment.setChecked(false);
				checkFourAfterPayment.setChecked(false);
				checkFiveAfterPayment.setChecked(false);
				count = 2;
			}
			else
			{
				// Unchecking star n keeps the stars below it, clears the ones above, and sets the
				// rating to n-1; for star 2 that gives a rating of 1.
				checkThirdAfterPayment.setChecked(false);
				checkFourAfterPayment.setChecked(false);
				checkFiveAfterPayment.setChecked(false);
				count = 1;
			}
			
			break;
			
		case R.id.checkThirdAfterPayment:
			if(isChecked)
			{
				checkFirstAfterPayment.setChecked(true);
				checkSecondAfterPayment.setChecked(true);
				checkThirdAfterPayment.setChecked(true);
				checkFourAfterPayment.setChecked(false);
				checkFiveAfterPayment.setChecked(false);
				count = 3;
				
				thirs = 1;
			}
			else
			{
				checkFourAfterPayment.setChecked(false);
				checkFiveAfterPayment.setChecked(false);
				count = 2;
			}
			
			break;
			
		case R.id.checkFourAfterPayment:
			if(isChecked)
			{
				fourth = 1;
				checkFirstAfterPayment.setChecked(true);
				checkSecondAfterPayment.setChecked(true);
				checkThirdAfterPayment.setChecked(true);
				checkFourAfterPayment.setChecked(true);
				checkFiveAfterPayment.setChecked(false);
				count = 4;
			}
			else
			{
				checkFiveAfterPayment.setChecked(false);
				count = 3;
			}
			
			break;
			
		case R.id.checkFiveAfterPayment:
			if(isChecked)
			{
				fifth = 1;
				checkFirstAfterPayment.setChecked(true);
				checkSecondAfterPayment.setChecked(true);
				checkThirdAfterPayment.setChecked(true);
				checkFourAfterPayment.setChecked(true);
				checkFiveAfterPayment.setChecked(true);
				count = 5;
			}
			else
			{
				// Star five has no stars above it, so only the rating changes, from 5 to 4.
				count = 4;
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.tvWriteReviewSubmitButtonAfterPayment:
			// The comment is checked first, so when both the comment and the rating are missing
			// only the comment alert is shown.
			if(etWriteReviewMessageAfterPayment.length() == 0)
			{
				String s = count + "";
				showAlert("You need to enter a Comment!", "Message");
			}
			
			else if((count+"").equals("0"))
			{
				// Reached only when a comment is present; a count of 0 means no star is checked.
				showAlert("Please give rating!", "Message");
			}

			else
			{
				// Setting the time zone and reading the date fields change only the calendar's
				// field view, not getTimeInMillis, which always counts milliseconds from the
				// epoch; the value sent is the current instant.
				c = Calendar.getInstance();
				c.setTimeZone(TimeZone.getTimeZone("UTC"));
				c.get(Calendar.YEAR);
				c.get(Calendar.MONTH);
				c.get(Calendar.DATE);
				
				c.setTimeZone(TimeZone.getTimeZone("UTC"));
				millisecondsFromNow = c.getTimeInMillis();
				
				// The string becomes params[0] in doInBackground and is sent as review_date.
				new WriteReviewAfterPaymentWebService().execute(millisecondsFromNow+"");
			}
			break;
			
		default:
			break;
		}
	}
	/**
	 * Full-screen, non-cancelable progress overlay, so the user can't tap or go back until
	 * onPostExecute dismisses it.
	 */
	public void dialogopen()
	{
		dialog = new Dialog(this,android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_progress);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * Runs the submit off the UI thread: the overlay in onPreExecute, the POST in doInBackground,
	 * then the result handled on the UI thread.
	 */
	class WriteReviewAfterPaymentWebService extends AsyncTask<String, Void, String>
	{
		JSONArray jsonArray;
		String url;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dialogopen();
		}

		@Override
		protected String doInBackground(String... params) 
		{
			ServiceHandler jsonParser = new ServiceHandler();
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The appointment id and (below) the resource id come from extras of the Intent that
			// started this activity; the comment text and count are read from the activity at this
			// moment.
			nameValuePairs.add(new BasicNameValuePair("app_id",getIntent().getStringExtra("appId")));
			nameValuePairs.add(new BasicNameValuePair("rating",count+""));
			nameValuePairs.add(new BasicNameValuePair("methodName","submit_review_rating"));
			nameValuePairs.add(new BasicNameValuePair("review_comment",etWriteReviewMessageAfterPayment.getText().toString()));
			
			nameValuePairs.add(new BasicNameValuePair("sender_id",userId));
			nameValuePairs.add(new BasicNameValuePair("sender_type",userType));
			nameValuePairs.add(new BasicNameValuePair("receiver_id",getIntent().getStringExtra("resourceId")));
			// The review's target is always sent with the fixed type "resource".
			nameValuePairs.add(new BasicNameValuePair("receiver_type","resource"));

			nameValuePairs.add(new BasicNameValuePair("review_date",params[0]));
			
			// The response string is passed unchanged to onPostExecute.
			String json = jsonParser.makeServiceCall("http://www.app-site.example/iosapp/android_webservices/appointment/payment.php", ServiceHandler.POST, nameValuePairs);
			return json;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// The dialog is dismissed before parsing, so it closes even when the response can't be
			// parsed.
			dialog.dismiss();
			try 
			{
				// A response that isn't a JSON object throws JSONException, which is only logged:
				// no alert is shown and the form stays open.
				JSONObject jsonObject = new JSONObject(result);
				
				String error = jsonObject.optString("error");
				
				// optString gives "" for an absent key, so a response without "error" counts as
				// success; a non-empty error shows nothing.
				if(error.length() == 0)
				{
					// Set before showAlert so the OK handler sees it and leaves the screen.
					rate = true;
					showAlert("Thanks for reviewing and rating this experience.", "Success!");
				}
				
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			
		}
	}
	/**
	 * Shows a non-cancelable alert with a single OK button; returns the dialog, or null if
	 * building or showing it threw.
	 */
	private AlertDialog showAlert(final String message, final String title)
    {    
    	AlertDialog alert = null;
    	try 
    	{
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		builder.setMessage(message).setTitle(title).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() 
    		{
    			public void onClick(DialogInterface dialog, int id) 
    			{
    				dialog.dismiss();
    				if(rate == true)
					{
						Intent intent = new Intent(WriteReviewAfterPayment.this,MyAppoinmentScreen.class);
						startActivity(intent);
						// finish removes this screen from the back stack, so Back after a
						// successful review won't return to the submitted form.
						finish();
					}
    			}
    		});
    		alert = builder.create();
    		alert.show();
		} 
    	catch (Exception e) 
    	{
    		alert = null;
		}
    	return alert;
    }
}
