/*
 * Shows one credit note: the order it came from, why it exists, the remaining balance and the
 * orders it was redeemed against. newInstance packs a CreditNote into the Parcelable
 * CreditNoteDetails under CRED_KEY, and onViewCreated unpacks it to fill the views. Tapping the
 * order card or a redeem row casts the application to ModuleCallbacks and asks it to open that
 * purchase order. The fragment must be created through newInstance, because onViewCreated fails
 * without that argument.
 */
package com.welneza.workshopprofile.finance.deductions.creditnote

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welneza.android.core.ModuleCallbacks
import com.welneza.android.core.api.GlideApp
import com.welneza.android.core.models.CreditNote
import com.welneza.android.core.models.CreditNoteRedeemDetails
import com.welneza.android.core.utils.Utils
import com.welneza.workshopprofile.R

/**
 * Implements the adapter's click listener so that redeem rows report taps back to this fragment.
 */
class CreditNoteDetailFragment : Fragment(), CreditNoteRedeemAdapter.OnCreditRedeemClickListener {

    /**
     * Set only in onViewCreated from the fragment arguments, so it must not be read before that.
     */
    private lateinit var creditNoteDetails: CreditNoteDetails

    private lateinit var adapter: CreditNoteRedeemAdapter

    /**
     * These views belong to the order card at the top, which shows the order that produced the
     * credit note.
     */
    private lateinit var cardOrderDetails: CardView
    private lateinit var tvPoTitle: TextView
    private lateinit var tvDescription: TextView
    private lateinit var tvPoValueAmount: TextView
    private lateinit var ivProductImg: ImageView

    /**
     * Only one of tvNoRedeems and llDeductionsList is visible, chosen by whether any redeems
     * exist.
     */
    private lateinit var tvNoRedeems: TextView
    private lateinit var llDeductionsList: LinearLayout
    private lateinit var recycler: RecyclerView

    private lateinit var tvBalance: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_credit_note_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        cardOrderDetails = view.findViewById(R.id.cd_creditNoteDetails_orderCard)
        tvDescription = view.findViewById(R.id.tv_creditNote_description)
        tvPoTitle = view.findViewById(R.id.tvSinglePO_title)
        tvPoValueAmount = view.findViewById(R.id.tvSinglePO_amount)
        ivProductImg = view.findViewById(R.id.iv_order_product_preview)

        tvNoRedeems = view.findViewById(R.id.tv_creditNote_redeem_no_deductions)
        llDeductionsList = view.findViewById(R.id.ll_creditNote_redeem_deductions_list)

        tvBalance = view.findViewById(R.id.tv_creditNote_balance)

        recycler = view.findViewById(R.id.recycler)

        adapter = CreditNoteRedeemAdapter()
        // Row taps come back to onCreditRedeemClick.
        adapter.setClickListener(this)

        // Both non-null assertions throw if the fragment was created without the bundle that
        // newInstance builds.
        creditNoteDetails = arguments!!.getParcelable(CRED_KEY)!!

        // The reason is built from the order's status, name, value and amount paid. The checks
        // below match words inside it, ignoring case.
        val creditNoteExistenceReason = CreditNoteAdapterDelegate.CreditNoteHolder.getCreditNoteExistenceReasonString(context, creditNoteDetails.orderDetails.orderStatus, creditNoteDetails.orderDetails.name, creditNoteDetails.orderDetails.orderValue, creditNoteDetails.orderDetails.totalPaid)

        // Overpaid and cancelled orders get a more detailed description than the generic reason
        if (creditNoteExistenceReason.toLowerCase().contains("overpayment")) {
            // The amounts are converted to Float for Utils.formatAmount. For example, totalPaid
            // 1200.0 and orderValue 1000.0 give "You were paid " plus 1200 formatted, then " for
            // an order of value " plus 1000 formatted.
            tvDescription.text = "You were paid ${Utils.formatAmount(creditNoteDetails.orderDetails.totalPaid.toFloat())} for an order of value ${Utils.formatAmount(creditNoteDetails.orderDetails.orderValue.toFloat())}"
        } else if (creditNoteExistenceReason.toLowerCase().contains("cancelled")) {
            tvDescription.text = "You were paid ${Utils.formatAmount(creditNoteDetails.orderDetails.totalPaid.toFloat())} for an order of value ${Utils.formatAmount(creditNoteDetails.orderDetails.orderValue.toFloat())}, that was cancelled"
        } else {
            // Any other reason is shown exactly as the holder's helper returns it.
            tvDescription.text = CreditNoteAdapterDelegate.CreditNoteHolder.getCreditNoteExistenceReasonString(context, creditNoteDetails.orderDetails.orderStatus, creditNoteDetails.orderDetails.name, creditNoteDetails.orderDetails.orderValue, creditNoteDetails.orderDetails.totalPaid)
        }

