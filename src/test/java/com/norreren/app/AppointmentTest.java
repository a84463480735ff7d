/*
 * Drives the app's appointment screens end to end under Robolectric, and checks each step against
 * the records that the web service keeps in service.data. Helpers open screens the way the app
 * itself does: a place's calendar button, the detail screen's preferences, and the drop-in's
 * returned result. The helpers then work the pickers and dialogs and wait until the service's
 * state catches up. Each test logs in or switches the session before it opens a screen, because
 * the screens read the current user when they load. Appointment states are compared as the strings
 * the service stores.
 */
package com.norreren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.braintreepayments.api.dropin.BraintreePaymentActivity;
import com.norreren.app.ui.AddMessageScreen;
import com.norreren.app.ui.ApointmentCompletedReview;
import com.norreren.app.ui.ChatOneOnOneActivity;
import com.norreren.app.ui.MyAppoinmentScreen;
import com.norreren.app.ui.MyAppointmentDetail;
import com.norreren.app.ui.ResheduleRequest;
import com.norreren.app.ui.Resource_details1;
import com.norreren.app.ui.ScheduleAppoinment;
import com.norreren.app.ui.WriteReviewAfterPayment;
import com.norreren.app.utils.PreferenceConnector;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Booking, paying, the appointment lists and details, rescheduling and reviews, against the web-service stand-in. */
public class AppointmentTest extends AppTestCase {
	/**
	 * Milliseconds in one day (24 × 60 × 60 × 1000), used for the offsets in ahead and for consult
	 * times.
	 */
	private static final long DAY = 86400000L;
	/**
	 * A one-entry JSON array of intake answers, sent as form_array by book and by the saved draft.
	 */
	private static final String LETTER = "[{\"MyName\":\"Mia\",\"MyBabyName\":\"Leo\",\"MyBabyDOB\":\"2 months\"}]";

	/** the booking screen's intent, as a place's calendar button makes it */
	private static Intent calendar(String place) {
		// The details screen is given the place id under "id_key", which is the key it reads.
		Resource_details1 details = start(Resource_details1.class,
				new Intent(context(), Resource_details1.class).putExtra("id_key", place));
		// The calendar button is clicked only after the distance text has appeared, which shows
		// that the place's details have loaded.
		waitFor("the place", () -> texts(details).contains("miles"));
		click(details, R.id.imgCalender);
		// The intent that the calendar click starts is returned unstarted, so a caller can start
		// it when it chooses, as the draft test does while holding the data's lock.
		return next(details);
	}

	private static ScheduleAppoinment schedule(String place) {
		// The booking screen is started from exactly the intent that the details screen built, so
		// it carries that screen's extras.
		return start(ScheduleAppoinment.class, calendar(place));
	}

	/** a day some days ahead, at the hour, on the picker's UTC calendar */
	private static Calendar ahead(int days, int hour) {
		// Dates are built on UTC so that the picked day does not shift with the test machine's
		// zone.
		Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// The multiplication is done in long because DAY is long; ahead(3, 10) lands 259,200,000
		// ms from now and is then set to 10:00 UTC.
		day.setTimeInMillis(System.currentTimeMillis() + days * DAY);
		day.set(Calendar.HOUR_OF_DAY, hour);
		day.set(Calendar.MINUTE, 0);
		return day;
	}

