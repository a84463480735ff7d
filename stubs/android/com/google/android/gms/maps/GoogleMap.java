/*
 * Stand-in for the Google Maps Android API (not served in the form this app calls it): a plain
 * map that keeps its markers, camera and listeners, and lays the markers out as views. It draws
 * no map tiles.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap implements Marker.Owner {
	public static final int MAP_TYPE_NORMAL = 1;
	/** how long the map takes to load before it first tells its camera, in milliseconds */
	private static final long LOAD_TIME = 300;

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	final List<Marker> markers = new ArrayList<Marker>();
	Marker infoWindowMarker;
	InfoWindowAdapter infoWindowAdapter;
	CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
	private final UiSettings uiSettings = new UiSettings();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnCameraChangeListener cameraChangeListener;
	private OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	/** the view that shows this map, if any */
	MapView view;

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		changed(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
		infoWindowMarker = null;
		changed(null);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMapType(int type) {
		// The type is only stored and nothing here reads it; the real map redraws its tiles in
		// that style.
		mapType = type;
	}

	public void moveCamera(CameraUpdate update) {
		camera = new CameraPosition(update.target != null ? update.target : camera.target, update.zoom);
		changed(null);
		cameraMoved(0);
	}

	public void animateCamera(CameraUpdate update) {
		// Jumps straight to the new position here, whereas the real map animates the move over
		// time.
		moveCamera(update);
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	/** The listener hears of the camera once the map has loaded, and after every move. */
	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
		cameraMoved(LOAD_TIME);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	private void cameraMoved(long delay) {
		final OnCameraChangeListener listener = cameraChangeListener;
		final CameraPosition position = camera;
		if (listener != null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					listener.onCameraChange(position);
				}
			}, delay);
		}
	}

	/** a tap on a marker's view: the listener first, else the marker's info window */
	void clickMarker(Marker marker) {
		// Only the info window opens here; the real map's default also centres the camera on the
		// marker.
		if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
			marker.showInfoWindow();
		}
	}

	void clickInfoWindow(Marker marker) {
		if (infoWindowClickListener != null) {
			infoWindowClickListener.onInfoWindowClick(marker);
		}
	}

	@Override
	public void changed(Marker marker) {
		if (view != null) {
			view.layoutMarkers();
		}
	}

	@Override
	public void removed(Marker marker) {
		markers.remove(marker);
		if (infoWindowMarker == marker) {
			infoWindowMarker = null;
		}
		changed(marker);
	}

	@Override
	public void showInfoWindow(Marker marker) {
		infoWindowMarker = marker;
		changed(marker);
	}
}
