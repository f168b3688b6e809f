/*
 * Shows credit note redemptions in a RecyclerView and reports taps on them. swapData stores the
 * given list itself and redraws every row. Each bind writes the row's position into the view tag,
 * registers the adapter as the row's click listener and stamps a 1-based number on the item, which
 * the holder shows. onClick turns the tag back into an item and passes it to the listener, if one
 * was set.
 */
package com.welneza.workshopprofile.finance.deductions.creditnote

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welneza.android.core.base.BaseRecyclerViewHolder
import com.welneza.android.core.models.CreditNoteRedeemDetails
import com.welneza.android.core.utils.Utils
import com.welneza.workshopprofile.R

// Adapter class for redeems
class CreditNoteRedeemAdapter : RecyclerView.Adapter<CreditNoteRedeemAdapter.CreditRedeemHolder>(), View.OnClickListener {

    private var data: MutableList<CreditNoteRedeemDetails> = mutableListOf()

    private var clickListener: OnCreditRedeemClickListener? = null

    fun swapData(data: MutableList<CreditNoteRedeemDetails>) {
        this.data = data
        notifyDataSetChanged()
    }

    fun setClickListener(clickListener: OnCreditRedeemClickListener) {
        this.clickListener = clickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): CreditRedeemHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.credit_note_redeem_list_item, parent, false)
        return CreditRedeemHolder(view)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: CreditRedeemHolder, position: Int) {
        // onClick casts this tag to Int to find the item, so it must be set on every bind,
        // including for recycled views.
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(this)

        data[position]
            .apply {
                // The number is written into the model object itself, so position 0 shows as
                // "Deduction #1", and a later bind at another position overwrites it.
                pos = position + 1
            }
            .also {
                holder.bind(it)
            }
    }

    override fun onClick(v: View) {
        // Taps that arrive before a listener is set are dropped.
        clickListener?.let {
            it.onCreditRedeemClick(data[v.tag as Int])
        }
    }

    interface OnCreditRedeemClickListener {
        fun onCreditRedeemClick(creditNoteRedeemDetails: CreditNoteRedeemDetails)
    }

    class CreditRedeemHolder(itemView: View) : BaseRecyclerViewHolder<CreditNoteRedeemDetails>(itemView) {
        private val tvOrderName = itemView.findViewById<TextView>(R.id.tv_creditNote_redeem_order)
        private val tvAmount: TextView = itemView.findViewById(R.id.tv_creditNote_redeem_amount_redeemed)
        private val tvRedeemTxt: TextView = itemView.findViewById(R.id.tv_creditNote_redeem_txt)

        override fun bind(t: CreditNoteRedeemDetails) {
            super.bind(t)
            tvOrderName.text = t.orderDetails.name
            tvAmount.text = Utils.formatAmount(t.amount.toFloat())
            tvRedeemTxt.text = "Deduction #${t.pos}"
        }
    }
}
