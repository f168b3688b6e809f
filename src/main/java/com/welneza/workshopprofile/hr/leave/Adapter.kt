/*
 * Shows a mixed list of header, order-due-date and workshop-availability rows in a RecyclerView.
 * Each row kind is handled by a delegate registered under its own view-type number. Every
 * RecyclerView callback is forwarded to the AdapterDelegateManager together with the current list.
 * Callers replace the whole list through swapData, which redraws everything.
 */
package com.welneza.workshopprofile.hr.leave

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welneza.android.core.adapter.AdapterDelegateManager
import com.welneza.android.core.adapter.ListHeaderItemDelegate
import com.welneza.android.core.base.BaseRecyclerViewHolder
import com.welneza.workshopprofile.hr.leave.adapter.OrderDueDateDelegate
import com.welneza.workshopprofile.hr.leave.adapter.WorkshopAvailabilityDelegate

class Adapter : RecyclerView.Adapter<BaseRecyclerViewHolder<Any>>() {
    /**
     * Holds whatever list swapData last received; it starts empty, so the adapter shows no rows
     * until then.
     */
    private var list: List<Any> = mutableListOf()
    /**
     * These three view-type numbers must stay distinct, because they tie each delegate to the rows
     * it creates and binds.
     */
    private val HEADER_ITEM = 1
    private val ORDER_VIEW = 2
    private val AVAILABILITY_VIEW = 3
    private val adapterDelegateManager = AdapterDelegateManager()
    private val headerDelegate = ListHeaderItemDelegate(HEADER_ITEM)
    private val orderDueDelegate = OrderDueDateDelegate(ORDER_VIEW)
    private val availabilityDelegate = WorkshopAvailabilityDelegate(AVAILABILITY_VIEW)


    init {
        adapterDelegateManager.addDelegate(headerDelegate, orderDueDelegate,availabilityDelegate)
    }

    /**
     * Keeps the caller's list reference without copying it and signals a full data change rather
     * than per-item updates.
     */
    fun swapData(list: MutableList<Any>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<Any> {
        return adapterDelegateManager.createViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder<Any>, position: Int) {
        adapterDelegateManager.bindViewHolder(list, holder, position)
    }

    override fun getItemViewType(position: Int): Int {
        return adapterDelegateManager.getViewType(list, position)
    }

}
