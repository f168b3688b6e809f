/*
 * Turns the finance manager's payment list into per-month totals for the dashboard chart and hands
 * them to the view. Each payment's paid-at seconds timestamp becomes an integer key made of the
 * four-digit year followed by the zero-based Calendar month, so a payment in March 2023 lands on
 * 202302, and amounts sharing a key are summed. sortChartMap orders the keys newest first, using
 * getYearFromTime and getMonth through ChartDataSorter. subscribe shows the newest year's months
 * plus the list of years seen, getYearChartData reloads a single chosen year, and unSubscribe
 * cancels both streams.
 */
package com.welneza.workshopprofile.finance.dashboard;

import android.content.Context;
import android.util.Log;

import androidx.collection.SimpleArrayMap;

import com.welneza.android.core.api.datamanager.FinanceManager;
import com.welneza.android.core.base.BasePresenter;
import com.welneza.android.core.models.Payment;
import com.welneza.android.core.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class PaymentsDashPresenter implements BasePresenter {
  private final String TAG = PaymentsDashPresenter.class.getSimpleName();
  private final FinanceManager financeManager;
  private final PaymentsDashView view;
  /**
   * Holds the stream started in subscribe so that unSubscribe can cancel it.
   */
  private Subscription subscription;
  /**
   * Holds the stream started in getYearChartData; each call overwrites it with the newest request.
   */
  private Subscription yearChartSubscription;

  public PaymentsDashPresenter(FinanceManager financeManager,
      PaymentsDashView paymentsView) {
    this.financeManager = financeManager;
    this.view = paymentsView;
  }

  @Override public void subscribe(Context context) {
    // first() takes only the first emitted list, so later emissions from the manager do not redraw
    // the chart.
    subscription =
        financeManager.getPayments(context).first().subscribe(new Action1<ArrayList<Payment>>() {
          @Override public void call(ArrayList<Payment> payments) {
            SimpleArrayMap<Integer, Float> chartMap = new SimpleArrayMap<>();
            List<Integer> years = new ArrayList<>();
            for (Payment payment : payments) {
              long datePaid = payment.getDatePaidSecondsTimestamp();
              Calendar calendar = Calendar.getInstance();
              calendar.setTimeInMillis(datePaid * 1000L);

              // Years are kept in the order payments arrive, without duplicates and without
              // sorting.
              if (!years.contains(calendar.get(Calendar.YEAR))) {
                years.add(calendar.get(Calendar.YEAR));
              }

              String monthString = "";
              // Calendar.MONTH runs from 0 to 11, so months 0 to 9 get a leading zero and 10 and
              // 11 are already two digits; every key stays six digits long, e.g. November 2022
              // gives "2022" + "10" = 202210.
              if (calendar.get(Calendar.MONTH) < 10) {
                monthString = "0" + calendar.get(Calendar.MONTH);
              } else {
                monthString += "" + calendar.get(Calendar.MONTH);
              }

              String yearString = String.valueOf(calendar.get(Calendar.YEAR));
              String yearMonthString = yearString + monthString;

              // SimpleArrayMap.get gives null for a key not yet seen, so the month's running total
              // starts at the first payment's amount.
              Float existAmount = chartMap.get(Integer.parseInt(yearMonthString));
              if (existAmount != null) {
                existAmount = existAmount + payment.getAmount_paid();
              } else {
                existAmount = payment.getAmount_paid();
              }

              chartMap.put(Integer.parseInt(yearMonthString), existAmount);
            }

            // sort keys
            LinkedHashMap<Integer, Float> sortMap = sortChartMap(chartMap);

            LinkedHashMap<Integer, Float> yearSortMap = new LinkedHashMap<>();
            // A value of -1 means no year has been picked yet. The first key of the sorted map
            // belongs to the newest year, so only that year's months pass the filter: with keys
            // 202311, 202302 and 202211, only the first two are kept.
            int currentYearToShow = -1;
            for (Integer yearMonth : sortMap.keySet()) {
              if (currentYearToShow == -1) {
                currentYearToShow = getYearFromTime(yearMonth);
              }

              int yearFrTime = getYearFromTime(yearMonth);
              if (yearFrTime == currentYearToShow) {
                yearSortMap.put(yearMonth, sortMap.get(yearMonth));
              }
            }

            // An empty payment list produces an empty map here and an empty year list below.
            view.onChartDataLoad(yearSortMap);
            view.onPaymentYearsLoad(years);
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            // A failure while loading reaches the view as a readable message, and the success
            // callback above does not run.
            view.onError(Utils.INSTANCE.generateErrorMessage(throwable));
          }
        });
  }

  /**
   * Copies the keys out of the SimpleArrayMap, sorts them with ChartDataSorter, and re-inserts
   * each key with its total into a LinkedHashMap, so iteration follows the sorted order: 202210,
   * 202302, 202211 become 202302, 202211, 202210.
   */
  public LinkedHashMap<Integer, Float> sortChartMap(SimpleArrayMap<Integer, Float> mainChartMap) {
    List<Integer> yearMonths = new ArrayList<>(mainChartMap.size());
    for (int i = 0; i < mainChartMap.size(); i++) {
      yearMonths.add(mainChartMap.keyAt(i));
    }

    Collections.sort(yearMonths, new ChartDataSorter());

    LinkedHashMap<Integer, Float> chartDataMap = new LinkedHashMap<>();
    for (int i = 0; i < yearMonths.size(); i++) {
      chartDataMap.put(yearMonths.get(i), mainChartMap.get(yearMonths.get(i)));
    }

    Log.d(TAG, "sortChartMap: " + chartDataMap);
    return chartDataMap;
  }

  /**
   * Returns the year extracted from the yearMonth combination
   */
  public int getYearFromTime(int compYearMonth) {
    // Takes the first four digits, e.g. 202302 gives 2023, which relies on keys built from a
    // four-digit year.
    String stringYearMonth = String.valueOf(compYearMonth);
    return Integer.parseInt(stringYearMonth.substring(0, 4));
  }

  public int getMonth(int compYearMonth) {
    // Parses every digit after the year, so 202302 gives 2 and 202311 gives 11.
    String stringYearMonth = String.valueOf(compYearMonth);
    return Integer.parseInt(stringYearMonth.substring(4, String.valueOf(compYearMonth).length()));
  }

  @Override public void unSubscribe() {
    // Each stream is cancelled only if it exists and is still active, so calling this before
    // subscribe or twice in a row does nothing harmful.
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
    if (yearChartSubscription != null && !yearChartSubscription.isUnsubscribed()) {
      yearChartSubscription.unsubscribe();
    }
  }

  /**
   * Compares yearMonth keys by year, and by month only when the years match.
   */
  private class ChartDataSorter implements Comparator<Integer> {
    /**
     * Sorts newest first: returns a positive value if o2 is later than o1
     */
    @Override public int compare(Integer o1, Integer o2) {
      int yearFromTime = getYearFromTime(o1);
      int yearFromTime2 = getYearFromTime(o2);

      if (yearFromTime == yearFromTime2) {
        // the later month comes first
        int monthFromTime = getMonth(o1);
        int monthFromTime2 = getMonth(o2);

        // For example, 202302 against 202311 returns 1, so November is placed before February.
        if (monthFromTime < monthFromTime2) {
          return 1;
        } else {
          return -1;
        }
      } else if (yearFromTime < yearFromTime2) {
        return 1;
      }
      return -1;
    }
  }

  /**
   * Repeats the monthly aggregation from subscribe but keeps only the months of requestedYear,
   * then passes that map to the view through onChartDataLoad. A year with no payments gives an
   * empty map.
   */
  public void getYearChartData(Context context, int requestedYear) {
    yearChartSubscription = financeManager.getPayments(context)
        .first()
        .flatMap(
            new Func1<ArrayList<Payment>, Observable<LinkedHashMap<Integer, Float>>>() {
              @Override public Observable<LinkedHashMap<Integer, Float>> call(
                  ArrayList<Payment> payments) {

                SimpleArrayMap<Integer, Float> chartMap = new SimpleArrayMap<>();
                for (Payment payment : payments) {
                  long datePaid = payment.getDatePaidSecondsTimestamp();
                  Calendar calendar = Calendar.getInstance();
                  calendar.setTimeInMillis(datePaid * 1000L);

                  String monthString = "";
                  if (calendar.get(Calendar.MONTH) < 10) {
                    monthString = "0" + calendar.get(Calendar.MONTH);
                  } else {
                    monthString += "" + calendar.get(Calendar.MONTH);
                  }

                  String yearString = String.valueOf(calendar.get(Calendar.YEAR));
                  String yearMonthString = yearString + monthString;

                  Float existAmount = chartMap.get(Integer.parseInt(yearMonthString));
                  if (existAmount != null) {
                    existAmount = existAmount + payment.getAmount_paid();
                  } else {
                    existAmount = payment.getAmount_paid();
                  }

                  chartMap.put(Integer.parseInt(yearMonthString), existAmount);
                }

                // sort keys
                LinkedHashMap<Integer, Float> sortMap = sortChartMap(chartMap);

                // filter dates not in the requested year
                for (Integer currentMonth : Arrays.asList(
                    sortMap.keySet().toArray(new Integer[0]))) {
                  // The loop walks an array copy of the keys, so removing entries from sortMap
                  // inside it does not disturb the iteration. The remaining entries keep their
                  // newest-first order.
                  if (getYearFromTime(currentMonth) != requestedYear) {
                    sortMap.remove(currentMonth);
                  }
                }

                // flatMap needs an Observable, so the single map is wrapped as a one-item stream.
                return Observable.just(sortMap);
              }
            })
        .subscribe(new Observer<LinkedHashMap<Integer, Float>>() {
          @Override public void onCompleted() {

          }

          // Failures on this path are only logged and the view is not told.
          @Override public void onError(Throwable e) {
            e.printStackTrace();
            Log.e(TAG, "onError: " + e);
          }

          @Override public void onNext(LinkedHashMap<Integer, Float> yearly) {
            Log.d(TAG, "onNext: yearly=" + yearly);
            view.onChartDataLoad(yearly);
          }
        });
  }
}
