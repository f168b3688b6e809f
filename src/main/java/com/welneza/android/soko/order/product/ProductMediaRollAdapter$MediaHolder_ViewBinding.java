/*
 * Finds the media row's image view by id and stores it in the holder's imageView field. unbind
 * clears that field and throws if called twice.
 */
package com.welneza.android.soko.order.product;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

public class ProductMediaRollAdapter$MediaHolder_ViewBinding implements Unbinder {
  private ProductMediaRollAdapter.MediaHolder target;

  public ProductMediaRollAdapter$MediaHolder_ViewBinding(ProductMediaRollAdapter.MediaHolder target,
      View source) {
    this.target = target;

    // Throws if media_item_img is missing from the row or is not an ImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.media_item_img, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProductMediaRollAdapter.MediaHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
