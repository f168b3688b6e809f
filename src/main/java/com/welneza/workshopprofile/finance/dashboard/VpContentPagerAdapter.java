/*
 * Supplies the dashboard's two content pages below the charts: a yearly payments list at position
 * 0 and the text totals panel at position 1. These match the chart pager's two pages by index.
 * Pages are built on demand, and each view is its own item key.
 */
package com.welneza.workshopprofile.finance.dashboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class VpContentPagerAdapter extends PagerAdapter {

  public VpContentPagerAdapter() {
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View itemView = ViewFactory.getView(container.getContext(), position);
    container.addView(itemView);
    return itemView;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view.equals(object);
  }

  @Override
  public int getCount() {
    return 2;
  }

  private static class ViewFactory {

    static View getView(Context context, int position) {
      ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      View view = null;
      if (position == 0) {
        view = new YearPaymentsRecyclerView(context);
        // Each page fills the whole pager area.
        view.setLayoutParams(lp);
      } else if (position == 1) {
        view = new PaymentsTextLinearLayout(context);
        view.setLayoutParams(lp);
      }
      // Returns null for any other position; getCount limits positions to 0 and 1.
      return view;
    }
  }
}
