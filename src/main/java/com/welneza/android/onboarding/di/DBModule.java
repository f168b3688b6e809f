package com.welneza.android.onboarding.di;

import com.welneza.android.core.api.datamanager.local.db.SokoDb;

import dagger.android.DaggerApplication;

/**
 * Provides the app's one SokoDb to the onboarding graph.
 */
public class DBModule {
  SokoDb sokoDb(DaggerApplication application) {
    return SokoDb.Companion.getInstance(application);
  }
}
