/*
 * Requests a verification code for a number through SokoAuthManager, stores the returned code with
 * VerificationUtils and reports each stage to a VerificationView. It also checks a code that
 * arrived by SMS against the stored one. The view must call unSubscribe when it is destroyed so
 * that a pending request stops.
 */
package com.welneza.authui.verification

import android.content.Context

import com.welneza.auth.SokoAuthManager

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class VerificationPresenter(private val verificationView: VerificationView) {
    private val TAG = VerificationPresenter::class.java.simpleName
    /**
     * Holds only the latest request, so a second verify call replaces the reference without
     * disposing the first.
     */
    private var verifyDisposable: Disposable? = null

    fun verify(context: Context, phoneNumber : String){
        verifyDisposable = SokoAuthManager.verifyNumber(phoneNumber)
                .doOnSubscribe { verificationView.showProgress(true) }
                .flatMapCompletable { verify ->
                    Completable.fromAction{
                        // A null code throws here, which sends the flow to the error path.
                        VerificationUtils.saveVerficationCode(context, verify.verificationCode!!)
                    }
                }.observeOn(AndroidSchedulers.mainThread())
                .doOnError{
                    verificationView.showProgress(false)
                }
                .subscribe({
                    verificationView.onRequestSuccessful()
                },{throwable ->
                    throwable.printStackTrace()
                    verificationView.onError(throwable.message ?: throwable.toString())
                })
    }


    fun unSubscribe() {
        if (verifyDisposable != null){
            if (!verifyDisposable!!.isDisposed){
                verifyDisposable!!.dispose()
            }
        }
    }

    fun setVerified(
        context: Context,
        verificationCode: String
    ) {
        verificationView.showProgress(false)
        // True only for a non-empty code equal to the stored one. An empty code gives
        // onVerified(false) followed by onError.
        verificationView.onVerified(verificationCode.isNotEmpty() && VerificationUtils.getVerificationCode(context).equals(verificationCode))
        if (verificationCode.length == 0){
            verificationView.onError("Something went wrong while trying to verify your number")
        }

    }
}
