/*
 * Submits one survey's cached answers to the server from an hourly periodic job that needs a
 * network connection. A run loads the cached answers for the survey id in its extras and waits for
 * the first workshop details. It then posts the answers under that workshop's id. On success it
 * cancels its own request and marks the survey complete in preferences. Any failure is recorded to
 * Crashlytics and the run returns FAILURE.
 */
package com.welneza.android.soko.jobs;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welneza.android.core.api.WorkshopDetailsQuery;
import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.models.SurveyQuestionAnswer;
import com.welneza.android.core.utils.PrefUtils;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import rx.Completable;
import rx.functions.Func1;

public class SurveyResultsSubmitJob extends Job {
    /**
     * Each call builds a new request without checking for an existing one for the same survey.
     */
    public static void schedule(int surveyId) {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putInt("survey_id_extra", surveyId);
        JobRequest.Builder builder = new JobRequest.Builder("SurveyResultsSubmitJob");
        builder.setExtras(extras);
        builder.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED);
        builder.setPeriodic(TimeUnit.HOURS.toMillis(1));
        builder.build().schedule();
    }

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        UserDataManager userDataManager = UserDataManager.getInstance();
        // -1 stands for a missing extra, and such a run fails at once.
        int surveyId = params.getExtras().getInt("survey_id_extra", -1);
        if(surveyId == -1){
            return Result.FAILURE;
        }
        // Blocking here is acceptable because the job runs off the main thread; get() waits for
        // the single cached map.
        Future<SimpleArrayMap<Integer, List<SurveyQuestionAnswer>>> cacheFuture = userDataManager.getCachedAnswers(getContext(), surveyId)
                .toBlocking().toFuture();
        try{
            SimpleArrayMap<Integer, List<SurveyQuestionAnswer>> cache = cacheFuture.get();
            // Completable.get() blocks until the post finishes and returns its error, or null on
            // success. first() turns an empty workshop stream into a NoSuchElementException.
            Throwable exception = userDataManager.getWorkshopDetails()
                    .first()
                    .flatMapCompletable(new Func1<WorkshopDetailsQuery.Workshop, Completable>() {
                        @Override
                        public Completable call(WorkshopDetailsQuery.Workshop workshop) {
                            // A workshop id that is not numeric throws NumberFormatException,
                            // which the Throwable branch handles.
                            return userDataManager.postAnswers(getContext(), Integer.parseInt(workshop.id()), cache);
                        }
                    })
                    .toCompletable()
                    .get();
            if(exception != null){
                // Rethrowing sends a failed post to the catch-all branch, so it is recorded and
                // retried like any other error.
                throw exception;
            }
            JobManager manager = JobManager.instance();
            if(manager == null){
                manager = JobManager.create(getContext());
            }
            // Cancelling this request stops its hourly repeats before the survey is
            // marked complete.
            manager.cancel(params.getId());
            PrefUtils.setSurveyStatus(getContext(), surveyId, PrefUtils.SURVEY_STATUS.COMPLETE);
            PrefUtils.setSurveyCompleted(getContext(), surveyId, true);
            return Result.SUCCESS;
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            // The error is reported; a periodic request repeats by itself, otherwise a new request
            // is scheduled, so the submit is tried again.
            if(!params.isPeriodic()){
                schedule(surveyId);
            }
            return Result.FAILURE;
        } catch (Throwable e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            if(!params.isPeriodic()){
                schedule(surveyId);
            }
            return Result.FAILURE;
        }
    }
}
