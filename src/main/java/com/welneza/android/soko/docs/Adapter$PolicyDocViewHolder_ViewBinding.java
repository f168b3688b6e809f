/*
 * Binds the two text views of one policy document row to the holder's fields and clears them again
 * on unbind. The constructor looks each view up by id in the row and fails if one is missing or of
 * another type.
 */
package com.welneza.android.soko.docs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

public class Adapter$PolicyDocViewHolder_ViewBinding implements Unbinder {
  private Adapter.PolicyDocViewHolder target;

  public Adapter$PolicyDocViewHolder_ViewBinding(Adapter.PolicyDocViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvIsSigned = Utils.findRequiredViewAsType(source, R.id.tv_is_signed, "field 'tvIsSigned'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Adapter.PolicyDocViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvIsSigned = null;
  }
}
