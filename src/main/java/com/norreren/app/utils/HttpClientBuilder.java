/*
 * call turns the method code and the url parameters of HttpRequestAttributes into a query string
 * or a url-encoded form body. execute then sends the request over HttpURLConnection with the
 * attributes' headers. It wraps the status and the whole body in an Apache BasicHttpResponse, so
 * callers read it as they would an HttpClient answer. makeMultiPartEntityRequest posts one file
 * through the same path. Any IOException becomes a null result, while error statuses still come
 * back as responses.
 */
package com.norreren.app.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/*
 * Performs the http request described by an HttpRequestAttributes with one of the method codes of
 * Constants (_GET, _POST, _PUT, _DELETE): the url parameters go in the query of a GET or DELETE and
 * in a form body otherwise. The answer's body is read whole. Returns null when the server cannot
 * be reached.
 */
public class HttpClientBuilder {

	/**
	 * The method code indexes this array, so it must be 0 to 3 in this order; any other value
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static final String[] METHODS = { "GET", "POST", "PUT", "DELETE" };

	private final Integer _method;
	private final HttpRequestAttributes _attributes;

	public HttpClientBuilder(Integer method, HttpRequestAttributes attributes) {
		this._method = method;
		this._attributes = attributes;
	}

	public HttpResponse call(String url) {
		// A null method is sent as GET.
		int method = _method == null ? Constants._GET : _method.intValue();
		List<NameValuePair> params = _attributes.getUrlParams();
		HttpEntity form = null;
		try {
			// With no parameters the url is sent exactly as given and no body is written.
			if (params != null && !params.isEmpty()) {
				if (method == Constants._POST || method == Constants._PUT) {
					form = new UrlEncodedFormEntity(params, "UTF-8");
				} else {
					// Uses & when the url already has a query: for example, list.php?a=1 with
					// parameter b=2 becomes list.php?a=1&b=2.
					url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, "UTF-8");
				}
			}
			return execute(METHODS[method], url, form);
		} catch (IOException e) {
			return null;
		}
	}

	/*
	 * posts the file at filePath as the multipart part partName
	 */
	public HttpResponse makeMultiPartEntityRequest(String url, String filePath, String partName, Object extra) {
		// The file goes as one binary part named partName. A file that cannot be read fails with
		// an IOException while the body is written, and that gives null.
		try {
			return execute("POST", url,
					MultipartEntityBuilder.create().addBinaryBody(partName, new File(filePath)).build());
		} catch (IOException e) {
			return null;
		}
	}

	private HttpResponse execute(String method, String url, HttpEntity body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(method);
		Map<String, Object> headers = _attributes.getHeaders();
		if (headers != null) {
			for (Map.Entry<String, Object> header : headers.entrySet()) {
				// Header values are sent in their string form, so a null value becomes the text
				// null.
				connection.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
			}
		}
		if (body != null) {
			// Output must be enabled before getOutputStream is called. The entity's own content
			// type is sent so the server can parse the body; for multipart it includes the
			// boundary.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", body.getContentType().getValue());
			OutputStream out = connection.getOutputStream();
			body.writeTo(out);
			out.close();
		}
		int status = connection.getResponseCode();
		// Bodies of statuses 400 and up are on the error stream, where getInputStream would throw
		// instead.
		InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		// The error stream can be null when there is no body; the entity is then empty rather than
		// missing.
		if (in != null) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				content.write(buffer, 0, n);
			}
			in.close();
		}
		// The protocol version is always HTTP/1.1. Only the status, reason phrase and body are
		// carried over, and the server's response headers are not.
		BasicHttpResponse response = new BasicHttpResponse(
				new BasicStatusLine(HttpVersion.HTTP_1_1, status, connection.getResponseMessage()));
		response.setEntity(new ByteArrayEntity(content.toByteArray()));
		return response;
	}
}
