/*
 * Wraps the local database's finance tables as Rx streams: payments, loan repayments, sale
 * deductions, equipment loans, credit notes, workshop sales and the deduction summary. Each list
 * read and the summary read are fromCallable streams that query the database only when subscribed.
 * Each save except savePayments is a Completable that writes nothing until subscribed.
 * savePayments and the two paid-date helpers run at once on the calling thread. Database access
 * goes through SokoDb's instance for the given context on each call.
 */
package com.welneza.android.core.api.datamanager.local;

import android.content.Context;

import com.welneza.android.core.api.datamanager.FinanceManager;
import com.welneza.android.core.api.datamanager.contract.FinanceDataSource;
import com.welneza.android.core.api.datamanager.local.db.SokoDb;
import com.welneza.android.core.models.CreditNote;
import com.welneza.android.core.models.EquipmentLoan;
import com.welneza.android.core.models.LoanRepayment;
import com.welneza.android.core.models.Payment;
import com.welneza.android.core.models.WorkshopSale;
import com.welneza.android.core.models.WorkshopSaleDeduction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.functions.Action0;

 /*
     FINANCE DATA : Contains payments, loan repayments, stuff like that
*/
public class FinanceDataLocalSource implements FinanceDataSource {
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static FinanceDataLocalSource INSTANCE = null;
    private final String TAG = FinanceDataLocalSource.class.getSimpleName();

    private FinanceDataLocalSource() {
    }

    public static FinanceDataLocalSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FinanceDataLocalSource();
        }
        return INSTANCE;
    }

    /**
     * fromCallable defers the query to subscription, so the caller picks the thread with
     * subscribeOn, and a database exception surfaces as onError.
     */
    public Observable<ArrayList<Payment>> getPayments(final Context context) {
        return Observable.fromCallable(new Callable<ArrayList<Payment>>() {
            @Override
            public ArrayList<Payment> call() {
                return SokoDb.Companion.getInstance(context).getPayments();
            }
        });
    }

    /**
     * Returns the formatted paid date of the payment the database reports as first, or null when
     * no payment is stored. Runs synchronously.
     */
    public String firstDatePaid(Context context) {
        Payment payment = SokoDb.Companion.getInstance(context).getFirstPayment();
        if (payment != null) {
            return payment.formatDatePaid();
        }
        return null;
    }

    /**
     * Same as firstDatePaid for the last payment; returns null when no payment is stored.
     */
    public String lastDatePaid(Context context) {
        Payment payment = SokoDb.Companion.getInstance(context).getLastPayment();
        if (payment != null) {
            return payment.formatDatePaid();
        }
        return null;
    }

    /**
     * Writes immediately on the calling thread, unlike the Completable-based saves below.
     */
    public void savePayments(Context context, ArrayList<Payment> payments) {
        SokoDb.Companion.getInstance(context).savePayments(payments);
    }

    /**
     * Lazy write: the repayments are persisted only when the Completable is subscribed, once per
     * subscription, and a database exception ends it with onError.
     */
    public Completable saveLoanRepayments(final Context context, List<LoanRepayment> loanRepayments) {
        // Copied into a final local so the anonymous Action0 can capture the list.
        final List<LoanRepayment> repayments = loanRepayments;
        return Completable.fromAction(new Action0() {
            @Override
            public void call() {
                SokoDb.Companion.getInstance(context).saveLoanRepayments(repayments);
            }
        });
    }

    public Observable<List<LoanRepayment>> getLoanRepayments(final Context context) {
        return Observable.fromCallable(new Callable<List<LoanRepayment>>() {
            @Override
            public List<LoanRepayment> call() throws Exception {
                return SokoDb.Companion.getInstance(context).getLoanRepayments();
            }
        });
    }

    /**
     * Deductions saved here are what getWorkshopSalesDeductions reads back; nothing is written
     * until the Completable is subscribed.
     */
    public Completable saveWorkshopSaleDeductions(final Context context, List<WorkshopSaleDeduction> workshopSaleDeductions) {
        final List<WorkshopSaleDeduction> deductions = workshopSaleDeductions;
        return Completable.fromAction(new Action0() {
            @Override
            public void call() {
                SokoDb.Companion.getInstance(context).saveWorkshopSaleDeductions(deductions);
            }
        });
    }

    /**
     * Deferred read of the stored deductions, emitted as one list on subscription.
     */
    public Observable<List<WorkshopSaleDeduction>> getWorkshopSalesDeductions(final Context context) {
        return Observable.fromCallable(new Callable<List<WorkshopSaleDeduction>>() {
            @Override
            public List<WorkshopSaleDeduction> call() throws Exception {
                return SokoDb.Companion.getInstance(context).getWorkshopSaleDeductions();
            }
        });
    }

    /**
     * Equipment loans, credit notes and workshop sales follow the same pattern: a deferred read
     * here and a deferred Completable write after it.
     */
    public Observable<List<EquipmentLoan>> getEquipmentLoans(final Context context) {
        return Observable.fromCallable(new Callable<List<EquipmentLoan>>() {
            @Override
            public List<EquipmentLoan> call() throws Exception {
                return SokoDb.Companion.getInstance(context).getEquipmentLoans();
            }
        });
    }

    public Completable saveEquipmentLoans(final Context context, List<EquipmentLoan> equipmentLoans) {
        final List<EquipmentLoan> loans = equipmentLoans;
        return Completable.fromAction(new Action0() {
            @Override
            public void call() {
                SokoDb.Companion.getInstance(context).saveEquipmentLoans(loans);
            }
        });
    }

    public Observable<List<CreditNote>> getCreditNotes(final Context context) {
        return Observable.fromCallable(new Callable<List<CreditNote>>() {
            @Override
            public List<CreditNote> call() throws Exception {
                return SokoDb.Companion.getInstance(context).getCreditNotes();
            }
        });
    }

    public Completable saveCreditNotes(final Context context, List<CreditNote> creditNotes) {
        final List<CreditNote> notes = creditNotes;
        return Completable.fromAction(new Action0() {
            @Override
            public void call() {
                SokoDb.Companion.getInstance(context).saveCreditNotes(notes);
            }
        });
    }

    public Observable<List<WorkshopSale>> getWorkshopSales(final Context context) {
        return Observable.fromCallable(new Callable<List<WorkshopSale>>() {
            @Override
            public List<WorkshopSale> call() throws Exception {
                return SokoDb.Companion.getInstance(context).getWorkshopSales();
            }
        });
    }

    public Completable saveWorkshopSales(final Context context, List<WorkshopSale> workshopSales) {
        final List<WorkshopSale> sales = workshopSales;
        return Completable.fromAction(new Action0() {
            @Override
            public void call() {
                SokoDb.Companion.getInstance(context).saveWorkshopSales(sales);
            }
        });
    }

    /**
     * The deduction summary is stored as one object, and the Completable performs the write only
     * when subscribed.
     */
    public Completable saveDeductionSummary(final Context context, final FinanceManager.DeductionSummary deductionSummary) {
        return Completable.fromAction(new Action0() {
            @Override
            public void call() {
                SokoDb.Companion.getInstance(context).saveDeductionSummary(deductionSummary);
            }
        });
    }

    /**
     * Single read of the stored summary, queried on subscription; a thrown database exception ends
     * the Single with an error.
     */
    public Single<FinanceManager.DeductionSummary> getDeductionSummary(final Context context) {
        return Single.fromCallable(new Callable<FinanceManager.DeductionSummary>() {
            @Override
            public FinanceManager.DeductionSummary call() throws Exception {
                return SokoDb.Companion.getInstance(context).getDeductionSummary();
            }
        });
    }
}
