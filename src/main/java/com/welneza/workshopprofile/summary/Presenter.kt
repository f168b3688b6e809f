/*
 * Builds the item list for a workshop summary screen from orders fetched since two weeks ago, then
 * hands the list to the view on the main thread. `getSummaryDigestData` requests the digest and
 * turns the orders into rows in a fixed order: an `OrderSummary`, up to two `OrderItemSummary`
 * rows, an ORDER `ViewItems` marker, a `DeliverySummary`, up to five `DeliveryProductSummary` rows
 * and a DELIVERY marker. The nested classes are the row types the view receives.
 * `simpleDateFormat` is shared both to build the query date and to parse approval dates.
 */
package com.welneza.workshopprofile.summary

import androidx.collection.SimpleArrayMap
import com.welneza.android.core.api.WorkshopDataSummaryQuery
import com.welneza.android.core.api.datamanager.WorkshopDataManager
import com.welneza.android.core.utils.Utils
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class Presenter(private val dataManager: WorkshopDataManager, private val view: Contract.View) {
    fun getSummaryDigestData() {

        val calendar = Calendar.getInstance()
        // Two weeks back; add (unlike roll) also moves the year in early January.
        calendar.add(Calendar.WEEK_OF_YEAR, -2)

        // The start point is midnight of the day two weeks ago, formatted as yyyy-MM-dd with the
        // time appended.
        dataManager.getWorkshopSummaryDigest(simpleDateFormat.format(calendar.time) + "T00:00")
                .flatMap { data ->
                    Observable.fromCallable {

                        // Rows are appended in display order, so the view's layout depends on the
                        // order of the adds below.
                        val viewItems = arrayListOf<Any>()

                        /** compute total, pending and completed orders **/
                        val totalOrders = data.orders()!!.count()

                        // Pending means any status other than completed, cancelled or frozen. For
                        // example, statuses [open, completed, frozen, approved] give total 4,
                        // pending 2 and completed 1.
                        val pendingOrders = data.orders()!!.count {
                            when (it.orderStatus()) {
                                """completed""" -> false
                                else -> it.orderStatus() != """cancelled""" && it.orderStatus() != """frozen"""
                            }
                        }

                        val completedOrders = data.orders()!!.count {
                            it.orderStatus() == "completed"
                        }

                        viewItems.add(OrderSummary(totalOrders, pendingOrders, completedOrders))

                        /** show order names and statuses **/
                        val orderSummaryItems = data.orders()!!
                                .take(2)
                                .map {

                                    // Only the first two orders become rows. A parse failure of
                                    // `approvedDate` throws inside the callable and reaches the
                                    // error handler instead of `loadData`.
                                    val orderItemSummary = OrderItemSummary(it.id(), it.orderType())
                                    orderItemSummary.orderName = it.name()
                                    orderItemSummary.approvedBy = it.approvedBy()?.firstName() ?: ""
                                    orderItemSummary.approvedOn = simpleDateFormat.parse(it.approvedDate())
                                    orderItemSummary.orderStatus = it.orderStatus()

                                    orderItemSummary
                                }

                        viewItems.addAll(orderSummaryItems)
                        // The marker closes the order section.
                        viewItems.add(ViewItems(ViewItems.Companion.ItemType.ORDER))

                        // Products whose keys are equal share one summary, so their quantities
                        // from different orders add up.
                        val arrayMap = SimpleArrayMap<WorkshopDataSummaryQuery.PurchaseorderproductSet, DeliveryProductSummary>()

                        var totalDeliveryProductCount = 0.0
                        var totalDeliveries = 0
                        var totalRejectedDeliveryProduct = 0.0

                        // Cancelled and frozen orders are left out of every delivery figure, but
                        // completed ones count.
                        data.orders()!!.filter {
                            it.orderStatus() != "cancelled" && it.orderStatus() != "frozen"
                        }.forEach {
                            it.purchaseorderproductSet()?.forEach { purchaseorderproductSet ->

                                /** increase the total **/
                                val deliveryProductSummary = arrayMap[purchaseorderproductSet]
                                        ?: DeliveryProductSummary()

                                // `total` sums the ordered quantity, while the fields below sum
                                // what was actually delivered, approved and rejected.
                                deliveryProductSummary.total += purchaseorderproductSet.orderQuantity()

                                purchaseorderproductSet.purchaseorderdeliverySet()?.forEach { physicalDelivery ->

                                    /** increase the delivered quantity for product in set **/

                                    totalDeliveries++

                                    physicalDelivery.totalApproved()

                                    // These running totals span all products and feed the overall
                                    // rejection rate.
                                    totalDeliveryProductCount += physicalDelivery.totalDelivered()

                                    totalRejectedDeliveryProduct += physicalDelivery.totalRejected()

                                    deliveryProductSummary.delivered += physicalDelivery.totalDelivered()

                                    deliveryProductSummary.approved += physicalDelivery.totalApproved()

                                    deliveryProductSummary.rejected += physicalDelivery.totalRejected()

                                }
                                arrayMap.put(purchaseorderproductSet, deliveryProductSummary)

                                /** record the product summary in the array map **/
                            }
                        }

                        val sortedProduct = arrayListOf<DeliveryProductSummary>()

                        /** sort the array to establish the most rejected **/
                        for (i in 0 until arrayMap.size()) {
                            // Each entry is compared only with the current head of the list by its
                            // delivered/approved ratio. A lower ratio than the head's is appended
                            // and any other goes to the front. For example, ratios 2, 1, 3 give
                            // [2], then [2, 1], then [3, 2, 1].
                            val mostRejectedDeliveryProduct = sortedProduct.firstOrNull()
                            if (mostRejectedDeliveryProduct != null) {
                                if (mostRejectedDeliveryProduct.run { (delivered / approved) > (arrayMap.valueAt(i).delivered / arrayMap.valueAt(i).approved) }) {

                                    // The product name is attached here, and `orderNames` starts
                                    // empty.
                                    arrayMap.valueAt(i).deliveryProduct = DeliveryProduct(arrayMap.keyAt(i).product().name(), mutableListOf())
                                    sortedProduct.add(arrayMap.valueAt(i))
                                } else {

                                    arrayMap.valueAt(i).deliveryProduct = DeliveryProduct(arrayMap.keyAt(i).product().name(), mutableListOf())

                                    sortedProduct.add(index = 0, element = arrayMap.valueAt(i))
                                }
                            } else {
                                arrayMap.valueAt(i).deliveryProduct = DeliveryProduct(arrayMap.keyAt(i).product().name(), mutableListOf())
                                sortedProduct.add(arrayMap.valueAt(i))
                            }
                        }

                        // The rate is the rejected share of all delivered quantity in percent, so
                        // 5 rejected out of 200 delivered gives 2.5.
                        viewItems.add(DeliverySummary(totalDeliveries, totalRejectedDeliveryProduct / totalDeliveryProductCount * 100.0))

                        // Only the first five entries from the head of the ordered list are shown.
                        viewItems.addAll(sortedProduct.take(5))
                        viewItems.add(ViewItems(ViewItems.Companion.ItemType.DELIVERY))

                        viewItems
                    }
                }

                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate { view.showProgress(false) }
                .subscribe({
                    // `it` is the mixed row list built above.
                    view.loadData(it)
                }, {
                    it.printStackTrace()
                    // The progress indicator is hidden by `doAfterTerminate` on both the success
                    // and the error path.
                    view.onError(Utils.generateErrorMessage(it))
                })
    }

    /**
     * Marks the end of a section, and the view tells sections apart by `itemType`.
     */
    data class ViewItems(val itemType: ItemType) {
        companion object {
            enum class ItemType { ORDER, DELIVERY }
        }
    }

    /**
     * This is initialised at construction, before any call to `getSummaryDigestData` can use it.
     */
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")

    /**
     * These are mutable accumulators filled across all deliveries of one product key.
     */
    class DeliveryProductSummary {
        var total: Double = 0.0
        var delivered: Double = 0.0
        var approved: Double = 0.0
        var rejected: Double = 0.0

        var deliveryProduct: DeliveryProduct? = null

        override fun toString(): String {
            return "DeliveryProductSummary { total=$total, delivered=$delivered, approved=$approved, rejected=$rejected $deliveryProduct }"
        }
    }

    /**
     * `rejectionRate` is a percentage, not a fraction.
     */
    data class DeliverySummary(val totalDeliveries: Int, val rejectionRate: Double)

    /**
     * The four `lateinit` fields are all set right after construction in `getSummaryDigestData`.
     * Reading one before it is set throws.
     */
    class OrderItemSummary(val id: Int, private val orderType: String) {
        lateinit var orderName: String
        lateinit var approvedBy: String
        lateinit var approvedOn: Date
        lateinit var orderStatus: String

        /**
         * Equality and hashing use only `id` and `orderType`, so two summaries differing in name
         * or status are equal.
         */
        override fun equals(other: Any?): Boolean {
            return this === other || other is OrderItemSummary && id == other.id && orderType == other.orderType
        }

        override fun hashCode(): Int {
            return 31 * id + orderType.hashCode()
        }

        override fun toString(): String {
            return "OrderItemSummary(id=$id, orderType=$orderType)"
        }

    }

    data class DeliveryProduct(val product: String, val orderNames: MutableList<String>)
    data class OrderSummary(val total: Int, val pending: Int, val completed: Int)
}
