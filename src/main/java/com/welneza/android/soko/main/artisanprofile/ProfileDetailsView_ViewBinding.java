/*
 * Fills the eleven view fields of a ProfileDetailsView from a given root view and clears them
 * again in unbind. Construction runs on the UI thread and needs a root containing every listed id
 * with the matching class. After unbind the binding keeps no reference to the target, and a second
 * unbind throws.
 */
package com.welneza.android.soko.main.artisanprofile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

public class ProfileDetailsView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
   */
  private ProfileDetailsView target;

  @UiThread
  public ProfileDetailsView_ViewBinding(ProfileDetailsView target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is of another class, naming the field
    // in the message; fields assigned before the failing one stay set.
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhone'", TextView.class);
    target.tvSecondaryPhone = Utils.findRequiredViewAsType(source, R.id.tv_secondary_phonenumber, "field 'tvSecondaryPhone'", TextView.class);
    target.tvEditInfo = Utils.findRequiredViewAsType(source, R.id.tv_edit_info, "field 'tvEditInfo'", TextView.class);
    target.tvViewPerformance = Utils.findRequiredViewAsType(source, R.id.tv_view_performance, "field 'tvViewPerformance'", TextView.class);
    target.tvDetailTotalPoints = Utils.findRequiredViewAsType(source, R.id.tv_detail_total_point, "field 'tvDetailTotalPoints'", TextView.class);
    target.tvDetailNoCertificate = Utils.findRequiredViewAsType(source, R.id.tv_detail_no_certs, "field 'tvDetailNoCertificate'", TextView.class);
    target.tvDetailLevel = Utils.findRequiredViewAsType(source, R.id.tv_detail_level, "field 'tvDetailLevel'", TextView.class);
    target.tvWorkshopLocation = Utils.findRequiredViewAsType(source, R.id.tv_workshop_location, "field 'tvWorkshopLocation'", TextView.class);
    target.btnAddWorkshopLocation = Utils.findRequiredViewAsType(source, R.id.btn_add_location, "field 'btnAddWorkshopLocation'", TextView.class);
    target.llLocation = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
  }

  /**
   * CallSuper requires any subclass override to call this so the fields are released.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local so this.target can be cleared before the fields are nulled,
    // which makes a repeated call reach the exception below.
    ProfileDetailsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;
    target.tvPhone = null;
    target.tvSecondaryPhone = null;
    target.tvEditInfo = null;
    target.tvViewPerformance = null;
    target.tvDetailTotalPoints = null;
    target.tvDetailNoCertificate = null;
    target.tvDetailLevel = null;
    target.tvWorkshopLocation = null;
    target.btnAddWorkshopLocation = null;
    target.llLocation = null;
  }
}
