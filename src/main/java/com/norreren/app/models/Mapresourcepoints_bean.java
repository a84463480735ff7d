/*
 * One map point as the places web service lists it, with contact details, amenity flags,
 * ownership, distance and position. Every setter stores its argument unchanged, with no parsing or
 * check, so null or empty text reaches the screens as it came. The field names start with
 * capitals, and the accessors use them as they stand.
 */
package com.norreren.app.models;

/**
 * A place of the map, as the places web service lists it.
 */
public class Mapresourcepoints_bean {

	/**
	 * This is a text id, not BaseModel's Long, since this class has no base type.
	 */
	private String Id;
	private String Title;
	private String Subtitle;
	private String Location;
	private String Availability;
	private String Phone;
	private String Email;
	private String Website;
	/**
	 * The amenity flags from here through IscleanFeedPumpRoom are held as text, not booleans, so
	 * any test of them has to compare strings.
	 */
	private String IschangingTable;
	private String Issink;
	private String Isoutlet;
	private String IsqualityBreastSupport;
	private String IsbreastFriendly;
	/**
	 * Comfort sits among the flags but is its own text value.
	 */
	private String Comfort;
	private String Isother;
	private String MainService;
	/**
	 * Verified is text here as in ListModel, so the two can be copied field by field without
	 * conversion.
	 */
	private String Verified;
	private String IscleanFeedPumpRoom;
	private String ImageUrl;
	private String OwnerId;
	private String OwnerType;
	/**
	 * Two distance fields are kept, DistanceStr and Distance, both as text; nothing here derives
	 * one from the other, so each must be set on its own.
	 */
	private String DistanceStr;
	private String AddedAs;
	private String Distance;
	private String DateTime;
	/**
	 * The coordinates default to 0.0 when not set, which places an unfilled point at 0, 0.
	 */
	private double Latitude;
	private double Longitude;
	/**
	 * An int that defaults to 0; a rating outside 1 to 5 has no star picture in
	 * Review.getRatingDrawable.
	 */
	private int Rating;

	public String getId() {
		return Id;
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getSubtitle() {
		return Subtitle;
	}

	public void setSubtitle(String Subtitle) {
		this.Subtitle = Subtitle;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String Location) {
		this.Location = Location;
	}

	public String getAvailability() {
		return Availability;
	}

	public void setAvailability(String Availability) {
		this.Availability = Availability;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String Phone) {
		this.Phone = Phone;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String Email) {
		this.Email = Email;
	}

	public String getWebsite() {
		return Website;
	}

	public void setWebsite(String Website) {
		this.Website = Website;
	}

	public String getIschangingTable() {
		return IschangingTable;
	}

	public void setIschangingTable(String IschangingTable) {
		this.IschangingTable = IschangingTable;
	}

	public String getIssink() {
		return Issink;
	}

	public void setIssink(String Issink) {
		this.Issink = Issink;
	}

	public String getIsoutlet() {
		return Isoutlet;
	}

	public void setIsoutlet(String Isoutlet) {
		this.Isoutlet = Isoutlet;
	}

	public String getIsqualityBreastSupport() {
		return IsqualityBreastSupport;
	}

	public void setIsqualityBreastSupport(String IsqualityBreastSupport) {
		this.IsqualityBreastSupport = IsqualityBreastSupport;
	}

	public String getIsbreastFriendly() {
		return IsbreastFriendly;
	}

	public void setIsbreastFriendly(String IsbreastFriendly) {
		this.IsbreastFriendly = IsbreastFriendly;
	}

	public String getComfort() {
		return Comfort;
	}

	public void setComfort(String Comfort) {
		this.Comfort = Comfort;
	}

	public String getIsother() {
		return Isother;
	}

	public void setIsother(String Isother) {
		this.Isother = Isother;
	}

	public String getMainService() {
		return MainService;
	}

	public void setMainService(String MainService) {
		this.MainService = MainService;
	}

	public String getVerified() {
		return Verified;
	}

	public void setVerified(String Verified) {
		this.Verified = Verified;
	}

	public String getIscleanFeedPumpRoom() {
		return IscleanFeedPumpRoom;
	}

	public void setIscleanFeedPumpRoom(String IscleanFeedPumpRoom) {
		this.IscleanFeedPumpRoom = IscleanFeedPumpRoom;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String ImageUrl) {
		this.ImageUrl = ImageUrl;
	}

	public String getOwnerId() {
		return OwnerId;
	}

	public void setOwnerId(String OwnerId) {
		this.OwnerId = OwnerId;
	}

	public String getOwnerType() {
		return OwnerType;
	}

	public void setOwnerType(String OwnerType) {
		this.OwnerType = OwnerType;
	}

	public String getDistanceStr() {
		return DistanceStr;
	}

	public void setDistanceStr(String DistanceStr) {
		this.DistanceStr = DistanceStr;
	}

	public String getAddedAs() {
		return AddedAs;
	}

	public void setAddedAs(String AddedAs) {
		this.AddedAs = AddedAs;
	}

	public String getDistance() {
		return Distance;
	}

	public void setDistance(String Distance) {
		this.Distance = Distance;
	}

	public String getDateTime() {
		return DateTime;
	}

	public void setDateTime(String DateTime) {
		this.DateTime = DateTime;
	}

	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double Latitude) {
		this.Latitude = Latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double Longitude) {
		this.Longitude = Longitude;
	}

	public int getRating() {
		return Rating;
	}

	public void setRating(int Rating) {
		this.Rating = Rating;
	}
}
