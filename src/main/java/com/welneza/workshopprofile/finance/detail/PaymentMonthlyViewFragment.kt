/*
 * Shows one month's payments. It reads a parcelable dash entry from the arguments, fills the
 * toolbar title and the in/out totals from it, and gives the entry's time to a presenter that
 * loads the month's transactions. The presenter is subscribed in onResume and unsubscribed in
 * onPause. It reports back through onDataLoad, onDeductionsLoad, showProgress and onError, which
 * update the list adapter, the deduction label and the empty view. Tapping the in and out sections
 * switches the presenter's credit-only filter. A remote-config flag decides whether the floating
 * button shows; it opens a cost dialog, and an OK result from that dialog triggers a reload.
 */
package com.welneza.workshopprofile.finance.detail

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.content.Intent

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.welneza.android.core.ModuleCallbacks
import com.welneza.android.core.analytics.SokoAnalytics
import com.welneza.android.core.api.datamanager.FinanceManager
import com.welneza.android.core.api.datamanager.ProductDataManager
import com.welneza.android.core.models.Transaction
import com.welneza.android.core.utils.Utils
import com.welneza.android.core.view.EmptyView
import com.welneza.workshopprofile.R
import com.welneza.workshopprofile.finance.dashboard.PaymentDashAdapter
import com.welneza.workshopprofile.finance.dashboard.PaymentsDashboardFragment
import com.welneza.workshopprofile.finance.dashboard.YearsPaymentsPresenter

