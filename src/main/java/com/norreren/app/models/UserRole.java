package com.norreren.app.models;

/** Enum of supported user roles. */
public enum UserRole {
	user, PROFESSIONAL;
}
