/*
 * Reschedules the progress report reminder for one order, on the IntentService worker thread. It
 * needs a non-empty "order_id" extra, and passes that id, the optional "order_type" extra and the
 * flag true to ProgressReportReminder.
 */
package com.welneza.android.soko.jobs

import android.app.IntentService
import android.content.Intent

class ProgressReportReschedulerService : IntentService("ProgressReportReschedulerService") {

    override fun onHandleIntent(intent: Intent?) {
        if (intent != null && intent.hasExtra("order_id")) {

            val orderId = intent.getStringExtra("order_id")

            // A null or empty id fails with IllegalArgumentException instead of scheduling a
            // reminder with no order.
            if (orderId == null || orderId.isEmpty()) {
                throw IllegalArgumentException("The orderId passed was invalid. orderCode=$orderId")
            }

            val orderType = intent.getStringExtra("order_type")
            ProgressReportReminder.scheduleProgessReportReminder(
                this,
                orderId,
                orderType,
                true
            )

        } else throw NullPointerException("Trying to reschedule an invalid order. Did you pass the order id " +
                "in the extras as order_id?")
    }


}
