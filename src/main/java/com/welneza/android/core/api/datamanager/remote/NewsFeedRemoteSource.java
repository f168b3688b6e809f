/*
 * Fetches the news feed's blog posts with a Retrofit service that sends one GET request, turns the
 * JSON reply into a Feed with Gson and emits that feed's post list. The service is built once,
 * when getInstance first creates the shared instance. The RxJava call adapter subscribes each
 * request on the io scheduler, so getFeed needs no subscribeOn of its own.
 */
package com.welneza.android.core.api.datamanager.remote;

import android.content.Context;

import com.welneza.android.core.ModuleCallbacks;
import com.welneza.android.core.R;
import com.welneza.android.core.api.ApiAccess;
import com.welneza.android.core.api.datamanager.contract.NewsFeedSource;
import com.welneza.android.core.models.blog.Feed;
import com.welneza.android.core.models.blog.Post;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Posts come from a separate Retrofit instance rooted at BLOG_URL (the setting news_feed_url)
 * that shares ApiAccess's HTTP client.
 */
public class NewsFeedRemoteSource implements NewsFeedSource {

    private static NewsFeedRemoteSource INSTANCE = null;
    /**
     * Read from resources when the instance is constructed, so ModuleCallbacks must be ready
     * before the first getInstance call. Retrofit's baseUrl rejects a URL whose path does not end
     * in a slash, so the setting must end with one.
     */
    private final String BLOG_URL = ModuleCallbacks.getInstance().getString(R.string.news_feed_url);

    private NewsFeedService newsFeedService;

    private NewsFeedRemoteSource() {
        OkHttpClient client = ApiAccess.getINstance().getHttpClient();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(BLOG_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()));
        // create returns a runtime implementation of the interface that turns each annotated
        // method into an HTTP call.
        newsFeedService = builder.build().create(NewsFeedService.class);
    }

    public static NewsFeedRemoteSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NewsFeedRemoteSource();
        }
        return INSTANCE;
    }

    @Override
    public Observable<List<Post>> getFeed(final Context context) {
        // Acts as a plain map: each Feed that arrives becomes one emission of its post list.
        return newsFeedService.getNewsFeed().flatMap(new Func1<Feed, Observable<List<Post>>>() {
            @Override
            public Observable<List<Post>> call(Feed feed) {
                return Observable.just(feed.getPosts());
            }
        });
    }

    interface NewsFeedService {

        /**
         * The relative path resolves against BLOG_URL, so the request goes to the base URL with
         * the query json=1 added.
         */
        @GET("?json=1")
        Observable<Feed> getNewsFeed();
    }
}
