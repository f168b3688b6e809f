/*
 * Keeps the app's offline data on the device in two stores. Most models are serialized with Gson
 * into rows holding an id and a JSON model column, in plain tables, in tables grouped by
 * project_id, and in tables grouped by order code and type; every read first re-creates its table,
 * so a missing table reads as empty. Purchase orders, order products, products and compliance
 * rules go through the SQLDelight database. Reading an order joins those rows with compliance and
 * the grouped JSON tables; saving one writes the header, then each child collection, and
 * publishOrderChanges pushes a fresh list to activeOrderChangePub only when called.
 */
package com.welneza.android.core.api.datamanager.local.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.util.Log

import com.apollographql.apollo.cache.normalized.sql.ApolloSqlHelper
import com.google.gson.Gson
import com.welneza.android.Order_compliance
import com.welneza.android.Purchase_order
import com.welneza.android.core.SokoDelight
import com.welneza.android.core.api.ApiAccess
import com.welneza.android.core.api.datamanager.FinanceManager
import com.welneza.android.core.feedback.api.model.Article
import com.welneza.android.core.feedback.api.model.Ticket
import com.welneza.android.core.feedback.api.model.ZammadUser
import com.welneza.android.core.models.AppVersion
import com.welneza.android.core.models.BaseModel
import com.welneza.android.core.models.Certificate
import com.welneza.android.core.models.Certification
import com.welneza.android.core.models.Compliance
import com.welneza.android.core.models.CreditNote
import com.welneza.android.core.models.Delivery
import com.welneza.android.core.models.EquipmentLoan
import com.welneza.android.core.models.InventoryCheckoutRequest
import com.welneza.android.core.models.Level
import com.welneza.android.core.models.ListOrderItem
import com.welneza.android.core.models.LoanRepayment
import com.welneza.android.core.models.Machine
import com.welneza.android.core.models.OnboardingData
import com.welneza.android.core.models.Order
import com.welneza.android.core.models.OrderCompat
import com.welneza.android.core.models.OrderProduct
import com.welneza.android.core.models.Payment
import com.welneza.android.core.models.PolicyDoc
import com.welneza.android.core.models.Product
import com.welneza.android.core.models.ProductTechnique
import com.welneza.android.core.models.ProductionCost
import com.welneza.android.core.models.RawMaterial
import com.welneza.android.core.models.SamplingProduct
import com.welneza.android.core.models.SamplingRequest
import com.welneza.android.core.models.Survey
import com.welneza.android.core.models.User
import com.welneza.android.core.models.Vicentry
import com.welneza.android.core.models.Workshop
import com.welneza.android.core.models.WorkshopAvailabilty
import com.welneza.android.core.models.WorkshopEquipment
import com.welneza.android.core.models.WorkshopLabourer
import com.welneza.android.core.models.WorkshopSale
import com.welneza.android.core.models.WorkshopSaleDeduction
import com.welneza.android.core.models.blog.Post
import com.squareup.sqldelight.android.AndroidSqliteDriver

import java.util.Locale

import rx.subjects.ReplaySubject

/**
 * The constructor is private, so every caller obtains the one instance from getInstance and shares
 * its dbHelper, its open database handle and activeOrderChangePub.
 */
class SokoDb private constructor(context: Context) {

    /**
     * Owns the SQLite file that holds the JSON tables. The create-table helpers, which run before
     * nearly every read and write, also fetch its writable database.
     */
    private val dbHelper: SqlDbHelper = SqlDbHelper(context)

    /**
     * Writes and reads every JSON model column, so this Gson's settings shape both the stored text
     * and how already-stored rows parse back.
     */
    private val gson = ApiAccess.getINstance().gson

    val apolloSqlHelper: ApolloSqlHelper

    /**
     * Opened once, when the instance is built, and used by most queries here. Later calls to
     * dbHelper.writableDatabase return the helper's already-open database.
     */
    private val db = dbHelper.writableDatabase

    /**
     * Replays only the last list pushed, so a subscriber that arrives late at once receives the
     * most recent orders. Nothing in this class emits automatically; lists arrive only through
     * publishOrderChanges.
     */
    val activeOrderChangePub = ReplaySubject.createWithSize<List<ListOrderItem>>(1)
    private val sokoDelight: SokoDelight

    init {
        // AndroidSqliteDriver uses SokoDelight.Schema to create or migrate the SQLDelight
        // database, in a file named after the SokoDelight class.
        apolloSqlHelper = ApolloSqlHelper.create(context)
        sokoDelight = SokoDelight(
            AndroidSqliteDriver(
                SokoDelight.Schema,
                context,
                SokoDelight::class.java.simpleName
            )
        )
    }

    /**
     * getModelList sorts by id DESC, so the newest id comes first; saveProductionCost keys each
     * row by uId.
     */
    val productionCosts: List<ProductionCost>
        get() = getModelList("local_production_cost_tbl", ProductionCost::class.java)

    /**
     * Read under the fixed id -1, the same id saveDeductionSummary writes, so the table holds a
     * single summary that each save replaces.
     */
    val deductionSummary: FinanceManager.DeductionSummary?
        get() = getModel(-1, "deduction_summarryy_tbl", FinanceManager.DeductionSummary::class.java)

    val equipmentLoans: List<EquipmentLoan>
        get() = getModelList("equipment_loans_tbl", EquipmentLoan::class.java)

    val creditNotes: List<CreditNote>
        get() = getModelList("credit_note_tbl", CreditNote::class.java)

    /**
     * Reads WORKSHOP_SALES_TABLE_REAL. The table named by WORKSHOP_SALES_TABLE holds workshop sale
     * deductions instead, so the two constants must not be swapped.
     */
    val workshopSales: List<WorkshopSale>
        get() = getModelList("real_workshop_sales_table_please_standup", WorkshopSale::class.java)

    /**
     * Several getters use literal table names while their save methods use constants, here
     * SAMPLING_PRODUCT_TABLE. The two strings must stay equal, or reads would come from a
     * separate, empty table.
     */
    val samplingProducts: List<SamplingProduct>
        get() = getModelList("sampling_product_tbl", SamplingProduct::class.java)

    val samplingRequests: List<SamplingRequest>
        get() = getModelList("sampling_checkout_product_tbl", SamplingRequest::class.java)

    val inventoryCheckoutRequests: List<InventoryCheckoutRequest>
        get() = getModelList("inventory_checkout_reqs", InventoryCheckoutRequest::class.java)

    /**
     * Fixed id 1. After clearOnboardingData drops the table, this getter re-creates it empty and
     * returns null.
     */
    val onBoardingData: OnboardingData?
        get() = getModel(1, "onboarding_table", OnboardingData::class.java)

    /**
     * Fixed id 1, the same id saveWorkshop writes, so only the last saved workshop is kept.
     */
    val workshop: Workshop?
        get() = getModel(1, "workshop_table", Workshop::class.java)

    /**
     * Runs one SQLDelight query for all orders, mapped by orderMapper, then one compliance query
     * per order, so reading N orders costs N + 1 queries. Each item receives its compliance map
     * before the list is returned.
     */
    val orders: List<ListOrderItem>
        get() {
            val orders = sokoDelight.ordersQueries.getListOrderItems(orderMapper).executeAsList()
            for (order in orders) {
                order.compliance = getOrderCompliances(order.orderCode)
            }
            return orders
        }

    /**
     * Same shape as orders, but through getActiveListOrdersItems. That query, not this code,
     * decides which statuses count as active.
     */
    val activeOrders: List<ListOrderItem>
        get() {
            val orders =
                sokoDelight.ordersQueries.getActiveListOrdersItems(orderMapper).executeAsList()
            for (order in orders) {
                order.compliance = getOrderCompliances(order.orderCode)
            }
            return orders
        }

    /**
     * Adds each active order's products, with one extra query per order. Unlike getOrderCompat, it
     * does not read payments, deliveries, sale deductions or loan repayments, so those fields hold
     * whatever the OrderCompat constructor gives them.
     */
    val activeOrdersCompat: List<OrderCompat>
        get() {
            val activeOrders = activeOrders
            val compats = ArrayList<OrderCompat>()
            for (activeOrder in activeOrders) {
                val orderProducts = getOrderProducts(activeOrder.orderCode)
                compats.add(OrderCompat(activeOrder, orderProducts))
            }
            return compats
        }

