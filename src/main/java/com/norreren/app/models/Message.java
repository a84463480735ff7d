/*
 * Carries one discussion message with its author as a User, its likes and the liked flag; for a
 * conversation's last message it also carries the other party's id, type and supporter mark as
 * text. getName builds the author label from the nested User.
 */
package com.norreren.app.models;

import java.util.Date;

/**
 * A message of a discussion, or the last message of a one-on-one conversation, with its author.
 */
public class Message extends BaseModel {

	private User user;
	private Long discussionId;
	/**
	 * The other party of a one-on-one conversation, kept as text, unlike discussionId, which is a
	 * Long.
	 */
	private String userId_other;
	private String isSupporter;
	private String usertype_other;
	private String message;
	private Date lastUpdated;
	private int likes;
	private boolean likedByCurrentUser;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Long getDiscussionId() {
		return discussionId;
	}

	public void setDiscussionId(Long discussionId) {
		this.discussionId = discussionId;
	}

	public String getUserId_other() {
		return userId_other;
	}

	public void setUserId_other(String userId_other) {
		this.userId_other = userId_other;
	}

	public String getIsSupporter() {
		return isSupporter;
	}

	public void setIsSupporter(String isSupporter) {
		this.isSupporter = isSupporter;
	}

	public String getUsertype_other() {
		return usertype_other;
	}

	public void setUsertype_other(String usertype_other) {
		this.usertype_other = usertype_other;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Date getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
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

	/**
	 * The author's full name, or null when the answer gave none.
	 */
	public String getName() {
		// No user, or a user with no first name, gives null even when a last name exists.
		if (user == null || user.getFirnstName() == null) {
			return null;
		}
		// A missing last name leaves the first name alone: first name Ann with no last name gives
		// Ann, while Ann and Lee give Ann Lee.
		return user.getLastName() == null ? user.getFirnstName() : user.getFirnstName() + " " + user.getLastName();
	}
}
