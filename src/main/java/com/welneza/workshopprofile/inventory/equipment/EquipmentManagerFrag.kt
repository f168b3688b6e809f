/*
 * Loads and edits a workshop's inventory in one list. refresh fetches the workshop, then its
 * equipment and asset-finance requests together. It flattens them into one mixed list of headers,
 * items and action rows, which a delegate-based adapter renders by item type. Action rows and
 * request rows call back into the fragment, which opens dialogs or screens tagged with request
 * codes. onActivityResult then chains each result into the next step or reloads the list. Only one
 * load subscription is kept at a time.
 */
package com.welneza.workshopprofile.inventory.equipment

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welneza.android.core.adapter.AdapterDelegate
import com.welneza.android.core.adapter.AdapterDelegateManager
import com.welneza.android.core.adapter.ListHeaderItemDelegate
import com.welneza.android.core.api.WorkshopEquipmentQuery
import com.welneza.android.core.api.WorkshopLoanRequestsQuery
import com.welneza.android.core.api.datamanager.UserDataManager
import com.welneza.android.core.api.datamanager.WorkshopDataManager
import com.welneza.android.core.base.BaseRecyclerViewHolder
import com.welneza.android.core.utils.Utils
import com.welneza.workshopprofile.R
import com.welneza.workshopprofile.inventory.DottedListActonItemDelegate
import com.welneza.workshopprofile.inventory.assetfinance.AssetFinanceFrag
import com.welneza.workshopprofile.inventory.assetfinance.RequestItemAdapterDelegate
import com.welneza.workshopprofile.inventory.assetfinance.requestview.AssetRequestView
import com.welneza.workshopprofile.inventory.widget.equipmentadd.EquipmentAddDialog
import com.welneza.workshopprofile.inventory.widget.machineselector.MachineSelectorDialog
import rx.Observable
import rx.Subscription

/**
 * The workshop's equipment and its asset-finance requests. The action rows open the machine
 * selector; its selection goes to the equipment-add dialog or to the asset-finance screen,
 * depending on the request code it was opened with.
 */
