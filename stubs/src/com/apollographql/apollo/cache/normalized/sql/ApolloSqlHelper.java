// Stand-in for ApolloSqlHelper of apollo-normalized-cache-sqlite 1.x (not served): names the
// normalized cache that SqlNormalizedCacheFactory builds. That cache is apollo-runtime's in-memory
// LRU cache, so there is no database file.
package com.apollographql.apollo.cache.normalized.sql;

import android.content.Context;

public final class ApolloSqlHelper {

  private ApolloSqlHelper() {
  }

  public static ApolloSqlHelper create(Context context) {
    return new ApolloSqlHelper();
  }
}
