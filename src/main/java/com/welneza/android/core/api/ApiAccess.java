package com.welneza.android.core.api;

import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.cache.normalized.sql.ApolloSqlHelper;
import com.apollographql.apollo.cache.normalized.sql.SqlNormalizedCacheFactory;
import com.apollographql.apollo.response.CustomTypeAdapter;
import com.apollographql.apollo.response.CustomTypeValue;
import com.google.gson.Gson;
import com.welneza.android.core.ModuleCallbacks;
import com.welneza.android.core.R;
import com.welneza.android.core.api.type.CustomType;
import com.welneza.android.core.apiprofiler.ApiProfilerInterceptor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

/**
 * The process-wide access to the app's servers: the REST API (SokoApiService), the GraphQL client
 * and the shared OkHttpClient and Gson. The server addresses are the settings soko_api_url and
 * soko_graphql_url. The Retrofit and Apollo clients are built on first use and built again after
 * the HTTP client or the cache changes, so every call goes through the current client.
 */
public class ApiAccess {

    private static ApiAccess INSTANCE = null;

    private final Gson gson = new Gson();

    private OkHttpClient httpClient = new OkHttpClient.Builder()
            .addInterceptor(new ApiProfilerInterceptor())
            .build();

    private SqlNormalizedCacheFactory cacheFactory = null;

    private SokoApiService api = null;

    private ApolloClient apolloClient = null;

    private ApiAccess() {
    }

    public static ApiAccess getINstance() {
        if (INSTANCE == null) {
            INSTANCE = new ApiAccess();
        }
        return INSTANCE;
    }

    /**
     * The REST base URL; it ends with "/", since every path in SokoApiService is relative.
     */
    public static String getApiURL() {
        return ModuleCallbacks.getInstance().getString(R.string.soko_api_url);
    }

    public synchronized SokoApiService getAPI() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(getApiURL())
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build()
                    .create(SokoApiService.class);
        }
        return api;
    }

    public synchronized ApolloClient getApolloClient() {
        if (apolloClient == null) {
            ApolloClient.Builder builder = ApolloClient.builder()
                    .serverUrl(ModuleCallbacks.getInstance().getString(R.string.soko_graphql_url))
                    .okHttpClient(httpClient)
                    .addCustomTypeAdapter(CustomType.DATE, DATE_ADAPTER);
            if (cacheFactory != null) {
                builder.normalizedCache(cacheFactory);
            }
            apolloClient = builder.build();
        }
        return apolloClient;
    }

    public Gson getGson() {
        return gson;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * The new client (e.g. one that adds the auth token) serves every later REST and GraphQL call.
     */
    public synchronized void setHttpClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
        api = null;
        apolloClient = null;
    }

    /**
     * GraphQL answers are kept in the normalized cache in the given database from now on.
     */
    public synchronized void buildCacheFactory(ApolloSqlHelper apolloSqlHelper) {
        cacheFactory = new SqlNormalizedCacheFactory(apolloSqlHelper);
        apolloClient = null;
    }

    public void cancelAllActiveRequests() {
        httpClient.dispatcher().cancelAll();
    }

    /**
     * GraphQL Date values are ISO dates, e.g. "2020-03-31".
     */
    private static final CustomTypeAdapter<Date> DATE_ADAPTER = new CustomTypeAdapter<Date>() {
        @Override
        public Date decode(CustomTypeValue value) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value.value.toString());
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public CustomTypeValue encode(Date value) {
            return new CustomTypeValue.GraphQLString(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(value));
        }
    };
}
