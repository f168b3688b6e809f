/*
 * Callbacks by row position when a compliance item is checked or "read more" is tapped.
 */
package com.welneza.android.core.policy

interface PolicyStateChange {
    fun onComplianceChecked(position: Int, checked: Boolean)
    fun onClickReadMore(position: Int, text: String? = null)
}
