/*
 * Wraps the server's REST API and its Apollo GraphQL client in RxJava 1 streams for orders,
 * external WIP orders, deliveries, vicentries, materials and sampling requests. A single shared
 * instance comes from the companion's getInstance. The paged loaders read the first page with a
 * blocking execute, then follow each page's `next` URL through getPage. The full loaders store a
 * page count and the last page read in PrefUtils, and the lazy loaders start from that stored
 * page. Order-type strings decide which REST endpoint serves an order or an accept call, and an
 * unknown type throws at call time.
 */
package com.welneza.android.core.api.datamanager.remote

import android.content.Context
import android.util.Log

import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.cache.http.HttpCachePolicy
import com.apollographql.apollo.fetcher.ApolloResponseFetchers
import com.apollographql.apollo.rx.RxApollo
import com.google.gson.annotations.SerializedName
import com.welneza.android.core.api.ApiAccess
import com.welneza.android.core.api.GetMaterialListQuery
import com.welneza.android.core.api.GetOrderQuery
import com.welneza.android.core.api.MaterialCheckoutRequestsQuery
import com.welneza.android.core.api.OrderProductDetailsQuery
import com.welneza.android.core.api.WorkshopDetailsQuery
import com.welneza.android.core.api.datamanager.UserDataManager
import com.welneza.android.core.api.datamanager.contract.ProductDataSource
import com.welneza.android.core.models.API
import com.welneza.android.core.models.Delivery
import com.welneza.android.core.models.InventoryCheckoutRequest
import com.welneza.android.core.models.Order
import com.welneza.android.core.models.OrderCompat
import com.welneza.android.core.models.ProductTechnique
import com.welneza.android.core.models.RawMaterial
import com.welneza.android.core.models.SamplingProduct
import com.welneza.android.core.models.SamplingRequest
import com.welneza.android.core.models.SuccessResponse
import com.welneza.android.core.models.Vicentry
import com.welneza.android.core.utils.PrefUtils

import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.Callable

import kotlin.NotImplementedError

import retrofit2.Call

import rx.Completable
import rx.Emitter
import rx.Observable
import rx.Single
import rx.functions.Func1
import rx.schedulers.Schedulers

class ProductDataRemoteSource private constructor() : ProductDataSource{
    companion object {
        private var instance: ProductDataRemoteSource? = null
        /**
         * The first call creates the instance and stores it. Every later call returns that same
         * object, since the constructor is private.
         */
        fun getInstance(): ProductDataRemoteSource {
            if (instance == null)
                instance = ProductDataRemoteSource()
            return instance!!
        }
        internal val TAG = "ProductDataRemoteSource"

    }


   fun getProductTechniques(): Observable<List<ProductTechnique>> {
       // observeOn moves delivery of the emitted list to the io scheduler. The thread that makes
       // the request is whatever the Observable returned by api uses.
       return ApiAccess.getINstance().api.getProductTechniques().observeOn(Schedulers.io())
   }

    /**
     * The `order` object is retrieved using the `orderCode` and `orderType`
     */
    fun getOrder(orderCode: String, orderType: String): rx.Observable<Response<GetOrderQuery.Data>> {
        val query = GetOrderQuery.builder().orderCode(orderCode).orderType(orderType).build()
         // NETWORK_ONLY skips the Apollo cache, so each subscription to the RxApollo stream makes
         // a fresh network request.
         return RxApollo.from(ApiAccess.getINstance().getApolloClient()
                .query(query)
                .responseFetcher(ApolloResponseFetchers.NETWORK_ONLY))
    }

