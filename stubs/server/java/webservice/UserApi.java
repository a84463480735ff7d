/*
 * The web-service stand-in's accounts: sign-up of moms and professionals (a professional's place
 * is made with her), log-in, profiles, their pictures and the push token.
 */
package webservice;

import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import webservice.WebServiceStandIn.Api;
import webservice.WebServiceStandIn.Reply;
import webservice.WebServiceStandIn.Req;

/**
 * Answers account requests by file name and returns null for names it does not handle. Users are
 * looked up by latchname or email, ignoring case, and log-in compares the stored password.
 * Registration refuses a name or email that is already taken and copies the type's field list from
 * the request. For a professional, it also creates a place she owns, located through Data.geocode.
 * professionalPlace copies her name, location, phone, email and picture onto that place, and it
 * runs again after profile updates and picture uploads so the two stay in step. Pictures arrive as
 * upload bytes or as MIME Base64; empty, "null" or malformed text yields none. They are kept in
 * Data.images under a new name. Profiles are returned without the password or push token.
 */
class UserApi implements Api {
	static final String IMAGES = "http://www.appvendor.example/iosapp/";
	private static final String[] MOM_FIELDS = { "latchname", "email", "firstname", "surname", "number_children",
			"baby_name", "baby_gender", "user_dob", "about_us", "i_like_to_breastfeed_for", "ethnicity",
			"contactperiodically" };
	private static final String[] PRO_FIELDS = { "latchname", "email", "firstname", "surname", "insurance", "superbill",
			"md", "do", "fabm", "np", "ibclc", "rn", "cle", "ot", "slp", "other", "license", "about_me",
			"practise_sites", "years_of_experience", "favourite_thing_about_breastfeeding", "contact_no", "location" };

	private final Data data;

	UserApi(Data data) {
		this.data = data;
	}

	@Override
	public Reply handle(String file, Req req) throws Exception {
		switch (file) {
		case "login3.php":
			return login(req);
		case "register2.php":
			return register(req, "user", MOM_FIELDS);
		case "registerpro2.php":
			return register(req, "professional", PRO_FIELDS);
		case "forgottenpassword.php":
			return Reply.json(new JSONObject().put("message",
					data.userByName("email", req.get("email")) != null ? "success" : "No account has this email"));
		case "get_profile.php":
		case "get_professional_profile.php":
			JSONObject user = data.user(req.get("id"));
			return Reply.json(user == null ? new JSONArray() : new JSONArray().put(profile(user)));
		case "update_profile.php":
			return updateProfile(req);
		case "uploadProfile.php":
			return picture(data.user(req.get("userid")), "profileURL", req.files.get("userfile"));
		case "update_profile_image.php":
			return picture(data.user(req.get("id")), "profileURL", decode(req.get("profileURL")));
		case "update_user_baby_image.php":
			return picture(data.user(req.get("id")), "baby_image", decode(req.get("baby_image")));
		case "updatetoken.php":
			JSONObject owner = data.user(req.get("userid"));
			if (owner != null) {
				owner.put("push_token", req.get("token"));
			}
			return Reply.json(done("Token saved"));
		default:
			return null;
		}
	}

	static JSONObject done(String message) throws JSONException {
		return new JSONObject().put("code", "200").put("message", message);
	}

	private Reply login(Req req) throws JSONException {
		JSONObject user = data.userByName("latchname", req.get("username"));
		if (user == null || !user.optString("password").equals(req.get("password"))) {
			return Reply.json(401, new JSONObject().put("message", "Invalid user name or password"));
		}
		return Reply.json(done("Login successful").put("userid", user.getString("id")).put("type", user.getString("type")));
	}

	private Reply register(Req req, String type, String[] fields) throws Exception {
		if (data.userByName("latchname", req.get("username")) != null
				|| data.userByName("email", req.get("email")) != null) {
			return Reply.json(new JSONObject().put("message", "Already registered"));
		}
		long id = data.newId();
		JSONObject user = new JSONObject().put("id", String.valueOf(id)).put("type", type)
				.put("password", req.get("password")).put("profileURL", "");
		for (String field : fields) {
			user.put(field, req.get(field));
		}
		user.put("latchname", req.get("username"));
		if (type.equals("user")) {
			user.put("number_children", req.get("numberchildren"));
			user.put("user_dob", Data.format(new java.util.Date(), "dd/MM/yyyy"));
			user.put("baby_image", "");
		} else {
			user.put("resource_id", String.valueOf(newProfessionalPlace(user, req.get("main_service"))));
			user.put("encrypted_professional_id", "p" + id);
			byte[] picture = decode(req.get("profileURL"));
			if (picture != null) {
				picture(user, "profileURL", picture);
			}
		}
		data.users.put(id, user);
		return Reply.json(done("Successfully registered").put("userid", String.valueOf(id)).put("type", type));
	}

