package com.welneza.android.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the date of a blog post as the feed sends it, e.g. "2024-05-20 09:00:00".
 */
public class PrettyDate {

    /**
     * Null or unreadable text gives null.
     */
    public static Date getDate(String date) {
        if (date == null) return null;
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
