/*
 * Moves one survey's answer cache between the survey view and UserDataManager. attach stores the
 * context that persistCache later passes on, so attach has to run before persistCache. getCache
 * takes its own context and hands the loaded map to the view's onCacheLoad. Errors from loading
 * and writing are only logged. detach cancels a pending cache load, but it cannot reach writes,
 * because their subscription is not kept.
 */
package com.welneza.android.soko.survey;

import android.content.Context;
import android.util.Log;

import androidx.collection.SimpleArrayMap;

import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.models.SurveyQuestionAnswer;

import java.util.List;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Reads and writes the answers cached for one survey. SurveyResultsSubmitJob posts the same cache.
 */
public class SurveyPresenter {
    /**
     * Log tag, the class's simple name, shared by both cache operations.
     */
    private final String TAG = SurveyPresenter.class.getSimpleName();
    private final SurveyViewContract.SurveyFragView view;
    private final UserDataManager userDataManager;
    /**
     * Set only by attach; it stays null until attach has run.
     */
    private Context context;
    private Subscription cacheSubscription;

    public SurveyPresenter(SurveyViewContract.SurveyFragView view, UserDataManager userDataManager) {
        this.view = view;
        this.userDataManager = userDataManager;
    }

    public void attach(Context context, int surveyId) {
        this.context = context;
    }

    public void getCache(Context context, int surveyId) {
        // Only this subscription is kept. A later getCache replaces the reference, so detach
        // cancels just the most recent load.
        cacheSubscription = userDataManager.getCachedAnswers(context, surveyId)
                .subscribe(new Action1<SimpleArrayMap<Integer, List<SurveyQuestionAnswer>>>() {
                    @Override
                    public void call(SimpleArrayMap<Integer, List<SurveyQuestionAnswer>> answers) {
                        view.onCacheLoad(answers);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "getCache: " + throwable);
                    }
                });
    }

    /**
     * Writes on the calling thread, so the cache is complete before a submit job is scheduled.
     */
    public void persistCache(int surveyId, SimpleArrayMap<Integer, List<SurveyQuestionAnswer>> answers) {
        // The returned subscription is not stored, so detach has no effect on a write.
        userDataManager.cacheSurveyAnswers(context, surveyId, answers)
                .subscribe(new Action0() {
                    @Override
                    public void call() {
                        Log.d(TAG, "persistCache: done");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "persistCache: " + throwable);
                    }
                });
    }

    public void detach() {
        // Does nothing when getCache never ran or its load has already finished.
        if (cacheSubscription != null && !cacheSubscription.isUnsubscribed()) {
            cacheSubscription.unsubscribe();
        }
    }
}
