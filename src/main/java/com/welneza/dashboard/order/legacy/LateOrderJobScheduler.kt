/*
 * Wraps the scheduling of an order-late notifier job for one order in a lazy Completable.
 */
package com.welneza.dashboard.order.legacy

import android.content.Context
import com.welneza.android.core.models.ListOrderItem
import com.welneza.dashboard.job.OrderLateNotifierJob
import rx.Completable
import rx.functions.Func1

internal class LateOrderJobScheduler(private val context: Context) : Func1<ListOrderItem, Completable> {
    override fun call(t: ListOrderItem) = Completable.fromAction {
        // This runs only on subscription. The id is narrowed to Int and the due timestamp is
        // multiplied by 1000 before being passed on.
        OrderLateNotifierJob.schedule(context, t.id.toInt(), t.name, t.orderType, t.orderStatus, t.dueDateTimeStamp * 1000)
    }
}
