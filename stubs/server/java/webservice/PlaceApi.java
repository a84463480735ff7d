/*
 * The web-service stand-in's places: the map's list by distance, service and text, searches, a
 * place's details, its reviews and ownership claims, and the web pages that the app shows.
 */
package webservice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import webservice.WebServiceStandIn.Api;
import webservice.WebServiceStandIn.Reply;
import webservice.WebServiceStandIn.Req;

/**
 * Answers place requests by file name and returns null for names it does not handle. Every listing
 * goes through item, which copies a place, fills each missing field with "" and each missing flag
 * with "0", sets is_verify to "2" when it is absent, and adds the average rating from Data. The
 * nearby list keeps places whose title, subtitle or location contains the search text, whose
 * service is in a comma-separated list, and that lie within the distance in miles. It sorts them
 * nearest first and cuts the list to the listing count when that count is positive; text that does
 * not parse counts as 0. Reviews are appended to the shared list and read back newest first. A
 * claim sets the place's owner and sets is_verify to "1", and the HTML page writes posted fields
 * into the place before showing them.
 */
class PlaceApi implements Api {
	/** fields that every place answers with, and their value when the place has none */
	private static final String[] FIELDS = { "title", "subtitle", "main_service", "location", "email", "website",
			"availability", "fee_amount", "phone", "entry_img", "first_name", "start_day", "start_time", "end_day",
			"end_time", "other_health_services", "last_there", "owner_id", "owner_type", "added_as" };
	private static final String[] FLAGS = { "breastfeeding_friendly", "clean_feeding_pumping_room", "changing_table",
			"sink", "outlet", "quality_breastfeeding_support", "other", "approved", "norreren_verified", "cost", "comfort" };

	private final Data data;

	PlaceApi(Data data) {
		this.data = data;
	}

	@Override
	public Reply handle(String file, Req req) throws Exception {
		switch (file) {
		case "get_all_new.php":
			return list(nearby(req));
		case "common_webservices.php":
			return list(req.get("methodName").equals("myResources") ? owned(req) : matching(new ArrayList<JSONObject>(
					data.places.values()), req.get("search_text")));
		case "get_resource3.php":
			JSONObject place = data.place(req.get("id"));
			return Reply.json(place == null ? new JSONArray() : new JSONArray().put(item(place)));
		case "get_average_rating_id.php":
		case "get_reviews.php":
			return Reply.json(reviews(req.get("id")));
		case "get_ratings.php":
			return Reply.json(reviews(req.get("entry")));
		case "get_all.php":
			return Reply.json(pois(req.get("service")));
		case "add_resource_review.php":
		case "addcomment_pink.php":
			if (req.params.containsKey("rating")) {
				return addReview(req, file);
			}
			return Reply.text("text/html", "<html><body><h1>Add a comment</h1><form method=\"post\">"
					+ "<input type=\"hidden\" name=\"entry_id\" value=\"" + req.get("id") + "\"/>"
					+ "<input type=\"hidden\" name=\"entry_type\" value=\"" + req.get("type") + "\"/>"
					+ "<input type=\"hidden\" name=\"name\" value=\"" + req.get("name") + "\"/>"
					+ "<textarea name=\"comments\"></textarea><select name=\"rating\"><option>1</option><option>2</option>"
					+ "<option>3</option><option>4</option><option>5</option></select>"
					+ "<input type=\"submit\" value=\"Send\"/></form></body></html>");
		case "resource_ownership_varification.php":
			return claim(req);
		case "edit_resource.php":
		case "professional_resource.php":
			return page(req, file);
		case "tips.html":
			return Reply.text("text/html", "<html><body><h1>Breastfeeding tips</h1><p>Feed on demand, find a comfy "
					+ "place, and ask for help early.</p></body></html>");
		case "about.html":
			return Reply.text("text/html", "<html><body><h1>About</h1><p>Find breastfeeding places, talk with other "
					+ "moms and book a professional.</p></body></html>");
		case "add_pink.php":
			return Reply.text("text/html", "<html><body><h1>Add a place</h1><p>Tell us about a place where moms can "
					+ "breastfeed.</p></body></html>");
		default:
			return null;
		}
	}

	/** a place with every field that the app reads, and its average rating */
	JSONObject item(JSONObject place) throws JSONException {
		JSONObject item = new JSONObject(place.toString());
		for (String field : FIELDS) {
			if (!item.has(field)) {
				item.put(field, "");
			}
		}
		for (String flag : FLAGS) {
			if (!item.has(flag)) {
				item.put(flag, "0");
			}
		}
		if (!item.has("is_verify")) {
			item.put("is_verify", "2");
		}
		return item.put("rating", data.rating(place.getString("id")));
	}

