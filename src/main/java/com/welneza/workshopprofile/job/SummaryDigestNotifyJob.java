/*
 * Schedules a weekly job and, each time it runs, posts one notification that opens the digest
 * screen. calculateJobSchedule creates the JobManager if needed and schedules only when no request
 * with this tag is pending. Calling it again is therefore harmless. When the job runs, onRunJob
 * builds a tap intent for DetailActivity, posts the notification under a fixed id and reports
 * success, so the periodic schedule carries on.
 */
package com.welneza.workshopprofile.job;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.welneza.workshopprofile.DetailActivity;
import com.welneza.workshopprofile.R;

import java.util.concurrent.TimeUnit;

/**
 * Once a week tells the workshop that its summary digest is ready; the tap opens the digest
 * (DetailActivity flag 6). Requests carry the class simple name as their tag.
 */
public class SummaryDigestNotifyJob extends Job {

    public static final String TAG = SummaryDigestNotifyJob.class.getSimpleName();
    /**
     * Used both as the PendingIntent request code and as the notification id. Each weekly post
     * therefore replaces the previous notification instead of adding another one.
     */
    private static final int NOTIFICATION_ID = 1023;

    /**
     * Schedules the weekly digest unless a request with this tag is already waiting.
     */
    public static void calculateJobSchedule(Context context) {
        JobManager jobManager = JobManager.instance();
        if (jobManager == null) {
            jobManager = JobManager.create(context);
        }
        // Without this check, every call would add another periodic request, and the notification
        // would arrive several times a week.
        if (!jobManager.getAllJobRequestsForTag(TAG).isEmpty()) {
            return;
        }
        new JobRequest.Builder(TAG)
                .setPeriodic(TimeUnit.DAYS.toMillis(7), TimeUnit.HOURS.toMillis(12))
                .build()
                .schedule();
    }

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        Context context = getContext();
        // FLAG_UPDATE_CURRENT refreshes an existing intent with the same request code, and
        // FLAG_IMMUTABLE keeps the intent from being changed by whoever receives it.
        PendingIntent openDigest = PendingIntent.getActivity(context, NOTIFICATION_ID,
                DetailActivity.Companion.newIntent(context, 6),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The package name is used as the channel id. On Android 8 and later, a channel with this
        // id must exist for the notification to appear.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName())
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(context.getString(R.string.summary_digest_notification_title))
                .setContentText(context.getString(R.string.summary_digest_notification_text))
                .setContentIntent(openDigest)
                .setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
        return Result.SUCCESS;
    }
}
