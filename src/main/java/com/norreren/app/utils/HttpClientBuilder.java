package com.norreren.app.utils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/*
 * Performs the http request described by an HttpRequestAttributes with one of the method codes of
 * Constants (_GET, _POST, _PUT, _DELETE). The response body is buffered, so it can be read after
 * the connection is closed. Returns null when the server cannot be reached.
 */
public class HttpClientBuilder {

	private final Integer _method;
	private final HttpRequestAttributes _attributes;

	public HttpClientBuilder(Integer method, HttpRequestAttributes attributes) {
		this._method = method;
		this._attributes = attributes;
	}

	public HttpResponse call(String url) {
		List<NameValuePair> params = _attributes.getUrlParams();
		HttpRequestBase request;
		try {
			switch (_method == null ? Constants._GET : _method.intValue()) {
			case Constants._POST:
				request = withForm(new HttpPost(url), params);
				break;
			case Constants._PUT:
				request = withForm(new HttpPut(url), params);
				break;
			case Constants._DELETE:
				request = new HttpDelete(withQuery(url, params));
				break;
			default:
				request = new HttpGet(withQuery(url, params));
				break;
			}
		} catch (IOException e) {
			return null;
		}
		return execute(request);
	}

	/*
	 * posts the file at filePath as the multipart part partName
	 */
	public HttpResponse makeMultiPartEntityRequest(String url, String filePath, String partName, Object extra) {
		HttpPost post = new HttpPost(url);
		post.setEntity(MultipartEntityBuilder.create().addBinaryBody(partName, new File(filePath)).build());
		return execute(post);
	}

	private HttpRequestBase withForm(HttpEntityEnclosingRequestBase request, List<NameValuePair> params)
			throws IOException {
		if (params != null && !params.isEmpty()) {
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		}
		return request;
	}

	private String withQuery(String url, List<NameValuePair> params) {
		if (params == null || params.isEmpty()) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, "UTF-8");
	}

	private HttpResponse execute(HttpRequestBase request) {
		Map<String, Object> headers = _attributes.getHeaders();
		if (headers != null) {
			for (Map.Entry<String, Object> header : headers.entrySet()) {
				request.addHeader(header.getKey(), String.valueOf(header.getValue()));
			}
		}
		CloseableHttpClient client = HttpClients.createSystem();
		try {
			HttpResponse response = client.execute(request);
			if (response.getEntity() != null) {
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
			}
			return response;
		} catch (IOException e) {
			return null;
		} finally {
			try {
				client.close();
			} catch (IOException e) {
			}
		}
	}
}
