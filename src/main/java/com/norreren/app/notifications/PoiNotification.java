/*
 * Holds event names for points of interest: loading all of them, their reviews and their ratings,
 * each in four variants.
 */
package com.norreren.app.notifications;

public class PoiNotification {
	
public static String poiGetAll = "poiGetAll";
public static String poiGetAllCompleted = "poiGetAllCompleted";
public static String poiGetAllBad = "poiGetAllBad";
/**
 * This value ends in Failed; the failure values of the other two groups end in Fail.
 */
public static String poiGetAllFail = "poiGetAllFailed";

public static String poiGetReviews = "poiGetReviews";
public static String poiGetReviewsCompleted = "poiGetReviewsCompleted";
public static String poiGetReviewsBad = "poiGetReviewsBad";
public static String poiGetReviewsFail = "poiGetReviewsFail";

/**
 * RAtings is spelled this way in the values too.
 */
public static String poiGetRAtings = "poiGetRAtings";
public static String poiGetRAtingsCompleted = "poiGetRAtingsCompleted";
public static String poiGetRAtingsBad = "poiGetRAtingsBad";
public static String poiGetRAtingsFail = "poiGetRAtingsFail";

}
