/*
 * Binds the photo dialog's delete-button stub and wires its take-photo and choose-photo buttons to
 * the dialog's handlers. Both click listeners are debounced, so a quick second tap is ignored.
 * unbind removes the listeners and clears every stored reference; calling it twice throws.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welneza.android.core.R;

public final class PicDialogFragment_ViewBinding implements Unbinder {
  private PicDialogFragment target;

  /**
   * Kept so that unbind can remove the listener from this same view.
   */
  private View takePhotoView;

  private View choosePhotoView;

  @UiThread
  public PicDialogFragment_ViewBinding(final PicDialogFragment target, View source) {
    this.target = target;

    target.vsDeletePic = Utils.findRequiredViewAsType(source, R.id.vsDeleteButton, "field 'vsDeletePic'", ViewStub.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bDialog_takePhoto, "method 'onTvTakePhotoClick'");
    takePhotoView = view;
    // The listener holds the dialog as target, so clearing it in unbind stops this view from
    // keeping the dialog reachable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTvTakePhotoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bDialogChoosePhoto, "method 'onTvChoosePhoto'");
    choosePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTvChoosePhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PicDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vsDeletePic = null;

    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    choosePhotoView.setOnClickListener(null);
    choosePhotoView = null;
  }
}
