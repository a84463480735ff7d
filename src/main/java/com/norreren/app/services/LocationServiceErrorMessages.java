package com.norreren.app.services;

import android.content.Context;
import android.content.res.Resources;

import com.norreren.app.R;

public class LocationServiceErrorMessages {
	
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
        Resources mResources = context.getResources();

        switch (errorCode) {
            case 1:
                // Google Play services is missing
                return mResources.getString(R.string.connection_error_missing);
                
            case 2:
                // Google Play services is out of date
                return mResources.getString(R.string.connection_error_outdated);
                
            case 3:
                // Google Play services is disabled
                return mResources.getString(R.string.connection_error_disabled);
                
            case 4:
                return mResources.getString(R.string.connection_error_sign_in_required);
                
            case 5:
                return mResources.getString(R.string.connection_error_invalid_account);
                
            case 6:
                return mResources.getString(R.string.connection_error_needs_resolution);
                
            case 7:
                return mResources.getString(R.string.connection_error_network);
                
            case 8:
                return mResources.getString(R.string.connection_error_internal);
                
            case 9:
                return mResources.getString(R.string.connection_error_invalid);
                
            case 10:
                return mResources.getString(R.string.connection_error_misconfigured);
                
            case 11:
                return mResources.getString(R.string.connection_error_license_check_failed);

            // The Google Play services error code is unknown
            default:
                return mResources.getString(R.string.connection_error_unknown);
        }
    }

}
