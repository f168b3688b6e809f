/*
 * Adapter delegate that renders Payment items as dated list rows, showing either a received
 * payment or a deduction read from the description text. isForViewType claims every Payment
 * position, createViewHolder inflates the row, and bindViewHolder binds it. It also routes clicks
 * on the row to the optional listener, using the view's tag as the position.
 */
package com.welneza.workshopprofile.finance.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welneza.android.core.adapter.AdapterDelegate
import com.welneza.android.core.base.BaseRecyclerViewHolder
import com.welneza.android.core.models.Payment
import com.welneza.android.core.utils.Utils
import com.welneza.workshopprofile.R
import java.text.SimpleDateFormat
import java.util.Calendar

class PaymentDetailDelegate(private val viewType: Int) : AdapterDelegate<Payment>(), View.OnClickListener {
    /**
     * Returns the type number given by the owning adapter, so each instance can be registered
     * under its own number.
     */
    override fun getViewType(): Int = viewType

    /**
     * Optional; clicks are ignored until it is set.
     */
    private var paymentClickListener: PaymentClickListener? = null

    fun setPaymentClickListener(paymentClickListener: PaymentClickListener) {
        this.paymentClickListener = paymentClickListener
    }

    override fun createViewHolder(parent: ViewGroup): BaseRecyclerViewHolder<Payment> {
        return PaymentDetailViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.payment_dash_list_item, parent, false))
    }

    /**
     * Looks up the four text views once per holder, so bind only sets text and colour.
     */
    class PaymentDetailViewHolder(itemView: View) : BaseRecyclerViewHolder<Payment>(itemView) {
        private val tvOrderName = itemView.findViewById<TextView>  (R.id.tv_payment_orderName)
        private val tvOrderSub = itemView.findViewById<TextView>  (R.id.tv_payment_orderName_sub)
        private val tvIncome = itemView.findViewById<TextView>  (R.id.tv_payment_income)
        private val tvMonth = itemView.findViewById<TextView>  (R.id.tv_payment_monthName)

        override fun bind(payment: Payment) {

            tvOrderName.text = Utils.stripProjectName(payment.order_name)
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = payment.datePaidInMillis
            // Shows a short month name and a two-digit day in the device's default locale, e.g.
            // Mar 05.
            val dateFormat = SimpleDateFormat("MMM dd")
            tvMonth.text = dateFormat.format(calendar.time)

            // Stays true unless the row is recognised as a deduction, so a zero payment whose
            // description does not start with Ksh still shows as received.
            var showPlusStar = true
            if (payment.amount_paid == 0.0f) {
                if (payment.description.trim().startsWith("Ksh")) {
                    // Keeps only the first space-separated word and rewrites its prefix, so
                    // "Ksh500 for tools" becomes "Ksh. -500". ignoreCase applies only to the
                    // replace; the startsWith check above is case-sensitive.
                    tvIncome.text = payment.description.trim().substringBefore(" ").replace("Ksh", "Ksh. -", ignoreCase = true)
                    tvIncome.setTextColor(itemView.resources.getColor(R.color.accent))
                    tvOrderSub.text = "Deduction Made"
                    showPlusStar = false
                }
            }
            if (showPlusStar) {
                // Payments get a leading plus sign and the primary colour.
                tvIncome.text = "+ ${Utils.formatAmount(payment.amount_paid)}"
                tvIncome.setTextColor(itemView.resources.getColor(R.color.primary))
                tvOrderSub.text = "Order Payment Received"
            }
        }
    }

    override fun isForViewType(recyclerData: MutableList<*>, position: Int): Boolean {
        // Matches on item class alone, so every Payment in the list goes to this delegate.
        return recyclerData[position] is Payment
    }

    override fun bindViewHolder(payment: Payment, holder: BaseRecyclerViewHolder<Payment>) {
        super.bindViewHolder(payment, holder)
        // The same delegate instance is set as the listener on each bind, so rebinding a recycled
        // row does not stack listeners.
        holder.itemView.setOnClickListener(this)
    }

    interface PaymentClickListener {
        fun onPaymentClick(position: Int)
    }

    /**
     * Passes the clicked item view's tag to the payment click listener
     */
    override fun onClick(view: View) {
        // Expects the tag to hold an Int; any other tag makes the cast throw.
        paymentClickListener?.onPaymentClick(view.tag as Int)
    }

}
