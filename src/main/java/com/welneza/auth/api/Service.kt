/*
 * Declares the Retrofit endpoints for login, phone verification and password reset and change,
 * each sent as a form-encoded body. Login and password change return a raw Call with the unparsed
 * body, so the caller must check the status and parse the body. The other endpoints return an
 * RxJava Single that delivers the converted model.
 */
package com.welneza.auth.api

import com.welneza.auth.model.PassResetConfirmResponse
import com.welneza.auth.model.PassResetResponse
import com.welneza.auth.model.VerificationResponse
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.PUT

interface Service {
    @FormUrlEncoded
    @POST("auth/login")
    fun login(
        @Field("username") username: String,
        @Field("password") password: String
    ): Call<ResponseBody>

    /**
     * Both phone and email are non-null strings, so both fields are always sent, even when one is
     * empty.
     */
    @FormUrlEncoded
    @POST("auth/password/reset")
    fun sendPasswordResetRequest(
        @Field("phone") phone: String,
        @Field("email") email: String
    ): Single<PassResetResponse>

    @FormUrlEncoded
    @POST("auth/phone/verify")
    fun verifyNumber(
        @Field("phone_number") phone: String
    ): Single<VerificationResponse>

    @FormUrlEncoded
    @POST("auth/password/reset/confirm")
    fun resetPassword(
        @Field("new_password") password: String,
        @Field("new_password_repeat") password2: String,
        @Field("uuid") uuid: String,
        @Field("token") token: String
    ): Single<PassResetConfirmResponse>

    @FormUrlEncoded
    @PUT("auth/password/change")
    fun changePassword(
        @Field("old_password") oldPassword: String,
        @Field("new_password") password: String
    ): Call<ResponseBody>
}
