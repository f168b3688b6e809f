/*
 * Exception whose message is the HTTP error body, read once on first access, or else errorMsg;
 * when both are null the message is "null".
 */
package com.welneza.auth.exception

import retrofit2.Response

class AuthorizationError(
    private var response: Response<*>? = null,
    private var errorMsg: String? = null
) : Exception() {
    private val errorBodyText: String? by lazy { response?.errorBody()?.string() }

    override val message: String
        get() = (errorBodyText ?: errorMsg).toString()
}
