/*
 * Shows a fixed short confirmation toast about due-date tracking. The order passed in is ignored
 * and may be null.
 */
package com.welneza.dashboard.order.legacy

import android.content.Context
import android.widget.Toast
import com.welneza.android.core.models.ListOrderItem
import rx.functions.Action1

internal class LateOrderScheduledToast(private val context: Context) : Action1<ListOrderItem> {
    override fun call(t: ListOrderItem?) {
        Toast.makeText(context, "Set tracking of order due dates successful", Toast.LENGTH_SHORT).show()
    }
}
