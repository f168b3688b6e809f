package com.welneza.auth.exception

import retrofit2.Response

class InternalServerError(private val response: Response<*>) : Exception() {
    /**
     * The message is built from the response's error body each time it is read.
     */
    override val message: String
        get() = response.errorBody().toString()
}
