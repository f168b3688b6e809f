/*
 * Marker interface with no members, implemented by CacheManager.
 */
package com.welneza.android.core.api.datamanager.cache;

public interface CacheContract {
}
