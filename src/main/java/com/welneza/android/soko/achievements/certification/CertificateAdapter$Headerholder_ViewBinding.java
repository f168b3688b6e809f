/*
 * Finds a section header holder's title, count and caret views by id inside the given item view
 * and assigns them to its fields, then sets them back to null on unbind. Each lookup is required,
 * so a header layout missing any of the three ids fails when the binding is built, not later on a
 * null field. Unbind clears the stored target first, so only one call succeeds and a repeat
 * throws.
 */
package com.welneza.android.soko.achievements.certification;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

public class CertificateAdapter$Headerholder_ViewBinding implements Unbinder {
  private CertificateAdapter.Headerholder target;

  @UiThread
  public CertificateAdapter$Headerholder_ViewBinding(
      CertificateAdapter.Headerholder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.courseName, "field 'title'", TextView.class);
    target.headerCount = Utils.findRequiredViewAsType(source, R.id.headerCount, "field 'headerCount'", TextView.class);
    target.ivCarret = Utils.findRequiredViewAsType(source, R.id.ivCarret, "field 'ivCarret'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificateAdapter.Headerholder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.headerCount = null;
    target.ivCarret = null;
  }
}
