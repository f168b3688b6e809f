/*
 * Presents check-in data for one order, identified by orderCode and orderType, by linking a
 * CheckinView to ProductDataManager. From construction it follows order changes; after that it
 * loads the order with its vicentries, updates production status, and saves or updates vicentries
 * sent from the adapter's PublishSubject. Results reach the view on the Android main thread, and
 * each load or save turns the view's progress indicator on and off. The Subscription fields are
 * kept so that unSubscribe can cancel them together. productIdVicEntryMap is shared with every
 * loaded VicData.
 */
package com.welneza.android.soko.checkin

import android.content.Context
import android.util.Log

import androidx.core.util.Pair

import com.welneza.android.core.api.datamanager.ProductDataManager
import com.welneza.android.core.models.Vicentry
import com.welneza.android.core.utils.PrefUtils
import com.welneza.android.core.utils.Utils
import com.welneza.android.soko.jobs.ProgressReportReminder

import java.util.HashMap
import java.util.NoSuchElementException
import java.util.concurrent.Callable

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.PublishSubject

class ProgressCheckinPresenter constructor(private val ctx : Context,
                                           internal val orderCode : String,
                                           internal val orderType : String,
                                           internal val view : CheckinView,
                                           private val productDataManager : ProductDataManager) {

    private val TAG : String = ProgressCheckinPresenter::class.java.simpleName
    private var vicSub : Subscription? = null
    private var updateSub : Subscription? = null
    private var savVicSub : Subscription? = null
    private var orderChangeSub : Subscription? = null
    /**
     * Keyed by purchaseOrderProductId. getOrderData fills it and nothing here clears it, so
     * entries from earlier loads stay, and a later entry with the same product id replaces the
     * earlier one.
     */
    internal val productIdVicEntryMap : HashMap<Int, Vicentry> = HashMap<Int,Vicentry>()

    init{
        // Each emission is a list of order items. find returns the first item matching both
        // orderCode and orderType, or null, and the filter drops the nulls. This subscription
        // starts in the constructor and lasts until unSubscribe.
        orderChangeSub = productDataManager.getOrderChangePublisher(ctx)
                .flatMap { listOrderItems ->
                    Observable.fromCallable(Callable {
                        return@Callable listOrderItems.find { listOrderItem ->
                            listOrderItem.orderCode == orderCode
                                    && listOrderItem.orderType == orderType
                        }
                    })
                }
                .filter { listOrderItem ->
                    return@filter listOrderItem != null
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ changedListItem ->
                    changedListItem?.let {
                        view.onOrderDetailsChanged(it)
                    }
                },{ error ->
                    error.printStackTrace()
                    // A NoSuchElementException is only logged and the view is not told. Any other
                    // error goes to view.onError. Either way the stream has ended, so no further
                    // order changes are delivered.
                    if (error is NoSuchElementException) {
                        Log.e(TAG, error.message)
                        return@subscribe
                    }
                    view.onError(Utils.generateErrorMessage(error))
                })
    }

    /**
     * utility method to fetch orderCompat data from source and suscribe
     * to changes
     */
    internal fun getOrderData(orderId : Long,
                              orderType : String,
                              context : Context){
        view.showProgress(true)
        // first() takes only the first OrderCompat emission, so later changes to that order are
        // not followed by this load. The order item's id is then used to fetch its vicentries.
        vicSub =  productDataManager.getOrderCompat(orderId, orderType, context)
                .first().flatMap({
            productDataManager.getVicentriesForOrder(it.orderItem.id.toInt(), context)
                    .map { vicList ->
                        return@map CheckinView.VicData(it,vicList)
                    }
        })
                .flatMap { vicData ->
                    return@flatMap Observable.just(vicData).map { vicData1 ->
                        vicData1.productIdVicEntryMap = productIdVicEntryMap
                        return@map vicData1
                    }.flatMap { vicData1 ->
                        return@flatMap Observable.from(vicData1.vicList)
                    }.filter { vicentry ->
                        return@filter vicentry.purchaseOrderProductId != -1 && vicentry.purchaseOrderId > 0
                    }.flatMap { vicentry ->
                        if (vicentry.purchaseOrderId != -1 && vicentry.purchaseOrderProductId != -1) {
                            // The filter above already guarantees both checks here. Each kept
                            // entry emits the same VicData again, so three valid entries call
                            // onDataLoad three times. When none pass, defaultIfEmpty emits the
                            // VicData once.
                            productIdVicEntryMap.put(vicentry.purchaseOrderProductId, vicentry)
                        }
                        vicData.productIdVicEntryMap = productIdVicEntryMap
                        return@flatMap Observable.just(vicData)
                    }.defaultIfEmpty(vicData)
                }
                .observeOn(AndroidSchedulers.mainThread(),true)
                .doOnTerminate{ view.showProgress(false)}
                .subscribe({ vicData ->
                    view.onDataLoad(vicData)
                },{ error ->
                    error.printStackTrace()
                    // observeOn is given delayError true, so items already queued reach onDataLoad
                    // before this error is shown.
                    view.onError(Utils.generateErrorMessage(error))
                })
    }

    /**
     * Cancels whichever of the four subscriptions is set and still active. Null fields are
     * skipped, so this may be called before any load or update has started.
     */
    fun unSubscribe(){
        if (vicSub != null){
            if (!(vicSub!!.isUnsubscribed)){
                vicSub!!.unsubscribe()
            }
        }

        if (updateSub != null){
            if (!(updateSub!!.isUnsubscribed)){
                updateSub!!.unsubscribe()
            }
        }

        if (savVicSub != null){
            if (!(savVicSub!!.isUnsubscribed)){
                savVicSub!!.unsubscribe()
            }
        }

        if (orderChangeSub != null){
            if (!(orderChangeSub!!.isUnsubscribed)){
                orderChangeSub!!.unsubscribe()
            }
        }
    }

    /**
     * The orderCode parameter shadows the property and is used only for the reminder. Each
     * successful emission schedules a progress report reminder, with false as its last argument.
     */
    fun updateStatus(orderId : Long,
                     orderCode : String,
                     orderType : String,
                     production_status : String,
                     context : Context){
        view.showProgress(true)
        updateSub = productDataManager.updateOrderStatus(orderId, orderType,
                production_status, context)
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate {
                    view.showProgress(false)
                }
                .subscribe({
                    ProgressReportReminder.scheduleProgessReportReminder(context, orderCode, orderType,
                            false)
                },{ error ->
                    error.printStackTrace()
                    view.onError(Utils.generateErrorMessage(error))
                })
    }

    /**
     * saves a new [Vicentry] object
     */
    private fun saveVic(vicentry : Vicentry, context: Context): Observable<Vicentry> {
        // Progress is shown as soon as this method is called, before anything subscribes. The
        // server receives only the quantity and the two purchase order ids. On completion the
        // prompt stored for purchaseOrderId is removed.
        view.showProgress(true)
        return ProductDataManager.getInstance()
                .submitVicEntries(vicentry.quantitySubmitted, vicentry.purchaseOrderProductId,
                        vicentry.purchaseOrderId, context)
                .doOnCompleted {
                    PrefUtils.rmOrderPrompt(context, vicentry.purchaseOrderId)
                }
                .doAfterTerminate{
                    view.showProgress(false)
                }
    }

    /**
     * updates an existing [Vicentry] object
     */
    private fun updateVic(vicentry: Vicentry, context: Context): Observable<Vicentry> {
        // Unlike saveVic, this sends the whole entry. It also removes the order's prompt on
        // completion.
        view.showProgress(true)
        return ProductDataManager.getInstance().
                updateVicentry(vicentry, context)
                .doOnCompleted {
                    PrefUtils.rmOrderPrompt(context, vicentry.purchaseOrderId)
                }
                .doAfterTerminate{
                    view.showProgress(false)
                }
    }

    /**
     * utility method to check if an existing vicentry should be updated or not
     */
    internal fun saveOrUpdateVic(vicentry : Vicentry,
                                 context: Context) : Observable<Vicentry> {
        // Only a positive id counts as an existing entry. An id of -1, 0 or any negative value
        // takes the save path, so id 0 calls saveVic.
        if (vicentry.id != -1 && vicentry.id > 0) {
            return updateVic(vicentry, context)
        } else {
            return saveVic(vicentry, context)
        }
    }

    /**
     * to subscribe to changes in the adapter input
     */
    fun adapterEventSubscriber(publishSubject : PublishSubject<Pair<Int, Vicentry>>,
                               context : Context,productProgressAdapter : ProductProgressAdapter){

         // In each pair, first is the adapter position and second is the entry. flatMap merges the
         // inner streams, so several saves can run at once, and each result is passed to
         // onUpdateVic with its position. onErrorResumeNext turns a failed save into an empty
         // stream, so the outer subscription keeps running.
         publishSubject.flatMap { pair ->
             saveOrUpdateVic(pair.second!!, context)
                    .doOnSubscribe { view.showProgress(true)
                    }
                    .doOnNext { vicentry -> view.onUpdateVic(pair.first!!, vicentry)}
                    .doOnError { error ->
                        view.showProgress(false)
                        // The adapter row goes back to its previous state when saving fails. The
                        // error is then reported and later adapter events are still handled.
                        productProgressAdapter.resetItemAtPosition(pair.first!!)
                    }.doOnTerminate { view.showProgress(false)
                    }
                    .onErrorResumeNext { error ->
                        error.printStackTrace()
                        view.onError(Utils.generateErrorMessage(error))
                        Observable.empty<Vicentry>()
                    }
        }.subscribe({
        }, { error ->
            error.printStackTrace()
            // Reached only for errors outside the inner streams, such as a null pair component hit
            // by a !! in the flatMap function. That ends adapter handling for this subject. onNext
            // does nothing.
            view.onError(Utils.generateErrorMessage(error))
        })
    }

    /**
     * utility method to check if all progress for all products has been collected
     */
    fun checkIfProductionComplete(productVicMap : HashMap<Int,Vicentry>,
                                          requiredQuantity : Int) {

        // Sums quantitySubmitted over every entry. For example, entries of 40 and 60 with a
        // requiredQuantity of 100 give 100 >= 100, so onProductionComplete is called. An empty map
        // with a requiredQuantity of 0 also calls it, and a lower total calls nothing.
        var total = 0
        for (vicEntry in productVicMap.values) {
            total += vicEntry.quantitySubmitted
        }
        if (total >= requiredQuantity) {
            view.onProductionComplete()
        }
    }

}
