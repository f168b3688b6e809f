/*
 * Binds OnBoardingNewMachinesFragment's recycler and progress bar from a view and releases them
 * again in unbind.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows.machines;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.core.R;

public class OnBoardingNewMachinesFragment_ViewBinding implements Unbinder {
  private OnBoardingNewMachinesFragment target;

  @UiThread
  public OnBoardingNewMachinesFragment_ViewBinding(OnBoardingNewMachinesFragment target,
      View source) {
    this.target = target;

    // Required lookups: a missing view or one of the wrong type fails here rather than on later
    // use.
    target.recyclerViewMachines = Utils.findRequiredViewAsType(source, R.id.recycler_machines, "field 'recyclerViewMachines'", RecyclerView.class);
    target.pbLoadingMachines = Utils.findRequiredViewAsType(source, R.id.pbLoadingMachines, "field 'pbLoadingMachines'", ProgressBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    OnBoardingNewMachinesFragment target = this.target;
    // Nulling target on the first call makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewMachines = null;
    target.pbLoadingMachines = null;
  }
}
