/*
 * Shows a workshop's profile header and turns taps on its rows into navigation to detail,
 * order-history or location-picker screens. onViewCreated must run first, because it assigns every
 * lateinit view that onClick, onActivityResult and showLocation use. The name and member-since
 * date come from ProfileViewModel's LiveData. The location comes from a separate UserDataManager
 * stream. A place picked in the location picker is saved through WorkshopDataManager and shown
 * only after that save succeeds.
 */
package com.welneza.workshopprofile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.welneza.android.core.ModuleCallbacks
import com.welneza.android.core.analytics.SokoAnalytics
import com.welneza.android.core.api.datamanager.UserDataManager
import com.welneza.android.core.api.datamanager.WorkshopDataManager
import com.welneza.android.core.models.Location

import java.text.SimpleDateFormat

/**
 * Workshop profile screen: a header with the name, member-since date and location (a tap picks a
 * new place), plus rows that each open a detail or order history screen.
 */
class ProfileFragment : Fragment(), View.OnClickListener {

    private lateinit var workerSection: View
    private lateinit var equipmentSection: View
    private lateinit var paymentsSection: View
    private lateinit var loansSection: View
    private lateinit var orderHistorySection: View
    private lateinit var deliveryHistorySection: View
    private lateinit var summarySection: View
    private lateinit var rawMaterialsSection: View
    private lateinit var availabiltySection: View
    private lateinit var toolbar: Toolbar

    private lateinit var tvWorkshopEdit: TextView
    private lateinit var tvWorkshopName: TextView
    private lateinit var tvWorkshopAge: TextView
    private lateinit var tvWorkshopLocation: TextView


    /**
     * NewInstanceFactory().create calls the constructor directly, so each onViewCreated gets a
     * fresh ProfileViewModel that is not kept across view recreation.
     */
    private lateinit var viewModel: ProfileViewModel

    companion object {
        fun newInstance() = ProfileFragment()
        /**
         * Request code that onActivityResult checks to recognise the location picker's reply.
         */
        private const val PLACE_REQUEST = 1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.frag_workshop_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        SokoAnalytics.getInstance().logPageView(ProfileFragment::class.java.simpleName, "")
        viewModel = ViewModelProvider.NewInstanceFactory().create(ProfileViewModel::class.java)

        workerSection = view.findViewById(R.id.ll_profile_workersSection)
        equipmentSection = view.findViewById(R.id.ll_profile_equipmentSection)
        paymentsSection = view.findViewById(R.id.ll_profile_paymentsSection)
        loansSection = view.findViewById(R.id.ll_profile_loanSection)
        orderHistorySection = view.findViewById(R.id.tv_profile_ordersSection)
        deliveryHistorySection = view.findViewById(R.id.tv_profile_deliverySection)
        summarySection = view.findViewById(R.id.ll_profile_summarySection)
        rawMaterialsSection = view.findViewById(R.id.ll_profile_materialsSection)
        availabiltySection = view.findViewById(R.id.ll_profile_availabilitySection)

        tvWorkshopName = view.findViewById(R.id.tvArtisan_workshop_title)
        tvWorkshopAge = view.findViewById(R.id.tvArtisan_workshop_since)
        tvWorkshopLocation = view.findViewById(R.id.tvArtisan_workshop_location)
        tvWorkshopEdit = view.findViewById(R.id.tvArtisan_workshop_editBtn)

        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener {
            activity!!.onBackPressed()
        }

        workerSection.setOnClickListener(this)
        equipmentSection.setOnClickListener(this)
        paymentsSection.setOnClickListener(this)
        loansSection.setOnClickListener(this)
        orderHistorySection.setOnClickListener(this)
        deliveryHistorySection.setOnClickListener(this)
        summarySection.setOnClickListener(this)
        rawMaterialsSection.setOnClickListener(this)
        tvWorkshopEdit.setOnClickListener(this)
        availabiltySection.setOnClickListener(this)
        tvWorkshopLocation.setOnClickListener(this)
        // The location label is filled from this stream, not from the view model; on error the
        // trace is printed and the label keeps its layout text.
        UserDataManager.getInstance().getWorkshop(context!!).subscribe({ showLocation(it.location) }, { it.printStackTrace() })


        // Each call to getWorkshopData opens a new subscription, and updates reach this observer
        // only while the fragment's lifecycle is at least started.
        viewModel.getWorkshopData().observe(this, Observer {
            // A null workshop, as set on error, leaves the header unchanged.
            it.workshop?.also { workshop ->
                tvWorkshopName.text = workshop.name()

                val dateString: String = try {
                    Log.d(ProfileFragment::class.java.simpleName, workshop.dateCreated())
                    // Expects a yyyy-MM-dd string and reformats it as the full month name, a comma
                    // and a four-digit year.
                    val date = SimpleDateFormat("yyyy-MM-dd").parse(workshop.dateCreated())
                    SimpleDateFormat("MMMM, yyyy").format(date)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }

                // The empty result from the catch hides the label instead of showing "Member since
                // " with nothing after it.
                if (dateString.isNotEmpty()) {
                    tvWorkshopAge.text = "Member since $dateString"
                    tvWorkshopAge.visibility = View.VISIBLE
                } else {
                    tvWorkshopAge.visibility = View.GONE
                }
            }
        })
    }

