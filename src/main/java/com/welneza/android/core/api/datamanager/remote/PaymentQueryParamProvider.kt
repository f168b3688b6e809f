/*
 * Supplies optional paid-date bounds for the first payments page request.
 */
package com.welneza.android.core.api.datamanager.remote

import android.content.Context

interface PaymentQueryParamProvider {

    fun maxDatePaid(context: Context) : String?

    fun minDatePaid(context: Context) : String?

}
