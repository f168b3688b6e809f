/*
 * Connects the labourer dialog's layout to the fields of LabourerDialogFragment. The constructor
 * looks up each required view in the source view and casts it to its declared type. It stores each
 * view on the fragment and attaches debounced click listeners that forward taps to takePicture,
 * onGenderClick, onJobTypeClick, savePressed and cancel. The five clickable views are also kept in
 * this object's own fields so that unbind can detach their listeners. unbind works once after
 * construction: it nulls the fragment's view fields and clears every listener, and a second call
 * throws IllegalStateException.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows.artisans;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.welneza.android.core.R;
import com.welneza.android.core.chip.ChipFlexBoxLayout;

public final class LabourerDialogFragment_ViewBinding implements Unbinder {
  /**
   * This field is set to null by unbind and then serves as the marker that the bindings were
   * already cleared.
   */
  private LabourerDialogFragment target;

  /**
   * These five fields keep the views that received click listeners, so unbind can remove those
   * listeners later. The cancel button has a field here but none on the fragment.
   */
  private View view7f0a0050;

  private View view7f0a0057;

  private View view7f0a0060;

  private View view7f0a00a2;

  private View view7f0a00a0;

  public LabourerDialogFragment_ViewBinding(final LabourerDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // goes into that error message. It is looked up once and then cast, because this view is
    // needed both as a field and as a click source.
    view = Utils.findRequiredView(source, R.id.ivArtisan_profile_pic, "field 'ivArtisanProfilePic' and method 'takePicture'");
    target.ivArtisanProfilePic = Utils.castView(view, R.id.ivArtisan_profile_pic, "field 'ivArtisanProfilePic'", ImageView.class);
    view7f0a0060 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it after
    // the current one. A double tap therefore triggers the fragment method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePicture();
      }
    });
    target.tieDialogFirstName = Utils.findRequiredViewAsType(source, R.id.tieOnboarding_first_name, "field 'tieDialogFirstName'", TextInputEditText.class);
    target.tieDialog_last_name = Utils.findRequiredViewAsType(source, R.id.tieOnboarding_last_name, "field 'tieDialog_last_name'", TextInputEditText.class);
    // The gender input is stored on the fragment like the other text inputs, but it also carries a
    // click listener that calls onGenderClick.
    view = Utils.findRequiredView(source, R.id.tieOnboarding_gender, "field 'tieArtisan_gender' and method 'onGenderClick'");
    target.tieArtisan_gender = Utils.castView(view, R.id.tieOnboarding_gender, "field 'tieArtisan_gender'", TextInputEditText.class);
    view7f0a0057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGenderClick();
      }
    });
    target.tieArtisan_phone_number = Utils.findRequiredViewAsType(source, R.id.tieOnboarding_phone_number, "field 'tieArtisan_phone_number'", TextInputEditText.class);
    target.tieArtisan_national_id = Utils.findRequiredViewAsType(source, R.id.tieOnboarding_national_id, "field 'tieArtisan_national_id'", TextInputEditText.class);
    target.tieArtisan_role = Utils.findRequiredViewAsType(source, R.id.tieOnboarding_role, "field 'tieArtisan_role'", TextInputEditText.class);
    target.tieArtisanWages = Utils.findRequiredViewAsType(source, R.id.tieOnboarding_wages, "field 'tieArtisanWages'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.tieOnboarding_job_type, "field 'tieArtisanJobType' and method 'onJobTypeClick'");
    target.tieArtisanJobType = Utils.castView(view, R.id.tieOnboarding_job_type, "field 'tieArtisanJobType'", TextInputEditText.class);
    view7f0a0050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJobTypeClick();
      }
    });
    target.labourerToolbar = Utils.findRequiredViewAsType(source, R.id.tLabourer, "field 'labourerToolbar'", Toolbar.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tvArtisanTitle, "field 'titleTextView'", TextView.class);
    target.tvInstruction = Utils.findRequiredViewAsType(source, R.id.tvDisclaimer, "field 'tvInstruction'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.sArtisanWagesPeriod, "field 'spinner'", Spinner.class);
    // The save button is both a fragment field and the trigger for savePressed, following the same
    // lookup, cast and listener steps as above.
    view = Utils.findRequiredView(source, R.id.acbArtisan_Save, "field 'acbArtisanSave' and method 'savePressed'");
    target.acbArtisanSave = Utils.castView(view, R.id.acbArtisan_Save, "field 'acbArtisanSave'", AppCompatButton.class);
    view7f0a00a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.savePressed();
      }
    });
    target.chipSkills = Utils.findRequiredViewAsType(source, R.id.cfblSkills, "field 'chipSkills'", ChipFlexBoxLayout.class);
    // The cancel button gets a listener only. No fragment field receives it, so the only reference
    // kept is the one unbind uses.
    view = Utils.findRequiredView(source, R.id.acbArtisan_cancel, "method 'cancel'");
    view7f0a00a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    LabourerDialogFragment target = this.target;
    // A second unbind, or an unbind after a failed clear, fails here instead of calling
    // setOnClickListener on already-nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else so that the guard above catches any repeat call.
    this.target = null;

    target.ivArtisanProfilePic = null;
    target.tieDialogFirstName = null;
    target.tieDialog_last_name = null;
    target.tieArtisan_gender = null;
    target.tieArtisan_phone_number = null;
    target.tieArtisan_national_id = null;
    target.tieArtisan_role = null;
    target.tieArtisanWages = null;
    target.tieArtisanJobType = null;
    target.labourerToolbar = null;
    target.titleTextView = null;
    target.tvInstruction = null;
    target.spinner = null;
    target.acbArtisanSave = null;
    target.chipSkills = null;

    // Each anonymous listener captures the fragment. Removing the listeners stops the view tree
    // from keeping the fragment reachable after the views are released.
    view7f0a0060.setOnClickListener(null);
    view7f0a0060 = null;
    view7f0a0057.setOnClickListener(null);
    view7f0a0057 = null;
    view7f0a0050.setOnClickListener(null);
    view7f0a0050 = null;
    view7f0a00a2.setOnClickListener(null);
    view7f0a00a2 = null;
    view7f0a00a0.setOnClickListener(null);
    view7f0a00a0 = null;
  }
}
