/*
 * Validation checks for form fields, each returning true when an Editable passes.
 */
package com.welneza.android.core.utils;

import android.text.Editable;
import android.text.TextUtils;

import androidx.core.util.PatternsCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EditTextUtils {

    public static boolean checkIfTextEmpty(final Editable editable) {
        // True for null as well as for zero length.
        return TextUtils.isEmpty(editable);
    }

    public static boolean checkIfTextFirstOrFamilyName(final Editable editable) {
        // The whole text must be 1–35 ASCII letters or spaces. Digits, hyphens, apostrophes and
        // accented letters fail.
        final Pattern pattern = Pattern.compile("[a-z A-Z]{1,35}");
        final Matcher matcher = pattern.matcher(editable);
        return matcher.matches();
    }

    public static boolean checkIfEmail(final Editable editable) {
        final Matcher matcher = PatternsCompat.EMAIL_ADDRESS.matcher(editable.toString().trim());
        return matcher.matches();
    }

    public static boolean checkIfPhone(final Editable editable) {
        // An optional leading "+" followed by 10–13 digits. The text is not trimmed, and spaces or
        // dashes fail.
        final Pattern pattern = Pattern.compile("^[+]?[0-9]{10,13}$");
        final Matcher matcher = pattern.matcher(editable.toString());
        return matcher.matches();
    }

    public static boolean checkIfPasswordLong(final Editable editable) {
        return editable.toString().length() >= 8;
    }

    public static boolean checkIfNationalId(final Editable editable) {
        // Checks only the length, 1 to 14 characters, with any content.
        return editable.length() > 0 && editable.length() < 15;
    }

    public static boolean checkIfPassWordsMatch(final Editable password, final Editable verifyPass) {
        return password.toString().equals(verifyPass.toString());
    }
}
