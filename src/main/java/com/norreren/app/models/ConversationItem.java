/*
 * One message of a conversation, carrying the author's id, name, picture and role; the mine flag
 * lets a view tell the user's own lines from the other party's.
 */
package com.norreren.app.models;

/**
 * A message of a one-on-one conversation; mine when the logged-in user wrote it.
 */
public class ConversationItem extends BaseModel {

	/**
	 * The id of the conversation the message belongs to; it is a Long, so it stays null until set.
	 */
	private Long discussionId;
	private UserRole userType;
	private boolean mine;
	/**
	 * This field and its accessors override BaseModel's message, so getMessage and setMessage on
	 * this type never reach BaseModel's own field.
	 */
	private String message;
	private String profileUrl;
	private Long userId;
	private String fullName;
	private String latchMD;

	public Long getDiscussionId() {
		return discussionId;
	}

	public void setDiscussionId(Long discussionId) {
		this.discussionId = discussionId;
	}

	public UserRole getUserType() {
		return userType;
	}

	public void setUserType(UserRole userType) {
		this.userType = userType;
	}

	public boolean isMine() {
		return mine;
	}

	public void setMine(boolean mine) {
		this.mine = mine;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getProfileUrl() {
		return profileUrl;
	}

	public void setProfileUrl(String profileUrl) {
		this.profileUrl = profileUrl;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getFullName() {
		return fullName;
	}

	public String getLatchMD() {
		return latchMD;
	}
}
