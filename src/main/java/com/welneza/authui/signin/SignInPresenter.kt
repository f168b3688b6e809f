package com.welneza.authui.signin

import android.content.Context
import androidx.collection.SimpleArrayMap
import com.welneza.auth.SokoAuthManager
import com.welneza.authui.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The class that handles validation and business logic for login
 * @param view the ui interface for the user
 */
class SignInPresenter(private val view: SignInView) {
    /**
     * Holds the latest login subscription. dispose() cancels it so results don't reach a destroyed
     * view.
     */
    private var disposable: Disposable? = null

    /**
     * This method validates user by checking if userId is empty or password is empty and notifies the
     * view accordingly
     *
     * @param context the context used to obtain the error message strings when validation fails
     * @param userId The userId to be validated
     * @param password password to be validated
     * @return Boolean indicating true if the userId and password are not  empty or false otherwise
     */
    private fun validate(context: Context, userId: String, password: String): Boolean {
        // The user id is checked first, so if both fields are empty only the id error is reported.
        // Only zero-length input fails; blanks pass.
        if (userId.isEmpty()) { // if the user id is empty notify the view with an error
            val message = context.getString(R.string.user_id_validation_fail_message)
            // Each failure is reported twice: once as a toast and once as an error on the field.
            view.onError(message)
            // create a basic map of resource ids to tell the view which exactly failed validation and their error
            val errors = SimpleArrayMap<Int, String>()
            errors.put(R.id.et_signIn_id, context.getString(R.string.user_id_validation_fail_message))
            view.onValidationFailed(errors)
            return false // return false since validation failed
        } else if (password.isEmpty()) { // if the password is empty notify the view with an error
            val message = context.getString(R.string.user_pass_validation_fail_message)
            view.onError(message)
            // create a basic map of resource ids to tell the view which exactly failed validation and their error
            val errors = SimpleArrayMap<Int, String>()
            errors.put(R.id.et_signIn_pass, context.getString(R.string.user_pass_validation_fail_message))
            view.onValidationFailed(errors)
            return false // return false since validation failed
        }
        return true // return true since validation passed
    }

    /**
     * This method logs in a user through the business logic layer and observes the result on the
     * main thread. This method also informs the view about any errors thrown during login process
     *
     * @param userId The user id to be used for login purpose
     * @param password The user password to be used for login purpose
     * @param failNonStaff A boolean that determines whether to fail if the login credentials provided do not
     * belong to a staff
     */
    fun login(context: Context, userId: String, password: String, failNonStaff: Boolean) {
        // On failed validation no request is made and no progress is shown.
        if (validate(context, userId, password)) { // only perform login if validation passed
            // observeOn comes before the callbacks, so onSignIn, onError and showProgress run on
            // the main thread.
            disposable =
                    //call the login method of the business logic layer
                    SokoAuthManager.login(
                            username = userId,
                            password = password,
                            failNonStaff = failNonStaff
                    )
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe {
                                // This runs on the subscribing thread (the click handler's) before
                                // any result arrives.
                                view.showProgress(true)
                                // Show the progress bar before the api request is initiated
                            }.doAfterTerminate {
                                // This runs after onSignIn or onError. It does not run if the
                                // subscription is disposed first.
                                view.showProgress(false)
                                // Hide the progress bar after the business layer has finished login
                            }
                            .subscribe(
                                    {
                                        // If the login has succeeded inform the view
                                        view.onSignIn()
                                    },
                                    { throwable ->
                                        // If the login has failed prompt the user with error
                                        throwable.printStackTrace()
                                        view.onError(throwable.message ?: throwable.toString())
                                    }
                            )
        }
    }

    /**
     * Does nothing if login never subscribed.
     */
    fun dispose(){
        disposable?.dispose()
    }
}
