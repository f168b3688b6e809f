/*
 * Assigns the repository's two fields directly. injectMembers does nothing, so only the static
 * setters, which the factory calls, fill them.
 */
package com.welneza.android.onboarding.repo;

import com.welneza.android.core.api.datamanager.local.db.SokoDb;

import dagger.MembersInjector;
import dagger.android.DaggerApplication;

public final class UserRepository_MembersInjector implements MembersInjector<UserRepository> {
  @Override
  public void injectMembers(UserRepository instance) {
  }

  public static void injectSokoDb(UserRepository instance, SokoDb sokoDb) {
    instance.sokoDb = sokoDb;
  }

  public static void injectContext(UserRepository instance, DaggerApplication context) {
    instance.context = context;
  }
}
