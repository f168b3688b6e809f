/*
 * Stores and reads login values in SharedPreferences. The auth token goes into whichever
 * preferences the caller passes, while the user email always lives in the app's default
 * preferences.
 */
package com.welneza.android.core.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Data {

    public static void setAuthToken(SharedPreferences sharedPref, String newAuthToken) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("authToken", newAuthToken);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this call already sees the new token.
        editor.apply();
    }

    public static void setUserEmail(Context context, String newValue){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("auth_email", newValue);
        editor.apply();
    }

    public static String getUserEmail(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns an empty string when no email has been saved yet.
        return sharedPref.getString("auth_email", "");
    }
}
