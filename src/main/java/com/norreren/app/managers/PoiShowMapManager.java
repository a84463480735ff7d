/*
 * Feeds a list of POIs through an AsyncTask so each one is handed from the background thread to
 * the UI thread and placed on a Google Map as a marker. doInBackground only publishes each POI;
 * onProgressUpdate, running on the main thread, builds the LatLng and calls
 * Poi.getInstance().addMarkerPlaceToMap, keeping the returned map in mMap. The progress bar is
 * switched on in onPreExecute and off in onPostExecute.
 */
package com.norreren.app.managers;

import android.app.Activity;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.norreren.app.models.Poi;
import com.norreren.app.ui.MapPlacesFragment;
import com.norreren.app.utils.StringUtils;
import com.norreren.app.utils.Utilities;

import java.util.List;

/**
 * Adds a list of POIs to the map one at a time.
 */
public class PoiShowMapManager extends AsyncTask<List<Poi>, Poi, Void> {

    private Activity act;
    private GoogleMap mMap;
    private Location location;
    private LatLng latLngCurrent;
    private String requestedService;
    private int twentyFiveDist;
    private int oneHundredDist;

    public PoiShowMapManager(Activity act, String service, GoogleMap mMap, LatLng latLngCurrent, Location location) {
        this.mMap = mMap;
        this.requestedService = service;
        this.latLngCurrent = latLngCurrent;
        this.act = act;
        this.location = location;
        this.oneHundredDist = Utilities.getInstance().calculateZoomLevel(act, MapPlacesFragment.ONE_HUNDRED_MILES);
        // twentyFiveDist is the zoom level passed to the camera for the NearByToFeed service.
        this.twentyFiveDist = Utilities.getInstance().calculateZoomLevel(act, MapPlacesFragment.TWENTY_FIVE_MILES);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        act.setProgressBarIndeterminate(true);
    }

    @Override
    protected Void doInBackground(List<Poi>... pois) {
        // Only the first list argument is read; a null list publishes nothing and the task goes
        // straight to onPostExecute.
        List<Poi> listPois = pois[0];
        if (listPois != null) {

            for (Poi poi : listPois) {
                publishProgress(poi);
            }
        }

        return null;
    }


    @Override
    protected void onProgressUpdate(Poi... poi) {
        super.onProgressUpdate(poi);

        if (poi != null && poi.length > 0) {
            Poi poiCur = poi[0];
            LatLng latLng = new LatLng(poiCur.getLatitude(), poiCur.getLongitude());
            Location curlocation = new Location("poi");
            curlocation.setLatitude(poiCur.getLatitude());
            curlocation.setLongitude(poiCur.getLongitude());
            Log.e("latitude:-", "" + poiCur.getLatitude());
            Log.e("longitude:-", "" + poiCur.getLongitude());

            // Without a known location no marker is added, so every POI is skipped when the task
            // was built with a null location.
            if (location != null) {
                if (!StringUtils.equals(requestedService, "NearByToFeed")) {
                    mMap = Poi.getInstance().addMarkerPlaceToMap(mMap, poiCur, latLng, requestedService);

                } else if (StringUtils.equals(requestedService, "NearByToFeed")) {
                    // For NearByToFeed each marker is followed by an animation back to the user's
                    // LatLng at the 25-mile zoom, so the camera is re-aimed once per POI.
                    mMap = Poi.getInstance().addMarkerPlaceToMap(mMap, poiCur, latLng, requestedService);

                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLngCurrent, twentyFiveDist);
                    mMap.animateCamera(cameraUpdate);
                }

            }
        }
    }

    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        act.setProgressBarIndeterminateVisibility(false);
    }
}
