/*
 * Builds an AlertDialog around a RecyclerView whose adapter renders the Parcelable list stored by
 * setUp. The delegate manager picks each row's delegate: delivery rows are view type 1 and payment
 * rows view type 2. onCreateDialog reads only the arguments, so setUp must run before the dialog
 * is shown.
 */
package com.welneza.android.soko.order

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welneza.android.core.adapter.AdapterDelegateManager
import com.welneza.android.core.base.BaseRecyclerViewHolder
import com.welneza.android.soko.order.delivery.OrderDeliveryDelegate
import com.welneza.android.soko.order.payment.OrderPaymentDelegate

/**
 * Lists all of an order's deliveries or payments, with the order page's own rows.
 */
class GenericListDialog : DialogFragment() {

    /**
     * Kept in the arguments, so the list is still there when the dialog is recreated.
     */
    fun setUp(items: List<Parcelable>, title: String) {
        // Replaces any earlier arguments, so calling setUp again drops the previous list and
        // title. Fragment.setArguments refuses once the fragment's state is saved, so this must
        // come before that point.
        arguments = Bundle().apply {
            // Copied into an ArrayList because putParcelableArrayList requires one.
            putParcelableArrayList(ITEMS_EXTRA, ArrayList(items))
            putString(TITLE_EXTRA, title)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without arguments the list is empty rather than null, so the dialog shows no rows and a
        // null title.
        val items: List<Parcelable> = arguments?.getParcelableArrayList(ITEMS_EXTRA) ?: ArrayList()
        val recyclerView = RecyclerView(requireContext())
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = ListAdapter(items)

        // A null listener on Close still dismisses the dialog, as AlertDialog does by default.
        return AlertDialog.Builder(requireContext())
                .setTitle(arguments?.getString(TITLE_EXTRA))
                .setView(recyclerView)
                .setPositiveButton("Close", null)
                .create()
    }

    /**
     * Every adapter call is delegated to AdapterDelegateManager; items is the list from the
     * arguments, read by position.
     */
    private class ListAdapter(private val items: List<Parcelable>) : RecyclerView.Adapter<BaseRecyclerViewHolder<*>>() {
        private val delegateManager = AdapterDelegateManager().apply {
            // These type numbers are local to this adapter's manager.
            addDelegate(OrderDeliveryDelegate(1), OrderPaymentDelegate(2))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<*> {
            return delegateManager.createViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: BaseRecyclerViewHolder<*>, position: Int) {
            delegateManager.bindViewHolder(items, holder, position)
        }

        /**
         * The manager reports which delegate claims the item, and onCreateViewHolder receives that
         * same number back to build the matching holder.
         */
        override fun getItemViewType(position: Int): Int {
            return delegateManager.getViewType(items, position)
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    companion object {
        private const val ITEMS_EXTRA = "items_extra"
        private const val TITLE_EXTRA = "title_extra"
    }
}
