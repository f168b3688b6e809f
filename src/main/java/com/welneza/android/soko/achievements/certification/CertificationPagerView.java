package com.welneza.android.soko.achievements.certification;

import android.os.Bundle;
import android.view.View;

import androidx.collection.SimpleArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.welneza.android.core.models.Certification;
import com.welneza.android.core.view.EmptyView;
import com.welneza.android.soko.R;

import java.util.ArrayList;

/**
 * Certification onView
 */

public class CertificationPagerView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.empty_view)
    EmptyView emptyView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;


    private CertificateAdapter certificateAdapter;

    public CertificationPagerView() {
        // The adapter exists before the views are bound, so listeners and saved state can be
        // handed to it before initView.
        certificateAdapter = new CertificateAdapter();
    }

    /**
     * Init views and click listeners
     *
     * @param view {@link View}
     */
    public void initView(View view) {
        ButterKnife.bind(this, view);
        // The grid has three columns per row. The adapter receives the same grid manager so it can
        // size header rows across the grid.
        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
        certificateAdapter.setLayoutManager((GridLayoutManager) recyclerView.getLayoutManager());
        recyclerView.setAdapter(certificateAdapter);
    }

    /**
     * Load data
     *
     * @param stringArrayListSimpleArrayMap key value pair to load data
     */
    public void loadData(SimpleArrayMap<String, ArrayList<Certification>> stringArrayListSimpleArrayMap) {
        // The map must be non-null. An empty map leaves the empty view as it was.
        if (emptyView != null && stringArrayListSimpleArrayMap.size() > 0)
            emptyView.setVisibility(View.GONE);
        certificateAdapter.swapData(stringArrayListSimpleArrayMap);
    }

    /**
     * Set listener for certification
     *
     * @param certificationClickListener listener on click
     */
    public void setCertificationClickListener(CertificateAdapter.OnCertificationClickListener certificationClickListener) {
        certificateAdapter.setOnClickListener(certificationClickListener);
    }

    /**
     * Show progress
     *
     * @param show true if progress should be shown
     */
    public void showProgress(boolean show) {
        // The loading state only appears while the adapter has no rows at all. The refresh spinner
        // follows show either way.
        if (emptyView != null && certificateAdapter.getItemCount() <= 0) {
            emptyView.showLoading(show);
        }
        if (!show && emptyView != null && certificateAdapter.getItemCount() == 0) {
            emptyView.setState(R.drawable.ic_action_refresh, "It seems you don't have any certificates yet.");
        }
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(show);
    }

    /**
     * Show error message
     *
     * @param message message for the error
     */
    public void showError(String message) {
        // The empty-view message is only set when the list has no rows. The snackbar is shown
        // whenever the empty view is bound.
        if (emptyView != null && certificateAdapter.getItemCount() <= 0) {
            emptyView.setState(R.drawable.ic_action_refresh, message);
        }
        if (emptyView != null)
            Snackbar.make(emptyView, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Set refresh listener
     *
     * @param refreshListener {@link SwipeRefreshLayout.OnRefreshListener}
     */
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener refreshListener) {
        // This requires initView to have run, since the layout field is bound there.
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
    }

    /**
     * Set retry button click listener
     *
     * @param retryListener {@link android.view.View.OnClickListener}
     */
    public void setRetryListener(View.OnClickListener retryListener) {
        emptyView.onActionButtonClicked(retryListener);
    }

    /**
     * Called to persist the adapter state into the bundle
     */
    public void saveState(Bundle outState) {
        certificateAdapter.saveState(outState);

    }

    /**
     * Restore state bundle in adapter
     *
     * @param savedInstanceState bundle object
     */
    public void restoreState(Bundle savedInstanceState) {
        // Expansion is not restored here. The cached bundle takes effect on the next loadData.
        certificateAdapter.setUpState(savedInstanceState);
    }
}
