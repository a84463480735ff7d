/*
 * The web-service stand-in's appointments (add_appointment.php and payment.php by methodName): a
 * booking moves through its states as the mom, the professional and time act on it.
 *   0 pending, 1 confirmed, 2 completed, 3 declined by the professional, 4 declined by the mom,
 *   5 draft waiting for payment, 6 rescheduling asked by the professional, 7 cancelled by the
 *   professional, 8 cancelled by the mom.
 * A paid booking starts as 5 and becomes 0 once paid; a free one or one whose fee is unknown
 * starts as 0. A confirmed consult is completed once its time has passed. The mom's payment stays
 * in escrow until she releases it; a declined or cancelled paid consult is refunded.
 */
package webservice;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import webservice.WebServiceStandIn.Api;
import webservice.WebServiceStandIn.Reply;
import webservice.WebServiceStandIn.Req;

class AppointmentApi implements Api {
	private static final String DAY = "MMM dd, yyyy", TIME = "hh:mm a", STAMP = "yyyy-MM-dd HH:mm:ss",
			EVENT = "EEEE MMM dd, yyyy hh:mm a";
	private static final String[] PAYMENT_DATES = { "released_date", "no_thank_you_datetime", "dispute_by_mother_date",
			"dispute_by_resource_date", "request_sent_date", "reschedule_request_date", "escrow_date" };
	private static final String[] MESSAGE_DATES = { "reschedule_request_date", "accepted_date", "completed_date",
			"review_by_mother_date", "dispute_by_mother_date", "dispute_by_resource_date", "refunded_date", "reject_date" };
	private static final String[] MESSAGES = { "review_by_mother_comment", "mother_concern", "resource_concern",
			"reason_for_cancellation", "reason_for_rejection" };

	private final Data data;
	/** a mom's saved letter for a professional, by "type:id|place" */
	private final Map<String, JSONObject> drafts = new HashMap<String, JSONObject>();

	AppointmentApi(Data data) {
		this.data = data;
	}

