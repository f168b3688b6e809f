/*
 * Binds and clears the four view fields of an EquipmentView. The constructor looks up each id in
 * the source view and assigns it to the target's package-private field, and unbind sets them back
 * to null and may run only once per binding.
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

public class EquipmentView_ViewBinding implements Unbinder {
  private EquipmentView target;

  @UiThread
  public EquipmentView_ViewBinding(EquipmentView target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another class, so the layout must
    // hold all four ids with these types; the quoted field name appears in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvInstructionText = Utils.findRequiredViewAsType(source, R.id.tv_instruction_text, "field 'tvInstructionText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EquipmentView target = this.target;
    // Because target is cleared before the fields, a second unbind call throws instead of quietly
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.swipeRefreshLayout = null;
    target.tvInstructionText = null;
  }
}
