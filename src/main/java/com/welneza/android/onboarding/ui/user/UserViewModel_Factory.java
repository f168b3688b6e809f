/*
 * Dagger Factory for UserViewModel. It keeps the UserRepository provider and resolves it inside
 * get(), handing the result to the UserViewModel constructor.
 */
package com.welneza.android.onboarding.ui.user;

import com.welneza.android.onboarding.repo.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new UserViewModel, with a new UserRepository, on every get().
 */
public final class UserViewModel_Factory implements Factory<UserViewModel> {
  private final Provider<UserRepository> repositoryProvider;

  public UserViewModel_Factory(Provider<UserRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UserViewModel get() {
    return new UserViewModel(repositoryProvider.get());
  }

  /**
   * The static create mirrors the constructor, so the component can obtain the factory without
   * calling new.
   */
  public static UserViewModel_Factory create(Provider<UserRepository> repositoryProvider) {
    return new UserViewModel_Factory(repositoryProvider);
  }
}
