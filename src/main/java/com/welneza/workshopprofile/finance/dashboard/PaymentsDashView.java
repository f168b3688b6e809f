/*
 * Callbacks through which the dashboard presenter delivers monthly chart totals keyed by yearMonth
 * and the list of payment years.
 */
package com.welneza.workshopprofile.finance.dashboard;

import com.welneza.android.core.base.BaseView;

import java.util.LinkedHashMap;
import java.util.List;

public interface PaymentsDashView extends BaseView{
  public void onChartDataLoad(LinkedHashMap<Integer, Float> sortMap);
  public void onPaymentYearsLoad(List<Integer> yearMonths);
}
