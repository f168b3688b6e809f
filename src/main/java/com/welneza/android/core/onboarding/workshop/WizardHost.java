package com.welneza.android.core.onboarding.workshop;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.welneza.android.core.R;
import com.welneza.android.core.models.User;
import com.welneza.android.core.onboarding.workshop.registration_flows.OnboardingForFragment;
import com.welneza.android.core.onboarding.workshop.registration_flows.owner.OnBoardingUserFragment;
import com.welneza.android.core.onboarding.workshop.registration_flows.workshop.OnBoardingWorkshopDetailsFragment;

/**
 * Host of the workshop registration wizard, opened for an account that has no workshop yet. It
 * shows the steps one after another above a Previous / Next bar, starting with the owner form;
 * the owner goes on to the details of the new workshop, and each later step asks for the next.
 */
public class WizardHost extends AppCompatActivity
        implements WithPreviousAndNext, OnboardingForFragment, OnBoardingUserFragment.UserCreated {

    private Button previous;
    private Button next;
    private View bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard_host);
        previous = findViewById(R.id.bWizard_previous);
        next = findViewById(R.id.bWizard_next);
        bar = findViewById(R.id.clWizard_bar);
        if (savedInstanceState == null) onLoadNextFragment(new OnBoardingUserFragment());
    }

    /**
     * The workshop is not registered yet, so it has no id (0): the details step registers it and
     * goes on with the id the server gives it.
     */
    @Override
    public void onGetnewUser(User user) {
        onLoadNextFragment(OnBoardingWorkshopDetailsFragment.newInstance(user, 0, false));
    }

    @Override
    public void onLoadNextFragment(Fragment nextFragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.flWizard_steps, nextFragment).commit();
    }

    @Override
    public void onLoadNextFragmentToBackStack(Fragment nextFragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.flWizard_steps, nextFragment).addToBackStack(null).commit();
    }

    @Override
    public Button getNextButton() {
        return next;
    }

    @Override
    public Button getPreviousButton() {
        return previous;
    }

    @Override
    public void removeBounds() {
        bar.setVisibility(View.GONE);
    }

    @Override
    public void setWorkshopOnboardProgress(int progressNumber) {
    }

    @Override
    public void setActivityTitle(String title) {
        setTitle(title);
    }

    @Override
    public void scrollToTop() {
    }
}
