package com.norreren.app.models;

/** Enum of supported user roles. */
public enum UserRole {
	/**
	 * The constants differ in letter case, so name() and valueOf() use them exactly as written.
	 */
	user, PROFESSIONAL;
}
