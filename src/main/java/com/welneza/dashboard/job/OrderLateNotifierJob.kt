/*
 * Warns about orders that are close to their due date. schedule() checks the order's status and
 * due date, then either does nothing, posts a notification at once, or queues an exact one-off
 * job. That job carries the order's fields as extras, and onRunJob reads them back and posts the
 * same notification through notifyOrderDeadline. The job tag and the notification tag are both
 * built from the order type and ID.
 */
package com.welneza.dashboard.job

import android.content.Context
import android.text.format.DateUtils

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.evernote.android.job.util.support.PersistableBundleCompat
import com.welneza.dashboard.R

import java.util.Calendar

class OrderLateNotifierJob : Job() {
    override fun onRunJob(params: Params): Result {
        val context = context
        // Missing extras fall back to -1, "" or -1L.
        val orderID = params.extras.getInt("order_ID", -1)
        val orderName = params.extras.getString("order_name_key", "")
        val orderType = params.extras.getString("order_TYPE", "")
        val orderDueDateMillis = params.extras.getLong("order_due_date_key", -1L)
        // Sends the notification unconditionally; no status or due-date check is repeated at run
        // time.
        notifyOrderDeadline(context, orderID, orderName, orderType, orderDueDateMillis)
        return Result.SUCCESS
    }

    companion object {
        val TAG: String = OrderLateNotifierJob::class.java.simpleName

        // Notifies right away when the order is due within two days, otherwise schedules a job two days before the due date
        fun schedule(context: Context, orderID: Int, orderName: String, orderType: String, orderStatus: String, orderDueDateMillis: Long) {
            // Only orders in the two pending-delivery statuses get reminders; every other status
            // returns without any effect.
            if (orderStatus !in listOf("pending_deliveries", "pending_deliveries_and_returns")) return
            val now = Calendar.getInstance()
            // max is the current time plus two calendar days, which is the notify-now window.
            val max = (now.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 2) }
            val deadline = Calendar.getInstance().apply {
                timeInMillis = orderDueDateMillis
            }
            when {
                // A due date already in the past produces no notification and no job.
                deadline.before(now) -> {
                    return
                }
                // Due within the next two days, so there is no point in scheduling; notify
                // immediately.
                deadline.before(max) -> {
                    notifyOrderDeadline(context, orderID, orderName, orderType, orderDueDateMillis)
                    return
                }
                else -> {
                    // Moves the deadline back two days, so the job delay is (due − 2 days) − now.
                    // For example, an order due in 5 days fires after 3 days.
                    deadline.add(Calendar.DAY_OF_MONTH, -2)
                    (JobManager.instance() ?: JobManager.create(context)).apply {
                        // The tag takes the form TAG_type_ID, so each order gets a predictable tag
                        // per type.
                        schedule(JobRequest.Builder(TAG + "_" + orderType + "_" + orderID)
                                .setExact(deadline.timeInMillis - now.timeInMillis)
                                .addExtras(PersistableBundleCompat().apply {
                                    putInt("order_ID", orderID)
                                    putString("order_TYPE", orderType)
                                    putString("order_name_key", orderName)
                                    putLong("order_due_date_key", orderDueDateMillis)
                                })
                                .build())
                    }
                }
            }
        }

        fun notifyOrderDeadline(context: Context, orderID: Int, orderName: String, orderType: String, orderDueDateMillis: Long) {
            val notificationManager = NotificationManagerCompat.from(context)
            // Posts on the "soko:order_update_chan" channel, so that channel id must be the one
            // used here.
            val builder = NotificationCompat.Builder(context, "soko:order_update_chan")

            val now = Calendar.getInstance().timeInMillis
            // Produces a span rounded to minutes, relative to now, such as "in 2 days" or "3 hours
            // ago", with abbreviated month names for distant dates.
            val relTime = DateUtils.getRelativeTimeSpanString(orderDueDateMillis, now, DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_MONTH)
            // Strips a leading name prefix. "AutoGen - Order 12" becomes "Order 12"; a delimiter
            // that is missing leaves the string unchanged, but any other " - " also cuts off
            // everything before it.
            val plainName = orderName.substringAfter("AutoGen - ").substringAfter("AutoGen ").substringAfter(" - ").trim()

            with(builder) {
                setSmallIcon(R.drawable.icon)
                setContentTitle("Nearing Due Date ")
                // Adds " in" only when the due date is still ahead of now.
                setContentText(plainName + "\ndue"+ (if(orderDueDateMillis > now) " in" else "")+" " + relTime)
                priority = NotificationCompat.PRIORITY_DEFAULT

                setStyle(NotificationCompat.BigTextStyle()
                        .bigText("Reminder! This order "+ (if(orderDueDateMillis > now) "is due in" else "was due")+" " + relTime))
            }

            // Tag and id come only from type and ID, so a repeated notice for the same order
            // replaces the earlier one instead of stacking.
            notificationManager.notify(orderType + "_" + orderID, (orderType + orderID).hashCode() + 23556, builder.build())
        }
    }
}
