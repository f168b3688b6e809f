/*
 * Sends user feedback to two backends in a fixed order. It loads the current user, opens a ticket
 * whose first article holds the subject and body, and then posts the same text to the user backend
 * under the user's id. A progress indicator is shown before the chain starts and hidden when it
 * ends. The view is then told of success or given an error message. Each running chain is kept in
 * a shared CompositeSubscription so that unSubscribe can cancel it.
 */
package com.welneza.android.core.feedback;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.base.BasePresenter;
import com.welneza.android.core.base.BaseView;
import com.welneza.android.core.feedback.api.ZammadDataManager;
import com.welneza.android.core.feedback.api.model.Article;
import com.welneza.android.core.models.User;
import com.welneza.android.core.models.UserFeedback;
import com.welneza.android.core.utils.Utils;

import rx.Completable;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

final class FeedbackPresenter implements BasePresenter {
    private final UserDataManager userDataManager;
    private final ZammadDataManager zammadDataManager;
    private final FeedbackView feedbackView;
    /**
     * Holds the chains started by postFeedback. unSubscribe clears it rather than unsubscribing
     * it, so it can still accept chains from later posts.
     */
    private CompositeSubscription compositeSubscription;

    public FeedbackPresenter(UserDataManager userDataManager, ZammadDataManager zammadDataManager, FeedbackView feedbackView) {
        this.userDataManager = userDataManager;
        this.zammadDataManager = zammadDataManager;
        this.feedbackView = feedbackView;
        this.compositeSubscription = new CompositeSubscription();
    }

    public void postFeedback(final Context context, final String subject, final String body) {
        feedbackView.showProgress(true);

        // first() keeps only the first user emitted, so a source that emits several users still
        // sends the feedback once. If getUser completes with no user, the chain fails with
        // NoSuchElementException and reaches the error handler.
        Subscription subscription = this.userDataManager.getUser(context)
                .first()
                .flatMap(new Func1<User, Observable<User>>() {
                    // The created ticket is discarded. If creating it fails, the feedback post
                    // below never runs.
                    @Override
                    public Observable<User> call(User user) {
                        // The ticket title comes from the subject, and the first article carries
                        // the subject and body. The user is passed on for the feedback post.
                        return FeedbackPresenter.this.zammadDataManager.createTicket(new Article(subject, body)).toCompletable().andThen(Observable.just(user));
                    }
                })
                .flatMapCompletable(new Func1<User, Completable>() {
                    @Override
                    public Completable call(User user) {
                        // For example, subject "Bug" and body "App froze" produce the text
                        // "Subject: Bug\nBody: App froze".
                        return userDataManager.postFeedback(context, new UserFeedback(user.getId(), String.format("Subject: %s\nBody: %s", subject, body)));
                    }
                })
                .toCompletable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        feedbackView.showProgress(false);
                    }
                })
                .subscribe(new Action0() {
                    @Override
                    public void call() {
                        FeedbackPresenter.this.feedbackView.onFeedbackPosted();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error goes to Crashlytics before the view receives a message built
                        // from the same throwable.
                        FirebaseCrashlytics.getInstance().recordException(throwable);
                        FeedbackPresenter.this.feedbackView.onError(Utils.INSTANCE.generateErrorMessage(throwable));
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Attaching the view needs no setup, because all work starts from postFeedback.
     */
    @Override
    public void subscribe(Context context) {
    }

    @Override
    public void unSubscribe() {
        compositeSubscription.clear();
    }


    /**
     * onFeedbackPosted is called only after both the ticket and the feedback post have succeeded.
     */
    interface FeedbackView extends BaseView {
        void onFeedbackPosted();
    }
}
