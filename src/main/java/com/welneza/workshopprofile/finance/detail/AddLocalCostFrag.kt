/*
 * Bottom sheet that collects a name, an optional description and an amount for a production cost
 * dated to the first day of a given month, then saves it through the product data manager. Create
 * it with newInstance so the year and month arguments exist. onViewCreated builds the presenter
 * and the date, and the add button checks the input before handing off to the presenter. The
 * presenter reports back through onCostAdded or onError.
 */
package com.welneza.workshopprofile.finance.detail

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.welneza.android.core.api.datamanager.ProductDataManager
import com.welneza.android.core.models.ProductionCost
import com.welneza.android.core.utils.Utils
import com.welneza.workshopprofile.R
import java.util.Calendar

/**
 * Acts as its own Contract.View, so the inner presenter calls straight back into this sheet.
 */
class AddLocalCostFrag : BottomSheetDialogFragment(), Contract.View {

    /**
     * Set in onViewCreated; using it before then throws because it is lateinit.
     */
    private lateinit var presenter: Presenter

    companion object {
        private var YEAR_TIMES_EXTRA = "y_temmmm"
        private var MNTH_TIMES_EXTRA = "m_temmmm"
        /**
         * Stores year and month under the two keys that onViewCreated requires; month uses
         * Calendar numbering, so 0 is January.
         */
        fun newInstance(year: Int, month: Int): AddLocalCostFrag {
            val b = Bundle()
            val re = AddLocalCostFrag()
            b.putInt(YEAR_TIMES_EXTRA, year)
            b.putInt(MNTH_TIMES_EXTRA, month)
            re.arguments = b
            return re
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.add_local_cost_frag, container, false)
    }

    /**
     * Epoch millis of the first day of the chosen month; null until onViewCreated sets it, after
     * which the add handler reads it with a non-null assertion.
     */
    private var productionCostTransactionDate: Long? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter = Presenter(this, ProductDataManager.getInstance())
        // Missing arguments fail fast here instead of getInt quietly returning 0 for the year or
        // month.
        if (arguments!!.containsKey(YEAR_TIMES_EXTRA).not()) {
            throw IllegalStateException("NO YEAR EXTRA PASSED")
        }
        if (arguments!!.containsKey(MNTH_TIMES_EXTRA).not()) {
            throw IllegalStateException("NO MNTH EXTRA PASSED")
        }

        val calendar = Calendar.getInstance()
        // Only year, month and day are set, so hours, minutes and seconds stay those of the
        // current moment.
        calendar.set(arguments!!.getInt(YEAR_TIMES_EXTRA), arguments!!.getInt(MNTH_TIMES_EXTRA), 1)
        productionCostTransactionDate = calendar.timeInMillis

        requireView().findViewById<FrameLayout>  (R.id.fr_localCost_close).setOnClickListener { dismiss() }
        requireView().findViewById<MaterialButton>  (R.id.mb_localhost_addCost).setOnClickListener {
            // An empty name stops the save and puts an error on the field instead.
            if (requireView().findViewById<TextInputEditText>  (R.id.tie_localCost_name).text.toString().isEmpty()) {
                requireView().findViewById<TextInputEditText>  (R.id.tie_localCost_name).error = "Name cannot be blank"
                return@setOnClickListener
            }
            if (requireView().findViewById<TextInputEditText>  (R.id.tie_localCost_amount).text.toString().toDoubleOrNull() == null) {
                requireView().findViewById<TextInputEditText>  (R.id.tie_localCost_amount).error = "Amount cannot be blank"
                return@setOnClickListener
            }
            // The description is passed as typed and may be empty.
            presenter.addProductionCost(
                context!!,
                requireView().findViewById<TextInputEditText>  (R.id.tie_localCost_name).text.toString(),
                requireView().findViewById<TextInputEditText>  (R.id.tie_localCost_desc).text.toString(),
                productionCostTransactionDate!!,
                requireView().findViewById<TextInputEditText>  (R.id.tie_localCost_amount).text.toString().toDouble())
        }
    }

    override fun onError(str: String) {
        Toast.makeText(context!!, str, Toast.LENGTH_LONG).show()
    }

    /**
     * Sends RESULT_OK with no data to the target fragment, which the caller must have set, then
     * closes the sheet.
     */
    override fun onCostAdded() {
        targetFragment!!.onActivityResult(targetRequestCode, Activity.RESULT_OK, null)
        dismiss()
    }

    /**
     * Left empty, so the presenter's progress calls have no visible effect.
     */
    override fun showProgress(b: Boolean) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds no state of its own and talks to the sheet only through Contract.View.
     */
    inner class Presenter(val view: Contract.View, private val dataManager: ProductDataManager) {
        fun addProductionCost(context: Context, name: String, desc: String, amount_date: Long, amount: Double) {
            // The new cost's id is the current time in millis when saving. Success calls
            // onCostAdded; failure prints the trace and shows the message built by
            // Utils.generateErrorMessage.
            dataManager
                .addProductionCost(
                    context,
                    ProductionCost(
                        id = System.currentTimeMillis(),
                        name = name,
                        desc = desc,
                        transactionDate = amount_date,
                        amount = amount))
                .doOnSubscribe { view.showProgress(true) }
                .doOnTerminate { view.showProgress(false) }
                .subscribe({ view.onCostAdded() }, {
                    it.printStackTrace()
                    view.onError(Utils.generateErrorMessage(it))
                })
        }
    }

}
