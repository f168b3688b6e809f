/*
 * Hosts the dashboard: a toolbar, a TabLayout and a ViewPager whose three pages hold workload,
 * orders and payments. onViewCreated wires the views and sets a DashPagerAdapter with this
 * fragment as its PageInit, so getPage builds the page object for each inflated layout, ties it to
 * its tab and passes it the Contract from setContract. setContract therefore has to come before
 * the pages are built, since each page receives the contract held at that moment. Tab selection
 * moves the pager, and page changes log analytics for the orders and payments pages.
 */
package com.welneza.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.welneza.android.core.analytics.SokoAnalytics;
import com.welneza.android.core.feedback.FeedbackProviderFragment;
import com.welneza.android.core.models.ListOrderItem;
import com.welneza.android.core.models.Payment;
import com.welneza.android.core.utils.DrawerActivityCall;
import com.welneza.android.core.utils.PrefUtils;
import com.welneza.dashboard.order.OrderPage;
import com.welneza.dashboard.revenue.PaymentPage;
import com.welneza.dashboard.workload.WorkloadPage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handles content available logged in users. It delegates specific purpose to
 * {@link OrderPage}, {@link PaymentPage} and {@link WorkloadPage}
 */
public class DashboardFragment extends FeedbackProviderFragment implements TabLayout.OnTabSelectedListener, Contract$DashboardView, DashPagerAdapter.PageInit {
    private final String TAG = DashboardFragment.class.getSimpleName();
    private Contract contract;

    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private DashPagerAdapter pagerAdapter;
    private AppBarLayout appBarLayout;

    private OrderPage orderPage;
    private PaymentPage paymentPage;
    private WorkloadPage workloadPage;

    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    public void setContract(Contract contract) {
        this.contract = contract;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.stats_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        toolbar = view.findViewById(R.id.stats_toolbar);
        tabLayout = view.findViewById(R.id.tb_layout);
        appBarLayout = view.findViewById(R.id.app_bar);
        viewPager = view.findViewById(R.id.vw_statsPager);
        toolbar.setNavigationIcon(R.drawable.ic_menu_hamburger);
        tabLayout.addOnTabSelectedListener(this);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        // Runs on every view creation, but only shows the highlight while the first-time
        // preference flag is still set.
        firstTimeMenuShowCase();

        pagerAdapter = new DashPagerAdapter();

        // With three pages and a limit of 2, every page stays instantiated around the starting
        // page, so each page object is built once per view creation.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        // Must be set before the pager instantiates its first page, since instantiateItem calls
        // back through it.
        pagerAdapter.setPageInit(this);

        tabLayout.setupWithViewPager(viewPager);
        // Comes after setupWithViewPager, because that is what creates the three tabs the custom
        // views are put on.
        pagerAdapter.setUpCustomTabs(tabLayout);
        // The dashboard opens on the orders page at index 1, not on the first tab.
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem feedback = menu.findItem(R.id.menu_feedback);
        // Hides the feedback entry if the inflated menu contains one.
        if (feedback != null) feedback.setVisible(false);
    }

    @Override
    public List<String> provideSubjectSuggestions() {
        List<String> strings = new ArrayList<>();
        Collections.addAll(strings, "Workload", "Payments", "Orders" );
        return strings;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle("Dashboard");
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Reads the selected position from the TabLayout instead of the tab argument; both point
        // to the same tab.
        viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the orders page is told about resume, and nothing happens until the pager has built
        // it.
        if (orderPage != null)
            orderPage.onParentResume();
    }

    @Override
    public void getPage(int position, View pageHolder) {
        if (position == 1) {
            // Each call builds a new page object and replaces the stored one, so only the latest
            // page for each position gets later calls.
            OrderPage orderPage = new OrderPage(getFragmentManager(), pageHolder);
            orderPage.setUpWithTab(tabLayout.getTabAt(1));

            this.orderPage = orderPage;
            this.orderPage.delegateActions(contract);
        }
        else if (position == 2) {
            PaymentPage paymentPage = new PaymentPage(pageHolder);
            paymentPage.setUpWithTab(tabLayout.getTabAt(2));
            this.paymentPage = paymentPage;
            this.paymentPage.delegateActions(contract);
        }
        else if (position == 0) {
            WorkloadPage workloadPage = new WorkloadPage(pageHolder, getFragmentManager());
            workloadPage.setUpWithTab(tabLayout.getTabAt(0));

            this.workloadPage = workloadPage;
            this.workloadPage.delegateActions(contract);
        }
    }

    private ViewPager.SimpleOnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Position 0, the workload page, is not logged.
            if (position == 1) {
                SokoAnalytics.getInstance().logPageView(DashboardFragment.class.getSimpleName(),
                        "Active Orders");
            }
            else if (position == 2) {
                SokoAnalytics.getInstance().logPageView(DashboardFragment.class.getSimpleName(),
                        getString(R.string.payments));
            }
        }
    };

    private void firstTimeMenuShowCase() {
        // The flag is cleared only when the target is tapped, so dismissing the highlight any
        // other way shows it again on the next view creation.
        if (PrefUtils.isFirstTimeNavShowcase(getContext())) {
            TapTargetView.showFor(getActivity(),
                    TapTarget.forToolbarNavigationIcon(toolbar, getString(R.string.nav_showcase))
                            .outerCircleColor(R.color.primary_dark),
                    new TapTargetView.Listener() {
                        @Override
                        public void onTargetClick(TapTargetView view) {
                            super.onTargetClick(view);
                            ((DrawerActivityCall) getActivity()).openDrawer();
                            PrefUtils.setFirstTimeNavShowcase(getContext(), false);
                        }
                    });
        }
    }

    /**
     * Actions that the dashboard pages delegate to their coordinator.
     */
    public interface Contract {

        void openOrder(ListOrderItem order);
        void openLoanSummary();
        void openPayment(Payment activePayment);

        void reportProgress(ListOrderItem order);
    }
}
