/*
 * Runs an order's progress reminder the way the job service would and follows its notification
 * into the check-in. The order screen is opened first so the order is stored locally, the reminder
 * is scheduled, and its job id is read back from preferences. The job runs on its own thread
 * through the library's common proxy; the posted notification's channel and content intent are
 * checked, and the check-in built from that intent must show the order's item total.
 */
package com.welneza.android.soko.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.util.JobCat;
import com.welneza.android.core.utils.PrefUtils;
import com.welneza.android.soko.R;
import com.welneza.android.soko.checkin.ProgressCheckinActivity;
import com.welneza.android.soko.order.PurchaseOrderActivity;
import com.welneza.testing.Session;
import com.welneza.testing.TestApp;
import com.welneza.testing.UiWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.FutureTask;

/** The progress reminder of an order, on the order-updates channel, opens the check-in of that order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ProgressReportReminderTest {

    @Test
    public void theReminderOpensTheCheckInOfItsOrder() throws Exception {
        Application app = Session.signIn("grace", "kazi2024");
        // The creator returns a new ProgressReportReminder for the reminder's tag and null for any
        // other tag, so only this job can be instantiated.
        JobManager.create(app).addJobCreator(tag -> "ProgressReport".equals(tag) ? new ProgressReportReminder() : null);
        // The order is stored on this device once opened; check-in then schedules its reminder.
        TextView title = Robolectric.buildActivity(PurchaseOrderActivity.class, PurchaseOrderActivity.Companion
                .getOpenOrderIntent(app, 1002, "PO1002", "artisan_purchase_order")).setup().get().findViewById(R.id.tvOrderTitle);
        // A non-empty title shows the order has loaded, which is what the scheduling below relies
        // on.
        UiWait.until(() -> title.getText().length() > 0);
        ProgressReportReminder.scheduleProgessReportReminder(app, "PO1002", "artisan_purchase_order", false);

        // What the platform's job service does when the reminder is due.
        int job = PrefUtils.isProgressNotifierActive(app, "PO1002", "artisan_purchase_order");
        FutureTask<Job.Result> run = new FutureTask<>(() -> new JobProxy.Common(app, new JobCat("test"), job)
                .executeJobRequest(JobManager.instance().getJobRequest(job), null));
        // The job runs off the main thread and the wait below polls until it finishes; get then
        // returns its result or rethrows its failure wrapped in an ExecutionException.
        new Thread(run).start();
        UiWait.until(run::isDone);
        assertEquals(Job.Result.SUCCESS, run.get());

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The run must have posted exactly one notification.
        assertEquals(1, shown.size());
        // Android 8 and later show a notification only on one of the app's channels.
        assertEquals("soko:order_update_chan", shown.get(0).getChannelId());
        // The saved intent inside the notification's PendingIntent is what a tap would deliver, so
        // building the activity from it checks where a tap leads.
        ProgressCheckinActivity checkin = Robolectric.buildActivity(ProgressCheckinActivity.class,
                shadowOf(shown.get(0).contentIntent).getSavedIntent()).setup().get();
        // PO1002: 40 backpacks and 30 shirts.
        TextView items = checkin.findViewById(R.id.tvProgress_header_item_count);
        // 40 plus 30 gives 70 items, which confirms the check-in opened on this order.
        UiWait.until(() -> items.getText().toString().equals("70 Total items."));
    }
}
