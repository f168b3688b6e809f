/*
 * Static helpers that turn raw values into display text. They format an amount string as a grouped
 * currency figure and convert a Date or epoch seconds into "day Month, year". They also test
 * whether a seconds timestamp has passed and title-case a string. Both date formatters use the
 * default Calendar, so results follow the device's time zone, and both get month names from
 * getMonth.
 */
package com.welneza.android.core.utils;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class DataFormatter {


    /**
     * A null or non-numeric string throws. The "#,###" pattern rounds away decimals (HALF_EVEN by
     * default) and groups thousands, so "1234567.6" becomes "Ksh. 1,234,568".
     */
    public static String formatPaymentString(String paymentAmt) {
        final double realCash = Double.parseDouble(paymentAmt);

        DecimalFormat formatter = new DecimalFormat("#,###");
        String formattedCash = formatter.format(realCash);
        return "Ksh. " + formattedCash;
    }

    /**
     * A null date gives an empty string rather than throwing.
     */
    public static String formatDate(final Date date) {
        if (date != null) {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            final int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH);
            final int day = calendar.get(Calendar.DAY_OF_MONTH);

            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            int hour = calendar.get(Calendar.HOUR);
            int minute = calendar.get(Calendar.MINUTE);

            return String.format("%d %s, %d", day, getMonth(month), year);
        } else {
            return "";
        }
    }

    /**
     * The argument is in seconds and is scaled to milliseconds; for example, 86400 is one day
     * after the epoch, shown in local time.
     */
    public static String formatDate(final long timeInSeconds) {

        final Timestamp timestamp = new Timestamp(timeInSeconds * 1000);
        final Date date = new Date(timestamp.getTime());

        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);

        return day + " " + getMonth(month) + ", " + year;
    }

    /**
     * The comparison is strict, so a time equal to now does not count as past.
     */
    public static boolean isDatePast(final long timeInSeconds) {
        long timeInMillis = timeInSeconds * 1000;
        long current = System.currentTimeMillis();
        return current > timeInMillis;
    }


    /**
     * Only a space starts a new word, so "  jEAN-LUC  o'NEIL " trims to "Jean-luc  O'neil". Runs
     * of spaces are kept, and null gives "".
     */
    public static String capitaliseText(String text) {
        if (text != null) {
            char[] arr = text.trim().toCharArray();

            for (int i = 0, len = arr.length; i < len; i++) {
                // Upper-case the first letter of each word, lower-case the rest
                if (i == 0 || arr[i - 1] == ' ') {
                    arr[i] = Character.toUpperCase(arr[i]);
                } else {
                    arr[i] = Character.toLowerCase(arr[i]);
                }
            }

            return new String(arr);
        } else {
            return "";
        }

    }

    /**
     * Calendar months are 0-based, so 2 gives "March". Any value outside 0–11 falls back to
     * "January".
     */
    public static String getMonth(final int month) {
        switch (month) {
            case 0:
                return "January";

            case 1:
                return "February";

            case 2:
                return "March";

            case 3:
                return "April";

            case 4:
                return "May";

            case 5:
                return "June";

            case 6:
                return "July";

            case 7:
                return "August";

            case 8:
                return "September";

            case 9:
                return "October";

            case 10:
                return "November";

            case 11:
                return "December";

            default:
                return "January";
        }
    }
}
