/*
 * Provides the blog news feed from one shared instance by merging stored posts with a remote
 * fetch, whose result passes through a local save before it is emitted.
 */
package com.welneza.android.core.api.datamanager;

import android.content.Context;

import com.welneza.android.core.api.datamanager.contract.NewsFeedSource;
import com.welneza.android.core.api.datamanager.local.NewsFeedLocalSource;
import com.welneza.android.core.api.datamanager.remote.NewsFeedRemoteSource;
import com.welneza.android.core.models.blog.Post;

import java.util.List;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NewsFeedManager implements NewsFeedSource {
    private static NewsFeedManager INSTANCE;
    private NewsFeedRemoteSource remoteSource;
    private NewsFeedLocalSource localSource;

    private NewsFeedManager() {
        remoteSource = NewsFeedRemoteSource.getInstance();
        localSource = NewsFeedLocalSource.getInstance();
    }

    /**
     * Lazily creates the shared instance on the first call; later calls return the same object.
     */
    public static NewsFeedManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NewsFeedManager();
        }
        return INSTANCE;
    }

    @Override
    public Observable<List<Post>> getFeed(final Context context) {
        // Only the remote branch is moved to the io scheduler and back to the main thread. The
        // local branch runs on whatever schedulers localSource and the subscriber use.
        return Observable.merge(
                localSource.getFeed(context),
                remoteSource.getFeed(context)
                        .flatMap(new Func1<List<Post>, Observable<List<Post>>>() {
                            @Override
                            public Observable<List<Post>> call(List<Post> posts) {
                                // Remote posts reach the subscriber only through the Single that
                                // saveFeed returns, so a failed save ends this branch with an
                                // error.
                                return saveFeed(context, posts).toObservable();
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()));
    }

    public Single<List<Post>> saveFeed(Context context, List<Post> posts) {
        return localSource.saveFeed(context, posts);
    }
}
