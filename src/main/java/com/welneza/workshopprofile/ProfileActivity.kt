/*
 * Fills the activity's content area with ProfileFragment. After recreation it reuses the instance
 * found under the "profile" tag; otherwise it creates a new one. The Up button goes to the parent
 * activity through NavUtils.
 */
package com.welneza.workshopprofile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NavUtils

class ProfileActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var fragment = supportFragmentManager.findFragmentByTag("profile") as ProfileFragment?

        if (fragment == null)
            fragment = ProfileFragment.newInstance()

        val ft = supportFragmentManager.beginTransaction()

        // The replace runs whether the fragment was found or newly created, and it always uses the
        // "profile" tag that the lookup above relies on.
        ft.replace(android.R.id.content, fragment, "profile")
        ft.commit()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {

            android.R.id.home -> {
                // This ID represents the Home or Up button.
                NavUtils.navigateUpFromSameTask(this)
                // Returning true marks Home as handled, so super does not process it again.
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, ProfileActivity::class.java)
        }
    }

}
