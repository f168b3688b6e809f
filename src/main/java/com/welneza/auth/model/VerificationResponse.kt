/*
 * Gson model of the phone-verification reply: a numeric status and an optional code.
 */
package com.welneza.auth.model

import com.google.gson.annotations.SerializedName

data class VerificationResponse(
    @SerializedName("status") val statusCode: Int,
    @SerializedName("code") val verificationCode: String?
)
