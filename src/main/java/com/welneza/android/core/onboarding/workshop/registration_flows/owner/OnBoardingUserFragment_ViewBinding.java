/*
 * Connects an OnBoardingUserFragment to the views under a given root. The constructor looks up
 * each required view by id and casts it into the matching fragment field. For the gender field,
 * the profile image and the create-workshop button, it also installs a debouncing click listener
 * that calls the fragment's handler. It keeps those three clickable views in its own fields so
 * unbind can remove their listeners later. unbind may run only once: it nulls target first, so a
 * second call throws IllegalStateException, and then clears every bound field on the fragment.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows.owner;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.welneza.android.core.R;

public final class OnBoardingUserFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the bindings as already released.
   */
  private OnBoardingUserFragment target;

  /**
   * Kept only so unbind can remove the listener set on this view; the next two fields serve the
   * same purpose.
   */
  private View genderView;

  private View profilePicView;

  private View createWorkshopView;

  public OnBoardingUserFragment_ViewBinding(final OnBoardingUserFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is absent from source, so every id
    // used here must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.etOnboarding_gender, "field 'tieGender' and method 'onGenderClick'");
    target.tieGender = Utils.castView(view, R.id.etOnboarding_gender, "field 'tieGender'", TextInputEditText.class);
    genderView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap calls onGenderClick
    // once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGenderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPpic, "field 'ivProfile' and method 'onProfilePicClick'");
    target.ivProfile = Utils.castView(view, R.id.ivPpic, "field 'ivProfile'", ImageView.class);
    profilePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfilePicClick();
      }
    });
    // These fields only need the typed view and get no listener, so a single lookup-and-cast call
    // is enough.
    target.tieFirstName = Utils.findRequiredViewAsType(source, R.id.etOnboarding_first_name, "field 'tieFirstName'", TextInputEditText.class);
    target.tieLastName = Utils.findRequiredViewAsType(source, R.id.etOnboarding_last_name, "field 'tieLastName'", TextInputEditText.class);
    target.tiePhoneNumber = Utils.findRequiredViewAsType(source, R.id.etOnboarding_phone_number, "field 'tiePhoneNumber'", TextInputEditText.class);
    target.tieNationalId = Utils.findRequiredViewAsType(source, R.id.etOnboarding_national_id, "field 'tieNationalId'", TextInputEditText.class);
    target.tieEmailAddress = Utils.findRequiredViewAsType(source, R.id.etOnboarding_email, "field 'tieEmailAddress'", TextInputEditText.class);
    target.tiePassword = Utils.findRequiredViewAsType(source, R.id.tieOnboarding_input_password, "field 'tiePassword'", TextInputEditText.class);
    target.tieConfirm_password = Utils.findRequiredViewAsType(source, R.id.tieOnboarding_confirm_input_password, "field 'tieConfirm_password'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.bCreateWorkshop, "field 'bCreateWorkshop' and method 'bCreateWorkshopClicked'");
    target.bCreateWorkshop = Utils.castView(view, R.id.bCreateWorkshop, "field 'bCreateWorkshop'", Button.class);
    createWorkshopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bCreateWorkshopClicked();
      }
    });
    target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.clOwner, "field 'mConstraintLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    OnBoardingUserFragment target = this.target;
    // A second call to unbind lands here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tieGender = null;
    target.ivProfile = null;
    target.tieFirstName = null;
    target.tieLastName = null;
    target.tiePhoneNumber = null;
    target.tieNationalId = null;
    target.tieEmailAddress = null;
    target.tiePassword = null;
    target.tieConfirm_password = null;
    target.bCreateWorkshop = null;
    target.mConstraintLayout = null;

    // Listeners are removed through the stored views because the matching target fields were
    // nulled just above.
    genderView.setOnClickListener(null);
    genderView = null;
    profilePicView.setOnClickListener(null);
    profilePicView = null;
    createWorkshopView.setOnClickListener(null);
    createWorkshopView = null;
  }
}
