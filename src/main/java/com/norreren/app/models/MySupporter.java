/*
 * One supporter of the logged-in user: the person as a User, plus a separate id and type, and a
 * list of titles for a professional.
 */
package com.norreren.app.models;

import java.util.List;

/**
 * A supporter of the logged-in user, with the titles of a professional.
 */
public class MySupporter extends BaseModel {

	private List<String> titles;
	private User user;
	private Long userid;
	/**
	 * The type is text here, unlike ConversationItem's UserRole.
	 */
	private String usertype;

	public List<String> getTitles() {
		return titles;
	}

	public void setTitles(List<String> titles) {
		this.titles = titles;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Long getUserid() {
		return userid;
	}

	public void setUserid(Long userid) {
		this.userid = userid;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}
}
