/*
 * Shows a dialog that lists the orders of one workload product. newInstance puts the parcelable
 * product into the arguments, and onViewCreated reads it back, shows the product name and hands
 * its orders to the nested Adapter. The Adapter draws every row through an AdapterDelegateManager
 * that holds one WorkloadOrderDelegate. It turns that delegate's position-based clicks into order
 * objects for the OnOrderClick listener set through setOrderClickListener. showAllowingStateLoss
 * returns without showing the dialog once state has been saved.
 */
package com.welneza.workplan

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welneza.android.core.adapter.AdapterDelegateManager
import com.welneza.android.core.base.BaseRecyclerViewHolder
import com.welneza.workplan.workload.adapter.WorkloadOrderDelegate
import com.welneza.workplan.workload.contract.WorkloadPresenter

class WorkloadProductOrderView : DialogFragment() {

    /**
     * Set to true by onSaveInstanceState, and checked by showAllowingStateLoss so that the dialog
     * is not shown after that point.
     */
    private var mStateSaved: Boolean = false
    lateinit var tvProdName: TextView
    lateinit var recyclerView: RecyclerView
    /**
     * Stays null until onViewCreated reads it from the arguments.
     */
    private var workloadProduct: WorkloadPresenter.WorkloadProduct? = null
    /**
     * The adapter is created along with the fragment, so a listener passed to
     * setOrderClickListener before the view exists is already in place when the list binds.
     */
    private var adapter = Adapter()
    lateinit var tvBtnClose: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_product_workload_order_view, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The no-title feature has to be requested here, before the dialog gets its content, and
        // that needs a window, so a missing window throws at once.
        val window = dialog.window ?: throw NullPointerException()
        window.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tvProdName = view.findViewById(R.id.tv_prod_name)
        recyclerView = view.findViewById(R.id.recycler)
        tvBtnClose = view.findViewById(R.id.tv_btnClose)
        tvBtnClose.setOnClickListener { dismiss() }

        // Only newInstance fills these arguments. A fragment built with the bare constructor fails
        // here: a NullPointerException if there are no arguments, or the IllegalStateException
        // below if the key is missing.
        arguments!!.let { bundle ->
            if (bundle.containsKey(ARG_WORKLOAD_PROD)) {
                // an instance of the workload was provided
                workloadProduct = arguments!!.getParcelable(ARG_WORKLOAD_PROD)
            } else {
                throw IllegalStateException("use the static newInstance method to properly instatiate this fragment")
            }
        }

        // Throws if the parcelable stored under the key came back null.
        tvProdName.text = workloadProduct!!.product.item_name

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // The adapter keeps this list reference itself and does not copy it.
        adapter.swapData(workloadProduct!!.orders)
    }

    class Adapter : RecyclerView.Adapter<BaseRecyclerViewHolder<Any>>(), WorkloadOrderDelegate.OrderClickListener {
        /**
         * Starts empty, so getItemCount is 0 until swapData runs.
         */
        private var data: List<Any> = mutableListOf()
        private val delegateManager: AdapterDelegateManager = AdapterDelegateManager()
        private val workloadOrderDelegate: WorkloadOrderDelegate

        init {
            workloadOrderDelegate = WorkloadOrderDelegate(1)
            workloadOrderDelegate.useStyle(WorkloadOrderDelegate.SIMPLE_STYLE)
            // The adapter registers itself as the delegate's click listener, so delegate clicks
            // arrive in onOrderClick below with a row position.
            workloadOrderDelegate.setOrderClickListener(this)
            delegateManager.addDelegate(workloadOrderDelegate)
        }

        private var orderClickListener: OnOrderClick? = null

        @SuppressWarnings("unchecked")
        fun swapData(data: List<Any>) {
            this.data = data
            // Refreshes the whole list with no diffing, so every visible row is bound again.
            notifyDataSetChanged()
        }

        fun setOrderClickListener(listener: OnOrderClick) {
            orderClickListener = listener
        }


        override fun onOrderClick(position: Int) {
            // Maps the clicked position to the item at that index. Throws if no listener was set,
            // or if the item is not a WorkloadOrder.
            orderClickListener!!.onOrderClick(data[position] as WorkloadPresenter.WorkloadOrder)
        }

        override fun onBindViewHolder(holder: BaseRecyclerViewHolder<Any>, position: Int) {
            // Stores the row's position as its view tag before the delegate binds it.
            holder.itemView.tag = position

            delegateManager.bindViewHolder(data, holder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<Any> {
            return delegateManager.createViewHolder(parent, viewType)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun getItemViewType(position: Int): Int {
            // The view type is taken from the delegate manager for the item at this position, and
            // onCreateViewHolder passes that same type back to the manager.
            return delegateManager.getViewType(data, position)
        }

        companion object

    }

    /**
     * Receives the tapped order object, not its position.
     */
    interface OnOrderClick {
        fun onOrderClick(order: WorkloadPresenter.WorkloadOrder)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        mStateSaved = true
        super.onSaveInstanceState(outState)
    }


    fun showAllowingStateLoss(fragmentManager: FragmentManager, tag: String) {
        // On API 26 and later the manager's own isStateSaved flag is checked as well. If either
        // flag is true, the call returns quietly without showing the dialog.
        if ((Build.VERSION.SDK_INT >= 26 && fragmentManager.isStateSaved) or mStateSaved) {
            return
        }
        show(fragmentManager, tag)
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setOrderClickListener(listener: OnOrderClick): WorkloadProductOrderView {
        adapter.setOrderClickListener(listener)
        return this
    }

    companion object {
        private const val ARG_WORKLOAD_PROD = "workload_prod_extra"

        fun newInstance(workloadProduct: WorkloadPresenter.WorkloadProduct): WorkloadProductOrderView {
            val frag = WorkloadProductOrderView()

            val bundle = Bundle()
            bundle.putParcelable(ARG_WORKLOAD_PROD, workloadProduct)
            frag.arguments = bundle

            return frag
        }
    }


}