	/** the place that stands for a professional on the map, with her as its owner */
	private long newProfessionalPlace(JSONObject user, String kind) throws JSONException {
		long id = data.newId();
		double[] at = data.geocode(user.optString("location"));
		String service = "doctor".equals(kind) ? "Doctors" : "Consultants";
		JSONObject place = new JSONObject().put("id", String.valueOf(id)).put("enc_id", "r" + id)
				.put("main_service", service).put("subtitle", "doctor".equals(kind) ? "Doctor" : "Lactation Consultant")
				.put("latitude", String.valueOf(at[0])).put("longitude", String.valueOf(at[1]))
				.put("added_as", "professional").put("owner_id", user.getString("id")).put("owner_type", "professional")
				.put("is_verify", "1").put("norreren_verified", "0").put("approved", "1").put("fee_amount", "")
				.put("cost", "0").put("website", "").put("availability", "").put("other_health_services", "")
				.put("last_there", "").put("comfort", "0").put("quality_breastfeeding_support", "1")
				.put("start_day", "").put("end_day", "").put("start_time", "").put("end_time", "");
		for (String flag : new String[] { "breastfeeding_friendly", "clean_feeding_pumping_room", "changing_table",
				"sink", "outlet", "other" }) {
			place.put(flag, "0");
		}
		data.places.put(id, place);
		professionalPlace(user, place);
		return id;
	}

	/** keeps the professional's place in step with her profile */
	static void professionalPlace(JSONObject user, JSONObject place) throws JSONException {
		place.put("title", user.optString("firstname") + " " + user.optString("surname"))
				.put("first_name", user.optString("firstname")).put("location", user.optString("location"))
				.put("phone", user.optString("contact_no")).put("email", user.optString("email"))
				.put("entry_img", user.optString("profileURL").length() == 0 ? "" : user.optString("profileURL") + ".jpg");
	}

	/** a profile as get_profile.php and get_professional_profile.php answer it */
	private JSONObject profile(JSONObject user) throws JSONException {
		JSONObject profile = new JSONObject(user.toString());
		profile.remove("password");
		profile.remove("push_token");
		JSONObject place = data.place(user.optString("resource_id"));
		if (place != null) {
			profile.put("latitude", place.getString("latitude")).put("longitude", place.getString("longitude"))
					.put("price", place.optString("fee_amount")).put("acg_rating", data.rating(place.getString("id")));
		}
		return profile;
	}

	private Reply updateProfile(Req req) throws JSONException {
		JSONObject user = data.user(req.get("userid"));
		if (user == null) {
			return Reply.json(400, new JSONObject().put("message", "No such user"));
		}
		String[] fields = user.getString("type").equals("user") ? MOM_FIELDS : PRO_FIELDS;
		for (String field : fields) {
			if (req.params.containsKey(field)) {
				user.put(field, req.get(field));
			}
		}
		if (req.params.containsKey("dob")) {
			user.put("number_children", req.get("dob"));
		}
		JSONObject place = data.place(user.optString("resource_id"));
		if (place != null) {
			double[] at = data.geocode(user.optString("location"));
			place.put("latitude", String.valueOf(at[0])).put("longitude", String.valueOf(at[1]));
			professionalPlace(user, place);
		}
		return Reply.json(done("Success"));
	}

	private static byte[] decode(String base64) {
		try {
			return base64.length() == 0 || base64.equals("null") ? null : Base64.getMimeDecoder().decode(base64);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** keeps a picture under a new name and points the user's field at it */
	private Reply picture(JSONObject user, String field, byte[] picture) throws JSONException {
		if (user == null || picture == null) {
			return Reply.json(400, new JSONObject().put("message", "No picture"));
		}
		String name = (field.equals("baby_image") ? "baby_" : "profile_") + user.getString("id") + "_" + data.newId();
		data.images.put(name, picture);
		user.put(field, field.equals("baby_image") ? IMAGES + name + ".jpg" : name);
		JSONObject place = data.place(user.optString("resource_id"));
		if (place != null) {
			professionalPlace(user, place);
		}
		return Reply.json(done("Success").put(field, user.getString(field)));
	}
}
