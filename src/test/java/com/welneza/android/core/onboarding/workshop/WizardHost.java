package com.welneza.android.core.onboarding.workshop;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.welneza.android.core.models.User;
import com.welneza.android.core.onboarding.workshop.registration_flows.OnboardingForFragment;
import com.welneza.android.core.onboarding.workshop.registration_flows.owner.OnBoardingUserFragment;
import com.welneza.android.core.onboarding.workshop.registration_flows.workshop.OnBoardingWorkshopDetailsFragment;
import com.welneza.android.soko.R;

/**
 * Test-only host of the workshop registration wizard: the app has no activity that implements
 * the interfaces its steps cast their activity to, and nothing starts the wizard. It shows the
 * steps one after another above a Previous / Next bar, starting with the owner form; the owner
 * goes on to the details of the workshop whose id the intent carries.
 */
public class WizardHost extends AppCompatActivity
        implements WithPreviousAndNext, OnboardingForFragment, OnBoardingUserFragment.UserCreated {

    static final String WORKSHOP_ID = "workshop_id";
    private final int container = View.generateViewId();
    private Button previous;
    private Button next;
    private ConstraintLayout bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout steps = new FrameLayout(this);
        steps.setId(container);
        root.addView(steps, new LinearLayout.LayoutParams(-1, 0, 1));
        bar = new ConstraintLayout(this);
        previous = button("Previous", true);
        next = button("Next", false);
        root.addView(bar, -1, -2);
        setContentView(root);
        if (savedInstanceState == null) onLoadNextFragment(new OnBoardingUserFragment());
    }

    private Button button(String text, boolean atStart) {
        Button button = new Button(this);
        button.setText(text);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(-2, -2);
        if (atStart) params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        else params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        bar.addView(button, params);
        return button;
    }

    @Override
    public void onGetnewUser(User user) {
        onLoadNextFragment(OnBoardingWorkshopDetailsFragment.newInstance(user, getIntent().getIntExtra(WORKSHOP_ID, -1), false));
    }

    @Override
    public void onLoadNextFragment(Fragment nextFragment) {
        getSupportFragmentManager().beginTransaction().replace(container, nextFragment).commit();
    }

    @Override
    public void onLoadNextFragmentToBackStack(Fragment nextFragment) {
        getSupportFragmentManager().beginTransaction().replace(container, nextFragment).addToBackStack(null).commit();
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
