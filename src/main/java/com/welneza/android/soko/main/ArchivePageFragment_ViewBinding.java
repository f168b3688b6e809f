/*
 * Fills the fragment's pager, toolbar and tab layout fields from the views with matching ids in
 * the given root, and fails if a view is missing or of the wrong type. unbind nulls them again.
 * The target is cleared first, so a second unbind throws IllegalStateException instead of clearing
 * twice.
 */
package com.welneza.android.soko.main;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.welneza.android.soko.R;

public class ArchivePageFragment_ViewBinding implements Unbinder {
  private ArchivePageFragment target;

  public ArchivePageFragment_ViewBinding(ArchivePageFragment target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    ArchivePageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.toolbar = null;
    target.tabLayout = null;
  }
}
