/*
 * Drives a phone-based password reset for a ResetPassView in steps: check the number, request a
 * reset, accept a six-character code, then submit the new password. initiateResetPass stores the
 * server's PassResetResponse, validateCode stores the token and passes on the response's uuid, and
 * resetPass sends the password, uuid and token. Every request joins one CompositeDisposable, which
 * cleanUp clears along with this state. saveInstance and restoreInstance carry the token and the
 * response across recreation. Validation failures reach the view as maps from field ids to
 * messages.
 */
package com.welneza.authui.reset

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.util.Log

import androidx.collection.SimpleArrayMap

import com.welneza.auth.SokoAuthManager
import com.welneza.auth.model.PassResetResponse
import com.welneza.authui.R
import com.welneza.authui.utils.ValidationUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.regex.Pattern

import retrofit2.HttpException

class ResetPassPresenter(private val view: ResetPassView) {
    /**
     * Set by a successful reset request or by restoreInstance; validateCode needs it to be
     * non-null.
     */
    private var passResetResponse: PassResetResponse? = null

    /**
     * The six-character code accepted by validateCode; empty before that and after cleanUp.
     */
    var token :String = ""
        private set

    private val TOKEN_EXTRA = "token_extra_save"
    private val UUID_RESPONSE_EXTRA = "uuid_extra_save"
    private val TAG = ResetPassPresenter::class.java.simpleName

    /**
     * Collects each request so cleanUp can cancel those still running.
     */
    private val compositeSubscription = CompositeDisposable()


    /**
     * Empty string while no reset response is held.
     */
    val uuid :String get() {
        return passResetResponse?.uuid ?: ""
    }


