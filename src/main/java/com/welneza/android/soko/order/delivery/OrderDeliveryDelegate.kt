/*
 * Adapter delegate that draws Delivery items in an order page list, reusing the archive
 * DeliveryHolder binding and adding rejection text. createViewHolder inflates
 * po_page_delivery_item. bindViewHolder binds the item, then sets this delegate as the row's click
 * listener. onClick passes the row's tag to the DeliveryClickListener as a position, if one is
 * set. The holder hides its title bar and shows a message instead of details when nothing was
 * delivered.
 */
package com.welneza.android.soko.order.delivery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welneza.android.core.adapter.AdapterDelegate
import com.welneza.android.core.base.BaseRecyclerViewHolder
import com.welneza.android.core.models.Delivery
import com.welneza.android.core.models.DeliveryRejectionDetails
import com.welneza.android.soko.R
import com.welneza.android.soko.main.archive.adapter.DeliveriesAdapter

class OrderDeliveryDelegate(private val viewType: Int) : AdapterDelegate<Delivery>(), View.OnClickListener {
    /**
     * When this is null, onClick does nothing.
     */
    private var deliveryClickListener: DeliveryClickListener? = null

    override fun getViewType(): Int {
        return viewType
    }

    override fun createViewHolder(parent: ViewGroup): BaseRecyclerViewHolder<Delivery> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.po_page_delivery_item, parent, false)
        return OrderDeliveyHolder(view)
    }

    override fun bindViewHolder(item: Delivery, holder: BaseRecyclerViewHolder<Delivery>) {
        super.bindViewHolder(item, holder)
        holder.itemView.setOnClickListener(this)
    }

    override fun isForViewType(recyclerData: List<*>, position: Int): Boolean {
        val item = recyclerData[position]
        return item is Delivery
    }

    override fun onClick(view: View) {
        if (deliveryClickListener != null)
            // Casts the row tag to Int, so a row whose tag is missing or not an Int throws here.
            deliveryClickListener!!.onDeliveryClick(view.tag as Int)
    }

    interface DeliveryClickListener {
        fun onDeliveryClick(position: Int)
    }

    inner class OrderDeliveyHolder(view: View) : DeliveriesAdapter.DeliveryHolder(view) {
        private val deliveryLayout: View = view.findViewById(R.id.ll_delivery)
        private val titleBar: View = view.findViewById(R.id.titlebar)
        private val tvMsg: TextView = view.findViewById(R.id.tvDeliveryMsg)

        private val tvRejectionNotes: TextView = view.findViewById(R.id.tv_rejection_notes)

        init {
            titleBar.visibility = View.GONE
        }

        override fun bind(delivery: Delivery) {
            // A total_delivered of zero or less shows only tvMsg and returns before super.bind, so
            // no fields or rejection notes are filled for that row.
            if (delivery.total_delivered > 0) {
                deliveryLayout.visibility = View.VISIBLE
                tvMsg.visibility = View.GONE
            } else {
                deliveryLayout.visibility = View.GONE
                tvMsg.visibility = View.VISIBLE
                return
            }

            super.bind(delivery)


            // The per-item rejection details come first, and the single rejectReason string is
            // used only when that list is empty.
            if (!delivery.rejectionDetails.isEmpty()) {

                // Example: with 10 delivered, 3 rejected and one detail of 3 units, reason Damaged
                // and notes torn, the line reads " - 3 Damaged torn". If all 10 were rejected, the
                // count is dropped.
                val b = StringBuilder("Rejected: \n\n")
                for (i in delivery.rejectionDetails) {
                    b.append(" - ")
                    // unit counts are left out when the whole delivery was rejected
                    b.append(if (delivery.total_delivered == delivery.total_rejected) "" else i.unitsRejected)
                                        .append(" ")
                    if (i.rejectionReason != null)
                        b.append(i.rejectionReason!!.reason).append(" ")
                    b.append(i.rejectionNotes)
                    b.append("\n")
                }
                tvRejectionNotes.visibility = View.VISIBLE
                tvRejectionNotes.text = b.toString()

            } else {
                // Both a null and an empty rejectReason hide the notes, because the ?. call gives
                // null and only false enters this branch; for example, "2 rejected: wrong size".
                if (delivery.rejectReason?.isEmpty() == false) {
                    tvRejectionNotes.visibility = View.VISIBLE
                    tvRejectionNotes.text = String.format("%d rejected: %s", delivery.total_rejected, delivery.rejectReason)
                } else {
                    tvRejectionNotes.visibility = View.GONE
                }
            }
        }
    }
}
