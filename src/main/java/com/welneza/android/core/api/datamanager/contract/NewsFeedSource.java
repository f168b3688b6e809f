package com.welneza.android.core.api.datamanager.contract;

/**
 * Declares no members; NewsFeedLocalSource implements it.
 */
public interface NewsFeedSource {
}