	private Reply list(List<JSONObject> places) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject place : places) {
			list.put(item(place));
		}
		return Reply.json(new JSONObject().put("success", list.length() > 0 ? "1" : "0")
				.put("error", list.length() > 0 ? "" : "No record found").put("data", list));
	}

	/** the places of a service within a distance, nearest first, as many as the listing asks */
	private List<JSONObject> nearby(Req req) throws JSONException {
		final double lat = number(req.get("lat")), lon = number(req.get("lon"));
		double distance = number(req.get("distance"));
		String service = req.get("main_service");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject place : matching(new ArrayList<JSONObject>(data.places.values()), req.get("search_text"))) {
			if ((service.length() == 0 || (',' + service + ',').contains(',' + place.optString("main_service") + ','))
					&& away(place, lat, lon) <= distance) {
				found.add(place);
			}
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(away(a, lat, lon), away(b, lat, lon));
			}
		});
		int listing = (int) number(req.get("listing"));
		return listing > 0 && found.size() > listing ? found.subList(0, listing) : found;
	}

	private static double away(JSONObject place, double lat, double lon) {
		return Data.miles(lat, lon, number(place.optString("latitude")), number(place.optString("longitude")));
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static List<JSONObject> matching(List<JSONObject> places, String text) {
		String wanted = text.toLowerCase(Locale.US);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject place : places) {
			if ((place.optString("title") + " " + place.optString("subtitle") + " " + place.optString("location"))
					.toLowerCase(Locale.US).contains(wanted)) {
				found.add(place);
			}
		}
		return found;
	}

	private List<JSONObject> owned(Req req) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject place : data.places.values()) {
			if (place.optString("owner_id").equals(req.get("id"))
					&& place.optString("owner_type").equalsIgnoreCase(req.get("type"))) {
				found.add(place);
			}
		}
		return found;
	}

	/** the reviews of a place, newest first */
	private JSONArray reviews(String placeId) {
		JSONArray list = new JSONArray();
		for (int i = data.reviews.size() - 1; i >= 0; i--) {
			if (data.reviews.get(i).optString("entryid").equals(placeId)) {
				list.put(data.reviews.get(i));
			}
		}
		return list;
	}

	private Reply addReview(Req req, String file) throws JSONException {
		String placeId = req.params.containsKey("entry_id") ? req.get("entry_id") : req.get("id");
		if (data.place(placeId) == null) {
			return Reply.json(400, new JSONObject().put("msg", "No such place").put("message", "No such place"));
		}
		String name = req.get("name").trim();
		data.reviews.add(new JSONObject().put("id", String.valueOf(data.newId())).put("entryid", placeId)
				.put("entry_type", req.get("entry_type")).put("comment", req.get("comments"))
				.put("rating", req.get("rating")).put("username", name.length() == 0 ? "Anonymous" : name)
				.put("date", Data.now()));
		if (file.equals("addcomment_pink.php")) {
			return Reply.text("text/html", "<html><body><p>Thank you for your comment.</p></body></html>");
		}
		return Reply.json(new JSONObject().put("msg", "Thank you, your review has been added."));
	}

	private Reply claim(Req req) throws JSONException {
		JSONObject place = data.place(req.get("resource_id"));
		if (place == null || req.get("owner_id").length() == 0 || req.get("owner_email").length() == 0) {
			return Reply.json(new JSONObject().put("error", "Please provide all fields"));
		}
		data.ownershipClaims.add(new JSONObject(req.params));
		place.put("owner_id", req.get("owner_id")).put("owner_type", req.get("owner_type")).put("is_verify", "1");
		return Reply.json(new JSONObject().put("error", ""));
	}

	/** the listing's own page, where its owner sets its availability, fee and contact details */
	private Reply page(Req req, String file) throws JSONException {
		String key = file.equals("edit_resource.php") ? req.get("rid") : req.get("pid");
		JSONObject place = null;
		for (JSONObject candidate : data.places.values()) {
			if (candidate.optString("enc_id").equals(key)) {
				place = candidate;
			}
		}
		for (JSONObject user : data.users.values()) {
			if (user.optString("encrypted_professional_id").equals(key)) {
				place = data.place(user.optString("resource_id"));
			}
		}
		if (place == null) {
			return Reply.text("text/html", "<html><body><p>No such listing.</p></body></html>");
		}
		String[] editable = { "availability", "fee_amount", "phone", "website", "start_day", "end_day", "start_time",
				"end_time" };
		StringBuilder form = new StringBuilder("<html><body><h1>" + place.optString("title") + "</h1><form method=\"post\">");
		for (String field : editable) {
			if (req.params.containsKey(field)) {
				place.put(field, req.get(field));
			}
			form.append("<p>").append(field).append(" <input name=\"").append(field).append("\" value=\"")
					.append(place.optString(field)).append("\"/></p>");
		}
		return Reply.text("text/html", form.append("<input type=\"submit\" value=\"Save\"/></form></body></html>").toString());
	}

	/** the older points-of-interest list */
	private JSONArray pois(String service) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject place : data.places.values()) {
			if (service.length() == 0 || place.optString("main_service").equals(service)) {
				JSONObject poi = item(place);
				String rating = poi.getString("rating");
				poi.put("manualRating", rating.length() == 0 ? "0" : String.valueOf(Math.round(Double.parseDouble(rating))));
				list.put(poi);
			}
		}
		return list;
	}
}
