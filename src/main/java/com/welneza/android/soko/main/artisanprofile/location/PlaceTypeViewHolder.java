/*
 * Shows one place suggestion as primary and secondary address text, and forwards row clicks as a
 * position. On each bind the adapter sets the click target and the row's position tag, and a click
 * reads that tag back.
 */
package com.welneza.android.soko.main.artisanprofile.location;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.models.Location;
import com.welneza.android.soko.R;

public class PlaceTypeViewHolder extends BaseRecyclerViewHolder<Location> implements View.OnClickListener {

    @BindView(R.id.tvPrimaryAddr)
    TextView tvPrimaryAddr;
    @BindView(R.id.tvSecondaryAddr)
    TextView tvSecondaryAddr;
    private SuggestionOnClick suggestionOnClick;

    public PlaceTypeViewHolder(View itemView) {
        super(itemView);
        // Views are bound once per holder, so a recycled row reuses them and only the text changes
        // in bind.
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(Location model) {
        super.bind(model);
        tvPrimaryAddr.setText(model.getPrimaryText());
        tvSecondaryAddr.setText(model.getSecondaryText());
    }

    public void setSuggestionClick(SuggestionOnClick suggestionOnClick) {
        this.suggestionOnClick = suggestionOnClick;
    }

    @Override
    public void onClick(View v) {
        // Reads back the Integer position the adapter stored as the row's tag when binding.
        this.suggestionOnClick.onClick((Integer) this.itemView.getTag());
    }

    public interface SuggestionOnClick {
        void onClick(int pos);
    }
}
