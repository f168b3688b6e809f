/*
 * Binds the fragment's pager, toolbar and tab layout from the inflated view, and unbind sets them
 * back to null; ButterKnife.bind in onViewCreated creates it.
 */
package com.welneza.android.soko.achievements;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.welneza.android.soko.R;

public class AchievementsFragment_ViewBinding implements Unbinder {
  private AchievementsFragment target;

  public AchievementsFragment_ViewBinding(AchievementsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the view id is missing or has the wrong type.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    AchievementsFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.toolbar = null;
    target.tabLayout = null;
  }
}
