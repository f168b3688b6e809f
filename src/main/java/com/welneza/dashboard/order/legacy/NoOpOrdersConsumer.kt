/*
 * Subscriber callback that discards the list, for streams whose work is done in side-effect
 * operators.
 */
package com.welneza.dashboard.order.legacy

import com.welneza.android.core.models.ListOrderItem
import rx.functions.Action1

internal object NoOpOrdersConsumer : Action1<List<ListOrderItem>> {
    override fun call(t: List<ListOrderItem>) {
    }
}
