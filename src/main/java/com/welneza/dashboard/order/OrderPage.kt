/*
 * Drives a tab that lists active orders. The presenter loads orders and calls back through the
 * view interface, and the page puts them into the adapter, updates the tab's count and toggles an
 * empty view. Row clicks lead to open, accept, reject or report-progress. Accepting first goes
 * through a policy compliance dialog whose acceptance calls the presenter, and rejecting asks for
 * a reason first. The errorState flag keeps an error message on screen until data loads again.
 * setUpWithTab must be called before the first data arrives, because loading starts as soon as the
 * page is built.
 */
package com.welneza.dashboard.order

import android.app.ProgressDialog
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import com.welneza.android.core.OrderRejectReasonDialog
import com.welneza.android.core.analytics.SokoAnalytics
import com.welneza.android.core.api.datamanager.ProductDataManager
import com.welneza.android.core.models.Compliance
import com.welneza.android.core.models.ListOrderItem
import com.welneza.android.core.policy.PolicyComplianceDialog
import com.welneza.dashboard.DashboardFragment
import com.welneza.dashboard.R
import com.welneza.dashboard.order.legacy.OrderAdapter
import com.welneza.dashboard.order.legacy.OrderPagePresenter
import com.welneza.dashboard.order.legacy.OrderPageView

class OrderPage(private val fragmentManager: FragmentManager, view: View) : OrderAdapter.OrderAdapterClickListener, PolicyComplianceDialog.TermAcceptListenerCtx, OrderPageView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, OrderRejectReasonDialog.RejectMessageListener {
    private val legacyAdapter = OrderAdapter()
    private val ll_empty_view: LinearLayout = view.findViewById(R.id.ll_empty_view)
    private val swipeRefresh_container: SwipeRefreshLayout = view.findViewById(R.id.swipeRefresh_container)
    private val rvOrders: RecyclerView = view.findViewById(R.id.recycler)
    private var contract: DashboardFragment.Contract? = null

    private var tab: TabLayout.Tab? = null
    /**
     * Each page owns its own presenter, which reports back to this page as its view.
     */
    private val presenter: OrderPagePresenter = OrderPagePresenter(view.context, this, ProductDataManager.getInstance())
    private var policyComplianceDialog: PolicyComplianceDialog? = null
    private val TAG = OrderPage::class.java.simpleName
    private val progressDialog: ProgressDialog
    /**
     * Set by onError and cleared only by onDataLoad, so the end of a load does not overwrite the
     * error text.
     */
    private var errorState: Boolean = false

    fun setUpWithTab(tab: TabLayout.Tab): OrderPage {
        this.tab = tab
        return this
    }