    /**
     * The `order` object is retrieved using the `orderId` and `orderType`
     */
    fun getOrderCompat(orderId: Long, orderType: String): Single<com.welneza.android.core.models.OrderCompat> {
        // Three type strings share the order endpoint, and external_wip_order has its own. An
        // unknown type throws NotImplementedError when this method is called, before any Single
        // exists, so it is not delivered through onError. The orderId is narrowed with toInt, so
        // an id above Int.MAX_VALUE wraps.
        return when (orderType) {
            "artisan_purchase_order",
            "design_sampling",
            "duplicate_design_sampling" ->
                ApiAccess.getINstance().api.order(orderId.toInt()).map(OrderToCompatMapper)

            "external_wip_order" ->
                ApiAccess.getINstance().api.getExternalWipOrder(orderId.toInt()).map(OrderToCompatMapper)

            else -> {
                throw NotImplementedError("orderType: $orderType")
            }
        }
    }

    fun getOrders(context: Context): Observable<ArrayList<Order>> {

        // Each emission is a copy of the pages read so far, since the manager appends to and
        // saves a list on another thread while later pages are read. retry(3) re-runs the whole body
        // from page 1, so lists already delivered can be emitted again. The filter drops an empty
        // list, so no orders means completion with no item.
        return Observable
                .create<ArrayList<Order>>({ emitter ->
                    try {
                        // execute() blocks the thread that runs this body, and subscribeOn below
                        // sets that thread to io.
                        val response: retrofit2.Response<API<Order>> = ApiAccess.getINstance().api.orders().execute()
                        val data = response.read()

                        val size = data.count
                        // This is integer division. A count of 30 gives 2, so a partial last page
                        // is not counted.
                        val pageCount = size / 12
                        Log.d(TAG, " getOrders call: size=$size pageCount=$pageCount")
                        PrefUtils.setOrderPageCount(context, pageCount)

                        var currentOrderCount = 0
                        // A value of -1 means no page has been stored yet. In that case the
                        // current page is reset to 1 and reading stops after page 2.
                        var lastLocalPage = PrefUtils.getLastLocalOrderPage(context)
                        // Page 1 came from orders(), so the loop numbers later pages from 2.
                        var currentPageCount = 2
                        if (lastLocalPage == -1) {
                            PrefUtils.setCurrentOrderPage(context, 1)
                            lastLocalPage = 2
                        }
                        currentOrderCount += data.results.size
                        Log.d(TAG, "call: currentOrderCount=$currentOrderCount")
                        // The initial capacity is the server's total count, and it is only a
                        // sizing hint.
                        val dataList = ArrayList<Order>(size)

                        dataList.addAll(data.results)

                        Log.d(TAG, "call: $size::${dataList.size}")
                        emitter.onNext(ArrayList(dataList))
                        var nextPage = data.next
                        if (!nextPage.isNullOrEmpty()) {
                            // The do-while reads at least one more page whenever next is set,
                            // whatever lastLocalPage is. With lastLocalPage 2 it reads page 2 and
                            // stops with currentPageCount at 3. With 5 it reads pages 2 to 5, or
                            // fewer if next runs out first.
                            do {
                                Log.d(TAG, "call: nextPage $nextPage")
                                val page = getPage(ApiAccess.getINstance().api.orders(nextPage))
                                dataList.addAll(page.results)
                                currentOrderCount += page.results.size
                                Log.d(TAG, "call: currentOrderCount=$currentOrderCount")
                                nextPage = page.next
                                emitter.onNext(ArrayList(dataList))
                                // The number of the page just read is stored, so later loads know
                                // how far the local list reaches.
                                PrefUtils.setCurrentOrderPage(context, currentPageCount)
                                currentPageCount++
                            } while (!nextPage.isNullOrEmpty() && (currentPageCount <= lastLocalPage))
                        }
                        emitter.onCompleted()

                    } catch (e: IOException) {
                        Log.e(TAG, "call: getOrders error! $e")
                        e.printStackTrace()
                        // Only IOException, from execute or getPage, is caught here. After
                        // onError, retry resubscribes and the body runs again.
                        emitter.onError(e)
                    }
                }, Emitter.BackpressureMode.BUFFER)
                .retry(3)
                .subscribeOn(Schedulers.io())
                .filter { it.isNotEmpty() }
                .materialize()
                .observeOn(Schedulers.io())
                .dematerialize()
    }

