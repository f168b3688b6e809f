/*
 * Shows one category of finance deductions (workshop sales, asset-finance loans or credit notes)
 * as a list the user can refresh by swiping. newInstance stores the chosen category's ordinal in
 * the arguments. onViewCreated builds the adapter and the Presenter and starts a load, and each
 * swipe-to-refresh starts the load again. The Presenter reads the workshop details once, asks
 * FinanceManager for the matching list, and calls showProgress, showData or onError on the main
 * thread. The Adapter passes row creation and binding to per-type delegates, and taps on
 * credit-note or workshop-sale rows open a detail fragment.
 */
package com.welneza.workshopprofile.finance.deductions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.welneza.android.core.adapter.AdapterDelegateManager
import com.welneza.android.core.api.datamanager.FinanceManager
import com.welneza.android.core.api.datamanager.UserDataManager
import com.welneza.android.core.base.BaseRecyclerViewHolder
import com.welneza.android.core.models.CreditNote
import com.welneza.android.core.models.WorkshopSale
import com.welneza.android.core.utils.Utils
import com.welneza.workshopprofile.R
import com.welneza.workshopprofile.finance.deductions.DeductionDetailFragment.Presenter.DEDUCTION_TYPE
import com.welneza.workshopprofile.finance.deductions.assetfinance.WorkshopFundAdapterDelegate
import com.welneza.workshopprofile.finance.deductions.creditnote.CreditNoteAdapterDelegate
import com.welneza.workshopprofile.finance.deductions.creditnote.CreditNoteDetailFragment
import com.welneza.workshopprofile.finance.deductions.workshopsale.WorkshopSaleAdapterDelegate
import com.welneza.workshopprofile.finance.deductions.workshopsale.WorkshopSaleDetailFragment

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Serves as the presenter's DeductView and as the click listener for credit-note and workshop-sale
 * rows. Workshop-fund rows get no click listener here.
 */
