/*
 * Fills the picker's three bound fields by looking up each required child by id and type in the
 * source view, and unbind sets them back to null. After unbind, the binding drops its target, so a
 * second unbind throws.
 */
package com.welneza.android.soko.widget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

public class NumberPicker_ViewBinding implements Unbinder {
  private NumberPicker target;

  public NumberPicker_ViewBinding(NumberPicker target, View source) {
    this.target = target;

    target.btnIncrement = Utils.findRequiredViewAsType(source, R.id.btn_increment, "field 'btnIncrement'", Button.class);
    target.btnDecrement = Utils.findRequiredViewAsType(source, R.id.btn_decrement, "field 'btnDecrement'", Button.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_holder, "field 'editText'", EditText.class);
  }

  @Override
  public void unbind() {
    NumberPicker target = this.target;
    // Clearing the target first makes the state check fail on any repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnIncrement = null;
    target.btnDecrement = null;
    target.editText = null;
  }
}
