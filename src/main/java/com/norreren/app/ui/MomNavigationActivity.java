/*
 * Shows a marked destination and the device's current position on a MapView, and on request hands
 * both points to an external maps intent. The MapView needs the activity's lifecycle forwarded to
 * it, which onCreate, onResume, onPause and onDestroy do. start and destination are fixed once in
 * onCreate and reused by onClick.
 */
package com.norreren.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norreren.app.R;
import com.norreren.app.utils.GPSTracker;

import java.util.Locale;

/**
 * Directions to a place: the place and the user's position on the map, and the route in the
 * device's maps app.
 */
public class MomNavigationActivity extends Activity implements View.OnClickListener {

	private MapView mapNavigation;
	private LatLng destination, start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mom_navigation);
		// Missing extras default to 0, so an intent without coordinates marks latitude 0,
		// longitude 0.
		destination = new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
		GPSTracker gpsTracker = new GPSTracker(this);
		// The starting point is read once here and never refreshed while the screen is open.
		start = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());

		mapNavigation = (MapView) findViewById(R.id.mapNavigation);
		mapNavigation.onCreate(savedInstanceState);
		// Initialises the maps library before BitmapDescriptorFactory builds the custom marker
		// icon below.
		MapsInitializer.initialize(this);
		GoogleMap map = mapNavigation.getMap();
		map.addMarker(new MarkerOptions().position(destination)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.internationalbreastfeedingsymbols)))
				.setTitle(getString(R.string.destination));
		map.addMarker(new MarkerOptions().position(start)).setTitle(getString(R.string.you_are_here));
		// Zoom 12 frames the destination, not the user's position.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(destination, 12));

		String type = getIntent().getStringExtra("type");
		((TextView) findViewById(R.id.tvNavigationType)).setText(type != null ? type : "");
		findViewById(R.id.tvNavigate).setOnClickListener(this);
		findViewById(R.id.imgBackNavigation).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvNavigate) {
			// Locale.US keeps a dot as the decimal separator. A start of 52.52, 13.405 gives
			// saddr=52.520000,13.405000, whereas a comma locale would print 52,520000 and blur the
			// comma between latitude and longitude.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US,
					"http://maps.google.com/maps?saddr=%f,%f&daddr=%f,%f", start.latitude, start.longitude,
					destination.latitude, destination.longitude))));
		} else {
			// Besides tvNavigate, only the back image reaches this branch, since those are the two
			// views given this listener.
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapNavigation.onResume();
	}

	@Override
	protected void onPause() {
		// The map is paused before the activity, and below it is destroyed before the activity,
		// the reverse of onResume.
		mapNavigation.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapNavigation.onDestroy();
		super.onDestroy();
	}
}
