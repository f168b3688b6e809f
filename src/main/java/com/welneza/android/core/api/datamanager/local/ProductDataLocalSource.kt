/*
 * Wraps calls to the local SokoDb database in RxJava sources for orders, deliveries, vicentries,
 * product techniques, raw materials, sampling data and production costs. Most reads use
 * fromCallable, so the database is queried only when someone subscribes. Some methods add
 * subscribeOn(Schedulers.io()); the others run on whatever thread the caller subscribes on. Order
 * writes chain publishOrderChanges after the save with andThen, so the publish step runs only once
 * the save has finished. A few save methods are plain blocking calls, and saving a vicentry also
 * records a report time through PrefUtils.
 */
package com.welneza.android.core.api.datamanager.local

import android.content.Context
import android.database.sqlite.SQLiteException
import android.util.Log

import com.welneza.android.core.api.datamanager.contract.ProductDataSource
import com.welneza.android.core.api.datamanager.local.db.SokoDb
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
import com.welneza.android.core.utils.PrefUtils

import rx.Completable
import rx.Observable
import rx.Single
import rx.schedulers.Schedulers
import rx.subjects.ReplaySubject

/**
 * The constructor is private, so callers get the shared object through the companion's instance
 * property.
 */
class ProductDataLocalSource private constructor() : ProductDataSource {
    private val TAG = javaClass.simpleName


    /**
     * Looks an order up by its string code and type, while getOrderCompat below looks it up by
     * numeric ID. No scheduler is set here, so the query runs on the subscriber's thread.
     */
    fun getOrder(orderCode:String, orderType:String, context: Context):Single<OrderCompat>{
        return Single.fromCallable({SokoDb.getInstance(context).getOrderCompat(orderCode,orderType)})
    }

    fun getOrderCompat(orderID: Long, orderType: String, context: Context):Single<OrderCompat>{
        return Single.fromCallable({SokoDb.getInstance(context).getOrder(orderID,orderType)})
    }

    /**
     * Because of andThen, publishOrderChanges runs only if saveOrder completes without throwing.
     * It is given the saved order's own orderItem.orderStatus, and both steps run on the io
     * scheduler.
     */
    fun saveOrderCompat(order: OrderCompat, context: Context): Completable {
        val completable = Completable.fromAction {
            SokoDb.getInstance(context).saveOrder(order)
        }
                .andThen(Completable.fromAction { SokoDb.getInstance(context).publishOrderChanges(order.orderItem.orderStatus) })
                .subscribeOn(Schedulers.io())

        return completable
    }

    /**
     * Runs synchronously on the calling thread. All orders are written to the database first, then
     * each order id is added to the Vic tracker in PrefUtils; an empty list touches neither.
     */
    fun saveActiveOrders(context: Context, orders: ArrayList<Order>) {
        SokoDb.getInstance(context).saveOrders(orders)
        //add orders to Vic tracker
        for(order in orders){
            PrefUtils.addOrderToVicTracker(context, order.id)
        }
    }

    fun saveOrders(context: Context, orders: ArrayList<Order>){
        SokoDb.getInstance(context).saveOrders(orders)
    }

    fun deleteOrder(id:Int, orderType:String, context: Context){
        SokoDb.getInstance(context).deleteOrder(id, orderType)

    }

    /**
     * Hands out the database's subject itself. Being a ReplaySubject, it replays its earlier
     * emissions to every new subscriber.
     */
    fun getOrderChangePublisher(context: Context): ReplaySubject<List<ListOrderItem>> {
        return SokoDb.getInstance(context).activeOrderChangePub
    }

    fun getOrders(context: Context): Observable<List<ListOrderItem>> {

        val completable = Observable.fromCallable { SokoDb.getInstance(context).orders }
                .subscribeOn(Schedulers.io())

        return completable
    }

    //todo optimize
    fun getActiveOrders(context: Context): Observable<List<ListOrderItem>> {
        return Observable.fromCallable { SokoDb.getInstance(context).activeOrders }
    }

    fun getActiveOrdersCompat(context: Context): Observable<List<OrderCompat>> {
        return Observable.fromCallable { SokoDb.getInstance(context).activeOrdersCompat }
    }


    /**
     * Marks the order accepted (passing true), then publishes changes under the fixed key
     * "pending_deliveries" rather than the order's own status.
     */
    fun acceptOrder(context: Context, orderID: Long, orderType: String): Completable {
        return Completable.fromAction { SokoDb.getInstance(context).markOrderAccepted(orderID, orderType, true) }.andThen(Completable.fromAction { SokoDb.getInstance(context).publishOrderChanges("pending_deliveries") }).subscribeOn(Schedulers.io())
    }

    fun updateProductionStatus(context: Context, orderID: Long, orderType: String,
                                productionStatus: String): Completable {

        // Follows the same save-then-publish order as acceptOrder, again publishing under
        // "pending_deliveries".
        val completable= Completable.fromAction{
            SokoDb.getInstance(context).updateOrderProductionStatus(orderID,orderType,productionStatus)
        }.andThen(Completable.fromAction {
            SokoDb.getInstance(context).publishOrderChanges("pending_deliveries")
        }).subscribeOn(Schedulers.io())

        return completable

    }



