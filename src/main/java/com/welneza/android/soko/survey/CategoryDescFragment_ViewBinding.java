/*
 * Binds CategoryDescFragment's views: the constructor assigns tvDescription and attaches a
 * debounced click listener on the close icon that calls back(). unbind clears both, and can run
 * only once per binding.
 */
package com.welneza.android.soko.survey;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

public class CategoryDescFragment_ViewBinding implements Unbinder {
  private CategoryDescFragment target;

  /**
   * Kept only so unbind can detach the click listener from the close icon.
   */
  private View view2131296517;

  @UiThread
  public CategoryDescFragment_ViewBinding(final CategoryDescFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with a message naming the field if the layout lacks
    // tv_description or it is not a TextView.
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'back'");
    view2131296517 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryDescFragment target = this.target;
    // Clearing target marks the binding as used, so a second unbind throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDescription = null;

    // The listener is removed as well as the reference, so the close icon no longer calls back()
    // on this fragment after unbind.
    view2131296517.setOnClickListener(null);
    view2131296517 = null;
  }
}
