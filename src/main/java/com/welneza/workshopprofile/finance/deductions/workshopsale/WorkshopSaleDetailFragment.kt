/*
 * Shows the details of one workshop sale that is passed in as a parcelable argument, including its
 * repayments. newInstance stores the sale in the arguments, and onViewCreated reads it back to
 * fill the header, balance, write-off and repayment views. Repayments are listed through a
 * SaleRepaymentAdapter whose clicks come back to onRepaymentClick. That method hands the chosen
 * repayment's order to the application's ModuleCallbacks.
 */
package com.welneza.workshopprofile.finance.deductions.workshopsale

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.welneza.android.core.ModuleCallbacks
import com.welneza.android.core.models.WorkshopSale
import com.welneza.android.core.models.WorkshopSaleDeduction
import com.welneza.android.core.utils.Utils
import com.welneza.workshopprofile.R

class WorkshopSaleDetailFragment : Fragment(), SaleRepaymentAdapter.OnRepaymentClickListener {

    companion object {

        private const val KEY_WORKSHOP_SALE = "sale_key"

        /**
         * This is the required way to create the fragment, because onViewCreated unwraps the
         * argument with !! and throws if it is absent.
         */
        fun newInstance(workshopSale: WorkshopSale): WorkshopSaleDetailFragment {
            return WorkshopSaleDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_WORKSHOP_SALE, workshopSale)
                }
            }
        }
    }

    private lateinit var tvTitle: TextView
    private lateinit var tvAmount: TextView
    private lateinit var tvBorrowedDate: TextView
    private lateinit var llDeductionLayout: LinearLayout
    private lateinit var tvDeductionsEmptyMsg: TextView
    private lateinit var tvQuantity: TextView
    private lateinit var tvBalance: TextView
    private lateinit var recycler: RecyclerView
    private lateinit var adapter: SaleRepaymentAdapter
    private lateinit var balanceView : View
    private lateinit var tvWriteOffText:TextView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_workshop_sale_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tvTitle = view.findViewById(R.id.tv_material_title)
        tvAmount = view.findViewById(R.id.tv_material_amount)
        tvBorrowedDate = view.findViewById(R.id.tv_material_borrowed)
        llDeductionLayout = view.findViewById(R.id.ll_deductionsLayout)
        tvDeductionsEmptyMsg = view.findViewById(R.id.tv_deductionsEmptyMsg)
        tvQuantity = view.findViewById(R.id.tv_material_quantity)
        tvBalance = view.findViewById(R.id.tv_workshopSale_balance)
        balanceView = view.findViewById(R.id.ll_workshopSale_balance_view)
        tvWriteOffText = view.findViewById(R.id.tv_written_off_view)
        recycler = view.findViewById(R.id.recycler)

        // This throws if the arguments or the sale under KEY_WORKSHOP_SALE are missing.
        val sale: WorkshopSale = arguments!!.getParcelable(KEY_WORKSHOP_SALE)!!

        // The adapter is created up front so that the setClickListener call below has an
        // initialised adapter even when there are no repayments and the recycler is never given
        // one.
        adapter = SaleRepaymentAdapter()

        tvTitle.text = "${sale.product.sku} | ${sale.product.name}"
        tvAmount.text = Utils.formatAmountAlternative(sale.worth.toFloat())
        tvQuantity.text = "${sale.quantity} ${sale.product.unitMeasurement}, each at ${Utils.formatAmountAlternative(sale.unitPrice.toFloat())}"
        tvBorrowedDate.text = sale.dateCreated.toString()

        // A written-off sale takes precedence over amountDue. A written-off sale with amountDue 50
        // shows amountWrittenOff struck through. A sale that is not written off and has amountDue
        // 0 hides the balance row.
        if (sale.isWrittenOff) {
            balanceView.visibility = View.VISIBLE
            tvBalance.text = "Balance: "+Utils.formatAmount(sale.amountWrittenOff.toFloat())
            // The flag is ORed into paintFlags so that the flags already set on the text view are
            // kept.
            tvBalance.paintFlags = tvBalance.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else if (sale.amountDue > 0) {
            balanceView.visibility = View.VISIBLE
            tvBalance.text = "Balance: "+Utils.formatAmount(sale.amountDue.toFloat())
        } else {
            balanceView.visibility = View.GONE
        }

        // For a written-off sale, the write-off date appears both in a persistent label and in a
        // long snackbar anchored on R.id.containerFrame.
        if (sale.isWrittenOff){
            tvWriteOffText.text = "Written off on ${sale.dateWrittenOff}"
            tvWriteOffText.visibility = View.VISIBLE
            Snackbar.make(view.findViewById(R.id.containerFrame),
                    Utils.formatAmountAlternative(sale.amountWrittenOff.toFloat())+" Written Off On ${sale.dateWrittenOff}",Snackbar.LENGTH_LONG).show()
        }

        if (sale.saleRepayments.isEmpty()) {
            tvDeductionsEmptyMsg.visibility = View.VISIBLE
            llDeductionLayout.visibility = View.GONE

        } else {
            tvDeductionsEmptyMsg.visibility = View.GONE
            llDeductionLayout.visibility = View.VISIBLE

            adapter = SaleRepaymentAdapter()
            // A vertical LinearLayoutManager is set only here, where there are rows to show.
            recycler.layoutManager = LinearLayoutManager(context!!)
            recycler.adapter = adapter

            adapter.swapData(sale.saleRepayments.toMutableList())
        }

        adapter.setClickListener(this)
    }

    /**
     * The application must implement ModuleCallbacks, and orderCode and orderType must be
     * non-null, or the !! casts throw. orderID is widened to Long for the call.
     */
    override fun onRepaymentClick(repayment: WorkshopSaleDeduction) {
        (activity!!.application as ModuleCallbacks)
                .openPurchaseOrder(context = context!!,
                        code = repayment.orderCode!!,
                        type = repayment.orderType!!,
                        order_id = repayment.orderID.toLong())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
