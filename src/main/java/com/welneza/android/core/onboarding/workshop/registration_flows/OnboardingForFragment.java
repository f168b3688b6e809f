/*
 * Host callbacks a registration fragment can use to set the activity's title and progress number,
 * scroll it to the top, or remove bounds.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows;

public interface OnboardingForFragment {
    void removeBounds();
    void setWorkshopOnboardProgress(int progressNumber);
    void setActivityTitle(String title);
    void scrollToTop();
}