        tvPoTitle.text = creditNoteDetails.orderDetails.name
        tvPoValueAmount.text = Utils.formatAmount(creditNoteDetails.orderDetails.orderValue.toFloat())

        // If there is no placeholder image, an empty string is passed to Glide in its place.
        GlideApp.with(ivProductImg).load(creditNoteDetails.orderDetails.productPlaceHolderImg ?: "").into(ivProductImg)

        // amountDue is nullable in CreditNoteDetails; when it is missing, no balance is
        // shown.
        tvBalance.text = creditNoteDetails.amountDue?.let { "Balance: ${Utils.formatAmount(it.toFloat())}" } ?: ""

        // The layout manager and adapter are attached only when there is at least one redeem. With
        // none, the list stays hidden and unbound.
        if (creditNoteDetails.redeems.isEmpty()) {
            tvNoRedeems.visibility = View.VISIBLE
            llDeductionsList.visibility = View.GONE
        } else {
            tvNoRedeems.visibility = View.GONE
            llDeductionsList.visibility = View.VISIBLE
            recycler.layoutManager = LinearLayoutManager(context!!)
            recycler.adapter = adapter
            // The redeems list is copied into a MutableList to match what swapData takes.
            adapter.swapData(creditNoteDetails.redeems.toMutableList())
        }

        // The card opens the credit note's own order. The order id is widened to Long for
        // openPurchaseOrder.
        cardOrderDetails.setOnClickListener {
            (activity!!.application as ModuleCallbacks).openPurchaseOrder(context!!, creditNoteDetails.orderDetails.code, creditNoteDetails.orderDetails.type, creditNoteDetails.orderDetails.id.toLong())
        }
    }

    /**
     * Opens the order that this redeem was applied to, not the order that created the credit note.
     */
    override fun onCreditRedeemClick(creditNoteRedeemDetails: CreditNoteRedeemDetails) {
        (activity!!.application as ModuleCallbacks).openPurchaseOrder(context!!, creditNoteRedeemDetails.orderDetails.code, creditNoteRedeemDetails.orderDetails.type, creditNoteRedeemDetails.orderDetails.id.toLong())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This class carries the credit note in the arguments bundle. Its parcel fields are written
     * and read in one fixed order: amount, amountDue, redeems, orderDetails.
     */
    data class CreditNoteDetails(
        private val amount: Double,
        val amountDue: Double?,
        val redeems: List<CreditNoteRedeemDetails>,
        val orderDetails: CreditNote.OrderDetails
    ) : Parcelable {

        /**
         * The reads must follow writeToParcel's order exactly, or fields would be read from the
         * wrong positions.
         */
        constructor(parcel: Parcel) : this(
            parcel.readDouble(),
            parcel.readValue(Double::class.java.classLoader) as? Double,
            parcel.createTypedArrayList(CreditNoteRedeemDetails.CREATOR)!!,
            parcel.readParcelable<CreditNote.OrderDetails>(CreditNote.OrderDetails::class.java.classLoader)!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeDouble(amount)
            // writeValue keeps a null amountDue, which writeDouble could not store. readValue
            // gives it back as null.
            parcel.writeValue(amountDue)
            parcel.writeTypedList(redeems)
            parcel.writeParcelable(orderDetails, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android looks up a Parcelable's creator through a static field named CREATOR, so this
         * companion object must keep that name.
         */
        companion object CREATOR : Parcelable.Creator<CreditNoteDetails> {
            override fun createFromParcel(parcel: Parcel): CreditNoteDetails {
                return CreditNoteDetails(parcel)
            }

            override fun newArray(size: Int): Array<CreditNoteDetails?> {
                return arrayOfNulls(size)
            }
        }
    }


    companion object {
        /**
         * Copies the note's amount, amountDue, redeems and order into CreditNoteDetails and stores
         * it under CRED_KEY.
         */
        fun newInstance(creditNote: CreditNote): CreditNoteDetailFragment {
            val fragment = CreditNoteDetailFragment()
            val args = Bundle()

            val creditNoteDetails = CreditNoteDetails(
                creditNote.amount,
                creditNote.amountDue,
                creditNote.redeems,
                creditNote.order
            )

            args.putParcelable(CRED_KEY, creditNoteDetails)
            fragment.arguments = args
            return fragment
        }

        /**
         * The same key is used to write the bundle in newInstance and to read it in onViewCreated.
         */
        private var CRED_KEY = "cred_key"
    }


}