     /**
      * Uses the same paging and stored-page rules as getOrders, with the EWIP preference keys. The
      * whole list is built inside fromCallable and emitted once at the end, so no partial lists
      * appear and an empty list is still emitted. Any exception from the callable becomes onError,
      * and retry(2) re-runs it from page 1 up to twice.
      */
     fun getExternalWipOrders(workshopId: Int, context: Context): Observable<ArrayList<com.welneza.android.core.models.ExternalWipOrder>> {
        return Observable
                .fromCallable<ArrayList<com.welneza.android.core.models.ExternalWipOrder>> {
                    val response: retrofit2.Response<API<com.welneza.android.core.models.ExternalWipOrder>> = ApiAccess.getINstance().api.getExternalWipOrders(workshopId).execute()
                    val data = response.read()

                    val size = data.count
                    val pageCount = size / 12
                    Log.d(TAG, " getOrders call: size=$size pageCount=$pageCount")
                    PrefUtils.setEWIPOrderPageCount(context, pageCount)

                    var currentOrderCount = 0
                    var lastLocalPage = PrefUtils.getLastLocalEWIPOrderPage(context)
                    var currentPageCount = 2
                    if (lastLocalPage == -1) {
                        PrefUtils.setCurrentEWIPOrderPage(context, 1)
                        lastLocalPage = 2
                    }
                    currentOrderCount += data.results.size
                    Log.d(TAG, "call: currentOrderCount=$currentOrderCount")
                    val dataList = ArrayList<com.welneza.android.core.models.ExternalWipOrder>(size)

                    data.results.forEach {
                        dataList.add(it)
                    }

                    Log.d(TAG, "call: $size::${dataList.size}")
                    var nextPage = data.next
                    if (!nextPage.isNullOrEmpty()) {
                        do {
                            Log.d(TAG, "call: nextPage $nextPage")
                            val page = getPage(ApiAccess.getINstance().api.getExternalWipOrders(nextPage))
                            page.results.forEach {
                                dataList.add(it)
                            }
                            currentOrderCount += page.results.size
                            Log.d(TAG, "call: currentOrderCount=$currentOrderCount")
                            nextPage = page.next
                            PrefUtils.setCurrentEWIPOrderPage(context, currentPageCount)
                            currentPageCount++
                        } while (!nextPage.isNullOrEmpty() && (currentPageCount <= lastLocalPage))
                    }

                    // The callable's return value is the only emission.
                    dataList
                }
                .retry(2)
                .subscribeOn(Schedulers.io())
    }

    /**
     * Executes the call and reads the body of its response
     */
    internal fun <T> getPage(call: Call<T>): T {
        // execute() blocks the calling thread. Each caller runs this inside create or fromCallable
        // on an io subscription. An IOException from execute reaches the caller's catch block or
        // becomes onError.
        return call.execute().read()
    }

     fun getOrdersLazy(context: Context): Observable<ArrayList<Order>> {
        return Observable
                .create<ArrayList<Order>>({ emitter ->
                    var currentPage = PrefUtils.getLastLocalOrderPage(context)
                    // A stored -1, meaning nothing stored, becomes 0, so reading starts at page 1.
                    if (currentPage == -1) currentPage = 0
                    // Builds the first URL from the base orders request. A stored page of 3 gives
                    // ?page=4, and nothing stored gives ?page=1.
                    var nextPage = ApiAccess.getINstance().api.orders().request().url().toString() + "/?page=" + if (currentPage == -1) "1" else (currentPage + 1)

                    // At most two pages are read per subscription, continuing from where the
                    // stored page left off.
                    for (page in 1..2) {
                        Log.d(TAG, "call: lazyload url=$nextPage")
                        try {
                            // `?: break` ends the loop once the previous page reported no next
                            // URL.
                            val data = getPage(ApiAccess.getINstance().api.orders(nextPage ?: break))
                            // Each page's results are emitted on their own and are not added to
                            // earlier pages.
                            emitter.onNext(data.results)
                            nextPage = data.next
                            // currentPage counts pages read and is saved after each one. Starting
                            // from 0, two reads save 2, so the next call asks for page 3.
                            currentPage++
                            PrefUtils.setCurrentOrderPage(context, currentPage)
                        } catch (e: IOException) {
                            Log.e(TAG, "call: getOrdersLazy request unsuccessful $e")
                            e.printStackTrace()
                            emitter.onError(e)
                        }
                    }
                    // Completion follows the loop, whether it ran two pages or stopped early at a
                    // missing next URL.
                    emitter.onCompleted()
                }, Emitter.BackpressureMode.BUFFER).retry(3).subscribeOn(Schedulers.io())
    }

