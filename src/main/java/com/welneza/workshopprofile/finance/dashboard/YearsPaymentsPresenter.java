/*
 * Turns the payment list from FinanceManager into per-month totals for the dashboard. subscribe
 * takes only the first emission of the payments stream and sums amount_paid into a map keyed by a
 * year-and-month integer. It then turns each key into a DashEntry with a "MMMM, yyyy" label, sorts
 * the entries newest month first and hands the list to the YearsAdapterView, while errors go to
 * onDataError. The static getYearFromTime and getMonth split a key back apart for both the label
 * step and ChartDataSorter. unSubscribe cancels the chain started by the latest subscribe.
 */
package com.welneza.workshopprofile.finance.dashboard;

import android.content.Context;

import androidx.collection.SimpleArrayMap;

import com.welneza.android.core.api.datamanager.FinanceManager;
import com.welneza.android.core.models.Payment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class YearsPaymentsPresenter {

    private final YearsAdapterView yearsAdapterView;
    /**
     * Holds only the most recent subscribe call's chain, which is the one unSubscribe acts on.
     */
    private Subscription paymentsSubscription;

    public YearsPaymentsPresenter(YearsAdapterView yearsAdapterView) {
        this.yearsAdapterView = yearsAdapterView;
    }

    public void subscribe(Context context, FinanceManager financeManager){

       paymentsSubscription = financeManager.getPayments(context).first()
                .map(new Func1<ArrayList<Payment>, SimpleArrayMap<Integer, Float>>() {
                    @Override
                    public SimpleArrayMap<Integer, Float> call(ArrayList<Payment> payments) {
                        SimpleArrayMap<Integer, Float> arrayMap = new SimpleArrayMap<Integer, Float>();
                        for (Payment order : payments) {
                            long secsTime = order.getDatePaidSecondsTimestamp();

                            Calendar calendar = Calendar.getInstance();
                            // The paid date is in seconds, so it is scaled to milliseconds before
                            // the calendar reads the year and month.
                            calendar.setTimeInMillis(secsTime*1000);

                            // Key is year followed by the zero-padded (zero-based) month, e.g. 202403
                            String year = String.valueOf(calendar.get(Calendar.YEAR));
                            // Calendar.MONTH runs from 0 to 11, so months 0 to 9 get a leading 0
                            // and the month part is always two digits. A payment in December 2023
                            // has month 11 and gets the key 202311.
                            String month = calendar.get(Calendar.MONTH) < 10 ? 0 + "" + calendar.get(Calendar.MONTH) : String.valueOf(calendar.get(Calendar.MONTH));

                            Integer keyInt = Integer.parseInt(year + "" + month);
                            Float floatVal = arrayMap.get(keyInt);
                            Float refFloat;
                            // The first payment of a month starts its total and later ones in that
                            // month are added to it, so March payments of 20 and 30 give one entry
                            // worth 50.
                            if (null != floatVal){
                                refFloat = floatVal + order.getAmount_paid();
                            }else {
                                refFloat = order.getAmount_paid();
                            }

                            arrayMap.put(keyInt,  refFloat);
                        }
                        return  arrayMap;
                    }
                }).flatMap(new Func1<SimpleArrayMap<Integer, Float>, Observable<PaymentDashAdapter.DashEntry>>() {
                    @Override
                    public Observable<PaymentDashAdapter.DashEntry> call(SimpleArrayMap<Integer, Float> integerFloatSimpleArrayMap) {
                        List<PaymentDashAdapter.DashEntry> dashEntries = new ArrayList<PaymentDashAdapter.DashEntry>();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM, yyyy");
                        // The map's iteration order does not decide the result, because
                        // toSortedList reorders the emitted entries afterwards.
                        for (int i = integerFloatSimpleArrayMap.size() -1; i >= 0; i--) {
                            int month = getMonth(integerFloatSimpleArrayMap.keyAt(i));
                            int year = getYearFromTime(integerFloatSimpleArrayMap.keyAt(i));

                            Calendar cal = Calendar.getInstance();
                            // The parsed month is still zero-based, as Calendar.set expects. Key
                            // 202402 becomes 1 March 2024, and in an English locale the label
                            // reads "March, 2024".
                            cal.set(year, month, 1);

                            dashEntries.add(new PaymentDashAdapter.DashEntry(integerFloatSimpleArrayMap.keyAt(i),  simpleDateFormat.format(cal.getTime()), integerFloatSimpleArrayMap.valueAt(i), 0));
                        }

                        return Observable.from((dashEntries));
                    }
                }).toSortedList(new Func2<PaymentDashAdapter.DashEntry, PaymentDashAdapter.DashEntry, Integer>() {
                    @Override
                    public Integer call(PaymentDashAdapter.DashEntry dashEntry, PaymentDashAdapter.DashEntry dashEntry2) {
                        // Entries are compared by their getTime values through ChartDataSorter,
                        // which puts the newest year and month first.
                        return new ChartDataSorter().compare(Integer.valueOf(dashEntry.getTime()), Integer.valueOf(dashEntry2.getTime()));
                    }
                }).subscribe(new Action1<List<PaymentDashAdapter.DashEntry>>() {
                    @Override
                    public void call(List<PaymentDashAdapter.DashEntry> dashEntry) {
                        yearsAdapterView.onDataLoad(dashEntry);
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        yearsAdapterView.onDataError(e);
                    }
                });
    }

    public void unSubscribe(){
        // Does nothing if subscribe was never called or the chain has already ended.
        if (null != paymentsSubscription && !paymentsSubscription.isUnsubscribed()) {
            paymentsSubscription.unsubscribe();
        }
    }

    // Orders keys newest first: by year, then by month
    private class ChartDataSorter implements Comparator<Integer> {

        @Override
        public int compare(Integer o1, Integer o2) {

            int time1Year = getYearFromTime(o1);
            int time2Year = getYearFromTime(o2);

            // Within one year the higher month sorts first, so 202311 comes before 202302. Across
            // years the later year wins whatever the months are.
            if (time1Year == time2Year){

                int time1Month = getMonth(o1);
                int time2Month = getMonth(o2);

                return time1Month < time2Month ? 1 : -1;
            }else if(time1Year < time2Year){
                return 1;
            }
            return -1;
        }
    }

    public static int getYearFromTime(int time) {
        String stringVal = String.valueOf(time);
        // Takes the first four digits as the year, which assumes a four-digit year, as in 2024
        // from 202403.
        return Integer.parseInt(stringVal.substring(0, 4));
    }

    public static int getMonth(int time) {
        String month = String.valueOf(time);
        // Everything after the fourth digit is parsed as the month and the leading zero drops out,
        // so 202403 gives 3 and 202311 gives 11.
        return Integer.parseInt(month.substring(4));
    }
}
