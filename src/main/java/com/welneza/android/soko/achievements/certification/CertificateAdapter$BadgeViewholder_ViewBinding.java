/*
 * Finds the badge holder's image and name views by id inside the item view and stores them in the
 * holder's fields, then releases them on unbind. Each lookup is required, so a layout without
 * either id fails when the binding is constructed.
 */
package com.welneza.android.soko.achievements.certification;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

public class CertificateAdapter$BadgeViewholder_ViewBinding implements Unbinder {
  private CertificateAdapter.BadgeViewholder target;

  @UiThread
  public CertificateAdapter$BadgeViewholder_ViewBinding(
      CertificateAdapter.BadgeViewholder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.ivCertificate, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificateAdapter.BadgeViewholder target = this.target;
    // Unbind can run only once: the stored target is nulled on the first call, so a second call
    // reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
  }
}
