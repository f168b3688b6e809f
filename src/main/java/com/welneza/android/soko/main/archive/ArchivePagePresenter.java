package com.welneza.android.soko.main.archive;

import android.content.Context;

import com.welneza.android.core.api.datamanager.FinanceManager;
import com.welneza.android.core.api.datamanager.ProductDataManager;
import com.welneza.android.core.base.BasePresenter;
import com.welneza.android.core.models.Delivery;
import com.welneza.android.core.models.ListOrderItem;
import com.welneza.android.core.models.Payment;
import com.welneza.android.core.utils.Utils;
import com.welneza.dashboard.order.legacy.OrderPagePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads three archive tabs through separate interactors. The int passed to showProgress and
 * onError names the tab: 0 orders, 1 payments, 2 deliveries.
 */
public class ArchivePagePresenter implements BasePresenter {
    private final String TAG = ArchivePagePresenter.class.getSimpleName();
    private final ArchivePageView view;
    private PaymentsInteractor paymentsInteractor;
    private POsInteractor pOsInteractor;
    private DeliveriesInteractor deliveriesInteractor;
    /**
     * Each tab keeps one full-load and one lazy-load subscription, and unSubscribe cancels all
     * six.
     */
    private Subscription lazyOrdersSub, ordersSub, lazyPaymentsSub, paymentsSub;
    private Subscription lazyDeliveriesSub, deliveriesSub;
    private final ProductDataManager productDataManager;
    private final FinanceManager financeManager;

    public ArchivePagePresenter(
            ArchivePageView archivePageView,
            FinanceManager financeManager,
            ProductDataManager productDataManager) {
        view = archivePageView;
        paymentsInteractor = new PaymentsInteractor(financeManager, productDataManager);
        pOsInteractor = new POsInteractor(productDataManager);
        deliveriesInteractor = new DeliveriesInteractor(productDataManager);
        this.productDataManager = productDataManager;
        this.financeManager = financeManager;
    }

    @Override
    public void subscribe(Context context) {
        // The three loads start independently, so a failure in one tab does not stop the others.
        loadOrders(context);
        loadPayments(context);
        loadDeliveries(context);
    }

    @Override
    public void unSubscribe() {
        // Null checks cover tabs whose full or lazy load was never started.
        if (paymentsSub != null) {
            paymentsSub.unsubscribe();
        }
        if (lazyPaymentsSub != null) {
            lazyPaymentsSub.unsubscribe();
        }
        if (ordersSub != null) {
            ordersSub.unsubscribe();
        }
        if (lazyOrdersSub != null) {
            lazyOrdersSub.unsubscribe();
        }
        if (deliveriesSub != null) {
            deliveriesSub.unsubscribe();
        }
        if (lazyDeliveriesSub != null) {
            lazyDeliveriesSub.unsubscribe();
        }
    }

    public void loadOrders(Context context) {
        view.showProgress(true, 0);
        ordersSub =
                pOsInteractor
                        .getOrders(context)
                        .map(
                                it -> {
                                    // Sorts the emitted list in place. getOrders already moved
                                    // delivery to the main thread, so the sort runs there too.
                                    Collections.sort(
                                            it, OrderPagePresenter.Companion.getOrderAcceptanceComparator());
                                    return it;
                                })
                        .subscribe(
                                new Subscriber<List<ListOrderItem>>() {
                                    @Override
                                    public void onCompleted() {
                                        view.showProgress(false, 0);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        view.showProgress(false, 0);
                                        view.onError(Utils.INSTANCE.generateErrorMessage(e), 0);
                                    }

                                    @Override
                                    public void onNext(List<ListOrderItem> listOrderItems) {
                                        // The cast requires the data manager to emit an ArrayList.
                                        view.onOrdersLoad((ArrayList<ListOrderItem>) listOrderItems);
                                    }
                                });
    }

    public void reloadOrders(Context context) {
        // Cancels the in-flight full load so its late results cannot reach the view after the new
        // load starts.
        if (ordersSub != null && !ordersSub.isUnsubscribed()) {
            ordersSub.unsubscribe();
        }
        loadOrders(context);
    }

    public void loadPayments(Context context) {
        view.showProgress(true, 1);
        paymentsSub =
                paymentsInteractor
                        .getPayments(context)
                        .observeOn(AndroidSchedulers.mainThread(), true)
                        .subscribe(
                                new Subscriber<ArrayList<Payment>>() {
                                    @Override
                                    public void onCompleted() {
                                        view.showProgress(false, 1);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        view.showProgress(false, 1);
                                        view.onError(Utils.INSTANCE.generateErrorMessage(e), 1);
                                    }

                                    @Override
                                    public void onNext(ArrayList<Payment> payments) {
                                        view.onPaymentsLoad(payments);
                                    }
                                });
    }

