package com.welneza.authui.signin

import androidx.collection.SimpleArrayMap

/**
 * The interface for the View
 */
interface SignInView {
    /**
     * Called when the login has succeeded
     */
    fun onSignIn()

    /**
     * Shows or hides the progress bar to signify that an action is being performed
     */
    fun showProgress(show: Boolean)

    /**
     * Notifies the view that validation has failed and hence the user needs to be notified.
     */
    fun onValidationFailed(errors: SimpleArrayMap<Int, String>)

    /**
     * Notifies the view that we encountered an error
     * @param error the error message to display
     */
    fun onError(error: String)
}
