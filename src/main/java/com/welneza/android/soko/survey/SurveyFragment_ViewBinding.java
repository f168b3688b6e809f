/*
 * Binds SurveyFragment's six views: the constructor assigns the toolbar, pager, category title,
 * arrows and page label from the inflated view, and unbind nulls them once.
 */
package com.welneza.android.soko.survey;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

public class SurveyFragment_ViewBinding implements Unbinder {
  private SurveyFragment target;

  @UiThread
  public SurveyFragment_ViewBinding(SurveyFragment target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if the view is missing or of another type,
    // so a layout change surfaces at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
    target.tvCategoryTitle = Utils.findRequiredViewAsType(source, R.id.tv_category_title, "field 'tvCategoryTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyFragment target = this.target;
    // target is cleared first, so calling unbind a second time throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are cleared; these views had no listeners added by this binding.
    target.toolbar = null;
    target.viewPager = null;
    target.tvCategoryTitle = null;
    target.ivBack = null;
    target.ivNext = null;
    target.tvPage = null;
  }
}
