/*
 * Loads one month of transactions for a PaymentMonthlyView. Payments, loan repayments, workshop
 * sale deductions and production costs are fetched separately, each filtered to the given month
 * key and sorted newest first, then merged with combineLatest. Each merged list reaches the view
 * on the main thread along with the sum of its non-debit amounts. subscribe starts loading,
 * toggleCreditOnly reloads in the opposite mode, and unSubscribe clears the held subscriptions;
 * errors become a message for the view.
 */
package com.welneza.workshopprofile.finance.detail;

import android.content.Context;
import android.util.Log;

import com.welneza.android.core.api.datamanager.FinanceManager;
import com.welneza.android.core.api.datamanager.ProductDataManager;
import com.welneza.android.core.base.BasePresenter;
import com.welneza.android.core.models.LoanRepayment;
import com.welneza.android.core.models.Payment;
import com.welneza.android.core.models.ProductionCost;
import com.welneza.android.core.models.Transaction;
import com.welneza.android.core.models.WorkshopSaleDeduction;
import com.welneza.android.core.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func4;
import rx.subscriptions.CompositeSubscription;

public class PaymentMonthlyViewPresenter implements BasePresenter {
    
    private final String TAG = PaymentMonthlyViewPresenter.class.getSimpleName();
    
    /**
     * Holds every load started by getData so that unSubscribe can stop them together.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    
    private final PaymentMonthlyView view;
    private final FinanceManager financeManager;
    private final ProductDataManager productDataManager;
    /**
     * Compared with the key built in filterTransactionsByMonth, which uses a zero-based month, so
     * March 2021 is 202102.
     */
    private final int month;
    
    /**
     * A boxed Boolean that starts as false, so unboxing it in toggleCreditOnly and getData never
     * meets null.
     */
    private Boolean showCreditOnly = false;
    
    
    public PaymentMonthlyViewPresenter(PaymentMonthlyView paymentMonthlyView, FinanceManager financeManager, ProductDataManager productDataManager, int currentMonth) {
        this.view = paymentMonthlyView;
        this.financeManager = financeManager;
        this.productDataManager = productDataManager;
        this.month = currentMonth;
        
        Log.d(TAG, "PaymentMonthlyViewPresenter: month="+month);
    }
    
    /**
     * Emits the month's payments as one sorted list; the three loaders below follow the same
     * pattern for their own sources.
     */
    private Observable<List<Transaction>> getPayments(Context context) {
        return financeManager.getPayments(context)
                .flatMap(new Func1<ArrayList<Payment>, Observable<List<Transaction>>>() {
                    @Override
                    public Observable<List<Transaction>> call(ArrayList<Payment> payments) {
                        return filterTransactionsByMonth(payments);
                    }
                });
    }
    
    private Observable<List<Transaction>> getLoanRepayments(Context context) {
        return financeManager.getLoanRepayments(context)
                .flatMap(new Func1<List<LoanRepayment>, Observable<List<Transaction>>>() {

                    @Override
                    public Observable<List<Transaction>> call(List<LoanRepayment> deductions) {
                        return filterTransactionsByMonth(deductions);
                    }
                });
    }
    
    private Observable<List<Transaction>> getWorkshopSalesDeductions(Context context) {
        return financeManager.getWorkshopSalesDeductions(context)
                .flatMap(new Func1<List<WorkshopSaleDeduction>, Observable<List<Transaction>>>() {
            @Override
            public Observable<List<Transaction>> call(List<WorkshopSaleDeduction> workshopSalesDeductions) {
                return filterTransactionsByMonth(workshopSalesDeductions);
            }
        });
    }
    
    private Observable<List<Transaction>> getProductionCosts(Context context) {
        return productDataManager.getProductionCosts(context)
                .flatMap(new Func1<List<ProductionCost>, Observable<List<Transaction>>>() {
                    @Override
                    public Observable<List<Transaction>> call(List<ProductionCost> productionCosts) {
                        Log.d(TAG, "getProductionCosts, call: "+productionCosts);
                        return filterTransactionsByMonth(productionCosts);
                    }
                });
    }
    
    /**
     * Lets the view read the current mode.
     */
    boolean creditOnly() {
        return showCreditOnly;
    }
    
    /**
     * Flips the mode and starts a new load; the new value is passed to getData as a final
     * parameter, which the combiner reads.
     */
    void toggleCreditOnly(Context context) {
        showCreditOnly = !showCreditOnly;
        getData(context, showCreditOnly);
    }
    
