/*
 * Drives a password reset screen in three stages: the user enters a phone number, then confirms an
 * SMS code before a countdown runs out, then sets a new password. The fragment is the view for
 * ResetPassPresenter. It forwards clicks and text changes to the presenter and gets results back
 * through ResetPassView callbacks such as awaitPhoneNoValidation, onInitiatePasswordReset and
 * onPasswordReset. The CountDownTimer built by initCountDownTimer starts only when the code
 * section's entry animation ends, and its remaining time is saved and restored across recreation.
 * A BroadcastReceiver, registered only while the fragment is resumed, fills in the SMS code and
 * moves on to the password section.
 */
package com.welneza.authui.reset

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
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
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.collection.SimpleArrayMap
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.welneza.auth.model.PassResetResponse
import com.welneza.auth.sms.SmsRetrieverDelegate
import com.welneza.authui.R
import com.welneza.authui.signin.SignInCallbacks

import java.util.Locale
import java.util.concurrent.TimeUnit

class ResetPassFragment : Fragment(), ResetPassView, View.OnClickListener {

    /**
     * Holds the most recent snackbar from onError, so showProgress can dismiss it when a new
     * request starts.
     */
    private var snackbar: Snackbar? = null
    /**
     * Request code matched in onRequestPermissionsResult. Any other code is ignored there.
     */
    private val SMS_PERMISSION_REQUEST = 1220
    private val TAG = ResetPassFragment::class.java.simpleName

    /**
     * Created fresh in every onViewCreated and cleaned up in onDestroyView. The many !! uses
     * assume a view exists whenever it is touched.
     */
    var resetPassPresenter: ResetPassPresenter? = null

    var countDownTimer: CountDownTimer? = null
    /**
     * Remaining countdown time in milliseconds, updated on every tick. -1 means no tick or
     * restored value yet.
     */
    var countDownMillis = -1L

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The !! throws if the host activity has no support action bar.
        super.onActivityCreated(savedInstanceState)
        (activity as AppCompatActivity).supportActionBar!!.title = "Reset Password"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.reset_pass_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Pull-to-refresh is turned off, so this layout only shows the spinner that showProgress
        // sets.
        val swipeRefreshLayout =
            requireView().findViewById<SwipeRefreshLayout>(R.id.sw_resetPass_swipeRefreshLayout)
        swipeRefreshLayout.isEnabled = false

        resetPassPresenter = ResetPassPresenter(this)

