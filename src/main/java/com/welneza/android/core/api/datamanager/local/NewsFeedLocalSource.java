/*
 * Reads and stores the locally kept blog posts through the local database, with each operation
 * deferred until subscription.
 */
package com.welneza.android.core.api.datamanager.local;

import android.content.Context;

import com.welneza.android.core.api.datamanager.contract.NewsFeedSource;
import com.welneza.android.core.api.datamanager.local.db.SokoDb;
import com.welneza.android.core.models.blog.Post;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Single;

public class NewsFeedLocalSource implements NewsFeedSource {
    private static NewsFeedLocalSource INSTANCE = null;

    private NewsFeedLocalSource() {

    }

    public static NewsFeedLocalSource getInstance() {
        if (INSTANCE == null)
            INSTANCE = new NewsFeedLocalSource();
        return INSTANCE;
    }

    /**
     * Queries the stored posts when subscribed and emits them as one list.
     */
    public Observable<List<Post>> getFeed(final Context context) {
        return Observable.fromCallable(new Callable<List<Post>>() {
            @Override
            public List<Post> call() throws Exception {
                return SokoDb.Companion.getInstance(context).getNewsFeed();
            }
        });
    }

    /**
     * Writes the posts on subscription and then emits the same list, so a fetched feed can be
     * saved and passed on in one chain. A failed write ends the Single with an error instead.
     */
    public Single<List<Post>> saveFeed(final Context context, final List<Post> postList) {
        return Single.fromCallable(new Callable<List<Post>>() {
            @Override
            public List<Post> call() throws Exception {
                SokoDb.Companion.getInstance(context).saveNewsFeed(postList);
                return postList;
            }
        });
    }
}
