/*
 * Covers the periodic user reminder from scheduling to notification, and its frequency setting.
 * The first test schedules it with 0, finds the job by its tag, runs it on a worker thread through
 * the library proxy and checks the single notification's channel and the launcher activity behind
 * its first action. The second picks a frequency option in Settings and reads both the stored
 * interval and the interval of the job scheduled under the same tag.
 */
package com.welneza.android.soko.jobs;

import static org.junit.Assert.assertEquals;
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
import com.welneza.android.soko.R;
import com.welneza.android.soko.SettingsActivity;
import com.welneza.android.soko.intro.LandingActivity;
import com.welneza.testing.Ui;
import com.welneza.testing.UiWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** The periodic reminder, run as the job service runs it, notifies on the app's channel and opens the app; Settings sets how often. */
@RunWith(SokoTestRunner.class)
public class UserReminderTest {

    @Test
    public void theReminderNotifiesOnTheAppsChannelAndOpensTheLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Scheduling creates a job request under the UserReminder tag; iterator().next() takes the
        // first one and throws if none was scheduled.
        UserReminder.schedule(app, 0);
        int job = JobManager.instance().getAllJobRequestsForTag("UserReminder").iterator().next().getJobId();

        // The request is executed as the job service would run it, on a separate thread, and the
        // wait below polls until the task is done.
        FutureTask<Job.Result> run = new FutureTask<>(() -> new JobProxy.Common(app, new JobCat("test"), job)
                .executeJobRequest(JobManager.instance().getJobRequest(job), null));
        new Thread(run).start();
        UiWait.until(run::isDone);
        assertEquals(Job.Result.SUCCESS, run.get());

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        // The notification's channel id must equal the app's package name.
        assertEquals(app.getPackageName(), shown.get(0).getChannelId());
        // The first action, not the content intent, carries the PendingIntent that opens the
        // landing activity.
        assertEquals(LandingActivity.class.getName(),
                shadowOf(shown.get(0).actions[0].actionIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aFrequencyChosenInSettingsReschedulesTheReminder() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Clicking the option with this label in the radio group must both save the preference and
        // reschedule the reminder.
        Ui.withText(settings.findViewById(R.id.rg_reminder_frequency), "Every 6 hours").performClick();
        assertEquals(6, UserReminder.readPrefInterval(settings));
        // Six hours is 21,600,000 ms, the interval the rescheduled request must carry.
        assertEquals(TimeUnit.HOURS.toMillis(6),
                JobManager.instance().getAllJobRequestsForTag("UserReminder").iterator().next().getIntervalMs());
    }
}