    /*
    * Returns the active orders
     */
    fun getActiveOrders(): Observable<ArrayList<Order>> {
        // The pages are gathered into one list by toList. The filter means an empty result
        // completes without emitting.
        return Observable.create(ActiveOrdersEmitter, Emitter.BackpressureMode.BUFFER)
                .toList()
                .flatMap(CombineActiveOrders)
                .retry(3)
                .subscribeOn(Schedulers.io())
                .filter { it.isNotEmpty() }
    }

    /**
     * Follows next until the server stops returning one, with no page cap, no stored page counters
     * and no retry. The whole list is emitted once, even when empty, which gives the zip in
     * getCombinedActiveOrders its one item from this side.
     */
    fun getActiveEWipOrders(workshopId: Int): Observable<ArrayList<com.welneza.android.core.models.ExternalWipOrder>> {
        return Observable
                .fromCallable<ArrayList<com.welneza.android.core.models.ExternalWipOrder>> {
                    val response: retrofit2.Response<API<com.welneza.android.core.models.ExternalWipOrder>> = ApiAccess.getINstance().api.getActiveExternalWipOrder(workshopId).execute()
                    val data = response.read()

                    val size = data.count
                    // pageCount is only logged here and is not stored.
                    val pageCount = size / 12
                    Log.d(TAG, " getOrders call: size=$size pageCount=$pageCount")

                    var currentOrderCount = 0
                    currentOrderCount += data.results.size
                    Log.d(TAG, "call: currentOrderCount=$currentOrderCount")
                    val dataList = ArrayList<com.welneza.android.core.models.ExternalWipOrder>(size)

                    data.results.forEach {
                        dataList.add(it)
                    }

                    Log.d(TAG, "call: $size::${dataList.size}")
                    var nextPage = data.next
                    if (!nextPage.isNullOrEmpty()) {
                        // The loop has no page limit, so it reads every remaining page of active
                        // external WIP orders.
                        do {
                            Log.d(TAG, "call: nextPage $nextPage")
                            val page = getPage(ApiAccess.getINstance().api.getActiveExternalWipOrder(nextPage))
                            page.results.forEach {
                                dataList.add(it)
                            }
                            currentOrderCount += page.results.size
                            Log.d(TAG, "call: currentOrderCount=$currentOrderCount")
                            nextPage = page.next
                        } while (!nextPage.isNullOrEmpty())
                    }
                    dataList
                }
                .subscribeOn(Schedulers.io())
    }

    fun getCombinedActiveOrders(context: Context): Observable<ArrayList<Order>> {
        // zip pairs only the first emission of each source. getActiveOrders emits nothing when the
        // list is empty, so an empty list is used in its place. External WIP orders
        // are appended in place to the list from getActiveOrders. addAll only compiles because
        // ExternalWipOrder is a subtype of Order.
        return Observable.zip(getActiveOrders().defaultIfEmpty(ArrayList()),
                UserDataManager.getInstance()
                        .workshopDetails
                        .takeFirst { it != null }
                        .switchMap {
                            // takeFirst takes only the current workshop details; an account with
                            // no workshop (null) has none, so nothing is emitted. The id is
                            // narrowed to Int.
                            getActiveEWipOrders(it.id().toInt())
                        },
                { orders1: ArrayList<Order>, orders2: ArrayList<com.welneza.android.core.models.ExternalWipOrder> ->
                    orders1.addAll(orders2)
                    // Returns the first list, which now holds both kinds. For example, 3 active
                    // orders and 2 external WIP orders give one list of 5.
                    orders1
                })
    }

