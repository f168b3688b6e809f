/*
 * Keeps one lazily created ZammadApi and builds Retrofit services from it. Each buildService call
 * derives a new OkHttp client from the shared client of ApiAccess. That client gets an interceptor
 * that puts the method's argument in a header of every request. The service is paired with the
 * shared Gson and an Rx adapter on the io scheduler.
 */
package com.welneza.android.core.feedback.api;

import com.welneza.android.core.ModuleCallbacks;
import com.welneza.android.core.R;
import com.welneza.android.core.api.ApiAccess;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

/**
 * Builds the support-ticket (Zammad) service on the setting zammad_api_url. Every request is made
 * on behalf of the user whose e-mail is given, through Zammad's X-On-Behalf-Of header.
 */
public class ZammadApi {

    private static ZammadApi INSTANCE = null;

    private ZammadApi() {
    }

    public static ZammadApi getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ZammadApi();
        }
        return INSTANCE;
    }

    /**
     * newBuilder keeps the shared client's settings, so the added interceptor is the only
     * difference between services.
     */
    public ZammadApiService buildService(final String apiKey) {
        OkHttpClient client = ApiAccess.getINstance().getHttpClient().newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // header replaces any value already set under that name instead of adding
                        // a second one.
                        return chain.proceed(chain.request().newBuilder()
                                .header("X-On-Behalf-Of", apiKey)
                                .build());
                    }
                })
                .build();
        // Retrofit rejects a base URL whose path does not end in a slash.
        return new Retrofit.Builder()
                .baseUrl(ModuleCallbacks.getInstance().getString(R.string.zammad_api_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(ApiAccess.getINstance().getGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(ZammadApiService.class);
    }
}
