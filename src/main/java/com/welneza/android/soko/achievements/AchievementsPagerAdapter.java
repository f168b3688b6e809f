/*
 * Feeds a ViewPager fixed pages. instantiateItem inflates the layout for the position, attaches it
 * to the container and lets the host's GetView callback bind it. destroyItem detaches the page
 * again, and the inflated view itself is the page's key object.
 */
package com.welneza.android.soko.achievements;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.welneza.android.soko.R;

/**
 * The three achievement tabs: levels at 0, certificates at 1 and ratings at 2. Each page is
 * inflated here and handed to GetView, which binds it.
 */
public class AchievementsPagerAdapter extends PagerAdapter {

    /**
     * layouts and titles are parallel arrays indexed by position, and getCount takes layouts'
     * length, so both must keep the same entries in the same order.
     */
    private final int[] layouts = new int[]{R.layout.achievements_levels_page,
            R.layout.achievements_certificates_page, R.layout.achievements_ratings_page};
    private final String[] titles = new String[]{"Levels", "Certificates", "Ratings"};

    private final GetView getView;

    public AchievementsPagerAdapter(GetView getView) {
        this.getView = getView;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false because the view is added explicitly next, so the callback sees a
        // page that is already in the container.
        View view = LayoutInflater.from(container.getContext())
                .inflate(layouts[position], container, false);
        container.addView(view);
        getView.getView(position, view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return layouts.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the very view it added.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * The host fills in a page here; it is called on every instantiation, so again whenever the
     * pager recreates a page.
     */
    public interface GetView {
        void getView(int position, View view);
    }
}