    /**
     * Returns the order after the server accepts it
     */
    private fun acceptOrder(orderId: Int): Observable<Order> {
        // Every accept made through this path sends the literal true and an empty string.
        return ApiAccess.getINstance().api.accept(orderId, true, "")
    }

    /**
     * Returns an [Completable]
     */
    private fun acceptWipOrder(workshopId: Int, orderId: Int): Completable {
        return ApiAccess.getINstance().api.acceptWipOrder(workshopId, orderId)
    }

    /**
     * Returns an [Completable]
     */
    fun acceptOrder(orderId: Int, orderType: String?, workshopId: Int?): Completable {

        // For the three order types, toCompletable drops the Order that the server returns.
        // external_wip_order needs a workshopId, and a null one throws NullPointerException from
        // !! at call time. Any other type, null included, throws NotImplementedError here instead
        // of returning a failed Completable.
        when (orderType) {
            "artisan_purchase_order",
            "design_sampling",
            "duplicate_design_sampling" ->
                return acceptOrder(orderId).toCompletable()

            "external_wip_order" ->
                return acceptWipOrder(workshopId = workshopId!!, orderId = orderId)

            else ->
                throw NotImplementedError("orderType: $orderType")
        }
    }

    fun updateOrderStatus(orderId: Long, status: String): rx.Single<SuccessResponse> {
        // orderId is narrowed to Int for the API call.
        return ApiAccess.getINstance().api.updateProgress(orderId.toInt(), status)
    }

    /**
     * Reads every page of the current workshop's external WIP deliveries and emits them as one
     * list.
     */
    fun getExternalWipOrderDeliveries(): Observable<ArrayList<Delivery>> {
        // first() takes whatever workshopDetails emits first, with no null filter, and errors if
        // the stream completes without emitting. WipDeliveriesFunc receives this source so it can
        // do the paging.
        return UserDataManager.getInstance()
                .workshopDetails
                .first()
                .flatMap(WipDeliveriesFunc(this))
    }

