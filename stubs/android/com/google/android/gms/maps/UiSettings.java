/*
 * Stand-in for the Google Maps Android API (not served in the form this app calls it): a plain
 * map that keeps its markers, camera and listeners, and lays the markers out as views. It draws
 * no map tiles.
 */
package com.google.android.gms.maps;

public final class UiSettings {
	boolean zoomControlsEnabled;
	boolean myLocationButtonEnabled;
	boolean allGesturesEnabled = true;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setAllGesturesEnabled(boolean enabled) {
		allGesturesEnabled = enabled;
	}
}
