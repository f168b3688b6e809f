/*
 * Keeps one verification code in the default shared preferences under a single key and hands it
 * back only once, because reading it also removes it.
 */
package com.welneza.authui.verification

import android.content.Context
import android.preference.PreferenceManager

object VerificationUtils {

    fun saveVerficationCode(context: Context, code: String) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // commit() writes synchronously, so the code is stored before this method returns.
        preferences.edit()
                .putString("verification_key", code)
                .commit()
    }

    // Returns the stored code and clears it from the preferences
    fun getVerificationCode(context: Context): String {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Falls back to an empty string when no code has been saved.
        val code = preferences.getString("verification_key", "")
        preferences.edit().remove("verification_key").apply()
        return code
    }
}
