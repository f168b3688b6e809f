/*
 * Shows a password-change form, checks the new password locally, then asks SokoAuthManager to
 * change it and reports success to listeners. A button click checks the length and that both
 * new-password fields match before showing the spinner and calling changePassword. changePassword
 * keeps its subscription in one field so that onDestroy can dispose it. On success it starts a
 * log-out and then notifies any target fragment or host activity that implements Callbacks.
 */
package com.welneza.authui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.google.android.material.textfield.TextInputEditText
import com.welneza.auth.SokoAuthManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 *
 * <p>
 * A fragment for changing the user's password.
 * Callbacks are triggered when the password is changed through the [Callbacks] interface.
 * </p>
 */
class ChangePasswordFragment : Fragment() {

    /**
     * Holds the running change request so it can be disposed in onDestroy; each accepted click
     * replaces the reference.
     */
    private var changePasswordDisposabe: Disposable? = null

    /**
     * Implemented by a target fragment or host activity that wants to hear about a completed
     * change; both are notified if both implement it.
     */
    interface Callbacks {
        fun onPassChange()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.change_password_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The spinner starts hidden and is shown only once a request is about to be sent.
        requireView().findViewById<ProgressBar>(R.id.pb_changePassword_progress).visibility =
                View.GONE

        view.findViewById<Button>(R.id.bLogin_login).setOnClickListener {
            val password = requireView().findViewById<TextInputEditText>(R.id.etLogin_password)
            // Length is checked on the trimmed first field, so eight spaces count as empty; for
            // example "  abc1234 " trims to 7 characters and fails. The error is put on both
            // new-password fields.
            if(password.text.toString().trim().length < 8) {
                requireView().findViewById<TextInputEditText>(R.id.etLogin_password).error =
                    "Password must be 8 characters or more"

                requireView().findViewById<TextInputEditText>(R.id.etLogin_password_repeat).error =
                        "Password must be 8 characters or more"
            } else {

                // Only reached with at least eight trimmed characters; the match check compares
                // the untrimmed texts.
                if (validatePasswords()) {
                    requireView().findViewById<ProgressBar>(R.id.pb_changePassword_progress).visibility =
                            View.VISIBLE
                    val oldPass = requireView().findViewById<TextInputEditText>(R.id.etLogin_old_password).text.toString()
                    // The new password is read from the repeat field, which validatePasswords has
                    // just found equal to the first field.
                    val newPass = requireView().findViewById<TextInputEditText>(R.id.etLogin_password_repeat).text.toString()
                    changePassword(oldPass, newPass)
                } else {
                    requireView().findViewById<TextInputEditText>(R.id.etLogin_password_repeat).error =
                            "The passwords don't match"
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Disposing keeps a pending result from reaching the view callbacks after the fragment is
        // destroyed.
        changePasswordDisposabe?.dispose()
    }

    /**
     * Compares two passwords and returns true if they are the same and false otherwise.
     */
    private fun validatePasswords() :Boolean {
        val newPass = requireView().findViewById<TextInputEditText>(R.id.etLogin_password).text.toString()
        val confirmedNewPass = requireView().findViewById<TextInputEditText>(R.id.etLogin_password_repeat).text.toString()

        return newPass == confirmedNewPass
    }

    /**
     * The entry point for changing the user's password.
     * @param oldPass the old password to replace
     * @param newPass the new password to use
     */
    private fun changePassword(oldPass :String, newPass :String) {

        // Results are moved to the main thread because the callbacks touch views and show a toast.
        changePasswordDisposabe = SokoAuthManager.changePassword(oldPass, newPass)
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate {
                    requireView().findViewById<ProgressBar>(R.id.pb_changePassword_progress).visibility = View.GONE
                }.subscribe({
                    // The log-out's own result is not observed before listeners are notified.
                    SokoAuthManager.logOut().subscribe()
                    triggerOnPassChange()
                }, {
                    // A failure shows its message as a long toast, falling back to the exception
                    // text when the message is null, and also in the error text view.
                    it.printStackTrace()
                    Toast.makeText(requireContext(), it.message ?: it.toString(), Toast.LENGTH_LONG).show()
                    requireView().findViewById<TextView>(R.id.tvLogin_error_msgs).text = it.message
                })
    }

    /**
     * Fires when the password has been changed.
     * Notifies the target fragment and the host activity if they implement [Callbacks].
     */
    fun triggerOnPassChange() {
        // The two checks are independent, so a target fragment and an activity that both implement
        // Callbacks each get the call.
        if (targetFragment is Callbacks) {
            (targetFragment as Callbacks).onPassChange()
        }

        if(activity is Callbacks) {
            (activity as Callbacks).onPassChange()
        }
    }
}
