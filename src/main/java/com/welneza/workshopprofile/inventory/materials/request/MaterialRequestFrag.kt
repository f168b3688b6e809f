/*
 * Shows one raw material's name and unit cost, and turns a typed quantity into a material request
 * for the order whose code, type and optional cost cap come from the arguments that newInstance
 * writes. A tap checks the quantity first and then the cap. If both pass, it reads the workshop
 * details once and sends the request with the workshop id. On success the target fragment gets
 * RESULT_OK and the sheet closes. On failure the button is enabled again and a toast shows the
 * error. The running request is kept in requestSub so that onDestroyView can cancel it.
 */
package com.welneza.workshopprofile.inventory.materials.request

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.welneza.android.core.api.datamanager.ProductDataManager
import com.welneza.android.core.api.datamanager.UserDataManager
import com.welneza.android.core.models.RawMaterial
import com.welneza.android.core.utils.Utils
import com.welneza.workshopprofile.R
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Bottom sheet that requests a quantity of one raw material for an order, then reports success to
 * its target fragment. The cost of the request may not pass the order's value, when one is given.
 */
class MaterialRequestFrag : BottomSheetDialogFragment() {

    /**
     * Holds the request started by the last tap. Only one runs at a time because the button stays
     * disabled until the request fails or the sheet closes.
     */
    private var requestSub: Subscription? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.material_request_frag, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The arguments must have been set by newInstance. The material is required, while the
        // order code and type may be null.
        val material: RawMaterial = arguments!!.getParcelable(MATERIAL_EXTRA)!!
        val orderCode = arguments!!.getString(ORDER_CODE_EXTRA)
        val orderType = arguments!!.getString(ORDER_TYPE_EXTRA)
        // containsKey tells a missing cap apart from a cap of 0.0, because getDouble returns 0.0
        // for an absent key.
        val valueCap: Double? = if (arguments!!.containsKey(VALUE_CAP_EXTRA)) arguments!!.getDouble(VALUE_CAP_EXTRA) else null

        view.findViewById<TextView>(R.id.tv_materialRequest_title).text = material.name
        view.findViewById<TextView>(R.id.tv_materialRequest_unitCost).text =
                "${Utils.formatAmount(material.unitPrice.toFloat())} per ${material.unitMeasurement}"
        view.findViewById<FrameLayout>(R.id.fr_materialRequest_close).setOnClickListener { dismiss() }

        val qtyInput = view.findViewById<TextInputEditText>(R.id.tie_materialRequest_qty)
        val requestButton = view.findViewById<MaterialButton>(R.id.mb_materialRequest_request)
        requestButton.setOnClickListener {
            // Empty or non-numeric text gives null, so it takes the same error path as zero or a
            // negative number.
            val qty = qtyInput.text.toString().toDoubleOrNull()
            if (qty == null || qty <= 0) {
                qtyInput.error = "Enter a quantity"
                return@setOnClickListener
            }
            // A cap of zero or less counts as no cap. For example, with a unit price of 25.5 and a
            // quantity of 40 the cost is 1020, which fails against a cap of 1000 and passes
            // against a cap of 1500.
            if (valueCap != null && valueCap > 0 && qty * material.unitPrice > valueCap) {
                qtyInput.error = "The cost of the materials is more than the order's value of ${Utils.formatAmount(valueCap.toFloat())}"
                return@setOnClickListener
            }
            // Disabled before the request starts so that a second tap cannot send a duplicate.
            // Only the error branch enables it again.
            requestButton.isEnabled = false
            val productDataManager = ProductDataManager.getInstance()
            // first() uses only the first workshop-details emission, so a source that emits again
            // cannot create a second request.
            requestSub = UserDataManager.getInstance().getWorkshopDetails().first()
                    .flatMap {
                        productDataManager.createMaterialRequest(requireContext(), orderCode, orderType,
                                it.id().toInt(), material.id, qty).toObservable()
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // If no target fragment was set, no result is reported and the sheet
                        // simply closes.
                        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, null)
                        dismiss()
                    }, {
                        it.printStackTrace()
                        requestButton.isEnabled = true
                        Toast.makeText(requireContext(), Utils.generateErrorMessage(it), Toast.LENGTH_LONG).show()
                    })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here stops the callbacks, which use the button and requireContext, from
        // running after the view is gone.
        requestSub?.unsubscribe()
    }

    companion object {
        const val MATERIAL_REQUEST_REQ_CODE = 312
        private const val MATERIAL_EXTRA = "material_extra"
        private const val ORDER_CODE_EXTRA = "order_code_extra"
        private const val ORDER_TYPE_EXTRA = "order_type_extra"
        private const val VALUE_CAP_EXTRA = "value_cap_extra"

        fun newInstance(material: RawMaterial, orderCode: String?, orderType: String?, valueCap: Double?): MaterialRequestFrag {
            val args = Bundle()
            args.putParcelable(MATERIAL_EXTRA, material)
            args.putString(ORDER_CODE_EXTRA, orderCode)
            args.putString(ORDER_TYPE_EXTRA, orderType)
            // The key is written only for a non-null cap, so the containsKey check when reading
            // treats null as no cap.
            if (valueCap != null)
                args.putDouble(VALUE_CAP_EXTRA, valueCap)
            val f = MaterialRequestFrag()
            f.arguments = args
            return f
        }
    }
}
