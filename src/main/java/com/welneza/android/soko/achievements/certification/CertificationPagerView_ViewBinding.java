/*
 * Binds the pager view's list, empty-state view and pull-to-refresh layout by id into its fields,
 * so they are set as soon as the constructor returns, and nulls them again on unbind. Every lookup
 * is required, so the inflated layout must contain all three ids. Unbind clears the stored target
 * first, which makes a second call throw instead of touching the fields again.
 */
package com.welneza.android.soko.achievements.certification;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.core.view.EmptyView;
import com.welneza.android.soko.R;

public class CertificationPagerView_ViewBinding implements Unbinder {
  private CertificationPagerView target;

  @UiThread
  public CertificationPagerView_ViewBinding(CertificationPagerView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificationPagerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.swipeRefreshLayout = null;
  }
}