	@Override
	public Reply handle(String file, Req req) throws Exception {
		if (!file.equals("add_appointment.php") && !file.equals("payment.php")) {
			return null;
		}
		String method = req.get("methodName");
		JSONObject appointment = data.appointments.get(id(req.get("app_id")));
		if (appointment != null) {
			complete(appointment);
		}
		switch (method) {
		case "check_password":
			JSONObject user = data.user(req.get("id"));
			return ok(user != null && user.optString("password").equals(req.get("password")) ? ""
					: "Password does not match");
		case "showOldAddress":
			return Reply.json(error("").put("data", address(Data.key(req.get("user_type"), req.get("user_id")))));
		case "updateOldAddress":
			data.addresses.put(Data.key(req.get("user_type"), req.get("user_id")), req.get("new_address"));
			return ok("");
		case "showSubmerchant":
			JSONObject merchant = data.submerchants.get(Data.key(req.get("type"), req.get("id")));
			return Reply.json(merchant == null ? error("No payment details yet") : error("").put("data", merchant));
		case "addSubmerchant":
			JSONObject details = new JSONObject(req.params);
			details.remove("methodName");
			data.submerchants.put(Data.key(req.get("type"), req.get("id")), details);
			return ok("");
		case "getResource":
			JSONObject place = data.place(req.get("resource_id"));
			return Reply.json(place == null ? error("No such place")
					: error("").put("data", new JSONArray().put(new PlaceApi(data).item(place))));
		case "showSavedEntry":
			return savedEntry(req);
		case "saveDraft":
			JSONObject draft = new JSONObject(req.params).put("form_array", array(req.get("form_array")))
					.put("consult_date", Data.format(Data.date(req.get("consult_date")), DAY))
					.put("consult_time", Data.format(Data.date(req.get("consult_time")), TIME));
			drafts.put(Data.key(req.get("user_type"), req.get("user_id")) + "|" + req.get("resource_id"), draft);
			return ok("");
		case "insertAppointment":
			return insert(req);
		case "cancelOldRequests":
			for (JSONObject old : data.appointments.values()) {
				if (old.optString("resource_id").equals(req.get("resource_id")) && mom(old).equals(
						Data.key(req.get("user_type"), req.get("user_id"))) && old.optString("appointment_status").equals("0")) {
					move(old, "8").put("reason_for_cancellation", "A new request replaces this one");
				}
			}
			return ok("");
		case "showAppointmentSent":
		case "showAppointmentRecieved":
			return list(Data.key(req.get("user_type"), req.get("id")), method.equals("showAppointmentSent"));
		default:
			break;
		}
		if (appointment == null) {
			return ok("No such appointment");
		}
		String status = appointment.optString("appointment_status");
		switch (method) {
		case "appointmentDetails":
			return Reply.json(new JSONObject().put("success", "1").put("data",
					new JSONArray().put(detail(appointment, !req.get("list_type").equals("received")))));
		case "rescheduleVisitDetails":
			JSONObject place = place(appointment);
			double[] home = data.geocode(address(mom(appointment)));
			return Reply.json(error("").put("data", new JSONObject().put("mother_lat", home[0]).put("mother_lon", home[1])
					.put("mother_location", address(mom(appointment))).put("resource_lat", place.optString("latitude"))
					.put("resource_lon", place.optString("longitude")).put("resource_location", place.optString("location"))
					.put("app_visit_type", appointment.optString("app_visit_type"))));
		case "deleteAppointment":
			appointment.put("deleted_by_" + (req.get("deleted_by").equals("resource") ? "resource" : "mom"), "1");
			return ok("");
		case "getPaymentMethodNonce":
			if (req.get("payment-method-nonce").length() == 0) {
				return ok("The payment was not made");
			}
			appointment.put("payment_nonce", req.get("payment-method-nonce")).put("escrow_date", now());
			if (status.equals("5")) {
				move(appointment, "0").put("request_sent_date", now());
			}
			return ok("");
		case "requestAccepted":
			if (req.get("accepted_by").equals("resource") ? !status.equals("0") : !status.equals("6")) {
				return ok("This appointment can not be accepted now");
			}
			if (paid(appointment) && !accepts(appointment)) {
				return ok("Please set your payment acceptance method.");
			}
			move(appointment, "1").put("accepted_date", now());
			return ok("");
		case "requestRejected":
			boolean byResource = req.get("rejected_by").equals("resource");
			if (byResource ? !status.equals("0") : !status.equals("6")) {
				return ok("This appointment can not be declined now");
			}
			move(appointment, byResource ? "3" : "4").put("reason_for_rejection", req.get("reason_for_rejection"))
					.put("reject_date", now());
			refund(appointment);
			return ok("");
		case "cancelRequest":
			if (!status.equals("1") && !status.equals("0")) {
				return ok("This appointment can not be cancelled now");
			}
			move(appointment, req.get("cancelled_by").equals("resource") ? "7" : "8")
					.put("reason_for_cancellation", req.get("reason_for_cancellation"));
			refund(appointment);
			return ok("");
		case "rescheduleRequest":
			if (!status.equals("0")) {
				return ok("This appointment can not be rescheduled now");
			}
			move(appointment, "6").put("rescheduled", Data.date(req.get("new_date")).getTime())
					.put("reschedule_request_date", now()).put("app_visit_type", req.get("app_visit_type"))
					.put("app_location", req.get("app_location")).put("resource_timezone", req.get("resource_timezone"));
			if (req.get("new_price").length() > 0) {
				appointment.put("fee_amount", req.get("new_price")).put("rescheduled_price", req.get("new_price"));
			}
			return ok("");
		case "submit_review_rating":
			if (!status.equals("2")) {
				return ok("Only a completed consult can be reviewed");
			}
			JSONObject mom = data.user(appointment.optString("user_id"));
			data.reviews.add(new JSONObject().put("id", String.valueOf(data.newId()))
					.put("entryid", appointment.optString("resource_id")).put("entry_type", place(appointment).optString("main_service"))
					.put("comment", req.get("review_comment")).put("rating", req.get("rating"))
					.put("username", mom == null ? "" : mom.optString("latchname")).put("date", Data.now()));
			// marked last, so whoever sees the mark also finds the review
			appointment.put("is_reviewed_by_mother", "1").put("review_by_mother_date", now())
					.put("review_by_mother_comment", req.get("review_comment")).put("review_rating", req.get("rating"));
			return ok("");
		case "releasePayment":
			if (!status.equals("2") || !paid(appointment) || appointment.optString("dispute_by_mother_date").length() > 0) {
				return ok("The payment can not be released");
			}
			appointment.put("released_date", now());
			return ok("");
		case "disputeByMother":
			if (!status.equals("2") || appointment.optString("released_date").length() > 0) {
				return ok("A concern can only be reported before the payment is released");
			}
			appointment.put("mother_concern", req.get("mother_concern")).put("dispute_by_mother_date", now());
			return ok("");
		case "disputeByResource":
			if (appointment.optString("dispute_by_mother_date").length() == 0) {
				return ok("There is no concern to respond to");
			}
			appointment.put("resource_concern", req.get("resource_concern")).put("dispute_by_resource_date", now());
			return ok("");
		default:
			return ok("Unknown method " + method);
		}
	}