    @Override
    public void subscribe(final Context context) {
        view.showProgress(true);
        getData(context, showCreditOnly);
    }
    
    private void getData(final Context context, final Boolean showCreditOnly) {
        
        // combineLatest emits only after every source has emitted once, then again whenever any
        // source emits. startWith fills the payments slot with an empty list at once, so the other
        // three can show before payments arrive; a later emission then adds the payments.
        compositeSubscription.add(Observable.combineLatest(
            getPayments(context).startWith( new ArrayList<Transaction>() ),
            getLoanRepayments(context),
            getWorkshopSalesDeductions(context),
            getProductionCosts(context),
            new Func4<List<Transaction>, List<Transaction>, List<Transaction>, List<Transaction>, List<Transaction>>() {
                @Override
                public List<Transaction> call(List<Transaction> payments, List<Transaction> loanRepayments, List<Transaction> salesDeductions, List<Transaction> productionCosts) {

                    Log.d(TAG, "getData, call: "+productionCosts);

                    // Without credit-only mode the merged list is built by appending into the
                    // first source list; credit-only mode builds a new list.
                    // Credit-only mode leaves out payments and keeps repayments, sale deductions
                    // and production costs.
                    if(!showCreditOnly) {
                        payments.addAll(loanRepayments);
                        payments.addAll(salesDeductions);
                        payments.addAll(productionCosts);
                        return payments;
                    } else {
                        List<Transaction> credits = new ArrayList<Transaction>(loanRepayments);
                        credits.addAll(salesDeductions);
                        credits.addAll(productionCosts);
                        return credits;
                    }
                }
    
            }
        )
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<List<Transaction>>() {
            @Override
            public void call(List<Transaction> transactions) {
    
                // Adds up every transaction not marked as debit, so a repayment of 50 and a sale
                // deduction of 20 give 70, while debit items add nothing.
                float thisMonthsDeduction = 0f;
    
                for(Transaction transaction: transactions) {
                    if(!transaction.isDebit()) {
                        thisMonthsDeduction += transaction.getTransactionAmount();
                    }
                }
    
                // The total is sent to the view before the list.
                view.onDeductionsLoad(thisMonthsDeduction);
                view.onDataLoad(transactions);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // An error from any source ends the combined stream, and the view gets a message
                // built from the throwable.
                throwable.printStackTrace();
                Log.e(TAG, "onError: "+ throwable);
                view.onError( Utils.INSTANCE.generateErrorMessage(throwable) );
            }
        }));
    }
    
    @Override
    public void unSubscribe() {
        // clear unsubscribes and drops every held subscription but leaves the container usable, so
        // a later subscribe can add new ones.
        if(compositeSubscription != null) {
            compositeSubscription.clear();
        }
    }
    
    @SuppressWarnings("unchecked")
    private Observable<List<Transaction>> filterTransactionsByMonth(List<?> payments) {
        
        // Each element is cast to Transaction; an element of another type would throw
        // ClassCastException, which reaches the error handler.
        return Observable.from(payments)
                .map(new Func1<Object, Transaction>() {
                    @Override
                    public Transaction call(Object o) {
                        return (Transaction) o;
                    }
                })
                .filter(new Func1<Transaction, Boolean>() {
                    @Override
                    public Boolean call(Transaction transaction) {
                        // The transaction time is read as milliseconds and split into fields in
                        // the device's default time zone.
                        Calendar calendarCreatedAt = Calendar.getInstance();
                        calendarCreatedAt.setTimeInMillis(transaction.getTransactionTime());
                        // Key is the year followed by the two-digit, zero-based month
                        int yearMonthTransaction = Integer.parseInt(calendarCreatedAt.get(Calendar.YEAR) +""+ (calendarCreatedAt.get(Calendar.MONTH) < 10 ? "0"+calendarCreatedAt.get(Calendar.MONTH) : calendarCreatedAt.get(Calendar.MONTH)));
                        // Only transactions whose key matches month pass, so 15 November 2020
                        // gives YEAR 2020, MONTH 10 and key 202010.
                        return yearMonthTransaction == month;
                    }
                })
                .toSortedList(new Func2<Transaction, Transaction, Integer>() {
                    @Override
                    public Integer call(Transaction t1, Transaction t2) {
                        return (t1.getTransactionTime() < t2.getTransactionTime()) ? 1
                                : (t1.getTransactionTime() > t2.getTransactionTime()) ? -1 : 0;
                    }
                });
    }
}
