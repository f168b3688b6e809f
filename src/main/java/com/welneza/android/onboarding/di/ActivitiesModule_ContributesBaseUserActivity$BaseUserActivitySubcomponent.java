package com.welneza.android.onboarding.di;

import com.welneza.android.onboarding.ui.user.BaseUserActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of BaseUserActivity (a subcomponent of AppComponent; DaggerAppComponent implements it).
 */
public interface ActivitiesModule_ContributesBaseUserActivity$BaseUserActivitySubcomponent extends AndroidInjector<BaseUserActivity> {
  interface Factory extends AndroidInjector.Factory<BaseUserActivity> {
  }
}