    /**
     * Reads the whole-app deliveries table written by saveDeliveries, not the per-order rows that
     * saveOrderDeliveries keeps in ORDER_DELIVERY_TABLE.
     */
    val deliveries: ArrayList<Delivery>
        get() {
            Log.d(TAG, "loadDeliveries")
            return getModelList<Delivery>("deliveries_table", Delivery::class.java)
        }

    /**
     * Reads the table written by savePayments, which deletePaymentsNotForCurrentUser also prunes;
     * the per-order payments live in ORDER_PAYMENTS_TABLE.
     */
    val payments: ArrayList<Payment>
        get() {
            Log.d(TAG, "getPayments")
            return getModelList<Payment>("payments_table", Payment::class.java)
        }

    /**
     * Loads every payment and keeps the smallest datePaidInMillis; null when the table is empty.
     * On a tie minByOrNull keeps the first one it meets, which is the highest id because of the id
     * DESC sort.
     */
    val firstPayment: Payment?
        get() = payments.minByOrNull { it.datePaidInMillis }

    /**
     * Largest datePaidInMillis, null on an empty table; a tie also resolves to the highest id.
     */
    val lastPayment: Payment?
        get() = payments.maxByOrNull { it.datePaidInMillis }

    /**
     * Fixed id 1, as in saveLatestAppVersion, so only the newest version saved is kept.
     */
    val latestAppVersion: AppVersion?
        get() = getModel(1, VERSION_TABLE, AppVersion::class.java)

    /**
     * Fixed id 1, the row that saveUser writes and userSavedInDB reads.
     */
    val user: User?
        get() = getModel(1, USER_TABLE, User::class.java)

    val machines: ArrayList<Machine>
        get() = getModelList<Machine>("machines_table", Machine::class.java)

    val workshopLabourers: ArrayList<WorkshopLabourer>
        get() = getModelList<WorkshopLabourer>("workshop_labourers_table", WorkshopLabourer::class.java)

    val workshopEquipment: ArrayList<WorkshopEquipment>
        get() = getModelList<WorkshopEquipment>("workshop_equipment_table", WorkshopEquipment::class.java)

    /**
     * Rows are keyed by each entry's id; saveVicEntry never writes an entry whose id is -1.
     */
    val vicEntries: List<Vicentry>
        get() = getModelList<Vicentry>(VIC_ENTRIES_TABLE, Vicentry::class.java)

    val policyDocs: ArrayList<PolicyDoc>
        get() {
            Log.d(TAG, "getPolicyDoc:")
            return getModelList<PolicyDoc>("policy_docs_table", PolicyDoc::class.java)
        }

    val workshopAvailabilty: ArrayList<WorkshopAvailabilty>
        get() {
            return getModelList<WorkshopAvailabilty>(WORKSHOP_AVAILABILITY_TABLE, WorkshopAvailabilty::class.java)
        }

    val certfications: ArrayList<Certification>
        get() {
            Log.d(TAG, "getCertfications: ")
            return getModelList<Certification>(CERTIFICATION_TABLE, Certification::class.java)
        }

    val certificates: ArrayList<Certificate>
        get() {
            Log.d(TAG, "getCertificates: ")
            return getModelList<Certificate>(CERTIFICATES_TABLE, Certificate::class.java)
        }

    val levels: ArrayList<Level>
        get() {
            Log.d(TAG, "getLevels: ")
            return getModelList<Level>(LEVELS_TABLE, Level::class.java)
        }

    val surveys: List<Survey>
        get() {
            Log.d(TAG, "getSurveys: ")
            return getModelList<Survey>(SURVEYS_TABLE, Survey::class.java)
        }

    val newsFeed: List<Post>
        get() {
            Log.d(TAG, "getNewsFeed: ")
            return getModelList<Post>(NEWS_FEED_TABLE, Post::class.java)
        }

    val loanRepayments: List<LoanRepayment>
        get() {
            Log.d(TAG, "getLoanRepaymens: ")
            return getModelList<LoanRepayment>(LOAN_REPAYMENTS_TABLE, LoanRepayment::class.java)
        }

    /**
     * Reads WORKSHOP_SALES_TABLE, the table that saveWorkshopSaleDeductions writes to.
     */
    val workshopSaleDeductions: List<WorkshopSaleDeduction>
        get() {
            Log.d(TAG, "getWorkshopSalesDeductions: ")
            return getModelList<WorkshopSaleDeduction>(WORKSHOP_SALES_TABLE, WorkshopSaleDeduction::class.java)
        }

    val materialList: List<RawMaterial>
        get() {
            Log.d(TAG, "getMaterialList: ")
            return getModelList<RawMaterial>(MATERIALS_TABLE, RawMaterial::class.java)
        }


    val tickets: List<Ticket>
        get() = getModelList<Ticket>(TICKETS_TABLE, Ticket::class.java)

    /**
     * Reads the group table filtered on project_id 1 and takes the first row, which is the highest
     * id because of the id DESC sort; null when nothing is stored.
     */
    val zammadUser: ZammadUser?
        get() {
            val zammadUsers = getModelListFromGroup<ZammadUser>(ZAMMAD_USER_TABLE, ZammadUser::class.java, 1)
            return if (zammadUsers.isEmpty()) null else zammadUsers[0]
        }

    val productTechniques: List<ProductTechnique>
        get() = getModelList<ProductTechnique>(PRODUCT_TECHNIQUES_TABLE, ProductTechnique::class.java)

    /**
     * Declared after the getters that call it. Property initializers run in declaration order
     * during construction, and a getter invokes this lambda only when it runs, by which time it is
     * set. Nullable quantities become 0.0 and a null thumbnail becomes an empty string. The due
     * date text is parsed with toLong, so "1234" gives 1234 and non-numeric text throws
     * NumberFormatException. The parameter order must match the columns of the queries this mapper
     * is passed to.
     */
    private val orderMapper = { orderCode: String, id: Long, orderType: String, name: String, value: Double, dueDateTimeStamp: String, orderStatus: String, productionStatus: String, accepted: Boolean, dateAccepted: String?, dateOrderApproved: String?, productTotalQty: Double, qtyApproved: Double?, qtyDelivered: Double?, qtyRejected: Double?, qtyReturned: Double?, productCount: Long, productThumbnailUrl: String? ->
        val listOrderItem = ListOrderItem(orderCode, orderType, orderStatus, id)
        listOrderItem.name = name
        listOrderItem.productCount = productCount.toDouble()
        listOrderItem.productTotalQty = productTotalQty
        listOrderItem.qtyDelivered = qtyDelivered ?: 0.0
        listOrderItem.qtyApproved = qtyApproved ?: 0.0
        listOrderItem.qtyRejected = qtyRejected ?: 0.0
        listOrderItem.qtyReturned = qtyReturned ?: 0.0
        listOrderItem.dateOrderApproved = dateOrderApproved
        listOrderItem.accepted = accepted
        listOrderItem.dateAccepted = dateAccepted
        listOrderItem.dueDateTimeStamp = dueDateTimeStamp.toLong()
        listOrderItem.value = value
        listOrderItem.productionStatus = productionStatus
        listOrderItem.productThumbnailUrl = productThumbnailUrl ?: ""
        listOrderItem
    }

    /**
     * Products come back through orderProductMapper, so any row lacking a SKU, name or order id
     * throws while it is mapped.
     */
    private fun getOrderProducts(orderCode: String): List<OrderProduct> {
        return sokoDelight.ordersQueries.getOrderProducts(orderCode, orderProductMapper).executeAsList()
    }

    /**
     * The second column is ignored. productSKU, product_name and order_id must be non-null or the
     * !! throws, and a null thumbnail falls back to DEFAULT_URL. Quantities are truncated by
     * toInt, so 2.9 becomes 2. unitsPendingDelivery subtracts approved, not delivered, from
     * ordered: ordered 10, approved 4 and delivered 7 gives 6.
     */
    private val orderProductMapper = {
            id: Long, _: String, item_sku: String, order_quantity: Double, total_delivered: Double?, total_approved: Double?, totalRejected: Double?, totalReturned: Double?, unit_price: Double, productId: String?, productSKU: String?, product_name: String?, product_description: String?, productThumbnail: String?, order_id: Long? ->
        val orderProduct = OrderProduct()
        orderProduct.id = id.toInt()
        val product = Product()
        product.id = productId
        product.item_sku = productSKU!!
        product.item_name = product_name!!
        product.description = product_description
        product.image = productThumbnail ?: DEFAULT_URL
        orderProduct.product = product
        orderProduct.order_quantity = order_quantity.toInt()
        orderProduct.total_approved = total_approved?.toInt() ?: 0
        orderProduct.total_delivered = total_delivered?.toInt() ?: 0
        orderProduct.unitsRejected = totalRejected?.toInt() ?: 0
        orderProduct.unitsReturned = totalReturned?.toInt() ?: 0
        orderProduct.unitsPendingDelivery = orderProduct.order_quantity!! - orderProduct.total_approved!!
        orderProduct.unit_price = unit_price.toFloat()
        orderProduct.orderId = order_id!!.toInt()
        orderProduct
    }

