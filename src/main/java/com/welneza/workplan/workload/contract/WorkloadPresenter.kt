/*
 * Turns the active orders from ProductDataManager into flat, mixed-type lists for two screens and
 * passes them to the view. getProducts merges accepted orders by product into a workload overview.
 * generateWorkplan puts each product into a due-day bucket or a prompt bucket, orders each day by
 * the workshop's workplan, and flags priority items. Both lists mix WorkloadProduct, WorkloadOrder
 * or Date and optional HelpCardData entries, so the view has to branch on each element's type. The
 * view's progress and error calls take 0 for the overview and 1 for the workplan.
 */
package com.welneza.workplan.workload.contract

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import androidx.collection.SimpleArrayMap
import com.welneza.android.core.adapter.HelpCardItemDelegate
import com.welneza.android.core.api.datamanager.ProductDataManager
import com.welneza.android.core.api.datamanager.UserDataManager
import com.welneza.android.core.api.datamanager.WorkshopDataManager
import com.welneza.android.core.models.OrderCompat
import com.welneza.android.core.models.OrderProduct
import com.welneza.android.core.models.Product
import com.welneza.android.core.models.VicReq
import com.welneza.android.core.utils.PrefUtils
import com.welneza.workplan.R
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Observer
import rx.Single
import rx.android.schedulers.AndroidSchedulers

/**
 * Holds no list state between calls, so each load builds fresh WorkloadProduct objects and hands
 * the whole list to the view.
 */
