/*
 * The web-service stand-in's memory: users, places, reviews, the chat, appointments, ads and
 * uploaded pictures. It starts from webservice-data.json.
 */
package webservice;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps every record in memory as JSON objects, mostly keyed by ids from one counter, and loads
 * them once in the constructor from a JSON resource on the classpath; any failure while loading
 * becomes an IllegalStateException. For each ad, the constructor draws a one-colour 320x160 PNG
 * and stores it under the text between the last slash and last dot of the image URL. It gives each
 * seeded place and member a fresh id, then replays each member's discussions through newDiscussion
 * and newMessage. newMessage needs its discussion to exist already. Only newId is synchronized,
 * and times are written as UTC strings.
 */
public class Data {
	public final Map<Long, JSONObject> users = new LinkedHashMap<Long, JSONObject>();
	public final Map<Long, JSONObject> places = new LinkedHashMap<Long, JSONObject>();
	public final List<JSONObject> reviews = new ArrayList<JSONObject>();
	public final Map<Long, JSONObject> categories = new LinkedHashMap<Long, JSONObject>();
	public final Map<Long, JSONObject> discussions = new LinkedHashMap<Long, JSONObject>();
	public final List<JSONObject> messages = new ArrayList<JSONObject>();
	public final Map<Long, JSONObject> conversations = new LinkedHashMap<Long, JSONObject>();
	public final List<JSONObject> conversationMessages = new ArrayList<JSONObject>();
	/** who likes what: "category:1", "discussion:4" or "ad:2" to the "type:id" of the users */
	public final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
	/** a user's "type:id" to the "type:id" of her supporters */
	public final Map<String, Set<String>> supporters = new HashMap<String, Set<String>>();
	public final Map<Long, JSONObject> appointments = new LinkedHashMap<Long, JSONObject>();
	/** payment acceptance details by "type:id" */
	public final Map<String, JSONObject> submerchants = new HashMap<String, JSONObject>();
	public final Map<String, String> addresses = new HashMap<String, String>();
	public final Map<String, byte[]> images = new HashMap<String, byte[]>();
	public final List<JSONObject> feedback = new ArrayList<JSONObject>();
	public final List<JSONObject> ownershipClaims = new ArrayList<JSONObject>();
	public final JSONArray adGroups;
	private final JSONArray areas;
	private long nextId = 1000;

	public Data() {
		try (InputStream in = Data.class.getResourceAsStream("/webservice-data.json")) {
			JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			areas = seed.getJSONArray("areas");
			adGroups = seed.getJSONArray("ads");
			for (int i = 0; i < adGroups.length(); i++) {
				JSONArray ads = adGroups.getJSONObject(i).getJSONArray("response");
				for (int j = 0; j < ads.length(); j++) {
					String url = ads.getJSONObject(j).getString("image_url");
					images.put(url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.')),
							placeholder(ads.getJSONObject(j).getString("image_color")));
				}
			}
			JSONArray list = seed.getJSONArray("places");
			for (int i = 0; i < list.length(); i++) {
				JSONObject place = list.getJSONObject(i);
				long id = newId();
				place.put("id", String.valueOf(id));
				place.put("enc_id", "r" + id);
				places.put(id, place);
			}
			list = seed.getJSONArray("categories");
			for (int i = 0; i < list.length(); i++) {
				JSONObject category = list.getJSONObject(i);
				categories.put(category.getLong("id"), category);
			}
			list = seed.getJSONArray("members");
			for (int i = 0; i < list.length(); i++) {
				JSONObject member = list.getJSONObject(i);
				long id = newId();
				member.put("id", String.valueOf(id));
				users.put(id, member);
				JSONArray started = member.getJSONArray("discussions");
				for (int j = 0; j < started.length(); j++) {
					JSONObject discussion = started.getJSONObject(j);
					long discussionId = newDiscussion(discussion.getString("category"), discussion.getString("title"),
							member.getString("type"), String.valueOf(id), "");
					newMessage(discussionId, member.getString("type"), String.valueOf(id), discussion.getString("message"));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("webservice-data.json", e);
		}
	}

	/** an ad's picture: a plain placeholder of one colour */
	private static byte[] placeholder(String color) throws java.io.IOException {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 160,
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D graphics = image.createGraphics();
		graphics.setColor(java.awt.Color.decode(color));
		graphics.fillRect(0, 0, 320, 160);
		graphics.dispose();
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	public synchronized long newId() {
		return ++nextId;
	}

	public long newDiscussion(String category, String title, String ownerType, String ownerId, String imageId)
			throws JSONException {
		long id = newId();
		discussions.put(id, new JSONObject().put("id", String.valueOf(id)).put("category", category).put("title", title)
				.put("owner_type", ownerType).put("owner_id", ownerId).put("imageID", imageId)
				.put("created", now()).put("updated", now()));
		return id;
	}

	public long newMessage(long discussionId, String userType, String userId, String text) throws JSONException {
		long id = newId();
		messages.add(new JSONObject().put("id", String.valueOf(id)).put("discussion_id", String.valueOf(discussionId))
				.put("user_type", userType).put("user_id", userId).put("message", text).put("date", now()));
		discussions.get(discussionId).put("updated", now());
		return id;
	}

	public JSONObject user(String id) {
		try {
			return users.get(Long.valueOf(id));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public JSONObject place(String id) {
		try {
			return places.get(Long.valueOf(id));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public JSONObject userByName(String field, String value) {
		for (JSONObject user : users.values()) {
			if (user.optString(field).equalsIgnoreCase(value)) {
				return user;
			}
		}
		return null;
	}

	/** the place's or professional's average rating, "" when nobody rated it */
	public String rating(String placeId) {
		int sum = 0, count = 0;
		for (JSONObject review : reviews) {
			if (review.optString("entryid").equals(placeId) && review.optInt("rating") > 0) {
				sum += review.optInt("rating");
				count++;
			}
		}
		return count == 0 ? "" : String.format(Locale.US, "%.1f", (double) sum / count);
	}

	public Set<String> likes(String what) {
		Set<String> set = likes.get(what);
		if (set == null) {
			set = new LinkedHashSet<String>();
			likes.put(what, set);
		}
		return set;
	}

	/** [[type, id], ...] of a set of "type:id" */
	public static JSONArray pairs(Set<String> keys) {
		JSONArray pairs = new JSONArray();
		for (String key : keys) {
			String[] parts = key.split(":");
			pairs.put(new JSONArray().put(parts[0]).put(parts[1]));
		}
		return pairs;
	}

	/** a user type as the app sends it ("user", "User", "professional", "resource") */
	public static String key(String type, String id) {
		return type.toLowerCase(Locale.US) + ":" + id;
	}

	/** the latitude and longitude of the first known area that the address names, else of the first area */
	public double[] geocode(String address) throws JSONException {
		JSONObject found = areas.getJSONObject(0);
		for (int i = 0; i < areas.length(); i++) {
			if (address.toLowerCase(Locale.US).contains(areas.getJSONObject(i).getString("name").toLowerCase(Locale.US))) {
				found = areas.getJSONObject(i);
				break;
			}
		}
		return new double[] { found.getDouble("lat"), found.getDouble("lon") };
	}

	/** great-circle distance in miles */
	public static double miles(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	public static String now() {
		return format(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	/** a time in UTC, in the pattern's English form */
	public static String format(Date date, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}

	/** epoch milliseconds as the app sends them, or now when none came */
	public static Date date(String millis) {
		try {
			return new Date(Long.parseLong(millis.trim()));
		} catch (NumberFormatException e) {
			return new Date();
		}
	}
}
