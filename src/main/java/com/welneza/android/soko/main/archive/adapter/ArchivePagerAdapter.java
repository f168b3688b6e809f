package com.welneza.android.soko.main.archive.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.welneza.android.soko.R;
import com.welneza.android.soko.main.PagerListHelper;

/**
 * The three pages of the order history: 0 orders, 1 payments, 2 deliveries. Each page is a
 * SwipeRefreshLayout holding a list and an empty view; the helper wires it up for its position.
 */
public class ArchivePagerAdapter extends PagerAdapter {
    private static final String[] TITLES = {"Orders", "Payments", "Deliveries"};
    private final PagerListHelper helper;

    public ArchivePagerAdapter(PagerListHelper helper) {
        this.helper = helper;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View rootView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.archive_list_page, container, false);
        container.addView(rootView);
        helper.getRecyclerView(position, rootView);
        return rootView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
