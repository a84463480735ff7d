/*
 * Stand-in for the GCM client library (com.google.android.gcm, not served): push registration
 * without the push service. register() makes a registration id on the device and keeps it for
 * getRegistrationId(); nothing leaves the machine. Pushed messages reach the app's own receiver.
 */
package com.google.android.gcm;

import android.content.Context;

import java.util.UUID;

public final class GCMRegistrar {
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	/**
	 * Checks nothing here; the real GCMRegistrar throws when the device or manifest can't use GCM.
	 */
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		String regId = "stub-" + UUID.randomUUID();
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(PROPERTY_REG_ID, regId)
				.commit();
	}

	public static void onDestroy(Context context) {
	}
}
