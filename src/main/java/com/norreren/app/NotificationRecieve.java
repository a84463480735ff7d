/*
 * Turns a broadcast that carries a message extra into a status-bar notification that opens
 * LandPageActivity when tapped.
 */
package com.norreren.app;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.norreren.app.ui.LandPageActivity;

/**
 * Shows a pushed message as a notification that opens the app.
 */
public class NotificationRecieve extends BroadcastReceiver {

	/**
	 * The id is fixed, so each new message replaces the notification still showing rather than
	 * adding a second one.
	 */
	private static final int NOTIFICATION_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		// A broadcast with no message extra shows nothing.
		if (message == null) {
			return;
		}
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, LandPageActivity.class),
				PendingIntent.FLAG_IMMUTABLE);
		// setAutoCancel removes the notification once the user taps it.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.logoicon).setContentTitle(context.getString(R.string.app_name))
				.setContentText(message).setTicker(message).setContentIntent(open).setAutoCancel(true);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID,
				builder.getNotification());
	}
}