	private static void pickDate(Activity activity, int opener, Calendar day) {
		// Robolectric's SystemClock is set to wall time before the picker opens, so that the
		// dialog and ahead count from the same moment.
		android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		click(activity, opener);
		// The screen's date picker is taken as the most recent dialog, so the opener must show a
		// DatePickerDialog directly.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void pickTime(Activity activity, int opener, int hour) {
		click(activity, opener);
		// The time picker is reached through the fragment tagged "timePicker"; a screen that shows
		// it under another tag would fail this cast or look-up.
		TimePickerDialog picker = (TimePickerDialog) ((DialogFragment) activity.getFragmentManager()
				.findFragmentByTag("timePicker")).getDialog();
		picker.updateTime(hour, 0);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** the drop-in that the screen starts, answering as it does; with a nonce, a test's own payment */
	private static void pay(Activity activity, String nonce) {
		// Started activities are compared by class name, since screen() returns the intent's
		// target name.
		String dropIn = BraintreePaymentActivity.class.getName();
		// Plain starts are drained until the drop-in's intent turns up, which skips any screens
		// the test did not follow; the loop's condition does the work, so its body is empty.
		while (!screen(next(activity)).equals(dropIn)) {
			// earlier screens that the test did not follow
		}
		ShadowActivity.IntentForResult drop;
		// The drop-in is also recorded as started for result, and that queue is drained to the
		// same intent so that its request code is the one that gets answered.
		do {
			drop = shadowOf(activity).getNextStartedActivityForResult();
		} while (!screen(drop.intent).equals(dropIn));
		// With no nonce, the drop-in returns whatever result it gives on its own; in the draft
		// test this leaves the booking saved as a draft (state "5").
		if (nonce != null) {
			BraintreePaymentActivity.payNextWith(nonce);
		}
		// The drop-in is built from the screen's own intent, so it sees the amount and extras that
		// the screen sent.
		BraintreePaymentActivity payment = Robolectric.buildActivity(BraintreePaymentActivity.class, drop.intent).setup().get();
		// The drop-in's result code and data are handed back to the screen as its
		// onActivityResult, which is how the screen learns whether the payment went through.
		shadowOf(activity).receiveResult(drop.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
	}

	/** a mom's booking sent as the booking screen sends it; returns its id */
	private String book(String mom, String place, String type, long at) throws Exception {
		// consult_date and consult_time both carry the same epoch milliseconds; app_location is
		// copied from the place's record so that the booking matches what the screen would send.
		// The new id is read from data.app_id in the reply.
		return post("appointment/add_appointment.php", "methodName", "insertAppointment", "resource_id", place, "user_id", mom,
				"user_type", "user", "consult_date", "" + at, "consult_time", "" + at, "phone", "503-555-0101", "email",
				"mia@example.com", "main_concern", "We need help latching", "form_array", LETTER, "form_string",
				"Dear professional", "appointment_type", type, "app_visit_type", "2", "app_location",
				service.data.place(place).optString("location"))
				.getJSONObject("data").getString("app_id");
	}

	private JSONObject appointment(String id) {
		// Appointments are keyed by Long, so the id must be numeric; an unknown id gives null.
		return service.data.appointments.get(Long.valueOf(id));
	}

	private String place(String professional) {
		// A professional's place is the resource_id on their user record; optString yields an
		// empty string if it is missing.
		return service.data.user(professional).optString("resource_id");
	}

	/** an appointment's detail, opened as the list's rows open it */
	private static MyAppointmentDetail detail(String id, boolean sent) {
		// The detail screen reads the appointment id and the sent flag from preferences rather
		// than from an intent. The moms' views here pass true and the professionals' pass false.
		PreferenceConnector.writeString(context(), "appId", id);
		PreferenceConnector.writeBoolean(context(), "sent", sent);
		MyAppointmentDetail detail = start(MyAppointmentDetail.class);
		// Waiting until the status text is filled ensures that the service's reply has been shown
		// before the test reads any buttons.
		waitFor("the detail", () -> text(detail, R.id.consultStatusAppointmentDetail).length() > 0);
		return detail;
	}

	private static String text(Activity activity, int view) {
		return ((android.widget.TextView) activity.findViewById(view)).getText().toString();
	}

	private static void confirm(int button) {
		// The dialog is found by the view it holds, and that view is clicked; the looper is then
		// idled so that the click's follow-up dialog or request runs.
		dialogWith(button).findViewById(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void reason(String reason) {
		// The same reason dialog serves both cancelling and declining, so this helper fills and
		// submits it in either flow.
		android.app.Dialog asked = dialogWith(R.id.etCancelAppointmentReason);
		((android.widget.TextView) asked.findViewById(R.id.etCancelAppointmentReason)).setText(reason);
		asked.findViewById(R.id.CancelAppointmentSubmit).performClick();
		ShadowLooper.idleMainLooper();
	}

	private void waitForState(String id, String state) {
		// The wait polls the service's record until the stored appointment_status equals the
		// expected string.
		waitFor("state " + state, () -> appointment(id).optString("appointment_status").equals(state));
	}

	@Test
	public void freeConsultLetterIsWrittenSavedAndBookedStraightAway() throws Exception {
		String mom = loggedIn("user", "mia");
		ScheduleAppoinment booking = schedule("1005");
		waitFor("the saved entry", () -> texts(booking).contains("mia@example.com"));
		// Booking with no date or time picked yet shows a dialog with the book_it_ok button
		// instead of sending anything.
		click(booking, R.id.bookIt);
		assertTrue(dialogWith(R.id.book_it_ok) != null);
		pickTime(booking, R.id.selectTime, 10);
		// Even with only a time chosen, sending a message still opens the letter screen.
		click(booking, R.id.sendMessage); // a time with no date yet
		assertEquals(AddMessageScreen.class.getName(), screen(next(booking)));

		pickDate(booking, R.id.selectDate, ahead(3, 0));
		pickTime(booking, R.id.selectTime, 10);
		choose(booking.findViewById(R.id.mainConcern), 1);
		type(booking, R.id.etPhone, "503-555-0101");
		click(booking, R.id.sendMessage);
		AddMessageScreen letter = start(AddMessageScreen.class, next(booking));
		assertTrue(texts(letter).contains("I have nipple/breast pain"));
		click(letter, R.id.addMessageWrite);
		android.app.Dialog fields = dialogWith(R.id.addMessageWriteDone);
		fields.findViewById(R.id.addMessageWriteSpinnerTotalWeeks).performClick();
		// Cancelling the weeks picker must leave the fields dialog usable for the next spinner.
		ShadowDialog.getLatestDialog().cancel();
		ShadowLooper.idleMainLooper();
		fields.findViewById(R.id.addMessageWriteSpinnerVaginalDelivery).performClick();
		android.widget.ListView picks = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.spinnerListView);
		// Row 1 of the delivery list is clicked through its item view, and the spinner's text
		// becomes "Cesarean Section".
		picks.getAdapter().getView(1, null, picks).findViewById(R.id.tvSpinnerItem).performClick();
		assertEquals("Cesarean Section", ((android.widget.TextView) fields.findViewById(R.id.addMessageWriteSpinnerVaginalDelivery)).getText().toString());
		((android.widget.TextView) fields.findViewById(R.id.etFurtherConcern)).setText("Sore on the left");
		fields.findViewById(R.id.addMessageWriteDone).performClick();
		// Pressing Done sends the draft, and the test waits until the extra concern appears in a
		// request.
		waitFor("the draft", () -> service.requests.toString().contains("Sore on the left"));
		click(letter, R.id.ivChatList);
		Intent chat = next(letter);
		assertEquals(ChatOneOnOneActivity.class.getName(), screen(chat));
		// Opening the chat list from the letter creates a conversation whose record mentions a
		// resource.
		assertTrue(service.data.conversations.toString().contains("resource"));
		click(letter, R.id.addMessageConfirm);
		assertTrue(letter.isFinishing());

		click(booking, R.id.bookIt);
		assertEquals(MyAppoinmentScreen.class.getName(), screen(next(booking)));
		// Only one appointment exists at this point, so the first value in the map is the one just
		// booked.
		JSONObject sent = service.data.appointments.values().iterator().next();
		assertEquals(mom, sent.getString("user_id"));
		assertEquals("0", sent.getString("appointment_status"));
		assertTrue(sent.getString("form_array").contains("Sore on the left"));
	}

	@Test
	public void draftIsRestoredAndAPaidBookingWaitsForPayment() throws Exception {
		String mom = loggedIn("user", "nora");
		post("appointment/add_appointment.php", "methodName", "saveDraft", "user_id", mom, "user_type", "user",
				"resource_id", "1004", "main_concern", "I need help with pumping", "consult_date",
				"" + ahead(3, 10).getTimeInMillis(), "consult_time", "" + ahead(3, 10).getTimeInMillis(), "email",
				"nora@example.com", "phone", "503-555-0102", "form_array", LETTER, "form_string", "Dear Dr. Lin",
				"appointment_type", "1", "app_visit_type", "2", "app_location", "");
		Intent calendar = calendar("1004");
		ScheduleAppoinment booking;
		TimeZone zone = TimeZone.getDefault();
		// At GMT-01:00, the draft's 10:00 UTC time is shown as 09:00 AM on the same calendar day,
		// which the next two checks expect.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT-01:00")); // a phone behind UTC
		synchronized (service.data) { // the saved entry comes after the screen's first frame, as on a phone
			booking = start(ScheduleAppoinment.class, calendar);
		}
		waitFor("the draft", () -> texts(booking).contains("I need help with pumping"));
		assertTrue(texts(booking).contains("503-555-0102") && texts(booking).contains("09:00 AM"));
		// The date format is built while the default zone is still GMT-01:00, so it renders the
		// day the screen should show.
		assertTrue(texts(booking).contains(new java.text.SimpleDateFormat("MMM dd, yyyy").format(ahead(3, 10).getTime())));
		TimeZone.setDefault(zone);

		click(booking, R.id.bookIt);
		pay(booking, null);
		String draft = service.data.appointments.keySet().iterator().next().toString();
		// The paid booking, cancelled out of the drop-in, leaves the single record in state "5",
		// which the detail screen shows as "Draft Saved".
		assertEquals("5", appointment(draft).getString("appointment_status"));
		MyAppointmentDetail saved = detail(draft, true);
		assertEquals("Draft Saved", text(saved, R.id.consultStatusAppointmentDetail));
		click(saved, R.id.tvBookItAppointmentDetail);
		// The draft's book button leads back to the place, with the place id under "Id_key".
		assertEquals("1004", next(saved).getStringExtra("Id_key"));

		click(booking, R.id.bookIt);
		// The second attempt pays with a nonce, and the screen answers with a "Thank you" alert.
		pay(booking, "fake-valid-nonce");
		waitFor("the thanks", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Thank you".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		// Exactly one record ends in state "0", which is the paid booking.
		assertEquals(1, service.data.appointments.values().stream()
				.filter(sent -> sent.optString("appointment_status").equals("0")).count());
	}

	@Test
	public void anOldPendingRequestIsCancelledForANewOne() throws Exception {
		String mom = loggedIn("user", "olga");
		String old = book(mom, "1005", "2", System.currentTimeMillis() + 3 * DAY);
		ScheduleAppoinment booking = schedule("1005");
		waitFor("the pending request", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The cancelled request's state becomes "8", the same state a mom's own cancellation
		// reaches.
		waitForState(old, "8");
		waitFor("the go-ahead", () -> "You can schedule an appointment now".equals(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		// The booking screen stays open after the go-ahead, so the mom can book again.
		assertTrue(!booking.isFinishing());
	}

	@Test
	public void professionalAcceptsAndTheMomSeesItConfirmed() throws Exception {
		String pro = signUp("professional", "drana");
		String mom = loggedIn("user", "pia");
		// The place's fee is set to "0", so the booking needs no payment.
		service.data.place(place(pro)).put("fee_amount", "0");
		String id = book(mom, place(pro), "2", System.currentTimeMillis() + 3 * DAY);

		session(pro, "drana", "professional");
		MyAppoinmentScreen received = start(MyAppoinmentScreen.class);
		waitForRows(received, R.id.lvMyAppointment, 1);
		View row = row(received, R.id.lvMyAppointment, 0);
		assertTrue(texts(row).contains("Pia Smith") && texts(row).contains("Appointment Requested - Awaiting Response"));
		// Clicking the row's concern text opens the detail screen for that appointment.
		row.findViewById(R.id.tvMainConcernMyAppointment).performClick();
		Intent opened = next(received);
		assertEquals(MyAppointmentDetail.class.getName(), screen(opened));
		MyAppointmentDetail detail = start(MyAppointmentDetail.class, opened);
		waitFor("the detail", () -> text(detail, R.id.consultStatusAppointmentDetail).length() > 0);
		click(detail, R.id.chatAppointmentDetail);
		// Before the appointment is accepted, chat is refused with an alert that gives the pending
		// status.
		assertEquals("Appointment Request - Awaiting Response",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(detail, R.id.tvAcceptAppointmentDetail);
		// Accepting moves the appointment to state "1".
		waitForState(id, "1");

		session(mom, "pia", "user");
		MyAppoinmentScreen sent = start(MyAppoinmentScreen.class);
		waitForRows(sent, R.id.lvMyAppointment, 1);
		assertTrue(texts(row(sent, R.id.lvMyAppointment, 0)).contains("Confirmed - I'll see you soon!"));
		MyAppointmentDetail mine = detail(id, true);
		click(mine, R.id.ivCallMyAppointment);
		// The call button dials the place's phone as a tel: URI.
		assertEquals("tel:" + service.data.place(place(pro)).optString("phone"), next(mine).getDataString());
		click(mine, R.id.locationAppointmentDetail); // the test's geocoder finds no address
		assertEquals("Address not found", ShadowToast.getTextOfLatestToast());
		// When no address is found, a toast is shown and no map screen is started.
		assertNull(shadowOf(mine).getNextStartedActivity());
		click(mine, R.id.chatAppointmentDetail);
		assertEquals(ChatOneOnOneActivity.class.getName(), screen(next(mine)));
		assertTrue(service.data.conversations.toString().contains(pro));
		click(mine, R.id.tvCancelAppointmentDetail);
		// Cancelling takes a confirmation and then a reason; the reason is stored as
		// reason_for_cancellation.
		confirm(R.id.btCancelAppointmentDialogOk);
		reason("Baby is feeding well now");
		waitForState(id, "8");
		assertEquals("Baby is feeding well now", appointment(id).getString("reason_for_cancellation"));
	}

	@Test
	public void professionalDeclinesWithAReasonAndDeletesIt() throws Exception {
		String pro = loggedIn("professional", "drbea");
		String mom = signUp("user", "rita");
		String id = book(mom, place(pro), "4", System.currentTimeMillis() + 3 * DAY);
		MyAppointmentDetail detail = detail(id, false);
		assertEquals("SET PRICE", text(detail, R.id.tvRescheduleAppointmentDetail));
		click(detail, R.id.tvRejectAppointmentDetail);
		confirm(R.id.btOkAppointmentDialogOk);
		// An empty decline reason only shows a toast, and the state stays "0".
		reason("");
		assertEquals("Please enter decline reason first", ShadowToast.getTextOfLatestToast());
		assertEquals("0", appointment(id).getString("appointment_status"));

		click(detail, R.id.tvRejectAppointmentDetail);
		confirm(R.id.btOkAppointmentDialogOk);
		reason("Fully booked that week");
		// A decline with a reason moves the appointment to state "3".
		waitForState(id, "3");
		MyAppointmentDetail declined = detail(id, false);
		click(declined, R.id.tvDeleteAppointmentDetail);
		confirm(R.id.btCancelAppointmentDialogOk);
		// Deleting from the professional's side marks the record with deleted_by_resource, and it
		// then drops out of their list, which shows "No record found".
		waitFor("the deletion", () -> appointment(id).has("deleted_by_resource"));
		MyAppoinmentScreen received = start(MyAppoinmentScreen.class);
		waitFor("the empty list", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "No record found".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertEquals(0, ((android.widget.ListView) received.findViewById(R.id.lvMyAppointment)).getAdapter().getCount());
	}

	@Test
	public void priceIsSetAndTheMomAcceptsItThroughPayment() throws Exception {
		String pro = loggedIn("professional", "drcyd");
		String mom = signUp("user", "sue");
		String id = book(mom, place(pro), "4", System.currentTimeMillis() + 3 * DAY);
		MyAppointmentDetail detail = detail(id, false);
		click(detail, R.id.tvRescheduleAppointmentDetail);
		answer(ShadowAlertDialog.getLatestAlertDialog());
		android.app.Dialog password = dialogWith(R.id.tvEnterPasswordPreference);
		((android.widget.TextView) password.findViewById(R.id.tvEnterPasswordPreference)).setText("secret");
		password.findViewById(R.id.doneConfirmPassword).performClick();
		Intent preferences = next(detail);
		assertEquals(place(pro), preferences.getStringExtra("id"));
		// Once the place has a submerchant entry, the same button opens the reschedule screen
		// instead.
		service.data.submerchants.put("professional:" + place(pro), new JSONObject());

		MyAppointmentDetail again = detail(id, false);
		click(again, R.id.tvRescheduleAppointmentDetail);
		ResheduleRequest reschedule = start(ResheduleRequest.class, next(again));
		click(reschedule, R.id.tvResheduleDone);
		// Submitting with nothing filled in shows a toast and sends nothing.
		assertEquals("Please fill all field first", ShadowToast.getTextOfLatestToast());
		pickDate(reschedule, R.id.selectDateReshedule, ahead(4, 0));
		pickTime(reschedule, R.id.selectTimeReshedule, 15);
		type(reschedule, R.id.etPriceSchAppointmentMotherReshedule, "45");
		click(reschedule, R.id.tvResheduleDone);
		// A price with a new date and time moves the appointment to state "6" and stores
		// fee_amount "45".
		waitForState(id, "6");
		assertEquals("45", appointment(id).getString("fee_amount"));

		session(mom, "sue", "user");
		MyAppointmentDetail mine = detail(id, true);
		// The mom's detail shows "Reschedule Requested", and accepting it goes through the
		// drop-in.
		assertTrue(text(mine, R.id.consultStatusAppointmentDetail).startsWith("Reschedule Requested"));
		click(mine, R.id.tvAcceptAppointmentDetail);
		pay(mine, "fake-valid-nonce");
		waitForState(id, "1");
		// A paid acceptance moves the state to "1" and records an escrow_date.
		assertTrue(appointment(id).has("escrow_date"));
	}

	@Test
	public void momDeclinesARescheduledTime() throws Exception {
		String pro = loggedIn("professional", "drdee");
		String mom = signUp("user", "tess");
		service.data.place(place(pro)).put("fee_amount", "0");
		String id = book(mom, place(pro), "2", System.currentTimeMillis() + 3 * DAY);
		click(detail(id, false), R.id.tvRescheduleAppointmentDetail);
		// The screen is built through its own controller so that the test can change its
		// configuration later.
		ActivityController<ResheduleRequest> turned = Robolectric.buildActivity(ResheduleRequest.class, nextFromApp()).setup();
		ResheduleRequest reschedule = turned.get();
		pickDate(reschedule, R.id.selectDateReshedule, ahead(5, 0));
		pickTime(reschedule, R.id.selectTimeReshedule, 9);
		// The time picker is left open while the screen rotates.
		click(reschedule, R.id.selectTimeReshedule);
		Configuration landscape = new Configuration(reschedule.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		turned.configurationChange(landscape);
		// The same instance is returned after rotation, so the screen handles the change without
		// being recreated, and its picked date and time survive.
		assertSame(reschedule, turned.get());
		((DialogFragment) reschedule.getFragmentManager().findFragmentByTag("timePicker")).dismiss();
		click(reschedule, R.id.tvResheduleDone);
		// The rescheduled time reaches state "6" without any price being set.
		waitForState(id, "6");

		session(mom, "tess", "user");
		MyAppointmentDetail mine = detail(id, true);
		click(mine, R.id.tvRejectAppointmentDetail);
		confirm(R.id.btOkAppointmentDialogOk);
		reason("That day does not work");
		// The mom's decline of the new time moves the appointment to state "4".
		waitForState(id, "4");
	}

	/** a paid consult, paid and accepted, whose time has passed */
	private String completedPaidConsult(String mom, String pro) throws Exception {
		// The fee of "60" and the submerchant entry make this a paid consult of type "1".
		service.data.place(place(pro)).put("fee_amount", "60");
		service.data.submerchants.put("professional:" + place(pro), new JSONObject());
		String id = book(mom, place(pro), "1", System.currentTimeMillis() + 3 * DAY);
		// The nonce is posted and then the acceptance by the resource, which is the order the
		// payment flow follows.
		post("appointment/payment.php", "methodName", "getPaymentMethodNonce", "app_id", id, "payment-method-nonce", "n1");
		post("appointment/payment.php", "methodName", "requestAccepted", "app_id", id, "accepted_by", "resource");
		// The consult time is moved back one day, so the appointment counts as past.
		appointment(id).put("consult", System.currentTimeMillis() - DAY);
		return id;
	}

	@Test
	public void completedConsultIsPaidOutThenReviewed() throws Exception {
		String pro = signUp("professional", "dreve");
		String mom = loggedIn("user", "uma");
		String id = completedPaidConsult(mom, pro);
		book(mom, place(pro), "2", System.currentTimeMillis() + 5 * DAY);
		Locale language = Locale.getDefault();
		// The list is loaded under Locale.CHINA, so its dates must still be parsed correctly in
		// another language.
		Locale.setDefault(Locale.CHINA); // a phone in another language
		MyAppoinmentScreen list = start(MyAppoinmentScreen.class);
		waitForRows(list, R.id.lvMyAppointment, 2);
		Locale.setDefault(language);
		// The row order is not fixed, so the row offering RELEASE PAYMENT is found by its text.
		int done = texts(row(list, R.id.lvMyAppointment, 0)).contains("RELEASE PAYMENT") ? 0 : 1;
		View row = row(list, R.id.lvMyAppointment, done);
		row(list, R.id.lvMyAppointment, 1 - done).findViewById(R.id.tvMainConcernMyAppointment).performClick();
		String other = next(list).getStringExtra("buttonVisibility");
		row.findViewById(R.id.tvMainConcernMyAppointment).performClick();
		// The past paid row passes a different buttonVisibility from the upcoming row.
		assertNotEquals(other, next(list).getStringExtra("buttonVisibility"));
		assertTrue(texts(row).contains("RELEASE PAYMENT / WRITE A REVIEW"));
		row.findViewById(R.id.tvWriteReviewReleaseMyAppointment).performClick();
		ApointmentCompletedReview completed = start(ApointmentCompletedReview.class, next(list));
		click(completed, R.id.tvReleasePayment);
		waitFor("the review form", () -> shadowOf(completed).peekNextStartedActivity() != null);
		// Releasing the payment stores a released_date and then starts the review form.
		assertTrue(appointment(id).has("released_date"));

		WriteReviewAfterPayment review = start(WriteReviewAfterPayment.class, next(completed));
		click(review, R.id.tvWriteReviewSubmitButtonAfterPayment);
		// Submitting without a comment is refused with an alert.
		assertEquals("You need to enter a Comment!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		type(review, R.id.etWriteReviewMessageAfterPayment, "Patient and kind");
		click(review, R.id.checkFiveAfterPayment);
		click(review, R.id.checkFirstAfterPayment); // clears all five
		click(review, R.id.tvWriteReviewSubmitButtonAfterPayment);
		assertEquals("Please give rating!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(review, R.id.checkFourAfterPayment);
		click(review, R.id.tvWriteReviewSubmitButtonAfterPayment);
		// A four-star review marks is_reviewed_by_mother "1" and stores the rating. As the place's
		// only review, it sets the place's rating to "4.0".
		waitFor("the review", () -> appointment(id).optString("is_reviewed_by_mother").equals("1"));
		assertEquals("4", appointment(id).getString("review_rating"));
		assertEquals("4.0", service.data.rating(place(pro)));
	}

	@Test
	public void concernIsReportedAndAnswered() throws Exception {
		String pro = signUp("professional", "drfay");
		String mom = loggedIn("user", "vic");
		String id = completedPaidConsult(mom, pro);
		MyAppointmentDetail mine = detail(id, true);
		click(mine, R.id.tvWriteReviewAppointmentDetail);
		ApointmentCompletedReview report = start(ApointmentCompletedReview.class, next(mine));
		click(report, R.id.tvCompletedReviewSubmit);
		// Submitting an empty concern shows an alert and sends nothing.
		assertEquals("Please write your concern first.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		type(report, R.id.etCompletedReviewConcern, "The visit was cut short");
		click(report, R.id.tvCompletedReviewSubmit);
		waitFor("the concern", () -> appointment(id).has("dispute_by_mother_date"));

		session(pro, "drfay", "professional");
		MyAppoinmentScreen list = start(MyAppoinmentScreen.class);
		waitForRows(list, R.id.lvMyAppointment, 1);
		View row = row(list, R.id.lvMyAppointment, 0);
		// After the concern is reported, the professional's row offers RESPOND TO CONCERN, and its
		// button opens the same review screen.
		assertTrue(texts(row).contains("RESPOND TO CONCERN"));
		row.findViewById(R.id.tvWriteReviewReleaseMyAppointment).performClick();
		ApointmentCompletedReview respond = start(ApointmentCompletedReview.class, next(list));
		type(respond, R.id.etCompletedReviewConcern, "We agreed to finish by phone");
		click(respond, R.id.tvCompletedReviewSubmit);
		// The professional's answer is stored as resource_concern on the same appointment.
		waitFor("the answer", () -> appointment(id).optString("resource_concern").equals("We agreed to finish by phone"));
	}
}
