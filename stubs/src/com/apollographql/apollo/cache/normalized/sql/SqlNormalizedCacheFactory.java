// Stand-in for SqlNormalizedCacheFactory of apollo-normalized-cache-sqlite 1.x (not served): hands
// on to apollo-runtime's in-memory LruNormalizedCacheFactory, so the normalized cache lasts as long
// as the ApolloClient built with it.
package com.apollographql.apollo.cache.normalized.sql;

import com.apollographql.apollo.cache.normalized.NormalizedCacheFactory;
import com.apollographql.apollo.cache.normalized.RecordFieldJsonAdapter;
import com.apollographql.apollo.cache.normalized.lru.EvictionPolicy;
import com.apollographql.apollo.cache.normalized.lru.LruNormalizedCache;
import com.apollographql.apollo.cache.normalized.lru.LruNormalizedCacheFactory;

public final class SqlNormalizedCacheFactory extends NormalizedCacheFactory<LruNormalizedCache> {
  private final LruNormalizedCacheFactory lruFactory =
      new LruNormalizedCacheFactory(EvictionPolicy.builder().maxSizeBytes(10 * 1024 * 1024).build());

  public SqlNormalizedCacheFactory(ApolloSqlHelper helper) {
  }

  @Override public LruNormalizedCache create(RecordFieldJsonAdapter recordFieldAdapter) {
    return lruFactory.create(recordFieldAdapter);
  }
}
