/*
 * Restricts a money field to one decimal point, at most two decimals, and edits that end no later
 * than position 8.
 */
package com.welneza.android.core.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

public final class MoneyInputFilter implements InputFilter {
    private final int MAX_DIGITS = 6;
    private final int MAX_DECIMAL_POINTS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Log.e(MoneyInputFilter.class.getSimpleName(), source.toString());

        String result = new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString();
        int point = result.indexOf('.');
        if (point >= 0 && (point != result.lastIndexOf('.') || result.length() - point - 1 > MAX_DECIMAL_POINTS)) {
            return "";
        }

        // These checks use dend. Below 6 the edit is accepted; at 6 only "." is accepted; at 7–8
        // it is accepted; anything beyond is dropped. For example, after "123456", typing "7" is
        // dropped but "." is kept.
        if (dend < MAX_DIGITS) {
            return null;
        } else if (dend == MAX_DIGITS && source.toString().equals(".")) {
            return null;
        } else if (dend - MAX_DIGITS <= MAX_DECIMAL_POINTS && dend - MAX_DIGITS > 0) {
            return null;
        } else {
            return "";
        }
    }
}
