/*
 * Fetches map places around a coordinate, filtered by distance, category, listing count and search
 * text, and passes the body as a JSON object to the fragment's GetResourcesdata on the UI thread.
 * The query values are fixed at construction, and the task runs once.
 */
package com.norreren.app.managers;

import android.app.Dialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.norreren.app.ui.MapPlacesFragment;
import com.norreren.app.utils.JsonParserMy;

import org.json.JSONException;
import org.json.JSONObject;

public class Mapmarkerparser extends AsyncTask<JSONObject, Void, JSONObject>{


JSONObject jsonObject;

String Url;
public Dialog dialog;
double latitude,longitude;

int Distanceget;

MapPlacesFragment activit;
String count,Categorytag,search_text;



public Mapmarkerparser(MapPlacesFragment mapPlacesFragment, double currentlatitude, double currentlongitude, int Distance, String category, String counts,
		String search_text) {


	activit=mapPlacesFragment;

	latitude=currentlatitude;

	longitude=currentlongitude;

	count=counts;

	Categorytag=category;

	Distanceget=Distance;
	
	this.search_text=search_text;




}



@Override
protected void onPreExecute() {
	super.onPreExecute();
}


@Override
protected JSONObject doInBackground(JSONObject... arg0) {
	// Only search_text is URI-encoded. Coordinates use Java's double text, so 59.5 and 10.75 give
	// lat=59.5&lon=10.75, and category and count go in unchanged.
	Url= "http://www.webservice.example/iosapp/android_webservices/get_all_new.php"+"?lat="+latitude+"&lon="+longitude+"&distance="+Distanceget+"&main_service="+Categorytag+"&listing="+count+"&search_text="+Uri.encode(search_text);

	Log.e("Url>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>.....", ""+Url);
	JsonParserMy jsonParser = new JsonParserMy();

	// Making a request to url and getting response
	String jsonStr = jsonParser.makeServiceCall(Url, ServiceHandler.GET);


	try {
		jsonObject = new JSONObject(jsonStr);
		Log.e("Json object response in mapmarkerparser class", ""+jsonObject.toString());


	} catch (JSONException e) {
		e.printStackTrace();
	}


	// After a JSONException the field is still null, because each task runs only once, so the
	// fragment receives null.
	return jsonObject;

}


@Override
protected void onPostExecute(JSONObject jsonobject) {
	super.onPostExecute(jsonobject);
	activit.GetResourcesdata(jsonobject);
}



}
