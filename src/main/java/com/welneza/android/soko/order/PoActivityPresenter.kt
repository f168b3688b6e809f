/*
 * Drives the screen for a single order identified by orderID and orderType. subscribe() listens to
 * the data manager's order-change stream, picks the matching order out of each emitted list and
 * hands it to the view on the main thread. acceptOrder, rejectOrder and refreshOrderData each
 * toggle progress under a request code, call the data manager and report the result to the view. A
 * successful reject triggers a refresh, and a finished refresh restarts the change listener if it
 * is not live. Every subscription joins one CompositeSubscription that unSubscribe releases.
 */
package com.welneza.android.soko.order

import android.content.Context
import android.util.Log

import com.welneza.android.core.api.datamanager.ProductDataManager
import com.welneza.android.core.base.BasePresenter
import com.welneza.android.core.models.ListOrderItem
import com.welneza.android.core.utils.Utils

import java.util.NoSuchElementException

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class PoActivityPresenter(private val orderID: Long, private val orderType: String, private val view: PoActivityView, private val productDataManager: ProductDataManager): BasePresenter {
    private val TAG = javaClass.simpleName

    private var changeSub: Subscription? = null

    private fun subscribeToOrderChanges(context: Context) {
        // Keeps at most one live change listener; calling it while one is active does nothing.
        if (changeSub != null && !changeSub!!.isUnsubscribed) return

        // firstOrNull takes the first order in each emission matching both id and type, yielding
        // null when none does, and the filter drops that null.
        changeSub = productDataManager.getOrderChangePublisher(context)
                .flatMap { Observable.fromCallable { it.firstOrNull { it.id == orderID && it.orderType == orderType } } }
                .filter { it != null }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
            view.onOrderDetailsChanged(it)
        }, {
            // A NoSuchElementException is only logged; other errors reach the view with code -1,
            // outside the three request codes. Either way the stream ends, so refreshOrderData can
            // start it again.
            it.printStackTrace()
                    if (it is NoSuchElementException) Log.e(TAG, it.message)
            else view.onError(Utils.generateErrorMessage(it), -1)

        })

        // Registered with the composite so unSubscribe cancels the listener too.
        compositeSubscription.add(changeSub)
    }




    private val compositeSubscription = CompositeSubscription()

    override fun subscribe(context: Context) {
        subscribeToOrderChanges(context)
    }

    override fun unSubscribe() {
        // Once a CompositeSubscription is unsubscribed, RxJava 1 unsubscribes anything later added
        // to it at once.
        if (compositeSubscription.hasSubscriptions()) compositeSubscription.unsubscribe()
    }

    internal fun acceptOrder(orderId: Long, orderType: String, context: Context) {
        view.showProgress(true, ACCEPT_ORDER)
        val orderSub = productDataManager.acceptOrder(context, orderId, orderType)
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate { view.showProgress(false, ACCEPT_ORDER) }
                .subscribe({
                    view.onOrderAccepted(true)


                }, {
                    it.printStackTrace()
                    // doAfterTerminate also hides progress, so on failure the view gets
                    // showProgress(false) twice.
                    view.showProgress(false, ACCEPT_ORDER)
                    view.onError(Utils.generateErrorMessage(it), ACCEPT_ORDER)
                })

        compositeSubscription.add(orderSub)
    }

    internal fun rejectOrder(order: ListOrderItem, reason: String, context: Context) {
        view.showProgress(true, REJECT_ORDER)
        val sub = productDataManager.rejectOrder(context, order, reason)
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate { view.showProgress(false, REJECT_ORDER) }
                .subscribe({

                    // A response carrying errors goes to onRejectOrderFailed; otherwise the order
                    // is reloaded, which runs its own progress cycle under REFRESH_ORDER_DATA.
                    if (it.hasErrors()) view.onRejectOrderFailed()
                   else refreshOrderData(order.id, order.orderType, context)

                }, {
                    it.printStackTrace()
                    view.onError(Utils.generateErrorMessage(it), REJECT_ORDER)
                })
        compositeSubscription.add(sub)

    }


    internal fun refreshOrderData(orderId: Long, orderType: String, context: Context) {
        view.showProgress(true, REFRESH_ORDER_DATA)
        val sub = productDataManager.getOrderCompat(orderId, orderType, context)
                .filter { it != null }
                .doAfterTerminate {
                    view.showProgress(false, REFRESH_ORDER_DATA)
                    // Runs after completion or error and restarts the change listener if it was
                    // never started or has terminated.
                    if (changeSub == null || (changeSub != null && changeSub!!.isUnsubscribed)) subscribeToOrderChanges(context)

                }
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe({
                    view.onOrderChange(it)
                }, {
                    it.printStackTrace()
                    view.onError(Utils.generateErrorMessage(it), REFRESH_ORDER_DATA)
                })
        compositeSubscription.add(sub)
    }


    companion object {
        /**
         * Request codes that tie progress and error callbacks to an operation; they are readable
         * from outside but can only be set inside this class.
         */
        var ACCEPT_ORDER = 2
            private set
        var REJECT_ORDER = 21
            private set
        var REFRESH_ORDER_DATA = 3
            private set
    }
}
