/*
 * A mutable holder for one appointment row: people and resource names, ids, dates, money amounts,
 * status strings, flags, a rating and a location. Every accessor reads or writes its field
 * directly, with no parsing, validation or derived values. Dates and amounts stay as strings, so
 * any comparison or arithmetic is left to callers.
 */
package com.norreren.app.models;

public class MyAppointmentModel {

    /**
     * Package-private, so same-package code can bypass the accessors. Each string defaults to null
     * until set.
     */
    String name, imgUrl, mainConcern, appointmentTime, ApppointmentDate, lastName, appointMentStatus,
            formString, dateOfBirth, srerviceAmount, servicePercent, feeAmount,
            myName, MyBabyName, compareDate, appId, isDisputeByMotherDate, resourceId, resourceFirstName,
            resourceOwnerType, resourceAddedAs, resourceOwnerId, userIdPublic, userTypePublic, disputeByResourceDate, releaseDate, isReviewedByMother, phone;
    /**
     * Each flag defaults to false. Nothing here computes isDateBefore from compareDate or any
     * other date field, so a caller must set it.
     */
    boolean isDateBefore, show, sent;
    /**
     * Defaults to 0 when never set, which reads the same as a real rating of 0.
     */
    int rating;
    /**
     * Both coordinates default to 0.0, so an unset location cannot be told apart from a real point
     * at 0,0.
     */
    double lat, longi;

    public double getLongi() {
        return longi;
    }

    public void setLongi(double longi) {
        this.longi = longi;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMainConcern() {
        return mainConcern;
    }

    public void setMainConcern(String mainConcern) {
        this.mainConcern = mainConcern;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    /**
     * The accessor names keep the triple "p" spelling, and the setter assigns the capitalised
     * field, so callers must use these exact names.
     */
    public String getApppointmentDate() {
        return ApppointmentDate;
    }

    public void setApppointmentDate(String apppointmentDate) {
        ApppointmentDate = apppointmentDate;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAppointMentStatus() {
        return appointMentStatus;
    }

    public void setAppointMentStatus(String appointMentStatus) {
        this.appointMentStatus = appointMentStatus;
    }

    public String getFormString() {
        return formString;
    }

    public void setFormString(String formString) {
        this.formString = formString;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    /**
     * Held as a string, as are servicePercent and feeAmount, so no number format or rounding is
     * enforced here.
     */
    public String getSrerviceAmount() {
        return srerviceAmount;
    }

    public void setSrerviceAmount(String srerviceAmount) {
        this.srerviceAmount = srerviceAmount;
    }

    public String getServicePercent() {
        return servicePercent;
    }

    public void setServicePercent(String servicePercent) {
        this.servicePercent = servicePercent;
    }

    public String getFeeAmount() {
        return feeAmount;
    }

    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    public String getMyName() {
        return myName;
    }

    public void setMyName(String myName) {
        this.myName = myName;
    }

    public String getMyBabyName() {
        return MyBabyName;
    }

    public void setMyBabyName(String myBabyName) {
        MyBabyName = myBabyName;
    }

    public String getCompareDate() {
        return compareDate;
    }

    public void setCompareDate(String compareDate) {
        this.compareDate = compareDate;
    }

    public boolean isDateBefore() {
        return isDateBefore;
    }

    public void setDateBefore(boolean dateBefore) {
        isDateBefore = dateBefore;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    /**
     * Holds a string, not a boolean, despite the "is" prefix. Callers must interpret its contents
     * themselves.
     */
    public String getIsDisputeByMotherDate() {
        return isDisputeByMotherDate;
    }

    public void setIsDisputeByMotherDate(String isDisputeByMotherDate) {
        this.isDisputeByMotherDate = isDisputeByMotherDate;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    /**
     * Also a string despite its name, stored exactly as given.
     */
    public String getIsReviewedByMother() {
        return isReviewedByMother;
    }

    public void setIsReviewedByMother(String isReviewedByMother) {
        this.isReviewedByMother = isReviewedByMother;
    }

    public String getDisputeByResourceDate() {
        return disputeByResourceDate;
    }

    public void setDisputeByResourceDate(String disputeByResourceDate) {
        this.disputeByResourceDate = disputeByResourceDate;
    }


    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceFirstName() {
        return resourceFirstName;
    }

    public void setResourceFirstName(String resourceFirstName) {
        this.resourceFirstName = resourceFirstName;
    }

    public String getResourceOwnerType() {
        return resourceOwnerType;
    }

    public void setResourceOwnerType(String resourceOwnerType) {
        this.resourceOwnerType = resourceOwnerType;
    }

    public String getResourceAddedAs() {
        return resourceAddedAs;
    }

    public void setResourceAddedAs(String resourceAddedAs) {
        this.resourceAddedAs = resourceAddedAs;
    }

    public String getResourceOwnerId() {
        return resourceOwnerId;
    }

    public void setResourceOwnerId(String resourceOwnerId) {
        this.resourceOwnerId = resourceOwnerId;
    }

    /**
     * Any int is accepted; no range is enforced.
     */
    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    /**
     * This id and the type below are independent strings with no link checked between them.
     */
    public String getUserIdPublic() {
        return userIdPublic;
    }

    public void setUserIdPublic(String userIdPublic) {
        this.userIdPublic = userIdPublic;
    }

    public String getUserTypePublic() {
        return userTypePublic;
    }

    public void setUserTypePublic(String userTypePublic) {
        this.userTypePublic = userTypePublic;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
