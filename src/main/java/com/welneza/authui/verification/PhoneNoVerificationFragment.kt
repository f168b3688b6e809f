/*
 * A non-cancelable dialog takes a phone number, asks VerificationPresenter to request a code for
 * it, and then waits for that code to arrive by SMS broadcast or to be typed in by hand. A tap on
 * the verify button goes through verifyNumber to presenter.verify, which calls back showProgress
 * and then either onRequestSuccessful or onError. onRequestSuccessful starts the SMS retriever and
 * a countdown, and its onFinish reports a failure. A broadcast code goes through
 * presenter.setVerified, while a typed six-character code is compared with VerificationUtils here,
 * and both paths end in onVerified. The countdown and number survive recreation through the
 * saved-state Bundle, and on success a host activity that implements Callbacks receives the
 * number.
 */
package com.welneza.authui.verification

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Context.INPUT_METHOD_SERVICE
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.PermissionChecker
import androidx.fragment.app.DialogFragment

import com.google.android.gms.auth.api.credentials.Credential
import com.welneza.auth.sms.SmsBroadcastReceiver
import com.welneza.auth.sms.SmsRetrieverDelegate
import com.welneza.authui.R
import com.welneza.authui.utils.ValidationUtils

import java.util.Locale
import java.util.concurrent.TimeUnit

class PhoneNoVerificationFragment : DialogFragment(), View.OnClickListener, VerificationView {

    /** The host hears of the number once it is verified. */
    interface Callbacks {
        fun onNumberVerified(phoneNumber: String)
    }

