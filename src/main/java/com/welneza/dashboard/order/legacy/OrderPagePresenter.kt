/*
 * Presents the order page by feeding order lists from the data manager to the view and driving
 * accept, reject and reload requests. Each stream is observed on the Android main thread, and its
 * subscription goes into one CompositeSubscription, so clearSubscriptions cancels them all at
 * once. Loaded active orders also schedule late-order notifier jobs. A rejection whose result
 * reports no errors reloads the active orders.
 */
package com.welneza.dashboard.order.legacy

import android.content.Context
import com.welneza.android.core.api.datamanager.ProductDataManager
import com.welneza.android.core.models.ListOrderItem
import com.welneza.android.core.utils.Utils
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class OrderPagePresenter(private val context: Context, private val view: OrderPageView, private val dataManager: ProductDataManager) {

    /**
     * Holds every subscription this presenter starts. It is cleared but never replaced, so it
     * stays usable after clearSubscriptions.
     */
    private var orderPageSubscriptions = CompositeSubscription()

    /**
     * Subscribes at construction: each published change is filtered to pending orders and sorted
     * before it reaches onDataLoad on the main thread.
     */
    init {
        orderPageSubscriptions += dataManager.getOrderChangePublisher(context)
                .map(PendingOrderSorter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.onDataLoad(it)
                }, {
                    it.printStackTrace()
                    view.onError(Utils.generateErrorMessage(it))
                })
    }

    /**
     * CompositeSubscription.clear unsubscribes all held streams but keeps the container open, so
     * later calls can still add new ones.
     */
    fun clearSubscriptions() {
        orderPageSubscriptions.clear()
    }

    fun acceptOrder(context: Context, order: ListOrderItem) {
        view.showOrderAcceptProgress(true)

        // doOnTerminate hides the progress indicator on both success and error, before the
        // subscriber's callbacks run.
        orderPageSubscriptions += dataManager.acceptOrder(context, order.id, order.orderType).observeOn(AndroidSchedulers.mainThread()).doOnTerminate {
            view.showOrderAcceptProgress(false)
        }
                .subscribe({
                    view.onOrderAccepted(context, order.name, order.orderCode, order.orderType, true)
                }, {
                    view.onError(Utils.generateErrorMessage(it))
                })
    }

    fun rejectOrder(order: ListOrderItem, reason: String, context: Context) {
        view.showOrderAcceptProgress(true, "Processing your request")

        orderPageSubscriptions += dataManager.rejectOrder(context, order, reason)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate {
                    view.showOrderAcceptProgress(false)
                }
                .subscribe({
                    // A delivered result can still report errors. That case goes to
                    // onRejectOrderFailed; otherwise the active list is reloaded.
                    if (it.hasErrors()) {
                        view.onRejectOrderFailed(order)
                    } else {
                        getActiveOrders(context)
                    }
                }, {
                    it.printStackTrace()
                    view.onError(Utils.generateErrorMessage(it))
                })
    }

    fun getActiveOrders(context: Context) {
        view.showOrderLoadProgress(true)
        orderPageSubscriptions += dataManager.getActiveOrders(context)
                .map(ActiveOrdersSorter)
                .observeOn(AndroidSchedulers.mainThread(), true)
                .doOnNext {
                    scheduleLateOrdersNotificationJob(context, it)
                    view.onDataLoad(it)
                }
                .doAfterTerminate {
                    view.showOrderLoadProgress(false)
                }
                .subscribe(NoOpOrdersConsumer, {
                    it.printStackTrace()
                    view.onError(Utils.generateErrorMessage(it))
                })
    }

    private fun scheduleLateOrdersNotificationJob(context: Context, it: List<ListOrderItem>) {
        // Each order becomes a scheduling Completable, and delayErrors true lets every order be
        // tried before an error reaches the handler. This is called from doOnNext on the main
        // thread, and from and fromAction subscribe synchronously, so the scheduling runs there.
        orderPageSubscriptions += Observable.from(it).flatMapCompletable(LateOrderJobScheduler(context), true).observeOn(AndroidSchedulers.mainThread()).subscribe(LateOrderScheduledToast(context)) {
            view.onError("Schedule tracking of order due dates Failed: ${it.message}")
        }
    }


    /**
     * Lets += add a subscription to the composite inside this class.
     */
    private operator fun CompositeSubscription.plusAssign(subscription: Subscription) {
        add(subscription)
    }

    companion object {
        /**
         * Booleans sorted descending put true first, so an order requiring acceptance precedes one
         * that is only pending delivery, and so on down the status checks. Ties fall back to the
         * larger dateAccepted first, then the larger dateOrderApproved.
         */
        val orderAcceptanceComparator = compareByDescending<ListOrderItem> {
            it.requiresAcceptance()
        }.thenByDescending {
            it.isPendingDelivery()
        }.thenByDescending {
            it.isPendingDeliveryWithReturns()
        }.thenByDescending {
            it.isReceivedPendingPayment()
        }.thenByDescending {
            it.isDeliveredPendingReceipt()
        }.thenByDescending {
            it.dateAccepted
        }.thenByDescending {
            it.dateOrderApproved
        }
    }
}
