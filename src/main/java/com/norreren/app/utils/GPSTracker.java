/*
 * Reads the last known fix of the GPS and the network providers once, in the constructor, and
 * keeps whichever one is newer by fix time. No updates are requested, so a tracker's values never
 * change after it is made. A fresh tracker is needed for a fresh position.
 */
package com.norreren.app.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/*
 * The device's position: the newest last-known fix of the GPS or the network provider, read when
 * the tracker is made. Latitude and longitude are 0 when the device has no fix.
 */
public class GPSTracker {

	private double latitude;
	private double longitude;

	public GPSTracker(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location location = null;
			// A provider that is absent, or that the app is not allowed to read, is skipped
			// instead of failing the whole read.
			try {
				location = locationManager.getLastKnownLocation(provider);
			} catch (SecurityException e) {
			} catch (IllegalArgumentException e) {
			}
			// Example: a GPS fix 10 minutes old and a network fix 1 minute old leave the network
			// fix as best.
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		if (best != null) {
			latitude = best.getLatitude();
			longitude = best.getLongitude();
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
