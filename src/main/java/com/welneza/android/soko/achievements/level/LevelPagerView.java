/*
 * Wraps the level page's views: a swipe-to-refresh grid of levels, an empty or loading view, a
 * text line for the current level and a clickable card. The constructor prepares the adapter.
 * initView must then bind the views and attach the adapter before the listener setters are called,
 * since those use bound views without null checks. Data, the current level, loading and error
 * state are pushed in from outside and passed on to the adapter or the bound views.
 */
package com.welneza.android.soko.achievements.level;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.welneza.android.core.models.Level;
import com.welneza.android.core.view.EmptyView;
import com.welneza.android.soko.R;
import com.welneza.android.soko.achievements.certification.CertificateAdapter;

import java.util.ArrayList;

public class LevelPagerView {

    @BindView(R.id.rv_level_pager)
    RecyclerView recyclerView;
    @BindView(R.id.rv_level_empty)
    EmptyView emptyView;
    @BindView(R.id.rv_level_current)
    TextView tvLevel;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.rv_level_card_view)
    CardView cardView;


    private LevelAdapter levelAdapter;

    public LevelPagerView() {
        this.levelAdapter = new LevelAdapter();
        // Headers are kept for levels with no certificates, so every level appears as a section.
        levelAdapter.shouldShowHeadersForEmptySections(true);
    }

    public void initView(View view) {
        ButterKnife.bind(this, view);
        // Three certification items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        levelAdapter.setLayoutManager((GridLayoutManager) recyclerView.getLayoutManager());
        recyclerView.setAdapter(levelAdapter);
    }

    public void loadData(ArrayList<Level> levels) {
        // The empty view is hidden once any level arrives; an empty list leaves it as it was.
        if (emptyView != null && levels.size() > 0)
            emptyView.setVisibility(View.GONE);
        levelAdapter.swapData(levels);
    }

    public void setCertificationClickListener(CertificateAdapter.OnCertificationClickListener certificationClickListener) {
        levelAdapter.setOnClickListener(certificationClickListener);

    }


    public void showProgress(boolean show) {
        // Loading is shown only while nothing is listed. When loading ends with zero rows, the
        // empty state with a refresh icon replaces it, and the swipe spinner follows the flag in
        // both cases.
        if (emptyView != null && show && levelAdapter.getItemCount() <= 0)
            emptyView.showLoading(show);
        else if (emptyView != null && levelAdapter.getItemCount() == 0) {
            emptyView.setState(R.drawable.ic_action_refresh, "No Levels Found.");
        }
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(show);
    }

    public void showError(String error) {
        // The error replaces the empty view's content only when no rows exist, while the snackbar
        // is shown whenever the empty view is bound.
        if (emptyView != null && levelAdapter.getItemCount() <= 0) {
            emptyView.setState(R.drawable.ic_action_refresh, error);
        }
        if (emptyView != null)
            Snackbar.make(emptyView, error, Snackbar.LENGTH_LONG).show();
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener refreshListener) {
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
    }

    public void setRetryListener(View.OnClickListener retryListener) {
        emptyView.onActionButtonClicked(retryListener);
    }


    public void restoreState(Bundle savedInstanceState) {
        // The bundle is only cached here; it takes effect on the next loadData once the current
        // level is known.
        levelAdapter.setUpState(savedInstanceState);
    }

    public void saveState(Bundle outState) {
        levelAdapter.saveState(outState);
    }

    public void setWorkshopCurrentLevel(Level level) {
        // The star level is shown out of 4, e.g. 2 gives "2/4 Rank.". The adapter is updated after
        // the text, which releases any deferred refresh.
        // The level can come before initView has bound the page; getView then hands it over again.
        if (tvLevel != null)
            tvLevel.setText("You are currently on level " + level.getLevelTitle() + " and have " + level.getStarLevel() + "/4 Rank.");
        levelAdapter.setCurrentLevel(level);
    }

    public void setCardClickListener(View.OnClickListener listener) {
        cardView.setOnClickListener(listener);
    }
}
