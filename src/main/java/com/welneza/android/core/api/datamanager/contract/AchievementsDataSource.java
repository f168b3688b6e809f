package com.welneza.android.core.api.datamanager.contract;

/**
 * Declares no members; AchievementsDataLocalSource implements it.
 */
public interface AchievementsDataSource {
}
