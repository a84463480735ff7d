/*
 * Carries a request's name, status code and a map of named results from the sender to
 * ObservingService, which routes it by name to its observers.
 */
package com.norreren.app.notifications;

import java.util.HashMap;

/**
 * Result of a web-service request, posted to the observers registered under its request name.
 */
public class HttpRequestNotification {

	private String requestName;
	private Integer statusCode;
	private HashMap<String, Object> values = new HashMap<String, Object>();

	public HttpRequestNotification() {
	}

	public String getRequestName() {
		return requestName;
	}

	public void setRequestName(String requestName) {
		this.requestName = requestName;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public void addValueForKey(String key, Object value) {
		values.put(key, value);
	}

	/**
	 * Returns the live map, not a copy, so receivers read results by key, such as categories or
	 * position, and any change made to it is seen by every later reader.
	 */
	public HashMap<String, Object> getValues() {
		return values;
	}
}
