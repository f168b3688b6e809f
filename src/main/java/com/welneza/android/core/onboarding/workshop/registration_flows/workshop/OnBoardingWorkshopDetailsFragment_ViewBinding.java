/*
 * Connects each view field of the workshop details fragment to its layout view, and later
 * disconnects them. The constructor looks up ten required views under the given root by resource
 * id and casts each one to its field's type. unbind nulls the same ten fields and the stored
 * target, so each binding can be cleared only once.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows.workshop;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.welneza.android.core.R;

public final class OnBoardingWorkshopDetailsFragment_ViewBinding implements Unbinder {
    /**
     * This is the fragment whose fields get filled. unbind sets it to null, which marks the
     * binding as already cleared.
     */
    private OnBoardingWorkshopDetailsFragment target;

    public OnBoardingWorkshopDetailsFragment_ViewBinding(OnBoardingWorkshopDetailsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing under source or the view has a
        // different type. The quoted field name goes into that error message.
        target.tvWorkshopInstructions = Utils.findRequiredViewAsType(source, R.id.tv_workshop_page_instructions, "field 'tvWorkshopInstructions'", TextView.class);
        target.recyclerViewPhoto = Utils.findRequiredViewAsType(source, R.id.recyclerOnboarding_WorkshopPhoto, "field 'recyclerViewPhoto'", RecyclerView.class);
        target.tieWorkshopName = Utils.findRequiredViewAsType(source, R.id.tieOnboarding_workshop_name, "field 'tieWorkshopName'", TextInputEditText.class);
        target.tieWorkshop_description = Utils.findRequiredViewAsType(source, R.id.tieWorkshop_description, "field 'tieWorkshop_description'", TextInputEditText.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvWorkshop_location, "field 'tvLocation'", TextView.class);
        target.sOnLocation = Utils.findRequiredViewAsType(source, R.id.sOnboarding_location, "field 'sOnLocation'", Spinner.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvWorkshop_city, "field 'tvCity'", TextView.class);
        target.sOnboardCity = Utils.findRequiredViewAsType(source, R.id.sOnboarding_city, "field 'sOnboardCity'", Spinner.class);
        target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvWorkshop_country, "field 'tvCountry'", TextView.class);
        target.sOnboardCountry = Utils.findRequiredViewAsType(source, R.id.sOnboarding_country, "field 'sOnboardCountry'", Spinner.class);
    }

    @Override
    public void unbind() {
        OnBoardingWorkshopDetailsFragment target = this.target;
        // A second call throws, because the first call has already nulled this.target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these references stops the fragment from holding on to views from a layout it
        // no longer shows.
        target.tvWorkshopInstructions = null;
        target.recyclerViewPhoto = null;
        target.tieWorkshopName = null;
        target.tieWorkshop_description = null;
        target.tvLocation = null;
        target.sOnLocation = null;
        target.tvCity = null;
        target.sOnboardCity = null;
        target.tvCountry = null;
        target.sOnboardCountry = null;
    }
}
