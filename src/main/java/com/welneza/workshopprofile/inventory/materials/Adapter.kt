/*
 * Shows one mixed list in a RecyclerView by passing view-type lookup, holder creation and binding
 * to an AdapterDelegateManager that holds four delegates, one per view type. The check passed to
 * the constructor goes only to the material delegate, which runs it on every bind and click.
 * swapData replaces the whole list and redraws every row. Each bound row's position is stored in
 * its view tag, and the material delegate's click handler reads it back to report which item was
 * tapped.
 */
package com.welneza.workshopprofile.inventory.materials

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welneza.android.core.adapter.AdapterDelegateManager
import com.welneza.android.core.adapter.ListHeaderItemDelegate
import com.welneza.android.core.base.BaseRecyclerViewHolder
import com.welneza.workshopprofile.finance.deductions.workshopsale.WorkshopSaleAdapterDelegate

/**
 * The check is not stored here; only MaterialAdapterDelegate keeps and calls it.
 */
class Adapter(workshopHasActiveOrderCheck: () -> Boolean
) : RecyclerView.Adapter<BaseRecyclerViewHolder<Any>>() {

    private val delegateManager: AdapterDelegateManager = AdapterDelegateManager()
    private var data: MutableList<Any> = ArrayList()

    private val workshopSaleDelegate = WorkshopSaleAdapterDelegate(VIEW_TYPE_WORKSHOP_SALE)
    private val listHeaderItemDelegate = ListHeaderItemDelegate(VIEW_TYPE_LIST_HEADER)

    private val materialItemDelegate: MaterialAdapterDelegate =
            MaterialAdapterDelegate(VIEW_TYPE_MATERIAL, workshopHasActiveOrderCheck)

    private val materialRequestItemDelegate = MaterialRequestAdapterDelegate(VIEW_TYPE_MATERIAL_REQUEST)

    init {
        delegateManager.addDelegate(workshopSaleDelegate,
                listHeaderItemDelegate,
                materialItemDelegate,
                materialRequestItemDelegate)
    }

    /**
     * The list is kept by reference rather than copied, so later changes to it by the caller
     * appear on the next redraw.
     */
    fun swapData(data: MutableList<Any>) {
        this.data = data
        notifyDataSetChanged()
    }

    fun setMaterialClickListener(materialClickListener: MaterialAdapterDelegate.MaterialClickListener) {
        materialItemDelegate.setClickListener(materialClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<Any> {
        return delegateManager.createViewHolder(parent, viewType)
    }

    override fun getItemViewType(position: Int): Int {
        return delegateManager.getViewType(data, position)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder<Any>, position: Int) {
        // Must be set on every bind because holders are recycled. MaterialAdapterDelegate.onClick
        // casts this tag to Int, and the listener then passes it to getItem.
        holder.itemView.tag = position
        delegateManager.bindViewHolder(data, holder, position)
    }

    fun getItem(position: Int): Any {
        return data[position]
    }


    /**
     * The four numbers must differ so that each view type maps back to exactly one delegate.
     */
    companion object {
        private const val VIEW_TYPE_WORKSHOP_SALE = 2
        private const val VIEW_TYPE_LIST_HEADER = 3
        private const val VIEW_TYPE_MATERIAL = 4
        private const val VIEW_TYPE_MATERIAL_REQUEST = 5
    }

}
