/*
 * Attaches the labourer form dialog's fourteen views to its fields, then detaches them again. Each
 * lookup searches the source view by id and casts the view to the declared widget type. A lookup
 * throws if the view is missing or is the wrong class, and the error names the field. unbind may
 * run once after the constructor: it clears the stored target first, then nulls every field so the
 * dialog holds no views after its layout is gone.
 */
package com.welneza.android.core.onboarding.workshop.labourer;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.core.R;

public class WorkshopLabourerForm_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind treats null here as a sign of a repeated
   * call.
   */
  private WorkshopLabourerForm target;

  @UiThread
  public WorkshopLabourerForm_ViewBinding(WorkshopLabourerForm target, View source) {
    this.target = target;

    // The quoted description is used only in the error message when the lookup or the cast fails.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.etOnboarding_labourer_first_name, "field 'firstName'", EditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.etOnboarding_labourer_last_name, "field 'lastName'", EditText.class);
    target.phoneNo = Utils.findRequiredViewAsType(source, R.id.etOnboarding_labourer_phoneNo, "field 'phoneNo'", EditText.class);
    target.wages = Utils.findRequiredViewAsType(source, R.id.etOnboarding_labourer_wage, "field 'wages'", EditText.class);
    // jobType and gender are RadioGroup fields, so a layout that uses another view class for these
    // ids fails the cast here.
    target.jobType = Utils.findRequiredViewAsType(source, R.id.rbOnboarding_labourer_jobType, "field 'jobType'", RadioGroup.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.rbOnboarding_labourer_gender, "field 'gender'", RadioGroup.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.tvOnboarding_edit_employee, "field 'save'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.tvOnboarding_cancel, "field 'cancel'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pbOperationProgress, "field 'progressBar'", ProgressBar.class);
    target.flDismissBtn = Utils.findRequiredViewAsType(source, R.id.flDismiss, "field 'flDismissBtn'", FrameLayout.class);
    target.takePhoto = Utils.findRequiredViewAsType(source, R.id.ib_takePhoto, "field 'takePhoto'", ImageButton.class);
    target.pickFrmGallery = Utils.findRequiredViewAsType(source, R.id.ib_pickImgFromGallery, "field 'pickFrmGallery'", ImageButton.class);
    target.ppic = Utils.findRequiredViewAsType(source, R.id.ivPpic, "field 'ppic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkshopLabourerForm target = this.target;
    // Throws on a second call instead of touching a form that is no longer tracked.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing these references lets the old view tree be collected while the fragment instance
    // itself lives on.
    target.title = null;
    target.firstName = null;
    target.lastName = null;
    target.phoneNo = null;
    target.wages = null;
    target.jobType = null;
    target.gender = null;
    target.save = null;
    target.cancel = null;
    target.progressBar = null;
    target.flDismissBtn = null;
    target.takePhoto = null;
    target.pickFrmGallery = null;
    target.ppic = null;
  }
}
