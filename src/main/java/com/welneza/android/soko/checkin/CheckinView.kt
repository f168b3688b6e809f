/*
 * Contract a check-in screen implements to receive loaded order data, single Vicentry updates by
 * position, order detail changes and a production-complete signal.
 */
package com.welneza.android.soko.checkin

import com.welneza.android.core.base.BaseView
import com.welneza.android.core.models.ListOrderItem
import com.welneza.android.core.models.OrderCompat
import com.welneza.android.core.models.Vicentry

interface CheckinView : BaseView {
    fun onUpdateVic(pos: Int, newVic: Vicentry)
    fun onDataLoad(data: CheckinView.VicData)
    fun onProductionComplete()
    fun onOrderDetailsChanged(orderEntity: ListOrderItem)

    /**
     * Bundles the order with its Vicentry list. The product-ID map is optional, null by default
     * and can be reassigned after creation.
     */
    data class VicData(val order: OrderCompat,
                       val vicList: List<Vicentry>,
                       var productIdVicEntryMap: HashMap<Int, Vicentry>? = null)
}
