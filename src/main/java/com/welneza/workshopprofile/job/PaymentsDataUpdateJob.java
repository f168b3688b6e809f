/*
 * A background job, scheduled through android-job under this class's simple name as its tag,
 * downloads payment pages through FinanceManager. On a first sync it refreshes, then follows
 * next-page links until the last page, updating a progress notification and broadcasting Progress
 * parcels. On success it marks payments synced, posts a success notification and sets a 10-hour
 * periodic schedule. Later runs refresh and page through with broadcasts only. Any exception is
 * logged to Crashlytics, broadcast as an error Progress and shown as a failure notification with a
 * Retry action. All notifications share id 1022, so each replaces the one before.
 */
package com.welneza.workshopprofile.job;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welneza.android.core.api.datamanager.FinanceManager;
import com.welneza.android.core.api.datamanager.remote.RemotePaymentsProgress;
import com.welneza.android.core.utils.PrefUtils;
import com.welneza.workshopprofile.DetailActivity;
import com.welneza.workshopprofile.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PaymentsDataUpdateJob extends Job {

    /**
     * Falls back to JobManager.create when instance() yields null. Cancels every request tagged
     * with this class's simple name; the size check only skips the cancel call when nothing is
     * tagged.
     */
    public static void cancelAll(Context context) {
        JobManager jobManager = JobManager.instance();
        if (jobManager == null) {
            jobManager = JobManager.create(context);
        }

        if (jobManager.getAllJobRequestsForTag(PaymentsDataUpdateJob.class.getSimpleName()).size() > 0) {
            jobManager.cancelAllForTag(PaymentsDataUpdateJob.class.getSimpleName());
        }
    }

    /**
     * Because the cancel runs first, the one-off request replaces any periodic one. A periodic
     * request comes back only from the first-sync success path (10 hours) or the failure path (15
     * minutes).
     */
    public static void scheduleForNow(Context context) {
        // cancel all previous payment jobs
        cancelAll(context);

        new JobRequest.Builder(PaymentsDataUpdateJob.class.getSimpleName())
                .startNow()
                .build()
                .schedule();
    }

    /**
     * Returns without scheduling if any request with this tag already exists, so an existing
     * request keeps its interval. A 15-minute retry never replaces a pending 10-hour schedule.
     */
    public static void schedulePeriodic(Context context, long timeIntervalInSeconds) {
        JobManager jobManager = JobManager.instance();
        if (jobManager == null) {
            jobManager = JobManager.create(context);
        }

        if (jobManager.getAllJobRequestsForTag(PaymentsDataUpdateJob.class.getSimpleName()).size() > 0) {
            return;
        }

        // The interval is converted back to milliseconds, e.g. 10 hours = 36000 s = 36,000,000 ms.
        // The connected-network requirement is enforced, so the job runs only while a network is
        // connected.
        new JobRequest.Builder(PaymentsDataUpdateJob.class.getSimpleName())
                .setPeriodic(TimeUnit.SECONDS.toMillis(timeIntervalInSeconds), JobRequest.MIN_FLEX)
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setRequirementsEnforced(true)
                .build()
                .schedule();
    }

    private void sendJobSuccessNotification(NotificationManager notificationManager) {
        // Tapping opens the DetailActivity intent. FLAG_ONE_SHOT lets this PendingIntent fire
        // once, and auto-cancel removes the notification after the tap.
        PendingIntent pIntent = PendingIntent.getActivity(getContext(), 1022, DetailActivity.Companion.newIntent(getContext(), 3), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), "job:payments_report_syn_channel");
        builder.setContentTitle("Payments Data Downloaded");
        builder.setSmallIcon(R.drawable.icon);
        builder.setContentText("Touch to view your Soko payments data");
        builder.setContentIntent(pIntent);
        builder.setAutoCancel(true);

        notificationManager.notify(1022, builder.build());
    }

    private void sendJobFailNotification(NotificationManager notificationManager) {
        // failure notification
        Intent paymentJobRetry = new Intent(getContext(), PaymentJobRetryService.class);
        // The Retry action starts PaymentJobRetryService, which reschedules this job to run now.
        PendingIntent pRetryIntent = PendingIntent.getService(getContext(), 1022, paymentJobRetry, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), "job:payments_report_syn_channel");
        builder.setSmallIcon(R.drawable.icon);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setContentTitle("Payments Download Failed");
        builder.setContentText("Couldn't fetch your payment data. Are you connected to the internet?");
        builder.addAction(R.drawable.ic_action_refresh, "Retry", pRetryIntent);
        builder.setAutoCancel(true);
        notificationManager.notify(1022, builder.build());
    }

    @Override
    protected Result onRunJob(Params params) {
        Log.d(PaymentsDataUpdateJob.class.getSimpleName(), "onRunJob:");
        // Stored before any work, so the id is saved even when this run fails.
        PrefUtils.setMostRecentPaymentJobId(getContext(), params.getId());

        NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears the previous run's success, failure or progress notification, which all use id
        // 1022.
        manager.cancel(1022);
        try {
            Result result;
            // sync if payments aren't synced yet
            if (!PrefUtils.arePaymentsSynced(getContext())) {
                FinanceManager.getInstance().refreshPaymentsPages(getContext())
                        .await();

                // Progress is read back from PrefUtils after each FinanceManager call, not taken
                // from the call's return value.
                RemotePaymentsProgress remotePaymentsProgress = PrefUtils.getPaymentsPageProgress(getContext());
                // The throw reaches the catch below, which shows the failure notification and
                // schedules a 15-minute retry.
                if (remotePaymentsProgress.noProgress()) {
                    // firstly, we should have get some progress (getPayments) before running this job,
                    // if there is no progress then something is wrong, throw this error
                    throw new IllegalStateException("No progress even though getPayments was called previously");
                }

                // This builder is reused in the loop below, where only the bar and the percent
                // text change for each page.
                NotificationCompat.Builder n = new NotificationCompat.Builder(getContext(), "job:payments_report_syn_channel");
                n.setContentTitle("Downloading Payments Data");
                // The bar is current page out of number of pages, e.g. page 2 of 8 fills a
                // quarter.
                n.setProgress(remotePaymentsProgress.getNumOfPages(), remotePaymentsProgress.getCurrentPage(), false);
                n.setContentInfo(remotePaymentsProgress.percentFormattedProgress() + "%");
                n.setPriority(NotificationCompat.PRIORITY_HIGH);
                n.setSmallIcon(R.drawable.icon);

                manager.notify(1022, n.build());
                broadCastProgress(new Progress(remotePaymentsProgress.isLastPage(), remotePaymentsProgress.getCurrentPage(), remotePaymentsProgress.getNumOfPages()));

                // Stops on the last page or when no next link is left. Each getPayments call
                // blocks until its page arrives, and any error it raises goes to the catch.
                while (!remotePaymentsProgress.isLastPage() && remotePaymentsProgress.getNextPageLink() != null) {
                    List<?> payments = FinanceManager.getInstance()
                            .getPayments(getContext(), remotePaymentsProgress.getNextPageLink())
                            .toBlocking()
                            .value();

                    Log.d(PaymentsDataUpdateJob.class.getSimpleName(), "onRunJob: " + payments.size());

                    remotePaymentsProgress = PrefUtils.getPaymentsPageProgress(getContext());
                    n.setProgress(remotePaymentsProgress.getNumOfPages(), remotePaymentsProgress.getCurrentPage(), false);
                    n.setContentInfo(remotePaymentsProgress.percentFormattedProgress() + "%");

                    manager.notify(1022, n.build());
                    broadCastProgress(new Progress(remotePaymentsProgress.isLastPage(), remotePaymentsProgress.getCurrentPage(), remotePaymentsProgress.getNumOfPages()));
                }

                result = Result.SUCCESS;
                // The synced flag is set only after every page has loaded, so a run that fails
                // part way starts a full sync again next time.
                PrefUtils.setPaymentsSynced(getContext(), true);

                sendJobSuccessNotification(manager);

                // schedulePeriodic returns early while any request with this tag exists, so those
                // requests are cancelled first to let the 10-hour request be set.
                cancelAll(getContext());
                schedulePeriodic(getContext(), TimeUnit.HOURS.toSeconds(10));
            } else {
                // try'na update
                FinanceManager.getInstance().refreshPaymentsPages(getContext())
                        .await();

                RemotePaymentsProgress remoteProg = PrefUtils.getPaymentsPageProgress(getContext());
                broadCastProgress(new Progress(remoteProg.isLastPage(), remoteProg.getCurrentPage(), remoteProg.getNumOfPages()));

                Log.d(PaymentsDataUpdateJob.class.getSimpleName(),
                        "onRunJob: try'na update: local=" + remoteProg.getCurrentPage()
                                + " remote=" + remoteProg.getNumOfPages());

                while (!remoteProg.isLastPage() && remoteProg.getNextPageLink() != null) {
                    List<?> payments = FinanceManager.getInstance()
                            .getPayments(getContext(), remoteProg.getNextPageLink())
                            .toBlocking()
                            .value();
                    Log.d(PaymentsDataUpdateJob.class.getSimpleName(), "onRunJob: " + payments.size());

                    remoteProg = PrefUtils.getPaymentsPageProgress(getContext());
                    broadCastProgress(new Progress(remoteProg.isLastPage(), remoteProg.getCurrentPage(), remoteProg.getNumOfPages()));
                }

                result = Result.SUCCESS;
            }
            return result;
        } catch (Exception err) {
            err.printStackTrace();

            FirebaseCrashlytics.getInstance().recordException(err);
            Log.e(PaymentsDataUpdateJob.class.getSimpleName(), "onRunJob: err: " + err);

            broadCastProgress(new Progress(err));

            // 15 minutes, the least interval android-job takes. Skipped when any request with this
            // tag is already scheduled.
            schedulePeriodic(getContext(), TimeUnit.MILLISECONDS.toSeconds(JobRequest.MIN_INTERVAL));

            // Posted last, so it replaces the progress notification that shares id 1022.
            sendJobFailNotification(manager);
            return Result.FAILURE;
        }
    }

    private void broadCastProgress(Progress progress) {
        // The action and the extra key are both "progress_intent", so receivers filter on that
        // action and read the extra by the same name.
        Intent intent = new Intent("progress_intent");
        intent.putExtra("progress_intent", progress);
        getContext().sendBroadcast(intent);
    }

    /**
     * Takes one of two shapes: page progress, with isFinished, progress and max set and no
     * throwable; or an error, with only the message set and the three numbers null. The fields are
     * boxed types so they can hold null.
     */
    public static class Progress implements Parcelable {

        public final Boolean isFinished;
        public final Float progress;
        public final Float max;
        private String throwable;

        public Progress(boolean isFinished, float progress, float max) {
            this.isFinished = isFinished;
            this.progress = progress;
            this.max = max;
        }

        /**
         * A null or empty exception message falls back to the exception's toString().
         */
        public Progress(Throwable throwable) {
            String message = throwable.getMessage();
            this.throwable = message == null || message.isEmpty() ? throwable.toString() : message;
            this.isFinished = null;
            this.progress = null;
            this.max = null;
        }

        public float percentFormattedProgress() {
            // Rounds the percent to two decimals, HALF_UP, by going through the float's string
            // form. Example: progress 1, max 6 gives about 16.6667, stored as 16.67. A null field
            // (error shape) throws on unboxing. With max 0 the result is NaN or Infinity, which
            // BigDecimal rejects with NumberFormatException.
            Float percent = progress / max * 100.0f;
            BigDecimal bd = new BigDecimal(percent.toString());
            bd = bd.setScale(2, RoundingMode.HALF_UP);
            return bd.floatValue();
        }

        /**
         * Fields are read in the order writeToParcel writes them. After a round trip, an error
         * Progress has isFinished false, progress 0 and max 0 instead of nulls, so isErrNil is the
         * way to tell an error apart.
         */
        protected Progress(Parcel in) {
            throwable = in.readString();
            isFinished = in.readByte() != 0;
            progress = in.readFloat();
            max = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(throwable);
            // error progress has no values, write defaults for them
            dest.writeByte((byte) (isFinished != null && isFinished ? 1 : 0));
            dest.writeFloat(progress != null ? progress : 0f);
            dest.writeFloat(max != null ? max : 0f);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Progress> CREATOR = new Creator<Progress>() {
            @Override
            public Progress createFromParcel(Parcel in) {
                return new Progress(in);
            }

            @Override
            public Progress[] newArray(int size) {
                return new Progress[size];
            }
        };

        /**
         * True for every page progress. A null message written to the parcel reads back as null.
         */
        public boolean isErrNil() {
            return throwable == null || throwable.isEmpty();
        }

        public String getThrowable() {
            return throwable;
        }

        @Override
        public String toString() {
            // Leaves out the error message.
            return "isFinished: " + isFinished + " progress: " + progress + " max: " + max;
        }
    }
}