    /**
     * Pages through deliveries the same way getOrders pages through orders, emitting a copy of the
     * growing list after each page. Unlike getOrders there is no filter, so an empty first page is
     * still emitted.
     */
    override fun getDeliveries(context: Context): Observable<ArrayList<Delivery>> {
        return Observable
                .create<ArrayList<Delivery>>({ emitter ->
                    try {
                        val response: retrofit2.Response<API<Delivery>> = ApiAccess.getINstance().api.deliveries().execute()
                        val data = response.read()

                        val dataList = ArrayList<Delivery>()
                        // A null body throws NullPointerException. The catch below handles only
                        // IOException, so it does not catch this.
                        if (data != null) {
                            val size = data!!.count
                            val pageCount = size / 12
                            Log.d(TAG, " getDeliveries call: size=$size pageCount=$pageCount")
                            PrefUtils.setDeliveriesPageCount(context, pageCount)
                            // The current page is reset to 1 on every full load, before any later
                            // page is read.
                            PrefUtils.setCurrentDeliveryPage(context, 1)

                            var currentOrderCount = 0
                            currentOrderCount += data!!.results.size
                            Log.d(TAG, "call: currentDeliveryCount=$currentOrderCount")

                            data!!.results.forEach {
                               dataList.add(it)
                            }

                            Log.d(TAG, "call: $size::${dataList.size}")
                            emitter.onNext(ArrayList(dataList))
                            var lastLocalPage = PrefUtils.getLastLocalDeliveryPage(context)
                            var currentPageCount = 2
                            // Both -1 and 1 become 2, so pages 1 and 2 are always attempted when
                            // next exists. With a stored 4, the loop reads pages 2 to 4.
                            if (lastLocalPage == -1 || lastLocalPage == 1) {
                                lastLocalPage = 2
                            }
                            var nextPage = data!!.next
                            if (!nextPage.isNullOrEmpty()) {
                                do {
                                    Log.d(TAG, "call: nextPage $nextPage")
                                    val page = getPage(ApiAccess.getINstance().api.deliveries(nextPage))

                                    page.results.forEach {
                                        dataList.add(it)
                                    }
                                    currentOrderCount += page.results.size
                                    nextPage = page.next
                                    emitter.onNext(ArrayList(dataList))
                                    PrefUtils.setCurrentDeliveryPage(context, currentPageCount)
                                    currentPageCount++
                                } while (!nextPage.isNullOrEmpty() && (currentPageCount <= lastLocalPage))
                            }
                            emitter.onCompleted()
                        }else{
                            throw  NullPointerException()
                        }

                    } catch (e: IOException) {
                        Log.e(TAG, "call: getDeliveries error! $e")
                        // retry(3) then re-runs the whole body, so lists starting from page 1 are
                        // emitted again.
                        emitter.onError(e)
                    }
                }, Emitter.BackpressureMode.BUFFER)
                .retry(3)
                .subscribeOn(Schedulers.io())
    }
     /**
      * Mirrors getOrdersLazy for deliveries. It reads at most two pages per subscription from the
      * stored page onward and emits each page on its own. It has no retry.
      */
     fun getDeliveriesLazy(context: Context): Observable<ArrayList<Delivery>> {
        return Observable
                .create<ArrayList<Delivery>>({ emitter ->
                    var currentPage = PrefUtils.getLastLocalDeliveryPage(context)
                    if (currentPage == -1) currentPage = 0
                    // A stored page of 2 gives ?page=3, and nothing stored (-1, then 0) gives
                    // ?page=1.
                    var nextPage = ApiAccess.getINstance().api.deliveries().request().url().toString() + "/?page=" + (currentPage + 1)

                    for (page in 1..2) {
                        Log.d(TAG, "call: lazyload url=$nextPage")
                        try {
                            val data:API<Delivery> = getPage(ApiAccess.getINstance().api.deliveries(nextPage ?: break))
                            emitter.onNext(data.results)
                            nextPage = data.next
                            currentPage++
                            PrefUtils.setCurrentDeliveryPage(context, currentPage)
                        } catch (e: IOException) {
                            Log.e(TAG, "call: getDeliveriesLazy request unsuccessful $e")
                            e.printStackTrace()
                            emitter.onError(e)
                        }
                    }
                    emitter.onCompleted()
                }, Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.io())
    }

    fun submitVicEntries(orderId: Int, productId: Int, purchaseOrderId: Int): Observable<Vicentry> {
        return ApiAccess.getINstance().api.submitVicentries(orderId, productId, purchaseOrderId)
    }
    override fun updateVicentry(vicentry: Vicentry, context: Context): Observable<Vicentry> {
        // Sends the entry's id, quantitySubmitted, purchaseOrderProductId and purchaseOrderId. The
        // emission is the server's updated entry.
        return ApiAccess.getINstance().api.updateQty(vicentry.id, vicentry.quantitySubmitted, vicentry.purchaseOrderProductId, vicentry.purchaseOrderId)
    }

    /**
     * Any error, from the request or from VicentryDeduplicator, goes to EmptyVicentriesOnError.
     * The subscriber then receives that fallback's output instead of the error.
     */
    fun getVicentriesForOrder(orderId: Int): Observable<List<Vicentry>> {
        return ApiAccess.getINstance().api
                .getVicentriesForOrder(orderId)
                .flatMap(VicentryDeduplicator)
                .onErrorResumeNext(EmptyVicentriesOnError)
                .subscribeOn(Schedulers.io())
    }

