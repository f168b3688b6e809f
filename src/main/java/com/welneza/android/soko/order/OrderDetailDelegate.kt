/*
 * Binds one order row in a RecyclerView: the delegate claims any OrderCompat item and inflates
 * fragment_po_view, and the holder fills in the title, amount, code, status label, status colour,
 * due date and accept controls. The status label comes from getFriendlyOrderStatus, which combines
 * the accepted, cancelled and frozen flags with the raw status string and checks
 * OrderDetailSummary's payment summary for settled states. bind then branches on that label to
 * decide due-date visibility and icon tint. The due-date text is only filled after visibility has
 * been decided.
 */
package com.welneza.android.soko.order

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.welneza.android.core.adapter.AdapterDelegate
import com.welneza.android.core.base.BaseRecyclerViewHolder
import com.welneza.android.core.models.OrderCompat
import com.welneza.android.core.utils.DataFormatter
import com.welneza.android.core.utils.Utils
import com.welneza.android.soko.R

class OrderDetailDelegate: AdapterDelegate<OrderCompat>(){
    /**
     * Matches on runtime type alone, so every OrderCompat in the list goes to this delegate
     * whatever its status.
     */
    override fun isForViewType(list: List<*>, position: Int): Boolean {
        return list[position] is OrderCompat
    }

    override fun createViewHolder(parent: ViewGroup): BaseRecyclerViewHolder<OrderCompat> {
        return OrderDetailHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_po_view, parent, false))
    }

    override fun getViewType(): Int {
        return 0
    }

    /**
     * Views are looked up once, when the holder is built; bind dereferences each with !!, so
     * fragment_po_view must contain all eight ids or binding throws NullPointerException.
     */
    class OrderDetailHolder(itemView: View): BaseRecyclerViewHolder<OrderCompat>(itemView){
        private val tvOrderAmount: TextView? = itemView.findViewById(R.id.tvOrderAmount)
        private val tvDueDate: TextView? = itemView.findViewById(R.id.tvOrderDueDate)
        private val tvOrderTitle: TextView? = itemView.findViewById(R.id.tvOrderTitle)
        private val tvOrderCode: TextView? = itemView.findViewById(R.id.tvOrderCode)
        private val tvOrderStatus: TextView? = itemView.findViewById(R.id.tvOrderStatus)
        private val dueDateLayout: LinearLayout? = itemView.findViewById(R.id.dueDateLayout)
        private val ivOrderStatusColor: ImageView? = itemView.findViewById(R.id.ivOrderStatusColor)
        private val acceptLayout: LinearLayout? = itemView.findViewById(R.id.layoutAccept)

        override fun bind(order: OrderCompat) {
            super.bind(order)
            tvOrderTitle!!.text = DataFormatter.capitaliseText(order.orderItem.name)
            tvOrderAmount!!.text = DataFormatter.formatPaymentString(order.orderItem.value.toString())
            // An orderCode of A12, for example, is shown as #A12.
            tvOrderCode!!.text = "#%s".format(order.orderItem.orderCode)

            // The label is computed once and reused below for the status text, due-date visibility
            // and icon tint; the whole order is passed so the payment summary can be worked out.
            val orderStatus = getFriendlyOrderStatus(order.orderItem.orderStatus,
                    order.orderItem.accepted,
                    order.orderItem.cancelled,
                    order.orderItem.frozen, order)
            tvOrderStatus!!.text = orderStatus

            // Colour follows the raw flags, not the label, so a frozen order with status
            // pending_deliveries reads Ongoing in the danger colour.
            if (order.orderItem.cancelled || order.orderItem.frozen)
            tvOrderStatus!!.setTextColor(ContextCompat.getColor(tvOrderStatus!!.context, R.color.button_danger))
            else tvOrderStatus!!.setTextColor(ContextCompat.getColor(tvOrderStatus!!.context, R.color.text_strong_black))

            // Only Ongoing shows the due-date row; the Order Not Accepted branch sets nothing,
            // leaving whatever visibility this view last had.
            when (orderStatus) {
                "Order Not Accepted" -> {

                }
                "Cancelled" -> {
                    dueDateLayout!!.visibility = View.GONE

                }
                "Awaiting Full Payment" -> {
                    dueDateLayout!!.visibility = View.GONE

                }
                "Ongoing" -> {
                    dueDateLayout!!.visibility = View.VISIBLE

                }
                "Completed" -> {
                    dueDateLayout!!.visibility = View.GONE

                }
            }

            // Only Completed is tinted primary; every other label, Cancelled included, is yellow.
            // SRC_ATOP tints just the icon's drawn pixels.
            if (orderStatus == "Completed") ivOrderStatusColor!!.setColorFilter(ContextCompat.getColor(ivOrderStatusColor!!.context, R.color.primary),
                    PorterDuff.Mode.SRC_ATOP)
            else ivOrderStatusColor!!.setColorFilter(ContextCompat.getColor(ivOrderStatusColor!!.context, R.color.yellow),
                    PorterDuff.Mode.SRC_ATOP)


            // Reads back the visibility chosen above, so the due date is formatted only when its
            // row is shown; the stored timestamp is multiplied by 1000 to match the millisecond
            // scale of currentTimeMillis.
            if (dueDateLayout!!.visibility == View.VISIBLE) {
                tvDueDate!!.text = Utils.getFrenDueDateTime(System.currentTimeMillis(), order.orderItem.dueDateTimeStamp *1000)
            }

            // This is the same condition that produces Order Not Accepted, so the accept controls
            // appear exactly for that label.
            if (!order.orderItem.accepted && !order.orderItem.cancelled && !order.orderItem.frozen) acceptLayout!!.visibility = View.VISIBLE
            else acceptLayout!!.visibility = View.GONE


        }
    }

    companion object {
        fun getFriendlyOrderStatus(orderStatus: String, accepted: Boolean, cancelled: Boolean, frozen: Boolean, orderCompat: OrderCompat): String{
            // This check runs before the status string, so an order that is not accepted,
            // cancelled or frozen reads Order Not Accepted whatever its orderStatus; unaccepted
            // orders that are cancelled or frozen fall through to the mapping below.
            if (!accepted && !cancelled && !frozen)   return "Order Not Accepted"
            // For the four settled statuses, owed above 0 gives Awaiting Full Payment, and owed of
            // 0 or less gives Completed; any unlisted status throws IllegalStateException, which
            // escapes from bind.
            when (orderStatus) {
                "cancelled" -> {
                    return "Cancelled"
                }
                "pending_deliveries" -> {
                    return "Ongoing"
                }
                "pending_deliveries_and_returns" -> {
                    return "Ongoing"
                }
                "pending_returns" -> {
                    val summary = OrderDetailSummary.generatePaymentSummary(orderCompat)
                    return if (summary.owed > 0) "Awaiting Full Payment" else "Completed"
                }
                "delivered" -> {
                    val summary = OrderDetailSummary.generatePaymentSummary(orderCompat)
                    return if (summary.owed > 0) "Awaiting Full Payment" else "Completed"
                }
                "completed" -> {
                    val summary = OrderDetailSummary.generatePaymentSummary(orderCompat)
                    return if (summary.owed > 0) "Awaiting Full Payment" else "Completed"
                }
                "inventory_received" -> {
                    val summary = OrderDetailSummary.generatePaymentSummary(orderCompat)
                    return if (summary.owed > 0) "Awaiting Full Payment" else "Completed"
                }
                else -> throw IllegalStateException("Order Status: '$orderStatus' not recognized")
            }
        }
    }
}
