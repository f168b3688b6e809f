/*
 * Supplies the dashboard's two chart pages: a bar chart at position 0 and a pie chart at position
 * 1. ViewFactory creates each page on demand and logs a page view every time it builds one. Each
 * page's view also serves as the key that ViewPager uses to match items.
 */
package com.welneza.workshopprofile.finance.dashboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.welneza.android.core.analytics.SokoAnalytics;

public class PaymentsPagerAdapter extends PagerAdapter {

  public PaymentsPagerAdapter() {
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // ViewFactory returns null for any position other than 0 or 1; getCount keeps positions within
    // that range.
    View itemView = ViewFactory.get(container.getContext(), position);
    container.addView(itemView);
    return itemView;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // instantiateItem returned the page view itself, so a plain equality check matches it.
    return view.equals(object);
  }

  @Override
  public int getCount() {
    return 2;
  }

  private static class ViewFactory {

    static View get(Context context, int position) {
      ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      View view = null;
      if (position == 0) {
        view = new BarChartPaymentsView(context);
        view.setLayoutParams(lp);
        // This is logged on every creation, including when ViewPager rebuilds a page it had
        // destroyed.
        SokoAnalytics.getInstance().logPageView(
            PaymentsDashboardFragment.class.getSimpleName(),
            BarChartPaymentsView.class.getSimpleName()
        );
      } else if (position == 1) {
        view = new PieChartPaymentsView(context);
        view.setLayoutParams(lp);
        SokoAnalytics.getInstance().logPageView(
            PaymentsDashboardFragment.class.getSimpleName(),
            PieChartPaymentsView.class.getSimpleName()
        );
      }
      return view;
    }
  }
}