    /**
     * Always id 1, so a new workshop replaces the stored one; returns the row id, or -1 when the
     * insert failed.
     */
    fun saveWorkshop(workshop: Workshop): Long {
        Log.d(TAG, "saveWorkshop: saving workshop")
        return saveModel(workshop, "workshop_table", 1)
    }

    /**
     * Each order takes the saveOrder lock on its own, so another thread's save can run between two
     * orders of this list. An exception from one order ends the loop, and the orders before it
     * stay saved.
     */
    fun saveOrders(orders: List<Order>) {
        for (order in orders) {
            saveOrder(order)
        }
    }

    private fun saveProductTechnique(productTechnique: ProductTechnique): Long {
        return saveModel(productTechnique, PRODUCT_TECHNIQUES_TABLE, productTechnique.id)
    }

    /**
     * Empties the table before writing, so the stored set becomes exactly this list, and an empty
     * list leaves an empty table. A row that fails to save throws SQLiteException naming the
     * technique; the rows before it stay and the later ones are never tried.
     */
    fun saveProductTechniques(productTechniques: List<ProductTechnique>) {
        createTableIfNotExists(PRODUCT_TECHNIQUES_TABLE)
        truncateTable(PRODUCT_TECHNIQUES_TABLE)

        for (i in productTechniques.indices) {
            val result = saveProductTechnique(productTechniques[i])
            val error =
                java.lang.String.format(Locale.ENGLISH, "An error occured when saving product technique %s", productTechniques[i].name)
            if (result.toInt() == -1) throw SQLiteException(error)
        }
    }

    /**
     * Chooses what to emit from the status string. Either of the two pending-delivery statuses
     * sends the active orders, and any other value sends every order. Both lists are read fresh
     * from the database at the moment of the call.
     */
    internal fun publishOrderChanges(orderStatus: String) {
        when (orderStatus) {
            STATUS_ORDER_PENDING_DELIVERIES -> activeOrderChangePub.onNext(activeOrders)
            STATUS_ORDER_PENDING_DELIVERIES_AND_RETURNS -> activeOrderChangePub.onNext(activeOrders)
            else -> activeOrderChangePub.onNext(orders)
        }
    }

    /**
     * Updates the row matched by id and type. Nothing is emitted here, so subscribers see the
     * change only once publishOrderChanges runs.
     */
    fun markOrderAccepted(orderId: Long, orderType: String, value: Boolean) {
        sokoDelight.ordersQueries.markPurchaseOrderAccepted(value, orderId, orderType)
    }

    /**
     * Same id-and-type match as markOrderAccepted, and it likewise publishes nothing.
     */
    fun updateOrderProductionStatus(orderId: Long, orderType: String, productionStatus: String) {
        sokoDelight.ordersQueries.updatePurchaseOrderProductionStatus(productionStatus, orderId, orderType)
    }

    /**
     * Upserts by order code. A new code inserts the full row; an existing one updates status,
     * acceptance, dates, value and due date but keeps id, name and order type. Child collections
     * are then saved one table at a time, outside any transaction, so a failure partway leaves the
     * header and the earlier children stored. Synchronized, as is the compat overload: the
     * dashboard's tabs save the same orders from two threads at once.
     */
    @Synchronized
    fun saveOrder(order: Order) {
        // Looks the order up by code alone; SQLDelight's executeAsOneOrNull throws if the query
        // returns more than one row. The due date is stored as the text of the Long, which
        // orderMapper parses back with toLong.
        if (sokoDelight.ordersQueries.getOrder(order.order_code).executeAsOneOrNull() == null) {
            sokoDelight.ordersQueries.savePurchaseOrder(Purchase_order.Impl(
                code = order.order_code,
                id = order.id.toLong(),
                value = order.order_value.toDouble(),
                name = order.name,
                due_date_timestamp = order.due_date_timestamp.toString(),
                status = order.orderstatus,
                production_status = order.production_status,
                is_accepted = order.is_accepted,
                type = order.orderType,
                date_accepted = order.dateAccepted,
                date_approved = order.dateOrderApproved
            ))
        } else {
            sokoDelight.ordersQueries.updatePurchaseOrder(
                status = order.orderstatus,
                is_accepted = order.is_accepted,
                production_status = order.production_status,
                date_accepted = order.dateAccepted,
                date_approved = order.dateOrderApproved,
                value = order.order_value.toDouble(),
                due_date_timestamp = order.due_date_timestamp.toString(),
                code = order.order_code
            )
        }
        // Each child save adds or replaces rows by id but deletes nothing, so a child missing from
        // this order object keeps its old row.
        saveOrderProducts(order.order_code, order.products)
        saveOrderPayments(order.order_code, order.orderType, order.payments.toList())
        saveOrderDeliveries(order.order_code, order.orderType, order.deliveries)
        saveOrderLoanRepayments(order.order_code, order.orderType, order.loanRepayments)
        saveOrderSaleDeducs(order.order_code, order.orderType, order.saleDeductions)
    }

    /**
     * Same upsert as the Order overload, but it reads from the ListOrderItem, whose id, value and
     * due date are already in stored form. An OrderCompat loaded by getOrderCompat can therefore
     * be saved back as it is.
     */
    @Synchronized
    fun saveOrder(orderCompat: OrderCompat) {
        val orderItem = orderCompat.orderItem
        if (sokoDelight.ordersQueries.getOrder(orderItem.orderCode).executeAsOneOrNull() == null) {
            sokoDelight.ordersQueries.savePurchaseOrder(Purchase_order.Impl(
                code = orderItem.orderCode,
                id = orderItem.id,
                value = orderItem.value,
                name = orderItem.name,
                due_date_timestamp = orderItem.dueDateTimeStamp.toString(),
                status = orderItem.orderStatus,
                is_accepted = orderItem.accepted,
                type = orderItem.orderType,
                production_status = orderItem.productionStatus,
                date_accepted = orderItem.dateAccepted,
                date_approved = orderItem.dateOrderApproved
            ))
        } else {
            sokoDelight.ordersQueries.updatePurchaseOrder(
                production_status = orderItem.productionStatus,
                status = orderItem.orderStatus,
                is_accepted = orderItem.accepted,
                date_accepted = orderItem.dateAccepted,
                date_approved = orderItem.dateOrderApproved,
                value = orderItem.value,
                due_date_timestamp = orderItem.dueDateTimeStamp.toString(),
                code = orderItem.orderCode
            )

        }
        // The children are saved in the same sequence as in the Order overload, after the header
        // row is in place.
        saveOrderProducts(orderItem.orderCode, orderCompat.products)
        saveOrderPayments(orderItem.orderCode, orderItem.orderType, orderCompat.payments)
        saveOrderDeliveries(orderItem.orderCode, orderItem.orderType, orderCompat.deliveries)
        saveOrderLoanRepayments(orderItem.orderCode, orderItem.orderType, orderCompat.loanRepayments)
        saveOrderSaleDeducs(orderItem.orderCode, orderItem.orderType, orderCompat.saleDeductions)
    }

