/*
 * Provides the sign-in screen that reads a staff id and password from two text fields and hands
 * them to SignInPresenter, which validates them and reports back through the SignInView methods
 * implemented here. The presenter exists only between onViewCreated and onDestroyView, where it is
 * disposed and cleared so a pending login cannot call back into a destroyed view. Success is
 * forwarded to the host activity when it implements SignInCallbacks. The forgot-password link
 * swaps in ResetPassFragment instead.
 */
package com.welneza.authui.signin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.SimpleArrayMap
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.welneza.authui.R
import com.welneza.authui.reset.ResetPassFragment

/**
 * This is a SignIn fragment that requests user to provide a staff id and a password and passes these
 * information to the business logic layer to perform requested operation. It has succeeded if no errors
 * are thrown otherwise prompts the user with error.
 */
class SignInFragment : Fragment(), SignInView,
        View.OnClickListener {
    /**
     * Non-null only between onViewCreated and onDestroyView; onClick dereferences it with !!, so
     * clicks depend on that window.
     */
    private var presenter: SignInPresenter? = null

    /**
     * The cast requires the host to be an AppCompatActivity, otherwise it throws
     * ClassCastException; the title is set only when the action bar exists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.title = "Log in"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.signin_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new presenter is built each time the view is recreated, pairing with the dispose and
        // null in onDestroyView.
        presenter = SignInPresenter(this)
        val signInView: MaterialButton = requireView().findViewById(R.id.btn_signIn)
        // showProgress(true) blanks this label, so showProgress(false) restores it from the same
        // string resource.
        signInView.text = getString(R.string.login)
        signInView.setOnClickListener(this)

        val tvForgotPassword: TextView = requireView().findViewById(R.id.tv_signIn_forgot_password)
        tvForgotPassword.setOnClickListener(this)
    }

    override fun onDestroyView() {
        // Disposing first cancels any in-flight login, so its callbacks never reach requireView()
        // after the view is gone.
        presenter?.dispose()
        presenter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.dispose()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_signIn -> {
                val userId = requireView().findViewById<TextInputEditText>(R.id.et_signIn_id).text.toString()

                // The failNonStaff flag is resolved from the host at click time rather than
                // cached.
                presenter!!.login(requireContext(),
                        userId,
                        requireView().findViewById<TextInputEditText>(R.id.et_signIn_pass).text.toString(),
                        shouldFailNonStaff()
                )
            }
            R.id.tv_signIn_forgot_password -> {
                val fragmentTransaction: FragmentTransaction = fragmentManager!!.beginTransaction()
                // Replaces whatever occupies contentFrame, tagged with the class simple name;
                // adding to the back stack lets Back return to this screen.
                fragmentTransaction.replace(R.id.contentFrame, ResetPassFragment(), ResetPassFragment::class.java.simpleName)
                fragmentTransaction.addToBackStack(null)
                fragmentTransaction.commit()
            }
        }

    }

    override fun showProgress(show: Boolean) {
        if (show) {
            requireView().findViewById<ProgressBar>(R.id.pb_signIn_progress).visibility = View.VISIBLE
            // The label is cleared so the progress bar shows on the button, and disabling it
            // blocks a second submit while the request runs.
            requireView().findViewById<MaterialButton>(R.id.btn_signIn).text = ""
            requireView().findViewById<MaterialButton>(R.id.btn_signIn).isEnabled = false
        } else {
            requireView().findViewById<MaterialButton>(R.id.btn_signIn).text = getString(R.string.login)
            requireView().findViewById<MaterialButton>(R.id.btn_signIn).isEnabled = true
            requireView().findViewById<ProgressBar>(R.id.pb_signIn_progress).visibility = View.GONE
        }
    }

    override fun onValidationFailed(errors: SimpleArrayMap<Int, String>) {
        // Keys are view ids and values are messages, read by index; keys other than the two field
        // ids are ignored.
        for (i in 0 until errors.size()) {
            when (errors.keyAt(i)) {
                R.id.et_signIn_id -> {
                    requireView().findViewById<TextInputEditText>(R.id.et_signIn_id).error = errors.valueAt(i)
                }
                R.id.et_signIn_pass -> {
                    requireView().findViewById<TextInputEditText>(R.id.et_signIn_pass).error = errors.valueAt(i)
                }
            }
        }
    }

    override fun onError(error: String) {
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
    }

    override fun onSignIn() {
        //check if the activity has implemented the signIn callback interface if it has invoke the callback
        if (activity is SignInCallbacks) (activity as SignInCallbacks).onSignIn()
    }

    /**
     * Returns the value of shouldFailNonStaff() from the activity or target fragment implementing
     * the [SignInCallbacks] interface, false if neither implements it
     */
    private fun shouldFailNonStaff(): Boolean {
        return when {
            // The activity is checked first, so if both the activity and the target fragment
            // implement SignInCallbacks, the activity's answer wins.
            activity is SignInCallbacks -> (activity as SignInCallbacks).shouldFailNonStaff()
            targetFragment is SignInCallbacks -> (targetFragment as SignInCallbacks).shouldFailNonStaff()
            else -> false
        }
    }
}
