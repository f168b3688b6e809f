/*
 * Keeps a single login token for the app in private shared preferences and talks to the auth API
 * through Retrofit with RxJava2 types. init must run first: it opens the preferences, builds the
 * API service and returns an OkHttpClient. That client's interceptor attaches the stored token to
 * each request, and its authenticator retries an unauthorized call. login fetches a token and
 * saves it, and logout removes it. The interceptor and the authenticator both read the token
 * through getToken on every request, so a change takes effect from the next call.
 */
package com.welneza.auth

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.welneza.auth.api.Service
import com.welneza.auth.exception.AuthorizationError
import com.welneza.auth.exception.IncorrectCredentialsException
import com.welneza.auth.exception.InternalServerError
import com.welneza.auth.model.LoginResponse
import com.welneza.auth.model.PassResetConfirmResponse
import com.welneza.auth.model.PassResetResponse
import com.welneza.auth.model.VerificationResponse
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object SokoAuthManager {
    private val AUTH_PREFS = "auth_prefs"
    private val TOKEN_PREF_KEY = "token_pref_key"

    /**
     * Set only by init, and checkIfInitialized reads it to fail fast before apiService is
     * dereferenced with !!.
     */
    private var initialized = false
    private lateinit var sharedPreferences: SharedPreferences
    private var apiService: Service? = null

    private fun getAuthInterceptor(): Interceptor = AuthInterceptor(this::getToken)

    private fun buildApiService(client: OkHttpClient, baseURL: String): Service {
        return Retrofit.Builder()
                .client(client)
                .baseUrl(baseURL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(Service::class.java)
    }

    /**
     * The auth service adds the stored token too (a password change needs it); the returned client
     * also retries a 401 with it.
     */
    fun init(context: Context, okHttpClient: OkHttpClient, apiURL: String): OkHttpClient {
        // Preferences are assigned before any client exists, because the interceptor reads them
        // through getToken on each request.
        sharedPreferences = context.getSharedPreferences(AUTH_PREFS, Context.MODE_PRIVATE)
        apiService = buildApiService(okHttpClient.newBuilder().addInterceptor(getAuthInterceptor()).build(), apiURL)
        initialized = true

        // Authenticator will be called automatically by OkHttp if 401 Unauthorized is received on request.
        return okHttpClient.newBuilder()
                .authenticator(TokenAuthenticator(this::getToken))
                .addInterceptor(getAuthInterceptor())
                .build()
    }

    @Throws(IllegalStateException::class)
    private fun checkIfInitialized() {
        if (!initialized) {
            throw IllegalStateException("${SokoAuthManager::class.java.simpleName} not initialized. Did you forget to" +
                    " call ${SokoAuthManager::class.java.simpleName}.init(params)?")
        }
    }


    @Throws(IllegalStateException::class)
    fun login(username: String, password: String, failNonStaff: Boolean): Completable {
        checkIfInitialized()
        // The request runs synchronously with execute inside the callable, so
        // subscribeOn(Schedulers.io()) below moves it off the caller's thread, and nothing is sent
        // until subscription.
        return Single.fromCallable {
            val gson = Gson()
            val response = apiService!!.login(username, password).execute()

            if (response.isSuccessful) {
                val loginResponse = gson.fromJson(response.body()!!.string(), LoginResponse::class.java)

                // A non-staff account is rejected only when the caller asks for it; otherwise
                // every successful response goes on to token saving.
                if (!loginResponse.isStaff && failNonStaff) {
                    throw AuthorizationError(errorMsg = "You need to be SOKO staff to complete this action")
                }
                return@fromCallable loginResponse
            } else {
                val code = response.code()
                when (code) {
                    401 -> {
                        val json = JSONObject(response.errorBody()!!.string())
                        // The array is printed with indent 1 and its brackets are stripped, so for
                        // example ["Unable to log in."] becomes the message text with its quote
                        // marks still around it.
                        throw IncorrectCredentialsException(json.getJSONArray("non_field_errors").toString(1)
                                .replace("[", "")
                                .replace("]", "")
                                .trim())
                    }
                    403 -> throw AuthorizationError(response = response)
                    500 -> throw InternalServerError(response = response)
                    else -> throw Exception("${response.errorBody()?.string()}")
                }
            }
        }
                .flatMapCompletable { saveToken(it.token!!) }
                .subscribeOn(Schedulers.io())
    }

    fun isLoggedIn(): Boolean {
        // A missing key yields the empty default, so an empty saved token counts as logged out.
        // sharedPreferences is lateinit, so calling this before init throws.
        return sharedPreferences.getString(TOKEN_PREF_KEY, "").isNotEmpty()
    }

    fun logout() {
        if (isLoggedIn()) {
            // commit writes synchronously on the calling thread.
            sharedPreferences.edit().remove(TOKEN_PREF_KEY).commit()
        }
    }

    fun logOut(): Completable {
        // No scheduler is set, so the removal runs on whichever thread subscribes.
        return Completable.fromAction { logout() }
    }

    @Throws(IllegalStateException::class)
    private fun saveToken(token: String): Completable {
        checkIfInitialized()
        return Completable.fromAction {
            sharedPreferences.edit()
                    .putString(TOKEN_PREF_KEY, token).commit()
        }.subscribeOn(Schedulers.io())
    }

    fun getToken(): String {
        return sharedPreferences.getString(TOKEN_PREF_KEY, "")
    }


    @Throws(IllegalStateException::class)
    fun verifyNumber(phoneNumber: String): Single<VerificationResponse> {
        checkIfInitialized()
        return apiService!!.verifyNumber(phoneNumber)
    }

    @Throws(IllegalStateException::class)
    fun sendPasswordResetRequest(phoneNumber: String): Single<PassResetResponse> {
        checkIfInitialized()
        return apiService!!.sendPasswordResetRequest(phoneNumber, "")
    }

    @Throws(IllegalStateException::class)
    fun resetPassword(pass: String,
                      passrepeat: String,
                      uuid: String,
                      token: String): Single<PassResetConfirmResponse> {
        checkIfInitialized()
        return apiService!!.resetPassword(pass, passrepeat, uuid, token)
    }

    fun changePassword(oldPass: String, password: String) : Completable {
        // This check runs when changePassword is called, not when the Completable is subscribed.
        checkIfInitialized()
        return Completable.fromAction {
            val response = apiService!!.changePassword(oldPass, password).execute()
            if (!response.isSuccessful) {
                throw Exception(response.errorBody()!!.string())
            }
        }
                .subscribeOn(Schedulers.io())
    }


    private class AuthInterceptor(private val tokenFn: () -> String) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val request = chain.request()
            val token = tokenFn()
            // A blank token leaves the request untouched, so calls made before login go out
            // without an Authorization header.
            val authenticatedRequest = if (token.isNotBlank()) request.newBuilder()
                    .addHeader("Authorization", "Token $token").build() else request
            return chain.proceed(authenticatedRequest)
        }

    }

    // Retries an unauthorized request with the stored token, unless it already carried one
    private class TokenAuthenticator(private val tokenFn: () -> String) : Authenticator {

        /**
         * Because the returned client also runs AuthInterceptor, a request that reaches here
         * already carries the header whenever the token was non-blank at send time. Returning null
         * then tells OkHttp to stop, so a retry happens only for requests that were sent without a
         * token.
         */
        override fun authenticate(route: Route?, response: Response): Request? {
            return if (response.request().header("Authorization") != null) {
                null
            } else response.request()
                    .newBuilder()
                    .addHeader("Authorization", "Token ${tokenFn()}")
                    .build()
        }
    }
}
