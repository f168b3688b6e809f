/*
 * Serves three dashboard pages to a ViewPager and labels the matching tabs. instantiateItem
 * inflates a different layout per position, hands it to the PageInit callback so the host can
 * attach behaviour, then adds it to the container. Since each page object is its own root view,
 * isViewFromObject compares them directly and destroyItem removes that view. setPageInit must be
 * called before any page is instantiated, and setUpCustomTabs needs a TabLayout that already has
 * tabs 0 to 2.
 */
package com.welneza.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class DashPagerAdapter extends PagerAdapter {

    private PageInit pageInit;

    void setPageInit(PageInit pageInit) {
        this.pageInit = pageInit;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View unModified, Object o) {
        return unModified.equals(o);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Positions outside 0 to 2 leave this null, so nothing is added and null is returned.
        View order = null;
        if (position == 1) {
            order = LayoutInflater.from(container.getContext()).inflate(R.layout.order_list_page, container, false);
            pageInit.getPage(1, order);
        }
        else if (position == 2) {
            order = LayoutInflater.from(container.getContext()).inflate(R.layout.list_page, container, false);
            pageInit.getPage(2, order);
        }
        else if (position == 0) {
            order = LayoutInflater.from(container.getContext()).inflate(R.layout.workload_list_page, container, false);
            pageInit.getPage(0, order);
        }

        if (order != null) container.addView(order);
        return  order;
    }

    /**
     * Every tab gets a fresh custom view before labelling, because setDefaultTabVals reads each
     * tab's custom view.
     */
    void setUpCustomTabs(TabLayout layout) {

        for (int i = 0; i < layout.getTabCount(); i++)
            layout.getTabAt(i).setCustomView(getTabView(layout.getContext()));
        setDefaultTabVals(layout);
    }

    private View getTabView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.tab_item, null, false);
    }

    private void setDefaultTabVals(TabLayout layout) {
        TextView tvTop = layout.getTabAt(1).getCustomView().findViewById(R.id.tv_stats_tabTopText);
        tvTop.setText(R.string.orders);

        TextView tvBottom = layout.getTabAt(1).getCustomView().findViewById(R.id.tv_stats_tabBottomText);

        tvBottom.setText(R.string.active);

        tvTop = layout.getTabAt(0).getCustomView().findViewById(R.id.tv_stats_tabTopText);
        tvTop.setText("Workload");

        tvBottom = layout.getTabAt(0).getCustomView().findViewById(R.id.tv_stats_tabBottomText);
        tvBottom.setText("Products");

        // The pattern gives the full month name in the default locale, taken from the current time
        // when the tabs are set up.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM");
        String monthString = simpleDateFormat.format(Calendar.getInstance().getTime());

        tvTop = layout.getTabAt(2).getCustomView().findViewById(R.id.tv_stats_tabTopText);
        tvTop.setText(monthString);

        tvBottom = layout.getTabAt(2).getCustomView().findViewById(R.id.tv_stats_tabBottomText);

        tvBottom.setText("Paid");
    }

    /**
     * The position passed in is 0, 1 or 2 and matches the layout inflated for that page.
     */
    interface PageInit {
        void getPage(int postion, View view);
    }
}
