/*
 * Wraps DBModule.sokoDb as a Dagger Factory. The constructor or create stores the module and an
 * application provider. Each get() resolves that provider and passes the application to the
 * module.
 */
package com.welneza.android.onboarding.di;

import com.welneza.android.core.api.datamanager.local.db.SokoDb;

import dagger.android.DaggerApplication;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Asks the module on every get(); SokoDb.getInstance hands back the same instance each time.
 */
public final class DBModule_SokoDbFactory implements Factory<SokoDb> {
  private final DBModule module;

  private final Provider<DaggerApplication> applicationProvider;

  public DBModule_SokoDbFactory(DBModule module, Provider<DaggerApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SokoDb get() {
    // checkNotNull throws a NullPointerException with this message if the module returns null, so
    // a consumer is never handed a null SokoDb.
    return Preconditions.checkNotNull(module.sokoDb(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DBModule_SokoDbFactory create(DBModule module,
      Provider<DaggerApplication> applicationProvider) {
    return new DBModule_SokoDbFactory(module, applicationProvider);
  }
}
