/*
 * Holds the details of one map place (contact data, position, amenity flags, rating and cost) and
 * puts places on a Google map as markers. addMarkerPlaceToMap asks getMarkerIcon for an icon and
 * adds a marker only when one is found. It copies the place's title and subtitle onto the marker
 * and records the marker-to-place pair in the static markersWithInfo map. getSelectedMarkerId
 * later uses that map to turn a marker back into its place. The map is shared by every Poi,
 * including the lazily made one from getInstance, so a lookup works through any instance; nothing
 * here removes entries.
 */
package com.norreren.app.models;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norreren.app.R;
import com.norreren.app.utils.StringUtils;

import java.util.HashMap;

/**
 * Map point of interest. Also keeps a registry that maps each placed map marker back to its Poi.
 */
public class Poi extends BaseModel {

	private String title;
	private String subtitle;
	private double longitude;
	private double latitude;
	private String mainService;
	private String healthServices;
	private int rating;
	private String location;
	private String email;
	private String website;
	private String availability;
	private String phone;

	private boolean verified;
	private boolean breastFriendly;
	private boolean cleanFeedPumpRoom;
	private boolean changingTable;
	private boolean sink;
	private boolean outlet;
	private boolean qualityBreastSupport;
	private boolean other;
	private int cost;
	private boolean comfort;

	private boolean approved;

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static Poi _instance;

	/**
	 * Static and shared by all instances, keyed by the Marker objects returned from
	 * GoogleMap.addMarker; a plain HashMap, so concurrent writers need outside locking.
	 */
	public static HashMap<Marker, Poi> markersWithInfo = new HashMap<Marker, Poi>();

	/** Get the singleton instance of this class. */
	public static synchronized Poi getInstance() {
		// The synchronized method keeps two threads from each creating an instance, but the public
		// constructors still let other code make separate Poi objects.
		if (_instance == null)
			_instance = new Poi();
		return _instance;
	}

	public Poi() {

	}

	/**
	 * Leaves every amenity flag false, rating and cost at 0 and healthServices null until their
	 * setters are called.
	 */
	public Poi(String title, String subtitle, double longitude, double latitude, String mainService, String location,
			String email, String website, String availability, String phone) {
		this.title = title;
		this.subtitle = subtitle;
		this.longitude = longitude;
		this.latitude = latitude;
		this.mainService = mainService;
		this.location = location;
		this.email = email;
		this.website = website;
		this.availability = availability;
		this.phone = phone;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getMainService() {
		return mainService;
	}

	public void setMainService(String mainService) {
		this.mainService = mainService;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getAvailability() {
		return availability;
	}

	public void setAvailability(String availability) {
		this.availability = availability;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public boolean isBreastFriendly() {
		return breastFriendly;
	}

	public void setBreastFriendly(boolean breastFriendly) {
		this.breastFriendly = breastFriendly;
	}

	public boolean isCleanFeedPumpRoom() {
		return cleanFeedPumpRoom;
	}

	public void setCleanFeedPumpRoom(boolean cleanFeedPumpRoom) {
		this.cleanFeedPumpRoom = cleanFeedPumpRoom;
	}

	public boolean isChangingTable() {
		return changingTable;
	}

	public void setChangingTable(boolean changingTable) {
		this.changingTable = changingTable;
	}

	public boolean isSink() {
		return sink;
	}

	public void setSink(boolean sink) {
		this.sink = sink;
	}

	public boolean isOutlet() {
		return outlet;
	}

	public void setOutlet(boolean outlet) {
		this.outlet = outlet;
	}

	public boolean isQualityBreastSupport() {
		return qualityBreastSupport;
	}

	public void setQualityBreastSupport(boolean qualityBreastSupport) {
		this.qualityBreastSupport = qualityBreastSupport;
	}

	public boolean isOther() {
		return other;
	}

	public void setOther(boolean other) {
		this.other = other;
	}

	public String getHealthServices() {
		return healthServices;
	}

	public void setHealthServices(String healthServices) {
		this.healthServices = healthServices;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	public int getCost() {
		return cost;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	public boolean isComfort() {
		return comfort;
	}

	public void setComfort(boolean comfort) {
		this.comfort = comfort;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public boolean isApproved() {
		return approved;
	}

	public void setApproved(boolean approved) {
		this.approved = approved;
	}

	/**
	 * The marker icon for the requested service or the place's main service; null when neither
	 * matches.
	 */
	public BitmapDescriptor getMarkerIcon(String requestedService) {
		// Stays null when neither string matches any branch below, which tells addMarkerPlaceToMap
		// to skip the place.
		BitmapDescriptor markerIcon = null;

		// The branches are tested in a fixed order, and in each one either the requested service
		// or the main service can match. For example, requested "Pumps" with main service
		// "Doctors" yields the doctors icon, because the Doctors branch comes first.
		if (StringUtils.equals(requestedService, "Doctors")
				|| StringUtils.equals(mainService, "Doctors")) {
			markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.doctors_icon);

		} else if (StringUtils.equals(requestedService, "Consultants")
				|| StringUtils.equals(mainService, "Consultants")) {
			markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.consultants_icon);

		} else if (StringUtils.equals(requestedService, "Hospital")
				|| StringUtils.equals(mainService, "Hospital")) {
			markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.hospital_icon);

		} else if (StringUtils.equals(requestedService, "Milk_banks")
				|| StringUtils.equals(mainService, "Milk_banks")) {
			markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.milk_banks_icon2);

		} else if (StringUtils.equals(requestedService, "Public_places")
				|| StringUtils.equals(mainService, "Public_places")) {
			markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.public_places_icon);

		} else if (StringUtils.equals(requestedService, "Pumps")
				|| StringUtils.equals(mainService, "Pumps")) {
			markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.pumps_icon);

		} else if (StringUtils.equals(requestedService, "Shop")
				|| StringUtils.equals(mainService, "Shop")) {
			markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.shopping_icon);

		} else if (StringUtils.equals(requestedService, "Support_groups")
				|| StringUtils.equals(mainService, "Support_groups")) {
			markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.support_groups_icon);
		}

		return markerIcon;
	}
	
	/**
	 * Ignores this instance's own fields and only consults the shared registry, returning null for
	 * a marker that was not added through addMarkerPlaceToMap.
	 */
	public Poi getSelectedMarkerId(Marker marker)
	{
		if(markersWithInfo.containsKey(marker))
			return markersWithInfo.get(marker);
		else
			return null;
	}
	
	/**
	 * A second put for the same marker replaces the earlier place.
	 */
	private void addMarkersInfo(Marker marker, Poi poi) {
		markersWithInfo.put(marker, poi);
	}

	/**
	 * The marker is placed at latLng, not at the poi's stored latitude and longitude, and the same
	 * map object is returned whether or not a marker was added.
	 */
	public GoogleMap addMarkerPlaceToMap(GoogleMap mMap, Poi poi,  LatLng latLng, String requestedService) {
		// The icon is built once here for the null check and again when it is set on the marker.
		if (poi.getMarkerIcon(requestedService) != null) {
			Marker marker = mMap.addMarker(new MarkerOptions().position(latLng));

			marker.setTitle(poi.getTitle());
			marker.setSnippet(poi.getSubtitle());
			marker.setIcon(poi.getMarkerIcon(requestedService));
			
			// Registering after the marker exists lets a later getSelectedMarkerId call map that
			// marker back to this place.
			addMarkersInfo(marker, poi);
		}
		return mMap;

	}
}
