/*
 * Shows one order's production progress and lets the user confirm the next production step or
 * report product quantities. onCreate validates the launch extras, builds the presenter and asks
 * it for the order. The presenter reports back through the CheckinView callbacks (onDataLoad,
 * onOrderDetailsChanged, onUpdateVic, onProductionComplete, onError), and each one rebinds the
 * header and list. The list shows either a horizontal carousel of check-in steps or, once the step
 * index `active` is 4, a vertical list of products. The latest order is kept in the activity's own
 * intent, which finish returns as the RESULT_OK data.
 */
package com.welneza.android.soko.checkin

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.github.rahatarmanahmed.cpv.CircularProgressView
import com.welneza.android.core.analytics.SokoAnalytics
import com.welneza.android.core.api.datamanager.ProductDataManager
import com.welneza.android.core.models.ListOrderItem
import com.welneza.android.core.models.OrderCompat
import com.welneza.android.core.models.OrderProduct
import com.welneza.android.core.models.OrderStatus
import com.welneza.android.core.models.OrderStatus.STATES
import com.welneza.android.core.models.OrderStatus.STATES_TITLE
import com.welneza.android.core.models.VicOrderProductsWrapper
import com.welneza.android.core.models.Vicentry
import com.welneza.android.core.utils.DataFormatter
import com.welneza.android.soko.R
import com.welneza.android.soko.jobs.ProgressReportReminder
import com.welneza.android.soko.order.product.OrderProductAdapterDelegate
import rx.subjects.PublishSubject
import java.util.Locale

class ProgressCheckinActivity : AppCompatActivity(), CheckinAdapterDelegate.CheckInClickListener, CheckinView {

    private lateinit var presenter: ProgressCheckinPresenter
    private lateinit var checkinAdapter: CheckinAdapter
    private var productProgressAdapter: ProductProgressAdapter? = null
    private lateinit var handler: Handler
    private var progressDialog: ProgressDialog? = null
    private var alertDialog: AlertDialog? = null

    private lateinit var pbAppBar_progress_loading: CircularProgressView
    private lateinit var tvSearchToolBar_title: TextView
    private lateinit var app_bar: Toolbar
    private var order: OrderCompat? = null
    private var snapHelper: LinearSnapHelper? = null

