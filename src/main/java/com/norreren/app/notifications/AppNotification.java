/*
 * Holds the name string for upload progress events; the constructor does nothing.
 */
package com.norreren.app.notifications;

/**
 * Notification names used by the application.
 */


public class AppNotification {
	
	public static String uploadProgressNotification = "uploadProgressNotification";

	public AppNotification() {
	}

}
