/*
 * Owns a RatingAdapter and, once a root view is supplied, attaches it to a RecyclerView with a
 * vertical linear layout. The adapter is built in the constructor, so loadData and
 * setOnRatingClickListener work whether they are called before or after initView.
 */
package com.welneza.android.soko.achievements.rating;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.android.soko.R;
import com.welneza.android.soko.achievements.AchievementsPresenter;

import java.util.List;

public class RatingPagerView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private RatingAdapter ratingAdapter;

    public RatingPagerView() {
        ratingAdapter = new RatingAdapter();
    }

    public void initView(View view) {
        // Binds recyclerView from the given view; until this runs the field is null.
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(ratingAdapter);
    }

    public void loadData(List<AchievementsPresenter.WorkshopRatingExtra> workshopRatingExtras) {
        ratingAdapter.swapData(workshopRatingExtras);
    }

    public void setOnRatingClickListener(RatingAdapter.RatingClickListener clickListener) {
        ratingAdapter.setClickListener(clickListener);
    }
}
