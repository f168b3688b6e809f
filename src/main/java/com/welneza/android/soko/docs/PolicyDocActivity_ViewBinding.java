/*
 * Binds the activity's toolbar field to the toolbar view found by id in its layout, failing if it
 * is missing or of another type, and sets the field back to null on unbind.
 */
package com.welneza.android.soko.docs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

public class PolicyDocActivity_ViewBinding implements Unbinder {
  private PolicyDocActivity target;

  public PolicyDocActivity_ViewBinding(PolicyDocActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PolicyDocActivity target = this.target;
    // Unbinding twice throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
