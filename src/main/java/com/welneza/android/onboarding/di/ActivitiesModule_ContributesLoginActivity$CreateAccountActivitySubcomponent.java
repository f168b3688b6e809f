package com.welneza.android.onboarding.di;

import com.welneza.android.onboarding.ui.user.CreateAccountActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of CreateAccountActivity (a subcomponent of AppComponent; DaggerAppComponent implements it).
 */
public interface ActivitiesModule_ContributesLoginActivity$CreateAccountActivitySubcomponent extends AndroidInjector<CreateAccountActivity> {
  interface Factory extends AndroidInjector.Factory<CreateAccountActivity> {
  }
}
