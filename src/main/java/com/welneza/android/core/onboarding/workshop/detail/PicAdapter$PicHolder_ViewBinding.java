/*
 * Butter Knife binding that wires the picture holder's image view from its item layout and clears
 * it again on unbind.
 */
package com.welneza.android.core.onboarding.workshop.detail;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.core.R;

public class PicAdapter$PicHolder_ViewBinding implements Unbinder {

    private PicAdapter.PicHolder target;

    public PicAdapter$PicHolder_ViewBinding(PicAdapter.PicHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if iv_image is missing or is not an ImageView, so the
        // layout and the field must match.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'imageView'",
                ImageView.class);
    }

    @Override
    public void unbind() {
        PicAdapter.PicHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
    }
}
