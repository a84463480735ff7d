/*
 * Lists three kinds: category, discussion and message.
 */
package com.norreren.app.models;

public enum LikeType {
    CATEGORY,
    DISCUSSION,
    MESSAGE

}
