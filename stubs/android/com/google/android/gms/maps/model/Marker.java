/*
 * Stand-in for the Google Maps Android API (not served in the form this app calls it): a plain
 * map that keeps its markers, camera and listeners, and lays the markers out as views. It draws
 * no map tiles.
 */
package com.google.android.gms.maps.model;

public final class Marker {
	/** Told when the marker changes, is removed or asks for its info window. */
	public interface Owner {
		void changed(Marker marker);

		void removed(Marker marker);

		void showInfoWindow(Marker marker);
	}

	private final Owner owner;
	private final LatLng position;
	private BitmapDescriptor icon;
	private String title;
	private String snippet;

	public Marker(Owner owner, MarkerOptions options) {
		this.owner = owner;
		this.position = options.getPosition();
		this.icon = options.getIcon();
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		owner.changed(this);
	}

	public void setSnippet(String snippet) {
		// Unlike setTitle, this tells the owner nothing, and there is no getSnippet, which the
		// real marker has.
		this.snippet = snippet;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		owner.changed(this);
	}

	public void showInfoWindow() {
		owner.showInfoWindow(this);
	}

	public void remove() {
		owner.removed(this);
	}
}
