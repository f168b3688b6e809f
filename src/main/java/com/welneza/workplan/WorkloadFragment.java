/*
 * Shows a workload report as a toolbar over two ViewPager pages, with product workload at position
 * 0 and the workplan at position 1. The pager adapter receives this fragment as its
 * WorkloadViewGetter, and getView fills each page's container: it attaches the matching list
 * adapter and asks the WorkloadPresenter to load that page's data. The presenter answers through
 * onProductLoad, onWorkplanLoad, showProgress and onError, where a position argument names the
 * page. Product and order clicks go to the Contract set through setContract, and page changes are
 * logged to analytics only between onResume and onPause.
 */
package com.welneza.workplan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.welneza.android.core.analytics.SokoAnalytics;
import com.welneza.android.core.api.datamanager.ProductDataManager;
import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.api.datamanager.WorkshopDataManager;
import com.welneza.android.core.feedback.FeedbackProviderFragment;
import com.welneza.android.core.view.EmptyView;
import com.welneza.workplan.workload.adapter.WorkloadPagerAdapter;
import com.welneza.workplan.workload.adapter.WorkloadProductAdapter;
import com.welneza.workplan.workload.adapter.WorkplanAdapter;
import com.welneza.workplan.workload.contract.WorkloadPresenter;
import com.welneza.workplan.workload.contract.WorkloadViewContract;

import java.util.ArrayList;
import java.util.List;

public class WorkloadFragment extends FeedbackProviderFragment implements WorkloadViewContract.View,
        WorkloadPagerAdapter.WorkloadViewGetter,
        SwipeRefreshLayout.OnRefreshListener ,
WorkplanAdapter.ProductClickListener, WorkloadProductAdapter.OrderClickListener{

    private final String TAG = WorkloadFragment.class.getSimpleName();

    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Adapters
     */
    private WorkloadProductAdapter workloadProductAdapter;
    private WorkplanAdapter workplanAdapter;
    private WorkloadPagerAdapter workloadPagerAdapter;

    /**
     * Presenter
     */
    private WorkloadViewContract.Presenter workloadPresenter;

    /**
     * refresh layout
     */
    private SwipeRefreshLayout productSwipeRefreshLayout;

    /**
     * This field and productSwipeRefreshLayout are assigned only when getView builds page 0, so
     * the product callbacks depend on that page having been built.
     */
    private EmptyView productEmptyView;

    /**
     * The click callbacks use this without a null check, so setContract must be called before any
     * row can be clicked.
     */
    private Contract contract;

    /**
     * Returns this so the call can be chained after construction.
     */
    public WorkloadFragment setContract(Contract contract) {
        this.contract = contract;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_workload_view,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        tabLayout = view.findViewById(R.id.tb_tabLayout_workload);
        viewPager = view.findViewById(R.id.vp_workload);


        toolbar.setTitle(R.string.workload_report);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The back arrow acts like the host activity's system back action.
               getActivity().onBackPressed();
            }
        });


        //log analytics
        SokoAnalytics.getInstance().logPageView(WorkloadFragment.class.getSimpleName(),"");

        // The presenter and both list adapters are created before the pager adapter is attached,
        // because getView uses them when a page is built.
        workloadPresenter = new WorkloadPresenter(ProductDataManager.Companion.getInstance(),WorkshopDataManager.getInstance(),UserDataManager.getInstance(),this);
        workloadProductAdapter = new WorkloadProductAdapter();
        workplanAdapter = new WorkplanAdapter();
        workloadPagerAdapter = new WorkloadPagerAdapter(this);

        viewPager.setAdapter(workloadPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        workplanAdapter.setProductClickListener(this);
        workloadProductAdapter.setOrderClickListener(this);



    }

    @Override
    public void onProductLoad(List data) {
        workloadProductAdapter.swapData(data);

        // An empty result shows the empty view, with a refresh icon and a message, in place of the
        // list.
        if(data.size() > 0){
            productEmptyView.setVisibility(View.GONE);
        } else {
            productEmptyView.setVisibility(View.VISIBLE);
            productEmptyView.setState(R.drawable.ic_action_refresh,"no products found");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added in onResume and removed in onPause, so it is registered once per
        // resume and getString runs only while the fragment is attached.
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        viewPager.removeOnPageChangeListener(onPageChangeListener);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Positions other than 0 and 1 are not logged.
            switch (position){
                case 1:
                    SokoAnalytics.getInstance().logContentView(WorkloadFragment.class.getSimpleName(), getString(R.string.workplan));
                    break;
                case 0:
                    SokoAnalytics.getInstance().logContentView(WorkloadFragment.class.getSimpleName(), getString(R.string.workload_overview));
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void openOrder(String product_id, String product_ref, Long order) {
        // Reorders the arguments for viewOrder, which takes the order id first and then the
        // product id and reference.
        contract.viewOrder(order,product_id,product_ref,getContext());
    }

    @Override
    public void onProductClick(WorkloadPresenter.WorkloadProduct workloadProduct) {
        contract.viewProductDetails(workloadProduct);
    }

    @Override
    public void onError(int position, String msg) {
        // Only page 0 reports errors, as a Snackbar on its refresh layout; errors for other
        // positions are dropped.
        if(position == 0){
            Snackbar.make(productSwipeRefreshLayout,msg, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onOrderClick(String code, String productCode) {
        workloadPresenter.getOrder(code,productCode,getContext());
    }

    @Override
    public void onRefresh() {
        // Swipe refresh exists only on page 0, so a refresh reloads products alone.
        workloadPresenter.getProducts(getContext());
    }

    @Override
    public void onWorkplanLoad(List data) {
        workplanAdapter.swap(data);
    }

    @Override
    public void getView(int page, View pager_container) {
        // Each page layout must contain a view with id recycler, and both pages get a vertical
        // linear list.
        final RecyclerView recyclerView = (RecyclerView) pager_container.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        switch (page){
            case 0 :

                productEmptyView = (EmptyView) pager_container.findViewById(R.id.ev_View);
                productSwipeRefreshLayout = (SwipeRefreshLayout) pager_container.findViewById(R.id.swRefreshLayout) ;
                productSwipeRefreshLayout.setOnRefreshListener(this);
                recyclerView.setAdapter(workloadProductAdapter);
                // Page 0 loads its products as soon as it is built, and page 1 generates its
                // workplan the same way.
                workloadPresenter.getProducts(getContext());

                break;

            case  1 :
                recyclerView.setAdapter(workplanAdapter);
                workloadPresenter.generateWorkplan(getContext());
                break;
        }


    }

    @Override
    public void showProgress(boolean show, int position) {
        // Only page 0 has a progress display, and its empty view's loading state and refresh
        // spinner change together.
        switch (position){
            case 0 :
                productEmptyView.showLoading(show);
                productSwipeRefreshLayout.setRefreshing(show);
                break;
        }
    }


    @Override
    public List<String> provideSubjectSuggestions() {
        // Returns a new empty list on each call, so no subject suggestions are offered.
        return new ArrayList<>();
    }

    /**
     * Implemented by the host to open product details and order views.
     */
    public interface Contract{
        void viewProductDetails(WorkloadPresenter.WorkloadProduct workloadProduct);
        void viewOrder(Long id, String productid , String orderCode,Context ctx);
    }

}
