package com.welneza.workshopprofile.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.welneza.android.SokoTestRunner;
import com.welneza.android.core.api.ApiAccess;
import com.welneza.android.core.api.datamanager.FinanceManager;
import com.welneza.testing.Session;
import com.welneza.testing.TestServer;
import com.welneza.testing.UiWait;
import com.welneza.android.core.api.datamanager.local.db.SokoDb;
import com.welneza.android.core.utils.PrefUtils;
import com.welneza.workshopprofile.DetailActivity;
import com.welneza.workshopprofile.R;
import com.welneza.workshopprofile.finance.PaymentJobProgressView;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The payments download as a person starts it: the accounts book opened before any sync shows the
 * sync view, "Sync now" schedules PaymentsDataUpdateJob, and the job (run here by android-job's own
 * runner, as its service would) stores every page of the server's payments; resumed after its first
 * page, it fetches the older payments and the view shows the download complete.
 */
@RunWith(SokoTestRunner.class)
public class PaymentsDataUpdateJobTest {

    @Test
    public void syncNowStoresEveryPageOfPayments() throws Exception {
        Application app = Session.signIn("grace", "kazi2024");
        View sync = syncView(app);
        TextView syncNow = sync.findViewById(R.id.tv_paymentTrigger_btn_sync_now);
        assertEquals(app.getString(R.string.sync_now), syncNow.getText().toString());
        runJobOf(syncNow, app);

        assertTrue(PrefUtils.arePaymentsSynced(app));
        // The server holds 14 payments for grace's workshop, more than one page.
        assertEquals(14, SokoDb.Companion.getInstance(app).getPayments().size());
        TextView status = sync.findViewById(R.id.tv_paymentTrigger_status);
        UiWait.until(() -> status.getText().toString().startsWith("Download Complete"));
        assertEquals("100%", ((TextView) sync.findViewById(R.id.tv_paymentTrigger_progressBigText)).getText().toString());
    }

    @Test
    public void syncNowStoresEveryPageWhenTheFirstFetchRunsOnTheJobsThread() throws Exception {
        Application app = Session.signIn("grace", "kazi2024");
        View sync = syncView(app);
        // The first fetch's page loop on the job's own thread: it ends before the job reads the page progress.
        Func1<Scheduler, Scheduler> io = RxJavaHooks.getOnIOScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        try {
            runJobOf(sync.findViewById(R.id.tv_paymentTrigger_btn_sync_now), app);
        } finally {
            RxJavaHooks.setOnIOScheduler(io);
        }
        // A user saw the download complete with only the 12 newest of the workshop's 14 payments.
        assertEquals(14, SokoDb.Companion.getInstance(app).getPayments().size());
    }

    @Test
    public void aResumedSyncFetchesThePaymentsOlderThanThoseStoredAndEnds() throws Exception {
        Application app = Session.signIn("grace", "kazi2024");
        // A first run that broke off after its first page: the 12 newest payments are stored.
        String firstPage = ApiAccess.getINstance().getAPI().payments().request().url().toString();
        FinanceManager.getInstance().getPayments(app, firstPage).toBlocking().value();
        assertEquals(12, SokoDb.Companion.getInstance(app).getPayments().size());
        View sync = syncView(app);
        TextView resume = sync.findViewById(R.id.tv_paymentTrigger_btn_sync_now);
        assertEquals(app.getString(R.string.resume_sync), resume.getText().toString());
        runJobOf(resume, app);

        // The server's answer (the two older ones) is one page, so the job fetches no further page.
        assertEquals(14, SokoDb.Companion.getInstance(app).getPayments().size());
        TextView status = sync.findViewById(R.id.tv_paymentTrigger_status);
        UiWait.until(() -> status.getText().toString().startsWith("Download Complete"));
    }

    @Test
    public void aSyncThatCannotReachTheServerShowsItsFailureAndLeavesARetry() throws Exception {
        Application app = Session.signIn("grace", "kazi2024");
        syncView(app).findViewById(R.id.tv_paymentTrigger_btn_sync_now).performClick();
        JobRequest request = JobManager.instance().getAllJobRequestsForTag(PaymentsDataUpdateJob.class.getSimpleName()).iterator().next();
        JobProxy.Common job = new JobProxy.Common(app, new JobCat(getClass().getSimpleName()), request.getJobId());
        TestServer.reachable(false);
        try {
            // Run as android-job's service runs it: the request marked started, then executed.
            assertEquals(Job.Result.FAILURE, job.executeJobRequest(job.getPendingRequest(true, true), null));
        } finally {
            TestServer.reachable(true);
        }

        Notification failed = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1022);
        assertEquals("Payments Download Failed", failed.extras.getString(Notification.EXTRA_TITLE));
        Set<JobRequest> retry = JobManager.instance().getAllJobRequestsForTag(PaymentsDataUpdateJob.class.getSimpleName());
        assertEquals(1, retry.size());
        assertEquals(JobRequest.MIN_INTERVAL, retry.iterator().next().getIntervalMs());

        // The retry succeeds: a user's phone then kept syncing every 15 minutes instead of every 10 hours.
        JobProxy.Common retryJob = new JobProxy.Common(app, new JobCat(getClass().getSimpleName()), retry.iterator().next().getJobId());
        assertEquals(Job.Result.SUCCESS, retryJob.executeJobRequest(retryJob.getPendingRequest(true, true), null));
        Set<JobRequest> periodic = JobManager.instance().getAllJobRequestsForTag(PaymentsDataUpdateJob.class.getSimpleName());
        assertEquals(1, periodic.size());
        assertEquals(TimeUnit.HOURS.toMillis(10), periodic.iterator().next().getIntervalMs());
    }

    /** The sync view, as the accounts book opens it before any sync. */
    private static View syncView(Application app) throws Exception {
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, DetailActivity.Companion.newIntent(app, 3))
                .setup().visible().get();
        UiWait.until(() -> syncView(activity) != null && syncView(activity).getView() != null);
        return syncView(activity).getView();
    }

    private static Fragment syncView(DetailActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(PaymentJobProgressView.class.getSimpleName());
    }

    /** Presses the view's button and runs the job it schedules. */
    private void runJobOf(TextView button, Application app) {
        button.performClick();
        Set<JobRequest> requests = JobManager.instance().getAllJobRequestsForTag(PaymentsDataUpdateJob.class.getSimpleName());
        assertEquals(1, requests.size());
        JobRequest request = requests.iterator().next();
        Job.Result result = new JobProxy.Common(app, new JobCat(getClass().getSimpleName()), request.getJobId())
                .executeJobRequest(request, null);
        assertEquals(Job.Result.SUCCESS, result);
    }
}
