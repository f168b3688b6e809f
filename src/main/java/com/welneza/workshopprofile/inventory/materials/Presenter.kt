/*
 * Builds the materials screen's list and filters it with the search box. Three subjects feed one
 * combineLatest stream that init subscribes to: the query, the adapter list and the full material
 * list. That stream emits nothing until refresh has delivered both lists at least once. An empty
 * query shows the adapter list, and any other query shows the materials whose names match it.
 * refresh, the material load and the active-orders check all keep their subscriptions in
 * refreshSubscriptions, which unSubMe clears along with the combine subscription.
 */
package com.welneza.workshopprofile.inventory.materials

import android.content.Context

import androidx.appcompat.widget.SearchView

import com.welneza.android.core.api.datamanager.FinanceManager
import com.welneza.android.core.api.datamanager.ProductDataManager
import com.welneza.android.core.api.datamanager.UserDataManager
import com.welneza.android.core.adapter.ListHeaderItemDelegate
import com.welneza.android.core.models.InventoryCheckoutRequest
import com.welneza.android.core.models.RawMaterial
import com.welneza.android.core.utils.Utils

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func3
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject
import rx.subscriptions.CompositeSubscription

class Presenter(private val userDataManager: UserDataManager, private val financeManager: FinanceManager, private val productDataManager: ProductDataManager, val view: Contract.View) {
    private val TAG = Presenter::class.java.simpleName
    private var searchSubscription: Subscription? = null
    private var combineSubscription: Subscription? = null
    private val refreshSubscriptions = CompositeSubscription()
    private val searchPublishSubject = PublishSubject.create<String>()
    /**
     * Publish subjects keep no last value, so combine only sees lists emitted after init has
     * subscribed to it.
     */
    private val adapterListSubject = PublishSubject.create<List<Any>>()
    private val materialListSubject = PublishSubject.create<List<RawMaterial>>()
    /**
     * Starts at false, so workshopHasActiveOrders reports false until checkHasActiveOrders gets a
     * result.
     */
    private val activeOrdersBehaviorSubject = BehaviorSubject.create(false)

    private val onQueryTextListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            searchPublishSubject.onNext(query)
            return true
        }

        // Every keystroke re-runs the filter, and clearing the box emits "", which brings the
        // adapter list back.
        override fun onQueryTextChange(newText: String): Boolean {
            searchPublishSubject.onNext(newText)
            return true
        }
    }

    init {
        combine()
    }

    private fun combine() {
        combineSubscription = Observable.combineLatest(
                searchPublishSubject.startWith(""),
                adapterListSubject,
                materialListSubject,
                Func3<String, List<Any>, List<RawMaterial>, List<Any>> {
                    query: String, adapterList: List<Any>, materials: List<RawMaterial> ->
                    var list = adapterList

                    // The filter ignores case, so the query "oak" keeps a material named "Red Oak
                    // Plank". The matches replace the whole adapter list, headers and pending
                    // requests included.
                    if (query.isNotEmpty()) {
                        list = mutableListOf<Any>()
                        for (prod in materials) {
                            if (prod.name.contains(query, true))
                                list.add(prod)
                        }
                    }
                    list
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t: List<Any> ->
                    view.onDataLoad(t)
                }, { e ->
                    e.printStackTrace()
                    // Once an error reaches this handler, the combine subscription ends and later
                    // refreshes no longer reach the view.
                    view.onError(Utils.generateErrorMessage(e))
                })
    }

    /**
     * Starts three independent loads. Only the history and pending-requests load drives the
     * progress indicator.
     */
    fun refresh(context: Context) {
        getMaterialList(context)

        // Emits once both the sales history and the pending requests have loaded. An error in
        // either one skips the adapter update and is shown to the user.
        Observable.combineLatest(getAdapterList(context), getPendingRequests(context)) { history, pendingRequests ->
            // A new list each time: combineLatest hands the same history list to every call, and
            // the one emitted before is already the adapter's.
            val items: MutableList<Any> = ArrayList(history)
            if (pendingRequests.isNotEmpty()) {
                // Pending requests go in first and the header second, both at index 0, so the
                // header ends up above them. The result is: pending header, pending requests,
                // history header, history.
                items.addAll(0, pendingRequests)
                val pendingItemHeader = ListHeaderItemDelegate.ListHeaderItem("Pending Requests", null)
                pendingItemHeader.subTitle = "Materials Requests that are still awaiting approval"
                items.add(0, pendingItemHeader)
            }
            items
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.showProgress(true) }
                .doOnTerminate { view.showProgress(false) }
                .subscribe({ t: List<Any> ->
                    adapterListSubject.onNext(t)
                }, { e ->
                    e.printStackTrace()
                    view.onError(Utils.generateErrorMessage(e))
                }).also { refreshSubscriptions.add(it) }

        checkHasActiveOrders(context)

    }

    /**
     * first() uses only the first workshop details emission to look up that workshop's sales. The
     * "Request History" header is then inserted at index 0 of the emitted sales list itself.
     */
    private fun getAdapterList(context: Context): Observable<MutableList<Any>> {
        return userDataManager.getWorkshopDetails()
                .first()
                .flatMap { financeManager.getWorkshopSales(context, it.code()) }
                .flatMap {
                    Observable.fromCallable {
                        val list = it as MutableList<Any>

                        val header = ListHeaderItemDelegate.ListHeaderItem("Request History", null)
                        header.subTitle = "This are materials you've requested in the past"
                        list.add(0, header)
                        list
                    }
                }
    }

    private fun getPendingRequests(context: Context): Observable<List<InventoryCheckoutRequest>> {
        return productDataManager.getPendingMaterialRequests(context)
                .map {
                    with(it.toMutableList()) {

                        // Lists with one or no request skip the sort. Otherwise the highest id
                        // comes first.
                        if (size > 1) {
                            sortByDescending { m -> m.id }
                        }
                        this
                    }
                }
    }

    private fun getMaterialList(context: Context) {
        // A load error is shown to the user through doOnError and only printed by the subscriber.
        // materialListSubject then gets no new value, and combine keeps its previous material list
        // or waits for a first one.
        productDataManager.getMaterialList(context)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { e ->
                    view.onError(Utils.generateErrorMessage(e))
                }
                .subscribe({ t: List<RawMaterial> ->
                    materialListSubject.onNext(t.toMutableList())
                }, { e ->
                    e.printStackTrace()
                }).also { refreshSubscriptions.add(it) }
    }

    private fun checkHasActiveOrders(context: Context) {
        productDataManager.workshopHasActiveOrders(context)
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(
                        { activeOrdersBehaviorSubject.onNext(it) },
                        { it.printStackTrace() }).also { refreshSubscriptions.add(it) }
    }

    fun workshopHasActiveOrders(): Boolean {
        return activeOrdersBehaviorSubject.value
    }

    /**
     * clear() unsubscribes the current refresh work but leaves the composite usable, so refresh
     * can run again. The combine subscription is not restarted by anything here.
     */
    fun unSubMe() {
        if (searchSubscription != null && !searchSubscription!!.isUnsubscribed) {
            searchSubscription!!.unsubscribe()
        }
        if (combineSubscription != null && !combineSubscription!!.isUnsubscribed) {
            combineSubscription!!.unsubscribe()
        }
        refreshSubscriptions.clear()
    }

    fun setUpSearchView(searchView: SearchView) {
        // Each SearchView given here shares the same listener and feeds the same query subject.
        searchView.setOnQueryTextListener(onQueryTextListener)
    }
}
