package com.norreren.app.models;

/**
 * ordinal() follows declaration order. Add new constants at the end if ordinals are ever stored.
 */
public enum LikeType {
    CATEGORY,
    DISCUSSION,
    MESSAGE

}
