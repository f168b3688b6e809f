package com.welneza.android.onboarding.common;

import com.welneza.android.onboarding.utils.ViewModelFactory;

import dagger.MembersInjector;

/**
 * injectMembers is a no-op. The field is set only through the static method below.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  @Override
  public void injectMembers(BaseActivity instance) {
  }

  public static void injectViewModelFactory(BaseActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
