/*
 * Coordinates order, delivery, material, vicentry, technique and sampling data between a local
 * store, a remote source, an in-memory delivery cache and direct API clients, through one lazily
 * created instance. Most reads emit what the local source already holds and then fetch from the
 * remote source, persist the result and emit the stored data again, so subscribers see saved data
 * before fresh data. Writes run the other way: the remote call goes first, and the local store is
 * updated only from its result. A dirty flag on the delivery cache, set when deliveries are saved
 * or invalidated and cleared when they are fetched lazily, decides whether getDeliveries may
 * answer from memory. Work is subscribed on the IO scheduler, and several methods deliver results
 * on the Android main thread.
 */
package com.welneza.android.core.api.datamanager

import android.content.Context
import android.util.Log

import com.apollographql.apollo.api.Response
import com.apollographql.apollo.cache.CacheHeaders
import com.apollographql.apollo.rx.RxApollo
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welneza.android.core.api.ApiAccess
import com.welneza.android.core.api.CancelOrderMutation
import com.welneza.android.core.api.OrderProductDetailsQuery
import com.welneza.android.core.api.datamanager.cache.CacheManager
import com.welneza.android.core.api.datamanager.contract.ProductDataSource
import com.welneza.android.core.api.datamanager.local.ProductDataLocalSource
import com.welneza.android.core.api.datamanager.local.db.SokoDb
import com.welneza.android.core.api.datamanager.remote.ProductDataRemoteSource
import com.welneza.android.core.models.Delivery
import com.welneza.android.core.models.InventoryCheckoutRequest
import com.welneza.android.core.models.ListOrderItem
import com.welneza.android.core.models.Order
import com.welneza.android.core.models.OrderCompat
import com.welneza.android.core.models.ProductTechnique
import com.welneza.android.core.models.ProductionCost
import com.welneza.android.core.models.RawMaterial
import com.welneza.android.core.models.SamplingProduct
import com.welneza.android.core.models.SamplingRequest
import com.welneza.android.core.models.Vicentry
import com.welneza.android.core.models.fromOrder

import java.sql.SQLException

import rx.Completable
import rx.Observable
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.ReplaySubject

/**
 * Open, with a private constructor, so instances come from getInstance; getDeliveries,
 * updateVicentry, getMaterialList and getSamplingProducts are the ProductDataSource overrides.
 */
open class ProductDataManager private constructor() : ProductDataSource {

    private val TAG = javaClass.simpleName

    internal val localSource: ProductDataLocalSource = ProductDataLocalSource.instance
    private val remoteSource: ProductDataRemoteSource = ProductDataRemoteSource.getInstance()
    /**
     * Holds the in-memory delivery list that getDeliveries reads and getDeliveriesLazy fills.
     */
    private val cacheManager: CacheManager = CacheManager.getInstance()

    private var ordersCacheDirty = false
    /**
     * True after deliveries are saved or invalidateDeliveriesCache runs, and cleared by
     * getDeliveriesLazy after it refills the cache; while true, getDeliveries bypasses the cache.
     */
    private var deliveriesCacheDirty = false

    companion object {
        private var INSTANCE: ProductDataManager? = null

        /**
         * Creates the instance on the first call and returns that same instance on every later
         * call.
         */
        fun getInstance(): ProductDataManager {
            if (INSTANCE == null) {
                INSTANCE = ProductDataManager()
            }

            return INSTANCE!!
        }
    }

    /**
     * Takes only the first workshop emitted by UserDataManager, fetches its external WIP orders by
     * its id narrowed to Int, and re-emits them as a fresh ArrayList.
     */
    private fun getEWipOrders(context: Context): Observable<ArrayList<Order>> {

        return UserDataManager.getInstance().workshopDetails
                .first().flatMap { workshop ->
                    remoteSource.getExternalWipOrders(workshop.id().toInt(), context)
                }
                .flatMap { orders ->

                    val result: ArrayList<Order> = arrayListOf()
                    result.addAll(orders)
                    return@flatMap Observable.just(result)
                }
                .subscribeOn(Schedulers.io())
    }

