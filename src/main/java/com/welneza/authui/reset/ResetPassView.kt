/*
 * Callbacks the reset presenter uses to drive the screen: progress, enabling controls, moving
 * between the phone, code and password steps, and showing errors.
 */
package com.welneza.authui.reset

import androidx.collection.SimpleArrayMap

import com.welneza.auth.model.PassResetResponse

interface ResetPassView {
    fun showProgress(visible: Boolean)
    fun enable(id: Int, enable: Boolean)

    fun awaitPhoneNoValidation(passResetResponse: PassResetResponse)
    fun onInitiatePasswordReset(uuid: String)
    fun onError(message : String)


    fun onFormValueValidationError(errors: SimpleArrayMap<Int, String>)

    fun onPasswordReset()
}