class EquipmentManagerFrag : Fragment(), DottedListActonItemDelegate.ActionClickListener,
        RequestItemAdapterDelegate.RequestClickListener {

    private lateinit var swRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: Adapter
    /**
     * The current load. refresh cancels it before starting another, and onDestroy cancels it at
     * the end.
     */
    private var subscription: Subscription? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_equipment_manager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.recycler)
        swRefreshLayout = view.findViewById(R.id.sw_refresh)

        adapter = Adapter(this, this)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter

        swRefreshLayout.setOnRefreshListener { refresh() }
        // Loads once when the view is created. After that the list reloads only on a swipe or on
        // results that reach the else branch of onActivityResult.
        refresh()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.inventory_equipment_title)
    }

    private fun refresh() {
        // Cancels an unfinished load so that an older response cannot overwrite a newer list.
        subscription?.unsubscribe()
        swRefreshLayout.isRefreshing = true
        val workshopDataManager = WorkshopDataManager.getInstance()
        // first() on each source takes one emission and completes, so a source that emits more
        // than once still yields one list per refresh.
        subscription = UserDataManager.getInstance().getWorkshopDetails().first()
                .flatMap { workshop ->
                    val workshopId = workshop.id().toInt()
                    // zip waits for both sources and pairs their results. If either fails, the
                    // whole load goes to the error branch and nothing from the other source is
                    // shown.
                    Observable.zip(workshopDataManager.getWorkshopEquipment(workshopId).first(),
                            workshopDataManager.getAssetFinancingRequests(workshopId).first())
                    { equipment, requests -> Pair(equipment, requests) }
                }
                .subscribe({ (equipment, requests) ->
                    swRefreshLayout.isRefreshing = false
                    // The order sets the screen layout. With 2 machines and 1 request, the list is
                    // a header, 2 equipment rows, the add-machine action, a header, 1 request row
                    // and the apply action: 8 items in all. onRequestClick looks items up by these
                    // same positions.
                    val data: MutableList<Any> = ArrayList()
                    data.add(ListHeaderItemDelegate.ListHeaderItem(getString(R.string.inventory_equipment_header), null))
                    data.addAll(equipment)
                    data.add(DottedListActonItemDelegate.DottedListActionItem(getString(R.string.lbl_add_machine)))
                    data.add(ListHeaderItemDelegate.ListHeaderItem(getString(R.string.inventory_asset_requests_header), null))
                    data.addAll(requests)
                    data.add(DottedListActonItemDelegate.DottedListActionItem(getString(R.string.inventory_apply_asset_finance)))
                    adapter.swapData(data)
                }, { throwable ->
                    swRefreshLayout.isRefreshing = false
                    // On a load error the message is only toasted; the list keeps what it showed
                    // before.
                    Toast.makeText(context, Utils.generateErrorMessage(throwable), Toast.LENGTH_LONG).show()
                })
    }

    override fun onActionClick(context: Context, action: String) {
        // The action row reports its label, so the flow is chosen by comparing text. The apply
        // label starts asset finance, and any other label, such as add-machine, adds equipment.
        val requestCode = if (action == getString(R.string.inventory_apply_asset_finance))
            ASSET_FINANCE_SELECT_REQ_CODE else EQUIPMENT_SELECT_REQ_CODE
        val args = Bundle()
        // "smmcost" is true only on the asset-finance path.
        args.putBoolean("smmcost", requestCode == ASSET_FINANCE_SELECT_REQ_CODE)
        val selector = MachineSelectorDialog.newInstance(args)
        // The selector carries its request code, so its result comes back to onActivityResult
        // tagged with the flow that opened it.
        selector.setTargetFragment(this, requestCode)
        showInContainer(selector)
    }

    override fun onRequestClick(machineID: Int) {
        // The delegate reports the row's tag, which onBindViewHolder sets to the position.
        val requestView = AssetRequestView.newInstance(adapter.getItem(machineID) as WorkshopLoanRequestsQuery.AssetFinanceRequest)
        // Code 34 falls to refresh in onActivityResult, so an OK result from the request view
        // reloads the list.
        requestView.setTargetFragment(this, ASSET_REQUEST_REQ_CODE)
        requestView.show(parentFragmentManager, AssetRequestView::class.java.simpleName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as a cancelled dialog, leaves the screen as it is.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            EQUIPMENT_SELECT_REQ_CODE -> {
                // Passes on the machine ids picked in the selector. The add dialog answers with
                // code 32, which reaches refresh in the else branch.
                val dialog = EquipmentAddDialog.newInstance(data!!.getIntegerArrayListExtra(MACHINES_EXTRA))
                dialog.setTargetFragment(this, EQUIPMENT_ADD_REQ_CODE)
                dialog.show(parentFragmentManager, EquipmentAddDialog::class.java.simpleName)
            }
            // Asset finance opens as a full screen in this fragment's container rather than as a
            // dialog.
            ASSET_FINANCE_SELECT_REQ_CODE ->
                showInContainer(AssetFinanceFrag.newInstance(data!!.getIntegerArrayListExtra(MACHINES_EXTRA)!!))
            else -> refresh()
        }
    }

    private fun showInContainer(fragment: Fragment) {
        // replace uses this fragment's own container id, so the new screen takes the list's place.
        // addToBackStack lets the back button return to the list.
        parentFragmentManager.beginTransaction()
                .replace(id, fragment, fragment.javaClass.simpleName)
                .addToBackStack(null)
                .commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a load still running, so that its callbacks no longer reach this fragment's views.
        subscription?.unsubscribe()
    }

    /**
     * Holds the flat mixed list and lets AdapterDelegateManager pick a delegate for each item. The
     * view type constants tie each delegate to its rows.
     */
    private class Adapter(actionClickListener: DottedListActonItemDelegate.ActionClickListener,
                          requestClickListener: RequestItemAdapterDelegate.RequestClickListener)
        : RecyclerView.Adapter<BaseRecyclerViewHolder<Any>>() {

        private val delegateManager = AdapterDelegateManager()
        private var data: MutableList<Any> = ArrayList()

        init {
            val actionDelegate = DottedListActonItemDelegate(VIEW_TYPE_ACTION)
            actionDelegate.setActionClickListener(actionClickListener)
            val requestDelegate = RequestItemAdapterDelegate(VIEW_TYPE_REQUEST)
            requestDelegate.setRequestClickListener(requestClickListener)
            // Registers one delegate per kind of item in the list: headers, equipment, action rows
            // and requests.
            delegateManager.addDelegate(ListHeaderItemDelegate(VIEW_TYPE_HEADER), EquipmentDelegate(),
                    actionDelegate, requestDelegate)
        }

        fun swapData(data: MutableList<Any>) {
            // Replaces the whole list and rebinds every row, without any diffing.
            this.data = data
            notifyDataSetChanged()
        }

        fun getItem(position: Int): Any = data[position]

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<Any> {
            return delegateManager.createViewHolder(parent, viewType)
        }

        override fun getItemViewType(position: Int): Int = delegateManager.getViewType(data, position)

        override fun getItemCount(): Int = data.size

        override fun onBindViewHolder(holder: BaseRecyclerViewHolder<Any>, position: Int) {
            // Stores the position as the row's tag before binding. onRequestClick gets that tag
            // back and turns it into the request through getItem.
            holder.itemView.tag = position
            delegateManager.bindViewHolder(data, holder, position)
        }
    }

    private class EquipmentDelegate : AdapterDelegate<WorkshopEquipmentQuery.Equipment>() {
        override fun getViewType(): Int = VIEW_TYPE_EQUIPMENT

        /**
         * Takes every equipment item; the other item types go to the other delegates.
         */
        override fun isForViewType(list: List<*>, i: Int): Boolean = list[i] is WorkshopEquipmentQuery.Equipment

        override fun createViewHolder(parent: ViewGroup): BaseRecyclerViewHolder<WorkshopEquipmentQuery.Equipment> {
            return object : BaseRecyclerViewHolder<WorkshopEquipmentQuery.Equipment>(LayoutInflater.from(parent.context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false)) {
                override fun bind(item: WorkshopEquipmentQuery.Equipment) {
                    // Each row shows only the equipment id, formatted into the
                    // inventory_equipment_item string.
                    super.bind(item)
                    (itemView as TextView).text = itemView.context.getString(R.string.inventory_equipment_item, item.id())
                }
            }
        }
    }

    companion object {
        /**
         * Extra key under which the selector's result carries the chosen machine ids.
         */
        private const val MACHINES_EXTRA = "here_dem_machines_boi"
        /**
         * Request codes that tell onActivityResult which dialog or screen answered; 32 and 34
         * share the refresh branch.
         */
        private const val EQUIPMENT_SELECT_REQ_CODE = 31
        private const val EQUIPMENT_ADD_REQ_CODE = 32
        private const val ASSET_FINANCE_SELECT_REQ_CODE = 33
        private const val ASSET_REQUEST_REQ_CODE = 34
        /**
         * Adapter view types, one per registered delegate; no two may be equal.
         */
        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_EQUIPMENT = 2
        private const val VIEW_TYPE_ACTION = 3
        private const val VIEW_TYPE_REQUEST = 4
    }
}
