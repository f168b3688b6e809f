/*
 * Supplies the two fixed pages of a ViewPager: an overview list and a work plan view. Each page is
 * inflated from its own layout and handed to a WorkloadViewGetter, so the caller can fill it in.
 * The page object is the inflated view itself. That is why isViewFromObject compares by equality
 * and destroyItem casts the object back to a View.
 */
package com.welneza.workplan.workload.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.welneza.workplan.R;

public class WorkloadPagerAdapter extends PagerAdapter {

    /**
     * Called once for each page the pager creates, with the page index and the freshly inflated
     * view.
     */
    public interface WorkloadViewGetter {
        void getView(int pageNum, View view);
    }

    private WorkloadViewGetter getter;

    public WorkloadPagerAdapter(WorkloadViewGetter getter) {
        this.getter = getter;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        switch (position) {

            case 0:
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.frag_view_pager_list, container, false);
                break;
            case 1:
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.workload_workplan_view, container, false);
                break;
        }
        // The view is added before the getter runs, so the getter sees a page already attached to
        // the container.
        container.addView(view);
        getter.getView(position, view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {

            case 0:
                return "Overview";
            case 1:
                return "Work-Plan";
        }
        // Positions other than 0 and 1 have no title and throw.
        throw new IllegalStateException(position + " needs a page title");
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view.equals(o);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
