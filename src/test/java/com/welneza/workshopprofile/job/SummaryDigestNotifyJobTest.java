/*
 * Scheduling the digest job for a signed-in user, running its request the way android-job's
 * service does, and building the activity from the notification's content intent together check
 * the whole path from job to open digest.
 */
package com.welneza.workshopprofile.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.util.JobCat;
import com.welneza.android.SokoTestRunner;
import com.welneza.testing.Session;
import com.welneza.workshopprofile.DetailActivity;
import com.welneza.workshopprofile.summary.SummaryDigestFrag;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The weekly digest job, run as the job service runs it, notifies on the app's channel and opens the digest. */
@RunWith(SokoTestRunner.class)
public class SummaryDigestNotifyJobTest {

    @Test
    public void theDigestJobNotifiesAndItsTapOpensTheDigest() throws Exception {
        Application app = Session.signIn("njeri", "upendo2024");
        // The next line takes the first request stored under SummaryDigestNotifyJob.TAG, so this
        // call must schedule at least one, or next() throws NoSuchElementException.
        SummaryDigestNotifyJob.calculateJobSchedule(app);
        int job = JobManager.instance().getAllJobRequestsForTag(SummaryDigestNotifyJob.TAG).iterator().next().getJobId();
        // The stored request is handed straight to executeJobRequest, so the job runs now rather
        // than at its scheduled time.
        assertEquals(Job.Result.SUCCESS, new JobProxy.Common(app, new JobCat("test"), job)
                .executeJobRequest(JobManager.instance().getJobRequest(job), null));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // getNotificationChannel gives null for a channel id that was never created, so this fails
        // if the job posts on an unregistered channel.
        assertNotNull(manager.getNotificationChannel(shown.get(0).getChannelId()));
        // getSavedIntent unwraps the PendingIntent's Intent, so starting DetailActivity with it
        // stands in for a tap on the notification.
        ActivityController<DetailActivity> digest = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(shown.get(0).contentIntent).getSavedIntent()).setup();
        assertNotNull(digest.get().getSupportFragmentManager().findFragmentByTag(SummaryDigestFrag.class.getSimpleName()));
        digest.destroy();
    }
}