    /**
     * Index into STATES of the current production step. It starts at -1 and is set by genData. It
     * chooses the list mode (4 means per-product reporting) and the scroll position, and 5 means
     * production is complete.
     */
    private var active = -1
    private var data: List<*>? = null
    /**
     * Sum of every product's order_quantity. bindOrderDataToView recomputes it, and
     * checkIfProductionComplete compares reported quantities against it.
     */
    private var totalItems: Int = 0


    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_progress_checkin)

        app_bar = findViewById(R.id.app_bar)
        pbAppBar_progress_loading = findViewById(R.id.pbAppBar_progress_loading)
        tvSearchToolBar_title = findViewById(R.id.tvSearchToolBar_title)
        handler = Handler()
        setUpActionbar()

        SokoAnalytics.getInstance().logPageView(ProgressCheckinActivity::class.java.simpleName, "")

        val orderCode = intent.getStringExtra(ORDER_CODE_EXTRA)
        val orderId = intent.getIntExtra(ORDER_ID_EXTRA, -1)
        val orderType = intent.getStringExtra(ORDER_TYPE_EXTRA)

        // All three extras are required, so a launch that skips newIntent fails right away instead
        // of loading an unknown order.
        if (orderCode == null || orderCode.isEmpty())
            throw IllegalStateException("no order code passed")

        if (orderType.isEmpty())
            throw IllegalStateException("no order_type passed")

        if (orderId == -1)
            throw IllegalStateException("no order_id passed")

        presenter = ProgressCheckinPresenter(this, orderCode, orderType, this,
                ProductDataManager.getInstance())

        // The request is sent before the adapters below are created; the result comes back through
        // onDataLoad or onError.
        presenter.getOrderData(orderId.toLong(), orderType, this)

        checkinAdapter = CheckinAdapter(this)
        productProgressAdapter = ProductProgressAdapter()
        val quantityChangedSubject: PublishSubject<Pair<Int, Vicentry>> = productProgressAdapter!!.quantityChangedSubject

        // Quantity edits in the product list flow through this subject to the presenter, which
        // answers with onUpdateVic. The subject is ended in onDestroy.
        presenter.adapterEventSubscriber(quantityChangedSubject, this, productProgressAdapter!!)

        // Opening from the reminder notification schedules the next progress-report reminder for
        // this order.
        if (intent.hasExtra(LAUNCH_ORIGIN_EXTRA) && NOTIFICATION_LAUNCH_ORIGIN == intent.extras!!.getString(LAUNCH_ORIGIN_EXTRA, "")) {
            ProgressReportReminder.scheduleProgessReportReminder(this, orderCode, orderType, false)
        }
    }

    override fun onPause() {
        super.onPause()
        // Presenter subscriptions and the adapter subject are both ended only on destroy.
    }

    override fun onDestroy() {
        // Subscriptions are dropped first so no presenter callback reaches views or dialogs after
        // they are dismissed here.
        presenter.unSubscribe()
        progressDialog?.dismiss()
        alertDialog?.dismiss()
        if (productProgressAdapter != null)
            productProgressAdapter!!.endSubject()
        super.onDestroy()
    }

    override fun finish() {
        // Returns the intent, which setOrderResult has filled with the latest order under
        // ORDER_RESULT_EXTRA, so the caller gets the updated order.
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    override fun finishActivity(requestCode: Int) {
        setResult(Activity.RESULT_OK, intent)
        super.finishActivity(requestCode)
    }

    private fun bindOrderDataToView(orderCompat: OrderCompat) {
        // Reset before summing so repeated rebinds don't add the quantities again.
        totalItems = 0
        // An accepted order that has not started is moved to the first step at once; the status
        // update comes back later through the presenter callbacks.
        if (orderCompat.orderItem!!.accepted && orderCompat.orderItem!!.productionStatus == "not_commenced") {
            //move the checkin status first thing.
            presenter.updateStatus(orderCompat.orderItem!!.id, orderCompat.orderItem!!.orderCode,
                    orderCompat.orderItem!!.orderType, STATES[0], this)
        }
        val tvProgress_header_po_name = findViewById<TextView>(R.id.tvProgress_header_po_name)
        tvProgress_header_po_name.text = orderCompat.orderItem!!.name

        // Also updates `active`, so the header text, list mode and scroll below all use the new
        // step.
        data = genData(orderCompat.orderItem!!.productionStatus)

        if (orderCompat.orderItem!!.accepted && active != -1)
            findViewById<TextView>(R.id.tvProgress_header_production_status).text = STATES_TITLE[active]
        else
            findViewById<TextView>(R.id.tvProgress_header_production_status).text = DataFormatter.capitaliseText(orderCompat.strippedOrderstatus)

        for (product in orderCompat.products!!) {
            totalItems += product.order_quantity!!
        }
        findViewById<TextView>(R.id.tvProgress_header_item_count).text = String.format(Locale.ENGLISH, "%d Total items.", totalItems)

        findViewById<TextView>(R.id.tvProgress_header_delivery_by).text = "Deliver by " +
                DataFormatter.formatDate(orderCompat.orderItem!!.dueDateTimeStamp)

        if (active != 4) {//not in progress production
            findViewById<RecyclerView>(R.id.list).layoutManager = OrderProductAdapterDelegate.HorizontalLinearLayoutManager(this@ProgressCheckinActivity,
                    1, -1, 0.15f)
            // Created and attached only once, because rebinding happens many times and the
            // RecyclerView is reused.
            if (snapHelper == null) {
                snapHelper = LinearSnapHelper()
                snapHelper!!.attachToRecyclerView(findViewById<RecyclerView>(R.id.list))
            }
            findViewById<RecyclerView>(R.id.list).adapter = checkinAdapter
            checkinAdapter.swapData(data)
        } else {
            findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this@ProgressCheckinActivity)
            findViewById<RecyclerView>(R.id.list).adapter = productProgressAdapter
        }
        checkinAdapter.swapData(data)
        findViewById<RecyclerView>(R.id.list).scrollToPosition(active)
    }

    override fun onOrderDetailsChanged(orderItem: ListOrderItem) {
        if (order != null) {
            // The order's products are kept and only the order item is replaced, so the returned
            // result and the header reflect the new status.
            order = order!!.copy(orderItem = orderItem)
            setOrderResult(order!!)

            bindOrderDataToView(order!!)
        }
        // find the changed orderItem to change the order rendered as result
    }

    override fun onDataLoad(vicData: CheckinView.VicData) {
        order = vicData.order
        // Binding runs before the completion check because it computes totalItems, which the check
        // needs.
        bindOrderDataToView(order!!)
        setOrderResult(order!!)

        // Pairs the products with their existing entries so the product list can show reported
        // quantities.
        productProgressAdapter!!.swapData(VicOrderProductsWrapper(order!!.products as ArrayList<OrderProduct>,
                vicData.productIdVicEntryMap!!))

        presenter.checkIfProductionComplete(vicData.productIdVicEntryMap!!, totalItems)
    }

    override fun onUpdateVic(position: Int, vicentry: Vicentry) {

        val sokoAnalytics = SokoAnalytics.getInstance()
        sokoAnalytics.logOrderProgressReport(order!!.orderItem!!.id.toInt(), vicentry.id, "update")


        productProgressAdapter!!.updateVicSuccess(position, vicentry)
        // Checks again with the adapter's updated map, so the last reported quantity can trigger
        // onProductionComplete.
        presenter.checkIfProductionComplete(productProgressAdapter!!.productVicMap, totalItems)

        val orderCode = order!!.orderItem!!.orderCode
        // Each report pushes the next reminder forward for this order.
        ProgressReportReminder.scheduleProgessReportReminder(this@ProgressCheckinActivity, orderCode, order!!.orderItem!!.orderType, false)
    }

    override fun onProductionComplete() {

        // The dialog is posted on the main thread. A dialog that is already showing, or a
        // finishing activity, skips it, so repeated completion checks produce one dialog at most.
        handler.post(object : Runnable {
            override fun run() {
                if (alertDialog != null) {
                    if (alertDialog!!.isShowing || isFinishing)
                        return
                }
                alertDialog = AlertDialog.Builder(this@ProgressCheckinActivity)
                        .setTitle("Production Complete")
                        .setMessage("Production has been marked as complete.")
                        .show()
            }
        });

        // Marks the order with the final step, STATES[5], on the server.
        presenter.updateStatus(order!!.orderItem!!.id, order!!.orderItem!!.orderCode,
                order!!.orderItem!!.orderType, STATES[5], this)


        data = genData(order!!.orderItem!!.productionStatus)
        checkinAdapter.swapData(data)

    }

    override fun showProgress(show: Boolean) {
        pbAppBar_progress_loading.visibility = if (show) View.VISIBLE else View.GONE
        // The dialog is made once and reused. The toolbar spinner and the dialog always show or
        // hide together.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this)
            progressDialog!!.isIndeterminate = true
            progressDialog!!.setMessage("Please wait a moment")
        }

        if (progressDialog != null) {
            if (show)
                progressDialog!!.show()
            else
                progressDialog!!.dismiss()
        }
    }

    override fun onError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        pbAppBar_progress_loading.visibility = View.GONE
        // Rebinds the current step list, so the carousel shows the state from before the failed
        // action.
        checkinAdapter.swapData(data)
    }

    /**
     * Builds the step list for the carousel. For example, if productionStatus equals STATES[2],
     * `active` becomes 2 and the list holds one item, OrderStatus(3), marked active with "Yes" as
     * its action. A status not in STATES leaves `active` unchanged, so a first load gives
     * OrderStatus(0). When `active` is 4 the list is empty.
     */
    private fun genData(productionStatus: String?): List<*> {
        val items = ArrayList<OrderStatus>()
        // Once complete, the list is always the single final status, whatever productionStatus
        // says.
        if (active == 5) { //in case of production complete.
            items.add(OrderStatus(5))
            return items
        }
        for (i in STATES.indices) {
            if (STATES[i] == productionStatus) {
                active = i
                OrderStatus(active)
                break
            }
        }

        // Steps 0 to 3 can be confirmed here; step 4 is reported per product instead.
        if (active <= 3) { //because there are just 4 checkins
            val orderStatus = OrderStatus(active + 1)
            orderStatus.setActive(true)
            orderStatus.setActionText("Yes")
            items.add(orderStatus)
        }
        return items
    }


    private fun setOrderResult(orderCompat: OrderCompat) {
        // The order is stored in the activity's own intent so that finish and finishActivity
        // return it.
        setIntent(getIntent().putExtra(ORDER_RESULT_EXTRA, orderCompat))
    }

    private fun setUpActionbar() {
        setSupportActionBar(app_bar)
        app_bar.setBackgroundColor(resources.getColor(R.color.primary))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = ""
        tvSearchToolBar_title.setText(R.string.progress_report_title)
        app_bar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun onClickAction(confirmed: Boolean, orderStatus: OrderStatus) {
        // A declined step only shows a message; a confirmed step asks the presenter to move to
        // that step's productionStatus.
        if (!confirmed) {
            Toast.makeText(this, R.string.update_vic_negative_text,
                    Toast.LENGTH_LONG).show()
        } else {
            presenter.updateStatus(order!!.orderItem!!.id, order!!.orderItem!!.orderCode,
                    order!!.orderItem!!.orderType, orderStatus.productionStatus, this)
        }
    }

    companion object {
        private val ORDER_CODE_EXTRA = "order_code"
        private val ORDER_ID_EXTRA = "order_id"
        private val ORDER_TYPE_EXTRA = "order_type"
        val ORDER_RESULT_EXTRA = "order"

        val LAUNCH_ORIGIN_EXTRA = "launch_origin_extra"
        val NOTIFICATION_LAUNCH_ORIGIN = "notification_origin"

        /**
         * Builds the only launch intent that passes onCreate's checks, with all three required
         * extras.
         */
        fun newIntent(context: Context, orderCode: String,
                      orderType: String,
                      orderId: Int): Intent {
            val intent = Intent(context, ProgressCheckinActivity::class.java)
            val bundle = Bundle()
            bundle.putInt(ORDER_ID_EXTRA, orderId)
            bundle.putString(ORDER_CODE_EXTRA, orderCode)
            bundle.putString(ORDER_TYPE_EXTRA, orderType)
            intent.putExtras(bundle)
            return intent
        }
    }

}
