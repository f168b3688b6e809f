/*
 * Yields a successful Retrofit response's body or throws HttpException; a null body throws
 * NullPointerException.
 */
package com.welneza.android.core.api.datamanager.remote

import retrofit2.HttpException
import retrofit2.Response

fun <T> Response<T>.read(): T {
    if (!isSuccessful) throw HttpException(this)
    else return body()!!
}
