/*
 * Runs one point-of-interest request per instance: all places, reviews of one entry, or ratings of
 * one entry. Each public method builds GET attributes tagged with the request kind and executes
 * this task. doInBackground makes the call, parseResult checks the status and uses PoiApiParser to
 * turn the body into a list of Poi or Review, and onPostExecute broadcasts the notification
 * through ObservingService. The tag carried in the attributes links the request to its parsing
 * branch and its notification names.
 */
package com.norreren.app.managers;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.norreren.app.models.Poi;
import com.norreren.app.models.Review;
import com.norreren.app.notifications.HttpRequestNotification;
import com.norreren.app.notifications.PoiNotification;
import com.norreren.app.services.ObservingService;
import com.norreren.app.utils.Constants;
import com.norreren.app.utils.HttpClientBuilder;
import com.norreren.app.utils.HttpRequestAttributes;
import com.norreren.app.utils.JsonUtils;
import com.norreren.app.utils.StringUtils;
import com.norreren.app.utils.Utilities;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class PoiApiManager extends AsyncTask<HttpRequestAttributes, Void, HttpRequestNotification> implements IApiManager {

	private Context _context;
	
	public PoiApiManager(Context ctx){
		this._context = ctx;
	}
	
	/**
	 * A service of "NearByToFeed" requests get_all.php with no query. Any other value goes in
	 * unencoded, so "food" gives get_all.php?service=food.
	 */
	public void getPlaces(String service){
		String params = null;
		if (!StringUtils.equals(service, "NearByToFeed"))
			params = StringUtils.join("=", new String[]{"service", service});
		
		String url = StringUtils.join("", new String[]{"http://www.webservice.example/iosapp/android_webservices", "/get_all.php"});
		if (params != null){
			url = StringUtils.join("", new String[]{url, "?", params});
		}
		
		HttpRequestAttributes att = new HttpRequestAttributes();
		att.setMethod(Constants._GET);
		att.setUrl(url);
		att.setTag(PoiNotification.poiGetAll);

		// Like the other request methods, this executes the task itself, so a second request on
		// the same instance throws IllegalStateException.
		this.execute(att);
	}
	
	public void getReviews(String entry) {
		String url = StringUtils.join("", new String[]{"http://www.webservice.example/iosapp/android_webservices", "/get_reviews.php?id=", entry});
		
		HttpRequestAttributes att = new HttpRequestAttributes();
		att.setMethod(Constants._GET);
		att.setUrl(url);
		att.setTag(PoiNotification.poiGetReviews);

		this.execute(att);
	}

	/**
	 * Uses the entry parameter of get_ratings.php, while getReviews uses the id parameter of
	 * get_reviews.php; both values are appended unencoded.
	 */
	public void getAllReviews(String entry) {
		String url = StringUtils.join("", new String[]{"http://www.webservice.example/iosapp/android_webservices", "/get_ratings.php?entry=", entry});
		
		HttpRequestAttributes att = new HttpRequestAttributes();
		att.setMethod(Constants._GET);
		att.setUrl(url);
		att.setTag(PoiNotification.poiGetRAtings);

		this.execute(att);
	}
	
	@Override
	protected HttpRequestNotification doInBackground(HttpRequestAttributes... httpAtt) {
		HttpRequestAttributes param = httpAtt[0];
		
		HttpClientBuilder clientBuilder = new HttpClientBuilder(param.getMethod(), param);
		HttpResponse response = clientBuilder.call(param.getUrl());
		Log.e(" response", ""+response);
	// A null response sends a null notification.
	return response != null ? parseResult(response, param) : null;
	}
	
	@Override
	protected void onPostExecute(HttpRequestNotification notification) {
		super.onPostExecute(notification);
		
		ObservingService.getInstance().sendNotification(notification);
	}

	@Override
	public HttpRequestNotification parseResult(HttpResponse response, HttpRequestAttributes att) {
		String tag = att.getTag();
		Integer statusCode = Utilities.getSafeInteger(response.getStatusLine().getStatusCode(), -1);
		String json = JsonUtils.extractJsonAsString(response.getEntity());
		
		HttpRequestNotification notification = new HttpRequestNotification();
		// The status code travels with every notification, including ones with no request name.
		notification.setStatusCode(statusCode);

		// The same tag is passed to parse, and the casts below depend on it returning a Poi list
		// or a Review list.
		PoiApiParser parser = new PoiApiParser(_context);
		
		if (statusCode.intValue() == Constants.STATUS_CODE_OK.intValue()){
			if (tag.equals(PoiNotification.poiGetAll)){
				@SuppressWarnings("unchecked")
				List<Poi> pois = (List<Poi>)parser.parse(tag, json);
				// An empty or null place list leaves the request name null, so observers get only
				// the status code.
				if (pois != null && pois.size() > 0){
					notification.setRequestName(this.successNotification(tag));
					notification.addValueForKey("pois", pois);
				}
			}
			// Reviews and ratings are reported as completed even when the parsed list is null.
			if (StringUtils.equals(tag, PoiNotification.poiGetReviews) || StringUtils.equals(tag, PoiNotification.poiGetRAtings)) {
				@SuppressWarnings("unchecked")
				List<Review> reviews = (List<Review>) parser.parse(tag,json);	
				notification.setRequestName(this.successNotification(tag));
				notification.addValueForKey("reviews", reviews);
			}
		} else if (statusCode.intValue() == Constants.STATUS_CODE_BAD_REQUEST.intValue() || statusCode.intValue() == Constants.STATUS_SAFE_ERROR.intValue()){
			// Bad request and safe error give the bad name with any message from the body;
			// unauthorized gives the fail name; other statuses add nothing.
			notification.setRequestName(this.badNotification(tag));
			String error = this._getErrors(json);
			if (error != null)
				notification.addValueForKey("error", error);
			this.postFailNotification(tag, null);
		} else if (statusCode.intValue() == Constants.STATUS_CODE_UNAUTHORIZED.intValue()){
			notification.setRequestName(this.failNotification(tag));
			String error = this._getErrors(json);
			if (error != null) {
				notification.addValueForKey("error", error);
			}
			this.postFailNotification(tag, null);
		}

		return notification;
	}

	@Override
	public String successNotification(String tag) {
		String notification = null;
		// These three lookups return null for an unknown tag and throw on a null tag.
		if (tag.equals(PoiNotification.poiGetAll)){
			notification = PoiNotification.poiGetAllCompleted;
		} else if (tag.equals(PoiNotification.poiGetReviews)) {
			notification = PoiNotification.poiGetReviewsCompleted;
		} else if (tag.equals(PoiNotification.poiGetRAtings)) {
			notification = PoiNotification.poiGetRAtingsCompleted;
		} 

		return notification;
	}

	@Override
	public String failNotification(String tag) {
		String notification = null;
		if (tag.equals(PoiNotification.poiGetAll)){
			notification = PoiNotification.poiGetAllFail;
		} else if (tag.equals(PoiNotification.poiGetReviews)) {
			notification = PoiNotification.poiGetReviewsFail;
		} else if (tag.equals(PoiNotification.poiGetRAtings)) {
			notification = PoiNotification.poiGetRAtingsFail;
		}
		return notification;
	}
	
	@Override
	public String badNotification(String tag) {
		String notification = null;
		if (tag.equals(PoiNotification.poiGetAll)){
			notification = PoiNotification.poiGetAllBad;
		} else if (tag.equals(PoiNotification.poiGetReviews)) {
			notification = PoiNotification.poiGetReviewsBad;
		} else if (tag.equals(PoiNotification.poiGetRAtings)) {
			notification = PoiNotification.poiGetRAtingsBad;
		}
		return notification;
	}

	@Override
	public void postFailNotification(String tag, String error) {
		
	}
	
	/**
	 * Returns the message field, with "Error occurred" as the fallback, or null when the body is
	 * not a JSON object.
	 */
	protected String _getErrors(String json) {
		String error = null;
		try {
			JSONObject rootJson = new JSONObject(json.trim());
			error = JsonUtils.getSafeString(rootJson, "message", "Error occurred");
		} catch (JSONException e) {
			
		} catch (Exception e) {
			
		}
		return error;
	}

	public static boolean isEmailValid(String email)
	{
	    boolean isValid = false;

	    String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
	    CharSequence inputStr = email;

	    // The match ignores case, so an upper-case ending such as COM also matches; a null email
	    // throws NullPointerException.
	    Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
	    Matcher matcher = pattern.matcher(inputStr);
	    if (matcher.matches())
	    {
	        isValid = true;
	    }
	    return isValid;
	}
}
