/*
 * Wires the survey list fragment's views. The constructor looks up four views under the given root
 * and stores them in the fragment's fields, and unbind nulls those fields again. Each lookup is
 * required, so a layout that lacks one of the ids, or holds a view of another type there, fails at
 * construction rather than at first use. Each binding can be unbound only once.
 */
package com.welneza.android.soko.survey;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.core.view.EmptyView;
import com.welneza.android.soko.R;

public class SurveyListFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which uses its null value to detect a second call.
   */
  private SurveyListFragment target;

  @UiThread
  public SurveyListFragment_ViewBinding(SurveyListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_surveys, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyListFragment target = this.target;
    // A second unbind throws instead of passing quietly, because the first unbind already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
  }
}
