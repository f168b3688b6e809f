/*
 * Runs the first onboarding screen. It reads a username, password and verification, creates the
 * account through UserViewModel and opens UserDetailsActivity on a fresh task. Before that, it
 * observes the stored onboarding data. If a record exists, it resumes at the earliest unfinished
 * step, either details or NDA, or it shows the completion dialog. That dialog lives in the
 * companion so other screens can reuse it. It resets onboarding state and asks the Application,
 * cast to OnboardingCallback, to start login.
 */
package com.welneza.android.onboarding.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.rd.PageIndicatorView
import com.welneza.android.core.utils.PrefUtils
import com.welneza.android.onboarding.R

class CreateAccountActivity : BaseUserActivity() {
    lateinit var viewModel: UserViewModel
    lateinit var etUsername: EditText
    lateinit var etPassword: EditText
    lateinit var etVerify: EditText
    lateinit var bSubmit: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        viewModel = getViewModel(UserViewModel::class.java)

        // The observer starts no delivery until the activity is started, and it touches no view
        // fields, so it may be registered before the views below are bound.
        checkIfInProgress()

        etUsername = findViewById(R.id.etLogin_username)!!
        etPassword = findViewById(R.id.etLogin_password)!!
        etVerify = findViewById(R.id.etLogin_password_verify)!!
        bSubmit = findViewById(R.id.bCreateAccount_next)!!

        val pageIndicator = findViewById<PageIndicatorView>(R.id.indicator)!!
        // Five pages in total, with this screen as the first (index 0).
        pageIndicator.count = 5
        pageIndicator.selection = 0

        bSubmit.text = "Next"
        bSubmit.setOnClickListener {
            login()
        }
    }

    private fun checkIfInProgress() {

        viewModel.user().observe(this, Observer { onboardingData ->
            if(onboardingData == null) return@Observer
            var intent: Intent? = null

            // Resume onboarding at the first step that is not yet complete
            when {
                // The arms are checked in order, so a missing first name wins over the NDA state.
                // The third arm needs the NDA accepted and the data not submitted, so a submitted
                // record matches no arm and starts nothing.
                onboardingData.userFirstName == null                     -> intent = Intent(this, UserDetailsActivity::class.java)
                !onboardingData.hasAcceptedNda()                         -> intent = Intent(this, NDAActivity::class.java)
                onboardingData.hasAcceptedNda() && !onboardingData.isSubmitted() -> {
                    showDONEDialog(this){
                        viewModel.clearOnboardingData()
                    }
                }
            }

            intent?.let {
                // CLEAR_TASK together with NEW_TASK empties the back stack, so Back cannot return
                // to this screen.
                it.flags = (Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(it)
            }
        })
    }

    private fun detailsAreValid(): Boolean {
        // Every check runs with no early return, so each failing field shows its error at the same
        // time.
        var inputIsValid = true
        val username = etUsername.text.toString()
        val password = etPassword.text.toString()
        val verify = etVerify.text.toString()

        if (username.isEmpty()) {
            etUsername.error = "Cannot be left blank"
            inputIsValid = false
        }

        // The password is checked for emptiness. Blank password and verify fields are rejected
        // together.
        if (password.isEmpty()) {
            etPassword.error = "Cannot be left blank"
            inputIsValid = false
        }

        // Two blank fields are equal and pass this check; the emptiness check above is what
        // rejects them.
        if (password != verify) {
            etVerify.error = "You passwords don't match"
            inputIsValid = false
        }

        return inputIsValid
    }

    private fun login() {
        val username = etUsername.text.toString()
        val password = etPassword.text.toString()

        if (!detailsAreValid()) return  else {
            // The username text is passed as the phoneNo argument. Navigation and the flag below
            // happen only after this call returns.
            viewModel.createUserWithEmailAndPassword(username, password)
            val intent = Intent(baseContext, UserDetailsActivity::class.java)
            intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)

            // The ongoing flag stays true until the completion dialog's button sets it back to
            // false.
            PrefUtils.setCreateAccOngoing(this, true)
        }
    }

    companion object {
        /**
         * The dialog cannot be cancelled, so only the button closes it. The button clears
         * onboarding data, resets the flag and wipes the "auth" preferences with a synchronous
         * commit, in that order, before asking for login. The application cast throws if the
         * Application does not implement OnboardingCallback.
         */
        fun showDONEDialog(context: AppCompatActivity, clearOnboardingDataFunc: () -> Unit) {
            AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("You're almost there..")
                .setMessage("All that's left is for you to sign in with your phone number and password and wait for our team to verify your details. Good luck!")
                .setPositiveButton("Let's Go") { di, _ ->
                    clearOnboardingDataFunc()
                    PrefUtils.setCreateAccOngoing(context, false)
                    context.getSharedPreferences("auth", Context.MODE_PRIVATE).edit().clear().commit()
                    (context.application as OnboardingCallback).onRequestLogin()
                    di.dismiss()

                }.show()
        }
    }

}
