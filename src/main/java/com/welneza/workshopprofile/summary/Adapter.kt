/*
 * Draws a mixed list of Presenter row objects, with every row using one layout made of a title and
 * a detail line. swapData replaces the whole list and redraws it. onBindViewHolder picks the text
 * for a row from its runtime type. Only ViewItems rows hide the detail line and get a click
 * action. Those actions go to the listener set through setClickListener, and a tap does nothing if
 * no listener has been set.
 */
package com.welneza.workshopprofile.summary

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welneza.workshopprofile.R
import java.text.SimpleDateFormat

/**
 * Shows the rows Presenter builds, one title and one detail line each; the ViewItems rows open
 * the order or delivery history through the click listener.
 */
class Adapter : RecyclerView.Adapter<Adapter.RowViewHolder>() {

    interface ClickListener {
        fun onViewAllOrders()
        fun onViewAllDeliveries()
    }

    /**
     * Elements may be any of the Presenter row classes handled in onBindViewHolder, so the list is
     * typed as Any.
     */
    private var data: List<Any> = mutableListOf()
    private var clickListener: ClickListener? = null
    /**
     * Formats dates as the two-digit day, short month name and four-digit year, using the default
     * locale.
     */
    private val dateFormat = SimpleDateFormat("dd MMM yyyy")

    fun setClickListener(clickListener: ClickListener) {
        this.clickListener = clickListener
    }

    fun swapData(data: List<Any>) {
        // The list is stored as passed in, not copied, and every row is rebound.
        this.data = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        return RowViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.summary_digest_list_item, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val item = data[position]
        // Holders are reused. A holder that last showed a ViewItems row still has its click
        // handler and a hidden detail line, so both are reset before each bind.
        holder.itemView.setOnClickListener(null)
        holder.tvDetail.visibility = View.VISIBLE
        when (item) {
            is Presenter.OrderSummary -> {
                holder.tvTitle.text = "Orders: ${item.total}"
                holder.tvDetail.text = "${item.pending} pending, ${item.completed} completed"
            }
            is Presenter.OrderItemSummary -> {
                holder.tvTitle.text = item.orderName
                holder.tvDetail.text = "${item.orderStatus}, approved by ${item.approvedBy} on ${dateFormat.format(item.approvedOn)}"
            }
            is Presenter.DeliverySummary -> {
                holder.tvTitle.text = "Deliveries: ${item.totalDeliveries}"
                // One decimal place in the default locale, so a rate of 12.345 shows as "Rejection
                // rate: 12.3%".
                holder.tvDetail.text = "Rejection rate: ${"%.1f".format(item.rejectionRate)}%"
            }
            is Presenter.DeliveryProductSummary -> {
                // A null deliveryProduct leaves the title empty.
                holder.tvTitle.text = item.deliveryProduct?.product
                // Quantities are rounded to whole numbers, so 12.6 shows as 13.
                holder.tvDetail.text = "Ordered ${"%.0f".format(item.total)}, delivered ${"%.0f".format(item.delivered)}, " +
                        "approved ${"%.0f".format(item.approved)}, rejected ${"%.0f".format(item.rejected)}"
            }
            is Presenter.ViewItems -> {
                holder.tvDetail.visibility = View.GONE
                // Any item type other than ORDER is treated as a deliveries link.
                if (item.itemType == Presenter.ViewItems.Companion.ItemType.ORDER) {
                    holder.tvTitle.text = "View all orders"
                    holder.itemView.setOnClickListener { clickListener?.onViewAllOrders() }
                } else {
                    holder.tvTitle.text = "View all deliveries"
                    holder.itemView.setOnClickListener { clickListener?.onViewAllDeliveries() }
                }
            }
        }
    }

    class RowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tv_summaryDigest_title)
        val tvDetail: TextView = itemView.findViewById(R.id.tv_summaryDigest_detail)
    }
}
