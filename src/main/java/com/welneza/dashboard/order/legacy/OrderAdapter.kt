/*
 * Feeds a RecyclerView with orders plus an optional trailing progress row used while paging. All
 * rows live in one list that swapData replaces, lazySwapData extends and reset clears, and
 * getItemCount adds one row while lazyLoading is set. getItemViewType and onBindViewHolder treat
 * that last position as the progress row and pass every other position to a delegate manager
 * holding the order and help-card delegates registered in init.
 */
package com.welneza.dashboard.order.legacy

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welneza.android.core.adapter.AdapterDelegateManager
import com.welneza.android.core.adapter.HelpCardItemDelegate
import com.welneza.android.core.base.BaseRecyclerViewHolder
import com.welneza.android.core.base.LazyLoadProgressHolder
import com.welneza.android.core.models.ListOrderItem
import com.welneza.dashboard.R
import java.util.Collections

class OrderAdapter : RecyclerView.Adapter<BaseRecyclerViewHolder<*>>() {

    private val ORDER_VIEW_TYPE = 1
    private val LAZY_VIEW_TYPE = 2
    private val HELP_VIEW_TYPE = 3

    /**
     * Typed Any so delegates can choose rows by class; listOrderItems filters back to orders,
     * building a new list on each read.
     */
    private var adapterItemsList: MutableList<Any> = ArrayList()

    private var lazyLoading = false

    private val delegateManager = AdapterDelegateManager()
    private val orderAdapterDelegate = OrderAdapterDelegate(ORDER_VIEW_TYPE)
    private val helpCardItemDelegate = HelpCardItemDelegate(HELP_VIEW_TYPE)

    val listOrderItems: List<ListOrderItem>
        get() = adapterItemsList.filterIsInstance<ListOrderItem>()

    init {
        delegateManager.addDelegate(orderAdapterDelegate, helpCardItemDelegate)
    }

    fun swapData(items: List<ListOrderItem>) {
        adapterItemsList.clear()
        adapterItemsList.addAll(items)
        notifyDataSetChanged()
    }

    fun lazySwapData(orders: List<ListOrderItem>, dashboardStateNew: Boolean) {
        // An empty page returns early, without notifying.
        if (orders.isEmpty()) {
            return
        }
        if (dashboardStateNew) {
            // Only the incoming page is sorted, in the caller's list, before being appended, so
            // rows already shown keep their order.
            Collections.sort(orders, OrderPagePresenter.orderAcceptanceComparator)
        }
        adapterItemsList.addAll(orders)
        notifyDataSetChanged()
    }

    // The progress row is always the last position while lazy loading is on.
    fun setLazyLoading(lazyLoading: Boolean) {
        // The flag is set before the insert notice so itemCount already counts the new row, and
        // cleared after the removal notice so the removed index is still the progress position;
        // with 5 orders both notices use position 5.
        if (lazyLoading) {
            this.lazyLoading = lazyLoading
            notifyItemInserted(itemCount - 1)
        } else {
            notifyItemRemoved(itemCount - 1)
            this.lazyLoading = lazyLoading
        }
    }

    fun reset() {
        adapterItemsList.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseRecyclerViewHolder<*> {
        return if (viewType == LAZY_VIEW_TYPE) {
            LazyLoadProgressHolder(LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.lazy_load_progress_holder, viewGroup, false)
            )
        } else delegateManager.createViewHolder(viewGroup, viewType)
    }

    override fun onBindViewHolder(viewHolder: BaseRecyclerViewHolder<*>, position: Int) {
        // The progress row has no data item behind it, so it is left unbound.
        if (position == itemCount - 1 && lazyLoading) {
            return
        }
        viewHolder.itemView.tag = position
        delegateManager.bindViewHolder(adapterItemsList, viewHolder, position)
    }

    override fun getItemCount(): Int {
        return if (lazyLoading) adapterItemsList.size + 1 else adapterItemsList.size
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 orders and lazyLoading set, itemCount is 4, so position 3 is the progress row and
        // positions 0 to 2 go to the delegates.
        return if (position == itemCount - 1 && lazyLoading)
            LAZY_VIEW_TYPE
        else
            delegateManager.getViewType(adapterItemsList, position)
    }

    fun setOrderAdapterClickListener(orderAdapterClickListener: OrderAdapterClickListener) {
        // Only the order delegate receives the listener.
        orderAdapterDelegate.setClickListener(orderAdapterClickListener)
    }

    interface OrderAdapterClickListener {
        fun onClickAccept(position: Int)
        fun onClickReject(position: Int)
        fun onClickReportProgress(position: Int)
        fun onClickOpen(position: Int)
    }
}
