/*
 * Puts the url-encoded profileURL into the upload url's query and posts the file at path as a
 * multipart part. It parses the answer's body as a JSON object; an unreachable server or a body
 * that is not JSON gives null.
 */
package com.norreren.app.utils;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Uploads a picture file to the web service and returns its JSON answer.
 */
public class JSONParser {

	public JSONObject Uploadprofile_image(String profileURL, String path) {
		String url = StringUtils.join("", Constants.API_PRODUCTION_URL, Constants.UPLOAD_PROFILE, "?profileURL=",
				Utilities.getInstance().urlEncode(String.valueOf(profileURL)));
		HttpResponse response = new HttpClientBuilder(Constants._POST, new HttpRequestAttributes())
				.makeMultiPartEntityRequest(url, path, Constants.IMAGE_COMPONENT, null);
		try {
			return response == null ? null : new JSONObject(JsonUtils.extractJsonAsString(response.getEntity()));
		} catch (JSONException e) {
			return null;
		}
	}
}