    /**
     * The existence check runs before the transaction. Inside it, the product, its compliance
     * rules, the order-to-compliance links and the order product row are written together, so a
     * failure rolls back all four for that product only. Each order product gets its own
     * transaction. qty_delivered takes total_delivered, and product must be non-null.
     */
    private fun saveOrderProducts(orderCode: String, list: List<OrderProduct>) {
        for (orderProduct in list) {
            // Matched on the order product id together with the order code, so the same id under
            // another order counts as a new row.
            val existing =
                sokoDelight.ordersQueries.getOrderProduct(orderProduct.id.toLong(), orderCode).executeAsOneOrNull()
            sokoDelight.ordersQueries.transaction {
                saveProduct(orderProduct.product!!)
                // The rules are written first, then the links from this order to the rules, both
                // inside the per-product transaction.
                saveCompliance(orderProduct.compliance)
                saveOrderCompliance(orderCode, orderProduct.compliance)
                if (existing == null) {
                    sokoDelight.ordersQueries.saveOrderProduct(
                        orderproduct_id = orderProduct.id.toLong(),
                        order_code = orderCode,
                        product_sku = orderProduct.product!!.item_sku,
                        ordered_qty = orderProduct.order_quantity!!.toDouble(),
                        qty_delivered = orderProduct.total_delivered!!.toDouble(),
                        qty_approved = orderProduct.total_approved!!.toDouble(),
                        qty_rejected = orderProduct.unitsRejected!!.toDouble(),
                        unit_price = orderProduct.unit_price.toDouble()
                    )
                } else {
                    sokoDelight.ordersQueries.updateOrderProduct(
                        ordered_qty = orderProduct.order_quantity!!.toDouble(),
                        qty_approved = orderProduct.total_approved!!.toDouble(),
                        qty_delivered = orderProduct.total_delivered!!.toDouble(),
                        qty_rejected = orderProduct.unitsRejected!!.toDouble(),
                        unit_price = orderProduct.unit_price.toDouble(),
                        orderproduct_id = existing.orderproduct_id,
                        order_code = orderCode
                    )
                }
            }
        }
    }

    /**
     * Upserts each rule by name, across every subject in the map. An empty or missing result from
     * existsCompliance means insert; anything else updates the row in place. triggerActions is
     * flattened by its toString with the brackets stripped, so a list of a and b is stored as "a,
     * b". Only the message under Locale.ENGLISH's language code is kept. The fallback is the first
     * entry of ackMsgFallback, which throws NoSuchElementException when that map is empty.
     */
    private fun saveCompliance(compliances: Map<String, List<Compliance>>) {
        for ((_, value) in compliances) {
            for (compliance in value) {
                if (sokoDelight.ordersQueries.existsCompliance(compliance.name)
                        .executeAsOneOrNull().isNullOrEmpty()
                ) {
                    sokoDelight.ordersQueries.saveCompliance(
                        com.welneza.android.Compliance.Impl(
                            compliance.name,
                            compliance.subject,
                            compliance.link,
                            compliance.triggerActions.toString()
                                .replace("[", "")
                                .replace("]", ""),
                            compliance.ackMsg[Locale.ENGLISH.language],
                            Locale.ENGLISH.language,
                            compliance.ackMsgFallback.entries.first().value
                        )
                    )
                } else {
                    sokoDelight.ordersQueries.updateCompliance(
                        link = compliance.link,
                        subject = compliance.subject,
                        trigger_actions = compliance.triggerActions.toString()
                            .replace("[", "")
                            .replace("]", ""),
                        ack_msg = compliance.ackMsg[Locale.ENGLISH.language],
                        lang = Locale.ENGLISH.language,
                        ack_msg_fallback = compliance.ackMsgFallback.entries.first().value,
                        name = compliance.name
                    )
                }
            }
        }
    }

    /**
     * Adds one link row per rule for this order code. The map keys are not written, because the
     * reader groups rules again by their subject column.
     */
    private fun saveOrderCompliance(orderCode: String, compliances: Map<String, List<Compliance>>) {
        for ((_, value) in compliances) {
            for (compliance in value) {
                sokoDelight.ordersQueries.saveOrderCompliance(
                    Order_compliance.Impl(
                        name = compliance.name,
                        order_code = orderCode
                    )
                )
            }
        }
    }

    /**
     * Keyed by SKU. A new SKU needs id, item_name and description to be non-null. For an SKU
     * already stored, the name, description and thumbnail are rewritten and the stored id is kept.
     */
    private fun saveProduct(product: Product) {
        if (sokoDelight.ordersQueries.getProduct(product.item_sku).executeAsOneOrNull() == null) {
            sokoDelight.ordersQueries.saveProduct(com.welneza.android.Product.Impl(
                id = product.id!!,
                sku = product.item_sku,
                name = product.item_name!!,
                spec_desc = product.description!!,
                thumbnail_img_url = product.image
            ))
        } else {
            sokoDelight.ordersQueries.updateProduct(
                name = product.item_name!!,
                spec_desc = product.description!!,
                thumbnail_img_url = product.image,
                sku = product.item_sku
            )
        }
    }

    /**
     * Matches the order on code and type, then reads the compliance map by order code alone.
     */
    fun getOrder(orderCode: String, orderType: String): ListOrderItem? {
        val listOrderItem =
            sokoDelight.ordersQueries.getListOrderItem(orderCode, orderType, orderMapper)
                .executeAsOneOrNull()
        if (listOrderItem != null) listOrderItem.compliance = getOrderCompliances(orderCode)
        return listOrderItem
    }

    /**
     * Groups the order's rules by subject: rules A and B with subject S1 and rule C with S2 give
     * {S1: [A, B], S2: [C]}. The trigger_actions text is split on commas. subject, link,
     * trigger_actions, ack_msg and ack_msg_fallback must all be non-null. Messages come back only
     * under the English key, the one key saveCompliance stores.
     */
    private fun getOrderCompliances(orderCode: String): HashMap<String, ArrayList<Compliance>> {
        val orderCompliances = sokoDelight.ordersQueries.getOrderCompliance(orderCode).executeAsList()
        val map = HashMap<String, ArrayList<Compliance>>()
        for (orderCompliance in orderCompliances) {
            val compliances =
                if (map.containsKey(orderCompliance.subject)) map[orderCompliance.subject]!! else ArrayList()
            compliances.add(Compliance(
                orderCompliance.name,
                orderCompliance.subject!!,
                link = orderCompliance.link!!,
                triggerActions = orderCompliance.trigger_actions!!.split(","),
                ackMsg = hashMapOf(
                    Pair(Locale.ENGLISH.language, orderCompliance.ack_msg!!)
                ),
                ackMsgFallback = hashMapOf(
                    Pair(Locale.ENGLISH.language, orderCompliance.ack_msg_fallback!!)
                )
            ))
            map[orderCompliance.subject!!] = compliances
        }
        return map
    }

    /**
     * Same grouping as the overload that takes an order code, but it selects by order id, and here
     * name must also be non-null.
     */
    private fun getOrderCompliances(orderID: Long): HashMap<String, ArrayList<Compliance>> {
        val orderCompliances =
            sokoDelight.ordersQueries.getOrderComplianceByOrderID(orderID).executeAsList()
        val map = HashMap<String, ArrayList<Compliance>>()
        for (orderCompliance in orderCompliances) {
            val compliances =
                if (map.containsKey(orderCompliance.subject)) map[orderCompliance.subject]!! else ArrayList()
            compliances.add(Compliance(
                orderCompliance.name!!,
                orderCompliance.subject!!,
                link = orderCompliance.link!!,
                triggerActions = orderCompliance.trigger_actions!!.split(","),
                ackMsg = hashMapOf(
                    Pair(Locale.ENGLISH.language, orderCompliance.ack_msg!!)
                ),
                ackMsgFallback = hashMapOf(
                    Pair(Locale.ENGLISH.language, orderCompliance.ack_msg_fallback!!)
                )
            ))
            map[orderCompliance.subject!!] = compliances
        }
        return map
    }


    /**
     * Builds the full view of one order. getOrder supplies the header and compliances, SQLDelight
     * the products, and the order-grouped JSON tables the payments, deliveries, sale deductions
     * and loan repayments, each matched by code and type. That adds up to seven queries. Returns
     * null when no order has this code and type.
     */
    fun getOrderCompat(orderCode: String, orderType: String): OrderCompat? {
        val orderItem = getOrder(orderCode, orderType)
        if (orderItem != null) {
            val orderProducts = getOrderProducts(orderItem.orderCode)
            val orderCompat = OrderCompat(orderItem, orderProducts)

            orderCompat.payments =
                    getOrderPayments(orderCompat.orderItem.orderCode, orderCompat.orderItem.orderType).toMutableList()
            orderCompat.deliveries =
                    getOrderDeliveries(orderCompat.orderItem.orderCode, orderCompat.orderItem.orderType).toMutableList()
            orderCompat.saleDeductions =
                    getOrderSaleDeducs(orderCompat.orderItem.orderCode, orderCompat.orderItem.orderType).toMutableList()
            orderCompat.loanRepayments =
                    getOrderLoanRepayments(orderCompat.orderItem.orderCode, orderCompat.orderItem.orderType).toMutableList()
            return orderCompat
        }

        return null
    }

