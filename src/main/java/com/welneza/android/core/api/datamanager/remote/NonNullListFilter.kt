/*
 * Predicate that passes only non-null Order lists, for use as a filter that drops null emissions.
 */
package com.welneza.android.core.api.datamanager.remote

import com.welneza.android.core.models.Order

import java.util.ArrayList

import rx.functions.Func1

internal object NonNullListFilter : Func1<ArrayList<Order>?, Boolean> {
    override fun call(t: ArrayList<Order>?): Boolean {
        return t != null
    }
}
