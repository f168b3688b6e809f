/*
 * Shows totals for three deduction kinds and lets the user open each one in a detail screen.
 * onViewCreated builds a DeductionsPresenter, wires swipe-to-refresh and the three cards, then
 * starts the first load; swiping or the refresh menu item loads again. The presenter calls back
 * into showProgress, showSummary and onError, which write to the current view, so onDestroyView
 * cancels the request before the view goes away.
 */
package com.welneza.workshopprofile.finance.deductions

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.card.MaterialCardView
import com.google.android.material.snackbar.Snackbar
import com.welneza.android.core.analytics.SokoAnalytics
import com.welneza.android.core.api.datamanager.FinanceManager
import com.welneza.android.core.api.datamanager.UserDataManager
import com.welneza.android.core.feedback.FeedbackProviderFragment
import com.welneza.android.core.utils.Utils
import com.welneza.workshopprofile.R

class LoanSummaryFragment : FeedbackProviderFragment(), Contract.View, SwipeRefreshLayout.OnRefreshListener {

    private lateinit var presenter: DeductionsPresenter
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private val TAG = LoanSummaryFragment::class.java.simpleName

    /**
     * Without this the framework would not call onCreateOptionsMenu, and the refresh item would
     * not appear.
     */
    init {
        setHasOptionsMenu(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val supportActionBar = (this.activity as AppCompatActivity).supportActionBar
        supportActionBar!!.setTitle("Loan Summary")
    }

    /**
     * Sets the title again on every resume, not only when the activity is first created.
     */
    override fun onResume() {
        super.onResume()
        (activity as AppCompatActivity).supportActionBar?.setTitle("Loan Summary")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_loan_summary_graf, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Refresh reruns the same load as a swipe, and showProgress drives the swipe spinner in
        // both cases.
        if (item.itemId == R.id.menu_loan_summary_refresh) {
            presenter.getDeductions(context!!)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_deductions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        SokoAnalytics.getInstance().logPageView(LoanSummaryFragment::class.java.simpleName, "main")
        // A new presenter is built for each view, since the previous one's request is cancelled in
        // onDestroyView.
        presenter = DeductionsPresenter(this, FinanceManager.getInstance(), UserDataManager.getInstance())

        swipeRefreshLayout = view.findViewById(R.id.sw_refresh_layout)
        swipeRefreshLayout.setOnRefreshListener(this)

        // Each card swaps in a DeductionDetailFragment for one type, using the type name as both
        // fragment tag and back stack name so that back returns to this summary. Here the credit
        // summary card opens CREDIT_NOTE.
        requireView().findViewById<MaterialCardView>(R.id.mc_loanSummary_creditSummary).setOnClickListener {
            val traction = fragmentManager!!.beginTransaction()
            traction.replace(R.id.container, DeductionDetailFragment.newInstance(DeductionDetailFragment.Presenter.DEDUCTION_TYPE.CREDIT_NOTE), DeductionDetailFragment.Presenter.DEDUCTION_TYPE.CREDIT_NOTE.name)
            traction.addToBackStack(DeductionDetailFragment.Presenter.DEDUCTION_TYPE.CREDIT_NOTE.name)
            traction.commit()
        }

        // The asset finance card opens WORKSHOP_FUND.
        requireView().findViewById<MaterialCardView>(R.id.mc_loanSummary_assetFinanceSummary).setOnClickListener {
            val traction = fragmentManager!!.beginTransaction()
            traction.replace(R.id.container, DeductionDetailFragment.newInstance(DeductionDetailFragment.Presenter.DEDUCTION_TYPE.WORKSHOP_FUND), DeductionDetailFragment.Presenter.DEDUCTION_TYPE.WORKSHOP_FUND.name)
            traction.addToBackStack(DeductionDetailFragment.Presenter.DEDUCTION_TYPE.WORKSHOP_FUND.name)
            traction.commit()
        }


        // The raw materials card opens WORKSHOP_SALE.
        requireView().findViewById<MaterialCardView>(R.id.mc_loanSummary_rawMaterialsSummary).setOnClickListener {
            val traction = fragmentManager!!.beginTransaction()
            traction.replace(R.id.container, DeductionDetailFragment.newInstance(DeductionDetailFragment.Presenter.DEDUCTION_TYPE.WORKSHOP_SALE), DeductionDetailFragment.Presenter.DEDUCTION_TYPE.WORKSHOP_SALE.name)
            traction.addToBackStack(DeductionDetailFragment.Presenter.DEDUCTION_TYPE.WORKSHOP_SALE.name)
            traction.commit()
        }
        // The initial load runs after the swipe layout is set, because the presenter shows
        // progress on it as soon as it subscribes.
        presenter.getDeductions(context!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the pending request so its callbacks cannot reach requireView after the view is
        // gone, where requireView would throw.
        presenter.cancelSubscription()
    }

    /**
     * Offers no subject suggestions, returning an empty mutable list.
     */
    override fun provideSubjectSuggestions(): List<String> {
        return ArrayList()
    }

    override fun onRefresh() {
        presenter.getDeductions(context!!)
    }

    /**
     * Each total is formatted by Utils.formatAmountAlternative; the asset finance field shows
     * equipmentLoanTotal and the materials field shows workshopSaleTotals.
     */
    override fun showSummary(summary: FinanceManager.DeductionSummary) {
        Log.d(TAG, "showSummary $summary")
        requireView().findViewById<TextView>(R.id.tv_loandSummary_assetFinance_amountDue).text = Utils.formatAmountAlternative(summary.equipmentLoanTotal)
        requireView().findViewById<TextView>(R.id.tv_loandSummary_materials_amountDue).text = Utils.formatAmountAlternative(summary.workshopSaleTotals)
        requireView().findViewById<TextView>(R.id.tv_loandSummary_creditNote_amountDue).text = Utils.formatAmountAlternative(summary.creditNoteTotal)
    }

    override fun showProgress(show: Boolean) {
        swipeRefreshLayout.isRefreshing = show
    }

    /**
     * The message comes from Utils.generateErrorMessage in the presenter, and the snackbar anchors
     * to the swipe layout.
     */
    override fun onError(s: String?) {
        Log.d(TAG, "onError $s")
        // A null message falls back to a generic one.
        Snackbar.make(swipeRefreshLayout, s ?: "An error occurred", Snackbar.LENGTH_LONG).show()
    }

}
