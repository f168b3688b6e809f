/*
 * Looks up the list and toolbar views in the fragment's layout and assigns them to the fragment.
 * unbind then nulls them so the views can be released. A missing id or wrong view type fails at
 * bind time.
 */
package com.welneza.android.soko.reports;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

public class ReportsFragment_ViewBinding implements Unbinder {
  private ReportsFragment target;

  @UiThread
  public ReportsFragment_ViewBinding(ReportsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvReports, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ReportsFragment target = this.target;
    // Guards against clearing twice: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
  }
}
