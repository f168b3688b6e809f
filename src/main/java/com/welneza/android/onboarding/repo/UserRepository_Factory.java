/*
 * Creates a new UserRepository on each get, filling its database and application fields from the
 * providers it was given. Nothing is cached here, so whether instances are shared depends on how
 * callers wrap this factory.
 */
package com.welneza.android.onboarding.repo;

import com.welneza.android.core.api.datamanager.local.db.SokoDb;

import dagger.android.DaggerApplication;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<SokoDb> sokoDbProvider;

  private final Provider<DaggerApplication> contextProvider;

  public UserRepository_Factory(Provider<SokoDb> sokoDbProvider,
      Provider<DaggerApplication> contextProvider) {
    this.sokoDbProvider = sokoDbProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * The repository is constructed first and its fields are filled afterwards, so its constructor
   * cannot see sokoDb or context.
   */
  @Override
  public UserRepository get() {
    UserRepository instance = new UserRepository();
    UserRepository_MembersInjector.injectSokoDb(instance, sokoDbProvider.get());
    UserRepository_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static UserRepository_Factory create(Provider<SokoDb> sokoDbProvider,
      Provider<DaggerApplication> contextProvider) {
    return new UserRepository_Factory(sokoDbProvider, contextProvider);
  }
}
