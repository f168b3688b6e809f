/*
 * Drives one dashboard tab's workload list from a WorkloadPresenter. The constructor finds the
 * views, wires the adapter and listeners, and starts the first workplan load. The presenter
 * reports back through showProgress, onWorkplanLoad and onError, which switch the refresh spinner,
 * the empty-state panel and the tab's counter. Tapping a product opens an order-picker dialog, and
 * picking an order there fetches it and hands its item to the DashboardFragment contract. The tab
 * and the contract are read with !!, so setUpWithTab and delegateActions must be called before
 * results or order picks come in.
 */
package com.welneza.dashboard.workload

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.collection.SimpleArrayMap
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.welneza.android.core.api.datamanager.ProductDataManager
import com.welneza.android.core.api.datamanager.UserDataManager
import com.welneza.android.core.api.datamanager.WorkshopDataManager
import com.welneza.android.core.models.OrderCompat
import com.welneza.android.core.utils.Utils
import com.welneza.dashboard.DashboardFragment
import com.welneza.dashboard.R
import com.welneza.workplan.WorkloadProductOrderView
import com.welneza.workplan.workload.adapter.WorkplanAdapter
import com.welneza.workplan.workload.adapter.WorkplanAdapter.ProductClickListener
import com.welneza.workplan.workload.contract.WorkloadPresenter
import com.welneza.workplan.workload.contract.WorkloadPresenter.WorkloadOrder
import com.welneza.workplan.workload.contract.WorkloadPresenter.WorkloadProduct
import com.welneza.workplan.workload.contract.WorkloadViewContract
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class WorkloadPage(view: View, private val fragmentManager: FragmentManager)
    : WorkloadViewContract.View, ProductClickListener,
        WorkloadProductOrderView.OnOrderClick, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private val swipeRefreshLayout: SwipeRefreshLayout = view.findViewById(R.id.swipeRefresh_container)
    private val recyclerView: RecyclerView = view.findViewById(R.id.recycler)
    private val ll_empty_view: LinearLayout = view.findViewById(R.id.ll_empty_view)

    private var tab: TabLayout.Tab? = null
    private val workloadPresenter: WorkloadPresenter
    private val adapter: WorkplanAdapter
    private var contract: DashboardFragment.Contract? = null

    /**
     * The adapter is attached before generateWorkplan runs, so a workplan that arrives during
     * construction already has a list to fill.
     */
    init {
        val productDM = ProductDataManager.getInstance()
        val workshopDM = WorkshopDataManager.getInstance()
        val userDM = UserDataManager.getInstance()
        workloadPresenter = WorkloadPresenter(productDM, workshopDM, userDM, this)
        adapter = WorkplanAdapter()
        adapter.setProductClickListener(this)

        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = adapter
        recyclerView.isNestedScrollingEnabled = false
        workloadPresenter.generateWorkplan(view.context)
        swipeRefreshLayout.setOnRefreshListener(this)
        ll_empty_view.setOnClickListener(this)
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    fun setUpWithTab(tab: TabLayout.Tab): WorkloadPage {
        this.tab = tab
        return this
    }

    fun delegateActions(contract: DashboardFragment.Contract) {
        this.contract = contract
    }

    /**
     * The empty-state panel works as a retry button and reloads the same way a swipe does.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.ll_empty_view) onRefresh()
    }

    override fun onRefresh() {
        workloadPresenter.generateWorkplan(recyclerView.context)
    }

    /**
     * When loading starts, a visible empty-state message is hidden so it does not sit under the
     * spinner. Hiding the spinner leaves the panel as it is.
     */
    override fun showProgress(flag: Boolean, code: Int) {
        swipeRefreshLayout.isRefreshing = flag
        if(flag && ll_empty_view.visibility == View.VISIBLE){
            ll_empty_view.visibility = View.GONE
        }
    }

    override fun onProductLoad(data: List<*>) {
    }

    /**
     * A toast is always shown. The empty-state panel shows the error text only when the list has
     * no rows, so rows that are already loaded stay on screen after a failed refresh.
     */
    override fun onError(code: Int, error: String) {
        Toast.makeText(recyclerView.context, error, Toast.LENGTH_SHORT).show()
        if (adapter.itemCount <= 0) {
            ll_empty_view.visibility = View.VISIBLE
            ll_empty_view.findViewById<TextView>(R.id.tv_msg).text = error
            ll_empty_view.findViewById<TextView>(R.id.tv_msg_sub).setText(R.string.touch_try_again)
        }
    }

    /**
     * The empty view and the tab count are taken from the new data before the adapter swaps its
     * contents.
     */
    override fun onWorkplanLoad(data: List<*>) {
        showEmptyView(data)
        setTabText(data)
        adapter.swap(data)
    }

    // Shows the number of distinct products on the tab
    private fun setTabText(data: List<*>) {
        // The map serves as a set of product ids, with null values, so repeats count once. For
        // example, products with ids 5, 5 and 7, plus any non-product rows, give a count of "2".
        val packageMap = SimpleArrayMap<Any, Any?>()
        for (item in data) {
            if (item is WorkloadProduct) {
                packageMap.put(item.product.id, null)
            }
        }
        // Needs a tab from setUpWithTab that has a custom view with this text view.
        tab!!.customView!!.findViewById<TextView>(R.id.tv_stats_tabMiddleText).text = packageMap.size().toString()
        packageMap.clear()
    }

    private fun showEmptyView(data: List<*>) {
        if (data.isNotEmpty()) {
            ll_empty_view.visibility = View.GONE
        } else {
            ll_empty_view.visibility = View.VISIBLE
            ll_empty_view.findViewById<TextView>(R.id.tv_msg).setText(R.string.you_dont_have_any_active_orders)
            ll_empty_view.findViewById<TextView>(R.id.tv_msg_sub).text = "No products in production"
        }
    }

    /**
     * The page listens for the dialog's order picks. The dialog is tagged with its class's simple
     * name.
     */
    override fun onProductClick(product: WorkloadProduct) {
        val dialog = WorkloadProductOrderView.newInstance(product)
        dialog.setOrderClickListener(this)
        dialog.showAllowingStateLoss(fragmentManager, WorkloadProductOrderView::class.java.simpleName)
    }

    override fun onOrderClick(order: WorkloadOrder) {
        // first() takes only the first emitted order. The true argument to observeOn delays errors
        // until the values before them are delivered on the main thread. Success needs a contract
        // set through delegateActions.
        ProductDataManager.getInstance()
                .getOrder(order.orderCode, order.orderType, recyclerView.context)
                .first()
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(object: Action1<OrderCompat> {
                    override fun call(orderCompat: OrderCompat) {
                        contract!!.reportProgress(orderCompat.orderItem)
                    }
                }, object: Action1<Throwable> {
                    override fun call(throwable: Throwable) {
                        Toast.makeText(recyclerView.context, Utils.generateErrorMessage(throwable), Toast.LENGTH_SHORT).show()
                    }
                })
    }

    override fun openOrder(orderCode: String, orderType: String, orderId: Long) {
    }

}
