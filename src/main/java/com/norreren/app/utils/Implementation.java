/*
 * Chooses the check by its type string: internet is true on any connected network, and email
 * defers to PoiApiManager.isEmailValid. Any other type, null included, gives false.
 */
package com.norreren.app.utils;

import android.content.Context;

import com.norreren.app.managers.PoiApiManager;

/*
 * The checks behind Extension: "internet" tells whether the device is online, "email" whether
 * passed is an email address.
 */
public class Implementation implements ValidationTemplate {

	@Override
	public boolean template(Context context, String passed, String type) {
		if (StringUtils.equals(type, "internet")) {
			return Utilities.getInstance().isConnected(context) || Utilities.getInstance().isOn3G(context);
		} else if (StringUtils.equals(type, "email")) {
			return PoiApiManager.isEmailValid(passed);
		}
		return false;
	}
}
