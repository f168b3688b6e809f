/*
 * Runs the last onboarding screen. The checkbox gates the submit action, and acceptance is
 * recorded through UserViewModel. The submission's LiveData drives the progress bar and the button
 * state. Success opens the completion dialog, whose callback clears the stored onboarding data.
 */
package com.welneza.android.onboarding.ui.user

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.Toast

import androidx.lifecycle.Observer

import com.welneza.android.onboarding.R
import com.welneza.android.onboarding.common.Status

/**
 * NDA step: the user accepts the agreement, the stored onboarding data is submitted, and the
 * "almost there" dialog hands over to sign in.
 */
class NDAActivity : BaseUserActivity() {

    lateinit var viewModel: UserViewModel
    lateinit var cbAccept: CheckBox
    lateinit var bSubmit: Button
    lateinit var pbSubmit: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nda)
        viewModel = getViewModel(UserViewModel::class.java)

        cbAccept = findViewById(R.id.cbNda_accept)!!
        bSubmit = findViewById(R.id.bNda_submit)!!
        pbSubmit = findViewById(R.id.pbNda_progress)!!

        bSubmit.setOnClickListener {
            submit()
        }
    }

    private fun submit() {
        // Without the tick the checkbox shows an error and nothing is recorded or sent.
        if (!cbAccept.isChecked) {
            cbAccept.error = getString(R.string.nda_accept_required)
            return
        }
        cbAccept.error = null
        viewModel.acceptNDA()

        // Each accepted tap calls submitData again and registers a new observer, which lives as
        // long as this activity's lifecycle.
        viewModel.submitData().observe(this, Observer { resource ->
            pbSubmit.visibility = if (resource.status == Status.LOADING) View.VISIBLE else View.GONE
            // The button stays disabled while loading and after success; only an error enables it
            // again, so the user can retry.
            bSubmit.isEnabled = resource.status == Status.ERROR
            when (resource.status) {
                Status.SUCCESS -> showDONEDialog()
                Status.ERROR -> Toast.makeText(this, getString(R.string.nda_submit_failed,
                    resource.error?.message), Toast.LENGTH_LONG).show()
                else -> {}
            }
        })
    }

    private fun showDONEDialog() {
        CreateAccountActivity.showDONEDialog(this) {
            // Clearing happens only when the dialog invokes this callback after a successful
            // submit, so the record stays stored until then.
            viewModel.clearOnboardingData()
        }
    }
}
