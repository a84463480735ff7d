/*
 * A discussion inside a chat category: its owner both as an id and as a User, a wallpaper image
 * id, and counters for users, messages and likes.
 */
package com.norreren.app.models;

import java.util.Date;

/**
 * A discussion of a chat category, with its owner, wallpaper and activity.
 */
public class Discussion extends BaseModel {

	private String name;
	private String imageId;
	/**
	 * The owner id is kept as text next to the full User object; nothing here keeps the two in
	 * agreement, so each setter must be called for both to match.
	 */
	private String userId;
	private User user;
	private Date lastUpdated;
	private int numberOfUsers;
	private int msgcount;
	private int likes;
	/**
	 * Like the counters, this reads false when never set, since it is a primitive.
	 */
	private boolean likedByCurrentUser;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Date getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public int getNumberOfUsers() {
		return numberOfUsers;
	}

	public void setNumberOfUsers(int numberOfUsers) {
		this.numberOfUsers = numberOfUsers;
	}

	public int getMsgcount() {
		return msgcount;
	}

	public void setMsgcount(int msgcount) {
		this.msgcount = msgcount;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public boolean isLikedByCurrentUser() {
		return likedByCurrentUser;
	}

	public void setLikedByCurrentUser(boolean likedByCurrentUser) {
		this.likedByCurrentUser = likedByCurrentUser;
	}
}
