/*
 * Edits the mom's profile in form fields that are filled from intent extras. Save runs
 * UpdateUserProfile, which shows a blocking progress dialog and sends every field as URI-encoded
 * query parameters in a GET request on a background thread. It then reads the JSON answer. Only a
 * "Success" message shows the alert whose OK reopens ProfileActivity. The back image reopens the
 * profile without saving.
 */
package com.norreren.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;

import com.norreren.app.R;
import com.norreren.app.managers.ServiceHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the mom's profile, filled from the values that ProfileActivity hands on; after saving the
 * profile opens again.
 */
public class EditUserProfile extends Activity implements View.OnClickListener {

	private EditText edtLatchNameMom, edtFirstNameMom, edtSurNameMom, edtBabyNameMom, edtUserDobMom,
			edtBabyBirthMom, edtAboutUsMom, edtLikeBreastFeedMom;
	private RadioButton rbBoyMom, rbGirlMom;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute, so one dialog spans a single save
	 * request.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_profile_mom);
		edtLatchNameMom = (EditText) findViewById(R.id.edtLatchNameMom);
		edtFirstNameMom = (EditText) findViewById(R.id.edtFirstNameMom);
		edtSurNameMom = (EditText) findViewById(R.id.edtSurNameMom);
		edtBabyNameMom = (EditText) findViewById(R.id.edtBabyNameMom);
		edtUserDobMom = (EditText) findViewById(R.id.edtUserDobMom);
		edtBabyBirthMom = (EditText) findViewById(R.id.edtBabyBirthMom);
		edtAboutUsMom = (EditText) findViewById(R.id.edtAboutUsMom);
		edtLikeBreastFeedMom = (EditText) findViewById(R.id.edtLikeBreastFeedMom);
		rbBoyMom = (RadioButton) findViewById(R.id.rbBoyMom);
		rbGirlMom = (RadioButton) findViewById(R.id.rbGirlMom);
		findViewById(R.id.btnSaveMom).setOnClickListener(this);
		findViewById(R.id.imgBackEditMom).setOnClickListener(this);

		Intent intent = getIntent();
		edtLatchNameMom.setText(intent.getStringExtra("userNameMom"));
		edtFirstNameMom.setText(intent.getStringExtra("firstNameMom"));
		edtSurNameMom.setText(intent.getStringExtra("surNameMom"));
		edtBabyNameMom.setText(intent.getStringExtra("babyNameMom"));
		edtUserDobMom.setText(intent.getStringExtra("userDobMom"));
		edtBabyBirthMom.setText(intent.getStringExtra("babyBirthMom"));
		edtAboutUsMom.setText(intent.getStringExtra("aboutUsMom"));
		edtLikeBreastFeedMom.setText(intent.getStringExtra("likeBreastFeedMom"));
		// Only the text "1" checks the boy button; any other value, and a missing extra, checks
		// girl.
		if ("1".equals(intent.getStringExtra("babyGenderMom"))) {
			rbBoyMom.setChecked(true);
		} else {
			rbGirlMom.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSaveMom:
			new UpdateUserProfile().execute();
			break;
		case R.id.imgBackEditMom:
			openProfile();
			break;
		default:
			break;
		}
	}

	/**
	 * Starts a new ProfileActivity and finishes this one, so the profile is shown again rather
	 * than returned to on the back stack.
	 */
	private void openProfile() {
		startActivity(new Intent(this, ProfileActivity.class));
		finish();
	}

	private class UpdateUserProfile extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A translucent dialog that cannot be cancelled covers the form, so no second save
			// starts while one is running.
			dialog = new Dialog(EditUserProfile.this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_progress);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Each field is passed through Uri.encode, so "Ann Lee" becomes "Ann%20Lee". The
			// gender is sent as "1" or "0", which mirrors how onCreate reads it.
			String url = "http://www.clinic-portal.example/iosapp/android_webservices/update_profile.php?"
					+ "usertype=user&userid=" + Uri.encode(getIntent().getStringExtra("userId"))
					+ "&latchname=" + Uri.encode(edtLatchNameMom.getText().toString())
					+ "&firstname=" + Uri.encode(edtFirstNameMom.getText().toString())
					+ "&surname=" + Uri.encode(edtSurNameMom.getText().toString())
					+ "&baby_name=" + Uri.encode(edtBabyNameMom.getText().toString())
					+ "&baby_gender=" + (rbBoyMom.isChecked() ? "1" : "0")
					+ "&user_dob=" + Uri.encode(edtUserDobMom.getText().toString())
					+ "&dob=" + Uri.encode(edtBabyBirthMom.getText().toString())
					+ "&about_us=" + Uri.encode(edtAboutUsMom.getText().toString())
					+ "&i_like_to_breastfeed_for=" + Uri.encode(edtLikeBreastFeedMom.getText().toString());
			return new ServiceHandler().makeServiceCall(url, ServiceHandler.GET);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed before the answer is parsed, so it closes whatever the
			// outcome.
			dialog.dismiss();
			try {
				// Only a "message" equal to "Success", in any letter case, shows the alert. Any
				// other message leaves the form as it is, and a parse error is only logged.
				if (new JSONObject(result).optString("message").equalsIgnoreCase("Success")) {
					AlertDialog alertDialog = new AlertDialog.Builder(EditUserProfile.this).setTitle("Message")
							.setMessage("Profile updated successfully").setCancelable(false)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The alert cannot be cancelled, so OK is the only way on, and
									// it reopens the profile.
									openProfile();
								}
							}).create();
					alertDialog.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
