/*
 * Holds one chat category as the categories list shows it; after a like, ChatCategories replaces
 * its like count and liked flag in place, so the adapter redraws it without reloading the list.
 */
package com.norreren.app.models;

import java.util.Date;
import java.util.List;

/**
 * A discussion category of the chat, with its likes and activity.
 */
public class Category extends BaseModel {

	private String name;
	private Date lastUpdated;
	private int numberOfUsers;
	private int likes;
	/**
	 * Whether the logged-in user has liked the category; it is set together with likes so the two
	 * stay in step.
	 */
	private boolean likedByCurrentUser;
	private List<User> userListThatLike;
	/**
	 * The message count, separate from numberOfUsers; both read 0 when never set.
	 */
	private int msgcount;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public List<User> getUserListThatLike() {
		return userListThatLike;
	}

	public void setUserListThatLike(List<User> userListThatLike) {
		this.userListThatLike = userListThatLike;
	}

	public int getMsgcount() {
		return msgcount;
	}

	public void setMsgcount(int msgcount) {
		this.msgcount = msgcount;
	}
}