    override fun getDeliveries(context: Context): Observable<ArrayList<Delivery>> {
        // The filter drops a null result, so the observable completes without emitting anything
        // instead of passing null downstream.
        return Observable.fromCallable { SokoDb.getInstance(context).deliveries }
                .filter { deliveries -> (deliveries != null) }
    }

    override fun updateVicentry(vicentry: Vicentry, context: Context): Observable<Vicentry> {
        // Saves through saveVicEntry and then emits the same object that was passed in. An
        // exception from the save reaches the subscriber as onError.
        return Observable.fromCallable{
            saveVicEntry(context, vicentry)
            vicentry
        }
    }

    fun saveProductTechniques(context: Context, productTechniques: List<ProductTechnique>): Completable {
        return Completable.fromAction { SokoDb.getInstance(context).saveProductTechniques(productTechniques) }.subscribeOn(Schedulers.io())
    }

    fun getLocalProductTechniques(context: Context): Observable<List<ProductTechnique>>{
        return Observable.fromCallable({SokoDb.getInstance(context).productTechniques})
    }

    fun saveDeliveries(context: Context, deliveries: ArrayList<Delivery>) {
        SokoDb.getInstance(context).saveDeliveries(deliveries)
    }

    fun saveVicEntries(context: Context, vicentries: List<Vicentry>) {
        SokoDb.getInstance(context).saveVicEntries(vicentries)
    }

    fun getVicentries(context: Context): Observable<List<Vicentry>> {
        return Observable.fromCallable { SokoDb.getInstance(context).vicEntries }
                .subscribeOn(Schedulers.io())
    }

    fun getVicentriesForOrder(orderId: Int, context: Context): Observable<List<Vicentry>> {
        // flatMap splits the stored list into single entries, the filter keeps those whose
        // purchaseOrderId equals orderId, and toList gathers them back into one list. For example,
        // entries with purchaseOrderId 3, 5 and 3 and orderId 3 give a list of two; if nothing
        // matches, an empty list is emitted.
        return getVicentries(context)
                .flatMap{
                    vicentries -> Observable
                        .from(vicentries)
                        .filter{ vicentry ->  vicentry.purchaseOrderId == orderId}
                }.toList()
                .subscribeOn(Schedulers.io())
    }

    /**
     * The report time is stamped only after the database save returns, so a throwing save leaves
     * the stored time unchanged.
     */
    fun saveVicEntry(context: Context, vicentry: Vicentry){
        Log.d(TAG, "saveVicEntry: ")
        SokoDb.getInstance(context).saveVicEntry(vicentry)
        PrefUtils.updateOrderReportTime(context, vicentry.purchaseOrderId, System.currentTimeMillis())
    }


    override fun getMaterialList(context: Context): Observable<List<RawMaterial>> {
        return Observable.fromCallable { SokoDb.getInstance(context).materialList }
    }

    fun saveMaterialList(materials: List<RawMaterial>, context: Context): Completable {
        return Completable.fromAction { SokoDb.getInstance(context).saveMaterialList(materials) }
    }

    fun getPendingMaterialRequests(context: Context): Observable<List<InventoryCheckoutRequest>> {
        return Observable.fromCallable({
            val inventoryCheckoutRequests=ArrayList<InventoryCheckoutRequest>()
            for(checkoutRequest in SokoDb.getInstance(context).inventoryCheckoutRequests){
                // Only requests with a non-null, non-empty dateRequested are kept; the rest are
                // skipped.
                if(checkoutRequest.dateRequested!=null && !checkoutRequest.dateRequested.isEmpty()){
                    inventoryCheckoutRequests.add(checkoutRequest)
                }
            }
            inventoryCheckoutRequests
        })
    }

    override fun getSamplingProducts(context: Context): Observable<List<SamplingProduct>> {
        return Observable.fromCallable { SokoDb.getInstance(context).samplingProducts }
    }

    fun saveSamplingProducts(context: Context, products: List<SamplingProduct>): Completable {
        return Completable.fromAction { SokoDb.getInstance(context).saveSamplingProducts(products) }
    }

    fun saveSamplingRequests(context: Context, requests: List<SamplingRequest>): Completable {
        return Completable.fromAction { SokoDb.getInstance(context).saveSamplingRequests(requests) }
    }

    fun getSamplingRequests(context: Context): Observable<List<SamplingRequest>> {
        return Observable.fromCallable ({SokoDb.getInstance(context).samplingRequests})
    }

    fun addProductionCost(context: Context, productionCost: ProductionCost): Completable {
        return Completable.fromAction {
            // A result of -1 from saveProductionCost is treated as failure and thrown as
            // SQLiteException, so the Completable ends with onError instead of completing.
            if(SokoDb.getInstance(context).saveProductionCost(productionCost).toInt()==-1){
                throw SQLiteException("couldn't save object: production cost $productionCost")
            }
        }
    }

    fun getProductionCosts(context: Context): Observable<List<ProductionCost>>{
        return Observable.fromCallable { SokoDb.getInstance(context).productionCosts }
    }

    companion object {

        /**
         * Starts as null and is filled on the first read of instance.
         */
        private var INSTANCE: ProductDataLocalSource? = null

        val instance: ProductDataLocalSource
            get() {
                // Creates the object once and returns the same one on every later call.
                if (INSTANCE == null) {
                    INSTANCE = ProductDataLocalSource()
                }
                return INSTANCE!!
            }

    }

}
