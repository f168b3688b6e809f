/*
 * Looks up the help card holder's title, message and button TextViews by their layout ids when it
 * is built, and unbind nulls those fields. Once unbound, this binding cannot be used again.
 */
package com.welneza.android.core.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.core.R;

public class HelpCardItemDelegate$HelpCardViewHolder_ViewBinding implements Unbinder {
  private HelpCardItemDelegate.HelpCardViewHolder target;
  
  public HelpCardItemDelegate$HelpCardViewHolder_ViewBinding(HelpCardItemDelegate.HelpCardViewHolder target, View view) {
    this.target = target;
    // findRequiredViewAsType fails if the view is missing or is not a TextView, and names the
    // field in its error message.
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_helpCard_title, "field 'tvTitle'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(view, R.id.tv_helpCard_message, "field 'tvMsg'", TextView.class);
    target.tvBtn = Utils.findRequiredViewAsType(view, R.id.tv_helpCard_btn, "field 'tvBtn'", TextView.class);
  }
  
  @Override
  public void unbind() {
    HelpCardItemDelegate.HelpCardViewHolder helpCardViewHolder = this.target;
    // Because target is set to null on the first call, a second unbind lands here and throws.
    if (helpCardViewHolder == null)
      throw new IllegalStateException("Bindings already cleared."); 
    this.target = null;
    helpCardViewHolder.tvTitle = null;
    helpCardViewHolder.tvMsg = null;
    helpCardViewHolder.tvBtn = null;
  }
}
