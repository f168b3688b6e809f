/*
 * Hosts the loan summary screen. It sets up the toolbar with an up arrow and places
 * LoanSummaryFragment in the container. That fragment's card taps push detail fragments onto the
 * back stack, which the up arrow then pops.
 */
package com.welneza.workshopprofile.finance.deductions

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.welneza.workshopprofile.R

class LoanSummaryActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deductions)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // This runs only on first creation, because after recreation the fragment manager already
        // restores the fragment, and a fresh replace would discard it.
        if (savedInstanceState == null) {
            val frag = supportFragmentManager.findFragmentByTag(LoanSummaryFragment::class.java.simpleName) ?: LoanSummaryFragment()
            supportFragmentManager.beginTransaction().replace(R.id.container, frag, LoanSummaryFragment::class.java.simpleName).commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val itemId = item!!.itemId
        // The up arrow acts as back, popping a pushed detail fragment or else closing the
        // activity.
        if (itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("key", "value")


    }
}