        requireView().findViewById<TextView>(R.id.tv_resetPass_phone_num_proceed)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_resetPass_pass_reset)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_resetPass_cntn).setOnClickListener(this)

        // Proceed stays disabled until validatePhoneNumberEntry accepts the typed number.
        requireView().findViewById<TextView>(R.id.tv_resetPass_phone_num_proceed).isEnabled =
            false

        // The uuid is read right after the presenter is built, before restoreInstance runs further
        // down. A non-empty uuid jumps straight to the password section.
        if (resetPassPresenter!!.uuid.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_resetPass_pass_section).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<LinearLayout>(R.id.ll_resetPass_phoneNo_section).apply {
                visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.tv_resetPass_status_title).apply {
                setText(R.string.enter_new_password)
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_resetPass_pass_section).apply {
                visibility = View.GONE
            }
            requireView().findViewById<LinearLayout>(R.id.ll_resetPass_phoneNo_section).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.tv_resetPass_status_title).apply {
                text = getString(R.string.you_are_one_step_away_from_resetting_your_password)
            }
        }

        // A non-null bundle means the fragment is being recreated, so the phone hint is not asked
        // for again.
        if (savedInstanceState != null) {
            resetPassPresenter!!.restoreInstance(savedInstanceState)

            // The key exists only if a timer was live at save time, meaning the user was waiting
            // for a code.
            if (savedInstanceState.containsKey(COUNT_DOWN_LL)) {
                // Resume the countdown minus the time elapsed since the state was saved
                countDownMillis = savedInstanceState.getLong(COUNT_DOWN_LL, -1L)
                val past = savedInstanceState.getLong(COUNT_DOWN_LL_PAST, -1L)
                // Wall-clock time between save and restore. For example, 120000 ms left when saved
                // and 30000 ms elapsed gives a 90000 ms timer. If more than 120000 ms had passed,
                // a 0 ms timer is used, which finishes at once and shows the error.
                val duration = System.currentTimeMillis() - past
                Log.d(TAG, "onViewCreated: ${countDownMillis}::${past}::${duration}")
                if (duration > countDownMillis) {
                    initCountDownTimer(0)
                } else {
                    initCountDownTimer(countDownMillis - duration)
                }
                // Starting the timer depends on this animation, because its end listener calls
                // start().
                animateShowCodeSection()

                requireView().findViewById<EditText>(R.id.et_resetPass_reset_code)
                    .requestFocus()
            }
        } else {
            // The user's pick comes back in onActivityResult under PHONE_NUMBER_HINT_REQUEST_CODE.
            SmsRetrieverDelegate.requestPhoneNumberHint(requireActivity(), PHONE_NUMBER_HINT_REQUEST_CODE)
        }
    }

    /**
     * Fades the phone section out while sliding it 50 px right over 300 ms. The password section's
     * entrance is chained to the end of this animation, so the two never show at once.
     */
    private fun hidePhoneSection() {
        requireView().findViewById<LinearLayout>(R.id.ll_resetPass_phoneNo_section)
            .animate()
            .alpha(0f)
            .translationX(50f)
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    requireView().findViewById<LinearLayout>(
                        R.id.ll_resetPass_phoneNo_section
                    )
                        .visibility = View.GONE
                    animPassSectionEntrance()
                }
            })
            .start()
    }

    /**
     * Starts the password section at -40 px, fully transparent but VISIBLE. After a 50 ms delay it
     * slides to 0 and fades to full opacity over 200 ms.
     */
    private fun animPassSectionEntrance() {
        requireView().findViewById<LinearLayout>(R.id.ll_resetPass_pass_section)
            .translationX = -40f
        requireView().findViewById<LinearLayout>(R.id.ll_resetPass_pass_section)
            .visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_resetPass_pass_section)
            .alpha =
            0f
        requireView().findViewById<LinearLayout>(R.id.ll_resetPass_pass_section)
            .visibility = View.VISIBLE

        requireView().findViewById<LinearLayout>(R.id.ll_resetPass_pass_section)
            .animate()
            .alpha(1f)
            .translationX(0f)
            .setDuration(200)
            .setStartDelay(50)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)

                    // A ViewPropertyAnimator keeps its listener for later animate() calls on the
                    // same view. Clearing it stops this end handler from firing again.
                    requireView().findViewById<LinearLayout>(
                        R.id.ll_resetPass_pass_section
                    ).animate().setListener(null)
                    requireView().findViewById<LinearLayout>(
                        R.id.ll_resetPass_pass_section
                    ).visibility = View.VISIBLE
                }
            })
            .start()
    }

    /**
     * Puts the code section 20 px low and transparent, then slides and fades it in with the
     * default duration.
     */
    private fun animateShowCodeSection() {
        requireView().findViewById<LinearLayout>(R.id.ll_resetPass_code_section).alpha = 0f
        requireView().findViewById<LinearLayout>(R.id.ll_resetPass_code_section).visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_resetPass_code_section).translationY =
            20f

        requireView().findViewById<LinearLayout>(R.id.ll_resetPass_code_section)
            .animate()
            .alpha(1f)
            .translationY(0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)

                    requireView().findViewById<LinearLayout>(
                        R.id.ll_resetPass_code_section
                    ).animate().setListener(null)
                    // The timer only starts once the code section has finished appearing, so
                    // countDownTimer must already be set before animateShowCodeSection() runs.
                    countDownTimer?.start()
                }
            })
            .start()
    }

    /**
     * Only builds the timer; nothing starts it here. It replaces the field without cancelling any
     * earlier timer, so callers that reuse it must cancel first.
     */
    private fun initCountDownTimer(millisInFuture: Long) {
        Log.d(TAG, "initCountDownTimer: $millisInFuture")
        countDownTimer = object : CountDownTimer(
            millisInFuture, TimeUnit.SECONDS.toMillis(1)
        ) {
            // Ticks once per second and formats mm:ss. For example, 299000 ms gives 299 s, which
            // is 4 minutes and 59 seconds, shown as "04:59".
            override fun onTick(millisUntilFinished: Long) {
                requireView().findViewById<TextView>(R.id.tv_resetPass_count_down).text =
                    String.format(
                        Locale.ENGLISH,
                        "%02d:%02d",
                        (millisUntilFinished / 1000) / 60,
                        (millisUntilFinished / 1000) % 60
                    )
                // Kept so onSaveInstanceState can store how much time is left.
                countDownMillis = millisUntilFinished
            }

            override fun onFinish() {
                onError(getString(R.string.could_not_get_verification_message_error))
            }
        }
    }

    /**
     * Called once the presenter has sent the code. It listens for the SMS, arms a five-minute
     * timer and reveals the code section, whose animation starts the timer.
     */
    override fun awaitPhoneNoValidation(passResetResponse: PassResetResponse) {
        Log.d(TAG, "awaitPhoneNoValidation: ")
        SmsRetrieverDelegate.startSmsRetriever(requireActivity())

        initCountDownTimer(TimeUnit.MINUTES.toMillis(5))
        requireView().findViewById<EditText>(R.id.et_resetPass_reset_code).requestFocus()

        animateShowCodeSection()
    }

    override fun onInitiatePasswordReset(uuid: String) {
        // Revealing continue lets the user move to the password section. The receiver also clicks
        // it when it is enabled.
        requireView().findViewById<TextView>(R.id.tv_resetPass_cntn).apply {
            visibility = View.VISIBLE
        }
    }

    override fun onPasswordReset() {
        // Clears presenter state before the activity is told the reset is done.
        resetPassPresenter!!.cleanUp()
        Toast.makeText(context, "Password Reset!", Toast.LENGTH_LONG).show()
        // Hosts that do not implement SignInCallbacks get only the toast.
        if (activity is SignInCallbacks) (activity as SignInCallbacks).onPasswordReset()
    }

    override fun onResume() {
        super.onResume()
        // Watchers are attached only while resumed, so text set while paused does not trigger
        // validation.
        attachTextWatchers()
        // Listen only while resumed. This is paired with the unregister in onPause.
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out from API 33 on; below that,
        // a signature permission held only by this app does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) requireActivity().registerReceiver(
            receiver,
            IntentFilter("com.welneza.auth.sms.SmsBroadcastReceiver.VERIFIED"),
            Context.RECEIVER_NOT_EXPORTED
        ) else requireActivity().registerReceiver(receiver, IntentFilter("com.welneza.auth.sms.SmsBroadcastReceiver.VERIFIED"), "com.welneza.android.soko.permission.OWN_BROADCAST", null)
    }

    override fun onPause() {
        super.onPause()
        detachTextWatchers()
        // Pairs with the register in onResume. Unregistering a receiver that is not registered
        // throws.
        requireActivity().unregisterReceiver(receiver)
    }

    /**
     * Handles the code broadcast. A missing CODE extra makes require throw
     * IllegalArgumentException.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            require(
                intent.hasExtra(
                    "com.welneza.auth.sms.SmsBroadcastReceiver.CODE"
                )
            ) { "Intent from SmsBroadcastReceiver doesn't have the required code extra" }
            val code =
                intent.getStringExtra("com.welneza.auth.sms.SmsBroadcastReceiver.CODE")
            // The no-argument Handler uses the looper of the thread running onReceive, so the view
            // work runs in a later message on that thread.
            val handler = Handler()
            handler.post(object : Runnable {
                override fun run() {
                    // The watcher is removed so the setText below does not validate a second time.
                    // validateCode is called once, by hand. The watcher stays off until the next
                    // onResume.
                    requireView().findViewById<EditText>(R.id.et_resetPass_reset_code)
                        .removeTextChangedListener(
                            textWatcher
                        )
                    if (countDownTimer != null) countDownTimer!!.cancel()
                    // Nulling the timer also stops onSaveInstanceState from storing a countdown
                    // once the code has arrived.
                    countDownTimer = null

                    requireView().findViewById<EditText>(R.id.et_resetPass_reset_code)
                        .setText(code)
                    requireView().findViewById<EditText>(R.id.et_resetPass_reset_code)
                        .isEnabled = false

                    resetPassPresenter!!.validateCode(code!!)

                    // The 150 ms delay gives validateCode a chance to enable continue. The click
                    // only happens if it is enabled by then.
                    handler.postDelayed(object : Runnable {
                        override fun run() {
                            if (requireView().findViewById<TextView>(R.id.tv_resetPass_cntn).isEnabled)
                                requireView().findViewById<TextView>(R.id.tv_resetPass_cntn)
                                    .performClick()
                        }
                    }, 150)
                }
            })
        }
    }

    private fun attachTextWatchers() {
        requireView().findViewById<EditText>(R.id.et_resetPass_reset_code).addTextChangedListener(
            textWatcher
        )
        requireView().findViewById<TextInputEditText>(R.id.et_resetPass_phoneNo)
            .addTextChangedListener(
                etPhoneTextWatcher
            )
    }

    private fun detachTextWatchers() {
        requireView().findViewById<EditText>(R.id.et_resetPass_reset_code).removeTextChangedListener(
            textWatcher
        )
        requireView().findViewById<TextInputEditText>(R.id.et_resetPass_phoneNo)
            .removeTextChangedListener(
                etPhoneTextWatcher
            )
    }

    /**
     * Validates the code on every edit. It reads the EditText itself rather than s, which holds
     * the same text.
     */
    val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {

        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {

        }

        override fun afterTextChanged(s: Editable) {
            resetPassPresenter!!.validateCode(
                requireView().findViewById<EditText>(R.id.et_resetPass_reset_code)
                    .text
                    .toString()
            )
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_resetPass_phone_num_proceed -> {
                // Proceed is disabled right after the request so a second tap cannot send a
                // duplicate. It comes back on through enable() or another valid edit of the
                // number.
                resetPassPresenter!!.initiateResetPass(
                    requireView().findViewById<TextInputEditText>(R.id.et_resetPass_phoneNo)
                        .text!!.toString()
                )
                requireView().findViewById<TextView>(
                    R.id.tv_resetPass_phone_num_proceed
                )
                    .isEnabled = false
            }
            R.id.tv_resetPass_pass_reset -> {
                // Sends both password fields, plus the uuid and token the presenter keeps from
                // earlier steps.
                resetPassPresenter!!.resetPass(
                    requireContext(),
                    requireView().findViewById<TextInputEditText>(R.id.et_resetPass_password)
                        .text!!.toString(),
                    requireView().findViewById<TextInputEditText>(
                        R.id.et_resetPass_password_repeat
                    )
                        .text!!.toString(), resetPassPresenter!!.uuid, resetPassPresenter!!.token
                )
            }
            R.id.tv_resetPass_cntn -> {
                // Continue hides the phone section, retitles the screen and drops the countdown,
                // since the code step is over.
                hidePhoneSection()
                animateTitle(getString(R.string.enter_new_password))

                countDownTimer?.cancel()
                countDownTimer = null
            }

        }
    }

    /**
     * Re-checks the phone number after each edit to switch proceed on or off.
     */
    private val etPhoneTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence,
            i: Int,
            i1: Int,
            i2: Int
        ) {

        }

        override fun onTextChanged(
            charSequence: CharSequence,
            i: Int,
            i1: Int,
            i2: Int
        ) {

        }

        override fun afterTextChanged(editable: Editable) {
            validatePhoneNumberEntry(editable)
        }


    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults array, as happens when the request is interrupted, is ignored.
        // Otherwise only the first result decides the outcome.
        if (requestCode == SMS_PERMISSION_REQUEST && grantResults.isNotEmpty()) if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            onError(getString(R.string.password_reset_sms_permission_denied_error))
        } else {
            // With permission granted, the reset request is retried with the number currently in
            // the field.
            resetPassPresenter!!.initiateResetPass(
                requireView().findViewById<TextInputEditText>(R.id.et_resetPass_phoneNo)
                    .text!!
                    .toString()
            )
        }
    }

    override fun showProgress(show: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(
            R.id.sw_resetPass_swipeRefreshLayout
        ).isRefreshing = show

        if (show) {
            // An empty map means no key check matches, so all three field errors are cleared when
            // a request begins.
            clearErrors(SimpleArrayMap())
        }
        // A visible error snackbar is dismissed only when progress starts, not when it stops.
        if (snackbar != null) if (snackbar!!.isShown && show) snackbar!!.dismiss()
    }

    override fun onError(message: String) {
        // LENGTH_INDEFINITE keeps the message up until the user taps Ok or showProgress(true)
        // dismisses it.
        snackbar = Snackbar.make(
            requireView().findViewById<SwipeRefreshLayout>(R.id.sw_resetPass_swipeRefreshLayout),
            message, Snackbar.LENGTH_INDEFINITE
        )
        snackbar!!.setAction("Ok", object : View.OnClickListener {
            override fun onClick(v: View?) {
                snackbar?.dismiss()
            }
        })
        snackbar!!.show()
    }

    /**
     * Lets the presenter turn any view on or off by its id.
     */
    override fun enable(viewId: Int, enabled: Boolean) {
        requireView().findViewById<View>(viewId).isEnabled = enabled
    }

    /**
     * Keys are view ids of the input fields and values are messages. With several errors, the last
     * key in the map that requests focus takes it. The repeat-password field never requests focus.
     */
    override fun onFormValueValidationError(errors: SimpleArrayMap<Int, String>) {
        Log.d(TAG, "onFormValueValidationError: ")
        clearErrors(errors)
        for (i in 0 until errors.size()) {
            when (errors.keyAt(i)) {
                R.id.et_resetPass_phoneNo -> {
                    requireView().findViewById<TextInputLayout>(R.id.til_resetPass_phoneNo)
                        .requestFocus()
                    requireView().findViewById<TextInputLayout>(R.id.til_resetPass_phoneNo).error =
                        errors.valueAt(i)
                }
                R.id.et_resetPass_password -> {
                    requireView().findViewById<TextInputLayout>(R.id.til_resetPass_password)
                        .requestFocus()
                    requireView().findViewById<TextInputLayout>(R.id.til_resetPass_password).error =
                        errors.valueAt(i)
                }
                R.id.et_resetPass_password_repeat -> {
                    requireView().findViewById<TextInputLayout>(R.id.til_resetPass_password_repeat)
                        .error =
                        errors.valueAt(i)
                }
                R.id.et_resetPass_reset_code -> {
                    requireView().findViewById<EditText>(R.id.et_resetPass_reset_code)
                        .requestFocus()
                    requireView().findViewById<EditText>(R.id.et_resetPass_reset_code).error =
                        errors.valueAt(i)

                    // A code error hides continue, so the user cannot move on with an invalid
                    // code.
                    if (requireView().findViewById<TextView>(R.id.tv_resetPass_cntn).visibility == View.VISIBLE) {
                        requireView().findViewById<TextView>(R.id.tv_resetPass_cntn).visibility =
                            View.GONE
                    }
                }
            }
        }
    }

    /**
     * Sets each of the three TextInputLayout errors to null unless errors.containsKey returns true
     * for that layout object.
     */
    private fun clearErrors(errors: SimpleArrayMap<Int, String>) {
        if (!errors.containsKey(requireView().findViewById<TextInputLayout>(R.id.til_resetPass_password))) requireView().findViewById<TextInputLayout>(
            R.id.til_resetPass_password
        ).error = null

        if (!errors.containsKey(requireView().findViewById<TextInputLayout>(R.id.til_resetPass_password_repeat))) requireView().findViewById<TextInputLayout>(
            R.id.til_resetPass_password_repeat
        ).error =
            null

        if (!errors.containsKey(requireView().findViewById<TextInputLayout>(R.id.til_resetPass_phoneNo))) requireView().findViewById<TextInputLayout>(
            R.id.til_resetPass_phoneNo
        ).error =
            null
    }

    override fun onDetach() {
        super.onDetach()
        // Stops the timer so onFinish cannot call onError after the fragment has left its
        // activity.
        countDownTimer?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.cancel()
        countDownTimer = null
        // The presenter's calls end with the view; onViewCreated makes a new presenter.
        resetPassPresenter?.cleanUp()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Log.d(TAG, "onSaveInstanceState: ")
        // Only a live timer is saved: the remaining milliseconds plus the wall-clock save time,
        // which onViewCreated subtracts on restore.
        if (countDownTimer != null) {
            outState.putLong(COUNT_DOWN_LL, countDownMillis)
            outState.putLong(COUNT_DOWN_LL_PAST, System.currentTimeMillis())
        }

        resetPassPresenter!!.saveInstance(outState)
    }

    /**
     * Fades the title out, swaps the text once fully transparent, then fades it back in. Clearing
     * the listener first keeps the fade-in's end from running this handler again.
     */
    private fun animateTitle(newTitle: String?) {
        requireView().findViewById<TextView>(R.id.tv_resetPass_status_title)
            .animate()
            .alpha(0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    requireView().findViewById<TextView>(
                        R.id.tv_resetPass_status_title
                    )
                        .animate().setListener(null)
                    requireView().findViewById<TextView>(
                        R.id.tv_resetPass_status_title
                    ).text =
                        newTitle

                    requireView().findViewById<TextView>(
                        R.id.tv_resetPass_status_title
                    )
                        .animate()
                        .alpha(1f)
                        .start()
                }
            })
    }

    private fun validatePhoneNumberEntry(editable: Editable) {
        // An invalid number only disables proceed. Any error already shown on the layout stays
        // until a valid entry clears it.
        if (resetPassPresenter!!.validatePhoneNo(requireContext(), editable.toString())) {
            requireView().findViewById<TextView>(R.id.tv_resetPass_phone_num_proceed)
                .isEnabled =
                true
            requireView().findViewById<TextInputLayout>(R.id.til_resetPass_phoneNo).error = null
        } else {
            requireView().findViewById<TextView>(R.id.tv_resetPass_phone_num_proceed)
                .isEnabled =
                false
        }
    }

    companion object {
        /**
         * Bundle keys for the remaining countdown time and for the wall-clock time of the save.
         */
        private const val COUNT_DOWN_LL = "count_down"
        private const val COUNT_DOWN_LL_PAST = "count_down_past"
    }

    private val PHONE_NUMBER_HINT_REQUEST_CODE = 34

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PHONE_NUMBER_HINT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // data!! throws if a RESULT_OK result arrives with no intent.
                val phoneNumber = SmsRetrieverDelegate.getPhoneNumberOnActivityResult(data!!)
                requireView().findViewById<TextInputEditText>(
                    R.id
                        .et_resetPass_phoneNo
                )
                    .setText(
                        phoneNumber
                    )
                requireView().findViewById<TextInputEditText>(
                    R.id.et_resetPass_phoneNo
                )
                    .requestFocus()

                val editable =
                    requireView().findViewById<TextInputEditText>(R.id.et_resetPass_phoneNo).text
                // The text watcher is attached only between onResume and onPause. Validating here
                // directly makes sure proceed reflects the filled-in number.
                validatePhoneNumberEntry(editable!!)
            } else {
                val inputMethodManager =
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // When the hint is dismissed, the field gets focus and the soft keyboard after 250
                // ms, so the user can type the number by hand.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        requireView().findViewById<TextInputEditText>(
                            R.id.et_resetPass_phoneNo
                        )
                            .requestFocus()
                        inputMethodManager.showSoftInput(
                            requireView().findViewById<TextInputEditText>(
                                R.id.et_resetPass_phoneNo
                            ),
                            InputMethodManager.SHOW_IMPLICIT
                        )
                    }
                }, 250)
            }
        }
    }
}
