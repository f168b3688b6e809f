/*
 * Shows the order history as three swipeable tabs: orders, payments and deliveries. Each tab is a
 * pull-to-refresh list that loads more rows when the user scrolls to its end. The pager adapter
 * gets this fragment as its PagerListHelper, and getRecyclerView sets up each page from its
 * position and root view, storing that page's empty view and refresh layout in fields. The
 * presenter is created in onCreate and subscribed once the views exist; it loads data and calls
 * back through the ArchivePageView methods, where an int type picks the page (0 orders, 1
 * payments, 2 deliveries) or the accept-order dialog (3). Per-page loading flags, shared by the
 * scroll listeners and the lazy-load callbacks, stop a second lazy load from starting while one
 * runs. A purchase-order search in the toolbar appears only on the orders tab and swaps search
 * results into the orders list.
 */
package com.welneza.android.soko.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.welneza.android.core.analytics.SokoAnalytics;
import com.welneza.android.core.api.datamanager.FinanceManager;
import com.welneza.android.core.api.datamanager.ProductDataManager;
import com.welneza.android.core.feedback.FeedbackProviderFragment;
import com.welneza.android.core.models.Delivery;
import com.welneza.android.core.models.ListOrderItem;
import com.welneza.android.core.models.Payment;
import com.welneza.android.core.utils.Utils;
import com.welneza.android.core.view.EmptyView;
import com.welneza.android.soko.R;
import com.welneza.android.soko.checkin.ProgressCheckinActivity;
import com.welneza.android.soko.main.archive.ArchivePagePresenter;
import com.welneza.android.soko.main.archive.ArchivePageView;
import com.welneza.android.soko.main.archive.adapter.ArchivePagerAdapter;
import com.welneza.android.soko.main.archive.adapter.DeliveriesAdapter;
import com.welneza.android.soko.main.archive.adapter.PaymentsAdapter;
import com.welneza.android.soko.order.PurchaseOrderActivity;
import com.welneza.dashboard.order.legacy.OrderAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