class DeductionDetailFragment : Fragment(), Contract.DeductView
    , CreditNoteAdapterDelegate.OnCreditNoteClickListener
    , WorkshopSaleAdapterDelegate.OnWorkshopSaleClickListener {

    // Both lateinit fields are set in onViewCreated, so any callback that reaches them before then
    // throws UninitializedPropertyAccessException.
    private lateinit var adapter: Adapter
    private lateinit var presenter: Presenter

    companion object {
        private const val DEDUCTION_TYPE_EXTRA = "deduction_extra"

        /**
         * Stores the enum's ordinal, not its name, so reordering the DEDUCTION_TYPE entries
         * changes which stored number means which category. For example, CREDIT_NOTE is stored as
         * 2.
         */
        fun newInstance(type: Presenter.DEDUCTION_TYPE): DeductionDetailFragment {
            val fragment = DeductionDetailFragment()
            val bundle = Bundle()
            bundle.putInt(DEDUCTION_TYPE_EXTRA, type.ordinal)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.frag_deduction_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(requireContext())
        adapter = Adapter()
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        // Listeners are attached to the delegates before any data arrives, so the first bound rows
        // already forward clicks to this fragment.
        adapter.setCreditNoteClickListener(this)
        adapter.setWorkshopSaleClickListener(this)

        // The presenter is created before getData runs, because getData calls into it. The
        // fragment passes itself as the view that receives the results.
        presenter = Presenter(requireContext(), this, UserDataManager.getInstance(), FinanceManager.getInstance())
        getData()

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            getData()
        }
    }

    // The deduction type is passed in the arguments as its ordinal
    private fun getData() {
        // arguments.get returns the boxed Int, which is compared with each ordinal in turn. If the
        // key is absent, no branch matches and nothing is loaded.
        when {
            arguments!!.get(DEDUCTION_TYPE_EXTRA) == DEDUCTION_TYPE.WORKSHOP_SALE.ordinal ->
                presenter.getData(DEDUCTION_TYPE.WORKSHOP_SALE)

            arguments!!.get(DEDUCTION_TYPE_EXTRA) == DEDUCTION_TYPE.WORKSHOP_FUND.ordinal ->
                presenter.getData(DEDUCTION_TYPE.WORKSHOP_FUND)

            arguments!!.get(DEDUCTION_TYPE_EXTRA) == DEDUCTION_TYPE.CREDIT_NOTE.ordinal ->
                presenter.getData(DEDUCTION_TYPE.CREDIT_NOTE)
        }
    }

    // Sets the action bar title for the category. This needs the host to be an AppCompatActivity
    // with a support action bar; otherwise the cast or the !! throws.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        when {
            arguments!!.get(DEDUCTION_TYPE_EXTRA) == DEDUCTION_TYPE.WORKSHOP_SALE.ordinal ->
                (requireActivity() as AppCompatActivity).supportActionBar!!.title = "Material Loans"

            arguments!!.get(DEDUCTION_TYPE_EXTRA) == DEDUCTION_TYPE.WORKSHOP_FUND.ordinal ->
                (requireActivity() as AppCompatActivity).supportActionBar!!.title = "Asset Financing"

            arguments!!.get(DEDUCTION_TYPE_EXTRA) == DEDUCTION_TYPE.CREDIT_NOTE.ordinal ->
                (requireActivity() as AppCompatActivity).supportActionBar!!.title = "Credit"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any fetch still running, so its callbacks cannot reach requireView after the
        // view is gone.
        presenter.unsub()
    }

    override fun showData(data: List<Any>) {
        adapter.swapData(data)
    }

    // While loading, the empty-state layout is hidden. When loading stops, it appears only if the
    // adapter holds no rows. A data item is delivered before doAfterTerminate calls
    // showProgress(false), so itemCount already reflects the new list. For example, a load that
    // returns 0 items stops the spinner and shows the empty layout.
    override fun showProgress(show: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = show
        if (!show) {
            if (adapter.itemCount <= 0)
                requireView().findViewById<LinearLayout>(R.id.ll_deductionDetail_empty).visibility = View.VISIBLE
            else
                requireView().findViewById<LinearLayout>(R.id.ll_deductionDetail_empty).visibility = View.GONE

        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_deductionDetail_empty).visibility = View.GONE
        }
    }

    // pos indexes the adapter's list, and the item at pos is cast to CreditNote. with makes that
    // item `this`, which is passed to newInstance. Replacing R.id.container and adding the
    // transaction to the back stack lets Back return to this list.
    override fun onCreditNoteClick(pos: Int) {
        with(adapter.getData()[pos] as CreditNote) {
            requireFragmentManager().beginTransaction()
                .replace(
                    R.id.container,
                    CreditNoteDetailFragment.newInstance(this),
                    CreditNoteDetailFragment::class.java.simpleName
                )
                .addToBackStack(null)
                .commit()
        }
    }

    // Follows the same flow as onCreditNoteClick, but casts the item to WorkshopSale and opens its
    // detail fragment.
    override fun onWorkshopSaleClick(pos: Int) {
        with(adapter.getData()[pos] as WorkshopSale) {
            requireFragmentManager().beginTransaction()
                .replace(
                    R.id.container,
                    WorkshopSaleDetailFragment.newInstance(this),
                    WorkshopSaleDetailFragment::class.java.simpleName
                )
                .addToBackStack(null)
                .commit()
        }
    }

    override fun onError(error: String?) {
        // A null message falls back to a generic text shown in a long Snackbar.
        Snackbar.make(requireView().findViewById<RecyclerView>(R.id.recycler), error ?: "An error occurred", Snackbar.LENGTH_LONG).show()
    }

    // Each delegate gets its own view-type number. AdapterDelegateManager uses those numbers to
    // route creation, binding and type lookup to the matching delegate.
    class Adapter : RecyclerView.Adapter<BaseRecyclerViewHolder<Any>>() {
        /**
         * These three numbers must stay distinct, because onCreateViewHolder receives only the
         * number when choosing a delegate.
         */
        private val CREDIT_NOTE_VIEW_TYPE = 2
        private val WORKSHOP_FUND_VIEW_TYPE = 3
        private val WORKSHOP_SALE_VIEW_TYPE = 4
        private val adapterDelegateManager = AdapterDelegateManager()
        private val creditNoteDelegate = CreditNoteAdapterDelegate(CREDIT_NOTE_VIEW_TYPE)
        private val workshopFundDelegate = WorkshopFundAdapterDelegate(WORKSHOP_FUND_VIEW_TYPE)
        private val workshopSaleDelegate = WorkshopSaleAdapterDelegate(WORKSHOP_SALE_VIEW_TYPE)
        private var data: ArrayList<Any> = ArrayList()

        init {
            adapterDelegateManager.addDelegate(creditNoteDelegate, workshopFundDelegate, workshopSaleDelegate)
        }

        fun setCreditNoteClickListener(listener: CreditNoteAdapterDelegate.OnCreditNoteClickListener) {
            creditNoteDelegate.setOnCreditNoteClickListener(listener)
        }

        fun setWorkshopSaleClickListener(listener: WorkshopSaleAdapterDelegate.OnWorkshopSaleClickListener) {
            workshopSaleDelegate.setOnWorkshopSaleClickListener(listener)
        }

        fun swapData(data: List<Any>) {
            // The list is kept by reference, not copied, and getData returns that same list for
            // the click handlers to index. The cast needs the caller to pass an ArrayList, or it
            // throws ClassCastException.
            this.data = data as ArrayList<Any>
            notifyDataSetChanged()
        }

        fun getData(): ArrayList<Any> = this.data

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<Any> {
            return adapterDelegateManager.createViewHolder(parent, viewType)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: BaseRecyclerViewHolder<Any>, position: Int) {
            holder.itemView.tag = position
            adapterDelegateManager.bindViewHolder(data, holder, position)
        }

        /**
         * The manager decides the view type from the item at this position. RecyclerView then
         * passes that number to onCreateViewHolder.
         */
        override fun getItemViewType(position: Int): Int {
            return adapterDelegateManager.getViewType(data, position)
        }
    }

    // Keeps one Subscription field per category, so each load can be held and all of them
    // cancelled together by unsub.
    class Presenter(
        private val context: Context,
        val view: Contract.DeductView,
        private val userDataManager: UserDataManager,
        val financeDataManager: FinanceManager
    ) {

        private var workshopSaleSub: Subscription? = null
        private var creditNoteSub: Subscription? = null
        private var equipmentLoans: Subscription? = null

        /**
         * The enum's ordinals are what the fragment stores in and reads back from its arguments
         * bundle.
         */
        enum class DEDUCTION_TYPE {
            WORKSHOP_SALE, WORKSHOP_FUND, CREDIT_NOTE
        }

        private fun getWorkshopSale(context: Context) {
            // first() takes a single emission of the workshop details, so the chain completes
            // after one fetch instead of following later changes. observeOn with delayError true
            // delivers items already queued before an error. doAfterTerminate, after observeOn,
            // clears the spinner on the main thread once the data or the error is shown.
            workshopSaleSub = userDataManager.getWorkshopDetails().first().flatMap {
                // it.code() from the single workshop-details item selects whose sales are fetched.
                financeDataManager.getWorkshopSales(context, it.code())
            }.doOnSubscribe { view.showProgress(true) }
                .observeOn(AndroidSchedulers.mainThread(), true)
                .doAfterTerminate { view.showProgress(false) }
                .subscribe({ data ->
                    view.showData(data)
                }, {
                    // The stack trace is printed, then Utils turns the throwable into the message
                    // passed to onError, which the fragment shows as a Snackbar.
                    it.printStackTrace()
                    view.onError(Utils.generateErrorMessage(it))
                })
        }

        private fun getWorkshopFund(context: Context) {
            // Uses the same chain as getWorkshopSale but fetches asset-finance loans. The
            // Subscription is kept in equipmentLoans so unsub can cancel it.
            equipmentLoans = userDataManager.getWorkshopDetails().first().flatMap {
                financeDataManager.getAssetFinanceLoans(context, it.code())
            }.doOnSubscribe { view.showProgress(true) }
                .observeOn(AndroidSchedulers.mainThread(), true)
                .doAfterTerminate { view.showProgress(false) }
                .subscribe({ data ->
                    view.showData(data)
                }, {
                    it.printStackTrace()
                    view.onError(Utils.generateErrorMessage(it))
                })
        }

        private fun getCreditNote(context: Context) {
            // Uses the same chain as getWorkshopSale but fetches credit notes. The Subscription is
            // kept in creditNoteSub.
            creditNoteSub = userDataManager.getWorkshopDetails().first().flatMap {
                financeDataManager.getCreditNotes(context, it.code())
            }.doOnSubscribe { view.showProgress(true) }
                .observeOn(AndroidSchedulers.mainThread(), true)
                .doAfterTerminate { view.showProgress(false) }
                .subscribe({ data ->
                    view.showData(data)
                }, {
                    it.printStackTrace()
                    view.onError(Utils.generateErrorMessage(it))
                })
        }

        /**
         * Starts the one fetch for the requested category, using the Context given to the
         * constructor. Each call begins a new Subscription.
         */
        fun getData(type: DEDUCTION_TYPE) {
            when (type) {
                DEDUCTION_TYPE.WORKSHOP_FUND -> {
                    getWorkshopFund(context)
                }
                DEDUCTION_TYPE.WORKSHOP_SALE -> {
                    getWorkshopSale(context)
                }
                DEDUCTION_TYPE.CREDIT_NOTE -> {
                    getCreditNote(context)
                }
            }
        }

        /**
         * The safe calls skip categories that were never loaded. Unsubscribing a Subscription that
         * has already finished does nothing.
         */
        fun unsub() {
            workshopSaleSub?.unsubscribe()
            creditNoteSub?.unsubscribe()
            equipmentLoans?.unsubscribe()
        }
    }
}
