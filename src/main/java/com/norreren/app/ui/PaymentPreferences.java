/*
 * Shows and edits the payment-receiving details for an id and type: name, contact details,
 * address, date of birth, and bank account and routing numbers. onCreate takes the id and type
 * from the launching intent or from a link's path. It then runs ShowMerchent, which posts a
 * showSubmerchant request and fills the form from the reply's data object. The Done button checks
 * that the required fields are filled and runs UpdateMerchent, which posts every field with
 * methodName addSubmerchant. Both tasks share the one progress dialog built by dialogopen.
 */
package com.norreren.app.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norreren.app.R;
import com.norreren.app.managers.ServiceHandler;
import com.norreren.app.managers.SessionManager;
import com.norreren.app.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the form views, plus the id and type pair that both server tasks send; onCreate sets id
 * and type before any task starts.
 */
public class PaymentPreferences extends FragmentActivity {

	Button ppDone;
	/**
	 * Static so that the static DatePickerFragment can write the picked date into it without
	 * holding a reference to the activity.
	 */
	static TextView ppDateofBirth;
	EditText PpFirstName;
	EditText PpLastNameName;
	EditText ppEmail;
	EditText ppPhone;
	EditText ppAddress1;
	EditText ppAddress2;
	EditText ppLocality;
	EditText ppRegion;
	EditText ppPostalCode;
	EditText ppPaymentDestination;
	EditText ppFundEmailId;
	EditText ppFundMobileNumber;
	EditText ppFundAccountNumber;
	EditText ppRoutingNumber;
	ImageView imgHeaderMyAvailibility, imgBackMyPayment;
	/**
	 * The progress dialog currently showing; each dialogopen call replaces it, and each task's
	 * onPostExecute dismisses whatever it holds at that moment.
	 */
	Dialog dialog;
	DialogFragment newFragment;
	/**
	 * Sent as the id and type parameters of both the show and the update request.
	 */
	String id, type;
	boolean fromEditScreen = false;
	/**
	 * Creation and update time for the update request, set by the Done handler just before
	 * UpdateMerchent starts.
	 */
	long newCurrentTimeMilliSecond;
	/**
	 * True only when the screen was opened through a link URI; it decides where back navigation
	 * goes.
	 */
	boolean throughEmailTrue = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_payment_preference);
		newFragment = new DatePickerFragment();
		ppDateofBirth = (TextView) findViewById(R.id.ppDateofBirth);
		imgHeaderMyAvailibility = (ImageView) findViewById(R.id.imgHeaderMyAvailibility);
		PpFirstName = (EditText) findViewById(R.id.PpFirstName);
		PpLastNameName = (EditText) findViewById(R.id.PpLastNameName);
		ppEmail = (EditText) findViewById(R.id.ppEmail);
		ppPhone = (EditText) findViewById(R.id.ppPhone);
		ppAddress1 = (EditText) findViewById(R.id.ppAddress1);
		ppAddress2 = (EditText) findViewById(R.id.ppAddress2);
		ppLocality = (EditText) findViewById(R.id.ppLocality);
		ppRegion = (EditText) findViewById(R.id.ppRegion);
		ppPostalCode = (EditText) findViewById(R.id.ppPostalCode);
		ppPaymentDestination = (EditText) findViewById(R.id.ppPaymentDestination);
		ppFundEmailId = (EditText) findViewById(R.id.ppFundEmailId);
		ppFundMobileNumber = (EditText) findViewById(R.id.ppFundMobileNumber);
		ppFundAccountNumber = (EditText) findViewById(R.id.ppFundAccountNumber);
		ppRoutingNumber = (EditText) findViewById(R.id.ppRoutingNumber);

		ppDone = (Button) findViewById(R.id.ppDone);
		imgBackMyPayment = (ImageView) findViewById(R.id.imgBackMyPayment);

		fromEditScreen = getIntent().getBooleanExtra("FromEditResourceScreen",
				false);

		imgBackMyPayment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A link-opened screen starts LandPageActivity before finishing; otherwise the
				// activity just finishes and returns to whatever launched it.
				if (throughEmailTrue) {
					Intent intent = new Intent(PaymentPreferences.this,
							LandPageActivity.class);
					startActivity(intent);
					finish();
				} else {
					finish();
				}
			}
		});

		// There are four sources for id and type: a link URI; the edit-resource screen, where type
		// is fixed to resource; the appointment detail screen, where both come from extras; or
		// otherwise the resource_id extra, with type taken from the stored session's userType.
		Uri data = getIntent().getData();
		if (data == null) {
			if (fromEditScreen) {
				type = "resource";
				id = getIntent().getStringExtra("resourceId");
			} else {
				if (getIntent().getBooleanExtra("fromAppointmentDetailScreen",
						false)) {
					id = getIntent().getStringExtra("id");
					type = getIntent().getStringExtra("type");
				} else {
					id = getIntent().getStringExtra("resource_id");
					type = new SessionManager(this).getUserDetails().get(
							"userType");
				}
			}
		} else {
			// Opened from a link: id and type come from the path segments
			List<String> params = data.getPathSegments();
			// The link path must have at least three segments, and segment 0 is not used.
			id = params.get(1);
			type = params.get(2);
			throughEmailTrue = true;
		}

		// Loads any saved details as soon as the screen opens; the reply fills the fields
		// asynchronously while the progress overlay blocks input.
		new ShowMerchent().execute(id, type);

		// show date dialog
		ppDateofBirth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same fragment instance created in onCreate is shown on every tap.
				newFragment.show(getSupportFragmentManager(),
						"datePicker");
			}
		});

		ppDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Builds the current local time as text at minute precision and parses it back, so
				// the stored timestamp drops seconds and milliseconds. For example, 14:37:52.410
				// becomes 14:37:00.000 of the same day.
				Calendar time = Calendar.getInstance();
				time.setTimeZone(TimeZone.getDefault());
				int hours = time.get(Calendar.HOUR);
				int minute = time.get(Calendar.MINUTE);
				int month = time.get(Calendar.MONTH);
				int date = time.get(Calendar.DATE);
				String amPm = "";
				if (time.get(Calendar.AM_PM) == Calendar.AM)
					amPm = "AM";
				else
					amPm = "PM";
				int Year = time.get(Calendar.YEAR);
				String currentDate = date + "/" + (month + 1) + "/" + Year
						+ " " + hours + ":" + minute + " " + amPm;

				SimpleDateFormat df2 = new SimpleDateFormat(
						"dd/MM/yyyy hh:mm a");
				df2.setTimeZone(TimeZone.getDefault());
				Date currentDateandTime = null;
				try {
					currentDateandTime = df2.parse(currentDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// Changing the zone here only affects how formattedDate prints for the log; the
				// millis stored below come from the Date parsed in local time.
				df2.setTimeZone(TimeZone.getTimeZone("UTC"));
				String formattedDate = df2.format(currentDateandTime);
				Log.e("formattedDate", formattedDate);
				newCurrentTimeMilliSecond = currentDateandTime.getTime();

				// The destination is forced to Bank before the check, so it never blocks
				// submission and the request always carries Bank, whatever ShowMerchent loaded.
				ppPaymentDestination.setText("Bank");

				if (ppDateofBirth.getText().toString().length() == 0
						|| PpFirstName.getText().toString().length() == 0
						|| PpLastNameName.getText().toString().length() == 0
						|| ppEmail.getText().toString().length() == 0
						|| ppPhone.getText().toString().length() == 0
						|| ppAddress1.getText().toString().length() == 0
						|| ppLocality.getText().toString().length() == 0
						|| ppRegion.getText().toString().length() == 0
						|| ppPostalCode.getText().toString().length() == 0
						|| ppPaymentDestination.getText().toString().length() == 0
						|| ppFundAccountNumber.getText().toString().length() == 0
						|| ppRoutingNumber.getText().toString().length() == 0

				) {

					Toast.makeText(PaymentPreferences.this,
							"Please provide all field first", Toast.LENGTH_SHORT)
							.show();

				} else {
					new UpdateMerchent().execute(id, type);
				}
			}
		});

	}

	/**
	 * Opens a full-screen, translucent progress overlay that the user cannot cancel; only a
	 * dismiss through the dialog field closes it.
	 */
	public void dialogopen() {
		dialog = new Dialog(this, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_progress);
		dialog.setCancelable(false);
		dialog.show();
	}

	private String dateReturnApposit(String userDobMom) {
		String strCurrentDate = userDobMom;
		SimpleDateFormat format = new SimpleDateFormat("MMM dd,yyyy");
		Date newDate = null;
		try {
			newDate = format.parse(strCurrentDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		format = new SimpleDateFormat("dd/MM/yyyy");
		String date = format.format(newDate);
		return date;
	}

	/**
	 * Parses dd/MM/yyyy and re-emits it as MMM dd,yyyy in the default locale, so day 05 and month
	 * 03 come out as Mar 05 followed by the year. A ParseException is only printed.
	 */
	private static String dateReturn(String userDobMom) {
		String strCurrentDate = userDobMom;
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		Date newDate = null;
		try {
			newDate = format.parse(strCurrentDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		format = new SimpleDateFormat("MMM dd,yyyy");
		String date = format.format(newDate);
		return date;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (throughEmailTrue) {
			Intent intent = new Intent(PaymentPreferences.this,
					LandPageActivity.class);
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}

	/**
	 * Pressing OK also finishes the activity, so showing this alert ends the screen; it is used
	 * for the success message.
	 */
	private void alertDialog(String message) {
		final AlertDialog alertDialog = new AlertDialog.Builder(
				PaymentPreferences.this).create();
		alertDialog.setTitle("Message");
		alertDialog.setMessage(message);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				finish();
			}
		});
		alertDialog.show();
	}

	/**
	 * Sends the whole form with methodName addSubmerchant; its arguments must be id, then type.
	 */
	private class UpdateMerchent extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogopen();
		}

		@Override
		protected String doInBackground(String... str) {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("methodName",
					"addSubmerchant"));
			nameValuePairs.add(new BasicNameValuePair("id", str[0]));
			nameValuePairs.add(new BasicNameValuePair("type", str[1]));
			nameValuePairs.add(new BasicNameValuePair("firstname", PpFirstName
					.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("lastname",
					PpLastNameName.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("email", ppEmail.getText()
					.toString()));
			nameValuePairs.add(new BasicNameValuePair("phone", ppPhone.getText()
					.toString()));
			nameValuePairs.add(new BasicNameValuePair("date_of_birth",
					ppDateofBirth.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("street_address",
					ppAddress1.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("street_address_2",
					ppAddress2.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("locality", ppLocality
					.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("region", ppRegion
					.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("postal_code",
					ppPostalCode.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("payment_destination",
					ppPaymentDestination.getText().toString()));
			// Fund email and mobile are always sent empty, whatever those fields show.
			nameValuePairs.add(new BasicNameValuePair("fund_email", ""));
			nameValuePairs.add(new BasicNameValuePair("fund_mobile", ""));
			nameValuePairs
					.add(new BasicNameValuePair("account_number",
							ppFundAccountNumber.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("routing_number",
					ppRoutingNumber.getText().toString()));
			// Both dates carry the same minute-precision millis captured in the Done handler.
			nameValuePairs.add(new BasicNameValuePair("create_date", newCurrentTimeMilliSecond
					+ ""));
			nameValuePairs.add(new BasicNameValuePair("update_date", newCurrentTimeMilliSecond
					+ ""));

			ServiceHandler serviceHandler = new ServiceHandler();
			String json = serviceHandler
					.makeServiceCall(
							"https://www.clinic-portal.example/iosapp/android_webservices/appointment/add_appointment.php",
							ServiceHandler.POST, nameValuePairs);

			return json;

		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			// Dismisses before parsing so the overlay closes whether or not the reply is valid
			// JSON.
			dialog.dismiss();
			try {
				JSONObject jsonObject = new JSONObject(s);
				String error = jsonObject.optString("error");
				// Only a missing or empty error key counts as success; any error text leaves the
				// screen open with no message.
				if (error.length() == 0) {
					alertDialog("Update successfully");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Static so the framework can recreate it, which is why it reaches the form only through the
	 * static ppDateofBirth.
	 */
	public static class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			// Create a new instance of DatePickerDialog and return it
			DatePickerDialog dialog = new DatePickerDialog(getActivity(),
					this, year, month, day);
			// The maximum is one second before now, so only today and earlier days can be picked.
			dialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
			return dialog;
		}

		public void onDateSet(DatePicker view, int year, int month, int day) {
			// The picker's month is zero-based, so March arrives as 2, and month + 1 makes it 3.
			// The day/month/year text then goes to dateReturn, which shows it as MMM dd,yyyy.
			ppDateofBirth.setText(dateReturn(StringUtils.join("/", day,
					month + 1, year)));
		}
	}

	/**
	 * Fetches the saved details with methodName showSubmerchant; its arguments must be id, then
	 * type.
	 */
	private class ShowMerchent extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogopen();
		}

		@Override
		protected String doInBackground(String... str) {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("methodName",
					"showSubmerchant"));
			nameValuePairs.add(new BasicNameValuePair("id", str[0]));
			nameValuePairs.add(new BasicNameValuePair("type", str[1]));

			ServiceHandler serviceHandler = new ServiceHandler();
			String json = serviceHandler
					.makeServiceCall(
							"https://www.clinic-portal.example/iosapp/android_webservices/appointment/add_appointment.php",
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
				// On a non-empty error nothing is filled and the form keeps its current contents.
				// A missing data object throws JSONException, which is only printed.
				if (error.length() == 0) {
					JSONObject jsonObject1 = jsonObject.getJSONObject("data");
					String firstName = jsonObject1.optString("firstname");
					String lastname = jsonObject1.optString("lastname");
					String email = jsonObject1.optString("email");
					String phone = jsonObject1.optString("phone");
					String date_of_birth = jsonObject1
							.optString("date_of_birth");
					String street_address = jsonObject1
							.optString("street_address");
					String street_address2 = jsonObject1
							.optString("street_address_2");
					String locality = jsonObject1.optString("locality");
					String region = jsonObject1.optString("region");
					String postal_code = jsonObject1.optString("postal_code");
					String payment_destination = jsonObject1
							.optString("payment_destination");
					String fund_email = jsonObject1.optString("fund_email");
					String fund_mobile = jsonObject1.optString("fund_mobile");
					String account_number = jsonObject1
							.optString("account_number");
					String routing_number = jsonObject1
							.optString("routing_number");

					// An empty date keeps whatever ppDateofBirth already shows, such as a date
					// picked while the request ran. The other fields are overwritten even when
					// empty, because optString returns an empty string for missing keys.
					if (date_of_birth.length() != 0) {
						ppDateofBirth.setText(date_of_birth);
					}

					PpFirstName.setText(firstName);
					PpLastNameName.setText(lastname);
					ppEmail.setText(email);
					ppPhone.setText(phone);
					ppAddress1.setText(street_address);
					ppAddress2.setText(street_address2);
					ppLocality.setText(locality);
					ppRegion.setText(region);
					ppPostalCode.setText(postal_code);
					// Whatever the server sends here is replaced with Bank when Done is pressed.
					ppPaymentDestination.setText(payment_destination);
					ppFundEmailId.setText(fund_email);
					ppFundMobileNumber.setText(fund_mobile);
					ppFundAccountNumber.setText(account_number);
					ppRoutingNumber.setText(routing_number);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

}
