/*
 * check chains the workshop details, its loan eligibility result and the machine catalogue into
 * one list of headers, check rows and the chosen machines, then hands that list to the view. apply
 * turns a machine-id-to-quantity map into requests for the workshop and reports success or
 * failure. Both methods read only the first emission of each data stream. Each shows a progress
 * indicator first and hides it when its chain ends, whether it succeeds or fails. Only check keeps
 * its Subscription, so a newer check cancels an older one still running.
 */
package com.welneza.workshopprofile.inventory.assetfinance;

import android.content.Context;
import android.text.Html;
import android.util.Log;

import androidx.collection.SimpleArrayMap;

import com.welneza.android.core.R;
import com.welneza.android.core.adapter.ListHeaderItemDelegate;
import com.welneza.android.core.api.LoanEligibiltyCheckQuery;
import com.welneza.android.core.api.MachinesQuery;
import com.welneza.android.core.api.WorkshopDetailsQuery;
import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.api.datamanager.WorkshopDataManager;
import com.welneza.android.core.models.MachineReq;
import com.welneza.android.core.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Runs the loan eligibility checks and the asset-finance application for the current workshop, and
 * reports to Contract.View.
 */
class Presenter implements Contract.Presenter {
    private final Contract.View view;
    private final WorkshopDataManager workshopDataManager;
    private final UserDataManager userDataManager;
    /**
     * Holds the running check so the next call can cancel it; null before the first check.
     */
    private Subscription checkSub;

    private final String TAG = Presenter.class.getSimpleName();

    Presenter(Contract.View view, WorkshopDataManager workshopDataManager, UserDataManager userDataManager) {
        this.view = view;
        this.workshopDataManager = workshopDataManager;
        this.userDataManager = userDataManager;
    }

