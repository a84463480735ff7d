/*
 * Maps a Google Play services ConnectionResult error code to a user-facing message from the app's
 * string resources. It is a static helper whose private constructor keeps it from being
 * instantiated elsewhere. Callers pass a Context so the method can reach the resources.
 */
package com.norreren.app.services;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.ConnectionResult;

import com.norreren.app.R;

public class LocationServiceErrorMessages {
	
	 /**
	  * Private, so the class is used only through its static method.
	  */
	 private LocationServiceErrorMessages() {
	    }
	 
	 /**
     * Returns the error string for a particular error code.
     *
     * @param context context used to look up the string resources
     * @param errorCode
     * @return the String associated with the error code.
     */
    static public String getErrorString(Context context, int errorCode) {
        // Get a handle to resources, to allow the method to retrieve error strings.
        Resources resources = context.getResources();

        // Each listed code returns its own string; for example, NETWORK_ERROR returns
        // connection_error_network. context must be non-null, because getResources is called on it
        // before the switch.
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING:
                // Google Play services is missing
                return resources.getString(R.string.connection_error_missing);
                
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                // Google Play services is out of date
                return resources.getString(R.string.connection_error_outdated);
                
            case ConnectionResult.SERVICE_DISABLED:
                // Google Play services is disabled
                return resources.getString(R.string.connection_error_disabled);
                
            case ConnectionResult.SIGN_IN_REQUIRED:
                return resources.getString(R.string.connection_error_sign_in_required);
                
            case ConnectionResult.INVALID_ACCOUNT:
                return resources.getString(R.string.connection_error_invalid_account);
                
            case ConnectionResult.RESOLUTION_REQUIRED:
                return resources.getString(R.string.connection_error_needs_resolution);
                
            case ConnectionResult.NETWORK_ERROR:
                return resources.getString(R.string.connection_error_network);
                
            case ConnectionResult.INTERNAL_ERROR:
                return resources.getString(R.string.connection_error_internal);
                
            case ConnectionResult.SERVICE_INVALID:
                return resources.getString(R.string.connection_error_invalid);
                
            case ConnectionResult.DEVELOPER_ERROR:
                return resources.getString(R.string.connection_error_misconfigured);
                
            case ConnectionResult.LICENSE_CHECK_FAILED:
                return resources.getString(R.string.connection_error_license_check_failed);

            // The Google Play services error code is unknown
            default:
                // Any code not listed above, including ConnectionResult.SUCCESS, falls through to
                // the generic unknown-error message.
                return resources.getString(R.string.connection_error_unknown);
        }
    }

}
