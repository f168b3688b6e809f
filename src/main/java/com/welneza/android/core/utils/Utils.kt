/*
 * Stateless helpers for the app. They format KES amounts, check connectivity, and turn a throwable
 * into a user-facing message after recording it to Crashlytics. They also build relative due-date
 * text from two millisecond timestamps, trim order names, and read maps from a Parcel. Each
 * function works on its own, with no shared state and no order of calls.
 */
package com.welneza.android.core.utils

import android.content.Context
import android.net.ConnectivityManager
import android.os.Parcel
import android.util.Log

import com.apollographql.apollo.exception.ApolloNetworkException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welneza.android.core.models.Compliance

import retrofit2.adapter.rxjava.HttpException

import java.io.IOException
import java.net.HttpURLConnection
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

object Utils {

    /**
     * The pattern groups thousands and keeps at most two decimals without trailing zeros: 1234.5f
     * gives "KES 1,234.5" and 1000f gives "KES 1,000".
     */
    fun formatAmount(amount: Float): String {
        val formatter = DecimalFormat("#,###.##")
        return "KES " + formatter.format(amount)
    }

    /**
     * Same digits with the unit after them, for example "1,234.5 KES".
     */
    fun formatAmountAlternative(amount: Float): String {
        val formatter = DecimalFormat("#,###.##")
        return formatter.format(amount) + " KES"
    }

    fun isInternetAvailable(context: Context): Boolean {
        val connManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no default network, which counts as offline.
        val net = connManager.activeNetworkInfo
        return net != null && net.isConnected
    }

    /**
     * Every call records to Crashlytics first; a null throwable is recorded as
     * Throwable("unknown"). The return inside run exits generateErrorMessage itself. For example,
     * HTTP 403 gives "Error Code: 403", while 401, 404 and 500 get fixed texts.
     */
    fun generateErrorMessage(throwable: Throwable?): String =
        FirebaseCrashlytics.getInstance().recordException(throwable ?: Throwable("unknown"))
            .run {
                var message =
                    "There's a problem with your internet connection. Check if you are connected or move to a location with better signal and try again."
                if (throwable != null) {
                    when (throwable) {
                        is ApolloNetworkException, is IOException -> message =
                            "There's a problem with your internet connection. Check if you are connected or move to a location with better signal and try again."
                        is HttpException -> message = when (throwable.code()) {
                            HttpURLConnection.HTTP_UNAUTHORIZED -> "You need to log in first!"
                            HttpURLConnection.HTTP_NOT_FOUND -> "Unfortunately, this service is not available at this moment."
                            HttpURLConnection.HTTP_INTERNAL_ERROR -> "We are experiencing some issues which are being fixed at this moment. Please try again later."
                            else -> "Error Code: ${throwable.code()}"
                        }
                        else -> message = "We got an unexpected error. Please try again"
                    }
                } else {
                    message =
                        "Something went wrong. You can try again or restart the application and try again"
                }
                return message
            }

    /**
     * Both arguments are epoch milliseconds. Equal values take the "due" branch, and 0 days gives
     * "Due Today".
     */
    fun getFrenDueDateTime(currentDate: Long, dueDate: Long) =
        if (currentDate > dueDate) {
            val diff = currentDate - dueDate
            // Lateness is truncated to whole minutes and then whole hours and days. 59 min gives
            // "59 mins late", 90 min gives "1 hrs late", 1500 min (25 h) gives "1 day late" and
            // 3000 min (50 h) gives "2 days late".
            val dueLate = TimeUnit.MILLISECONDS.toMinutes(diff)

            Log.d(javaClass.simpleName, "getFrenDueDateTime: $currentDate::$dueDate::$dueLate")

            when {
                TimeUnit.MINUTES.toHours(dueLate) <= 0 -> String.format("%d mins late", dueLate)
                TimeUnit.MINUTES.toHours(dueLate) > 0 -> {
                    if (TimeUnit.HOURS.toDays(TimeUnit.MINUTES.toHours(dueLate)) > 0) {
                        when {
                            TimeUnit.HOURS.toDays(TimeUnit.MINUTES.toHours(dueLate)) > 1 -> String.format(
                                "%d days late",
                                TimeUnit.HOURS.toDays(TimeUnit.MINUTES.toHours(dueLate))
                            )
                            else -> String.format(
                                "%d day late",
                                TimeUnit.HOURS.toDays(TimeUnit.MINUTES.toHours(dueLate))
                            )
                        }
                    } else {
                        String.format("%d hrs late", TimeUnit.MINUTES.toHours(dueLate))
                    }
                }
                else -> String.format("%d mins late", dueLate)
            }
        } else {
            // Counts elapsed 24-hour spans, not calendar days. A due time 20 hours ahead but on
            // the next date still shows "Due Today", and 3 days ahead shows only the weekday name.
            val inDays = TimeUnit.MILLISECONDS.toDays(dueDate - currentDate)
            when {
                inDays == 0L -> "Due Today"
                inDays > 0 && inDays <= 5 -> {
                    // A SimpleDateFormat built from a pattern alone uses the default locale and
                    // time zone, so names and days follow the device settings.
                    val simpleDateFormat = SimpleDateFormat("EEEE")
                    String.format(
                        "Due on %s",
                        simpleDateFormat.format(Date(dueDate))
                    )
                }
                // 6 to 13 days ahead adds the day of month after the weekday. 14 or more days uses
                // month, day and year with a trailing period.
                inDays in 6..13 -> {
                    val simpleDateFormat = SimpleDateFormat("EEEE, dd")
                    String.format(
                        "Due on %s",
                        simpleDateFormat.format(Date(dueDate))
                    )
                }
                else -> {
                    val simpleDateFormat = SimpleDateFormat("MMM, dd, yyyy.")
                    String.format(
                        "Due on %s",
                        simpleDateFormat.format(Date(dueDate))
                    )
                }
            }
        }

    /**
     * substringAfter returns the whole string when " - " is absent. "X EXTERNAL WIP - Proj - name"
     * drops two prefixes to leave "name", while "Ref - name" drops one.
     */
    fun stripProjectName(orderName: String): String = if (orderName.contains("EXTERNAL WIP")) {
        DataFormatter.capitaliseText(
            orderName.substringAfter(" - ").trim().substringAfter(" - ").trim()
        )
    } else {
        DataFormatter.capitaliseText(orderName.substringAfter(" - ").trim())
    }

    /**
     * Entries are not checked against K and V, so wrong types only fail later, where the values
     * are used. HashMap's own class loader is passed for unparcelling.
     */
    fun <K, V> readMap(p: Parcel): Map<K, V> {
        val hashMap = hashMapOf<K, V>()
        p.readMap(hashMap, hashMap.javaClass.classLoader)
        return hashMap
    }

    fun readComplianceMap(p: Parcel): Map<String, ArrayList<Compliance>> {
        val hashMap = hashMapOf<String, ArrayList<Compliance>>()
        // Passes the class loader of Utils, the loader that also holds the app's classes such as
        // Compliance, for unparcelling the values.
        p.readMap(hashMap, Utils::class.java.classLoader)
        return hashMap
    }

}
