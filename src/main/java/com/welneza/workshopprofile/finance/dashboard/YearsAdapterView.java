/*
 * Callback the presenter uses to deliver sorted monthly entries or a load error.
 */
package com.welneza.workshopprofile.finance.dashboard;

import java.util.List;

public interface YearsAdapterView {
    void onDataLoad(List<PaymentDashAdapter.DashEntry> dashEntry);

    void onDataError(Throwable e);

}
