/*
 * Screen for rescheduling an existing appointment: it loads the appointment's current visit type
 * and addresses from the server, lets the user choose a new date, time and visit type, and posts a
 * reschedule request. onCreate starts the detail load, and its result fills the visit-type label,
 * the address field and the location fields. The date picker, the time picker fragment and the
 * visit-type dropdown each write to the views and fields. The Done tap then reads them back,
 * turning the shown date and time into newSelectedMillisecond. The request is sent only when every
 * required field is filled and that instant is strictly later than the current minute; on success
 * the screen opens the appointment detail and finishes.
 */
package com.norreren.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.norreren.app.R;
import com.norreren.app.managers.ServiceHandler;

import java.io.IOException;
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
 * Lets the mother pick a new date, time, visit type and location for an appointment and send a reschedule request.
 *
 */
public class ResheduleRequest extends Activity implements View.OnClickListener {

	/**
	 * Tapping this image geocodes the address field and opens navigation to the result.
	 */
	ImageView motherLocationMap;
	TextView selectDateReshedule, selectTimeReshedule, homeVisitReshedule,tvResheduleDone;
	EditText etAddressSchAppointmentMotherReshedule, etPriceSchAppointmentMotherReshedule;
	/**
	 * Filled from the detail response; visitType holds "1" for a home visit or "2" for an office
	 * visit and is posted as app_visit_type.
	 */
	String motherLat, motherLong, appVisitType, motherLocation, resourceLat,
			resourceLong, resourceLocation, visitType,feeAmount;
	/**
	 * newSelectedMillisecond is the chosen date-time and newCurrentTimeMilliSecond is the current
	 * time truncated to the minute; Done compares the two and posts both.
	 */
	long timeInMillisecond,milliseconds,millisecondsFromNow,newSelectedMillisecond,newCurrentTimeMilliSecond;
	/**
	 * Shared progress dialog: dialogopen replaces it, and each web task dismisses it in
	 * onPostExecute.
	 */
	Dialog dialog;
	/**
	 * Entry order fixes the positions DropdownOnItemClickListener handles: 0 is home visit, 1 is
	 * office visit.
	 */
	private String[] popUpContents3;
	private PopupWindow popupWindowItem3;
	/**
	 * width is the screen width and sets the dropdown's width.
	 */
	int height, width;
	private Display display;
	String imageUrl;
	double latitudeForNavigation, longitudeForNavigation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView; Android throws if a window feature is requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reshedule_request);
		motherLocationMap = (ImageView) findViewById(R.id.motherLocationMap);
		selectDateReshedule = (TextView) findViewById(R.id.selectDateReshedule);
		selectTimeReshedule = (TextView) findViewById(R.id.selectTimeReshedule);
		homeVisitReshedule = (TextView) findViewById(R.id.homeVisitReshedule);
		etAddressSchAppointmentMotherReshedule = (EditText) findViewById(R.id.etAddressSchAppointmentMotherReshedule);
		tvResheduleDone=(TextView)findViewById(R.id.tvResheduleDone);
		etPriceSchAppointmentMotherReshedule=(EditText)findViewById(R.id.etPriceSchAppointmentMotherReshedule);
		
		selectDateReshedule.setOnClickListener(this);
		selectTimeReshedule.setOnClickListener(this);
		tvResheduleDone.setOnClickListener(this);
		
		// Width must be read before popupWindowItem runs, because the popup takes its width from
		// it.
		display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();

		// The equals checks below require the "feeAmount" extra; if it is absent, feeAmount is
		// null and the first check throws NullPointerException.
		feeAmount=getIntent().getStringExtra("feeAmount");
		imageUrl=getIntent().getStringExtra("imageUrl");
		
		// Runs in the background; until its onPostExecute fills them, motherLocation and
		// resourceLocation stay null, and the non-cancelable progress dialog blocks input
		// meanwhile.
		new RescheduleRequestWebService().execute();

		// The price field is hidden only when the fee is exactly "0"; an empty fee or any other
		// value leaves it visible.
		if (feeAmount.equals("")) {
			etPriceSchAppointmentMotherReshedule.setVisibility(View.VISIBLE);
			
		} else if (feeAmount.equals("0")) {
			etPriceSchAppointmentMotherReshedule.setVisibility(View.GONE);
		} else {
			etPriceSchAppointmentMotherReshedule.setVisibility(View.VISIBLE);
		}
		
		motherLocationMap.setOnClickListener(this);
		
		// The order in which items are added here decides the positions reported by the dropdown
		// listener.
		List<String> Listitem2 = new ArrayList<String>();
		Listitem2.add("Home visit");
		Listitem2.add("Office visit");
		popUpContents3 = new String[Listitem2.size()];
		Listitem2.toArray(popUpContents3);

		// The popup needs popUpContents3 and width, so it is built only after both are set.
		popupWindowItem3 = popupWindowItem();

		homeVisitReshedule.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Shown below the tapped label, shifted 20 px left and 30 px up.
				popupWindowItem3.showAsDropDown(v, -20, -30);
			}
		});
	}

	

	/**
	 * Opens a date picker preset to today. The chosen day is shown as "MMM dd,yyyy" text, which
	 * the Done handler later parses back.
	 */
	private void selectDate() {
		
		final Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("UTC"));
		int year = c.get(Calendar.YEAR); 
		int month = c.get(Calendar.MONTH); 
		int day = c.get(Calendar.DAY_OF_MONTH);
		c.setTimeZone(TimeZone.getTimeZone("UTC"));
		millisecondsFromNow = c.getTimeInMillis();

		DatePickerDialog dpd = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() { 
			public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
	            
	
				// monthOfYear is zero-based, so 1 is added; monthOfYear 2 gives month 3 in the
				// "d/M/yyyy" text.
				String dateStr=dayOfMonth  + "/" + (monthOfYear+1) + "/" + year;
					String input=dateStr;
					// Numeric "dd" and "MM" also parse single-digit values, so text such as
					// "5/3/…" is accepted.
					SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
					format.setTimeZone(TimeZone.getTimeZone("UTC"));
					Date date=null;
					try {
						date = format.parse(input);
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
					// Set to the chosen day at midnight UTC.
					milliseconds=date.getTime();
					
					selectDateReshedule.setText(dateReturn(dateStr));
	            
				}
			}, year, month, day);
		dpd.show();
			
	
		// Applied after show; subtracting one second keeps today selectable while earlier days are
		// disabled.
		dpd.getDatePicker().setMinDate(new Date().getTime() -1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectDateReshedule:
			selectDate();
			break;
		case R.id.selectTimeReshedule:
			
			// Time is chosen through TimePickerFragment, which writes selectTimeReshedule
			// directly.
			DialogFragment newFragment = new TimePickerFragment();
		    newFragment.show(getFragmentManager(), "timePicker");
			
			break;
		case R.id.motherLocationMap:
			// A null result from getLocationFromAddress covers both no match and a failed lookup.
			// Otherwise the coordinates it stored are passed to MomNavigationActivity.
			if (etAddressSchAppointmentMotherReshedule.getText().length()!=0) {// getting latitude and longitude from address
				if (getLocationFromAddress(etAddressSchAppointmentMotherReshedule
						.getText().toString()) == null) {
					Toast.makeText(ResheduleRequest.this, "Address not found", Toast.LENGTH_LONG).show();
					break;
				}

				Intent intent = new Intent(ResheduleRequest.this,
						MomNavigationActivity.class);
				intent.putExtra("fromAppointmentList", true);
				intent.putExtra("destinationImage", imageUrl);
				// The type extra is the label currently shown, such as "Home visit" or "Office
				// visit".
				intent.putExtra("type", homeVisitReshedule.getText()
						.toString());
				intent.putExtra("latitude", latitudeForNavigation);
				intent.putExtra("longitude", longitudeForNavigation);
				intent.putExtra("fromsheduleAppointment", true);

				startActivity(intent);
				
			} else {
				// Both arguments are ignored; showAlert4 always asks for the address.
				showAlert4("", "");
			}

			break;
			
			case R.id.tvResheduleDone:

				String tvSchDateStr = "";
				if (selectDateReshedule.getText().toString().length() != 0) {
					tvSchDateStr = selectDateReshedule.getText().toString();

				}
				// The shown date ("MMM dd,yyyy") and time ("h:m a") are joined, reformatted to
				// "dd/MM/yyyy hh:mm a" and parsed. timeReturnForConvert is called for its side
				// effect of setting newSelectedMillisecond, which the checks below compare.
				if (selectTimeReshedule.getText().toString().length()!=0 && selectDateReshedule.getText().toString().length()!=0) {
					String tvSchTimeStr = selectTimeReshedule.getText()
							.toString();
					String dateTime = dateReturnApposit(tvSchDateStr+" "+tvSchTimeStr);
					String appointmentDate=timeReturnForConvert(dateTime);
				
				} else {
					Toast.makeText(ResheduleRequest.this,
							"Please fill all field first", Toast.LENGTH_SHORT)
							.show();

				}
				/*PreviousDateCheck*/
				
				Calendar time = Calendar.getInstance();
				TimeZone tz=TimeZone.getDefault();
				time.setTimeZone(tz);
				
				// HOUR is the 12-hour field (0–11) and AM_PM is 1 for PM; at 14:37:52 this gives
				// hours 2, minute 37 and "PM".
				int hours = time.get(Calendar.HOUR );
				int minute = time.get(Calendar.MINUTE);
				int month = time.get(Calendar.MONTH);
				int date = time.get(Calendar.DAY_OF_MONTH);
				int AmPm = time.get(Calendar.AM_PM);
				String amPm;
				if (AmPm==1) {
					amPm="PM";
				}else{
					amPm="AM";
				}
				int Year = time.get(Calendar.YEAR);
				
				// Seconds are left out, so the parsed value is the current minute; 14:37:52
				// becomes 14:37:00 local.
				String currentDate=date+"/"+(month+1)+"/"+Year+""+" "+hours+":"+minute+" "+amPm;
				
				
				// Locale.ENGLISH lets "AM" and "PM" parse whatever the device language is.
				SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
				df2.setTimeZone(TimeZone.getDefault());
				Date date2=null;
				try {
					date2 = df2.parse(currentDate);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				
				// Changing the zone affects only the logged text; date2's millisecond value is
				// unchanged.
				df2.setTimeZone(TimeZone.getTimeZone("UTC"));
				String formattedDate = df2.format(date2);
				Log.e("formattedDate", formattedDate);
				// Also posted as reschedule_request_date.
				newCurrentTimeMilliSecond=date2.getTime();
				/*PreviousDateCheck*/
				
				String price=etPriceSchAppointmentMotherReshedule.getText().toString();
				// All three fee branches require a date and a time, and an empty fee also requires
				// a price. Each branch sends the request only when the chosen instant is later
				// than now.
				if (feeAmount.equals("0")) {
					if (selectDateReshedule.getText().toString().length()!=0 && selectTimeReshedule.getText().toString().length()!=0 ) {
						
						// The comparison is strict, so choosing the current minute is refused as a
						// past time.
						if (newSelectedMillisecond>newCurrentTimeMilliSecond) {
							new RescheduleRequestDoneWebService().execute();
							
						}else{
							
							showAlertForPreviousDateAcceptance("You can not reschedule past time appointment","Message");
						}
					
					}else{
						Toast.makeText(ResheduleRequest.this,"Please fill all field first", Toast.LENGTH_SHORT).show();
					}
				
				}else if (feeAmount.equals("")) {
					if (selectDateReshedule.getText().toString().length()!=0 && selectTimeReshedule.getText().toString().length()!=0 && etPriceSchAppointmentMotherReshedule.getText().toString().length()!=0) {
						// Same past-time rule as the zero-fee branch, with the price field also
						// required above.
						if (newSelectedMillisecond>newCurrentTimeMilliSecond) {
							new RescheduleRequestDoneWebService().execute();
						}else{
							
							showAlertForPreviousDateAcceptance("You can not reschedule past time appointment","Message");
						}
						
					}else{
						Toast.makeText(ResheduleRequest.this,"Please fill all field first", Toast.LENGTH_SHORT).show();
					}
					
				}else{
					if (selectDateReshedule.getText().toString().length()!=0 && selectTimeReshedule.getText().toString().length()!=0 ) {
						// Same rule for a fixed non-zero fee; the price field is not required
						// here.
						if (newSelectedMillisecond>newCurrentTimeMilliSecond) {
							
							new RescheduleRequestDoneWebService().execute();
							
						}else{
							showAlertForPreviousDateAcceptance("You can not reschedule past time appointment","Message");
							
							
						}
						
					}else{
						Toast.makeText(ResheduleRequest.this,"Please fill all field first", Toast.LENGTH_SHORT).show();
					}
					
				}
				
				
				
				
				
				break;	
				
		}
	}

	/**
	 * Opens a 12-hour time picker and passes the chosen hour and minute to updateTime.
	 */
	private void selectTime() {
		final Calendar time = Calendar.getInstance();
		int hours = time.get(Calendar.HOUR );
		int minute = time.get(Calendar.MINUTE);
		time.setTimeZone(TimeZone.getTimeZone("UTC"));
		TimePickerDialog tpd = new TimePickerDialog(this,
				new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						updateTime(hourOfDay, minute);
					}
				}, hours, minute, false);
		tpd.show();

	}

	/**
	 * Converts a 24-hour value to a 12-hour label: 0 becomes 12 AM, 12 stays 12 PM, and 13 becomes
	 * 1 PM.
	 */
	private void updateTime(int hourOfDay, int minute) {
		String timeSet;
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

		// Minutes are not zero-padded; hour 15 and minute 5 give "3:5 PM", which "hh:mm a" still
		// parses.
		String time = hourOfDay + ":" + minute + " " + timeSet;
		SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
		sdfs.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date dt;
		try {
			dt = sdfs.parse(time);
			// The parsed time falls on the epoch day in UTC, so this holds only the time of day.
			timeInMillisecond=dt.getTime();
			System.out.println("Time Display: " + sdfs.format(dt));
																
		}catch (ParseException e) {
			e.printStackTrace();
		}

		selectTimeReshedule.setText(time);
	}
	
	/**
	 * Turns "d/M/yyyy" into "MMM dd,yyyy" in the default locale and zone; "5/3/…" becomes "Mar
	 * 05,…".
	 */
	private static String dateReturn(String userDobMom){
		String strCurrentDate = userDobMom;  
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		Date newDate=null;
		try {
			newDate = format.parse(strCurrentDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		SimpleDateFormat format1=new SimpleDateFormat("MMM dd,yyyy");
		String date=format1.format(newDate);
		return date;
	}

	/**
	 * Full-screen translucent progress view. It is not cancelable, so the user waits until the
	 * running task dismisses it.
	 */
	public void dialogopen() {
		dialog = new Dialog(this, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_progress);
		dialog.setCancelable(false);
		dialog.show();

	}

	/**
	 * Builds the visit-type dropdown as a focusable popup holding a list of popUpContents3, as
	 * wide as the screen.
	 */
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
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// set the list view as pop up window content
		popupWindow.setContentView(listView_item);

		return popupWindow;
	}

	/**
	 * Each row is a new TextView with black 15sp text on light grey; the array is copied into a
	 * final local so the anonymous adapter can read it.
	 */
	private ArrayAdapter<String> ItemAdapter3(String[] optionArray) {
		final String[] optionArray1 = optionArray;
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, optionArray) {
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView listItem1 = new TextView(ResheduleRequest.this);

				listItem1.setText(optionArray1[position]);
				listItem1.setTextSize(15);
				listItem1.setPadding(15, 0, 3, 9);
				listItem1.setTextColor(Color.parseColor("#000000"));
				listItem1.setBackgroundColor(Color.parseColor("#F2F2F2"));

				return listItem1;
			}
		};

		return adapter;
	}
	
	/**
	 * Position 0 selects a home visit, fills the mother's location and locks the address; position
	 * 1 selects an office visit, fills the resource location and leaves the address editable.
	 */
	public class DropdownOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int position,
				long arg3) {
			// add some animation when a list item was clicked
			Animation fadeInAnimation = AnimationUtils.loadAnimation(
					v.getContext(), android.R.anim.fade_in);
			// A 10 ms fade, so the feedback is nearly instant before the popup closes.
			fadeInAnimation.setDuration(10);
			v.startAnimation(fadeInAnimation);

			// dismiss the pop up
			popupWindowItem3.dismiss();

			if (position == 0) {
				homeVisitReshedule.setText("Home visit");
				etAddressSchAppointmentMotherReshedule.setText(motherLocation);
				etAddressSchAppointmentMotherReshedule.setEnabled(false);
				visitType = "1";

			} else if (position == 1) {
				homeVisitReshedule.setText("Office visit");
				etAddressSchAppointmentMotherReshedule
						.setText(resourceLocation);
				etAddressSchAppointmentMotherReshedule.setEnabled(true);
				visitType = "2";
			}
		}
	}
	
	/**
	 * Time dialog kept as an inner class so it can write selectTimeReshedule and timeInMillisecond
	 * on the enclosing screen. The ValidFragment lint check is suppressed for that reason. It
	 * opens at the current hour and minute in the device's 12- or 24-hour style and converts the
	 * chosen time to a 12-hour label.
	 */
	@SuppressLint("ValidFragment")
	public class TimePickerFragment extends DialogFragment
	                            implements TimePickerDialog.OnTimeSetListener {

	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        
	        final Calendar c = Calendar.getInstance();
	        int hour = c.get(Calendar.HOUR_OF_DAY);
	        int minute = c.get(Calendar.MINUTE);
	        return new TimePickerDialog(getActivity(), this, hour, minute,	                DateFormat.is24HourFormat(getActivity()));
	    }

	    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
	        
	    	
	    	String timeSet;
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

			// Hour 0 and minute 5 give "12:5 AM"; Done later parses this text together with the
			// date.
			String time = hourOfDay + ":" + minute + " " + timeSet;
			SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
			sdfs.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date dt;
			try {
				dt = sdfs.parse(time);
				timeInMillisecond=dt.getTime();
				System.out.println("Time Display: " + sdfs.format(dt));
				
				
			}catch (ParseException e) {
				
				e.printStackTrace();
			}

			selectTimeReshedule.setText(time);

	    	
	    }
	}
	
	
	
	/**
	 * Fetches the appointment's current locations and visit type by posting its appId with
	 * methodName "rescheduleVisitDetails".
	 */
	class RescheduleRequestWebService extends AsyncTask<String, Void, String> {
		JSONArray jsonArray;
		String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the UI thread, so the progress dialog is up before the request
			// starts.
			dialogopen();
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs on a worker thread; the response body comes back as a string for onPostExecute.
			ServiceHandler jsonParser = new ServiceHandler();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("app_id",
					getIntent().getStringExtra("appId")));
			nameValuePairs.add(new BasicNameValuePair("methodName",
					"rescheduleVisitDetails"));
			String json = jsonParser
					.makeServiceCall(
							"https://www.app-host.example/iosapp/android_webservices/appointment/add_appointment.php",
							ServiceHandler.POST, nameValuePairs);
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before parsing, so the dialog closes even when the JSON is invalid.
			dialog.dismiss();
			try {
				JSONObject jsonObject = new JSONObject(result);
				String error = jsonObject.optString("error");
				// optString returns "" when "error" is absent, so a missing or empty error means
				// success.
				if (error.length() == 0) {
					JSONObject jsonObject1 = jsonObject.optJSONObject("data");
					motherLat = jsonObject1.optString("mother_lat");
					motherLong = jsonObject1.optString("mother_lon");
					motherLocation = jsonObject1.optString("mother_location");
					resourceLat = jsonObject1.optString("resource_lat");
					resourceLong = jsonObject1.optString("resource_lon");
					resourceLocation = jsonObject1
							.optString("resource_location");
					appVisitType = jsonObject1.optString("app_visit_type");

					visitType = appVisitType;
					// Any app_visit_type other than "1" is treated as an office visit, and
					// visitType is set to "2".
					if (appVisitType.equals("1")) {
						homeVisitReshedule.setText("Home visit");
						etAddressSchAppointmentMotherReshedule.setText(motherLocation);
						etAddressSchAppointmentMotherReshedule.setEnabled(false);
						visitType = "1";

					} else {
						homeVisitReshedule.setText("Office visit");
						etAddressSchAppointmentMotherReshedule
								.setText(resourceLocation);
						etAddressSchAppointmentMotherReshedule.setEnabled(true);
						visitType = "2";
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Posts the reschedule request, then opens the appointment detail on success or shows an error
	 * toast.
	 */
	class RescheduleRequestDoneWebService extends AsyncTask<String, Void, String> {	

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
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// new_date and new_time both carry newSelectedMillisecond, the single combined
			// date-time value.
			nameValuePairs.add(new BasicNameValuePair("new_date", ""+newSelectedMillisecond));
			nameValuePairs.add(new BasicNameValuePair("app_id",getIntent().getStringExtra("appId")));
			nameValuePairs.add(new BasicNameValuePair("methodName", "rescheduleRequest"));
			nameValuePairs.add(new BasicNameValuePair("new_time", ""+newSelectedMillisecond));
			// Sent even when the price field is hidden for a zero fee.
			nameValuePairs.add(new BasicNameValuePair("new_price", etPriceSchAppointmentMotherReshedule.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("reschedule_request_date", ""+newCurrentTimeMilliSecond));
			// The device's default zone ID, such as "UTC", lets the server interpret the posted
			// times.
			nameValuePairs.add(new BasicNameValuePair("resource_timezone", TimeZone.getDefault().getID()));
			nameValuePairs.add(new BasicNameValuePair("app_visit_type", visitType));
			nameValuePairs.add(new BasicNameValuePair("app_location", etAddressSchAppointmentMotherReshedule.getText().toString()));
			
	
			String json = jsonParser.makeServiceCall("https://www.app-host.example/iosapp/android_webservices/appointment/payment.php",ServiceHandler.POST, nameValuePairs);
			return json;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			

            // The catch handles any exception thrown while parsing the response, and every path
            // dismisses the progress dialog. On success this screen finishes, so Back does not
            // return to it.
            try {
                JSONObject jsonObject = new JSONObject(result);
                String error=jsonObject.optString("error");
                if (error.length()==0) {
                    dialog.dismiss();
                    Intent intent=new Intent(ResheduleRequest.this,MyAppointmentDetail.class);
                    startActivity(intent);
                    finish();
                }
                else {
                    dialog.dismiss();
                    Toast.makeText(ResheduleRequest.this, "Something went wrong",Toast.LENGTH_SHORT).show();
                }
                
                
            } catch (Exception e) {
                e.printStackTrace();
                dialog.dismiss();
                Toast.makeText(ResheduleRequest.this, "Something went wrong",Toast.LENGTH_SHORT).show();
            }
		}
	}
	
	/**
	 * Returns null when there is no match or the lookup fails, and "" otherwise. Callers read
	 * latitudeForNavigation and longitudeForNavigation once the return value is not null.
	 */
	public String getLocationFromAddress(String strAddress){
		
		// Asks for up to five matches and uses the first; any IOException is reported as null.
		Geocoder coder = new Geocoder(this);
		List<Address> address;
		
		try {
			address = coder.getFromLocationName(strAddress,5);
			  if(address==null || address.isEmpty()) {
			  return null;
			  }

			  Address location=address.get(0);
			  // The fields are written only on a match; otherwise they keep their earlier values.
			  latitudeForNavigation= location.getLatitude();
			  longitudeForNavigation= location.getLongitude();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		 
		
		return "";

	}
	
	/**
	 * Parses "dd/MM/yyyy hh:mm a" in the device zone to set newSelectedMillisecond, then returns
	 * the same instant formatted in UTC. For example, 03:07 PM in a zone one hour ahead of UTC
	 * becomes 02:07 PM.
	 */
	private String timeReturnForConvert(String userDobMom){
		
		SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
		df2.setTimeZone(TimeZone.getDefault());
		Date date=null;
		try {
			date = df2.parse(userDobMom);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		
		df2.setTimeZone(TimeZone.getTimeZone("UTC"));
		String formattedDate = df2.format(date);
		Log.e("formattedDate", formattedDate);
		newSelectedMillisecond=date.getTime();
		
		String timeMilliSeceond = newSelectedMillisecond+"";
		
		
		return formattedDate;
	}
	
	/**
	 * Reverses dateReturn's display format: "Mar 05,… 3:7 PM" becomes "05/03/… 03:07 PM". Both
	 * methods use the default locale, so the month names match.
	 */
	private String dateReturnApposit(String userDobMom){
		String strCurrentDate = userDobMom;  
		SimpleDateFormat format = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
		Date newDate=null;
		try {
			newDate = format.parse(strCurrentDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		SimpleDateFormat format1=new SimpleDateFormat("dd/MM/yyyy hh:mm a");
		String date=format1.format(newDate);
		return date;
	}
	
/**
 * Shows a fixed "Please fill address first" alert and ignores message and title. Returns null if
 * building or showing the dialog throws.
 */
private AlertDialog showAlert4(String message, String title) {
		
	AlertDialog dialog = null;
		  
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Please fill address first")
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
	    }
		catch(Exception e1){
			
			dialog = null;
		}	
		
		return dialog;
}

/**
 * Non-cancelable alert using the given message and title; the user must tap Ok. Returns null if
 * building or showing the dialog throws.
 */
private AlertDialog showAlertForPreviousDateAcceptance(String message, String title) {
	
	AlertDialog dialog = null;
	  
	try {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message)
				.setTitle(title)
				.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								// Closes the alert on Ok.
								dialog.dismiss();
							}
						});
		dialog = builder.create();
		dialog.show();
    }
	catch(Exception e1){
		dialog = null;
	}	
	return dialog;
}
}