    /**
     * If the stream completes with no response, last() fails with NoSuchElementException. A
     * response with null data fails at !! inside flatMapSingle.
     */
    fun getOrderProduct(productId:Int): Single<OrderProductDetailsQuery.OrderProduct> {
        val query = OrderProductDetailsQuery.builder().id(productId).build()
        return RxApollo.from(ApiAccess.getINstance().apolloClient
                .query(query)
                .responseFetcher(ApolloResponseFetchers.CACHE_AND_NETWORK))
                .flatMapSingle {
                    // Throws if the response carries no data. CACHE_AND_NETWORK can answer from
                    // the Apollo cache before the network responds; the network's answer is the one kept.
                    Single.just(it.data()!!.orderProduct())
                }
                .last()
                .toSingle()
    }
    /**
     * Maps each stock-location edge to a RawMaterial. toList emits once after every entry is
     * mapped.
     */
    override fun getMaterialList(context: Context): Observable<List<RawMaterial>> {
        // NETWORK_ONLY bypasses the Apollo cache. toList waits for the query stream to complete
        // before emitting.
        return RxApollo.from(ApiAccess.getINstance().apolloClient
                .query(GetMaterialListQuery.builder().build())
                .responseFetcher(ApolloResponseFetchers.NETWORK_ONLY))
                .flatMap(MaterialEdgesMapper)
                .map(RawMaterialMapper)
                .toList()
    }
    /**
     * Returns the [InventoryCheckoutRequest] after the server responds to the request
     */
    fun createMaterialRequest(
            orderCode: String?,
            orderType: String?,
            workshopId: Int,
            materialId: Int,
            qty: Double): Single<InventoryCheckoutRequest> {
        // fromCallable builds the body only on subscription. The arguments are passed in the
        // callable's own order, with orderCode last. No subscribeOn is applied here, so the chain
        // starts on whatever thread subscribes.
        return Single.fromCallable(MaterialRequestBodyCallable(orderType, workshopId, materialId, qty, orderCode))
                .flatMap(CreateMaterialRequestFunc)
    }

     /**
      * Both the Apollo fetcher and the HTTP cache policy are NETWORK_ONLY, so neither cache
      * answers. Each response is passed through CheckoutRequestsMapper.
      */
     fun getMaterialCheckoutRequests(workshopCode: String, isApproved:Boolean): Observable<List<InventoryCheckoutRequest>> {
        return RxApollo.from(
                ApiAccess.getINstance().apolloClient
                        .query(MaterialCheckoutRequestsQuery
                                .builder()
                                .workshopCode(workshopCode)
                                .isApproved(isApproved)
                                .build())
                        .responseFetcher(ApolloResponseFetchers.NETWORK_ONLY)
                        .httpCachePolicy(HttpCachePolicy.NETWORK_ONLY)
        )
                .map(CheckoutRequestsMapper)
    }

    /**
     * SamplingProductsFetcher runs once per subscription, on the io scheduler.
     */
    override fun getSamplingProducts(context: Context?): Observable<List<SamplingProduct>> {
        // Reads every page of the sampling products.
        return Observable.fromCallable(SamplingProductsFetcher)
                .subscribeOn(Schedulers.io())
    }

    fun getSamplingRequests(workshopId: Int): Observable<List<SamplingRequest>> {
        return ApiAccess.getINstance().api.getSamplingRequest(workshopId)
    }

    /**
     * Posts one sampling request per product. The server's answers are collected into a single
     * list.
     */
    fun sendSamplingRequest(workshopId: Int, products: List<SamplingProduct>): Observable<List<SamplingRequest>> {
        // The builder runs at subscription, on io. flatMapSingle subscribes to all the sends
        // together, so the final list follows completion order, not product order. One failed send
        // errors the whole stream, and toList then emits nothing.
        return Observable.fromCallable(SamplingRequestBuilder(products, workshopId))
                .flatMap(SamplingRequestsToObservable)
                .flatMap(RequestBodyMapper)
                .flatMapSingle(SamplingRequestSender)
                .toList()
                .subscribeOn(Schedulers.io())
    }

    /**
     * Request body for a raw material checkout request
     */
    internal class MaterialRequest(
            @field:SerializedName("workshop_id") private val workshopID: Int,
            @field:SerializedName("product_id") private val materialID: Int,
            @field:SerializedName("quantity_requested") private val qty: Double,
            @field:SerializedName("order_code") private var orderCode: String?,
            @field:SerializedName("order_type") private var orderType: String?)
}
