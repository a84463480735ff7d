/*
 * Every call opens the private preferences file named by PREF_NAME and reads or writes one key.
 * Writes use commit, so the value is stored before the call returns. Reads return the given
 * default when the key is absent.
 */
package com.norreren.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * Reads and writes single values in the app's default preferences file.
 */
public class PreferenceConnector {

	/**
	 * Values stored under one file name cannot be read back under another, so changing this leaves
	 * the earlier values out of reach.
	 */
	public static final String PREF_NAME = "norreRenPreferences";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static void writeString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static String readString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void writeBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static boolean readBoolean(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}
}
