/*
 * Holds the four event names for sending feedback; the failure name's value ends in Failed, not
 * Fail like its field.
 */
package com.norreren.app.notifications;

public class FeedbackNotification {
	
	public static String feedbackSend = "feedbackSend";
	public static String feedbackSendCompleted = "feedbackSendCompleted";
	public static String feedbackSendBad = "feedbackSendBad";
	public static String feedbackSendFail = "feedbackSendFailed";

}