    // The numbers passed to DetailActivity.newIntent select the detail section to show
    override fun onClick(v: View) {
        // Views with ids not listed here fall through and do nothing.
        when (v.id) {
            R.id.tvArtisan_workshop_editBtn -> {
                startActivity(DetailActivity.newIntent(context!!, 5))
            }

            R.id.ll_profile_workersSection -> {
                startActivity(DetailActivity.newIntent(context!!, 1))
            }

            R.id.ll_profile_equipmentSection -> {
                startActivity(DetailActivity.newIntent(context!!, 2))
            }

            R.id.ll_profile_paymentsSection -> {
                startActivity(DetailActivity.newIntent(context!!, 3))
            }

            R.id.ll_profile_loanSection -> {
                startActivity(DetailActivity.newIntent(context!!, 4))
            }

            R.id.ll_profile_summarySection -> {
                startActivity(DetailActivity.newIntent(context!!, 6))
            }

            R.id.ll_profile_materialsSection -> {
                startActivity(DetailActivity.newIntent(context!!, 7))
            }

            // The application must implement ModuleCallbacks, or this cast throws
            // ClassCastException; the same holds for the other two ModuleCallbacks calls.
            R.id.tv_profile_ordersSection -> {
                (activity!!.application as ModuleCallbacks).openOrderHistoryPage(context!!, 0)
            }

            R.id.tv_profile_deliverySection -> {
                (activity!!.application as ModuleCallbacks).openOrderHistoryPage(context!!, 2)
            }

            R.id.ll_profile_availabilitySection -> {
                startActivity(DetailActivity.newIntent(context!!, 8))
            }

            R.id.tvArtisan_workshop_location -> {
                // The picker's answer comes back to onActivityResult tagged with PLACE_REQUEST.
                startActivityForResult((activity!!.application as ModuleCallbacks).locationPickerIntent(context!!), PLACE_REQUEST)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes are handed only to super.
        if (requestCode == PLACE_REQUEST && resultCode == Activity.RESULT_OK) {
            // The key must match the one the picker writes; if the extra or the data Intent is
            // missing, the !! throws.
            val place = data!!.getParcelableExtra<Location>("place_result_key")!!
            // The label changes only after the update succeeds; on failure the trace is printed
            // and the old text stays.
            WorkshopDataManager.getInstance().updateLocation(place).subscribe({ showLocation(place) }, { it.printStackTrace() })
        }
    }

    private fun showLocation(location: Location?) {
        // A null location sets the text to null; primaryText "A" and secondaryText "B" give "A,
        // B".
        tvWorkshopLocation.text = location?.run { "$primaryText, $secondaryText" }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
