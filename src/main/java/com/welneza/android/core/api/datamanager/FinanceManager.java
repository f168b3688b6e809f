/*
 * Serves payment, loan repayment, deduction, equipment loan, credit note and workshop sale data by
 * combining a local store with the network. The network side is either a remote source object or
 * GraphQL queries issued through the Apollo client. Most reads emit stored data first or alongside
 * the network result. Each network result is saved locally and then usually re-read from storage,
 * so subscribers see the stored form. The remote payment source is given a callback that reads the
 * earliest and latest stored paid dates from the local source, which ties the two sources together
 * through shared state.
 */
package com.welneza.android.core.api.datamanager;

import android.content.Context;
import android.util.Log;

import com.apollographql.apollo.ApolloQueryCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.fetcher.ApolloResponseFetchers;
import com.apollographql.apollo.rx.RxApollo;
import com.welneza.android.core.api.ApiAccess;
import com.welneza.android.core.api.CreditNotesQuery;
import com.welneza.android.core.api.DeductionSummaryQuery;
import com.welneza.android.core.api.MaterialLoansQuery;
import com.welneza.android.core.api.WorkshopEquipmentLoansQuery;
import com.welneza.android.core.api.datamanager.contract.FinanceDataSource;
import com.welneza.android.core.api.datamanager.local.FinanceDataLocalSource;
import com.welneza.android.core.api.datamanager.remote.FinanceDataRemoteSource;
import com.welneza.android.core.api.datamanager.remote.PaymentQueryParamProvider;
import com.welneza.android.core.models.BaseModel;
import com.welneza.android.core.models.CreditNote;
import com.welneza.android.core.models.CreditNoteUtls;
import com.welneza.android.core.models.EquipmentLoan;
import com.welneza.android.core.models.EquipmentLoanUtils;
import com.welneza.android.core.models.LoanRepayment;
import com.welneza.android.core.models.Payment;
import com.welneza.android.core.models.TotalPayments2017;
import com.welneza.android.core.models.WorkshopSale;
import com.welneza.android.core.models.WorkshopSaleDeduction;
import com.welneza.android.core.models.WorkshopSaleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FinanceManager implements FinanceDataSource {
    private final String TAG = FinanceManager.class.getSimpleName();
    private static FinanceManager INSTANCE;
    private FinanceDataRemoteSource remoteSource;
    private FinanceDataLocalSource localSource;

    private FinanceManager() {
        localSource = FinanceDataLocalSource.getInstance();
        // The provider lets the remote source ask for the earliest and latest paid dates currently
        // stored. It reads the localSource field when called, and localSource is assigned above so
        // it is already set when the remote source receives the provider.
        remoteSource = FinanceDataRemoteSource.getInstance(new PaymentQueryParamProvider() {
            @Override
            public String minDatePaid(Context context) {
                return localSource.firstDatePaid(context);
            }

            @Override
            public String maxDatePaid(Context context) {
                return localSource.lastDatePaid(context);
            }
        });
    }

    /**
     * Lazily creates the shared instance on the first call; later calls return the same object.
     */
    public static FinanceManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FinanceManager();
        }
        return INSTANCE;
    }

    @Override
    public Observable<ArrayList<Payment>> getPayments(final Context context) {
        // Local and remote results are merged, so the order depends on which source emits first.
        // The whole chain is subscribed on the io scheduler.
        return Observable.merge(
                localSource.getPayments(context).filter(new Func1<ArrayList<Payment>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<Payment> payments) {
                        // Empty local results are dropped, so an empty cache does not show an
                        // empty list before the network answers.
                        return !payments.isEmpty();
                    }
                }),
                remoteSource.getPayments(context).flatMap(new Func1<ArrayList<Payment>, Observable<ArrayList<Payment>>>() {
                    @Override
                    public Observable<ArrayList<Payment>> call(ArrayList<Payment> payments) {
                        // Each remote batch is saved and then re-read from storage, so subscribers
                        // receive the stored payments rather than only the fetched batch.
                        localSource.savePayments(context, payments);
                        return localSource.getPayments(context);
                    }
                })).subscribeOn(Schedulers.io());
    }

    /**
     * Saves what the remote refresh yields. The returned Completable carries no data, only
     * completion or the first error from fetching or saving.
     */
    public Completable refreshPaymentsPages(final Context context) {
        return remoteSource.refreshPaymentsPages(context).flatMapCompletable(new Func1<ArrayList<Payment>, Completable>() {
            @Override
            public Completable call(final ArrayList<Payment> payments) {
                // fromAction defers the save until this Completable is subscribed, which happens
                // inside the flatMapCompletable chain.
                return Completable.fromAction(new Action0() {
                    @Override
                    public void call() {
                        localSource.savePayments(context, payments);
                    }
                });
            }
        });
    }

    /**
     * Loads one page from the server, stores it, and returns that same page rather than the full
     * stored set.
     */
    public Single<ArrayList<Payment>> getPayments(final Context context, String page) {
        Log.d(TAG, "getPayments: page=" + page);
        return remoteSource.getPayments(context, page).flatMap(new Func1<ArrayList<Payment>, Single<? extends ArrayList<Payment>>>() {
            @Override
            public Single<? extends ArrayList<Payment>> call(ArrayList<Payment> payments) {
                localSource.savePayments(context, payments);
                return Single.just(payments);
            }
        });
    }

    public Observable<ArrayList<Payment>> getPaymentsLazy(final Context context) {
        // Each batch is saved as it passes and is also emitted unchanged. Subscription happens on
        // the io scheduler.
        return remoteSource.getPaymentsLazy(context).doOnNext(new Action1<ArrayList<Payment>>() {
            @Override
            public void call(ArrayList<Payment> payments) {
                savePayments(context, payments);
            }
        }).subscribeOn(Schedulers.io());
    }

    public void savePayments(Context context, ArrayList<Payment> payments) {
        localSource.savePayments(context, payments);
    }

    @Override
    public Observable<List<LoanRepayment>> getLoanRepayments(final Context context) {
        // Only the local stream supplies items here. Passing true to observeOn delays any error
        // until the queued items have been delivered on the main thread.
        return Observable
                .merge(
                        localSource.getLoanRepayments(context),
                        remoteSource
                                .getLoanRepayments(context)
                                .flatMapCompletable(new Func1<List<LoanRepayment>, Completable>() {
                                    @Override
                                    public Completable call(List<LoanRepayment> loanRepayments) {
                                        return saveLoanRepayments(context, loanRepayments);
                                    }
                                })
                )
                .observeOn(AndroidSchedulers.mainThread(), true);
    }

    public Completable saveLoanRepayments(final Context context, List<LoanRepayment> loanRepayments) {
        return localSource.saveLoanRepayments(context, loanRepayments);
    }

    @Override
    public Observable<List<WorkshopSaleDeduction>> getWorkshopSalesDeductions(final Context context) {
        // Uses the same shape as getLoanRepayments: stored deductions are emitted, and remote
        // deductions are only saved. The remote branch contributes no items of its own.
        return Observable
                .merge(
                        localSource.getWorkshopSalesDeductions(context),
                        remoteSource
                                .getWorkshopSalesDeductions(context)
                                .flatMapCompletable(new Func1<List<WorkshopSaleDeduction>, Completable>() {
                                    @Override
                                    public Completable call(List<WorkshopSaleDeduction> workshopSaleDeductions) {
                                        return saveWorkshopSaleDeductions(context, workshopSaleDeductions);
                                    }
                                })
                )
                .observeOn(AndroidSchedulers.mainThread(), true);
    }

    public Completable saveWorkshopSaleDeductions(Context context, List<WorkshopSaleDeduction> workshopSaleDeductions) {
        return localSource.saveWorkshopSaleDeductions(context, workshopSaleDeductions);
    }

    /**
     * share() lets concurrent subscribers use one upstream request while at least one of them
     * stays subscribed.
     */
    public Observable<TotalPayments2017> getPayments2017(Integer idServer) {
        return remoteSource.get2017PaymentReport(idServer).share();
    }

    public Observable<DeductionSummary> getDeductionSummary(final Context context, String wCode) {
        // NETWORK_ONLY makes Apollo skip its own cache, so the locally stored summary is the only
        // cached copy.
        ApolloQueryCall<DeductionSummaryQuery.Data> call = ApiAccess.getINstance().getApolloClient().query(
                DeductionSummaryQuery
                        .builder()
                        .wCode(wCode)
                        .build())
                .responseFetcher(ApolloResponseFetchers.NETWORK_ONLY);
        // The stored summary and the network path are merged, so either may arrive first. When the
        // network succeeds, the summary is emitted a second time after it has been saved.
        return Observable
                .merge(
                        localSource.getDeductionSummary(context).toObservable(),
                        RxApollo
                                .from(call)
                                .flatMap(new Func1<Response<DeductionSummaryQuery.Data>, Observable<DeductionSummaryQuery.Data>>() {
                                    @Override
                                    public Observable<DeductionSummaryQuery.Data> call(final Response<DeductionSummaryQuery.Data> dataResponse) {
                                        return Observable.fromCallable(new Callable<DeductionSummaryQuery.Data>() {
                                            @Override
                                            public DeductionSummaryQuery.Data call() throws Exception {
                                                // A null data() is passed on. The next step then
                                                // fails with an error inside its callable, rather
                                                // than throwing outside the stream.
                                                return dataResponse.data();
                                            }
                                        });
                                    }
                                })
                                .flatMap(new Func1<DeductionSummaryQuery.Data, Observable<DeductionSummary>>() {
                                    @Override
                                    public Observable<DeductionSummary> call(final DeductionSummaryQuery.Data data) {
                                        return Observable.fromCallable(new Callable<DeductionSummary>() {
                                            @Override
                                            public DeductionSummary call() {
                                                // The arguments map, in constructor order, to the
                                                // credit note amount due, the workshop sale total
                                                // due and the workshop fund total due. A null
                                                // summary or total makes the call throw inside
                                                // fromCallable, which surfaces as onError on this
                                                // stream.
                                                return new DeductionSummary(
                                                        data.creditNoteSummary().amountDue().floatValue(),
                                                        data.workshopSaleSummary().totalDue().floatValue(),
                                                        data.workshopFundSummary().totalDue().floatValue()
                                                );
                                            }
                                        });
                                    }
                                })
                                .flatMap(new Func1<DeductionSummary, Observable<DeductionSummary>>() {
                                    @Override
                                    public Observable<DeductionSummary> call(DeductionSummary deductionSummary) {
                                        // Saves the new summary, then re-reads it from storage, so
                                        // the emitted value is the stored one.
                                        return localSource
                                                .saveDeductionSummary(context, deductionSummary)
                                                .andThen(localSource.getDeductionSummary(context))
                                                .toObservable();
                                    }
                                })
                )
                .filter(new Func1<DeductionSummary, Boolean>() {
                    @Override
                    public Boolean call(DeductionSummary deductionSummary) {
                        // Drops null summaries, such as a local read that finds nothing stored.
                        return deductionSummary != null;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    public Observable<List<EquipmentLoan>> getAssetFinanceLoans(final Context context, String wCode) {
        ApolloQueryCall<WorkshopEquipmentLoansQuery.Data> call = ApiAccess.getINstance().getApolloClient().query(
                WorkshopEquipmentLoansQuery
                        .builder()
                        .wCode(wCode)
                        .build())
                .responseFetcher(ApolloResponseFetchers.NETWORK_ONLY);

        // concat subscribes to the network query only after the local stream completes. Stored
        // loans are therefore always emitted first, and a local stream that never completes would
        // keep the query from running.
        return Observable
                .concat(
                        localSource.getEquipmentLoans(context),
                        RxApollo
                                .from(call)
                                .flatMap(new Func1<Response<WorkshopEquipmentLoansQuery.Data>, Observable<WorkshopEquipmentLoansQuery.Data>>() {
                                    @Override
                                    public Observable<WorkshopEquipmentLoansQuery.Data> call(final Response<WorkshopEquipmentLoansQuery.Data> dataResponse) {
                                        return Observable.fromCallable(new Callable<WorkshopEquipmentLoansQuery.Data>() {
                                            @Override
                                            public WorkshopEquipmentLoansQuery.Data call() throws Exception {
                                                return dataResponse.data();
                                            }
                                        });
                                    }
                                })
                                .flatMap(new Func1<WorkshopEquipmentLoansQuery.Data, Observable<List<EquipmentLoan>>>() {
                                    @Override
                                    public Observable<List<EquipmentLoan>> call(final WorkshopEquipmentLoansQuery.Data data) {
                                        return Observable.fromCallable(new Callable<List<EquipmentLoan>>() {
                                            @Override
                                            public List<EquipmentLoan> call() throws Exception {
                                                List<EquipmentLoan> equipmentLoans = new ArrayList<>();
                                                // Each returned workshop fund entry becomes one
                                                // EquipmentLoan. An empty list from the server
                                                // produces an empty list that is still saved.
                                                for (WorkshopEquipmentLoansQuery.WorkshopFundList workshopFund : data.workshopFunds().workshopFundList()) {
                                                    equipmentLoans.add(EquipmentLoanUtils.INSTANCE.fromGraphqlQuery(workshopFund.workshopFund()));
                                                }
                                                return equipmentLoans;
                                            }
                                        });
                                    }
                                })
                                .flatMap(new Func1<List<EquipmentLoan>, Observable<List<EquipmentLoan>>>() {
                                    @Override
                                    public Observable<List<EquipmentLoan>> call(List<EquipmentLoan> equipmentLoans) {
                                        // The converted loans are saved, then re-read, so the
                                        // second emission is the full stored set.
                                        return localSource
                                                .saveEquipmentLoans(context, equipmentLoans)
                                                .andThen(localSource.getEquipmentLoans(context));
                                    }
                                })
                )
                .subscribeOn(Schedulers.io());
    }

    public Observable<List<CreditNote>> getCreditNotes(final Context context, String wCode) {
        ApolloQueryCall<CreditNotesQuery.Data> call = ApiAccess.getINstance().getApolloClient().query(
                CreditNotesQuery
                        .builder()
                        .wCode(wCode)
                        .build())
                .responseFetcher(ApolloResponseFetchers.NETWORK_ONLY);

        // Uses the same concat pattern as getAssetFinanceLoans: stored credit notes first, then
        // the network result once it has been saved and re-read.
        return Observable
                .concat(
                        localSource.getCreditNotes(context),
                        RxApollo
                                .from(call)
                                .flatMap(new Func1<Response<CreditNotesQuery.Data>, Observable<CreditNotesQuery.Data>>() {
                                    @Override
                                    public Observable<CreditNotesQuery.Data> call(final Response<CreditNotesQuery.Data> dataResponse) {
                                        return Observable.fromCallable(new Callable<CreditNotesQuery.Data>() {
                                            @Override
                                            public CreditNotesQuery.Data call() throws Exception {
                                                return dataResponse.data();
                                            }
                                        });
                                    }
                                })
                                .flatMap(new Func1<CreditNotesQuery.Data, Observable<List<CreditNote>>>() {
                                    @Override
                                    public Observable<List<CreditNote>> call(final CreditNotesQuery.Data data) {
                                        return Observable.fromCallable(new Callable<List<CreditNote>>() {
                                            @Override
                                            public List<CreditNote> call() throws Exception {
                                                List<CreditNote> creditNotes = new ArrayList<>();
                                                // Each credit note entry from the query is converted
                                                // one to one, preserving server order.
                                                for (CreditNotesQuery.CreditNoteList creditNote : data.creditNotes().creditNoteList()) {
                                                    creditNotes.add(CreditNoteUtls.INSTANCE.creditNotefromQuery(creditNote.creditNote()));
                                                }
                                                return creditNotes;
                                            }
                                        });
                                    }
                                })
                                .flatMap(new Func1<List<CreditNote>, Observable<List<CreditNote>>>() {
                                    @Override
                                    public Observable<List<CreditNote>> call(List<CreditNote> creditNotes) {
                                        return localSource
                                                .saveCreditNotes(context, creditNotes)
                                                .andThen(localSource.getCreditNotes(context));
                                    }
                                })
                )
                .subscribeOn(Schedulers.io());
    }

    public Observable<List<WorkshopSale>> getWorkshopSales(final Context context, String wCode) {
        // No response fetcher is set here, so the Apollo client's default fetch policy applies.
        // The query asks for the latest sales first, limited to 100.
        ApolloQueryCall<MaterialLoansQuery.Data> call = ApiAccess.getINstance().getApolloClient().query(
                MaterialLoansQuery
                        .builder()
                        .wCode(wCode)
                        .orderByLatest(true)
                        .first(100)
                        .build());
        return Observable
                .concat(
                        localSource.getWorkshopSales(context),
                        RxApollo
                                .from(call)
                                .flatMap(new Func1<Response<MaterialLoansQuery.Data>, Observable<MaterialLoansQuery.Data>>() {
                                    @Override
                                    public Observable<MaterialLoansQuery.Data> call(final Response<MaterialLoansQuery.Data> dataResponse) {
                                        return Observable.fromCallable(new Callable<MaterialLoansQuery.Data>() {
                                            @Override
                                            public MaterialLoansQuery.Data call() throws Exception {
                                                return dataResponse.data();
                                            }
                                        });
                                    }
                                })
                                .flatMap(new Func1<MaterialLoansQuery.Data, Observable<List<WorkshopSale>>>() {
                                    @Override
                                    public Observable<List<WorkshopSale>> call(final MaterialLoansQuery.Data data) {
                                        return Observable.fromCallable(new Callable<List<WorkshopSale>>() {
                                            @Override
                                            public List<WorkshopSale> call() throws Exception {
                                                List<WorkshopSale> workshopSales = new ArrayList<>();
                                                // Each workshop sale entry is converted one to one
                                                // into a WorkshopSale.
                                                for (MaterialLoansQuery.WorkshopSalesList sale : data.workshopSales().workshopSalesList()) {
                                                    workshopSales.add(WorkshopSaleUtils.INSTANCE.fromGraphqlQuery(sale.workshopSale()));
                                                }
                                                return workshopSales;
                                            }
                                        });
                                    }
                                })
                                .flatMap(new Func1<List<WorkshopSale>, Observable<List<WorkshopSale>>>() {
                                    @Override
                                    public Observable<List<WorkshopSale>> call(List<WorkshopSale> workshopSales) {
                                        // The sales are saved and then re-read, so the emitted
                                        // list reflects everything stored, not just this batch.
                                        return localSource
                                                .saveWorkshopSales(context, workshopSales)
                                                .andThen(localSource.getWorkshopSales(context));
                                    }
                                })
                )
                .subscribeOn(Schedulers.io());
    }


    /**
     * An inner (non-static) class, so each summary holds a reference to its FinanceManager. It
     * bundles the three totals that are stored and emitted together.
     */
    public class DeductionSummary implements BaseModel {
        public final float creditNoteTotal;
        public final float workshopSaleTotals;
        public final float equipmentLoanTotal;

        public DeductionSummary(float creditNoteTotal, float workshopSaleTotals, float equipmentLoanTotal) {
            this.creditNoteTotal = creditNoteTotal;
            this.workshopSaleTotals = workshopSaleTotals;
            this.equipmentLoanTotal = equipmentLoanTotal;
        }

        @Override
        public int getUId() {
            // Every summary reports the same id, -1.
            return -1;
        }

        /**
         * The update time is ignored; the summary does not keep one.
         */
        @Override
        public void setTimeUpdated(long timeUpdated) {

        }
    }
}
