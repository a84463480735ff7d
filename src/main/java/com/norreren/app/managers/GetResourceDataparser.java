/*
 * Loads one resource's details by id off the UI thread while a translucent progress dialog shows,
 * then hands the parsed JSON array to the activity's Getresourcedetails.
 */
package com.norreren.app.managers;

import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Window;

import com.norreren.app.R;
import com.norreren.app.ui.Resource_details1;
import com.norreren.app.utils.JsonParserMy;

import org.json.JSONArray;

public class GetResourceDataparser extends AsyncTask<JSONArray, Void, JSONArray> {
	JSONArray json_jarr;

	private Dialog dialog;

	String Id;

	Resource_details1 activity;

	public GetResourceDataparser(Resource_details1 requestUserDataActivity,
			String id_key) {
		Id = id_key;

		activity = requestUserDataActivity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is created here on the UI thread and must exist before onPostExecute
		// dismisses it.
		dialog = new Dialog(activity, android.R.style.Theme_Translucent);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_progress);
		dialog.setCancelable(true);

		dialog.show();

	}

	@Override
	protected JSONArray doInBackground(JSONArray... arg0) {

		// The id is appended without encoding.
		String Url = "http://www.webservice.example/iosapp/android_webservices/get_resource3.php?id=" + Id;

		JsonParserMy jsonParser = new JsonParserMy();
		String jsonstr = jsonParser.makeServiceCall(Url,
				ServiceHandler.GET);
		try {

			json_jarr = new JSONArray(jsonstr);
			Log.e("Json array response in getresourceclass", ""+ json_jarr.toString());

		} catch (Exception e) {
		}
		// If the response is not a JSON array, the field stays null and the activity receives
		// null.
		return json_jarr;
	}

	@Override
	protected void onPostExecute(JSONArray json) {
		super.onPostExecute(json);
		dialog.dismiss();
		activity.Getresourcedetails(json);

	}
}
