package com.norreren.app.models;

/** Enum of supported social networks types. */
public enum SocialType {
	FACEBOOK, TWITTER, EMAIL
}
