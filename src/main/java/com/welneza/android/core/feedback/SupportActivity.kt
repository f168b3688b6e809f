/*
 * Hosts the support screen. It sets up a toolbar with the feedback title and an up arrow, and
 * places a TicketListFragment in the container. The up arrow simply finishes the activity rather
 * than navigating to a declared parent.
 */
package com.welneza.android.core.feedback

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.welneza.android.core.R
import com.welneza.android.core.feedback.tickets.TicketListFragment

class SupportActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_list)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The !! assertions depend on setSupportActionBar having run just above.
        supportActionBar!!.title = getString(R.string.feedback)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // After a configuration change the fragment manager restores the list fragment under this
        // tag. A fresh fragment is therefore added only on first creation, so the restored
        // instance is never replaced.
        if (supportFragmentManager.findFragmentByTag(TicketListFragment::class.java.simpleName) == null) {
            val fragment = TicketListFragment()
            val fragmentManager : FragmentManager = supportFragmentManager
            val fragmentTransaction : FragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.container, fragment, TicketListFragment::class.java.simpleName)
            fragmentTransaction.commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                // Finishing returns to whichever screen started this activity.
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
