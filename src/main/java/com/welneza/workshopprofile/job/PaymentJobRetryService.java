/*
 * An IntentService that starts a payment data update right away: each intent it receives, such as
 * the failure notification's Retry action, calls PaymentsDataUpdateJob.scheduleForNow.
 */
package com.welneza.workshopprofile.job;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

public class PaymentJobRetryService extends IntentService {
    private final String TAG = PaymentJobRetryService.class.getSimpleName();

    public PaymentJobRetryService() {
        super(PaymentJobRetryService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "onHandleIntent: ");
        PaymentsDataUpdateJob.scheduleForNow(getApplicationContext());
    }
}
