/*
 * Shows a list of payments in a RecyclerView, kept in a SortedList ordered by paid date with the
 * newest first, plus an optional progress row at the end while more pages load. Callers add pages
 * with swapData or lazySwapData and switch the progress row with setLazyLoading. Each payment row
 * stores its adapter position in its view tag, and onClick reads that tag back to pass the
 * payment's order details to the PaymentClickListener.
 */
package com.welneza.android.soko.main.archive.adapter

import android.content.Context
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SortedList
import com.welneza.android.core.base.BaseRecyclerViewHolder
import com.welneza.android.core.base.LazyLoadProgressHolder
import com.welneza.android.core.models.Payment
import com.welneza.android.core.utils.DataFormatter
import com.welneza.android.soko.R

class PaymentsAdapter(context: Context, private val clickListener: PaymentClickListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        View.OnClickListener {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    // Payments kept sorted with the most recently paid first
    private var _payments: SortedList<Payment> = SortedList(Payment::class.java, object : SortedList.Callback<Payment>() {
        override fun onInserted(position: Int, count: Int) {

        }

        override fun onRemoved(position: Int, count: Int) {

        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {

        }

        override fun onChanged(position: Int, count: Int) {

        }

        override fun areItemsTheSame(item1: Payment, item2: Payment): Boolean {
            return item1 == item2
        }

        override fun compare(o1: Payment, o2: Payment): Int {
            return compareByDescending<Payment> {
                it.datePaidInMillis
            }.compare(o1, o2)
        }

        override fun areContentsTheSame(oldItem: Payment, newItem: Payment): Boolean {
            return oldItem == newItem
        }
    })
    /**
     * When true, getItemCount adds one extra slot at the end for the progress row.
     */
    private var lazyLoading = false

    init {
        // Stable ids come from getItemId, which uses each payment's id.
        setHasStableIds(true)
    }

    fun swapData(payments: List<Payment>) {
        // New items are merged into the existing ones by datePaidInMillis and are not replacing
        // them.
        _payments.addAll(payments)
        notifyDataSetChanged()
    }

    fun lazySwapData(payments: List<Payment>) {
        Log.d("PaymentsAdapter", "lazySwapData: ${payments.size}")
        swapData(payments)
    }

    fun setLazyLoading(lazyLoading: Boolean) {
        // The flag is set before notifying so that itemCount already includes the new row. With 5
        // payments, the count becomes 6 and the insert is reported at position 5.
        if (lazyLoading) {
            this.lazyLoading = lazyLoading
            notifyItemInserted(itemCount - 1)
        } else {
            // The removal is reported while the flag is still set, so itemCount - 1 still points
            // at the progress row.
            notifyItemRemoved(itemCount - 1)
            this.lazyLoading = lazyLoading
        }
    }

    // View type 2 is the lazy-load progress row at the end of the list
    override fun onCreateViewHolder(
            viewGroup: ViewGroup,
            viewType: Int): RecyclerView.ViewHolder {
        // Any type other than 2 gets a payment row; payments come from super.getItemViewType,
        // which gives 0.
        return if (viewType != 2) {
            val view: View
            view = mInflater.inflate(R.layout.single_payment_unread, viewGroup, false)
            PaymentHolder(view)
        } else {
            val view: View = mInflater.inflate(R.layout.lazy_load_progress_holder, viewGroup, false)
            LazyLoadProgressHolder(view)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is PaymentHolder) {
            val payment = _payments[position]
            viewHolder.bind(payment)
            // onClick reads this tag back to find the clicked payment.
            viewHolder.itemView.tag = position
            viewHolder.itemView.setOnClickListener(this@PaymentsAdapter)
        }
    }

    override fun getItemCount() =
            if (lazyLoading)
                _payments.size() + 1
            else
                _payments.size()


    /**
     * Only type 0 rows map to a payment id; the progress row falls back to the default id from
     * super.
     */
    override fun getItemId(position: Int): Long {
        return when (getItemViewType(position)) {
            0 -> _payments[position].id.toLong()
            else -> super.getItemId(position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last slot is the progress row, and only while lazyLoading is set.
        return if (lazyLoading && (position == itemCount - 1)) {
            2
        } else {
            super.getItemViewType(position)
        }
    }

    override fun onClick(view: View) {
        val position = view.tag as Int
        clickListener.onPaymentClicked(
                _payments[position].order_code,
                _payments[position].order_type,
                _payments[position].order_id.toLong()
        )
    }

    open class PaymentHolder
        (view: View) : BaseRecyclerViewHolder<Payment>(view) {

        private val tvAmount: TextView = itemView.findViewById(R.id.tvSingle_payment_amount)
        private val tvDate: TextView = itemView.findViewById(R.id.tvSingle_payment_date)
        private val tvNotes: TextView = itemView.findViewById(R.id.tvSingle_payment_notes)
        private val tvOrderName: TextView = itemView.findViewById(R.id.tvSingle_payment_order_name)
        private val tvPaymentType: TextView = itemView.findViewById(R.id.tvSingle_payment_order_payment_type)

        override fun bind(payment: Payment) {
            super.bind(payment)
            // External WIP orders carry an extra " - " separated prefix before the name
            if (payment.order_name.contains("EXTERNAL WIP")) {
                val name2 = payment.order_name.substringAfter(" - ")
                val name3 = name2.trim().substringAfter(" - ")
                tvOrderName.text = DataFormatter.capitaliseText(name3.trim())
            } else {
                // For "12 - Foo bar", this gives "Foo bar".
                val name2 = payment.order_name.substringAfter(" - ")
                tvOrderName.text = DataFormatter.capitaliseText(name2.trim())
            }
            tvDate.text = "Transaction made on " + DataFormatter.formatDate(payment.datePaidSecondsTimestamp)
            // For a zero amount whose description starts with "Ksh", only the first word is shown,
            // with "Ksh" replaced case-insensitively. For example, "Ksh500 refund" becomes "Ksh.
            // -500" in the accent colour.
            if (payment.amount_paid == 0.0f && payment.description.trim().startsWith("Ksh")) {
                tvAmount.text = payment.description.trim().substringBefore(" ").replace("Ksh", "Ksh. -", true)
                tvAmount.setTextColor(itemView.resources.getColor(R.color.accent))
            } else {
                tvAmount.text = "+ " + DataFormatter.formatPaymentString("${payment.amount_paid}")
                tvAmount.setTextColor(itemView.resources.getColor(R.color.primary))
            }
            // Null notes hide the view; non-null notes are rendered as HTML.
            payment.payment_notes?.let {
                tvNotes.text = Html.fromHtml(it.trim())
                tvNotes.visibility = View.VISIBLE
            } ?: run {
                tvNotes.visibility = View.GONE
            }
            // An empty payment_type hides its view so it leaves no blank gap.
            if (payment.payment_type.isNotEmpty()) {
                tvPaymentType.text = DataFormatter.capitaliseText(payment.payment_type)
                tvPaymentType.visibility = View.VISIBLE
            } else {
                tvPaymentType.visibility = View.GONE
            }
        }
    }

    companion object

    /**
     * Receives the clicked payment's order_code, order_type and order_id, with the id converted to
     * Long.
     */
    interface PaymentClickListener {
        fun onPaymentClicked(orderCode: String, orderType: String, orderId: Long)
    }
}