class PaymentMonthlyViewFragment : Fragment(), PaymentMonthlyView,
        View.OnClickListener {
    private val TAG = PaymentMonthlyViewFragment::class.java.simpleName
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_payment_month_detail, container , false)
    }

    companion object {
        val MONTH_DASH_EXTRA = "month_dash_extra"
    }

    private var dashEntry: PaymentDashAdapter.DashEntry? = null
    private var toolbar: Toolbar? = null
    private var tvTotalPaymentAmt: TextView? = null
    private var tvTotalDeduction: TextView? = null
    private var parentIn: LinearLayout? = null
    private var parentOut: LinearLayout? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: PaymentDetailAdapter? = null
    private var emptyView: EmptyView? = null
    private var presenter: PaymentMonthlyViewPresenter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar = view.findViewById(R.id.toolbar)
        tvTotalPaymentAmt = view.findViewById(R.id.tv_payment_in)
        tvTotalDeduction = view.findViewById(R.id.tv_payment_out)
        parentIn = view.findViewById(R.id.ll_payment_in_parent)
        parentOut = view.findViewById(R.id.ll_payment_out_parent)
        recyclerView = view.findViewById(R.id.recycler)
        emptyView = view.findViewById(R.id.ev_empty)

        // The month entry is required, so a fragment added without MONTH_DASH_EXTRA in its
        // arguments fails here at view creation rather than later with a null entry.
        if (arguments == null || !arguments!!.containsKey(MONTH_DASH_EXTRA)) {
            throw IllegalStateException("Trying to start ${PaymentMonthlyViewFragment::class.java.simpleName} without required args")
        }

        dashEntry = arguments!!.getParcelable<PaymentDashAdapter.DashEntry>(MONTH_DASH_EXTRA)

        // The presenter must exist before onResume, because onResume, onPause and the click
        // handlers all dereference it with !!; onViewCreated runs first in the fragment lifecycle.
        presenter = PaymentMonthlyViewPresenter(this, FinanceManager.getInstance(), ProductDataManager.getInstance(), dashEntry!!.time)

        toolbar!!.title = dashEntry!!.month
        toolbar!!.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar!!.setNavigationOnClickListener({
            fragmentManager!!.popBackStack()
        })
        parentIn!!.setOnClickListener(this)
        parentOut!!.setOnClickListener(this)
        // The presenter resubscribes only when the action button's label is "retry", compared
        // case-insensitively, so any other label set on the empty view does nothing here.
        emptyView!!.onActionButtonClicked({
            val buttonText = (it as TextView).text.toString()
            if (buttonText.equals("retry", true)) {
                presenter!!.subscribe(context)
            }
        })

        val fab = requireView().findViewById<ExtendedFloatingActionButton>(R.id.btn_paymentMonthDetail_addProductionCost)
        fab.setOnClickListener (this)

        tvTotalPaymentAmt!!.text = "+ ${Utils.formatAmount(dashEntry!!.income)}"
        tvTotalDeduction!!.text = "- ${Utils.formatAmount(dashEntry!!.deduction)}"
        // The tag keeps the raw deduction total as a Float, starting at 0f until onDeductionsLoad
        // replaces it, while the text holds only the formatted string.
        tvTotalDeduction!!.tag = 0f

        adapter = PaymentDetailAdapter()
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        recyclerView!!.adapter = adapter

        SokoAnalytics.getInstance().logContentView(PaymentsDashboardFragment::class.java.simpleName, PaymentMonthlyViewFragment::class.java.simpleName,
                dashEntry!!.month)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Show floating action button based on remote config.
        val fab = requireView().findViewById<ExtendedFloatingActionButton>(R.id.btn_paymentMonthDetail_addProductionCost)

        // The cast throws ClassCastException unless the hosting application implements
        // ModuleCallbacks.
        val callbacks = activity!!.application as ModuleCallbacks
        val showProductionCostBtn = callbacks.firebaseRemoteConfig.getBoolean("artisan_paymentdash_add_production_costs")

        fab.visibility = if (showProductionCostBtn) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Each section switches the filter from only one state: "in" only when creditOnly() is
            // true, and "out" only when it is false. A second tap on the same section is therefore
            // a no-op instead of flipping back.
            R.id.ll_payment_in_parent -> {
                if (presenter!!.creditOnly()) {
                    presenter!!.toggleCreditOnly(context)
                }
            }
            R.id.ll_payment_out_parent -> {
                if (!presenter!!.creditOnly()) {
                    presenter!!.toggleCreditOnly(context)
                }
            }
            R.id.btn_paymentMonthDetail_addProductionCost -> {
                // Show production cost dialog.
                val frag = AddLocalCostFrag.newInstance(YearsPaymentsPresenter.getYearFromTime(dashEntry!!.time), YearsPaymentsPresenter.getMonth(dashEntry!!.time))
                // The target fragment and request code let the dialog's result come back to
                // onActivityResult below.
                frag.setTargetFragment(this, ADD_LOCAL_COST_REQ_CODE)
                frag.show(this@PaymentMonthlyViewFragment.fragmentManager!!, AddLocalCostFrag::class.java.simpleName)
            }
            else -> {
                // Any other clicked view id throws, so a new view given this listener needs its
                // own branch.
                throw NotImplementedError("NO LISTENER FOR THIS")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        presenter!!.subscribe(context)
    }

    override fun onPause() {
        super.onPause()
        presenter!!.unSubscribe()
    }

    override fun onDataLoad(model: List<Transaction>) {
        adapter!!.swapData(model)

        // The empty view is hidden only when rows arrive; an empty list leaves it in whatever
        // state it last had.
        if (model.size > 0) {
            emptyView!!.visibility = View.GONE
        }
    }

    override fun onDeductionsLoad(total: Float) {
        tvTotalDeduction!!.text = "- ${Utils.formatAmount(total)}"
        tvTotalDeduction!!.tag = total
    }

    override fun showProgress(b: Boolean) {
        if (b) {
            // The loading indicator appears only while the list has no rows, so a reload does not
            // cover rows already shown; passing false changes nothing here.
            if (adapter!!.itemCount <= 0) {
                emptyView!!.showLoading(true)
            }
        }
    }

    override fun onError(message: String) {
        Log.e(TAG, "onError: $message")

        // With rows already shown, an error is only logged and the old rows stay visible; the
        // error state replaces the empty view only when nothing has loaded.
        if (adapter!!.itemCount <= 0) {
            emptyView!!.setState(R.drawable.ic_signal_cellular_off_black_24dp, message)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the cost dialog, matched by request code, triggers a reload; the
        // presenter is subscribed again although onResume has already subscribed it.
        if (requestCode == ADD_LOCAL_COST_REQ_CODE && resultCode == Activity.RESULT_OK) {
            // Reload in case something was added.
            presenter!!.subscribe(context!!)
        }
    }

    /**
     * Both setTargetFragment and onActivityResult use this request code, so the two must match.
     */
    private val ADD_LOCAL_COST_REQ_CODE = 566

}
