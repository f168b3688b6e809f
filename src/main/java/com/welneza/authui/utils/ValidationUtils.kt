package com.welneza.authui.utils

import android.text.Editable
import java.util.regex.Pattern

object ValidationUtils {
    /**
     * indicates whether the user id is a phone number or not
     */
    fun checkIfPhone(userId: Editable): Boolean {
        // Optional leading "+", then 10 to 13 digits only; "123-456-7890" fails.
        val matcher = Pattern.compile("^[+]?[0-9]{10,13}\$").matcher(userId)
        return matcher.matches()
    }
}
