package com.welneza.android.onboarding.di;

import com.welneza.android.onboarding.ui.user.NDAActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of NDAActivity (a subcomponent of AppComponent; DaggerAppComponent implements it).
 */
public interface ActivitiesModule_ContributesNDAActivity$NDAActivitySubcomponent extends AndroidInjector<NDAActivity> {
  interface Factory extends AndroidInjector.Factory<NDAActivity> {
  }
}
