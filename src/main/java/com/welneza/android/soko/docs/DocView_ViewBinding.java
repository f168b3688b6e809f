/*
 * Binds DocView's six view fields, the document text, scroll view, sign card, sign button, sign
 * controls and signed badge, to views looked up by id in its layout. Each lookup fails if the view
 * is missing or of another type. unbind sets all six back to null and detaches from the fragment.
 */
package com.welneza.android.soko.docs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

public class DocView_ViewBinding implements Unbinder {
  private DocView target;

  public DocView_ViewBinding(DocView target, View source) {
    this.target = target;

    target.tvDocTxt = Utils.findRequiredViewAsType(source, R.id.tv_doc_txt, "field 'tvDocTxt'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.cdHolder = Utils.findRequiredViewAsType(source, R.id.cd_holder, "field 'cdHolder'", CardView.class);
    target.tvSignDoc = Utils.findRequiredViewAsType(source, R.id.tv_sign_doc, "field 'tvSignDoc'", TextView.class);
    target.signViewHolder = Utils.findRequiredViewAsType(source, R.id.sign_view_holder, "field 'signViewHolder'", LinearLayout.class);
    target.tcSignedBadge = Utils.findRequiredViewAsType(source, R.id.tc_signed_badge, "field 'tcSignedBadge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocView target = this.target;
    // A second unbind throws, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the destroyed views.
    target.tvDocTxt = null;
    target.scrollView = null;
    target.cdHolder = null;
    target.tvSignDoc = null;
    target.signViewHolder = null;
    target.tcSignedBadge = null;
  }
}