    /**
     * Emits the orders from persistent storage, then fetches the remote and external WIP orders,
     * saves them and emits the stored orders again
     */
    fun getOrders(context: Context): Observable<List<ListOrderItem>> {

        val localOrdersObservable = localSource.getOrders(context)
        // The remote chain runs in sequence: external WIP orders first, then the regular remote
        // orders with the WIP ones appended; for example, 5 remote plus 2 WIP give one list of 7,
        // which is saved before the local orders are read again.
        val remoteOrdersObservable = getEWipOrders(context)
                .concatMap { eOrders ->
                    remoteSource.getOrders(context).map { orders ->
                        orders.addAll(eOrders)
                        return@map orders
                    }
                }
                .flatMap { orders ->
                    saveOrders(context, orders)
                    // Reading back from the local source, rather than mapping the fetched list,
                    // makes the second emission match what was stored.
                    localSource.getOrders(context)
                }

        // Local orders are emitted to completion first; an error from either side is held back
        // until both have finished, so a failed local read does not stop the remote refresh.
        return Observable.concatDelayError(localOrdersObservable, remoteOrdersObservable)
                .subscribeOn(Schedulers.io())
    }

    /**
     * Skips the local read: each remote batch is saved and mapped straight to list items inside
     * fromCallable, so both steps run on the IO scheduler, and results arrive on the main thread.
     */
    fun getOrdersLazy(context: Context): Observable<List<ListOrderItem>> {

        return remoteSource.getOrdersLazy(context)
                .flatMap { orders ->
                    Observable.fromCallable {
                        localSource.saveOrders(context, orders)
                        orders.map { ListOrderItem.fromOrder(it)  }
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The server's orders whose code or title matches the query (its first page), on the main
     * thread; nothing is stored.
     */
    fun searchOrders(query: String): Observable<List<ListOrderItem>> {

        return ApiAccess.getINstance().api.searchOrders(query)
                .map { page -> page.results.map { ListOrderItem.fromOrder(it) } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getActiveOrders(context: Context): Observable<List<ListOrderItem>> {

        // merge subscribes to local and remote at once, so the refreshed list may arrive before or
        // after the local one, and an error on either side ends the whole stream.
        return Observable.merge(localSource.getActiveOrders(context),
                remoteSource.getCombinedActiveOrders(context)
                        .flatMap { orders ->
                            return@flatMap Observable.fromCallable {
                                // fromCallable runs the save only when subscribed and emits Unit,
                                // which serves only to trigger the local re-read below.
                                saveActiveOrders(context, orders)
                            }
                        }
                        .flatMap {
                            return@flatMap localSource.getActiveOrders(context)
                        }).subscribeOn(Schedulers.io())
    }

    fun getActiveOrdersCompat(context: Context): Observable<List<OrderCompat>> {

        // Same path as getActiveOrders but with OrderCompat items; materialize turns errors into
        // ordinary notifications so that observeOn cannot let an error overtake items still queued
        // for the main thread.
        return Observable.merge(localSource.getActiveOrdersCompat(context),
                remoteSource.getCombinedActiveOrders(context)
                        .flatMap { orders ->
                            return@flatMap Observable.fromCallable {
                                saveActiveOrders(context, orders)
                            }
                        }
                        .flatMap {
                            return@flatMap localSource.getActiveOrdersCompat(context)
                        })
                .materialize()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .dematerialize()
    }

    /**
     * Returns the local source's subject unchanged; being a ReplaySubject, it replays earlier
     * order lists to late subscribers.
     */
    fun getOrderChangePublisher(context: Context): ReplaySubject<List<ListOrderItem>> {

        return localSource.getOrderChangePublisher(context)
    }

    fun workshopHasActiveOrders(context: Context): Observable<Boolean> {
        // Emits once for each list getActiveOrders emits, so it can emit twice, for example false
        // from an empty local store and then true after the remote fetch is saved.
        return getActiveOrders(context)
                .map {
                    return@map !it.isEmpty()
                }
    }

    fun getOrder(orderCode: String, orderType: String, context: Context): Observable<OrderCompat> {

        // Local and remote lookups run in parallel through merge; unlike getOrderCompat, the
        // remote result is emitted directly and not saved locally.
        return Observable.merge(localSource.getOrder(orderCode, orderType, context).toObservable(),
                remoteSource.getOrder(orderCode, orderType).flatMap {
                    // The order is found by its code; its full details come by its id.
                    remoteSource.getOrderCompat(it.data()!!.order().id().toLong(), orderType).toObservable()
                }).subscribeOn(Schedulers.io())
    }

    fun getOrderCompat(orderID: Long, orderType: String, context: Context): Observable<OrderCompat> {

        // The remote order is saved first and only then read back by id from the local source, so
        // the remote emission is the stored version.
        return Observable.merge(localSource.getOrderCompat(orderID, orderType, context).toObservable(),
                remoteSource.getOrderCompat(orderID, orderType).flatMap {
                    return@flatMap localSource.saveOrderCompat(it, context)
                            .andThen(localSource.getOrderCompat(orderID, orderType, context))
                }.toObservable()).subscribeOn(Schedulers.io())
    }

    /**
     * The local production status changes only after the remote update succeeds; if the remote
     * call fails, the local copy is left as it was. orderType is used only for the local update.
     */
    fun updateOrderStatus(orderID: Long, orderType: String, production_status: String, context: Context): Completable {


        return remoteSource
                .updateOrderStatus(orderID, production_status)!!
                .flatMapCompletable {
                    localSource.updateProductionStatus(context, orderID, orderType, production_status)
                }
                .subscribeOn(Schedulers.io())
    }

    /**
     * The cache is served only when it is non-empty and not dirty; otherwise this follows the same
     * local-then-remote path as getOrders. Because saveDeliveries marks the cache dirty and this
     * path never fills it, the cache stays bypassed until getDeliveriesLazy runs.
     */
    override fun getDeliveries(context: Context): Observable<ArrayList<Delivery>> {

        val cachedDeliveries = cacheManager.getDeliveriesCache()
        if (!cachedDeliveries.isEmpty() && !deliveriesCacheDirty) {
            Log.d(TAG, "getDeliveries: from cache")
            // Emits the whole cached list as one item and then completes.
            return Observable.just(cachedDeliveries).subscribeOn(Schedulers.io())
        }

        val localSourceObservable = localSource.getDeliveries(context)
        // External WIP deliveries are fetched first and appended to each list of regular remote
        // deliveries before saving.
        val remoteSourceObservable = remoteSource.getExternalWipOrderDeliveries()
                .concatMap { externalWipOrderDeliveries ->
                    remoteSource.getDeliveries(context).map {
                        it.addAll(externalWipOrderDeliveries)
                        return@map it
                    }
                }
                .flatMap {
                    saveDeliveries(context, it)
                    return@flatMap localSource.getDeliveries(context)
                }

        return Observable.concatDelayError(localSourceObservable, remoteSourceObservable).subscribeOn(Schedulers.io())
    }

    /**
     * Each remote batch is saved, added to the cache item by item, and then the dirty flag is
     * cleared; the flag must be cleared after saveDeliveries, which sets it. No scheduler is
     * applied here.
     */
    fun getDeliveriesLazy(context: Context): Observable<ArrayList<Delivery>> {

        return remoteSource.getDeliveriesLazy(context)
                .doOnNext { deliveries ->
                    saveDeliveries(context, deliveries)
                    deliveries.forEach { cacheManager.addToDeliveriesCache(it) }
                    deliveriesCacheDirty = false
                }
    }

    /**
     * Only marks the cache dirty, so the next getDeliveries skips it; nothing is removed from the
     * cache.
     */
    fun invalidateDeliveriesCache() {
        deliveriesCacheDirty = true
    }

    /**
     * Uses the first workshop from UserDataManager; the local copy is marked accepted only after
     * the remote accept completes, and a remote failure skips the local step.
     */
    fun acceptOrder(context: Context, orderID: Long, orderType: String): Completable {

        return UserDataManager.getInstance().workshopDetails
                .first().flatMapCompletable { workshop ->
                    remoteSource.acceptOrder(orderID.toInt(), orderType, workshop.id().toInt())
                            .andThen(localSource.acceptOrder(context, orderID, orderType))
                }.toCompletable()
                .subscribeOn(Schedulers.io())
    }

    /**
     * Cancels an artisan purchase order remotely; other order types are reported as not implemented
     */
    fun rejectOrder(context: Context, order: ListOrderItem, reason: String?): Observable<Response<CancelOrderMutation.Data>> {



        // Only this order type is cancelled here; any other type falls through to the error path
        // below.
        if (order.orderType == "artisan_purchase_order") {

            // The order id is sent both as the mutation's poID and as the value of a
            // cancelled_order_id cache header, together with the optional reason.
            val observable = ApiAccess.getINstance().apolloClient
                    .mutate(CancelOrderMutation.builder().poID(order.id.toInt()).reason(reason).build())
                    .cacheHeaders(CacheHeaders.builder().addHeader("cancelled_order_id", order.id.toString()).build())

            // The local copy is deleted only when the response has no GraphQL errors; the response
            // is passed on in both cases, so such errors reach the caller as an item, not as
            // onError.
            return RxApollo.from(observable)
                    .map { response ->
                        if(!response.hasErrors()) {
                            localSource.deleteOrder(order.id.toInt(), order.orderType, context)
                        }
                        response
                    }
        }

        // The exception is recorded in Crashlytics as soon as this method runs, even if the
        // returned observable is never subscribed; subscribers then receive it as onError.
        val e = NotImplementedError("Reject order:" + order.orderCode + " type:" + order.orderType + " NOT IMPLEMENTED")
        FirebaseCrashlytics.getInstance().recordException(e)
        return Observable.fromCallable {
            throw e
        }
    }

    /**
     * Local entries come first, then remote entries, each batch saved locally as it passes; null
     * lists are dropped, and if nothing survives at all, the local entries are read once more as a
     * fallback.
     */
    fun getVicentriesForOrder(orderId: Int, context: Context): Observable<List<Vicentry>> {

        return Observable.concat(localSource.getVicentriesForOrder(orderId, context),
                remoteSource.getVicentriesForOrder(orderId).doOnNext {
                    localSource.saveVicEntries(context, it)
                })
                .filter { it != null }
                .switchIfEmpty(
                        localSource.getVicentriesForOrder(orderId, context))
                .materialize()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .dematerialize()
    }

    /**
     * Comes straight from the remote source; nothing is stored.
     */
    fun getOrderProduct(id: Int): Single<OrderProductDetailsQuery.OrderProduct> {

        return remoteSource.getOrderProduct(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The server's returned entry, not the argument, is written locally, and the stream emits
     * whatever the local update emits; materialize keeps errors from overtaking queued items on
     * the main thread.
     */
    override fun updateVicentry(vicentries: Vicentry, context: Context): Observable<Vicentry> {
        return remoteSource

                .updateVicentry(vicentries, context)
                .flatMap {

                    //save locally

                    localSource
                            .updateVicentry(it, context)
                }
                .materialize()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .dematerialize()
    }

    /**
     * Emits the entry the server returned, after passing it to the local source for saving.
     */
    fun submitVicEntries(orderId: Int, productId: Int, vicentryId: Int, context: Context): Observable<Vicentry> {

        return remoteSource.submitVicEntries(orderId, productId, vicentryId)
                .flatMap {

                    Log.e(ProductDataManager::class.java.simpleName, it.toString())
                    //save locally

                    localSource.saveVicEntry(context, it)

                    Observable.just<Vicentry>(it)


                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())


    }

    /**
     * Moves emission to the IO scheduler before saving; each fetched list is emitted only after
     * the local save completes.
     */
    private fun fetchProductTechniques(context: Context): Observable<List<ProductTechnique>> {
        return remoteSource
                .getProductTechniques()
                .observeOn(Schedulers.io())
                .flatMap {
                    localSource.saveProductTechniques(context, it)
                            .andThen(Observable.just(it))
                }
    }

    /**
     * Emits local techniques only when they form a non-empty list; the remote fetch runs
     * alongside, with its items ignored, just to refresh the store. If nothing got through by the
     * time both finish, the store is read again: on an empty first run, the first read emits
     * nothing, the fetch saves, say, 12 techniques, and this fallback read emits those 12.
     */
    fun getProductTechniques(context: Context): Observable<List<ProductTechnique>> {

        return localSource.getLocalProductTechniques(context)
                .observeOn(Schedulers.io())
                .filter { it != null && !it.isEmpty() }
                .mergeWith(fetchProductTechniques(context).ignoreElements())
                .switchIfEmpty(localSource
                        .getLocalProductTechniques(context)
                        .doOnNext {
                            Log.e(ProductDataManager::class.java.simpleName, it.toString())
                        })
    }

    /**
     * Saves synchronously on the caller's thread, then sets the orders dirty flag.
     */
    fun saveOrders(context: Context, orders: ArrayList<Order>) {
        localSource.saveOrders(context, orders)
        ordersCacheDirty = true
    }

    /**
     * Unlike saveOrders and saveDeliveries, sets no dirty flag.
     */
    fun saveActiveOrders(context: Context, orders: ArrayList<com.welneza.android.core.models.Order>) {
        localSource.saveActiveOrders(context, orders)
    }

    /**
     * Marking the cache dirty here makes getDeliveries skip the in-memory list until
     * getDeliveriesLazy clears the flag.
     */
    fun saveDeliveries(context: Context, deliveries: ArrayList<Delivery>) {
        localSource.saveDeliveries(context, deliveries)
        deliveriesCacheDirty = true
    }

    /**
     * An immediate local read is merged with the remote path, in which the fetched list is saved
     * and the local list is read again once the save completes; a typical run therefore emits the
     * local list twice, before and after the refresh.
     */
    override fun getMaterialList(context: Context): Observable<List<RawMaterial>> {

        val localSourceObservable = localSource.getMaterialList(context)

        val remoteSourceObservable = remoteSource.getMaterialList(context)
                .flatMapCompletable { saveMaterialList(it, context) }
                .concatWith(localSource.getMaterialList(context))

        return Observable.merge(localSourceObservable, remoteSourceObservable)
                .subscribeOn(Schedulers.io())
    }

    fun saveMaterialList(materials: List<RawMaterial>, context: Context): Completable {
        return localSource.saveMaterialList(materials, context)
    }

    /**
     * The server creates the request first; the request it returns is stored locally and emitted.
     */
    fun createMaterialRequest(context: Context, code: String?, name: String?, workshopId: Int, productId: Int, quantity: Double): Single<InventoryCheckoutRequest> {
        return remoteSource
                .createMaterialRequest(code, name, workshopId, productId, quantity)
                .flatMap { saveMaterialRequest(context, it) }
    }

    /**
     * Copies the unit measurement of the stored material with the request's product id before
     * inserting; with no matching material the !! fails the Single with a NullPointerException,
     * and an insert result of -1 fails it with an SQLException. Otherwise the same request object
     * is emitted.
     */
    fun saveMaterialRequest(context: Context, request: InventoryCheckoutRequest): Single<InventoryCheckoutRequest> {
        return Completable.fromCallable {

            //assign product unit measurement as well

            val products = SokoDb.getInstance(context).materialList
            // When several stored materials share the id, the last one in the list wins.
            val product = products.lastOrNull { it.id == request.productID }
            request.productUnitMeasurement = product!!.unitMeasurement

            if (SokoDb.getInstance(context).saveInventoryCheckoutReqs(request).toInt() == -1) {
                throw SQLException("Insert failed for some reason. Figure it out")
            }

            return@fromCallable request
        }.andThen(Single.just(request))
    }

    /**
     * Runs the batch insert when subscribed and emits the given list unchanged.
     */
    internal fun saveCheckoutRequests(context: Context, requests: List<InventoryCheckoutRequest>): Single<List<InventoryCheckoutRequest>> {
        return Single.fromCallable {
            SokoDb.getInstance(context).saveInventoryCheckoutReqs(requests)
            return@fromCallable requests
        }
    }

    /**
     * Local and remote run in parallel; the remote fetch uses the first workshop's code with false
     * as shown, and emits the fetched requests after saving them, not a fresh local read.
     */
    fun getPendingMaterialRequests(context: Context): Observable<List<InventoryCheckoutRequest>> {

        val local = localSource.getPendingMaterialRequests(context)
        val remote = UserDataManager.getInstance().workshopDetails
                .first().flatMap { workshop ->
                    return@flatMap remoteSource
                            .getMaterialCheckoutRequests(workshop.code(), false)
                }
                .flatMapSingle {
                    saveCheckoutRequests(context, it)
                }

        return Observable.merge(local, remote)
                .subscribeOn(Schedulers.io())
    }

    /**
     * Local products are emitted first; then the remote list is saved and the local store read
     * again, all delivered on the main thread.
     */
    override fun getSamplingProducts(context: Context): Observable<List<SamplingProduct>> {

        val local = localSource.getSamplingProducts(context)
        val remote = remoteSource.getSamplingProducts(context)

        return local.concatWith(remote!!.flatMap { saveSamplingProducts(context, it).andThen(localSource.getSamplingProducts(context)) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun saveSamplingProducts(context: Context, products: List<SamplingProduct>): Completable {
        return localSource.saveSamplingProducts(context, products)
    }

    /**
     * Reads local requests, then fetches them by id, saves them and reads the local store again;
     * no scheduler is applied here.
     */
    fun getSamplingRequests(id: Int, context: Context): Observable<List<SamplingRequest>> {

        return localSource
                .getSamplingRequests(context)
                .concatWith(remoteSource.getSamplingRequests(id)
                        .flatMapCompletable { localSource.saveSamplingRequests(context, it) }
                        .concatWith(localSource.getSamplingRequests(context)))
    }

    /**
     * The server's returned list is saved locally and then emitted itself.
     */
    fun sendSamplingRequest(context: Context, id: Int, products: List<SamplingProduct>): Observable<List<SamplingRequest>> {

        return remoteSource
                .sendSamplingRequest(id, products)
                .flatMap { localSource.saveSamplingRequests(context, it).andThen(Observable.just(it)) }
                .subscribeOn(Schedulers.io())

    }

    /**
     * Production costs live only in the local source; neither this method nor getProductionCosts
     * makes a remote call.
     */
    fun addProductionCost(c: Context, productionCost: ProductionCost): Completable {

        return localSource.addProductionCost(c, productionCost)
    }

    fun getProductionCosts(c: Context): Observable<List<ProductionCost>> {
        return localSource.getProductionCosts(c)
    }
}
