/*
 * Wraps HttpClientBuilder: it builds request attributes from the optional form pairs, picks the
 * verb, performs the call and reads the body through JsonUtils.
 */
package com.norreren.app.managers;

import com.norreren.app.utils.Constants;
import com.norreren.app.utils.HttpClientBuilder;
import com.norreren.app.utils.HttpRequestAttributes;
import com.norreren.app.utils.JsonUtils;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;

/**
 * Calls a web-service url and returns the answer's body: method GET (1) or POST (2) with the
 * parameters as a form. Returns null when the server cannot be reached.
 */
public class ServiceHandler {

	public static final int GET = 1;
	public static final int POST = 2;

	public ServiceHandler() {
	}

	public String makeServiceCall(String url, int method) {
		return makeServiceCall(url, method, null);
	}

	public String makeServiceCall(String url, int method, List<NameValuePair> params) {
		HttpRequestAttributes attributes = new HttpRequestAttributes();
		// Without pairs, the attributes carry no url parameters.
		if (params != null) {
			attributes.setUrlParams(params);
		}
		// Any method other than POST falls back to GET, so a method of 3 is sent as GET.
		HttpResponse response = new HttpClientBuilder(method == POST ? Constants._POST : Constants._GET, attributes)
				.call(url);
		// Null comes back both when no response arrived and when the response had no body, so
		// callers must check before parsing.
		return response == null || response.getEntity() == null ? null
				: JsonUtils.extractJsonAsString(response.getEntity());
	}
}
