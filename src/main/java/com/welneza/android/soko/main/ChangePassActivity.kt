/*
 * Hosts a ChangePasswordFragment in R.id.container. When the fragment reports a changed password
 * through its Callbacks, the activity asks the application, cast to OnboardingCallback, to request
 * a login.
 */
package com.welneza.android.soko.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.welneza.android.onboarding.ui.user.OnboardingCallback
import com.welneza.android.soko.R
import com.welneza.authui.ChangePasswordFragment

class ChangePassActivity : AppCompatActivity(), ChangePasswordFragment.Callbacks {
    override fun onPassChange() {
        (application as OnboardingCallback).onRequestLogin()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_pass)

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the tagged fragment itself, so replacing it again would put in a second
        // instance.
        if(savedInstanceState == null){
            // The class simple name is the tag, so the same name is used for both the lookup and
            // the replace.
            var signUpFragment = supportFragmentManager.findFragmentByTag(ChangePasswordFragment::class.java.simpleName)
            if(signUpFragment == null)signUpFragment = ChangePasswordFragment()

            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container,signUpFragment, ChangePasswordFragment::class.java.simpleName)
                    .commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("1 on 1","With the undertaker")
    }
}
