/*
 * Lets a logged-in user see their current address and replace it. Every onResume posts methodName
 * showOldAddress to the appointment endpoint with the user id and type from the session, then
 * fills the old-address field from the reply. Once a new address is typed and a network is
 * available, the update button posts updateOldAddress with new_address. Both tasks show the same
 * non-cancelable progress dialog through dialogopen and dismiss it in onPostExecute, and a
 * successful update shows an alert that closes the screen.
 */
package com.norreren.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norreren.app.R;
import com.norreren.app.managers.ServiceHandler;
import com.norreren.app.managers.SessionManager;
import com.norreren.app.utils.Dialogs;
import com.norreren.app.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EditAddress extends Activity implements View.OnClickListener{

	ImageView imgBackEditAddress;
	EditText etEditOldAddressMother,etNewAddressMother;
	TextView tvUpdateAddress;
	Utilities utilities;
	Dialogs dialogs;
	/**
	 * Read once in onCreate from the session and sent with every address fetch.
	 */
	String userId,userType;
	 Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_address);

		imgBackEditAddress = (ImageView)findViewById(R.id.imgBackEditAddress);
		etEditOldAddressMother = (EditText)findViewById(R.id.etEditOldAddressMother);
		etNewAddressMother = (EditText)findViewById(R.id.etNewAddressMother);
		tvUpdateAddress = (TextView)findViewById(R.id.tvUpdateAddress);
		
		tvUpdateAddress.setOnClickListener(this);
		imgBackEditAddress.setOnClickListener(this);
		
		utilities = new Utilities();
		dialogs = new Dialogs();
		
		userId = new SessionManager(EditAddress.this).getUserDetails().get("userId");
		userType = new SessionManager(EditAddress.this).getUserDetails().get("userType");
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		 // Running here rather than in onCreate fetches the stored address again each time the
		 // screen returns to the foreground.
		 new ShowAddress().execute();
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBackEditAddress:
			finish();
			break;
		case R.id.tvUpdateAddress:
			// An empty new address shows a toast and sends nothing. The update runs only if one of
			// the two connectivity checks passes; otherwise the no-internet dialog is shown.
			if(etNewAddressMother.getText().toString().length() != 0){
				if (utilities.isOn3G(EditAddress.this) || utilities.isConnected(EditAddress.this)) {
					 new UpdateAddressNew().execute();
				} else {
					dialogs.simpleNoInternet(EditAddress.this);
				}	
			}else{
				Toast.makeText(EditAddress.this, "Please provide new address first", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Non-cancelable, so the user cannot back out while a request is running; the field holds the
	 * latest instance, which onPostExecute dismisses.
	 */
	public void dialogopen() {
	    dialog = new Dialog(EditAddress.this,
	            android.R.style.Theme_Translucent);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.custom_progress);
	    dialog.setCancelable(false);
	    dialog.show();
	}
	
	/**
	 * Tapping OK dismisses the alert and finishes the activity.
	 */
	private void alertDialog(){
		AlertDialog alertDialog = new AlertDialog.Builder(EditAddress.this).create();

        alertDialog.setTitle("Message");

        alertDialog.setMessage("Address updated successfully");


        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               alertDialog.dismiss();
                EditAddress.this.finish();

            }
        });

        alertDialog.show();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		EditAddress.this.finish();
	}
	
	private class ShowAddress extends AsyncTask<String, String, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogopen();
		}

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			ServiceHandler jsonParser = new ServiceHandler();
			
			nameValuePairs.add(new BasicNameValuePair("user_id", userId));
			nameValuePairs.add(new BasicNameValuePair("user_type", userType));
		
			nameValuePairs.add(new BasicNameValuePair("methodName",
					"showOldAddress"));
			
			String json = jsonParser.makeServiceCall(
					"https://www.appservice.example/iosapp/android_webservices/appointment/add_appointment.php",
					ServiceHandler.POST, nameValuePairs);

			return json;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			dialog.dismiss();
			
			Log.e("s", s);
			
			try {
				JSONObject jsonObject = new JSONObject(s);
				// optString yields an empty string when error is missing, so a reply with no error
				// key counts as success. Its data, or an empty string if data is absent, then
				// replaces the old-address text.
				String error = jsonObject.optString("error");
				String data = jsonObject.optString("data");
				if(error.length() == 0){
					etEditOldAddressMother.setText(data);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	private class UpdateAddressNew extends AsyncTask<String, String, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogopen();
		}

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				
			// Reads the session again on the background thread instead of using the fields loaded
			// in onCreate.
			String userId = new SessionManager(EditAddress.this).getUserDetails().get("userId");
			String userType = new SessionManager(EditAddress.this).getUserDetails().get("userType");
			ServiceHandler jsonParser = new ServiceHandler();

			nameValuePairs.add(new BasicNameValuePair("user_id", userId));
			nameValuePairs.add(new BasicNameValuePair("user_type", userType));
		
			nameValuePairs.add(new BasicNameValuePair("methodName",
					"updateOldAddress"));
			
			nameValuePairs.add(new BasicNameValuePair("new_address",
					etNewAddressMother.getText().toString()));
			String json = jsonParser.makeServiceCall(
					"https://www.appservice.example/iosapp/android_webservices/appointment/add_appointment.php",
					ServiceHandler.POST, nameValuePairs);
			return json;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			dialog.dismiss();
			
			try {
				JSONObject jsonObject = new JSONObject(s);
				String error = jsonObject.optString("error");
				// Success follows the same empty-error rule as ShowAddress. When error is
				// non-empty nothing is shown, and the screen stays open with the progress dialog
				// already dismissed.
				if(error.length() == 0){
					alertDialog();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

}
