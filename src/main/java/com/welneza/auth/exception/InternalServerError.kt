package com.welneza.auth.exception

import retrofit2.Response

class InternalServerError(private val response: Response<*>) : Exception() {
    /**
     * The message is built from the response's error body the first time it is read.
     */
    override val message: String by lazy {
        response.errorBody()?.string() ?: response.message()
    }
}
