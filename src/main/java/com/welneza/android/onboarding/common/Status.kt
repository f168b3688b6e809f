package com.welneza.android.onboarding.common

/**
 * The state a [Resource] is in.
 */
enum class Status {
    LOADING,
    SUCCESS,
    ERROR
}
