/*
 * Callbacks a verification screen receives for progress, errors, the verification result and a
 * successful request.
 */
package com.welneza.authui.verification

interface VerificationView {
    fun showProgress(value: Boolean)
    fun onError(message: String?)
    fun onVerified(value: Boolean)
    fun onRequestSuccessful()
}
