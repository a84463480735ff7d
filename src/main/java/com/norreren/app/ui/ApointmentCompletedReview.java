/*
 * Lays out the screen for one of two sides, chosen by the sent extra, then posts the chosen action
 * in the background to the payment endpoint and moves to the next screen on success. The mom's
 * side gets the release button and the concern report; the professional's side hides the release
 * button and answers a concern. Each request shows a blocking progress dialog held in an activity
 * field, and the task dismisses it when the answer arrives.
 */
package com.norreren.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.norreren.app.R;
import com.norreren.app.managers.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * After a paid consult: the mom releases the payment held in escrow and goes on to her review, or
 * reports a concern; the professional responds to the mom's concern.
 */
public class ApointmentCompletedReview extends Activity implements View.OnClickListener {

	/**
	 * Every action posts to this one endpoint; the methodName pair chooses what the server does.
	 */
	private static final String PAYMENT_URL = "http://www.app-site.example/iosapp/android_webservices/appointment/payment.php";

	private EditText etCompletedReviewConcern;
	/**
	 * True on the mom's side and false on the professional's; it is read once from the intent and
	 * checked again on submit.
	 */
	private boolean sent;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.apointment_completed_review);
		sent = getIntent().getBooleanExtra("sent", false);
		etCompletedReviewConcern = (EditText) findViewById(R.id.etCompletedReviewConcern);
		TextView title = (TextView) findViewById(R.id.tvCompletedReviewTitle);
		TextView submit = (TextView) findViewById(R.id.tvCompletedReviewSubmit);
		View release = findViewById(R.id.tvReleasePayment);
		if (sent) {
			title.setText("How was your consult with " + getIntent().getStringExtra("resource_firstname") + "?");
			submit.setText(R.string.report_concern);
			release.setOnClickListener(this);
		} else {
			title.setText(getIntent().getStringExtra("myName") + " reported a concern about the consult.");
			submit.setText(R.string.respond_concern);
			// The professional cannot release the payment, so the button is hidden and never gets
			// a listener.
			release.setVisibility(View.GONE);
		}
		submit.setOnClickListener(this);
		findViewById(R.id.imgBackCompletedReview).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The current time in milliseconds since the epoch, as text, sent as the date of whichever
		// action is taken.
		String now = String.valueOf(System.currentTimeMillis());
		switch (v.getId()) {
		case R.id.tvReleasePayment:
			new PaymentWebService().execute("releasePayment", "released_date", now);
			break;
		case R.id.tvCompletedReviewSubmit:
			String concern = etCompletedReviewConcern.getText().toString().trim();
			// A blank or whitespace-only concern is never sent; the user is asked to write one
			// first.
			if (concern.length() == 0) {
				new AlertDialog.Builder(this).setTitle("Message").setMessage("Please write your concern first.")
						.setPositiveButton("Ok", null).show();
			} else if (sent) {
				new PaymentWebService().execute("disputeByMother", "dispute_by_mother_date", now, "mother_concern",
						concern);
			} else {
				new PaymentWebService().execute("disputeByResource", "dispute_by_resource_date", now,
						"resource_concern", concern);
			}
			break;
		// Any other click, which here is the back image, closes the screen.
		default:
			finish();
			break;
		}
	}

	/**
	 * Sends methodName with app_id and the given name and value pairs; on success the release goes
	 * on to the review, a concern back to the appointments.
	 */
	private class PaymentWebService extends AsyncTask<String, Void, String> {
		private String methodName;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new Dialog(ApointmentCompletedReview.this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_progress);
			// The dialog is not cancelable, so the user cannot leave or click again while the
			// request runs.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Kept so that onPostExecute can tell a release from a concern.
			methodName = params[0];
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("methodName", methodName));
			nameValuePairs.add(new BasicNameValuePair("app_id", getIntent().getStringExtra("appId")));
			// The remaining arguments are read as name and value pairs: for disputeByMother, the
			// five arguments give the method plus two pairs, the date with now and mother_concern
			// with the text. A trailing unpaired argument is dropped.
			for (int i = 1; i + 1 < params.length; i += 2) {
				nameValuePairs.add(new BasicNameValuePair(params[i], params[i + 1]));
			}
			return new ServiceHandler().makeServiceCall(PAYMENT_URL, ServiceHandler.POST, nameValuePairs);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			try {
				// Success means the answer has no error field or an empty one; on an error the
				// screen stays open with nothing shown.
				if (new JSONObject(result).optString("error").length() == 0) {
					Intent intent;
					if (methodName.equals("releasePayment")) {
						intent = new Intent(ApointmentCompletedReview.this, WriteReviewAfterPayment.class);
						// The review screen needs the appointment id and the resource id, passed
						// along from this screen's intent.
						intent.putExtra("appId", getIntent().getStringExtra("appId"));
						intent.putExtra("resourceId", getIntent().getStringExtra("resourceId"));
					} else {
						intent = new Intent(ApointmentCompletedReview.this, MyAppoinmentScreen.class);
					}
					startActivity(intent);
					finish();
				}
			} catch (JSONException e) {
				// An answer that is not JSON is only logged, and the user stays on this screen.
				e.printStackTrace();
			}
		}
	}
}
