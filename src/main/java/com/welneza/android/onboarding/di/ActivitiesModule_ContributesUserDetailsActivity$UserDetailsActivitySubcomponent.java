package com.welneza.android.onboarding.di;

import com.welneza.android.onboarding.ui.user.UserDetailsActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of UserDetailsActivity (a subcomponent of AppComponent; DaggerAppComponent implements it).
 */
public interface ActivitiesModule_ContributesUserDetailsActivity$UserDetailsActivitySubcomponent extends AndroidInjector<UserDetailsActivity> {
  interface Factory extends AndroidInjector.Factory<UserDetailsActivity> {
  }
}
