/*
 * Shows one asset finance request in a dialog (the machine name, the status in lower case and a
 * description that depends on the status) and lets the user cancel it. The caller sets the request
 * before the view exists. onViewCreated then binds the views, builds a Presenter over the shared
 * WorkshopDataManager and fills in the text. The cancel button passes the request id to the
 * presenter, and the Contract.View methods showProgress, onError and onRequestCancelSuccess handle
 * the outcome. After a successful cancel, the target fragment receives RESULT_OK with the target
 * request code, and then the dialog closes.
 */
package com.welneza.workshopprofile.inventory.assetfinance.requestview

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.welneza.android.core.R
import com.welneza.android.core.api.WorkshopLoanRequestsQuery
import com.welneza.android.core.api.datamanager.WorkshopDataManager
import com.welneza.android.core.api.type.AssetFinanceMachineRequestAfStatus

class AssetRequestView  : DialogFragment(), Contract.View, View.OnClickListener {

    private lateinit var tvTitle : TextView
    private lateinit var tvStatus : TextView
    private lateinit var tvStatusDesc : TextView
    private lateinit var tvCancel : TextView
    private lateinit var tvDismiss : TextView
    private lateinit var progressBar: ProgressBar
    /**
     * Nullable because it is only built in onViewCreated; onClick relies on it with !!, which
     * holds because the click listeners are attached later in that same method.
     */
    private var presenter: Contract.Presenter? = null

    private var request : WorkshopLoanRequestsQuery.AssetFinanceRequest? = null

    fun setRequest (request: WorkshopLoanRequestsQuery.AssetFinanceRequest)
    {
        this.request = request
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = super.onCreateDialog(savedInstanceState)

        // request a window without the title
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.asset_request_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tvTitle = view.findViewById(R.id.tv_assetView_title)
        tvStatus = view.findViewById(R.id.tv_assetView_status)
        tvStatusDesc = view.findViewById(R.id.tv_assetView_status_description)
        tvCancel = view.findViewById(R.id.tv_assetView_btnCancel)
        tvDismiss = view.findViewById(R.id.tv_assetView_btn_ok)
        progressBar = view.findViewById(R.id.pb_assetView_progress)

        // Built before the null check, so a presenter exists even when the dialog closes at once.
        presenter = Presenter(this, WorkshopDataManager.getInstance())

        // The request is kept only in a field, so a dialog rebuilt after recreation has none and
        // closes.
        if (request == null) {
            dismissAllowingStateLoss()
            return
        }
        // Assumes the request always has a machine; a null machine throws here.
        tvTitle.text = request!!.machine()!!.name()
        // The raw status is lower-cased with the default locale, so a raw value of "APPROVED"
        // shows as "approved".
        tvStatus.text = request!!.status().rawValue().toLowerCase()
        tvCancel.setOnClickListener(this)
        tvDismiss.setOnClickListener(this)

        // For APPROVED and CONFIRMED, the quantity, machine name and notes (or an empty string)
        // fill a format string. REJECTED appends the notes to the fixed text, and null notes add
        // nothing. Any other status leaves the description as the layout has it.
        when(request!!.status()){
            AssetFinanceMachineRequestAfStatus.APPROVED -> tvStatusDesc.text = context!!.getString(R.string.approved_desc,
                    request!!.quantityApproved(),
                    request!!.machine()!!.name(),
                    if (request!!.notes()!=null) request!!.notes() else "")
            AssetFinanceMachineRequestAfStatus.APPLIED -> tvStatusDesc.setText(R.string.applied_desc)
            AssetFinanceMachineRequestAfStatus.PENDING -> tvStatusDesc.setText(R.string.pending_desc)
            AssetFinanceMachineRequestAfStatus.REJECTED ->
                tvStatusDesc.text = getString(R.string.rejected_desc) + (request!!.notes() ?: "")
            AssetFinanceMachineRequestAfStatus.CONFIRMED -> tvStatusDesc.text = context!!.getString(R.string.confirmed_desc,
                    request!!.quantityConfirmed(),
                    request!!.machine()!!.name(),
                    if (request!!.notes()!=null) request!!.notes() else "")
            else -> {}
        }

    }

    override fun onClick(v: View) {

        when(v.id){
            R.id.tv_assetView_btnCancel->{
                // The dialog stays open while the cancel runs; only onRequestCancelSuccess closes
                // it.
                presenter!!.cancelRequest(request!!.id().toInt())
            }
            R.id.tv_assetView_btn_ok->{
                dismiss()
            }
        }
    }

    override fun onError(error: String) {
        Toast.makeText(context, error, Toast.LENGTH_LONG).show()
    }

    override fun showProgress(show: Boolean) {
        // GONE rather than INVISIBLE, so the hidden bar takes no space.
        progressBar.visibility = if(show) View.VISIBLE else View.GONE
    }

    override fun onRequestCancelSuccess() {
        Toast.makeText(context, "Request Cancelled", Toast.LENGTH_LONG).show()
        // The caller must have set a target fragment; if none is set, this throws before the
        // dialog is dismissed.
        targetFragment!!.onActivityResult(targetRequestCode, Activity.RESULT_OK, null)
        dismiss()
    }

    companion object {
        /**
         * The request lives only in this field, not in the arguments bundle, so it must be set
         * here before the view is created; without it onViewCreated closes the dialog.
         */
        fun newInstance(assetFinanceRequest: WorkshopLoanRequestsQuery.AssetFinanceRequest) : AssetRequestView{
            val view = AssetRequestView()
            view.setRequest(assetFinanceRequest)
            return view
        }
    }

    /**
     * Adds nothing beyond the DialogFragment behaviour; the view fields keep their references.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }


}
