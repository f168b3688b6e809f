/*
 * Connects a CheckinAdapterDelegate.CheckinViewHolder to its layout. The constructor finds title,
 * message, actionText and actionTextNeg as TextViews and actionParent as a plain View under the
 * given root, each one required by Butter Knife's Utils, and unbind sets all five fields back to
 * null.
 */
package com.welneza.android.soko.checkin;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

public class CheckinAdapterDelegate$CheckinViewHolder_ViewBinding implements Unbinder {
    private CheckinAdapterDelegate.CheckinViewHolder target;

    public CheckinAdapterDelegate$CheckinViewHolder_ViewBinding(CheckinAdapterDelegate.CheckinViewHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
        // actionParent is only shown or hidden by the holder, so it is looked up without a type
        // check.
        target.actionParent = Utils.findRequiredView(source, R.id.actionParent, "field 'actionParent'");
        target.actionText = Utils.findRequiredViewAsType(source, R.id.actionText, "field 'actionText'", TextView.class);
        target.actionTextNeg = Utils.findRequiredViewAsType(source, R.id.actionTextNeg, "field 'actionTextNeg'", TextView.class);
    }

    @Override
    public void unbind() {
        CheckinAdapterDelegate.CheckinViewHolder target = this.target;
        // Unbinding twice throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.message = null;
        target.actionParent = null;
        target.actionText = null;
        target.actionTextNeg = null;
    }
}
