/*
 * Stand-in for the Google Maps Android API (not served in the form this app calls it): a plain
 * map that keeps its markers, camera and listeners, and lays the markers out as views. It draws
 * no map tiles.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
	private static final int MARKER_SIZE = 24;
	private final GoogleMap map;

	public MapView(Context context) {
		this(context, null, new GoogleMap());
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, new GoogleMap());
	}

	MapView(Context context, AttributeSet attrs, GoogleMap map) {
		super(context, attrs);
		this.map = map;
		map.view = this;
		setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
		layoutMarkers();
	}

	public GoogleMap getMap() {
		return map;
	}

	/**
	 * These lifecycle calls do nothing here, whereas the real MapView needs them forwarded before
	 * it shows a map.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onLowMemory() {
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		post(new Runnable() {
			@Override
			public void run() {
				layoutMarkers();
			}
		});
	}

	/** one view per marker, placed by its distance from the camera's target, and the info window */
	void layoutMarkers() {
		removeAllViews();
		// Markers are placed on a flat grid with one scale for both latitude and longitude, unlike
		// the real map's Mercator projection; at zoom 2 that is 256·4/360 ≈ 2.84 pixels per
		// degree.
		double pixelsPerDegree = 256 * Math.pow(2, map.camera.zoom) / 360;
		for (final Marker marker : map.markers) {
			ImageView markerView = new ImageView(getContext());
			if (marker.getIcon() != null) {
				markerView.setImageResource(marker.getIcon().getResourceId());
			} else {
				markerView.setBackgroundColor(Color.RED);
			}
			markerView.setContentDescription(marker.getTitle());
			LayoutParams params = new LayoutParams(MARKER_SIZE, MARKER_SIZE);
			params.leftMargin = (int) (getWidth() / 2
					+ (marker.getPosition().longitude - map.camera.target.longitude) * pixelsPerDegree);
			params.topMargin = (int) (getHeight() / 2
					- (marker.getPosition().latitude - map.camera.target.latitude) * pixelsPerDegree);
			markerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					map.clickMarker(marker);
				}
			});
			addView(markerView, params);
		}
		final Marker shown = map.infoWindowMarker;
		if (shown != null) {
			View window = null;
			if (map.infoWindowAdapter != null) {
				window = map.infoWindowAdapter.getInfoWindow(shown);
				if (window == null) {
					window = map.infoWindowAdapter.getInfoContents(shown);
				}
			}
			if (window == null) {
				TextView title = new TextView(getContext());
				title.setText(shown.getTitle());
				title.setBackgroundColor(Color.WHITE);
				title.setTextColor(Color.BLACK);
				window = title;
			}
			window.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					map.clickInfoWindow(shown);
				}
			});
			// The window sits at the top centre of the view, not above its marker as on the real
			// map.
			addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.CENTER_HORIZONTAL | Gravity.TOP));
		}
	}
}
