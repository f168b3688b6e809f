/*
 * Fills a FAQ row holder's question text, answer text and expand icon from the row's view, and
 * throws with the field name if an id is missing or has the wrong type. unbind nulls the three
 * fields and may be called only once.
 */
package com.welneza.android.soko.main.faq;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

public class FAQAdapter$FAQHolder_ViewBinding implements Unbinder {
  private FAQAdapter.FAQHolder target;

  public FAQAdapter$FAQHolder_ViewBinding(FAQAdapter.FAQHolder target, View source) {
    this.target = target;

    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tvAnswer, "field 'tvAnswer'", TextView.class);
    // The holder's icon field is bound to the ivExpand id.
    target.icon = Utils.findRequiredViewAsType(source, R.id.ivExpand, "field 'icon'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    FAQAdapter.FAQHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestion = null;
    target.tvAnswer = null;
    target.icon = null;
  }
}
