/*
 * Turns OrderCompat entries of a recycler list into rows showing the order item's name, formatted
 * value, first product image and due date. getViewType returns the id given to the constructor,
 * isForViewType claims any position holding an OrderCompat, and createViewHolder inflates the row
 * that OrderViewHolder fills on each bind.
 */
package com.welneza.workshopprofile.hr.leave.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.welneza.android.core.adapter.AdapterDelegate
import com.welneza.android.core.api.GlideApp
import com.welneza.android.core.base.BaseRecyclerViewHolder
import com.welneza.android.core.models.OrderCompat
import com.welneza.android.core.utils.DataFormatter
import com.welneza.android.core.utils.Utils
import com.welneza.workshopprofile.R

class OrderDueDateDelegate(private val view: Int) : AdapterDelegate<OrderCompat>() {

    override fun getViewType(): Int {
        return view
    }

    override fun createViewHolder(parent: ViewGroup): BaseRecyclerViewHolder<OrderCompat> {
        return OrderViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.order_due_date_list_item, parent, false))
    }

    override fun isForViewType(recyclerData: List<*>, position: Int): Boolean {
        return recyclerData[position] is OrderCompat
    }

    private class OrderViewHolder(itemView: View) : BaseRecyclerViewHolder<OrderCompat>(itemView) {
        private val tvName: TextView = itemView.findViewById(R.id.tv_po_title)
        private val tvAmount: TextView = itemView.findViewById(R.id.tv_po_value)
        private val ivProductImg: ImageView = itemView.findViewById(R.id.iv_po_productPreviewImg)
        private val tvDueDate: TextView = itemView.findViewById(R.id.tv_po_deadline)
        override fun bind(t: OrderCompat) {
            super.bind(t)
            tvName.text = t.orderItem.name
            // The numeric value is turned into a string before DataFormatter formats it for
            // display.
            tvAmount.text = DataFormatter.formatPaymentString(t.orderItem.value.toString())

            // Rows are recycled, so any earlier load is cleared first; otherwise a row with no
            // products or no image would keep the previous order's picture, or a pending load
            // could land in it.
            GlideApp.with(ivProductImg.context).clear(ivProductImg)
            // Only the first product's image is shown, and a null or empty image leaves the view
            // cleared.
            if (t.products.isNotEmpty()) {
                if (!t.products[0].product!!.image.isNullOrEmpty()) {
                    // The image is decoded at 150 by 150 and center-cropped to fill the view.
                    GlideApp.with(ivProductImg.context).load(t.products[0].product!!.image).override(150, 150).centerCrop().into(ivProductImg)
                }
            }

            // dueDateTimeStamp is in seconds and is scaled to milliseconds to match
            // currentTimeMillis, e.g. 3600 becomes 3,600,000.
            tvDueDate.text = Utils.getFrenDueDateTime(System.currentTimeMillis(), t.orderItem.dueDateTimeStamp * 1000)
        }
    }
}