    //WARNING! nested RxJava calls :(
    @Override
    public void check(final Context context, final List<Integer> machineIDS) {
        // Cancelling the earlier chain stops its results from reaching the view after a newer
        // request has started.
        if (checkSub != null) {
            checkSub.unsubscribe();
        }
        view.showProgress(true);
        // first takes one workshop emission and completes, so the chain ends instead of following
        // later updates.
        checkSub = userDataManager.getWorkshopDetails()
                .first()
                .flatMapSingle(new Func1<WorkshopDetailsQuery.Workshop, Single<LoanEligibiltyCheckQuery.LoanCheck>>() {
                    @Override
                    public Single<LoanEligibiltyCheckQuery.LoanCheck> call(WorkshopDetailsQuery.Workshop workshop) {
                        // The workshop id arrives as a string. A non-numeric value makes parseInt
                        // throw, and RxJava routes that to the error callback below.
                        return workshopDataManager.checkAssetFinancingEligibility(Integer.parseInt(workshop.id()));
                    }
                })
                .flatMap(new Func1<LoanEligibiltyCheckQuery.LoanCheck, Observable<List<CheckItemAdapterDelegate.CheckItem>>>() {
                    @Override
                    public Observable<List<CheckItemAdapterDelegate.CheckItem>> call(final LoanEligibiltyCheckQuery.LoanCheck loanCheck) {
                        return Observable.fromCallable(new Callable<List<CheckItemAdapterDelegate.CheckItem>>() {
                            @Override
                            public List<CheckItemAdapterDelegate.CheckItem> call() throws Exception {
                                List<CheckItemAdapterDelegate.CheckItem> checkItems = new ArrayList<>();

                                Calendar calendar = Calendar.getInstance();
                                // The created timestamp is in seconds, hence the factor of 1000.
                                long createdTime = Long.parseLong(loanCheck.dateCreatedTimestamp()) * 1000;
                                calendar.setTimeInMillis(createdTime);

                                Calendar today = Calendar.getInstance();

                                // Elapsed time up to now, in milliseconds; a created time in the
                                // future gives a negative value and fails the check.
                                long diff = today.getTimeInMillis() - createdTime;//result in millis
                                // toDays truncates, so the six-month rule needs at least 181 whole
                                // days: 180 days and 23 hours gives daysDiff 180 and fails the
                                // check below.
                                long daysDiff = TimeUnit.MILLISECONDS.toDays(diff);

                                // Each CheckItem takes the label, whether it passed, and the text
                                // shown when it fails.
                                CheckItemAdapterDelegate.CheckItem item = new CheckItemAdapterDelegate.CheckItem(context.getString(R.string.you_have_worked_with_us_for_more_than_6_months),
                                        daysDiff > 180,
                                        context.getString(R.string.you_not_work_6months));
                                checkItems.add(item);

                                // Passes only above 50000, so a value of exactly 50000 fails.
                                item = new CheckItemAdapterDelegate.CheckItem(
                                        context.getString(R.string.you_have_received_orders_of_an_accumulated_value_of_more_than_50_000ksh_in_the_last_4_months),
                                        loanCheck.poValueFromDuration().doubleValue() > 50000,
                                        context.getString(R.string.no_repayment));
                                checkItems.add(item);

                                // Needs at least two artisans.
                                item = new CheckItemAdapterDelegate.CheckItem(context.getString(R.string.artisan_count_check),
                                        loanCheck.artisanCount() > 1,
                                        context.getString(R.string.artisan_count_check_failtxt));
                                checkItems.add(item);
                                // Always exactly three check rows, in this order.
                                return checkItems;
                            }
                        });
                    }
                }).flatMap(new Func1<List<CheckItemAdapterDelegate.CheckItem>, Observable<List>>() {
                    @Override
                    public Observable<List> call(final List<CheckItemAdapterDelegate.CheckItem> checkItems) {
                        // Only the first machine list is used: it is flattened, filtered to the
                        // requested ids and collected again.
                        return workshopDataManager.getMachines()
                                .first()
                                .flatMap(new Func1<List<MachinesQuery.Machine>, Observable<MachinesQuery.Machine>>() {
                                    @Override
                                    public Observable<MachinesQuery.Machine> call(List<MachinesQuery.Machine> machines) {
                                        return Observable.from(machines);
                                    }
                                })
                                .filter(new Func1<MachinesQuery.Machine, Boolean>() {
                                    @Override
                                    public Boolean call(MachinesQuery.Machine machine) {
                                        // Linear scan of the requested ids. A machine is kept once
                                        // even if its id appears twice, and a requested id with no
                                        // matching machine adds nothing.
                                        for (Integer id : machineIDS) {
                                            if (Integer.parseInt(machine.id()) == id) {
                                                return true;
                                            }
                                        }
                                        return false;
                                    }
                                })
                                .toList()
                                .flatMap(new Func1<List<MachinesQuery.Machine>, Observable<List>>() {
                                    @Override
                                    public Observable<List> call(final List<MachinesQuery.Machine> machines) {
                                        return Observable.fromCallable(new Callable<List>() {
                                            @Override
                                            public List call() throws Exception {
                                                List<Object> checkItemsWithHeaders = new ArrayList<>();
                                                // The result runs in this order: checks header, the
                                                // check rows, machines header, then the matching
                                                // machines in the order getMachines listed them.
                                                checkItemsWithHeaders.add(new ListHeaderItemDelegate.ListHeaderItem("Loan Eligibilty Checks", ""));
                                                for (CheckItemAdapterDelegate.CheckItem item : checkItems) {
                                                    checkItemsWithHeaders.add(item);
                                                }
                                                ListHeaderItemDelegate.ListHeaderItem headerItem = new ListHeaderItemDelegate.ListHeaderItem("Requested Machines", "");
                                                checkItemsWithHeaders.add(headerItem);

                                                float totalMachineValue = 0;
                                                for (MachinesQuery.Machine machine : machines) {
                                                    checkItemsWithHeaders.add(machine);
                                                    totalMachineValue += machine.cost().floatValue();
                                                }

                                                // The subtitle is set after the header was added,
                                                // which works because the list holds this same
                                                // object. For costs 30000 and 45000 the total is
                                                // 75000, which is formatted and placed into an HTML
                                                // string.
                                                headerItem.setSubTitle(Html.fromHtml(context.getString(R.string.borrow_machine_worth_text, Utils.INSTANCE.formatAmount(totalMachineValue))));
                                                return checkItemsWithHeaders;
                                            }
                                        });
                                    }
                                });
                    }
                }).doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        // Called when the chain completes or fails, so the progress indicator is
                        // hidden in both cases.
                        view.showProgress(false);
                    }
                }).subscribe(new Action1<List>() {
                    @Override
                    public void call(List itemsWithHeader) {
                        view.onChecksPassed(itemsWithHeader);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any failure along the chain, including parse errors, ends here as one
                        // message.
                        view.onError(Utils.INSTANCE.generateErrorMessage(throwable));
                    }
                });
    }

    @Override
    public void apply(final Context context, final SimpleArrayMap<Integer, Integer> selectedMachinesMap) {
        view.showApplyProgress(true);
        // Unlike check, this Subscription is not stored, so repeated calls run side by side.
        userDataManager.getWorkshopDetails()
                .first()
                .flatMapCompletable(new Func1<WorkshopDetailsQuery.Workshop, Completable>() {
                    @Override
                    public Completable call(WorkshopDetailsQuery.Workshop workshop) {
                        List<MachineReq> machineReqs = new ArrayList<>();
                        // Builds one MachineReq per map entry, using the machine id as key and the
                        // mapped value. For {5→1, 7→2} two requests are sent, and an empty map
                        // sends an empty list.
                        for (int i = 0; i < selectedMachinesMap.size(); i++) {
                            MachineReq machineReq = new MachineReq(Integer.parseInt(workshop.id()), selectedMachinesMap.keyAt(i), selectedMachinesMap.valueAt(i));
                            machineReqs.add(machineReq);
                        }
                        return workshopDataManager.applyAssetFinance(machineReqs);
                    }
                }).toCompletable()
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        view.showApplyProgress(false);
                    }
                })
                .subscribe(new Action0() {
                    @Override
                    public void call() {
                        Log.d(TAG, "call: ");
                        // Success carries an empty message.
                        view.onApplySuccessful(true, "");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "call: " + throwable);
                        // Failure passes false together with the readable error text.
                        view.onApplySuccessful(false, Utils.INSTANCE.generateErrorMessage(throwable));
                    }
                });
    }
}
