/*
 * Binding class for the fragment's BindView and OnClick fields, which ButterKnife.bind looks up
 * for it. It assigns each annotated field from the inflated layout and sends clicks on bDoneSubmit
 * to bSubmitClicked through a debouncing listener. Each lookup is required, so a layout missing
 * one of these ids fails while binding rather than later. unbind nulls every field and removes the
 * click listener, and a second call throws.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows.machines;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.welneza.android.core.R;

public final class OnBoardingAddNewMachineFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private OnBoardingAddNewMachineFragment target;

  /**
   * Kept so that unbind can remove the click listener it sets.
   */
  private View bSubmitView;

  public OnBoardingAddNewMachineFragment_ViewBinding(final OnBoardingAddNewMachineFragment target,
      View source) {
    this.target = target;

    View view;
    target.llNewMachine = Utils.findRequiredViewAsType(source, R.id.llNewMachine, "field 'llNewMachine'", LinearLayout.class);
    target.tieEnterMachineName = Utils.findRequiredViewAsType(source, R.id.tieEnter_machine_name, "field 'tieEnterMachineName'", TextInputEditText.class);
    target.tieMachineDesc = Utils.findRequiredViewAsType(source, R.id.tieMachineDesc, "field 'tieMachineDesc'", TextInputEditText.class);
    target.tieMachineCost = Utils.findRequiredViewAsType(source, R.id.tieMachineCost, "field 'tieMachineCost'", TextInputEditText.class);
    target.tvMachineName_instruction = Utils.findRequiredViewAsType(source, R.id.tvMachineName_instruction, "field 'tvMachineName_instruction'", TextView.class);
    target.apsMachines = Utils.findRequiredViewAsType(source, R.id.apsMachines, "field 'apsMachines'", AppCompatSpinner.class);
    target.tieMachine_quantities = Utils.findRequiredViewAsType(source, R.id.tieEnter_machine_quantities, "field 'tieMachine_quantities'", TextInputEditText.class);
    target.recyclerview_machine_images = Utils.findRequiredViewAsType(source, R.id.recyclerview_machine_images, "field 'recyclerview_machine_images'", RecyclerView.class);
    // One lookup serves both the field and the click handler, so the id is resolved once.
    view = Utils.findRequiredView(source, R.id.bDoneSubmit, "field 'bSubmit' and method 'bSubmitClicked'");
    target.bSubmit = Utils.castView(view, R.id.bDoneSubmit, "field 'bSubmit'", Button.class);
    bSubmitView = view;
    // The debouncing listener drops clicks that come too close together, so a quick double tap
    // runs submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bSubmitClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardingAddNewMachineFragment target = this.target;
    // Checking and clearing target first makes a repeated unbind throw instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNewMachine = null;
    target.tieEnterMachineName = null;
    target.tieMachineDesc = null;
    target.tieMachineCost = null;
    target.tvMachineName_instruction = null;
    target.apsMachines = null;
    target.tieMachine_quantities = null;
    target.recyclerview_machine_images = null;
    target.bSubmit = null;

    // Removing the listener stops clicks from reaching a fragment whose views are already unbound.
    bSubmitView.setOnClickListener(null);
    bSubmitView = null;
  }
}