    /**
     * Finds the order by numeric id and type instead of by code and fetches compliances by id. It
     * then fills the same child lists as getOrderCompat, using the code read from the row.
     */
    fun getOrder(orderId: Long, orderType: String): OrderCompat? {
        val orderItem =
            sokoDelight.ordersQueries.getListOrderItemByID(orderId, orderType, orderMapper)
                .executeAsOneOrNull()
        if (orderItem != null) {
            orderItem.compliance = getOrderCompliances(orderId)

            val orderProducts = getOrderProducts(orderItem.orderCode)
            val orderCompat = OrderCompat(orderItem, orderProducts)

            orderCompat.payments =
                    getOrderPayments(orderCompat.orderItem.orderCode, orderCompat.orderItem.orderType).toMutableList()
            orderCompat.deliveries =
                    getOrderDeliveries(orderCompat.orderItem.orderCode, orderCompat.orderItem.orderType).toMutableList()
            orderCompat.saleDeductions =
                    getOrderSaleDeducs(orderCompat.orderItem.orderCode, orderCompat.orderItem.orderType).toMutableList()
            orderCompat.loanRepayments =
                    getOrderLoanRepayments(orderCompat.orderItem.orderCode, orderCompat.orderItem.orderType).toMutableList()

            return orderCompat
        }

        return null
    }

    /**
     * Removes only the purchase order row matched by id and type in SQLDelight; the rows in the
     * order-grouped JSON tables are left as they are.
     */
    fun deleteOrder(id: Int, orderTyoe: String) {
        sokoDelight.ordersQueries.deletePurchaseOrder(id.toLong(), orderTyoe)
    }

    /**
     * Adds or replaces rows by uId without clearing the table, so deliveries missing from this
     * list keep their earlier rows; items whose uId is -1 are skipped.
     */
    fun saveDeliveries(deliveries: ArrayList<Delivery>) {
        Log.d(TAG, "saveDeliveries: saving " + deliveries.size + " deliveries")
        createTableIfNotExists(DELIVERIES_TABLE)
        saveModelList(deliveries, DELIVERIES_TABLE, -1)
    }

    /**
     * Same rules as saveDeliveries: rows are keyed by uId, uId -1 is skipped and nothing is
     * cleared first.
     */
    fun savePayments(payments: ArrayList<Payment>) {
        Log.d(TAG, "savePayments: saving " + payments.size + " payments")
        createTableIfNotExists(PAYMENTS_TABLE)
        saveModelList(payments, PAYMENTS_TABLE, -1)
    }

    /**
     * Rows are unique on id across the whole table, not per order. A payment id saved under one
     * order and then under another therefore keeps only the second order's code and type.
     */
    private fun saveOrderPayments(
        orderCode: String,
        orderType: String,
        payments: List<Payment>
    ) {
        createOrderGroupedTableIfNotExists(ORDER_PAYMENTS_TABLE)
        for (py in payments) {
            saveOrderGroupedModel(db, py, ORDER_PAYMENTS_TABLE, py.id, orderCode, orderType)
        }
    }

    /**
     * Creates the table first, so a read before any save returns an empty list. Row order is
     * whatever SQLite returns, since the query has no ORDER BY.
     */
    private fun getOrderPayments(orderCode: String, orderType: String): List<Payment> {
        createOrderGroupedTableIfNotExists(ORDER_PAYMENTS_TABLE)
        return getOrderGroupedModelList(
            ORDER_PAYMENTS_TABLE,
            Payment::class.java as Class<*>,
            orderCode,
            orderType
        )
    }

    /**
     * Same whole-table uniqueness on delivery id as saveOrderPayments, and existing rows for this
     * order are not removed.
     */
    private fun saveOrderDeliveries(
        orderCode: String,
        orderType: String,
        deliveries: List<Delivery>
    ) {
        createOrderGroupedTableIfNotExists(ORDER_DELIVERY_TABLE)
        for (d in deliveries) {
            saveOrderGroupedModel(db, d, ORDER_DELIVERY_TABLE, d.id, orderCode, orderType)
        }
    }

    private fun getOrderDeliveries(
        orderCode: String,
        orderType: String
    ): List<Delivery> {
        createOrderGroupedTableIfNotExists(ORDER_DELIVERY_TABLE)
        return getOrderGroupedModelList(
            ORDER_DELIVERY_TABLE,
            Delivery::class.java as Class<*>,
            orderCode,
            orderType
        )
    }

    /**
     * Each deduction is keyed by its id across all orders, so saving the same id under another
     * order moves that row.
     */
    private fun saveOrderSaleDeducs(
        orderCode: String,
        orderType: String,
        deductions: List<WorkshopSaleDeduction>
    ) {
        createOrderGroupedTableIfNotExists(ORDER_SALE_DEDUCS_TABLE)
        for (sd in deductions) {
            saveOrderGroupedModel(db, sd, ORDER_SALE_DEDUCS_TABLE, sd.id, orderCode, orderType)
        }
    }

    private fun getOrderSaleDeducs(
        orderCode: String,
        orderType: String
    ): List<WorkshopSaleDeduction> {
        createOrderGroupedTableIfNotExists(ORDER_SALE_DEDUCS_TABLE)
        return getOrderGroupedModelList(
            ORDER_SALE_DEDUCS_TABLE,
            WorkshopSaleDeduction::class.java as Class<*>,
            orderCode,
            orderType
        )
    }

    /**
     * Loan repayments follow the same id-keyed replace rule as the other order-grouped tables.
     */
    private fun saveOrderLoanRepayments(
        orderCode: String,
        orderType: String,
        loanRepayments: List<LoanRepayment>
    ) {
        createOrderGroupedTableIfNotExists(ORDER_LOAN_REPAY_TABLE)
        for (lr in loanRepayments) {
            saveOrderGroupedModel(db, lr, ORDER_LOAN_REPAY_TABLE, lr.id, orderCode, orderType)
        }
    }

    private fun getOrderLoanRepayments(
        orderCode: String,
        orderType: String
    ): List<LoanRepayment> {
        createOrderGroupedTableIfNotExists(ORDER_LOAN_REPAY_TABLE)
        return getOrderGroupedModelList(
            ORDER_LOAN_REPAY_TABLE,
            LoanRepayment::class.java as Class<*>,
            orderCode,
            orderType
        )
    }

    /**
     * Fixed id 1. The returned row id is discarded, so a failed insert shows only in the log.
     */
    fun saveLatestAppVersion(appversion: AppVersion) {
        Log.d(TAG, "saveAppVersion: $appversion")
        saveModel(appversion, VERSION_TABLE, 1)
    }

    /**
     * Fixed id 1. deletePaymentsNotForCurrentUser reads this row through userSavedInDB.
     */
    fun saveUser(user: User): Long {
        Log.d(TAG, "saveUser: $user")
        return saveModel(user, USER_TABLE, 1)
    }

    /**
     * Keyed by uId without clearing the table, so machines that are gone from the list keep their
     * rows.
     */
    fun saveMachines(machines: List<Machine>) {
        createTableIfNotExists("machines_table")
        saveModelList(machines, "machines_table", -1)
    }

    /**
     * Drops the table before saving, so afterwards it holds exactly the given labourers keyed by
     * uId, and an empty list leaves an empty table.
     */
    fun saveWorkshopLabourers(workshopLabourers: ArrayList<WorkshopLabourer>) {
        Log.d(TAG, "saveWorkshopLabourers: saving " + workshopLabourers.size + " workshop labourers")
        dropTable(WORKSHOP_LABOURERS_TABLE)
        createTableIfNotExists(WORKSHOP_LABOURERS_TABLE)
        saveModelList(workshopLabourers, WORKSHOP_LABOURERS_TABLE, -1)
    }

    /**
     * Keyed by workshopLabourer.id, the field deleteWorkshopLabourer matches, while
     * saveWorkshopLabourers keys rows by uId.
     */
    fun saveWorkshopLabourer(workshopLabourer: WorkshopLabourer): Long {
        Log.d(TAG, "saveWorkshopLabourer: $workshopLabourer")
        return saveModel(
            workshopLabourer,
            WORKSHOP_LABOURERS_TABLE,
            workshopLabourer.id
        )
    }

