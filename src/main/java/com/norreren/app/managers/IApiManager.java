/*
 * Contract for request managers: parse an HTTP response into a notification, and map a request tag
 * to its success, fail or bad notification name.
 */
package com.norreren.app.managers;

import com.norreren.app.notifications.HttpRequestNotification;
import com.norreren.app.utils.HttpRequestAttributes;

import org.apache.http.HttpResponse;

public interface IApiManager {
	HttpRequestNotification parseResult(HttpResponse response, HttpRequestAttributes att);

	public String successNotification(String tag);
	
	public String failNotification(String tag);
	
	public String badNotification(String tag);
	
	public void postFailNotification(String tag, String message);
}
