package com.norreren.app.models;

/** Enum of supported social networks types. */
public enum SocialType {
	/**
	 * Declaration order fixes ordinal() values, so reordering changes them.
	 */
	FACEBOOK, TWITTER, EMAIL
}
