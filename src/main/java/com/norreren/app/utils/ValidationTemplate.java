/*
 * Implementations return true when the named check passes for the value; Implementation is the one
 * shown.
 */
package com.norreren.app.utils;

import android.content.Context;

/*
 * A check that Extension runs: passed is the value, type names the check.
 */
public interface ValidationTemplate {

	boolean template(Context context, String passed, String type);
}