    /**
     * Keyed by the machine's id, so each machine has at most one equipment row and a later save
     * for it replaces the earlier one. Goes straight to the low-level saveModel, so timeUpdated is
     * not stamped.
     */
    fun saveWorkshopEquipment(workshopEquipment: WorkshopEquipment): Long {
        createTableIfNotExists("workshop_equipment_table")
        val db = dbHelper.writableDatabase
        return saveModel(db, workshopEquipment, "workshop_equipment_table", workshopEquipment.machine.id, -1)
    }

    /**
     * Keyed by uId, the id that getPolicyDoc looks up.
     */
    fun savePolicyDoc(policyDoc: PolicyDoc): Long {
        Log.d(TAG, "savePolicyDoc: $policyDoc")
        createTableIfNotExists("policy_docs_table")
        return saveModel(policyDoc, "policy_docs_table", policyDoc.uId)
    }

    fun savePolicyDocs(policyDocs: List<PolicyDoc>) {
        Log.d(TAG, "savePolicyDocs: $policyDocs")
        createTableIfNotExists("policy_docs_table")
        saveModelList(policyDocs, "policy_docs_table", -1)
    }

    /**
     * An entry whose id is -1 is not written at all; any other id replaces the row with that id.
     * saveModel creates the table when it is missing.
     */
    fun saveVicEntry(vicEntry: Vicentry) {
        Log.d(TAG, "saveVicEntry: ")
        if (vicEntry.id != -1)
            saveModel(vicEntry, VIC_ENTRIES_TABLE, vicEntry.id)
    }

    fun saveVicEntries(vicEntries: List<Vicentry>) {
        Log.d(TAG, "saveVicEntries: ")
        createTableIfNotExists(VIC_ENTRIES_TABLE)
        saveModelList(vicEntries, VIC_ENTRIES_TABLE, -1)
    }

    fun saveMaterialList(materials: List<RawMaterial>) {
        Log.d(TAG, "saveMaterialList: ")
        createTableIfNotExists(MATERIALS_TABLE)
        saveModelList(materials, MATERIALS_TABLE, -1)
    }

    /**
     * Keyed by uId, so saving the same certification again replaces its row.
     */
    fun saveCertification(certification: Certification) {
        Log.d(TAG, "saveCertification: ")
        createTableIfNotExists(CERTIFICATION_TABLE)
        saveModel(certification, CERTIFICATION_TABLE, certification.uId)
    }

    fun saveCertificates(certificates: ArrayList<Certificate>) {
        Log.d(TAG, "saveCertificates: ")
        createTableIfNotExists(CERTIFICATES_TABLE)
        saveModelList(certificates, CERTIFICATES_TABLE, -1)
    }

    fun saveCertifications(certificates: ArrayList<Certification>) {
        Log.d(TAG, "saveCertifications: ")
        createTableIfNotExists(CERTIFICATION_TABLE)
        saveModelList(certificates, CERTIFICATION_TABLE, -1)
    }

    fun saveLevels(levels: ArrayList<Level>) {
        Log.d(TAG, "saveLevels: ")
        createTableIfNotExists(LEVELS_TABLE)
        saveModelList(levels, LEVELS_TABLE, -1)
    }

    fun saveSurveyLists(surveys: List<Survey>) {
        Log.d(TAG, "saveSurveyLists: ${surveys.size}")
        createTableIfNotExists(SURVEYS_TABLE)
        saveModelList(surveys, SURVEYS_TABLE, -1)
    }

    fun saveNewsFeed(feed: List<Post>) {
        Log.d(TAG, "saveNewsFeed: ${feed.size}")
        createTableIfNotExists(NEWS_FEED_TABLE)
        saveModelList(feed, NEWS_FEED_TABLE, -1)
    }

    fun saveLoanRepayments(repayments: List<LoanRepayment>) {
        Log.d(TAG, "saveLoanRepayments: ${repayments.size}")
        createTableIfNotExists(LOAN_REPAYMENTS_TABLE)
        saveModelList(repayments, LOAN_REPAYMENTS_TABLE, -1)
    }

    fun saveWorkshopSaleDeductions(workshopSaleDeductions: List<WorkshopSaleDeduction>) {
        Log.d(TAG, "saveWorkshopSaleDeductions: ${workshopSaleDeductions.size}")
        createTableIfNotExists(WORKSHOP_SALES_TABLE)
        saveModelList(workshopSaleDeductions, WORKSHOP_SALES_TABLE, -1)
    }


    /**
     * Fixed id 1; clearOnboardingData removes it by dropping the whole table.
     */
    fun saveOnboardingData(onboardingData: OnboardingData): Long {
        Log.d(TAG, "saveOnboardingData: ")
        createTableIfNotExists("onboarding_table")
        return saveModel(onboardingData, "onboarding_table", 1)
    }

    /**
     * Dropping the table rather than deleting a row means the next read or save re-creates it
     * empty.
     */
    fun clearOnboardingData() {
        Log.d(TAG, "clearOnboardingData: ")
        dropTable("onboarding_table")
    }

    fun saveInventoryCheckoutReqs(reqs: List<InventoryCheckoutRequest>) {
        Log.d(TAG, "saveInventoryCheckoutReqs: ")
        createTableIfNotExists(CHECKOUT_REQUESTS_TABLE)
        saveModelList(reqs, CHECKOUT_REQUESTS_TABLE, -1)
    }

    /**
     * Single-item overload keyed by uId. Unlike the list overload, it also writes a request whose
     * uId is -1.
     */
    fun saveInventoryCheckoutReqs(req: InventoryCheckoutRequest): Long {
        Log.d(TAG, "saveInventoryCheckoutReqs: ")
        createTableIfNotExists(CHECKOUT_REQUESTS_TABLE)
        return saveModel(req, CHECKOUT_REQUESTS_TABLE, req.uId)
    }

    fun saveWorkshopAvailability(availabilty: WorkshopAvailabilty): Long {
        createTableIfNotExists(WORKSHOP_AVAILABILITY_TABLE)
        return saveModel(availabilty, WORKSHOP_AVAILABILITY_TABLE, availabilty.uId)
    }

    fun saveSamplingProducts(products: List<SamplingProduct>) {
        createTableIfNotExists(Companion.SAMPLING_PRODUCT_TABLE)
        saveModelList(products, Companion.SAMPLING_PRODUCT_TABLE, -1)
    }
    fun saveSamplingRequests(requests: List<SamplingRequest>) {
        createTableIfNotExists(SAMPLING_CHECKOUT_TABLE)
        saveModelList(requests, Companion.SAMPLING_CHECKOUT_TABLE, -1)
    }

    fun saveCreditNotes(creditNotes: List<CreditNote>) {
        createTableIfNotExists(CREDIT_NOTES_TABLE)
        saveModelList(creditNotes, Companion.CREDIT_NOTES_TABLE, -1)
    }

    fun saveEquipmentLoans(equipmentLoans: List<EquipmentLoan>) {
        createTableIfNotExists(EQUIPMENT_LOANS_TABLE)
        saveModelList(equipmentLoans, EQUIPMENT_LOANS_TABLE, -1)
    }

    fun saveWorkshopSales(data: List<WorkshopSale>) {
        createTableIfNotExists(WORKSHOP_SALES_TABLE_REAL)
        saveModelList(data, WORKSHOP_SALES_TABLE_REAL, -1)
    }

    /**
     * Writes id -1 directly through saveModel, which, unlike saveModelList, does not skip that id.
     */
    fun saveDeductionSummary(deductionSummary: FinanceManager.DeductionSummary) {
        createTableIfNotExists(DEDUCTION_SUMMARY_TABLE)
        saveModel(deductionSummary, DEDUCTION_SUMMARY_TABLE, -1)
    }

    /**
     * Keyed by uId and stamped with timeUpdated, since ProductionCost passes through the
     * three-argument saveModel.
     */
    fun saveProductionCost(productionCost: ProductionCost): Long {
        createTableIfNotExists(LOCAL_PRODUCTION_COST_TABLE)
        return saveModel(productionCost, LOCAL_PRODUCTION_COST_TABLE, productionCost.uId)
    }

    /**
     * docId must be the uId the doc was saved under; returns null when no row matches.
     */
    fun getPolicyDoc(docId: Int): PolicyDoc? {
        Log.d(TAG, "getPolicyDoc:")
        return getModel(docId, "policy_docs_table", PolicyDoc::class.java)
    }

