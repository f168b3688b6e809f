/*
 * Gson model of the password-reset confirmation reply; both fields may be null.
 */
package com.welneza.auth.model

import com.google.gson.annotations.SerializedName

data class PassResetConfirmResponse(
    @SerializedName("status") val status: String?,
    @SerializedName("message") val message: String?
)
