/*
 * One entry of the places list, for a place or a professional: title, owner, service, schedule,
 * fee, contact, position and rating. Unlike the chat models it does not extend BaseModel, so its
 * id is text and it carries no message or code.
 */
package com.norreren.app.models;

/**
 * A place or professional of the places list.
 */
public class ListModel {

	private String title;
	private String ownerId;
	private String ownerType;
	private String firstName;
	private String addedAs;
	/**
	 * The distance is already text for display; nothing here computes it from the coordinates,
	 * which are kept as separate doubles.
	 */
	private String distance;
	/**
	 * The start and end are each split into a date and a time, all four as unparsed text, so
	 * comparing or sorting them needs parsing first.
	 */
	private String startDate;
	private String startTime;
	private String endDate;
	private String endTime;
	private String location;
	private String mainService;
	private String dateTime;
	private String id;
	private String imageUrl;
	/**
	 * The fee is text, not a number, so any sum or formatting must parse it first.
	 */
	private String feeAmount;
	private String phone;
	private String nextAvailableTime;
	/**
	 * Verified is text, not a boolean; its values are whatever the code that fills the model puts
	 * there.
	 */
	private String verified;
	/**
	 * The coordinates default to 0.0 when never set, so an unfilled entry sits at 0, 0 rather than
	 * being absent.
	 */
	private double latitude;
	private double longitude;
	/**
	 * A plain int that defaults to 0 when unset; Review.getRatingDrawable returns null for 0,
	 * since it accepts only 1 to 5.
	 */
	private int rating;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getOwnerType() {
		return ownerType;
	}

	public void setOwnerType(String ownerType) {
		this.ownerType = ownerType;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getAddedAs() {
		return addedAs;
	}

	public void setAddedAs(String addedAs) {
		this.addedAs = addedAs;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getMainService() {
		return mainService;
	}

	public void setMainService(String mainService) {
		this.mainService = mainService;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getFeeAmount() {
		return feeAmount;
	}

	public void setFeeAmount(String feeAmount) {
		this.feeAmount = feeAmount;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNextAvailableTime() {
		return nextAvailableTime;
	}

	public void setNextAvailableTime(String nextAvailableTime) {
		this.nextAvailableTime = nextAvailableTime;
	}

	public String getVerified() {
		return verified;
	}

	public void setVerified(String verified) {
		this.verified = verified;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}
}
