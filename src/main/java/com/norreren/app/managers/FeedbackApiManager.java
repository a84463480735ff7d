/*
 * Sends one feedback message to the web service and broadcasts the outcome. sendFeedback builds a
 * POST with email and feedback parameters and runs this task. doInBackground makes the call off
 * the UI thread and maps the response through parseResult, and onPostExecute hands the resulting
 * notification to ObservingService on the UI thread. An AsyncTask runs only once, so each instance
 * can send a single feedback.
 */
package com.norreren.app.managers;

import android.content.Context;
import android.os.AsyncTask;

import com.norreren.app.notifications.FeedbackNotification;
import com.norreren.app.notifications.HttpRequestNotification;
import com.norreren.app.services.ObservingService;
import com.norreren.app.utils.Constants;
import com.norreren.app.utils.HttpClientBuilder;
import com.norreren.app.utils.HttpRequestAttributes;
import com.norreren.app.utils.JsonUtils;
import com.norreren.app.utils.StringUtils;
import com.norreren.app.utils.Utilities;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackApiManager extends AsyncTask<HttpRequestAttributes, Void, HttpRequestNotification> implements IApiManager {

	private Context _context;
	
	public FeedbackApiManager(Context context){
		this._context = context;
	}
	
	public void sendFeedback(String email, String feedback) {
		HttpRequestAttributes httpAtt = new HttpRequestAttributes();
		
		httpAtt.setTag(FeedbackNotification.feedbackSend);
		httpAtt.setMethod(Constants._POST);
		String url = StringUtils.join("", new String[] { "http://www.webservice.example/iosapp/android_webservices",
				"/reportFeedback.php" });
		httpAtt.setUrl(url);

		httpAtt.addUrlParams("email", email);
		httpAtt.addUrlParams("feedback", feedback);

		// A second execute on the same instance throws IllegalStateException, so create a new
		// manager for each send.
		this.execute(httpAtt);
		
	}
	
	@Override
	protected HttpRequestNotification doInBackground(
			HttpRequestAttributes... httpAtt) {
		HttpRequestAttributes param = httpAtt[0];
		
		HttpClientBuilder clientBuilder = new HttpClientBuilder(param.getMethod(), param);
		HttpResponse response = clientBuilder.call(param.getUrl());
		
		// With no response, null goes to onPostExecute and is sent as the notification.
		return response != null ? parseResult(response, param) : null;
	}
	
	@Override
	protected void onPostExecute(HttpRequestNotification notification) {
		super.onPostExecute(notification);
		
		ObservingService.getInstance().sendNotification(notification);
	}

	@Override
	public HttpRequestNotification parseResult(HttpResponse response, HttpRequestAttributes att) {
		HttpRequestNotification notification = new HttpRequestNotification();
		String tag = att.getTag();
		Integer statusCode = Utilities.getSafeInteger(response.getStatusLine().getStatusCode(), -1);
		String json = JsonUtils.extractJsonAsString(response.getEntity());
		// The status decides the name: OK gives the completed name, bad request or safe error the
		// bad name, and unauthorized the fail name. Any other status leaves the request name null
		// with no error value.
		if (statusCode.intValue() == Constants.STATUS_CODE_OK.intValue()){
			if (StringUtils.equals(tag, FeedbackNotification.feedbackSend)){
				// Success carries no payload; the body is not parsed.
				notification.setRequestName(this.successNotification(tag));
			}
		} else if (statusCode.intValue() == Constants.STATUS_CODE_BAD_REQUEST.intValue() || statusCode.intValue() == Constants.STATUS_SAFE_ERROR.intValue()){
			notification.setRequestName(this.badNotification(tag));
			// The error text is added only when the body is a JSON object; otherwise the key is
			// absent.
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
		
		// Each name lookup returns null for any tag other than feedbackSend, and a null tag throws
		// NullPointerException.
		if (tag.equals(FeedbackNotification.feedbackSend)){
			notification = FeedbackNotification.feedbackSendCompleted;
		}
		
		return notification;
	}

	@Override
	public String failNotification(String tag) {
		String notification = null;
		
		if (tag.equals(FeedbackNotification.feedbackSend)){
			notification = FeedbackNotification.feedbackSendFail;
		}
		
		return notification;
	}
	
	@Override
	public String badNotification(String tag) {
		String notification = null;
		
		if (tag.equals(FeedbackNotification.feedbackSend)){
			notification = FeedbackNotification.feedbackSendBad;
		}
		
		return notification;
	}

	@Override
	public void postFailNotification(String tag, String error) {
		
	}
	
	/**
	 * Returns the message field, with "Error occurred" passed as the fallback, or null when the
	 * body is null or not a JSON object.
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

}
