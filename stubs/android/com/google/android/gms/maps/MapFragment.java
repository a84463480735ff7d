/*
 * Stand-in for the Google Maps Android API (not served in the form this app calls it): a plain
 * map that keeps its markers, camera and listeners, and lays the markers out as views. It draws
 * no map tiles.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	public GoogleMap getMap() {
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new MapView(inflater.getContext(), null, map);
	}
}
