/*
 * Loads the payments for the current calendar month and hands them to a Contract$View.
 * loadPayments takes the first list from FinanceManager and keeps only payments dated in this
 * month and year. It sorts them newest first and reports either the list or a generated error
 * message, showing progress while the request runs.
 */
package com.welneza.dashboard.revenue;

import android.content.Context;

import com.welneza.android.core.api.datamanager.FinanceManager;
import com.welneza.android.core.models.Payment;
import com.welneza.android.core.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

class Presenter {

    private final String TAG = Presenter.class.getCanonicalName();
    private final FinanceManager financeManager;

    private Contract$View view;

    Presenter(Contract$View view, FinanceManager financeManager) {
        this.view = view;
        this.financeManager = financeManager;
    }

    public void loadPayments(Context ctx) {

        // Month and year are read before the same Calendar is reused inside filter, which
        // overwrites its time for each payment.
        final Calendar calendar = Calendar.getInstance();
        final int month = calendar.get(Calendar.MONTH);
        final int year = calendar.get(Calendar.YEAR);

        view.showProgress(true);
        // Delivery moves to the main thread with errors delayed, and first() takes one emission
        // only; a source that completes without emitting ends in an error, which reaches onError.
        financeManager.getPayments(ctx).
                observeOn(AndroidSchedulers.mainThread(), true).
                first().
                flatMap(new Func1<ArrayList<Payment>, Observable<Payment>>() {
                    @Override
                    public Observable<Payment> call(ArrayList<Payment> payments) {
                        return Observable.from(payments);
                    }
                }).
                filter(new Func1<Payment, Boolean>() {
                    @Override
                    public Boolean call(Payment payment) {
                        // MONTH is zero-based on both sides of the comparison, and the year check
                        // keeps out the same month of another year.
                        calendar.setTimeInMillis(payment.getDatePaidInMillis());
                        return (month == calendar.get(Calendar.MONTH) && year == calendar.get(Calendar.YEAR));
                    }
                }).
                toSortedList(new Func2<Payment, Payment, Integer>() {
                    // For times 5 and 9, call(5, 9) returns 1, so the payment at 9 is placed
                    // before the one at 5.
                    @Override
                    public Integer call(Payment payment, Payment payment2) {
                        // Larger transaction time sorts first; equal times compare as 0.
                        return payment.getTransactionTime() < payment2.getTransactionTime() ? 1
                                : (payment.getTransactionTime() > payment2.getTransactionTime() ? -1 : 0);
                    }
                }).
                doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        // Runs on both success and failure, so the spinner stops in either case.
                        view.showProgress(false);
                    }
                }).
                subscribe(new Action1<List<Payment>>() {
                    @Override
                    public void call(List<Payment> payments) {
                        view.onPaymentsLoad(payments);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onError(Utils.INSTANCE.generateErrorMessage(throwable));
                    }
                });
    }
}
