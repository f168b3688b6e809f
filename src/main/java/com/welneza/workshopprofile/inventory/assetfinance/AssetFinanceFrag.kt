/*
 * Shows a list of check results for a set of machine IDs and lets the user submit an asset finance
 * request only when those checks allow it. newInstance stores the IDs in the fragment arguments,
 * onViewCreated reads them back and builds the presenter and adapter, and onResume asks the
 * presenter to run the checks. Results come back through the Contract.View methods: showProgress,
 * onChecksPassed or onError. Tapping apply sends the adapter's equipmentMap to the presenter,
 * whose outcome arrives through showApplyProgress and onApplySuccessful.
 */
package com.welneza.workshopprofile.inventory.assetfinance

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welneza.android.core.api.datamanager.UserDataManager
import com.welneza.android.core.api.datamanager.WorkshopDataManager
import com.welneza.workshopprofile.R

class AssetFinanceFrag : Fragment(), Contract.View, View.OnClickListener {
    private val TAG = AssetFinanceFrag::class.java.simpleName
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvBtnApply: TextView
    private var tvBtnApplyStatus: TextView? = null
    private lateinit var applyProgress: ProgressBar
    private lateinit var checkProgress: ProgressBar
    private var adapter: Adapter? = null
    private var presenter: Contract.Presenter? = null

    /**
     * Replaced in onViewCreated by the IDs from the arguments. It is null if the bundle has no
     * list under MACHINE_IDS_EXTRA.
     */
    private var machineIDs: List<Int>? = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_asset_finance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.rv_AssetFinancc_recycler)
        tvBtnApply = view.findViewById(R.id.tv_AssetFinancc_btn_apply)
        tvBtnApplyStatus = view.findViewById(R.id.tv_AssetFinancc_btn_apply_status)
        applyProgress = view.findViewById(R.id.pb_AssetFinancc_apply_progress)
        checkProgress = view.findViewById(R.id.pb_AssetFinancc_check_progress)
        // A new presenter is built each time the view is created, and it holds this fragment as
        // its view.
        presenter = Presenter(this, WorkshopDataManager.getInstance(), UserDataManager.getInstance())

        tvBtnApply.setOnClickListener(this)

        // The non-null assertion throws if the fragment was created without arguments, so
        // instances must come from newInstance.
        machineIDs = arguments!!.getIntegerArrayList(
                MACHINE_IDS_EXTRA)
        adapter = Adapter()
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen repeats the checks and refreshes the
        // list.
        presenter!!.check(context, machineIDs)
    }

    override fun showProgress(visible: Boolean) {
        checkProgress.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onChecksPassed(data: List<Any?>) {
        Log.d(TAG, "onChecksPassed: ${data.size}")
        // The adapter builds its checkItems from this data, and the loop below reads them back.
        adapter!!.swapData(data, machineIDs)


        // The artisan count check does not block applying
        var s = ""
        // An item blocks applying only if it failed and its condition is not the artisan count
        // text. Fail texts are joined with no separator. For example, a pass, a fail with failTxt
        // "X" and a failed artisan check give s = "X" and disable the button. If only the artisan
        // check fails, the button stays enabled and the status is hidden.
        var successful = true
        for (item in adapter!!.checkItems) {
            if (!(item.isPass || item.condition == getString(R.string.artisan_count_check))) {
                s += item.failTxt
                successful = false
            }
        }
        tvBtnApply.isEnabled = successful
        if (successful) {
            tvBtnApplyStatus!!.visibility = View.GONE
        } else {
            tvBtnApplyStatus!!.visibility = View.VISIBLE
            tvBtnApplyStatus!!.text = s
        }


    }

    override fun onError(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }

    override fun showApplyProgress(visible: Boolean) {
        if (visible) {
            // Dims and disables the button. The hide branch leaves both as they are, and only the
            // failure branch of onApplySuccessful restores them.
            tvBtnApply.animate().alpha(0.5f).start()
            tvBtnApply.isEnabled = false
            applyProgress.visibility = View.VISIBLE
        } else {
            applyProgress.visibility = View.GONE
        }
    }

    override fun onApplySuccessful(successful: Boolean, error: String) {
        if (successful) {

            // On success the OK button dismisses the dialog and leaves this screen through the
            // activity's back handling. The button stays disabled until then.
            AlertDialog.Builder(context!!)
                    .setTitle(R.string.request_submitted)
                    .setMessage(R.string.we_ll_contact_you_asset_request)
                    .setPositiveButton("Ok", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            dialog.dismiss()
                            activity!!.onBackPressed()
                        }
                    })
                    .show()

        } else {
            Toast.makeText(context, error, Toast.LENGTH_LONG).show()
            tvBtnApply.alpha = 1f
            tvBtnApply.isEnabled = true
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_AssetFinancc_btn_apply -> {
                // Submits whatever equipment mapping the adapter built from the last check
                // results.
                presenter!!.apply(context, adapter!!.equipmentMap)
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity!!.setTitle(getString(R.string.asset_finance))
    }

    companion object {

        /**
         * The same key is used to write the IDs in newInstance and to read them in onViewCreated.
         */
        private var MACHINE_IDS_EXTRA = "mids_extra"

        fun newInstance(machineIDs: List<Int>): AssetFinanceFrag {
            val args = Bundle()
            // The cast succeeds only if the list passed in is a java.util.ArrayList at runtime.
            args.putIntegerArrayList(MACHINE_IDS_EXTRA, machineIDs as ArrayList<Int>?)
            val fragment = AssetFinanceFrag()
            fragment.arguments = args
            return fragment
        }
    }
}
