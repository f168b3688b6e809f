/*
 * Finds the row's icon and name views inside a row view and stores them in a ReportItemHolder.
 * unbind later clears them. Each binding can be cleared only once.
 */
package com.welneza.android.soko.reports;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

public class ReportsFragment$ReportItemHolder_ViewBinding implements Unbinder {
  private ReportsFragment.ReportItemHolder target;

  @UiThread
  public ReportsFragment$ReportItemHolder_ViewBinding(ReportsFragment.ReportItemHolder target,
      View source) {
    this.target = target;

    // The quoted field name only appears in the error raised when the id is missing or the view
    // has another type.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportsFragment.ReportItemHolder target = this.target;
    // A second unbind call fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.tvName = null;
  }
}
