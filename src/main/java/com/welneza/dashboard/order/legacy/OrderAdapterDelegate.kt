/*
 * Renders each ListOrderItem as an order card in a RecyclerView and forwards taps on the card to
 * an OrderAdapter.OrderAdapterClickListener. createViewHolder inflates the layout into a
 * PoViewHolder and registers the delegate itself as that holder's click listener, so taps come
 * back to onClick, which chooses a callback by view id and passes the view's tag as an Int.
 * BasePOHolder.bind copies itemView's tag onto the clickable views, fills the shared fields and
 * sets visibility from orderStatus and accepted. PoViewHolder.bind then adds days left, delivery
 * counts and approval progress. Until setClickListener is called, taps are dropped.
 */
package com.welneza.dashboard.order.legacy

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.welneza.android.core.adapter.AdapterDelegate
import com.welneza.android.core.api.GlideApp
import com.welneza.android.core.base.BaseRecyclerViewHolder
import com.welneza.android.core.models.ListOrderItem
import com.welneza.android.core.utils.DataFormatter
import com.welneza.dashboard.R

import java.sql.Timestamp
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * One delegate serves one view type, the value given to the constructor, and acts as the click
 * listener for every holder it creates.
 */
class OrderAdapterDelegate(private val viewType: Int) : AdapterDelegate<ListOrderItem>(),
    View.OnClickListener {
    override fun getViewType(): Int = viewType

    private val TAG = OrderAdapterDelegate::class.java.simpleName
    /**
     * Stays null until setClickListener is called; onClick uses safe calls, so taps before then do
     * nothing.
     */
    private var clickListener: OrderAdapter.OrderAdapterClickListener? = null

    fun setClickListener(clickListener: OrderAdapter.OrderAdapterClickListener) {
        this.clickListener = clickListener
    }

    override fun createViewHolder(parent: ViewGroup): BaseRecyclerViewHolder<ListOrderItem> {
        val inflater = LayoutInflater.from(parent.context)
        // Every holder this delegate creates is a PoViewHolder, so PoViewHolder.bind, not only the
        // base bind, decides what each row shows.
        val holder: PoViewHolder =
            PoViewHolder(inflater.inflate(R.layout.single_po_progress, parent, false))
        holder.setClickListener(this)
        return holder
    }

    override fun bindViewHolder(
        order: ListOrderItem,
        holder: BaseRecyclerViewHolder<ListOrderItem>
    ) {
        // Adds nothing to the base delegate's binding.
        super.bindViewHolder(order, holder)
    }

    override fun isForViewType(items: List<*>, position: Int): Boolean {
        // Claims any ListOrderItem, whatever its status, so one delegate handles every order row
        // in the list.
        return items.get(position) is ListOrderItem
    }

    /**
     * The ids are distinct, so at most one branch fires per tap. Each branch casts the tag to Int,
     * so a tapped view whose tag is null or not an Int throws here.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.tvSinglePO_accept)
            clickListener?.onClickAccept(v.tag as Int)
        if (v.id == R.id.tvSinglePO_reject)
            clickListener?.onClickReject(v.tag as Int)
        if (v.id == R.id.fr_po_view)
            clickListener?.onClickOpen(v.tag as Int)
        if (v.id == R.id.tvSinglePO_report_progress)
            clickListener?.onClickReportProgress(v.tag as Int)
        if (v.id == R.id.iv_order_product_preview)
            ;
    }

    /**
     * Looks up every view once per holder and reuses it across binds. The init shows the
     * report-progress button before the first bind, and bind then sets its visibility per row.
     */
    open inner class BasePOHolder(itemView: View) :
        BaseRecyclerViewHolder<ListOrderItem>(itemView) {
        private val tvTitle = itemView.findViewById<TextView>(R.id.tvSinglePO_title)
        private val tvPOAmount = itemView.findViewById<TextView>(R.id.tvSinglePO_amount)
        private val tvDueOn = itemView.findViewById<TextView>(R.id.tvSinglePO_date)
        private val tvItemQty = itemView.findViewById<TextView>(R.id.tvSinglePO_items_number)
        private val tvItemTotals = itemView.findViewById<TextView>(R.id.tvSinglePO_items_total)
        private val tvPayment_total = itemView.findViewById<TextView>(R.id.tvSinglePO_payment_total)
        private val tvPOStatus = itemView.findViewById<TextView>(R.id.tvSinglePO_status)
        private val productView = itemView.findViewById<ImageView>(R.id.iv_order_product_preview)
        private val frameLayout = itemView.findViewById<FrameLayout>(R.id.fr_po_view)
        private val tvReportProgress = itemView.findViewById<TextView>(R.id.tvSinglePO_report_progress)
        private val orderDetailsLayout = itemView.findViewById<LinearLayout>(R.id.ll_order_details)

        private val acceptLayout = itemView.findViewById<LinearLayout>(R.id.ll_action_accept_layout)

        private val tvAcceptRejectTextView = itemView.findViewById<TextView>(R.id.tv_action_accept_info)

        private val tvAccept = itemView.findViewById<TextView>(R.id.tvSinglePO_accept)
        private val tvReject = itemView.findViewById<TextView>(R.id.tvSinglePO_reject)

        private val orderProgressParent = itemView.findViewById<LinearLayout>(R.id.ll_progress_view)

        init {
            tvReportProgress.visibility = View.VISIBLE
        }

        /**
         * These getters give subclasses access to views that are private here; PoViewHolder uses
         * getTvReportProgress to override visibility after the base bind.
         */
        fun getTvReportProgress(): TextView {
            return tvReportProgress
        }

        fun getTvAcceptRejectTextView(): TextView {
            return tvAcceptRejectTextView
        }

        fun getTvAccept(): TextView {
            return tvAccept
        }

        /**
         * Each button sends its tap to the given listener, except reject, which also changes this
         * row's views after forwarding.
         */
        fun setClickListener(onClickListener: View.OnClickListener) {
            frameLayout.setOnClickListener(onClickListener)
            productView.setOnClickListener(onClickListener)

            tvReportProgress.setOnClickListener(onClickListener)

            tvAccept.setOnClickListener(onClickListener)

            // Rejecting also resets the accept button and hides the reject button and info text
            tvReject.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // The delegate is notified first; the local changes below last until the next
                    // bind makes the reject button and info text visible again.
                    onClickListener.onClick(p0!!)
                    tvAccept.text = "Accept"
                    p0.visibility = View.GONE
                    tvAcceptRejectTextView.visibility = View.INVISIBLE
                }
            })
        }

        override fun bind(item: ListOrderItem) {
            // Copies the row's tag onto each button that onClick reads, so a callback receives the
            // row's identifier rather than a tag from a recycled row.
            frameLayout.tag = itemView.tag
            tvReportProgress.tag = itemView.tag
            tvAccept.tag = itemView.tag
            tvReject.tag = itemView.tag

            tvTitle.text = item.name
            tvPOAmount.text = DataFormatter.formatPaymentString(item.value.toString())
            // Only "pending_deliveries" reads "Due on"; every other status reads "Was due on" with
            // the same formatted date.
            tvDueOn.text =
                if (item.orderStatus == "pending_deliveries") "Due on ${DataFormatter.formatDate(item.dueDateTimeStamp)}" else "Was due on ${DataFormatter.formatDate(
                    item.dueDateTimeStamp
                )}"
            // Red only when the order is still pending and the due date has passed; a past date on
            // any other status stays in the primary colour.
            if (DataFormatter.isDatePast(item.dueDateTimeStamp) && item.orderStatus == "pending_deliveries")
                tvDueOn.setTextColor(tvDueOn.context.resources.getColor(R.color.button_danger))
            else
                tvDueOn.setTextColor(tvDueOn.context.resources.getColor(R.color.primary))
            // Clearing when there is no URL stops a recycled holder from showing the previous
            // row's image; loaded images are resized to 200 by 200 and centre-cropped.
            if (item.productThumbnailUrl.isNotEmpty())
                GlideApp.with(productView.context)
                    .load(item.productThumbnailUrl)
                    .override(200, 200)
                    .centerCrop()
                    .into(productView)
            else
                GlideApp.with(productView.context).clear(productView)

            // Plural only above one, so a count of 0 shows "0 Design,".
            if (item.productCount > 1)
                tvItemQty.text = "${item.productCount} Designs,"
            else
                tvItemQty.text = "${item.productCount} Design,"

            tvItemTotals.text = "${item.productTotalQty} total Items"

            // A paid amount of zero or less hides the line entirely.
            if (item.amountPaid > 0) {
                tvPayment_total.visibility = View.VISIBLE
                tvPayment_total.text =
                    "${DataFormatter.formatPaymentString("${item.amountPaid}")} Paid"
            } else {
                tvPayment_total.visibility = View.GONE
            }

            // For example, "pending_deliveries" becomes "pending deliveries" before
            // capitalisation.
            tvPOStatus.text = DataFormatter.capitaliseText(item.orderStatus.replace('_', ' '))

            tvPOStatus.setTextColor(
                ContextCompat.getColor(
                    tvPOStatus.context,
                    R.color.primary
                )
            )
            // Reset to visible on every bind because holders are recycled; the terminal statuses
            // below hide them again.
            orderDetailsLayout.visibility = View.VISIBLE
            orderProgressParent.visibility = View.VISIBLE
            // These four statuses return early, skipping the accepted branch. The return leaves
            // only this method, so PoViewHolder.bind still runs its own steps afterwards.
            // "completed" does not hide the report-progress button here.
            when (item.orderStatus) {
                "written_off" -> {
                    orderProgressParent.visibility = View.GONE
                    tvReportProgress.visibility = View.GONE
                    acceptLayout.visibility = View.GONE
                    tvPOStatus.setTextColor(
                        ContextCompat.getColor(
                            tvPOStatus.context,
                            R.color.button_danger
                        )
                    )
                    return
                }
                "completed" -> {
                    orderProgressParent.visibility = View.GONE
                    acceptLayout.visibility = View.GONE
                    tvPOStatus.setTextColor(
                        ContextCompat.getColor(
                            tvPOStatus.context,
                            R.color.button_danger
                        )
                    )
                    return
                }
                "frozen" -> {
                    orderProgressParent.visibility = View.GONE
                    tvReportProgress.visibility = View.GONE
                    acceptLayout.visibility = View.GONE
                    tvPOStatus.setTextColor(
                        ContextCompat.getColor(
                            tvPOStatus.context,
                            R.color.button_danger
                        )
                    )
                    return
                }
                "cancelled" -> {
                    orderProgressParent.visibility = View.GONE
                    tvReportProgress.visibility = View.GONE
                    acceptLayout.visibility = View.GONE
                    tvPOStatus.setTextColor(
                        ContextCompat.getColor(
                            tvPOStatus.context,
                            R.color.button_danger
                        )
                    )
                    return
                }
            }
            // A row that is not accepted swaps its status text for "Not Accepted", shows the
            // accept and reject controls and hides the order details.
            when (item.accepted) {

                false -> {
                    tvPOStatus.text = DataFormatter.capitaliseText(("Not Accepted"))
                    acceptLayout.visibility = View.VISIBLE
                    tvReject.visibility = View.VISIBLE
                    tvAcceptRejectTextView.visibility = View.VISIBLE
                    tvReportProgress.visibility = View.GONE
                    orderDetailsLayout.visibility = View.GONE
                }
                true -> {
                    acceptLayout.visibility = View.GONE
                    orderDetailsLayout.visibility = View.VISIBLE
                    tvReportProgress.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Binds the progress section that is added to the base card. Because the base bind returns
     * early only from itself, these steps run for terminal statuses too.
     */
    inner class PoViewHolder(itemView: View) : BasePOHolder(itemView) {
        private val tvNumberOfDaysLeft = itemView.findViewById<TextView>(R.id.tvSinglePO_number_of_days_left)
        private val tvProgressItemsDelivered =
            itemView.findViewById<TextView>(R.id.tvSinglePO_progress_items_delivered)
        private val tvProgressTotalItems = itemView.findViewById<TextView>(R.id.tvSinglePO_progress_items_total)
        private val tvProgress = itemView.findViewById<TextView>(R.id.tvSinglePO_progress_progress)
        private val pbProgress = itemView.findViewById<ProgressBar>(R.id.pbSinglePO_progress)

        private val tvDeliveryApproved = itemView.findViewById<TextView>(R.id.tvDelivery_approved2)
        private val tvDeliveryDelivered = itemView.findViewById<TextView>(R.id.tvDelivery_delivered2)
        private val tvDeliveryRejected = itemView.findViewById<TextView>(R.id.tvDelivery_rejected2)
        private val tvDeliveryReturned = itemView.findViewById<TextView>(R.id.tvDelivery_returned2)

        override fun bind(order: ListOrderItem) {
            super.bind(order);

            // The due timestamp is read as seconds and scaled to milliseconds; for example,
            // 1,700,000,000 becomes 1,700,000,000,000 ms.
            val createdAtTimeStamp = Timestamp(order.dueDateTimeStamp * 1000)
            val createdAtDate = Date(createdAtTimeStamp.time)

            // Zero or negative counts as past. Because the conversion truncates, a due time 12
            // hours away gives 0 and shows "0 days past", while 36 hours away gives 1 and shows "1
            // days left".
            val numberOfDaysLeft = getNumberOfDaysLeft(createdAtDate, TimeUnit.DAYS)
            if (numberOfDaysLeft <= 0) {
                tvNumberOfDaysLeft.setText("${numberOfDaysLeft * (-1)} days past")
                tvNumberOfDaysLeft.setTextColor(tvNumberOfDaysLeft.context.resources.getColor(R.color.error_color))
            } else {
                tvNumberOfDaysLeft.setText("$numberOfDaysLeft days left")
                tvNumberOfDaysLeft.setTextColor(tvNumberOfDaysLeft.context.resources.getColor(R.color.text_strong_black))
            }

            // Progress counts only approved items; delivered, rejected and returned counts appear
            // separately below.
            tvProgressItemsDelivered.setText(order.qtyApproved.toString())
            tvProgressTotalItems.setText("/" + order.productTotalQty + " approved")

            tvDeliveryApproved.setText(order.qtyApproved.toString())
            tvDeliveryDelivered.setText(order.qtyDelivered.toString())
            tvDeliveryRejected.setText(order.qtyRejected.toString())
            tvDeliveryReturned.setText(order.qtyReturned.toString())

            // Skipping a zero total avoids dividing by zero. In that case the bar and percentage
            // keep whatever they last showed. For example, 30 approved of 120 gives 0.25 × 100,
            // which is 25%.
            if (order.productTotalQty != 0.0) {
                val progressValue =
                    ((order.qtyApproved.toFloat() / order.productTotalQty.toFloat()) * 100).toInt()

                pbProgress.setMax(100)
                pbProgress.setProgress(progressValue)
                tvProgress.setText(progressValue.toString() + "%")
            }

            // This decision replaces the base bind's visibility for the report-progress button. It
            // is shown only when the order is accepted, not fully approved and not cancelled,
            // whatever orderStatus says.
            getTvReportProgress().setVisibility(
                if (order.accepted && (order.qtyApproved < order.productTotalQty) && !order.cancelled)
                    View.VISIBLE
                else
                    View.GONE
            )
        }
    }

    companion object {
        /**
         * Returns the due time minus now in the given unit: positive when the date is still ahead,
         * negative once it has passed. TimeUnit.convert truncates toward zero, so anything under
         * one whole unit gives 0.
         */
        fun getNumberOfDaysLeft(createdAt: Date, unit: TimeUnit): Long {
            val endTime: Date = Date(System.currentTimeMillis())
            return unit.convert(
                createdAt.time - endTime.time,
                TimeUnit.MILLISECONDS
            )
        }
    }

}