class WorkloadPresenter(
    private val productDataManager: ProductDataManager,
    internal val workshopDataManager: WorkshopDataManager,
    internal val userDataManager: UserDataManager,
    private val view: WorkloadViewContract.View
) : WorkloadViewContract.Presenter {

    private val TAG = WorkloadPresenter::class.java.simpleName

    /**
     * Orders products by ascending planPosition. It uses compareTo rather than subtraction, so the
     * Int.MAX_VALUE default cannot overflow. Products the workplan does not rank therefore sort
     * after ranked ones.
     */
    internal var productPositionComparator: Comparator<WorkloadProduct> =
        Comparator { workloadProduct, t1 ->
            workloadProduct.planPosition.compareTo(t1.planPosition)
        }


    /**
     * Builds the overview list with one WorkloadProduct per product id across all accepted orders,
     * followed by that product's orders and due dates.
     */
    override fun getProducts(context: Context) {
        Log.d(TAG, "getProds: ")
        // Progress is shown here and hidden by onNext, onCompleted or onError, whichever arrives.
        view.showProgress(true, 0)

        productDataManager.getActiveOrdersCompat(context)
            .flatMap { orders ->
                Log.d(TAG, "call: active orders=${orders.size}")
                val items = ArrayList<WorkloadProduct>()
                (orders as ArrayList<OrderCompat>).reverse()
                orders.filter { it.orderItem.accepted }
                    .forEach { order ->
                        run {
                            order.products.forEach { orderProduct ->
                                run {
                                    // Linear search of the merged list by product id. For example,
                                    // orders A and B that both contain product 12 with quantities
                                    // 3 and 2 give one item with quantity 5 and two orders.
                                    var exist = false
                                    items.forEach { workloadProd ->
                                        run {
                                            if (workloadProd.product.id == orderProduct.product!!.id) {
                                                workloadProd.incrementQuantity(orderProduct.order_quantity!!)
                                                workloadProd.addOrder(
                                                    WorkloadOrder(
                                                        order.orderItem.name,
                                                        order.orderItem.orderCode,
                                                        order.orderItem.orderType,
                                                        order.orderItem.dueDateTimeStamp * 1000,
                                                        orderProduct
                                                    )
                                                )
                                                exist = true
                                                // This label ends only the current lambda call, so
                                                // the scan goes on. Items never hold two entries
                                                // with the same id, so no later entry can match
                                                // again.
                                                return@forEach
                                            }
                                        }
                                    }
                                    if (!exist) {
                                        // The new item's dueDate stores the raw dueDateTimeStamp,
                                        // while every WorkloadOrder stores that value times 1000.
                                        items.add(
                                            WorkloadProduct(
                                                orderProduct.product!!,
                                                order.orderItem.dueDateTimeStamp
                                            )
                                                .incrementQuantity(orderProduct.order_quantity!!)
                                                .addOrder(
                                                    WorkloadOrder(
                                                        order.orderItem.name,
                                                        order.orderItem.orderCode,
                                                        order.orderItem.orderType,
                                                        order.orderItem.dueDateTimeStamp * 1000,
                                                        orderProduct
                                                    )
                                                )
                                        )
                                    }
                                }
                            }
                        }
                    }
                Observable.just(items)
            }
            .flatMap { workloadProducts ->
                run {
                    Observable.fromCallable {
                        // Flattens each product into its own entry followed by an order entry and
                        // a Date entry for each order. For example, a product with two orders
                        // becomes product, order0, date0, order1, date1, and each order's
                        // relativePos is its index within that product.
                        val flatList: MutableList<Any> = ArrayList()
                        for (workloadProd in workloadProducts) {
                            flatList.add(workloadProd)
                            for (i in 0 until workloadProd.orders.size) {
                                flatList.add(workloadProd.orders[i].setRelativePos(i))
                                flatList.add(Date(workloadProd.orders[i].duetimestamp))
                            }
                        }
                        // The help card goes first only when there is data and the user has not
                        // dismissed it, so an empty result stays empty.
                        if (flatList.isNotEmpty() && !PrefUtils.isWorloadOverviewHelpCardDismissed(
                                context
                            )
                        ) {
                            flatList.add(
                                0,
                                HelpCardItemDelegate.HelpCardData(
                                    context.getString(R.string.workload_overview),
                                    context.getString(R.string.workload_overview_help_message)
                                )
                            )
                        }
                        flatList
                    }
                }
            }
            .subscribe(object : Observer<List<*>> {
                override fun onCompleted() {
                    view.showProgress(false, 0)
                }

                override fun onError(e: Throwable) {
                    view.showProgress(false, 0)
                    view.onError(0, e.message)
                }

                // The whole list arrives in one emission, so the view replaces its content rather
                // than appending.
                override fun onNext(data: List<*>) {
                    view.onProductLoad(data)
                    view.showProgress(false, 0)
                }
            })
    }

    /**
     * Builds the workplan by grouping products under their due day, ordering each day by the
     * workshop workplan, and flattening the buckets in ascending key order.
     */
    override fun generateWorkplan(context: Context) {
        productDataManager.getActiveOrdersCompat(context)
            .flatMap { orders ->
                Observable.fromCallable {
                    // Keys are either start-of-day epoch milliseconds or the constant 7 for the
                    // prompt bucket. Values hold at most one WorkloadProduct per product id.
                    val dueDateProductMap = SimpleArrayMap<Long, ArrayList<WorkloadProduct>>()
                    // Formatting to a date string and parsing it back cuts the time of day. It
                    // uses the default time zone, so an order due at 18:30 and one due at 09:00 on
                    // the same local day share a key.
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                    var millisDate: Long

                    run {
                        orders.filter { it.orderItem.accepted }.forEach { order ->
                            run {
                                // A stored prompt for this order id sends the product whose id
                                // equals prompt.popID to the prompt bucket.
                                val prompt = PrefUtils.getOrderPrompt(context, order.orderItem.id.toInt())
                                var date = simpleDateFormat.format(Date(order.orderItem.dueDateTimeStamp * 1000))
                                millisDate = simpleDateFormat.parse(date).time
                                // The day bucket is created before the products are looked at. An
                                // order whose products all go to the prompt bucket can therefore
                                // leave an empty day, and that day still produces a Date entry.
                                if (!dueDateProductMap.containsKey(millisDate)) {
                                    dueDateProductMap.put(millisDate, ArrayList<WorkloadProduct>())
                                }
                                // Checking if the order has prompt, add it to prompts(ID:7) row
                                order.products.forEach { product ->
                                    run {
                                        // The counts are read once and used both for a new item
                                        // and when merging into an existing one. The !! calls
                                        // below throw if the order data lacks them.
                                        val totalDelivered = product.total_delivered
                                        val totalApproved = product.total_approved
                                        val totalRejected = product.unitsRejected
                                        val workloadProduct = WorkloadProduct(
                                            product.product!!,
                                            order.orderItem.dueDateTimeStamp * 1000
                                        )
                                            .addOrder(
                                                WorkloadOrder(
                                                    order.orderItem.name,
                                                    order.orderItem.orderCode,
                                                    order.orderItem.orderType,
                                                    order.orderItem.dueDateTimeStamp * 1000,
                                                    product
                                                )
                                            )
                                            .incrementQuantity(product.order_quantity!!).incrementDelivered(totalDelivered!!)
                                            .incrementApproved(totalApproved!!)
                                            .incrementRejected(totalRejected!!)

                                        // millisDate is shared across the products of an order, so
                                        // every branch below sets it again before the bucket
                                        // lookup.
                                        if (prompt != null) {
                                            millisDate = 7

                                            if (!dueDateProductMap.containsKey(millisDate)) {
                                                dueDateProductMap.put(
                                                    millisDate,
                                                    ArrayList<WorkloadProduct>()
                                                )
                                            }
                                            // Only the matching product keeps key 7 and gets the
                                            // prompt attached. Other products of the same order go
                                            // back to their due-day key.
                                            if (product.id == prompt.popID) {

                                                workloadProduct.vicPrompt = prompt

                                            } else {
                                                date =
                                                        simpleDateFormat.format(Date(order.orderItem.dueDateTimeStamp * 1000))

                                                millisDate =
                                                        simpleDateFormat.parse(date).time
                                            }
                                        } else {
                                            date =
                                                    simpleDateFormat.format(Date(order.orderItem.dueDateTimeStamp * 1000))

                                            millisDate =
                                                    simpleDateFormat.parse(date).time
                                        }

                                        // contains and indexOf rely on WorkloadProduct.equals,
                                        // which compares product ids only. A repeat of the same
                                        // product on the same day merges its order, quantity,
                                        // delivered, approved and rejected counts into the first
                                        // item.
                                        if (dueDateProductMap.get(millisDate) != null && dueDateProductMap.get(
                                                millisDate
                                            )!!.contains(workloadProduct)
                                        ) {
                                            val existProduct =
                                                dueDateProductMap.get(millisDate)!![dueDateProductMap.get(
                                                    millisDate
                                                )!!.indexOf(
                                                    workloadProduct
                                                )]
                                            existProduct.addOrder(
                                                WorkloadOrder(
                                                    order.orderItem.name,
                                                    order.orderItem.orderCode,
                                                    order.orderItem.orderType,
                                                    order.orderItem.dueDateTimeStamp * 1000,
                                                    product
                                                )
                                            ).incrementQuantity(product.order_quantity!!)
                                                .incrementDelivered(totalDelivered)
                                                .incrementApproved(totalApproved!!)
                                                .incrementRejected(totalRejected!!)
                                        } else {
                                            // The bucket always exists here, because both key 7
                                            // and the day key were created above before use.
                                            dueDateProductMap.get(millisDate)!!.add(workloadProduct)
                                        }
                                    }
                                }
                            }
                        }
                        // Each call builds its own map, so two overlapping calls do not share
                        // buckets.
                        dueDateProductMap
                    }
                }

            }

            .concatMap { dateProductMap: SimpleArrayMap<Long, ArrayList<WorkloadProduct>> ->
                // An account with no workshop (null) has no workplan to order by.
                userDataManager.workshopDetails.takeFirst { it != null }
                    .flatMapSingle { workshop ->
                        workshopDataManager.getWorkplan(
                            Integer.parseInt(
                                workshop.id()
                            )
                        )
                    }
                    .flatMapSingle { daysOrdering ->

                        Log.d(
                            WorkloadPresenter::class.java.simpleName,
                            "date $daysOrdering \n $dateProductMap"
                        )
                        // For each workplan day that also has products, each product's
                        // planPosition is the index of its numeric id in that day's id list. Days
                        // with no workplan entry keep their insertion order.
                        Single.fromCallable {
                            for (i in 0 until daysOrdering!!.size()) {
                                if (dateProductMap!!.containsKey(daysOrdering.keyAt(i))) {
                                    val orderedProducts = daysOrdering[daysOrdering.keyAt(i)]
                                    for (workloadProduct in dateProductMap[daysOrdering.keyAt(i)]!!) {
                                        // indexOf gives -1 for an id missing from the list, so
                                        // such a product sorts before the ranked ones. For
                                        // example, with the list [12, 5] and products 5, 9 and 12,
                                        // the positions are 1, -1 and 0, giving 9, 12, 5.
                                        workloadProduct.planPosition =
                                                orderedProducts!!.indexOf(
                                                    Integer.parseInt(
                                                        workloadProduct.product.id!!
                                                    )
                                                )
                                    }
                                    // Collections.sort is stable, so products with equal
                                    // planPosition keep the order in which they were added.
                                    Collections.sort(
                                        dateProductMap[daysOrdering.keyAt(i)],
                                        productPositionComparator
                                    )
                                }
                            }
                            dateProductMap
                        }
                    }

            }
            .flatMap { dateProductMap ->
                Observable.fromCallable {
                    val flatList = ArrayList<Any>()
                    // The keys are copied out and sorted, because the iteration order of
                    // SimpleArrayMap is not by key.
                    val dates = arrayOfNulls<Long>(dateProductMap.size())
                    for (i in 0 until dateProductMap.size()) {
                        dates[i] = dateProductMap.keyAt(i)
                    }
                    // Key 7 is smaller than any real day key after 1970, so the prompt bucket,
                    // when present, always comes first.
                    Arrays.sort(dates)
                    for (i in dates.indices) {
                        var relativePos = 0
                        for (workloadProduct in dateProductMap.get(dates[i])!!) {
                            // "Now" is read for each product, so all items are compared against
                            // the current time and not the due-day key.
                            val date = Calendar.getInstance().time
                            val diff = Date(workloadProduct.dueDate).time - date.time
                            val diffDays = TimeUnit.MILLISECONDS.toDays(diff)
                            // toDays truncates toward zero. A product due in 6 days 23 hours gives
                            // 6 and is a priority, one due in 7 days 1 hour gives 7 and is not,
                            // and overdue items give negative values and are priorities. Every
                            // product in the first bucket is a priority whatever its date.
                            workloadProduct.setRelativePos(relativePos).setIsPriority(diffDays < 7 || i == 0)
                            flatList.add(workloadProduct)
                            relativePos++
                        }
                        // Each day's Date entry comes after its products, and relativePos restarts
                        // at 0 for every day.
                        flatList.add(Date(dates[i]!!))
                    }
                    // Uses its own dismissed flag, separate from the overview's help card.
                    if (!flatList.isEmpty() && !PrefUtils.isWorlplanHelpCardDismissed(context)) {
                        flatList.add(
                            0,
                            HelpCardItemDelegate.HelpCardData(
                                context.getString(R.string.workplan),
                                context.getString(R.string.workplan_help_message)
                            )
                        )
                    }
                    flatList
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view.showProgress(true, 1) }
            .doAfterTerminate { view.showProgress(false, 1) }
            .subscribe(object : Observer<List<*>> {
                override fun onCompleted() {
                }

                // Errors from the orders fetch, the workshop lookup or the workplan fetch all end
                // up here with view code 1.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    Log.e(TAG, "onError: $e")
                    view.onError(1, e.message)
                }

                // Progress is hidden by doAfterTerminate, not here, so it is cleared on both
                // success and error.
                override fun onNext(list: List<*>) {
                    view.onWorkplanLoad(list)
                }
            })
    }

    /**
     * Fetches one order and asks the view to open it by its orderItem id. Failures are only
     * logged, so the view gets no callback.
     */
    override fun getOrder(orderCode: String, orderType: String, context: Context) {
        // first() takes only one emission. The true flag on observeOn delays errors until items
        // already queued have been delivered.
        productDataManager.getOrder(orderCode, orderType, context).first()
            .observeOn(AndroidSchedulers.mainThread(), true)
            .subscribe({ orderDetail ->
                view.openOrder(
                    orderCode,
                    orderType,
                    orderDetail.orderItem.id
                )
            }, { e ->
                Log.e(TAG, "getOrder: $e")
            })
    }

    /**
     * One product's totals for the lists, built through chained methods that return this. Identity
     * is the product id alone.
     */
    class WorkloadProduct : Parcelable {

        var quantity: Int = 0
            private set
        var delivered: Int = 0
            private set

        var approved: Int = 0
            private set
        var rejected: Int = 0
            private set
        val product: Product
        /**
         * Set only for the product of an order that matches its stored prompt's popID.
         */
        var vicPrompt: VicReq? = null
        var orders: ArrayList<WorkloadOrder> = ArrayList()
            private set

        private var isPriority: Boolean = false
        val dueDate: Long

        private var relativePos: Int = 0
        /**
         * Int.MAX_VALUE means unranked. This field is not written to the Parcel, so a restored
         * item returns to this default.
         */
        var planPosition = Int.MAX_VALUE

        constructor(product: Product, dueDate: Long) {
            this.product = product
            this.dueDate = dueDate
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a
         * field needs the same change on both sides.
         */
        protected constructor(`in`: Parcel) {
            quantity = `in`.readInt()
            delivered = `in`.readInt()
            approved = `in`.readInt()

            rejected = `in`.readInt()
            // The !! calls make restoration throw if product or orders were written as null.
            product = `in`.readParcelable(Product::class.java.classLoader)!!
            vicPrompt = `in`.readParcelable(VicReq::class.java.classLoader)
            orders = `in`.createTypedArrayList(WorkloadOrder.CREATOR)!!
            isPriority = `in`.readByte().toInt() != 0
            dueDate = `in`.readLong()
            relativePos = `in`.readInt()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The field order here must mirror the Parcel constructor. isPriority is stored as one
         * byte, 1 or 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(quantity)
            dest.writeInt(delivered)
            dest.writeInt(approved)
            dest.writeInt(rejected)
            dest.writeParcelable(product, flags)
            dest.writeParcelable(vicPrompt, flags)
            dest.writeTypedList(orders)
            dest.writeByte((if (isPriority) 1 else 0).toByte())
            dest.writeLong(dueDate)
            dest.writeInt(relativePos)
        }

        /**
         * Adds to the total rather than replacing it. A zero leaves the total as it was, and a
         * negative value lowers it.
         */
        fun incrementQuantity(quantity: Int): WorkloadProduct {
            this.quantity += quantity
            return this
        }

        fun incrementApproved(quantity: Int): WorkloadProduct {
            this.approved += quantity
            return this
        }

        fun incrementDelivered(quantity: Int): WorkloadProduct {
            this.delivered += quantity
            return this
        }

        fun incrementRejected(quantity: Int): WorkloadProduct {
            this.rejected += quantity
            return this
        }

        fun addOrder(order: WorkloadOrder): WorkloadProduct {
            orders.add(order)
            return this
        }

        fun setIsPriority(priority: Boolean): WorkloadProduct {
            isPriority = priority
            return this
        }

        fun isPriority(): Boolean {
            return isPriority
        }

        fun setRelativePos(relativePos: Int): WorkloadProduct {
            this.relativePos = relativePos

            return this
        }

        fun getRelativePos(): Int {
            return relativePos
        }

        /**
         * Only product ids are compared, so two items for the same product on different days are
         * equal. Lookups stay correct only because products are searched within a single day
         * bucket.
         */
        override fun equals(other: Any?): Boolean {
            return other is WorkloadProduct && other.product.id == product.id
        }

        override fun toString(): String {
            return "prod: " + product.item_name + " quantity: " + quantity
        }

        /**
         * The companion is named CREATOR, which is the static field Android looks up to rebuild
         * these objects.
         */
        companion object CREATOR : Parcelable.Creator<WorkloadProduct> {
            override fun createFromParcel(parcel: Parcel): WorkloadProduct {
                return WorkloadProduct(parcel)
            }

            override fun newArray(size: Int): Array<WorkloadProduct?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * One order's share of a product, tying the order code and type used by getOrder to that order
     * line.
     */
    class WorkloadOrder(
        val name: String,
        val orderCode: String,
        val orderType: String,
        val duetimestamp: Long,
        private val orderProduct: OrderProduct
    ) : Parcelable {
        private var productionStatus: String? = null

        private var relativePos: Int = 0

        /**
         * Read from the order line each time it is called, and it throws if the order quantity is
         * null.
         */
        val qty: Int
            get() = orderProduct.order_quantity!!

        /**
         * Reads the constructor fields first and then productionStatus and relativePos, the same
         * order writeToParcel uses.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readParcelable(OrderProduct::class.java.classLoader)!!
        ) {
            // The only assignment of productionStatus in this class, so it is non-null only when a
            // restored Parcel held it.
            productionStatus = parcel.readString()
            relativePos = parcel.readInt()
        }

        /**
         * The overview sets this to the order's index under its product, starting at 0.
         */
        fun setRelativePos(relativePos: Int): WorkloadOrder {
            this.relativePos = relativePos
            return this
        }

        fun getRelativePos(): Int {
            return relativePos
        }

        /**
         * The field order must mirror the Parcel constructor above.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(orderCode)
            parcel.writeString(orderType)
            parcel.writeLong(duetimestamp)
            parcel.writeParcelable(orderProduct, flags)
            parcel.writeString(productionStatus)
            parcel.writeInt(relativePos)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR so Android's Parcel can find it when rebuilding WorkloadOrder lists
         * through createTypedArrayList.
         */
        companion object CREATOR : Parcelable.Creator<WorkloadOrder> {
            override fun createFromParcel(parcel: Parcel): WorkloadOrder {
                return WorkloadOrder(parcel)
            }

            override fun newArray(size: Int): Array<WorkloadOrder?> {
                return arrayOfNulls(size)
            }
        }
    }
}
