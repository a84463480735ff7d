/*
 * Base for the chat models: it gives each one an id, a message and a status code alongside its own
 * fields, and makes them Serializable.
 */
package com.norreren.app.models;

import java.io.Serializable;

/**
 * Id, message and status code shared by the models.
 */
public class BaseModel implements IBaseModel, Serializable {

	private Long id;
	private String message;
	/**
	 * This is a plain int, so it reads 0 when never set.
	 */
	private int code;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
