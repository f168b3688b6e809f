/*
 * Gson model of the login reply; the JSON "key" field becomes token.
 */
package com.welneza.auth.model

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("key") val token: String?,
    @SerializedName("is_staff") val isStaff: Boolean
)
