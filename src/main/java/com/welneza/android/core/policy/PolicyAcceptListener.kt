/*
 * Callback fired once the adapter finds every listed policy checked.
 */
package com.welneza.android.core.policy

fun interface PolicyAcceptListener {

    fun onPoliciesAccepted()
}