    public void reloadPayments(Context context) {
        if (paymentsSub != null && !paymentsSub.isUnsubscribed()) {
            paymentsSub.unsubscribe();
        }
        loadPayments(context);
    }

    public void loadDeliveries(Context context) {
        view.showProgress(true, 2);
        deliveriesSub =
                deliveriesInteractor
                        .getDeliveries(context)
                        .observeOn(AndroidSchedulers.mainThread(), true)
                        .subscribe(
                                new Subscriber<ArrayList<Delivery>>() {
                                    @Override
                                    public void onCompleted() {
                                        view.showProgress(false, 2);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        view.showProgress(false, 2);
                                        view.onError(Utils.INSTANCE.generateErrorMessage(e), 2);
                                    }

                                    @Override
                                    public void onNext(ArrayList<Delivery> deliveries) {
                                        view.onDeliveriesLoad(deliveries);
                                    }
                                });
    }

    public void reloadDeliveries(Context context) {
        if (deliveriesSub != null && !deliveriesSub.isUnsubscribed()) {
            deliveriesSub.unsubscribe();
        }
        // Only the deliveries reload invalidates the data manager's cache before fetching again.
        productDataManager.invalidateDeliveriesCache();
        loadDeliveries(context);
    }

    public void lazyLoadOrders(Context context) {
        // Stops the full load so its results cannot arrive after lazy pages have been shown.
        if (ordersSub != null && !ordersSub.isUnsubscribed()) {
            ordersSub.unsubscribe();
        }
        // Lazy order loading shows no progress indicator, unlike payments and deliveries.
        lazyOrdersSub =
                pOsInteractor
                        .lazyLoadOrders(context)
                        .observeOn(AndroidSchedulers.mainThread(), true)
                        .doAfterTerminate(() -> view.onOrdersLazyLoad(new ArrayList<>(), true))
                        .subscribe(
                                new Subscriber<List<ListOrderItem>>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        view.onError(Utils.INSTANCE.generateErrorMessage(e), 0);
                                    }

                                    @Override
                                    public void onNext(List<ListOrderItem> listOrderItems) {
                                        view.onOrdersLazyLoad((ArrayList<ListOrderItem>) listOrderItems, false);
                                    }
                                });
    }

    public void lazyLoadPayments(Context context) {
        if (paymentsSub != null && !paymentsSub.isUnsubscribed()) {
            paymentsSub.unsubscribe();
        }
        view.showProgress(true, 1);
        lazyPaymentsSub =
                paymentsInteractor
                        .lazyLoadPayments(context)
                        .observeOn(AndroidSchedulers.mainThread(), true)
                        .subscribe(
                                new Subscriber<ArrayList<Payment>>() {
                                    @Override
                                    public void onCompleted() {
                                        view.showProgress(false, 1);
                                        // End of list is signalled as an empty list with
                                        // lastPageReached true.
                                        view.onPaymentsLazyLoad(new ArrayList<>(), true);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        view.showProgress(false, 1);
                                        view.onError(Utils.INSTANCE.generateErrorMessage(e), 1);
                                        // An error is also reported as the last page, after the
                                        // error message has been shown.
                                        view.onPaymentsLazyLoad(new ArrayList<>(), true);
                                    }

                                    @Override
                                    public void onNext(ArrayList<Payment> payments) {
                                        view.onPaymentsLazyLoad(payments, false);
                                    }
                                });
    }

    public void lazyLoadDeliveries(Context context) {
        if (deliveriesSub != null && !deliveriesSub.isUnsubscribed()) {
            deliveriesSub.unsubscribe();
        }
        view.showProgress(true, 2);
        lazyDeliveriesSub =
                deliveriesInteractor
                        .lazyLoadDeliveries(context)
                        .observeOn(AndroidSchedulers.mainThread(), true)
                        .subscribe(
                                new Subscriber<ArrayList<Delivery>>() {
                                    @Override
                                    public void onCompleted() {
                                        view.showProgress(false, 2);
                                        // Same end-of-list signal as payments: an empty list with
                                        // lastPageReached true.
                                        view.onDeliveriesLazyLoad(new ArrayList<>(), true);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        view.showProgress(false, 2);
                                        view.onError(Utils.INSTANCE.generateErrorMessage(e), 2);
                                        // An error also ends paging for deliveries, after the
                                        // message has been shown.
                                        view.onDeliveriesLazyLoad(new ArrayList<>(), true);
                                    }

                                    @Override
                                    public void onNext(ArrayList<Delivery> deliveries) {
                                        view.onDeliveriesLazyLoad(deliveries, false);
                                    }
                                });
    }
}
