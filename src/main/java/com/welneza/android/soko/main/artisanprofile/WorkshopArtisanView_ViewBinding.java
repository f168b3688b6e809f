/*
 * Assigns WorkshopArtisanView's four view fields from a root view by id and clears them in unbind,
 * using the same ids and types as EquipmentView_ViewBinding.
 */
package com.welneza.android.soko.main.artisanprofile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.core.view.EmptyView;
import com.welneza.android.soko.R;

public class WorkshopArtisanView_ViewBinding implements Unbinder {
  private WorkshopArtisanView target;

  @UiThread
  public WorkshopArtisanView_ViewBinding(WorkshopArtisanView target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a mismatched class throws here, naming the field,
    // and leaves the fields before it assigned.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvInstructionText = Utils.findRequiredViewAsType(source, R.id.tv_instruction_text, "field 'tvInstructionText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkshopArtisanView target = this.target;
    // A second call throws because the first one cleared target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.swipeRefreshLayout = null;
    target.tvInstructionText = null;
  }
}
