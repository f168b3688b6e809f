/*
 * Hosts one of eight profile screens, chosen by an integer flag. newIntent puts the flag into the
 * intent extras, and onCreate compares it with the FLAG constants to decide which fragment goes
 * into R.id.container. Each branch looks the fragment up by its class simple name and returns
 * early if it is already attached, so a recreated activity keeps the restored fragment. Every
 * branch except the accounts book also makes the toolbar the action bar with an Up arrow, and
 * onOptionsItemSelected turns Up into a back press.
 */
package com.welneza.workshopprofile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import com.welneza.android.core.onboarding.workshop.registration_flows.workshop.OnBoardingWorkshopDetailsFragment
import com.welneza.workshopprofile.finance.dashboard.PaymentsDashboardFragment
import com.welneza.workshopprofile.finance.deductions.LoanSummaryFragment
import com.welneza.workshopprofile.hr.leave.LeavePlannerFragment
import com.welneza.workshopprofile.hr.worker.LabourerFragment
import com.welneza.workshopprofile.inventory.equipment.EquipmentManagerFrag
import com.welneza.workshopprofile.inventory.materials.MaterialManagerFrag
import com.welneza.workshopprofile.summary.SummaryDigestFrag

class DetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_detail_activity)

        val toolbar: Toolbar = findViewById(R.id.toolbar)


        // The extras must exist, as newIntent makes them. If the key is missing, getInt returns 0,
        // which matches no flag and ends in the exception at the bottom.
        if (intent.extras!!.getInt(DETAIL_FLAG) == FLAG_LABOURERS) {
            showActionbar(toolbar)
            // showActionbar runs before this check, so the toolbar is set up again after
            // recreation even when the existing fragment is reused.
            if (supportFragmentManager.findFragmentByTag(LabourerFragment::class.java.simpleName) != null) return
            val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.container, LabourerFragment(), LabourerFragment::class.java.simpleName)
            fragmentTransaction.commit()
        } else if (intent.extras!!.getInt(DETAIL_FLAG) == FLAG_EQUIPMENT) {
            showActionbar(toolbar)
            if (supportFragmentManager.findFragmentByTag(EquipmentManagerFrag::class.java.simpleName) != null) return
            val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.container, EquipmentManagerFrag(), EquipmentManagerFrag::class.java.simpleName)
            fragmentTransaction.commit()
        } else if (intent.extras!!.getInt(DETAIL_FLAG) == FLAG_ACCOUNTS_BOOK) {
            // This branch never calls showActionbar, so the toolbar is not made visible or set as
            // the action bar for this screen.
            if (supportFragmentManager.findFragmentByTag(PaymentsDashboardFragment::class.java.simpleName) != null) return
            val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.container, PaymentsDashboardFragment(), PaymentsDashboardFragment::class.java.simpleName)
            fragmentTransaction.commit()
        } else if (intent.extras!!.getInt(DETAIL_FLAG) == FLAG_LOAN_DEDUCTIONS) {
            showActionbar(toolbar)
            if (supportFragmentManager.findFragmentByTag(LoanSummaryFragment::class.java.simpleName) != null) return
            val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.container, LoanSummaryFragment(), LoanSummaryFragment::class.java.simpleName)
            fragmentTransaction.commit()
        } else if (intent.extras!!.getInt(DETAIL_FLAG) == FLAG_WORKSHOP_DETAILS) {
            showActionbar(toolbar)
            if (supportFragmentManager.findFragmentByTag(OnBoardingWorkshopDetailsFragment::class.java.simpleName) != null) return
            val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            // This is the only screen built through a factory method; it is passed true.
            fragmentTransaction.replace(R.id.container, OnBoardingWorkshopDetailsFragment.newInstance(true), OnBoardingWorkshopDetailsFragment::class.java.simpleName)
            fragmentTransaction.commit()
        } else if (intent.extras!!.getInt(DETAIL_FLAG) == FLAG_WORKSHOP_SUMMARY) {
            showActionbar(toolbar)
            if (supportFragmentManager.findFragmentByTag(SummaryDigestFrag::class.java.simpleName) != null) return
            val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.container, SummaryDigestFrag(), SummaryDigestFrag::class.java.simpleName)
            fragmentTransaction.commit()
        } else if (intent.extras!!.getInt(DETAIL_FLAG) == FLAG_MATERIALS_MGR) {
            showActionbar(toolbar)
            if (supportFragmentManager.findFragmentByTag(MaterialManagerFrag::class.java.simpleName) != null) return
            val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.container, MaterialManagerFrag(), MaterialManagerFrag::class.java.simpleName)
            fragmentTransaction.commit()
        } else if (intent.extras!!.getInt(DETAIL_FLAG) == FLAG_LEAVE_PLANNER) {
            showActionbar(toolbar)
            if (supportFragmentManager.findFragmentByTag(LeavePlannerFragment::class.java.simpleName) != null) return
            val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.container, LeavePlannerFragment(), LeavePlannerFragment::class.java.simpleName)
            fragmentTransaction.commit()
        } else {
            // Reached for any value outside 1 to 8, including 0 when the flag is missing.
            throw IllegalStateException("unsupported flag")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // After the back press, the call still falls through to super and returns whatever
            // super returns.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showActionbar(toolbar: Toolbar) {
        toolbar.visibility = View.VISIBLE
        setSupportActionBar(toolbar)
        // setSupportActionBar has just run, so the action bar is expected to be non-null here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }


    companion object {
        private const val DETAIL_FLAG = "whet_detail"
        /**
         * These values are private, so callers outside this class pass the matching integer to
         * newIntent directly.
         */
        private const val FLAG_LABOURERS = 1
        private const val FLAG_EQUIPMENT = 2
        private const val FLAG_ACCOUNTS_BOOK = 3
        private const val FLAG_LOAN_DEDUCTIONS = 4
        private const val FLAG_WORKSHOP_DETAILS = 5
        private const val FLAG_WORKSHOP_SUMMARY = 6
        private const val FLAG_MATERIALS_MGR = 7
        private const val FLAG_LEAVE_PLANNER = 8

        /**
         * Wraps the flag in a Bundle of extras, which onCreate reads back under DETAIL_FLAG.
         */
        fun newIntent(ctx: Context, detail: Int): Intent {
            val intent = Intent(ctx, DetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt(DETAIL_FLAG, detail)
            intent.putExtras(bundle)
            return intent
        }

    }

}
