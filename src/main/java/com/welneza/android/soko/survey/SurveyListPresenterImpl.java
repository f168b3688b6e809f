/*
 * Drives the survey list view from the UserDataManager's workshop survey stream. subscribe first
 * drops any earlier subscription. It then turns the progress indicator on once the stream is
 * subscribed to, passes each emitted list to onSurveysLoad, and turns progress off on completion
 * or error. Errors become one of two user messages, depending on whether they are IOExceptions.
 * unSubscribe can be called at any time, even before the first subscribe.
 */
package com.welneza.android.soko.survey;

import android.content.Context;

import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.base.BasePresenter;
import com.welneza.android.core.models.Survey;

import java.io.IOException;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

/**
 * Loads the workshop's surveys (local copy first, then the server's) into the list view.
 */
public class SurveyListPresenterImpl implements BasePresenter {
    private final UserDataManager userDataManager;
    private final SurveyViewContract.SurveyListView view;
    /**
     * Null until the first subscribe, and replaced on each later one.
     */
    private Subscription subscription;

    public SurveyListPresenterImpl(UserDataManager userDataManager, SurveyViewContract.SurveyListView view) {
        this.userDataManager = userDataManager;
        this.view = view;
    }

    @Override
    public void subscribe(Context context) {
        // Cancels a load still running, so that an earlier stream stops feeding the view before a
        // new one starts.
        unSubscribe();
        // Empty lists never arrive, so progress ends in onCompleted: the view then shows its
        // empty state when it holds no survey.
        subscription = userDataManager.getWorkshopSurveys(context)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showProgress(true);
                    }
                })
                .subscribe(new Subscriber<List<Survey>>() {
                    @Override
                    public void onCompleted() {
                        view.showProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showProgress(false);
                        // Network failures such as socket timeouts or unknown hosts are
                        // IOException subclasses, so they get the connectivity message; any other
                        // throwable gets the generic one.
                        if (e instanceof IOException) {
                            view.onError("Couldn't connect to Soko. Something might be wrong with your internet connection");
                        } else {
                            view.onError("Something went wrong while loading the surveys.");
                        }
                    }

                    @Override
                    public void onNext(List<Survey> surveys) {
                        // Runs once per emission, so one subscribe can refresh the view more than
                        // once.
                        view.onSurveysLoad(surveys);
                    }
                });
    }

    @Override
    public void unSubscribe() {
        // The isUnsubscribed check skips streams that already finished or were cancelled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
