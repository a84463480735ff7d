/*
 * Stores and reads string values by key in one private preferences file that the whole app shares.
 */
package com.norreren.app;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * Keeps small text values in the app's shared preferences.
 */
public class SharedPrefrnceDemoApp {

	private static final String PREF_NAME = "norreRenSharedData";

	public static void setDataInSharedPrefrence(Context context, String key, String value) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously on the calling thread before it returns.
		pref.edit().putString(key, value).commit();
	}

	public static String getSharedPrefData(Context context, String key) {
		// A key that was never stored reads back as an empty string, not null.
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, "");
	}
}