    fun initiateResetPass(phoneNumber: String) {
        compositeSubscription.add(SokoAuthManager.sendPasswordResetRequest(phoneNumber)
                .doOnSubscribe {
                    view.showProgress(true)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    passResetResponse = it
                    view.awaitPhoneNoValidation(passResetResponse!!)

                }, {
                    it.printStackTrace()

                    // A 400 reply is shown as an unknown number; other HTTP errors use the status
                    // message, and any other failure uses its message or, without one, its text.
                    if(it is HttpException) {
                        if(it.code() == 400) {
                            view.onError("We did not find this number on our systems")
                        } else {
                            view.onError(it.message())
                        }
                    } else {
                        view.onError(it.message ?: it.toString())
                    }

                    // Re-enabled only on failure, so the user can try again.
                    view.enable(R.id.tv_resetPass_phone_num_proceed, true)
                })
        )
    }

    fun resetPass(context: Context, pass: String, passRepeat: String, uuid: String, token: String) {
        // Nothing is sent unless every local check passes; the uuid and token sent come from the
        // arguments, not from this presenter's fields.
        if (validatePass(context, pass, passRepeat)) {
            compositeSubscription.add( SokoAuthManager.resetPassword(pass, passRepeat, uuid, token)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        view.showProgress(true)
                    }.doAfterTerminate {
                        view.showProgress(false)
                    }.subscribe({
                        view.onPasswordReset()
                    }, {
                        it.printStackTrace()
                        if(it is HttpException) {
                            // A 400 reply is reported as a wrong code.
                            if(it.code() == 400) {
                                view.onError("Password reset failed. The code you entered was wrong. Please try again.")
                            } else {
                                view.onError(it.message ?: it.toString())
                            }
                        } else {
                            view.onError(it.message ?: it.toString())
                        }
                    }) )
        }
    }


    fun validatePass(context: Context, pass: String, passRepeat: String): Boolean {
        // Checks run in this order and stop at the first failure, so only one set of errors
        // reaches the view; for example "abcdefgh" typed twice passes the empty, match and length
        // checks and fails only the digit check, which marks both fields.
        return isPassEmpty(context, pass, passRepeat) && isPassMatch(context, pass, passRepeat) && isLongPass(context, pass) && passHasAtleastOneNum(context, pass)
    }


    fun passHasAtleastOneNum (context: Context, pass: String): Boolean {
        // A single digit anywhere satisfies find(), for example in "password1".
        val p = Pattern.compile("\\d")
        val m = p.matcher(pass)
        return if(!m.find()) {
            val errors = SimpleArrayMap<Int, String>()
            errors.put(R.id.et_resetPass_password, context.getString(R.string.pass_should_contain_num))
            errors.put(R.id.et_resetPass_password_repeat , context.getString(R.string.pass_should_contain_num))
            view.onFormValueValidationError(errors)
            false
        } else {
            true
        }
    }

    fun isLongPass (context: Context, pass: String): Boolean {
        // Length is counted untrimmed, so spaces count toward the eight.
        return if(pass.length < 8) {
            val errors = SimpleArrayMap<Int, String>()
            errors.put(R.id.et_resetPass_password, context.getString(R.string.pass_8_chars_or_more))
            errors.put(R.id.et_resetPass_password_repeat, context.getString(R.string.pass_8_chars_or_more))
            view.onFormValueValidationError(errors)
            false
        } else {
            true
        }
    }


    fun isPassMatch (context: Context, pass: String, passRepeat: String): Boolean {
        return if(pass != passRepeat) {
            val errors = SimpleArrayMap<Int, String>()
            // Only the repeat field is marked on a mismatch.
            errors.put(R.id.et_resetPass_password_repeat, context.getString(R.string.pass_dont_match_error))
            view.onFormValueValidationError(errors)
            false
        } else {
            true
        }
    }

    /**
     * Returns true when both fields are non-empty; each empty field gets its own error, and the
     * view is called only if at least one is empty.
     */
    fun isPassEmpty(context: Context, pass: String, passRepeat: String): Boolean {
        val errors = SimpleArrayMap<Int, String>()

        if (pass.isEmpty()) errors.put(R.id.et_resetPass_password, context.getString(R.string.pass_cannot_be_empty))
        if (passRepeat.isEmpty()) errors.put(R.id.et_resetPass_password_repeat, context.getString(R.string.pass_cannot_be_empty))

        if (!errors.isEmpty()) {
            view.onFormValueValidationError(errors)
        }

        return errors.isEmpty()
    }


    fun validateCode(code: String) {
        // Logs both the raw and the trimmed length; only the raw length is checked below.
        Log.d(TAG, "validateCode: ${code.length}::${code.trim().length}")

        // Exactly six characters are accepted: "12345" is too short and "1234567" too long.
        if(code.length < 6) {
            val errors = SimpleArrayMap<Int, String>()
            errors.put(R.id.et_resetPass_reset_code, "Code is too short")
            view.onFormValueValidationError(errors)
        } else if(code.length > 6) {
            val errors = SimpleArrayMap<Int, String>()
            errors.put(R.id.et_resetPass_reset_code, "Code is too long")
            view.onFormValueValidationError(errors)
        } else {
            // On success the code becomes the token and the view moves on with the uuid of the
            // stored response.
            token = code
            view.onInitiatePasswordReset(passResetResponse!!.uuid)
        }
    }

    fun validatePhoneNo(context: Context, phone: String) :Boolean {
        // On an invalid number only the phone field is marked and false is returned, so the caller
        // can skip the request.
        if (!ValidationUtils.checkIfPhone(Editable.Factory.getInstance().newEditable(phone))) {
            val errors = SimpleArrayMap<Int, String>()
            errors.put(R.id.et_resetPass_phoneNo, context.getString(R.string.pass_reset_invalid_number_error))
            view.onFormValueValidationError(errors)
            return false
        }

        return true
    }


    fun restoreInstance(bundle: Bundle) {
              // A missing token restores as an empty string and a missing response as null.
              token = bundle.getString(TOKEN_EXTRA, "")
        passResetResponse = bundle.getParcelable(UUID_RESPONSE_EXTRA) as PassResetResponse?
    }

    fun saveInstance(bundle: Bundle) {
        bundle.putString(TOKEN_EXTRA, token)
        // The response is stored whole as a Parcelable, so its uuid survives recreation.
        bundle.putParcelable(UUID_RESPONSE_EXTRA, passResetResponse)
    }

    internal fun cleanUp() {
        // clear() disposes pending requests but leaves the container usable for later ones.
        compositeSubscription.clear()
        passResetResponse = null
        token = ""
    }
}
