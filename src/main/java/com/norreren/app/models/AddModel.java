/*
 * A mutable holder for one ad item: image URL, header, time, like counter, link, id and a like
 * state. Every setter stores its value unchanged, with no parsing or validation.
 */
package com.norreren.app.models;

public class AddModel {
    /**
     * isLike and IsLikeStr are independent: setting one never updates the other, so callers must
     * keep them in step if both are read.
     */
    boolean isLike;
    /**
     * Times and counters are kept as strings, so any numeric or time handling falls to callers.
     */
    String imageUrl,centerHeader,allowTime,likeCounter,addUrl,IsLikeStr,addId;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAllowTime() {
        return allowTime;
    }

    public void setAllowTime(String allowTime) {
        this.allowTime = allowTime;
    }

    public String getCenterHeader() {
        return centerHeader;
    }

    public void setCenterHeader(String centerHeader) {
        this.centerHeader = centerHeader;
    }

    public String getLikeCounter() {
        return likeCounter;
    }

    public void setLikeCounter(String likeCounter) {
        this.likeCounter = likeCounter;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public String getAddUrl() {
        return addUrl;
    }

    public void setAddUrl(String addUrl) {
        this.addUrl = addUrl;
    }

    public String getIsLikeStr() {
        return IsLikeStr;
    }

    public void setIsLikeStr(String isLikeStr) {
        IsLikeStr = isLikeStr;
    }

    public String getAddId() {
        return addId;
    }

    public void setAddId(String addId) {
        this.addId = addId;
    }
}
