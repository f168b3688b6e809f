package com.welneza.android.onboarding.common

/**
 * A value with the state of the work that produces it. An error carries the throwable.
 */
data class Resource<out T>(val status: Status, val data: T? = null, val error: Throwable? = null) {
    constructor(error: Throwable) : this(Status.ERROR, null, error)
}
