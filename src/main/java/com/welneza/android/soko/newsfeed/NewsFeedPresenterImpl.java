/*
 * Loads the feed from the shared NewsFeedManager and forwards the result to the view. subscribe
 * shows progress when the subscription starts, passes each emitted list to onFeedLoaded and then
 * hides progress. On failure it hides progress and reports a message that depends on whether the
 * error is an IOException. unSubscribe cancels the current subscription.
 */
package com.welneza.android.soko.newsfeed;

import android.content.Context;

import com.welneza.android.core.api.datamanager.NewsFeedManager;
import com.welneza.android.core.models.blog.Post;

import java.io.IOException;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

public class NewsFeedPresenterImpl implements NewsFeedView.NewsFeedPresenter {
    private final NewsFeedView view;
    private NewsFeedManager newsFeedManager;
    private Subscription subscription;

    public NewsFeedPresenterImpl(NewsFeedView view) {
        this.view = view;
        newsFeedManager = NewsFeedManager.getInstance();
    }

    @Override
    public void subscribe(Context context) {
        // Each call replaces the stored subscription, so unSubscribe cancels only the latest one.
        subscription = newsFeedManager.getFeed(context)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showProgress(true);
                    }
                })
                .subscribe(new Subscriber<List<Post>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showProgress(false);
                        // IOException covers network failures such as no connection or a timeout.
                        // Any other error gets the general message.
                        if (e instanceof IOException) {
                            view.onError("Couldn't connect to Soko. Something might be wrong with your internet connection");
                        } else {
                            view.onError("Something went wrong. Please make sure you're connected to the internet before accessing this page.");
                        }
                    }

                    @Override
                    public void onNext(List<Post> posts) {
                        view.onFeedLoaded(posts);
                        view.showProgress(false);
                    }
                });
    }

    @Override
    public void unSubscribe() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
