/*
 * Hosts the sign-in screen: onCreate sets up the toolbar, warns when there is no connection and
 * places a SignInFragment in the content frame. That fragment's callbacks then decide where
 * navigation goes. A successful sign-in registers the device and replaces the whole task with
 * MainActivity, while a password reset restarts this activity in a fresh task.
 */
package com.welneza.android.soko.signin

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.welneza.android.core.analytics.SokoAnalytics
import com.welneza.android.core.utils.Utils
import com.welneza.android.soko.R
import com.welneza.android.soko.main.MainActivity
import com.welneza.android.soko.services.DeviceTokenRegistrar
import com.welneza.authui.signin.SignInCallbacks
import com.welneza.authui.signin.SignInFragment

class SignInActivity : AppCompatActivity(), SignInCallbacks {

    private val TAG = SignInActivity::class.java.simpleName

    private var toolbar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)
        toolbar = findViewById(R.id.toolbar)
        setUpActionbar()
        showInternetDialog()

        // After a recreation the fragment manager restores the existing fragment, so adding one
        // only on a first launch keeps a single SignInFragment in the frame.
        if (savedInstanceState == null) {
            if (supportFragmentManager.findFragmentByTag(SignInFragment::class.java.simpleName) == null) {
                val fragmentTransaction = supportFragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.contentFrame, SignInFragment(),
                        SignInFragment::class.java.simpleName)
                fragmentTransaction.commit()
            }
        }

        SokoAnalytics.getInstance().logPageView("Sign In Screen", "")

    }


    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        outState.putInt("dummy", 1)
    }

    override fun onSignIn() {
        //start MainActivity
        DeviceTokenRegistrar.registerDevice(this)
        val intent = Intent(this, MainActivity::class.java)
        // Clearing the task means Back from the main screen cannot return to sign-in.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go to whatever fragment currently occupies contentFrame, and nothing happens
        // when the frame is empty.
        var temp = supportFragmentManager.findFragmentById(R.id.contentFrame)
        if (temp != null) {
            temp.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onPasswordReset() {
        val intent = Intent(this, SignInActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)

    }


    override fun shouldFailNonStaff(): Boolean {
        return false
    }


    private fun setUpActionbar(){
        setSupportActionBar(toolbar)
        // The !! relies on setSupportActionBar having run on the line above with the toolbar found
        // in the layout.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun showInternetDialog(): Boolean {
        // The dialog only offers to open wireless settings, and onCreate goes on building the
        // screen whether or not the user acts on it.
        if (!Utils.isInternetAvailable(this)) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Please Turn on Internet to continue")
            builder.setPositiveButton("Turn On") {
                dialog, _ ->
                dialog.dismiss()
                startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
            }

            builder.setNegativeButton("Cancel") {
                dialog, _ ->
                dialog.dismiss()
            }

            val dialog = builder.create()
            dialog.show()
            return true
        }
        return false
    }

}
