/*
 * Exception whose message is exactly the string it was built with.
 */
package com.welneza.auth.exception

class IncorrectCredentialsException(private val errMsg: String) : Exception() {
    override val message: String
        get() = errMsg
}