    fun saveWorkshopAvailability(availabilties: List<WorkshopAvailabilty>) {
        createTableIfNotExists(WORKSHOP_AVAILABILITY_TABLE)
        saveModelList(availabilties, WORKSHOP_AVAILABILITY_TABLE, -1)
    }

    /**
     * Keyed by uId; the list overload skips tickets whose uId is -1, and this one does not.
     */
    fun saveTicket(ticket: Ticket) {
        createTableIfNotExists(TICKETS_TABLE)
        saveModel(ticket, TICKETS_TABLE, ticket.uId)
    }

    fun saveTickets(tickets: List<Ticket>) {
        createTableIfNotExists(TICKETS_TABLE)
        saveModelList(tickets, TICKETS_TABLE, -1)
    }

    /**
     * Stores the ticket id as project_id, the column getTicketArticles filters on. id and ticketId
     * must be non-null. Rows are unique on article id across all tickets.
     */
    fun saveTicketArticle(ticketArticle: Article) {
        createGroupTablesIfNotExists(TICKET_ARTICLE_TABLE)
        saveModel(db, ticketArticle, TICKET_ARTICLE_TABLE, ticketArticle.id!!, ticketArticle.ticketId!!)
    }

    fun saveTicketArticles(ticketArticles: List<Article>) {
        createGroupTablesIfNotExists(TICKET_ARTICLE_TABLE)
        for (ticketArticle in ticketArticles)
            saveModel(db, ticketArticle, TICKET_ARTICLE_TABLE, ticketArticle.id!!, ticketArticle.ticketId!!)
    }

    /**
     * Returns only that ticket's articles, newest article id first; empty when none are stored.
     */
    fun getTicketArticles(ticketID: Int): List<Article> {
        return getModelListFromGroup(TICKET_ARTICLE_TABLE, Article::class.java, ticketID)
    }

    /**
     * Written to a group table with project_id 1, where the getter reads it. A user with uId -1 is
     * skipped by saveModelList.
     */
    fun saveZammadUser(zammadUser: ZammadUser) {
        createGroupTablesIfNotExists(ZAMMAD_USER_TABLE)
        val zammadUsers = ArrayList<ZammadUser>()
        zammadUsers.add(zammadUser)
        saveModelList(zammadUsers,ZAMMAD_USER_TABLE,1)

    }


    /**
     * Matches the id column against the labourer's id as text, the key saveWorkshopLabourer uses.
     */
    fun deleteWorkshopLabourer(workshopLabourer: WorkshopLabourer) {
        Log.d(TAG, "deleteWorkshopLabourer: $workshopLabourer")

        db.delete(WORKSHOP_LABOURERS_TABLE, "id = ?", arrayOf<String>("" + workshopLabourer.id))
    }

    /**
     * Every plain table has the columns id and then model, so the readers take the JSON from
     * column index 1. UNIQUE(id) ON CONFLICT REPLACE turns an insert with an existing id into a
     * replacement of the whole row. The table name is concatenated into the SQL; the callers here
     * pass only this class's constants and literals.
     */
    private fun createTableIfNotExists(tableName: String) {
        Log.d(TAG, "createTableIfNotExists: $tableName")
        val query =
            "CREATE TABLE IF NOT EXISTS " + tableName + "(id INTEGER, model TEXT, UNIQUE(id) ON CONFLICT REPLACE );"
        dbHelper.writableDatabase.execSQL(query)
    }

    /**
     * model stays at column index 1, so the grouped reader uses the same index. Uniqueness is
     * still on id alone, not on id with order code and type.
     */
    private fun createOrderGroupedTableIfNotExists(tableName: String) {
        val query =
            "CREATE TABLE IF NOT EXISTS " + tableName + "(id INTEGER, model TEXT, order_code TEXT, order_type TEXT, UNIQUE(id) ON CONFLICT REPLACE );"
        dbHelper.writableDatabase.execSQL(query)
    }

    /**
     * project_id sits after model, so column index 1 still holds the JSON that
     * getModelListFromGroup reads.
     */
    private fun createGroupTablesIfNotExists(tableName: String) {
        Log.d(TAG, "createGroupTableIfNotExists: $tableName")
        val query =
            "CREATE TABLE IF NOT EXISTS " + tableName + "(id INTEGER, model TEXT, project_id INTEGER, UNIQUE(id) ON CONFLICT REPLACE );"
        dbHelper.writableDatabase.execSQL(query)
    }

    /**
     * Writes under an explicit id, stamping timeUpdated first when the model is a BaseModel.
     * Unlike saveModelList it takes any id, including -1, and passes -1 as projectId so no
     * project_id is set.
     */
    private fun saveModel(model: Any, tableName: String, id: Int): Long {
        createTableIfNotExists(tableName)
        if (model is BaseModel)
            model.setTimeUpdated(System.currentTimeMillis())

        return saveModel(db, model, tableName, id, -1)
    }

    /**
     * Serializes the model and replaces any row with the same id; timeUpdated is not stamped.
     * Returns the new row id, or -1 after logging when the insert fails.
     */
    private fun saveOrderGroupedModel(
        db: SQLiteDatabase,
        model: Any,
        tableName: String,
        id: Int,
        orderCode: String,
        orderType: String
    ): Long {
        createOrderGroupedTableIfNotExists(tableName)
        val contentValues = ContentValues()
        contentValues.put("id", id)
        contentValues.put("order_code", orderCode)
        contentValues.put("order_type", orderType)
        contentValues.put("model", gson.toJson(model))

        val res = db.insertWithOnConflict(tableName, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE)

        if (res.toInt() == -1) {
            Log.e("SokoDB", "saveModel FAILED: could not save object to $tableName\n$model")
        }
        return res
    }

    /**
     * A projectId of -1 leaves project_id unset; any other value is written to that column, so it
     * suits only tables built by createGroupTablesIfNotExists. insertWithOnConflict returns -1 on
     * failure, which is logged and passed back rather than thrown.
     */
    private fun saveModel(db: SQLiteDatabase, model: Any, tableName: String, id: Int, projectId: Int): Long {

        val contentValues = ContentValues()
        contentValues.put("id", id)
        contentValues.put("model", gson.toJson(model))
        if (projectId != -1)
            contentValues.put("project_id", projectId)

        val res = db.insertWithOnConflict(tableName, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE)

        if (res.toInt() == -1) {
            Log.e("SokoDB", "saveModel FAILED: could not save object to $tableName\n$model")
        }

        return res
    }

    /**
     * Every element must be a BaseModel, or the cast throws ClassCastException. Elements whose uId
     * is -1 are skipped, and the rest are stamped and stored under their uId. Nothing is deleted
     * first, and a row that fails to insert is only logged while the loop goes on.
     */
    private fun saveModelList(list: List<*>, tableName: String, projectId: Int) {
        Log.d(TAG, "saveModelList: saving " + list.size + " objects to " + tableName)
        for (o in list) {
            val model = o as BaseModel
            if (model.uId != -1) {
                model.setTimeUpdated(System.currentTimeMillis())
                saveModel(db, model, tableName, model.uId, projectId)
            }
        }
        Log.d(TAG, "saveModelList: finish")
    }

