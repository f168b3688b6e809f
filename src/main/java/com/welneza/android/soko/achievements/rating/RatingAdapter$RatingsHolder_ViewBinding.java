/*
 * Connects a RatingAdapter.RatingsHolder to its layout: the constructor looks up label,
 * progressBar and ratingText by id under the given root view and assigns them to the holder.
 * Butter Knife's Utils fails if any of these views is absent or of another type, and unbind sets
 * the three fields back to null.
 */
package com.welneza.android.soko.achievements.rating;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

public class RatingAdapter$RatingsHolder_ViewBinding implements Unbinder {
    private RatingAdapter.RatingsHolder target;

    public RatingAdapter$RatingsHolder_ViewBinding(RatingAdapter.RatingsHolder target, View source) {
        this.target = target;

        target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.ratingText = Utils.findRequiredViewAsType(source, R.id.ratingText, "field 'ratingText'", TextView.class);
    }

    @Override
    public void unbind() {
        RatingAdapter.RatingsHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.label = null;
        target.progressBar = null;
        target.ratingText = null;
    }
}
