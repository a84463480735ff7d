/*
 * Creates a new ServiceHandler for each call and returns its text unchanged.
 */
package com.norreren.app.utils;

import com.norreren.app.managers.ServiceHandler;

/*
 * Fetches a web-service answer as text: method 1 is GET.
 */
public class JsonParserMy {

	public String makeServiceCall(String url, int method) {
		return new ServiceHandler().makeServiceCall(url, method);
	}
}
