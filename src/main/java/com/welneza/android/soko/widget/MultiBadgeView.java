/*
 * Shows a grid of certification badges, three per row, in a dialog. onCreateView reads the
 * parcelled list and the optional title from the arguments. It feeds the list to a BadgeAdapter
 * and gives the adapter the click listener set beforehand.
 */
package com.welneza.android.soko.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.core.models.Certification;
import com.welneza.android.soko.R;
import com.welneza.android.soko.main.artisanprofile.BadgeAdapter;

/**
 * Lists certifications given under "bdgextras", with an optional title under "dtitle". A tapped
 * badge goes to the listener set with setOnBadgeClickListener.
 */
public class MultiBadgeView extends DialogFragment {

    private BadgeAdapter.OnBadgeClickListener badgeClickListener;

    /**
     * Must be called before the view is created. The listener reaches the adapter only in
     * onCreateView, so a later call never gets to it.
     */
    public void setOnBadgeClickListener(BadgeAdapter.OnBadgeClickListener badgeClickListener) {
        this.badgeClickListener = badgeClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_multi_badge_view, container, false);
        String title = getArguments().getString("dtitle");
        // With no "dtitle" argument, the title view keeps its layout text.
        if (title != null) ((TextView) view.findViewById(R.id.tv_badges_title)).setText(title);

        BadgeAdapter adapter = new BadgeAdapter();
        adapter.setOnClickListener(badgeClickListener);
        adapter.swapData(getArguments().<Certification>getParcelableArrayList("bdgextras"));
        RecyclerView recyclerView = view.findViewById(R.id.rv_badges);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
        return view;
    }
}
