/*
 * A plain holder of one review's fields, every one kept as text, including the rating and the
 * date; nothing here parses or checks them, so screens get whatever was stored, null included.
 */
package com.norreren.app.models;

/**
 * A review of a place as the place screens list it.
 */
public class CommentItem_bean {

	/**
	 * This is a text id, not BaseModel's Long, since this class has no base type.
	 */
	private String Id;
	private String Entry_id;
	private String Entry_type;
	private String Comment;
	/**
	 * The rating is text, unlike Review's Integer rating, so any number work must parse it first.
	 */
	private String Rating;
	private String Username;
	private String LastUpdated;

	public String getId() {
		return Id;
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getEntry_id() {
		return Entry_id;
	}

	public void setEntry_id(String Entry_id) {
		this.Entry_id = Entry_id;
	}

	public String getEntry_type() {
		return Entry_type;
	}

	public void setEntry_type(String Entry_type) {
		this.Entry_type = Entry_type;
	}

	public String getComment() {
		return Comment;
	}

	public void setComment(String Comment) {
		this.Comment = Comment;
	}

	public String getRating() {
		return Rating;
	}

	public void setRating(String Rating) {
		this.Rating = Rating;
	}

	public String getUsername() {
		return Username;
	}

	public void setUsername(String Username) {
		this.Username = Username;
	}

	public String getLastUpdated() {
		return LastUpdated;
	}

	public void setLastUpdated(String LastUpdated) {
		this.LastUpdated = LastUpdated;
	}
}
