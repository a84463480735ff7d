/*
 * Stand-in for the GCM client library (com.google.android.gcm, not served): push registration
 * without the push service. register() makes a registration id on the device and hands it to the
 * app's own receiver as the REGISTRATION intent; nothing leaves the machine.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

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
		Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		registration.setPackage(context.getPackageName());
		registration.putExtra("registration_id", regId);
		context.sendBroadcast(registration);
	}

	public static void onDestroy(Context context) {
	}
}
