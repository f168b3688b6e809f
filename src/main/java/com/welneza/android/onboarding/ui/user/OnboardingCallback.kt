/*
 * Implemented by the Application; the completion dialog calls onRequestLogin to hand control over
 * to login.
 */
package com.welneza.android.onboarding.ui.user

interface OnboardingCallback {
    fun onRequestLogin()
}