    fun delegateActions(contract: DashboardFragment.Contract) {
        this.contract = contract
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ll_empty_view -> onRefresh()
        }
    }

    /**
     * Every click handler treats position as an index into the adapter's current list.
     */
    override fun onClickOpen(position: Int) {
        contract?.openOrder(legacyAdapter.listOrderItems[position])
    }

    override fun onClickAccept(position: Int) {
        val compliance = (legacyAdapter.listOrderItems[position] as ListOrderItem).compliance
        val triggeredCompliances = mutableListOf<Compliance>()
        // Collects, across every compliance group, only the entries whose trigger actions include
        // the order-accept action.
        compliance.forEach {
            triggeredCompliances.addAll(it.value.filter {
                it.triggerActions.contains("com.welneza.android:order/accept")
            })
        }
        // Kept in a field so the dialog's listener can be attached before it is shown.
        policyComplianceDialog = PolicyComplianceDialog.newInstance(
                legacyAdapter.listOrderItems[position],
                triggeredCompliances)
        policyComplianceDialog!!.apply {
            attachListener(this@OrderPage)
            show(this@OrderPage.fragmentManager, PolicyComplianceDialog::class.java.simpleName)
        }
    }

    override fun onClickReject(position: Int) {
        OrderRejectReasonDialog.showUp(fragmentManager, legacyAdapter.listOrderItems[position]).setRejectMessageListener(this@OrderPage)
    }

    override fun onClickReportProgress(position: Int) {
        contract?.reportProgress(legacyAdapter.listOrderItems[position])
    }

    /**
     * Nothing happens on failure; on success the list refreshes so the accepted order's new state
     * shows.
     */
    override fun onOrderAccepted(context: Context, orderName: String, orderCode: String, orderType: String, success: Boolean) {
        if (success) {
            SokoAnalytics.getInstance().logAcceptOrderEvent(orderName, orderCode, orderType)
            AlertDialog.Builder(context)
                    .setTitle("Order Accepted")
                    .setMessage("You successfully accepted order: $orderName")
                    .setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }
                    .show()
            onRefresh()
        }
    }

    override fun onRejectOrderFailed(order: ListOrderItem) {
        MaterialAlertDialogBuilder(rvOrders.context)
                .setIcon(R.drawable.ic_error_outline_black_24dp)
                .setTitle(R.string.rejection_failed_dialog_title)
                .setMessage(R.string.rejection_failed_dialog_message)
                .setCancelable(true)
                .setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }
                .create().apply {
                    setCanceledOnTouchOutside(true)
                    show()
                }
    }

    override fun onTermsAccepted(context: Context, item: ListOrderItem?) {
        // Requires a non-null item; a null one throws here.
        presenter.acceptOrder(context, item!!)
    }

    override fun showOrderAcceptProgress(show: Boolean, message: String) {
        if (show) {
            // Cannot be cancelled while it shows, so it stays up until a later call with
            // show=false.
            progressDialog.apply {
                setMessage(message)
                isIndeterminate = true
                setCancelable(false)
                show()
            }
        } else {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }
    }

    override fun showOrderLoadProgress(show: Boolean) {
        swipeRefresh_container.isRefreshing = show
        // Hides the empty view while refreshing so it does not overlap the spinner.
        if (show && ll_empty_view.visibility == View.VISIBLE) {
            ll_empty_view.visibility = View.GONE
        }
        // When loading stops without an error, the empty view reflects the adapter's list at that
        // moment.
        if (!show && !errorState) {
            showEmptyView(legacyAdapter.listOrderItems)
        }
    }

    override fun onError(error: String) {
        // Shows a toast every time; the empty view switches to the error text only when no orders
        // are shown.
        errorState = true
        Toast.makeText(rvOrders.context, error, Toast.LENGTH_LONG).show()
        if (legacyAdapter.itemCount <= 0) {
            ll_empty_view.visibility = View.VISIBLE
            ll_empty_view.findViewById<TextView>(R.id.tv_msg).setText(error)
            // Touching the empty view calls onClick, which retries by refreshing.
            ll_empty_view.findViewById<TextView>(R.id.tv_msg_sub).setText(R.string.touch_try_again)
        }
    }

    override fun onRefresh() {
        presenter.getActiveOrders(rvOrders.context)
    }

    private fun showEmptyView(list: List<*>) {
        if (!list.isEmpty()) {
            ll_empty_view.visibility = View.GONE
        } else {
            ll_empty_view.visibility = View.VISIBLE
            ll_empty_view.findViewById<TextView>(R.id.tv_msg).setText(R.string.you_dont_have_any_active_orders)
            ll_empty_view.findViewById<TextView>(R.id.tv_msg_sub).setText(R.string.touch_refresh)
        }
    }

    fun onParentResume() {
    }

    override fun onDataLoad(orderData: List<ListOrderItem>) {
        errorState = false
        // Fails if setUpWithTab has not been called or the tab has no custom view holding
        // tv_stats_tabMiddleText.
        tab!!.customView!!.findViewById<TextView>(R.id.tv_stats_tabMiddleText).text = orderData.size.toString()
        legacyAdapter.swapData(orderData)
    }

    override fun onRejectMessageSet(reason: String, item: ListOrderItem?) {
        // Like onTermsAccepted, this needs a non-null item.
        presenter.rejectOrder(item!!, reason, rvOrders.context)
    }

    init {
        legacyAdapter.setOrderAdapterClickListener(this@OrderPage)
        // Assigned here rather than at the declaration; this block runs after the property
        // initializers above, so the views are already found.
        progressDialog = ProgressDialog(view.context)
        swipeRefresh_container.setOnRefreshListener(this)
        ll_empty_view.setOnClickListener(this)
        rvOrders.adapter = legacyAdapter
        rvOrders.layoutManager = LinearLayoutManager(view.context)
        // Starts the first load at once, so the presenter may call back before delegateActions or
        // setUpWithTab run.
        presenter.getActiveOrders(view.context)

        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View?) {
                // Cancels the presenter's pending work when the page's view leaves the window.
                presenter.clearSubscriptions()
            }

            override fun onViewAttachedToWindow(v: View?) {
                Log.d(TAG, "OrderPage view is attached to window.")
            }

        })
    }
}
