/*
 * Stand-in for the Google Maps Android API (not served in the form this app calls it): a plain
 * map that keeps its markers, camera and listeners, and lays the markers out as views. It draws
 * no map tiles.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	/** null keeps the camera's target */
	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