    /**
     * Matched in onActivityResult to pick out the phone-number hint picker's result from other
     * results.
     */
    private val PHONE_NUMBER_HINT_REQUEST_CODE = 34
    private var countDownTimer: CountDownTimer? = null
    private val COUNT_DOWN = "count_down"
    private val TAG = PhoneNoVerificationFragment::class.java.simpleName
    private val SMS_PERMISION_REQUEST = 7887
    /**
     * Filled from the arguments, from saved state, or by verifyNumber once the input passes
     * validation, and read with !! in onVerified.
     */
    private var phoneNumber: String? = null
    private var textWatcher: TextWatcher? = null
    /**
     * -1 means no countdown is running. Any other value is the milliseconds left, saved in
     * onSaveInstanceState so that a recreated dialog resumes from there.
     */
    private var countDownMillis: Long = -1
    /**
     * Passes the code extra to the presenter, which compares it with the stored code. It is
     * registered only between onResume and onPause.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d(
                TAG,
                "onReceive: " + intent.getStringExtra(SmsBroadcastReceiver.EXTRA_CODE)
            )
            verificationPresenter.setVerified(
                activity!!,
                intent.getStringExtra(SmsBroadcastReceiver.EXTRA_CODE)
            )
        }
    }
    private lateinit var verificationPresenter: VerificationPresenter
    /**
     * These look the view up on every access through requireView, so reading them before
     * onCreateView or after the view is destroyed throws.
     */
    private val tvPhoneNumber get() = requireView().findViewById<EditText>(R.id.tvPhoneNumber)
    private val tvVerifyNumber get() = requireView().findViewById<View>(R.id.tvVerifyNumber)
    private val lPbView get() = requireView().findViewById<View>(R.id.lPbView)
    private val pbLoading get() = requireView().findViewById<View>(R.id.pbLoading)
    private val et_verifyin_manual_code get() = requireView().findViewById<EditText>(R.id.et_verifyin_manual_code)
    private val tvCountDown get() = requireView().findViewById<TextView>(R.id.tvCountDown)
    private val ivCheck get() = requireView().findViewById<View>(R.id.ivCheck)
    private val ivCheck2 get() = requireView().findViewById<View>(R.id.ivCheck2)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NO_TITLE,
            android.R.style.Theme_DeviceDefault_Light_DialogWhenLarge_NoActionBar
        )
        // The dialog cannot be dismissed with back or an outside touch, so it closes only when the
        // host removes it.
        this.isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.number_verification_fragment,
            container,
            false
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        verificationPresenter = VerificationPresenter(this)
        // Arguments are read only on first creation, and a recreated dialog takes the number from
        // saved state below instead.
        if (savedInstanceState == null) {
            if (arguments != null) phoneNumber = arguments!!.getString(BUNDLE_PHONE_ARGS)
            if (phoneNumber != null) {
                tvPhoneNumber.setText(phoneNumber)
            }
        }
        addOnClickListener()
        setCodeInputListener()
        if (savedInstanceState != null) countDownMillis = savedInstanceState.getLong(COUNT_DOWN)
        if (savedInstanceState != null) phoneNumber = savedInstanceState.getString(BUNDLE_PHONE_ARGS)
        // A fresh dialog gets 60 seconds, and a restored one gets what was left. For example,
        // recreation with 42,300 ms saved builds a 42,300 ms timer.
        countDownTimer = object : CountDownTimer(
            if (countDownMillis == -1L) (60L * 1000L) else countDownMillis,
            1000L
        ) {
            // Running out resets the marker and goes through onError, so the verify button comes
            // back.
            override fun onFinish() {
                countDownMillis = -1
                onError(getString(R.string.could_not_get_verification_message_error))

            }

            override fun onTick(millisUntilFinished: Long) {
                countDownMillis = millisUntilFinished
                // For example, 42,300 ms gives toMinutes 0 and toSeconds 42 % 60 = 42, shown as
                // "00:42".
                tvCountDown.text = String.format(
                    Locale.ENGLISH, "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
                )
            }
        }
        // The timer restarts only if one was running before recreation. A fresh dialog waits for
        // onRequestSuccessful to start it.
        if (countDownMillis > -1) countDownTimer!!.start()
        // The hint picker is requested on every view creation, including after recreation.
        SmsRetrieverDelegate.requestPhoneNumberHint(requireActivity(), PHONE_NUMBER_HINT_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PHONE_NUMBER_HINT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A picked hint credential supplies its id as the number in the field.
                val credential = data!!.getParcelableExtra<Credential>(Credential.EXTRA_KEY)
                tvPhoneNumber.setText(credential.id)
            } else {
                // When the picker is dismissed, focus goes to the field and the keyboard is shown
                // after a 250 ms post on the current thread's handler.
                val imm = requireActivity().getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                Handler().postDelayed({
                    tvPhoneNumber.requestFocus()
                    imm?.showSoftInput(tvPhoneNumber, 1)
                }, 250)

            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(COUNT_DOWN, countDownMillis)
        outState.putString(BUNDLE_PHONE_ARGS, phoneNumber)
    }


    private fun addOnClickListener() {
        tvVerifyNumber.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Not exported, as in ResetPassFragment: Android 14 refuses an app receiver without the flag.
        // Below API 33 the flag is ignored, and a signature permission held only by this app keeps other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) activity!!.registerReceiver(broadcastReceiver, IntentFilter("com.welneza.auth.sms.SmsBroadcastReceiver.VERIFIED"), Context.RECEIVER_NOT_EXPORTED)
        else activity!!.registerReceiver(broadcastReceiver, IntentFilter("com.welneza.auth.sms.SmsBroadcastReceiver.VERIFIED"), "com.welneza.android.soko.permission.OWN_BROADCAST", null)
    }


    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume, since the receiver is not kept while paused.
        activity!!.unregisterReceiver(broadcastReceiver)
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvVerifyNumber -> {
                verifyNumber()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            SMS_PERMISION_REQUEST -> {
                // verifyNumber is retried only when the first requested permission was granted,
                // and a denial does nothing.
                if (grantResults.isNotEmpty() && grantResults[0] == PermissionChecker.PERMISSION_GRANTED) {
                    verifyNumber()
                }
            }
        }
    }

    /**
     * Showing progress swaps the button for the spinner area and opens the manual code field.
     * Hiding it only hides the spinner and field, and lPbView and the button are restored by
     * onError or a failed onVerified.
     */
    override fun showProgress(visible: Boolean) {
        Log.d(TAG, "showProgress: $visible")
        if (visible) {
            tvVerifyNumber.visibility = View.GONE
            lPbView.visibility = View.VISIBLE
            pbLoading.visibility = View.VISIBLE
            et_verifyin_manual_code.visibility = View.VISIBLE
        } else {
            pbLoading.visibility = View.GONE
            et_verifyin_manual_code.visibility = View.GONE

        }
    }

    private fun setCodeInputListener() {
        textWatcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Shorter input is ignored, longer input is flagged, and only exactly six
                // characters are checked.
                if (editable.length > 6) {
                    et_verifyin_manual_code.error = "Code can only be 6 characters"
                } else if (editable.length == 6) {
                    // Reading the stored code clears it, so it is compared once, on the full code.
                    if (editable.toString() == VerificationUtils.getVerificationCode(context!!)) {
                        // Disabling the field stops any further edit from starting another
                        // comparison.
                        et_verifyin_manual_code.isEnabled = false
                        onVerified(true)
                    } else {
                        et_verifyin_manual_code.error = "code is incorrect"
                    }
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }
        }
        et_verifyin_manual_code.addTextChangedListener(textWatcher)
    }

    override fun onDestroy() {
        // The timer is stopped and the pending presenter request is disposed so that neither calls
        // back into a destroyed fragment.
        countDownTimer?.cancel()
        verificationPresenter.unSubscribe()
        super.onDestroy()
    }

    override fun onRequestSuccessful() {
       // Runs once the code request succeeded and the code was stored: it listens for the SMS,
       // marks the first step done and starts the countdown.
       SmsRetrieverDelegate.startSmsRetriever(context!!)
        ivCheck.visibility = View.VISIBLE
        countDownTimer!!.start()
    }

    override fun onVerified(success: Boolean) {
        // On success the countdown is hidden and the host is told, but only if the activity
        // implements Callbacks.
        if (success){
            tvCountDown.visibility = View.GONE
            ivCheck2.visibility = View.VISIBLE
            Toast.makeText(context, "Verified", Toast.LENGTH_LONG).show()
            if (activity is Callbacks) (activity as Callbacks).onNumberVerified(phoneNumber!!)
        }else{
            Toast.makeText(context, "Verification Failed", Toast.LENGTH_LONG).show()
            lPbView.visibility = View.GONE
            tvVerifyNumber.visibility = View.VISIBLE
        }
        // Both outcomes stop the timer and clear the marker, so saved state will not restart it.
        countDownTimer!!.cancel()
        countDownMillis = -1
    }

    override fun onError(message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        lPbView.visibility = View.GONE
        tvVerifyNumber.visibility = View.VISIBLE
    }

    private fun verifyNumber() {
        // Empty input and input rejected by ValidationUtils each get their own error, and only a
        // valid number is stored and sent.
        if (tvPhoneNumber.text!!.toString().length != 0) {
            if (ValidationUtils.checkIfPhone(tvPhoneNumber.text!!)) {
                phoneNumber = tvPhoneNumber.text!!.toString()
                verificationPresenter.verify(activity!!, phoneNumber!!)
            } else {
                tvPhoneNumber.error = "Phone number is not correct"
                tvPhoneNumber.requestFocus()
            }
        } else {
            tvPhoneNumber.error = "Phone number cannot be empty"
            tvPhoneNumber.requestFocus()
        }
    }

    companion object {
        /**
         * The same key is used for the arguments Bundle and the saved-state Bundle.
         */
        private var BUNDLE_PHONE_ARGS = "bundle_args"
    }
}
