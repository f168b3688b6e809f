package com.welneza.android.onboarding.di;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

/**
 * The application's injector. DaggerAppComponent is its committed implementation (no annotation
 * processor runs, so this carries no Dagger annotations); the app builds it with
 * DaggerAppComponent.builder().create(application).
 */
public interface AppComponent extends AndroidInjector<DaggerApplication> {

  abstract class Builder extends AndroidInjector.Builder<DaggerApplication> {
  }
}
