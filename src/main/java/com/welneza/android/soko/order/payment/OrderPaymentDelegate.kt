/*
 * Adapter delegate that draws Payment items on an order page: it claims any list position holding
 * a Payment and inflates po_page_payment_detail. Its holder reuses the archive PaymentHolder
 * binding for payments that have a code and shows a placeholder message for the others.
 */
package com.welneza.android.soko.order.payment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welneza.android.core.adapter.AdapterDelegate
import com.welneza.android.core.base.BaseRecyclerViewHolder
import com.welneza.android.core.models.Payment
import com.welneza.android.soko.R
import com.welneza.android.soko.main.archive.adapter.PaymentsAdapter

class OrderPaymentDelegate(private val viewType: Int) : AdapterDelegate<Payment>() {

    override fun getViewType(): Int {
        return viewType
    }

    override fun isForViewType(recyclerData: List<*>, position: Int): Boolean {
        val item = recyclerData[position]
        return item is Payment
    }

    override fun createViewHolder(parent: ViewGroup): BaseRecyclerViewHolder<Payment> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.po_page_payment_detail, parent, false)
        return OrderPaymentHolder(view)
    }

    inner class OrderPaymentHolder(view: View) : PaymentsAdapter.PaymentHolder(view) {
        private val tvMsg: TextView = itemView.findViewById(R.id.tvPaymentMsg)
        /**
         * The detail container, which always has the opposite visibility to tvMsg.
         */
        private val view: View = itemView.findViewById(R.id.ll_payment)
        private val tvNotes: TextView = itemView.findViewById(R.id.tvSingle_payment_notes)

        override fun bind(payment: Payment) {
            // An empty payment_code means there is no payment yet, so the message shows and
            // super.bind is skipped, leaving the field values unchanged.
            if (payment.payment_code.length > 0) {
                tvMsg.visibility = View.GONE
                view.visibility = View.VISIBLE
                super.bind(payment)
                // Runs after super.bind, so the notes stay hidden whatever the parent binding set.
                tvNotes.visibility = View.GONE
            } else {
                tvMsg.visibility = View.VISIBLE
                view.visibility = View.GONE
            }
        }
    }
}
