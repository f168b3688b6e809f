/*
 * Adapter that shows one row per WorkshopRatingExtra in a RecyclerView and reports row taps to a
 * RatingClickListener. Data arrives through swapData. Each bound row's root view carries its
 * position as a tag and has this adapter as its click listener, and onClick reads the tag back to
 * pick the tapped item from the current list.
 */
package com.welneza.android.soko.achievements.rating;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.soko.R;
import com.welneza.android.soko.achievements.AchievementsPresenter;

import java.util.List;

public class RatingAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder>
        implements View.OnClickListener {

    private RatingClickListener clickListener;
    private List<AchievementsPresenter.WorkshopRatingExtra> workshopRatingExtras;

    public void setClickListener(RatingClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces the list reference outright and redraws every row; passing null shows an empty
     * list, since getItemCount then returns 0.
     */
    public void swapData(List<AchievementsPresenter.WorkshopRatingExtra> workshopRatingExtras) {
        this.workshopRatingExtras = workshopRatingExtras;
        notifyDataSetChanged();
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RatingsHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.certificate_rating_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // onClick reads this position tag back; it is set again on every bind, so a recycled row
        // reports its current position rather than an old one.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        holder.bind(workshopRatingExtras.get(position));
    }

    @Override
    public int getItemCount() {
        return workshopRatingExtras == null ? 0 : workshopRatingExtras.size();
    }

    @Override
    public void onClick(View v) {
        // Taps made while no listener is set are ignored.
        if (clickListener != null) {
            int index = (int) v.getTag();
            clickListener.onRatingClicked(workshopRatingExtras.get(index));
        }
    }

    public interface RatingClickListener {
        void onRatingClicked(AchievementsPresenter.WorkshopRatingExtra rating);
    }

    class RatingsHolder extends BaseRecyclerViewHolder<AchievementsPresenter.WorkshopRatingExtra> {
        @BindView(R.id.label)
        TextView label;
        @BindView(R.id.ratingText)
        TextView ratingText;
        @BindView(R.id.progressBar)
        ProgressBar progressBar;

        RatingsHolder(View itemView) {
            super(itemView);
            // Runs the view binding, which fills label, ratingText and progressBar before bind is
            // ever called.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(AchievementsPresenter.WorkshopRatingExtra workshopRatingExtra) {
            // Only the label is filled here: a rating named "Speed" reads "Speed Quality".
            String mainRating = workshopRatingExtra.getWorkshopRating().getRating().getName();
            label.setText(String.format("%s %s", mainRating, "Quality"));
        }
    }
}
