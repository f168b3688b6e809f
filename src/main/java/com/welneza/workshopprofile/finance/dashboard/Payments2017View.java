/*
 * Receives the 2017 payment totals, or the error that stopped them loading.
 */
package com.welneza.workshopprofile.finance.dashboard;

import com.welneza.android.core.models.TotalPayments2017;

public interface Payments2017View {

  void on2017PaymentsReady(TotalPayments2017 totalPayments2017);

  void on2017PaymentsFail(Throwable cause);
}
