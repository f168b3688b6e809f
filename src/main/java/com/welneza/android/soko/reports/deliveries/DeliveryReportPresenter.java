/*
 * Delivery report presenter: subscribe throws NullPointerException on each call, and unSubscribe
 * does nothing.
 */
package com.welneza.android.soko.reports.deliveries;

import android.content.Context;

import com.welneza.android.core.base.BasePresenter;

public class DeliveryReportPresenter implements BasePresenter {

    @Override
    public void subscribe(Context context) {
        // Not implemented.
        throw new NullPointerException();
    }

    @Override
    public void unSubscribe() {
    }
}