public class ArchivePageFragment extends FeedbackProviderFragment
        implements ArchivePageView,
        PagerListHelper,
        PaymentsAdapter.PaymentClickListener,
        DeliveriesAdapter.DeliveryClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        OrderAdapter.OrderAdapterClickListener {

    private final String TAG = ArchivePageFragment.class.getSimpleName();

    /**
     * True while the orders tab (position 0) is current; onCreateOptionsMenu reads it to show or
     * hide the purchase-order search.
     */
    private boolean isFirstPage;

    @BindView(R.id.pager) ViewPager pager;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tabLayout) TabLayout tabLayout;
    private ArchivePagerAdapter adapter;
    private OrderAdapter orderAdapter;
    private PaymentsAdapter paymentsAdapter;
    private DeliveriesAdapter deliveriesAdapter;

    /**
     * Each flag is set when a scroll reaches the end of its list and a lazy load starts, and while
     * it is true that list's scroll listener starts no other load; the lazy-load callbacks set it
     * to !noMoreData.
     */
    private boolean ordersLoading = false, paymentsLoading = false, deliveriesLoading = false;
    /**
     * Null until getRecyclerView has set up that page, which is why every use checks for null
     * first.
     */
    private EmptyView ordersEmptyView = null, paymentsEmptyView = null, deliveriesEmptyView = null;
    private SwipeRefreshLayout ordersRefreshLayout = null, paymentsRefreshLayout = null,
            deliveriesRefreshLayout = null;
    /**
     * Holds the latest snackbar; each HIDE action reads this field when clicked, so it dismisses
     * whichever snackbar was created last.
     */
    private Snackbar snackbar = null;
    private ProgressDialog progressDialogAcceptOrder;

    //Presenter
    private ArchivePagePresenter archivePagePresenter;

    //Search
    private SearchView.OnQueryTextListener poOnQueryTextChangeListener;
    private Boolean isViewExpanded;
    /**
     * Text of the submitted search now shown in the orders list, or null while the full history is
     * shown.
     */
    private String lastQuery;
    /**
     * Only read here: when it holds non-empty text, that text is put back into the search view
     * when the menu is rebuilt or the search expands.
     */
    private String lastLastQuery;
    /**
     * Latest search request, kept so onStop can cancel it; each submit overwrites the reference.
     */
    Subscription searchPOSubscription;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Created before any view exists, subscribed in onViewCreated and unsubscribed in
        // onDestroyView, so one presenter serves every view this fragment creates.
        archivePagePresenter = new ArchivePagePresenter(this,
                FinanceManager.getInstance(),
                ProductDataManager.Companion.getInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_list_view_pager, container, false);
    }

    @Override
    public List<String> provideSubjectSuggestions() {
        // Returns a new list on each call, with the three tab names in pager order.
        ArrayList<String> names = new ArrayList<>();
        Collections.addAll(names, "Orders", "Payments", "Deliveries");
        return names;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        SokoAnalytics.getInstance().logPageView(ArchivePageFragment.class.getSimpleName(), "");

        toolbar.setTitle("Order History");
        // Pager adapter
        adapter = new ArchivePagerAdapter(this);
        orderAdapter = new OrderAdapter();
        orderAdapter.setOrderAdapterClickListener(this);
        paymentsAdapter = new PaymentsAdapter(getContext(), this);
        deliveriesAdapter = new DeliveriesAdapter(getContext(), this);
        // With three pages, a limit of 2 keeps every page alive whichever one is current, so no
        // page view is destroyed and rebuilt while swiping and the views stored by getRecyclerView
        // stay in use.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);

        // Toolbar as actionbar
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // Display home as up enabled
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        isFirstPage = true;
        // A caller can choose the opening tab with the int extra page_id_extra (0 if the value is
        // missing). The extra is removed after use so a later view recreation with the same
        // activity intent does not jump back to that tab.
        if (getActivity().getIntent().hasExtra("page_id_extra")) {
            int pageId = getActivity().getIntent().getIntExtra("page_id_extra", 0);
            getActivity().getIntent().removeExtra("page_id_extra");
            pager.setCurrentItem(pageId);
            isFirstPage = pageId == 0;
        }

        // Tracks whether the orders tab is current and rebuilds the options menu, so
        // onCreateOptionsMenu runs again and shows or hides the search.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    isFirstPage = true;
                } else {
                    isFirstPage = false;
                }
                getActivity().invalidateOptionsMenu();
            }

            @Override public void onPageScrolled(int i, float v, int i1) {}
            @Override public void onPageScrollStateChanged(int i) {}
        });

        // Subscribed last, after the pager and the three adapters exist, because the presenter
        // callbacks write into those adapters.
        archivePagePresenter.subscribe(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The accept-order dialog is dismissed here so it does not outlive the view it was shown
        // over.
        archivePagePresenter.unSubscribe();
        if( progressDialogAcceptOrder != null && progressDialogAcceptOrder.isShowing()) {
            progressDialogAcceptOrder.dismiss();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_order_archive, menu);

        // The search view gets whatever poOnQueryTextChangeListener holds when the menu is built;
        // that field is assigned only when getRecyclerView sets up position 0, and each menu
        // rebuild picks up its current value.
        final MenuItem item = menu.findItem(R.id.action_search_po);
        final SearchView svOrder = (SearchView) MenuItemCompat.getActionView(item);
        // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from opening its full-screen edit box in
        // landscape, and IME_ACTION_SEARCH gives the keyboard a search key that submits the query.
        svOrder.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEARCH);
        svOrder.setQueryHint("Search Purchase Orders");
        svOrder.setSubmitButtonEnabled(false);
        svOrder.setOnQueryTextListener(poOnQueryTextChangeListener);

        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {

                // Expanding puts lastLastQuery back into the field without submitting it (second
                // argument false), so no new search runs.
                svOrder.onActionViewExpanded();
                isViewExpanded = true;

                if( lastLastQuery != null && ! lastLastQuery.isEmpty() ){
                    svOrder.setQuery(lastLastQuery, false);
                }

                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                svOrder.onActionViewCollapsed();
                isViewExpanded = false;
                return true;
            }
        });

        // Only the orders tab gets the search. If a saved query exists, it is copied to lastQuery
        // and the action view is expanded, which runs the expand listener above and fills in the
        // text.
        if( isFirstPage ) {
            item.setVisible(true);
            if( lastLastQuery != null && ! lastLastQuery.isEmpty()) {
                lastQuery = lastLastQuery;
                MenuItemCompat.expandActionView(item);
            }
        } else {
            if(item.isVisible()) {
                item.setVisible(false);
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancels a search still in flight when the fragment stops, so its result is not swapped
        // into the adapter afterwards; the presenter's own loads are stopped separately in
        // onDestroyView.
        if( searchPOSubscription != null && ! searchPOSubscription.isUnsubscribed()) {
            searchPOSubscription.unsubscribe();
        }
    }

    @Override
    public void getRecyclerView(int pos, View view) {
        Log.d(TAG, "getRecyclerView: pos="+pos);

        RecyclerView rv = view.findViewById(R.id.listRv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        EmptyView emptyView = view.findViewById(R.id.emptyView);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)view;

        switch (pos) {
            case 0:
                rv.setAdapter(orderAdapter);
                // Built here, not in onCreateOptionsMenu, so it only exists once the orders page
                // has been set up.
                poOnQueryTextChangeListener = new SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // A search cleared or closed brings back the whole history.
                        if (newText.isEmpty() && lastQuery != null) {
                            // Cleared first so a second empty-text event does not reload again; a
                            // search that was never submitted leaves lastQuery null and triggers
                            // no reload.
                            lastQuery = null;
                            archivePagePresenter.reloadOrders(getContext());
                        }
                        return true;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String newText) {
                        // Search results replace the whole orders list; an error goes to onError
                        // with type 0, the orders tab.
                        lastQuery = newText;
                        searchPOSubscription = ProductDataManager.Companion.getInstance().searchOrders(newText)
                                .subscribe(items -> orderAdapter.swapData(items),
                                        e -> onError(Utils.INSTANCE.generateErrorMessage(e), 0));
                        return true;
                    }
                };

                rv.addOnScrollListener(
                        new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                // Starts a lazy load only when scrolling down, with a connection,
                                // and when none is running for this list. Example: with 20 rows,
                                // the load starts once position 19 is the last visible row.
                                if (dy > 0
                                        && Utils.INSTANCE.isInternetAvailable(getActivity())
                                        && !ordersLoading) {
                                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                    if (layoutManager.findLastVisibleItemPosition() == orderAdapter.getItemCount() - 1) {
                                        ordersLoading = true;
                                        // Posting defers the adapter change until after the
                                        // current scroll callback returns, so the adapter is not
                                        // changed while RecyclerView is dispatching the scroll.
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                orderAdapter.setLazyLoading(true);
                                            }
                                        });
                                        archivePagePresenter.lazyLoadOrders(getContext());
                                    }
                                }
                            }
                        }
                );

                // Stored so the presenter callbacks, showProgress and onError can reach this
                // page's views; the fragment itself handles pull-to-refresh for every page.
                ordersEmptyView = emptyView;
                ordersRefreshLayout = swipeRefreshLayout;
                ordersRefreshLayout.setOnRefreshListener(this);
                ordersEmptyView.onActionButtonClicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        archivePagePresenter.loadOrders(getContext());
                    }
                });
                break;
            case 1:
                rv.setAdapter(paymentsAdapter);

                // Same end-of-list rule as the orders list, guarded by paymentsLoading.
                rv.addOnScrollListener(
                        new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                if (dy > 0
                                        && Utils.INSTANCE.isInternetAvailable(getActivity())
                                        && !paymentsLoading) {
                                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                    if (layoutManager.findLastVisibleItemPosition() == paymentsAdapter.getItemCount() - 1) {
                                        paymentsLoading = true;
                                        new Handler().post(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        paymentsAdapter.setLazyLoading(true);
                                                    }
                                                }
                                        );
                                        archivePagePresenter.lazyLoadPayments(getContext());
                                    }
                                }
                            }
                        }
                );

                paymentsEmptyView = emptyView;
                paymentsRefreshLayout = swipeRefreshLayout;
                paymentsRefreshLayout.setOnRefreshListener(this);
                paymentsEmptyView.onActionButtonClicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        archivePagePresenter.loadPayments(getContext());
                    }
                });
                break;
            case 2:
                rv.setAdapter(deliveriesAdapter);

                // Same end-of-list rule as the orders list, guarded by deliveriesLoading.
                rv.addOnScrollListener(
                        new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                if (dy > 0
                                        && Utils.INSTANCE.isInternetAvailable(getActivity())
                                        && !deliveriesLoading) {
                                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                    if (layoutManager.findLastVisibleItemPosition() == deliveriesAdapter.getItemCount() - 1) {
                                        deliveriesLoading = true;
                                        new Handler().post(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        deliveriesAdapter.setLazyLoading(true);
                                                    }
                                                }
                                        );
                                        archivePagePresenter.lazyLoadDeliveries(getContext());
                                    }
                                }
                            }
                        }
                );

                deliveriesEmptyView = emptyView;
                deliveriesRefreshLayout = swipeRefreshLayout;
                deliveriesRefreshLayout.setOnRefreshListener(this);
                deliveriesEmptyView.onActionButtonClicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        archivePagePresenter.loadDeliveries(getContext());
                    }
                });
                break;
        }
    }

    @Override
    public void onPaymentClicked(String orderCode, String orderType, long id) {
        Intent intent = PurchaseOrderActivity.Companion.getOpenOrderIntent(getContext(), id, orderCode, orderType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    @Override
    public void onDeliveryClick(String orderCode, String orderType, Long id) {
        Intent intent = PurchaseOrderActivity.Companion.getOpenOrderIntent(getContext(), id, orderCode, orderType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    @Override
    public void onRefresh() {
        switch (pager.getCurrentItem()) {
            case 0:
                archivePagePresenter.reloadOrders(getContext());
                break;
            case 1:
                archivePagePresenter.reloadPayments(getContext());
                break;
            case 2:
                archivePagePresenter.reloadDeliveries(getContext());
                break;
        }
    }

    // Archive Page Callbacks
    @Override
    public void onOrdersLoad(ArrayList<ListOrderItem> items) {
        // The empty view is hidden only for a non-empty result; after an empty one,
        // showProgress(false, 0) shows the no-orders state if the adapter has no rows.
        if( ordersEmptyView != null && items.size() > 0 ) {
            ordersEmptyView.setVisibility(View.GONE);
        }
        orderAdapter.swapData(items);
        if( ordersEmptyView != null && items.size() > 0 ) {
            ordersEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOrdersLazyLoad(ArrayList<ListOrderItem> items, boolean noMoreData) {
        // Orders always appends the items; the end of the lazy load takes the loading row away.
        orderAdapter.lazySwapData(items, true);
        if (noMoreData) orderAdapter.setLazyLoading(false);
        // Example: noMoreData false leaves ordersLoading true; noMoreData true sets it to false
        // after the loading row has been removed.
        ordersLoading = !noMoreData;

        if( ordersEmptyView != null && items.size() > 0 ) {
            ordersEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPaymentsLoad(ArrayList<Payment> items) {
        if( paymentsEmptyView != null && items.size() > 0 ) {
            paymentsEmptyView.setVisibility(View.GONE);
        }
        paymentsAdapter.swapData(items);
    }

    @Override
    public void onPaymentsLazyLoad(ArrayList<Payment> items, boolean noMoreData) {
        if( paymentsEmptyView != null && items.size() > 0 ) {
            paymentsEmptyView.setVisibility(View.GONE);
        }
        // Unlike orders, items are appended only while more data remains; when noMoreData is true,
        // only the loading row is removed.
        if( ! noMoreData ) {
            paymentsAdapter.lazySwapData(items);
        } else {
            paymentsAdapter.setLazyLoading(false);
        }
        paymentsLoading = !noMoreData;
    }

    @Override
    public void onDeliveriesLoad(ArrayList<Delivery> items) {
        if( deliveriesEmptyView != null && items.size() > 0 ) {
            deliveriesEmptyView.setVisibility(View.GONE);
        }
        deliveriesAdapter.swapData(items);
    }

    @Override
    public void onDeliveriesLazyLoad(ArrayList<Delivery> items, boolean noMoreData) {
        if( deliveriesEmptyView != null && items.size() > 0) {
            deliveriesEmptyView.setVisibility(View.GONE);
        }
        if( ! noMoreData ) {
            deliveriesAdapter.lazySwapData(items);
        } else {
            deliveriesAdapter.setLazyLoading(false);
        }
        deliveriesLoading = !noMoreData;
    }

    @Override
    public void showProgress(boolean show, int type) {
        switch (type) {
            case 0:
                if( ordersEmptyView != null && orderAdapter.getItemCount() == 0 ) {
                    ordersEmptyView.showLoading(show);
                }
                // Only the orders adapter is reset when a load starts; payments and deliveries
                // keep their rows until new data is swapped in.
                if(show) {
                    orderAdapter.reset();
                }
                if( ordersRefreshLayout != null) {
                    ordersRefreshLayout.setRefreshing(show);
                }

                // After loading, an empty list switches the empty view to its no-data message; its
                // action button runs loadOrders, as wired in getRecyclerView.
                if( !show && ordersEmptyView != null && orderAdapter.getItemCount() == 0) {
                    ordersEmptyView.setState(
                            R.drawable.ic_info_black_24dp,
                            "You don't have any orders",
                            true);
                }
                break;
            case 1:
                if( paymentsEmptyView != null && paymentsAdapter.getItemCount() == 0 ) {
                    paymentsEmptyView.showLoading(show);
                }

                if( paymentsRefreshLayout != null) {
                    paymentsRefreshLayout.setRefreshing(show);
                }

                if( !show && paymentsEmptyView != null && paymentsAdapter.getItemCount() == 0) {
                    paymentsEmptyView.setState(
                            R.drawable.ic_info_black_24dp,
                            "You don't have any payments",
                            true);
                }
                break;
            case 2:
                if( deliveriesEmptyView != null && deliveriesAdapter.getItemCount() == 0 ) {
                    deliveriesEmptyView.showLoading(show);
                }

                if( deliveriesRefreshLayout != null) {
                    deliveriesRefreshLayout.setRefreshing(show);
                }

                if( !show && deliveriesEmptyView != null && deliveriesAdapter.getItemCount() == 0) {
                    deliveriesEmptyView.setState(
                            R.drawable.ic_info_black_24dp,
                            "You don't have any deliveries",
                            true);
                }
                break;
            case 3:
                if( show ) {
                    // A new dialog replaces the reference on every show. It cannot be cancelled by
                    // the user and closes through showProgress(false, 3) or when the view is destroyed.
                    if( progressDialogAcceptOrder != null && progressDialogAcceptOrder.isShowing()) {
                        progressDialogAcceptOrder.dismiss();
                    }
                    progressDialogAcceptOrder = new ProgressDialog(getContext());
                    progressDialogAcceptOrder.setMessage("Accepting Order");
                    progressDialogAcceptOrder.setIndeterminate(true);
                    progressDialogAcceptOrder.setCancelable(false);
                    progressDialogAcceptOrder.show();
                } else {
                    if( progressDialogAcceptOrder != null && progressDialogAcceptOrder.isShowing()) {
                        progressDialogAcceptOrder.dismiss();
                    }
                }
                break;
        }
    }

    @Override
    public void onError(String message, int type) {
        switch (type) {
            case 0:
                if( ordersEmptyView != null && orderAdapter.getItemCount() == 0) {
                    ordersEmptyView.setState(R.drawable.ic_signal_cellular_off_black_24dp, message);
                }
                snackbar = Snackbar.make(ordersRefreshLayout, message, Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("HIDE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackbar.dismiss();
                    }
                });
                break;
            case 1:
                if( paymentsEmptyView != null && paymentsAdapter.getItemCount() == 0) {
                    paymentsEmptyView.setState(R.drawable.ic_signal_cellular_off_black_24dp, message);
                }
                snackbar = Snackbar.make(paymentsRefreshLayout, message, Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("HIDE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackbar.dismiss();
                    }
                });
                break;
            case 2:
                if( deliveriesEmptyView != null && deliveriesAdapter.getItemCount() == 0) {
                    deliveriesEmptyView.setState(R.drawable.ic_signal_cellular_off_black_24dp, message);
                }
                snackbar = Snackbar.make(deliveriesRefreshLayout, message, Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("HIDE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackbar.dismiss();
                    }
                });
                break;
            case 3:
                snackbar = Snackbar.make(pager, "Could not accept order. " + message, Snackbar.LENGTH_LONG);
                snackbar.setAction("HIDE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackbar.dismiss();
                    }
                });
                break;
        }

        if( snackbar != null ) {
            snackbar.show();
        }
    }

    @Override
    public void onClickAccept(int position) {

    }

    @Override
    public void onClickReject(int position) {

    }

    @Override
    public void onClickReportProgress(int position) {
        Intent progressCheckinActivity = ProgressCheckinActivity.Companion.newIntent(getContext(),
                orderAdapter.getListOrderItems().get(position).getOrderCode(),
                orderAdapter.getListOrderItems().get(position).getOrderType(),
                (int)orderAdapter.getListOrderItems().get(position).getId());
        getContext().startActivity(progressCheckinActivity);
    }

    @Override
    public void onClickOpen(int position) {
        // Opens the order screen for the row at position, without the new-task flag that payment
        // and delivery rows add.
        Intent intent = PurchaseOrderActivity.Companion.getOpenOrderIntent(getContext(), orderAdapter.getListOrderItems().get(position).getId(),
                orderAdapter.getListOrderItems().get(position).getOrderCode(),
                orderAdapter.getListOrderItems().get(position).getOrderType());
        getContext().startActivity(intent);
    }
}