    /**
     * Looks up one row by id and deserializes column 1 into clazz. A missing row gives null, and
     * so does a query that throws SQLiteException, which is logged before the table is re-created.
     * The cast to T is unchecked, so a wrong clazz fails only where the caller uses the result.
     */
    private fun <T> getModel(id: Int, tableName: String, clazz: Class<*>): T? {
        var T: T? = null
        createTableIfNotExists(tableName)
        var cursor: Cursor? = null
        try {
            cursor = db.query(tableName, null, "id = ? ", arrayOf<String>("" + id), null, null, null)
        } catch (e: SQLiteException) {
            Log.e(TAG, "getModel: " + e.message)
            createTableIfNotExists(tableName)
        }

        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst()
            val model: Any? = gson.fromJson(cursor.getString(1), clazz)
            if (!cursor.isClosed)
                cursor.close()
            return model as T
        } else {
            cursor?.close()
            return T
        }

    }

    /**
     * All rows of a plain table, newest id first, with no project filter.
     */
    private fun <T> getModelList(tableName: String, clazz: Class<*>): ArrayList<T> {
        return getModelListFromGroup(tableName, clazz, -1)
    }

    /**
     * A projectId of -1 reads the whole plain table; any other value ensures a group table and
     * filters on project_id. Rows are sorted id DESC, so ids 3, 7 and 5 come back as 7, 5, 3. A
     * query that throws is logged and yields an empty list.
     */
    private fun <T> getModelListFromGroup(
        tableName: String,
        clazz: Class<*>,
        projectId: Int
    ): ArrayList<T> {
        if (projectId != -1)
            createGroupTablesIfNotExists(tableName)
        else
            createTableIfNotExists(tableName)
        var cursor: Cursor? = null
        var selection: String? = null
        var args: Array<String>? = null

        if (projectId != -1) {
            selection = "project_id = ?"
            args = arrayOf<String>("" + projectId)
        }
        try {
            cursor = db.query(tableName, null, selection, args, null, null, "id DESC")
        } catch (e: SQLiteException) {
            Log.e(TAG, "getModelList: " + e.message)
            e.printStackTrace()
            createTableIfNotExists(tableName)

        }

        if (cursor != null && cursor.moveToFirst()) {
            Log.d(TAG, "getModelList: cursor size=" + cursor.count)
            cursor.moveToFirst()
            val list = ArrayList<T>(cursor.count)
            try {
                do {
                    list.add(gson.fromJson(cursor.getString(1), clazz) as T)
                } while (cursor.moveToNext())
            } finally {
                cursor.close()
            }
            Log.d(TAG, "getModelList: size=" + list.size)
            return list
        } else {
            cursor?.close()
            return ArrayList()
        }
    }

    /**
     * Matches both order code and type, so the same code under another type stays separate. A
     * query that throws re-creates the table and yields an empty list, and so does no match.
     */
    private fun <T> getOrderGroupedModelList(
        tableName: String,
        clazz: Class<*>,
        orderCode: String,
        orderType: String
    ): ArrayList<T> {
        val args = arrayOf(orderCode, orderType)
        var cursor: Cursor? = null
        try {
            cursor = db.query(tableName, null, "order_code=? AND order_type=?", args, null, null, null)
        } catch (e: SQLiteException) {
            e.printStackTrace()
            createOrderGroupedTableIfNotExists(tableName)
        }

        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst()
            val list = ArrayList<T>(cursor.count)
            do {
                list.add(gson.fromJson(cursor.getString(1), clazz) as T)
            } while (cursor.moveToNext())
            if (!cursor.isClosed)
                cursor.close()
            return list
        } else {
            cursor?.close()
            return ArrayList()
        }
    }

    /**
     * The helper clears its own tables, and then the SQLDelight order products are deleted,
     * followed by the orders.
     */
    fun wipeAllTables() {
        dbHelper.wipeExistingTables(db)
        sokoDelight.ordersQueries.deletePurchaseOrderProducts()
        sokoDelight.ordersQueries.deletePurchaseOrders()
    }

    /**
     * Removes the table itself; the next read or save re-creates it through the
     * create-if-not-exists helpers.
     */
    private fun dropTable(tableName: String) {
        db.execSQL("DROP TABLE IF EXISTS $tableName")
    }

    /**
     * Creates the table when missing, then deletes every row and keeps its structure, unlike
     * dropTable.
     */
    private fun truncateTable(tableName: String) {
        createTableIfNotExists(tableName)
        val qry = String.format(Locale.ENGLISH, "delete from %s", tableName)
        db.execSQL(qry)
    }

    companion object {
        private const val TAG = "SokoDB"
        /**
         * Thumbnail that orderProductMapper uses when a product row has none.
         */
        private const val DEFAULT_URL = "https://google.com"
        /**
         * Either of these two statuses makes publishOrderChanges emit the active orders instead of
         * all orders, so they must match the status strings stored on orders.
         */
        private const val STATUS_ORDER_PENDING_DELIVERIES = "pending_deliveries"
        private const val STATUS_ORDER_PENDING_DELIVERIES_AND_RETURNS = "pending_deliveries_and_returns"
        private const val VERSION_TABLE = "app_version"
        private const val USER_TABLE = "user_table"
        private const val ZAMMAD_USER_TABLE = "zammad_user_table_name"
        private const val VIC_ENTRIES_TABLE = "vic_entries_table"
        private const val WORKSHOP_AVAILABILITY_TABLE = "workshop_availabilty_tbl"
        private const val CERTIFICATION_TABLE = "certification_table"
        private const val CERTIFICATES_TABLE = "certificates_table"
        private const val LEVELS_TABLE = "levels_table"
        private const val SURVEYS_TABLE = "survey_table"
        private const val NEWS_FEED_TABLE = "news_feed_table"
        private const val LOAN_REPAYMENTS_TABLE = "loan_repayments_table"
        /**
         * Holds workshop sale deductions; workshop sales live in the table named by
         * WORKSHOP_SALES_TABLE_REAL.
         */
        private const val WORKSHOP_SALES_TABLE = "workshop_sales_table"
        private const val MATERIALS_TABLE = "raw_materials_tbl"
        private const val TICKETS_TABLE = "ticket_table_name"
        private const val TICKET_ARTICLE_TABLE = "ticket_article_table_name"
        private const val PRODUCT_TECHNIQUES_TABLE = "product_techniques_table"
        private const val DELIVERIES_TABLE = "deliveries_table"
        private const val PAYMENTS_TABLE = "payments_table"
        private const val ORDER_PAYMENTS_TABLE = "order_payments_table"
        private const val ORDER_DELIVERY_TABLE = "order_delivery_table"
        private const val ORDER_SALE_DEDUCS_TABLE = "order_salededucs_table"
        private const val ORDER_LOAN_REPAY_TABLE = "order_loanrepay_table"
        private const val WORKSHOP_LABOURERS_TABLE = "workshop_labourers_table"
        private const val CHECKOUT_REQUESTS_TABLE = "inventory_checkout_reqs"
        private const val SAMPLING_PRODUCT_TABLE = "sampling_product_tbl"
        private const val SAMPLING_CHECKOUT_TABLE = "sampling_checkout_product_tbl"
        private const val CREDIT_NOTES_TABLE = "credit_note_tbl"
        private const val EQUIPMENT_LOANS_TABLE = "equipment_loans_tbl"
        private const val WORKSHOP_SALES_TABLE_REAL = "real_workshop_sales_table_please_standup"
        private const val DEDUCTION_SUMMARY_TABLE = "deduction_summarryy_tbl"
        private const val LOCAL_PRODUCTION_COST_TABLE = "local_production_cost_tbl"

        private var INSTANCE: SokoDb? = null

        /**
         * Builds the singleton ahead of first use and discards the result.
         */
        fun createInstance(context: Context) {
            getInstance(context)
        }

        /**
         * Creates the instance on the first call and returns that same instance afterwards; the
         * context passed on later calls is not used.
         */
        fun getInstance(context: Context): SokoDb {
            if (INSTANCE == null) INSTANCE = SokoDb(context)
            return INSTANCE!!
        }

        /**
         * Reads the model column of one user row, at index 0 here because only that column is
         * selected, and parses it with a new default Gson. Returns null when the table has no
         * rows; a missing table throws SQLiteException to the caller.
         */
        private fun userSavedInDB(db: SQLiteDatabase): User? {
            val selectQuery = "SELECT model FROM $USER_TABLE LIMIT 1"
            db.rawQuery(selectQuery, null).use { cursor ->
                if (cursor.moveToFirst()) {
                    val gson = Gson()
                    val userJson = cursor.getString(0)
                    return gson.fromJson(userJson, User::class.java)
                }
            }

            return null
        }

        /**
         * Keeps only the payment rows whose JSON contains both the stored user's first and last
         * name as substrings; SQLite's LIKE ignores ASCII case. With first name F and last name L,
         * a row that mentions F and L stays and a row that mentions only F is deleted. When no
         * user is stored, nothing is deleted. An SQLiteException, such as one from a missing
         * table, is printed and swallowed.
         */
        internal fun deletePaymentsNotForCurrentUser(db: SQLiteDatabase) {
            try {
                userSavedInDB(db)?.let {
                    // payments linked to another user
                    db.execSQL(
                        "DELETE FROM $PAYMENTS_TABLE WHERE NOT (model LIKE '%' || ? || '%' and model LIKE '%' || ? || '%')",
                        arrayOf(
                            it.first_name,
                            it.last_name
                        )
                    )
                }
            } catch (e: SQLiteException) {
                e.printStackTrace()
            }

        }
    }

}
