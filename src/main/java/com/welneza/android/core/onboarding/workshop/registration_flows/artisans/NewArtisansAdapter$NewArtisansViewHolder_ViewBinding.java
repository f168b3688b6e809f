/*
 * Connects the artisan row layout to the fields of NewArtisansViewHolder. The constructor looks up
 * each required view in the row, casts it and stores it on the holder. The delete button also gets
 * a debounced click listener that calls deleteArtisan. unbind nulls those fields and removes that
 * listener, and a second call throws IllegalStateException.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows.artisans;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welneza.android.core.R;

public class NewArtisansAdapter$NewArtisansViewHolder_ViewBinding implements Unbinder {
  private NewArtisansAdapter.NewArtisansViewHolder target;

  /**
   * This field keeps the delete button so that unbind can detach its listener.
   */
  private View view7f0a01ba;

  public NewArtisansAdapter$NewArtisansViewHolder_ViewBinding(final NewArtisansAdapter.NewArtisansViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfile_pic, "field 'ivProfilePic'", ImageView.class);
    target.tvFullNames = Utils.findRequiredViewAsType(source, R.id.tvOnboarding_labourer_name, "field 'tvFullNames'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tvOnboarding_labourer_gender, "field 'tvGender'", TextView.class);
    target.tvSkill = Utils.findRequiredViewAsType(source, R.id.tvSkills, "field 'tvSkill'", TextView.class);
    target.tvJobDescription = Utils.findRequiredViewAsType(source, R.id.tvJobDescription, "field 'tvJobDescription'", TextView.class);
    // The delete button is needed both as a holder field and as a click source, so it is looked up
    // once and cast, rather than looked up by type.
    view = Utils.findRequiredView(source, R.id.tvOnboarding_delete_labourer, "field 'tvDeleteArtisan' and method 'deleteArtisan'");
    target.tvDeleteArtisan = Utils.castView(view, R.id.tvOnboarding_delete_labourer, "field 'tvDeleteArtisan'", AppCompatImageButton.class);
    view7f0a01ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteArtisan();
      }
    });
    // The owner stub is stored uninflated. The holder inflates it only when it binds an owner row.
    target.vsOwner = Utils.findRequiredViewAsType(source, R.id.vsOwner, "field 'vsOwner'", ViewStub.class);
  }

  @Override
  public void unbind() {
    NewArtisansAdapter.NewArtisansViewHolder target = this.target;
    // A repeat unbind fails here, before the nulled delete button reference could be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProfilePic = null;
    target.tvFullNames = null;
    target.tvGender = null;
    target.tvSkill = null;
    target.tvJobDescription = null;
    target.tvDeleteArtisan = null;
    target.vsOwner = null;

    view7f0a01ba.setOnClickListener(null);
    view7f0a01ba = null;
  }
}
