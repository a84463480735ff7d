/*
 * Keeps the signed-in user's state in a private SharedPreferences file and sends the user to the
 * right screen for that state. createLoginSession sets the logged-in flag with id, username and
 * type; isLoggedIn reads that flag, which checkLogin uses to open either the login or profile
 * screen, and logoutUser wipes the file before returning to the landing screen. One editor, made
 * in the constructor, serves every write, and each write is saved with commit.
 */
package com.norreren.app.managers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norreren.app.ui.LandPageActivity;
import com.norreren.app.ui.LoginActivity;
import com.norreren.app.ui.ProfileActivity;

import java.util.HashMap;

public class SessionManager {

    private static final String PREF_NAME = "norreRenPref";
    private static final String IS_LOGGEDIN = "IsLoggedIn";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_USER_FIRSTNAME = "firstName";
    public static final String KEY_USER_LASTNAME = "lastName";
    public static final String KEY_NAME = "name";
    public static final String KEY_USER_TYPE = "userType";
    public static final String KEY_USER_USERNAME = "username";
    public static final String KEY_USER_PROFILE_URL = "profileURL";
    public static final String KEY_USER_DATEOFBIR = "dateOfBirth";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_FIRST_TIME = "firstTime";

    private SharedPreferences _pref;
    private Context _context;
    private SharedPreferences.Editor _editor;

    public SessionManager(Context _context) {
        this._context = _context;
        this._pref = _context.getSharedPreferences(PREF_NAME,
                                                  Context.MODE_PRIVATE);
        this._editor = this._pref.edit();
    }

    public void createLoginSession(Long userId, String name, String userType) {

        this._editor.putBoolean(IS_LOGGEDIN, true);
        // The id is stored as text; a null userId becomes the string "null", not a missing entry.
        this._editor.putString(KEY_USER_ID, String.valueOf(userId));
        // The name argument lands under the username key, which getUserDetails returns as
        // KEY_USER_USERNAME.
        this._editor.putString(KEY_USER_USERNAME, name);
        this._editor.putString(KEY_USER_TYPE, userType);
        this._editor.commit();
    }


    /**
     * Returns a new map with four keys; any value not yet saved is null, for example the profile
     * URL until addToUserDetails stores it.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        user.put(KEY_USER_ID, this._pref.getString(KEY_USER_ID, null));
        user.put(KEY_USER_TYPE, this._pref.getString(KEY_USER_TYPE, null));
        user.put(KEY_USER_USERNAME, this._pref.getString(KEY_USER_USERNAME, null));
        user.put(KEY_USER_PROFILE_URL, this._pref.getString(KEY_USER_PROFILE_URL, null));

        return user;
    }

    public void addToUserDetails(String key, String value) {
        HashMap<String, String> user = getUserDetails();
        if (user != null) {
            this._editor.putString(key, value);
            this._editor.commit();
            // This map is local and dropped on return, so the new value is seen only by later
            // reads of the preferences.
            user.put(key, value);
        }
    }


    public void logoutUser() {
        // clear removes every key in the file, including the logged-in flag, so isLoggedIn is
        // false afterwards.
        this._editor.clear();
        this._editor.commit();

        Intent i = new Intent(this._context, LandPageActivity.class);

        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK lets the context start an activity even when it is not itself an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this._context.startActivity(i);
    }


    public void checkLogin() {
        if (!this.isLoggedIn()) {
            Intent i = new Intent(this._context, LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this._context.startActivity(i);
        } else {
            Intent i = new Intent(this._context, ProfileActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this._context.startActivity(i);
        }
    }


    public boolean isLoggedIn() {
        return this._pref.getBoolean(IS_LOGGEDIN, false);
    }
}