	private static long id(String text) {
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static JSONObject error(String error) throws JSONException {
		return new JSONObject().put("error", error);
	}

	private static Reply ok(String error) throws JSONException {
		return Reply.json(error(error));
	}

	private static long now() {
		return System.currentTimeMillis();
	}

	private static JSONObject move(JSONObject appointment, String status) throws JSONException {
		return appointment.put("appointment_status", status);
	}

	private static JSONArray array(String json) {
		try {
			return new JSONArray(json);
		} catch (JSONException e) {
			return new JSONArray().put(new JSONObject());
		}
	}

	private static String mom(JSONObject appointment) {
		return Data.key(appointment.optString("user_type"), appointment.optString("user_id"));
	}

	private JSONObject place(JSONObject appointment) {
		JSONObject place = data.place(appointment.optString("resource_id"));
		return place == null ? new JSONObject() : place;
	}

	private String address(String user) {
		String address = data.addresses.get(user);
		return address == null ? "" : address;
	}

	private static boolean paid(JSONObject appointment) {
		String fee = appointment.optString("fee_amount");
		return fee.length() > 0 && !fee.equals("0");
	}

	/** whether the professional or place has set how it is paid */
	private boolean accepts(JSONObject appointment) {
		String id = appointment.optString("resource_id");
		return data.submerchants.containsKey("professional:" + id) || data.submerchants.containsKey("resource:" + id);
	}

	private static void refund(JSONObject appointment) throws JSONException {
		if (appointment.optString("escrow_date").length() > 0) {
			appointment.put("refunded_date", now());
		}
	}

	/** a confirmed consult whose time has passed is completed */
	private static void complete(JSONObject appointment) throws JSONException {
		long at = appointment.has("rescheduled") ? appointment.getLong("rescheduled") : appointment.getLong("consult");
		if (appointment.optString("appointment_status").equals("1") && at < now()) {
			move(appointment, "2").put("completed_date", at);
		}
	}

	private Reply insert(Req req) throws JSONException {
		JSONObject place = data.place(req.get("resource_id"));
		if (place == null) {
			return ok("No such place");
		}
		long id = data.newId();
		String type = req.get("appointment_type");
		JSONObject appointment = new JSONObject(req.params);
		appointment.remove("methodName");
		appointment.put("app_id", String.valueOf(id)).put("consult", Data.date(req.get("consult_date")).getTime())
				.put("form_array", array(req.get("form_array"))).put("is_reviewed_by_mother", "0")
				.put("fee_amount", type.equals("2") ? "0" : type.equals("4") ? "" : place.optString("fee_amount"))
				.put("original_fees", place.optString("fee_amount"));
		if (type.equals("1")) {
			move(appointment, "5").put("client_token", "token-" + id);
		} else {
			move(appointment, "0").put("request_sent_date", now());
		}
		data.appointments.put(id, appointment);
		drafts.remove(Data.key(req.get("user_type"), req.get("user_id")) + "|" + req.get("resource_id"));
		return Reply.json(error("").put("data", new JSONObject().put("app_id", String.valueOf(id))
				.put("clientToken", appointment.optString("client_token"))));
	}

	private Reply savedEntry(Req req) throws JSONException {
		String user = Data.key(req.get("user_type"), req.get("user_id"));
		for (JSONObject old : data.appointments.values()) {
			complete(old);
			String status = old.optString("appointment_status");
			if (mom(old).equals(user) && old.optString("resource_id").equals(req.get("resource_id"))
					&& (status.equals("0") || status.equals("6"))) {
				return ok("Entry is present");
			}
		}
		JSONObject draft = drafts.get(user + "|" + req.get("resource_id"));
		if (draft != null) {
			return Reply.json(error("").put("details", new JSONArray()).put("data", new JSONArray().put(draft)));
		}
		JSONObject mom = data.user(req.get("user_id"));
		JSONObject place = data.place(req.get("resource_id"));
		JSONObject details = new JSONObject().put("email", mom == null ? "" : mom.optString("email"))
				.put("phone", "").put("latchname", mom == null ? "" : mom.optString("latchname"))
				.put("baby_name", mom == null ? "" : mom.optString("baby_name"))
				.put("baby_dob", mom == null ? "" : babyBirth(mom.optString("number_children")))
				.put("resource_location", place == null ? "" : place.optString("location"))
				.put("mother_location", address(user)).put("visit_type", "1");
		return Reply.json(error("").put("details", new JSONArray().put(details)));
	}

	/** the baby's birth day, that the profile keeps as dd/MM/yyyy, as a database date */
	private static String babyBirth(String day) {
		String[] parts = day.split("/");
		return parts.length == 3 ? parts[2] + "-" + parts[1] + "-" + parts[0] : "";
	}

	/** an appointment as the lists show it, for the mom who sent it or the professional who got it */
	private JSONObject item(JSONObject appointment, boolean sent) throws JSONException {
		JSONObject place = place(appointment);
		JSONObject mom = data.user(appointment.optString("user_id"));
		JSONObject item = new JSONObject();
		for (String field : new String[] { "app_id", "appointment_status", "main_concern", "phone", "is_reviewed_by_mother",
				"resource_id", "user_id", "user_type", "form_string", "form_array", "app_visit_type", "appointment_type",
				"app_location", "rescheduled_price" }) {
			item.put(field, appointment.opt(field) == null ? "" : appointment.opt(field));
		}
		Date consult = new Date(appointment.getLong("consult"));
		item.put("resource_firstname", place.optString("first_name")).put("resource_owner_id", place.optString("owner_id"))
				.put("resource_owner_type", place.optString("owner_type")).put("resource_added_as", place.optString("added_as"))
				.put("avg_rating", data.rating(place.optString("id"))).put("r_phone", place.optString("phone"))
				.put("consult_date_time", Data.format(consult, STAMP)).put("consult_date", Data.format(consult, DAY))
				.put("consult_time", Data.format(consult, TIME))
				.put("consult_time_upto", Data.format(new Date(consult.getTime() + 3600000), TIME));
		String rescheduledDateTime = "", rescheduledDate = "", rescheduledTime = "", rescheduledUpto = "";
		if (appointment.has("rescheduled")) {
			Date at = new Date(appointment.getLong("rescheduled"));
			rescheduledDateTime = Data.format(at, STAMP);
			rescheduledDate = Data.format(at, DAY);
			rescheduledTime = Data.format(at, TIME);
			rescheduledUpto = Data.format(new Date(at.getTime() + 3600000), TIME);
		}
		item.put("rescheduled_date_time", rescheduledDateTime).put("rescheduled_date", rescheduledDate)
				.put("rescheduled_time", rescheduledTime).put("rescheduled_time_upto", rescheduledUpto);
		String image = sent ? place.optString("entry_img") : mom == null ? "" : mom.optString("profileURL") + ".jpg";
		double[] home = data.geocode(appointment.optString("app_location"));
		JSONObject details = new JSONObject().put("fee_amount", appointment.optString("fee_amount"))
				.put("original_fees", appointment.optString("original_fees")).put("service_amount", "")
				.put("service_percent", "10").put("r_phone", place.optString("phone")).put("title", place.optString("title"))
				.put("main_service", place.optString("main_service"))
				.put("entry_img", image.length() <= 4 ? "" : "http://www.appvendor.example/iosapp/android_webservices/" + image)
				.put("latitude", sent || appointment.optString("app_visit_type").equals("2") ? place.optString("latitude")
						: String.valueOf(home[0]))
				.put("longitude", sent || appointment.optString("app_visit_type").equals("2") ? place.optString("longitude")
						: String.valueOf(home[1]));
		if (sent) {
			JSONObject owner = data.user(place.optString("owner_id"));
			details.put("firstname", place.optString("title")).put("lastname", "")
					.put("latchname", owner == null ? "" : owner.optString("latchname")).put("baby_image", "");
		} else {
			details.put("firstname", mom == null ? "" : mom.optString("firstname"))
					.put("lastname", mom == null ? "" : mom.optString("surname"))
					.put("latchname", mom == null ? "" : mom.optString("latchname"))
					.put("baby_image", mom == null ? "" : mom.optString("baby_image"));
		}
		item.put("details", details);
		JSONObject paymentInfo = new JSONObject();
		for (String date : PAYMENT_DATES) {
			paymentInfo.put(date, event(appointment, date));
		}
		return item.put("payment_info", paymentInfo);
	}

	private static String event(JSONObject appointment, String field) {
		return appointment.has(field) ? Data.format(new Date(appointment.optLong(field)), EVENT) : "";
	}

	private JSONObject detail(JSONObject appointment, boolean sent) throws JSONException {
		JSONObject detail = item(appointment, sent);
		detail.put("is_payment_acceptance", accepts(appointment) ? "1" : "0")
				.put("client_token", sent && paid(appointment) && !appointment.has("escrow_date")
						? "token-" + appointment.optString("app_id") : "");
		JSONObject messageInfo = new JSONObject();
		for (String date : MESSAGE_DATES) {
			messageInfo.put(date, event(appointment, date));
		}
		for (String message : MESSAGES) {
			messageInfo.put(message, appointment.optString(message));
		}
		return detail.put("message_info", messageInfo);
	}

	private Reply list(String user, boolean sent) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject appointment : data.appointments.values()) {
			complete(appointment);
			JSONObject place = place(appointment);
			boolean mine = sent ? mom(appointment).equals(user) && !appointment.has("deleted_by_mom")
					: Data.key(place.optString("owner_type"), place.optString("owner_id")).equals(user)
							&& !appointment.has("deleted_by_resource") && !appointment.optString("appointment_status").equals("5");
			if (mine) {
				list.put(item(appointment, sent));
			}
		}
		return Reply.json(new JSONObject().put("success", list.length() > 0 ? "1" : "0").put("data", list));
	}
}
