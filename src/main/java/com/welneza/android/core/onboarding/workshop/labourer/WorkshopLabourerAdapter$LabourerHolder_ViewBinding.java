/*
 * Connects a labourer row's four text views to the holder's fields, then clears them later. The
 * constructor finds each view by id inside the row view and casts it to TextView. It throws at
 * once if a view is missing or is another type.
 */
package com.welneza.android.core.onboarding.workshop.labourer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.core.R;

public class WorkshopLabourerAdapter$LabourerHolder_ViewBinding implements Unbinder {
  private WorkshopLabourerAdapter.LabourerHolder target;

  @UiThread
  public WorkshopLabourerAdapter$LabourerHolder_ViewBinding(WorkshopLabourerAdapter.LabourerHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.tvOnboarding_labourer_name, "field 'name'", TextView.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.tvOnboarding_labourer_gender, "field 'gender'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.tvOnboarding_delete_labourer, "field 'delete'", TextView.class);
    target.tvSkills = Utils.findRequiredViewAsType(source, R.id.tvSkills, "field 'tvSkills'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkshopLabourerAdapter.LabourerHolder target = this.target;
    // A second unbind call throws here instead of quietly nulling the fields of a holder that is
    // no longer tracked.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.gender = null;
    target.delete = null;
    target.tvSkills = null;
  }
}
