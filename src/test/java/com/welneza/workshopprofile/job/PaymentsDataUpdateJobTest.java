package com.welneza.workshopprofile.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.welneza.android.SokoTestRunner;
import com.welneza.testing.UiWait;
import com.welneza.android.core.api.datamanager.local.db.SokoDb;
import com.welneza.android.core.utils.PrefUtils;
import com.welneza.auth.SokoAuthManager;
import com.welneza.testing.TestServer;
import com.welneza.workshopprofile.DetailActivity;
import com.welneza.workshopprofile.R;
import com.welneza.workshopprofile.finance.PaymentJobProgressView;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The payments download as a person starts it: the accounts book opened before any sync shows the
 * sync view, "Sync now" schedules PaymentsDataUpdateJob, and the job (run here by android-job's own
 * runner, as its service would) stores every page of the server's payments.
 */
@RunWith(SokoTestRunner.class)
public class PaymentsDataUpdateJobTest {

    @Test
    public void syncNowStoresEveryPageOfPayments() throws Exception {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SokoAuthManager.INSTANCE.login("grace", "kazi2024", false).blockingAwait();
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, DetailActivity.Companion.newIntent(app, 3))
                .setup().visible().get();

        UiWait.until(() -> syncView(activity) != null && syncView(activity).getView() != null);
        View sync = syncView(activity).getView();
        TextView syncNow = sync.findViewById(R.id.tv_paymentTrigger_btn_sync_now);
        assertEquals(app.getString(R.string.sync_now), syncNow.getText().toString());
        syncNow.performClick();

        Set<JobRequest> requests = JobManager.instance().getAllJobRequestsForTag(PaymentsDataUpdateJob.class.getSimpleName());
        assertEquals(1, requests.size());
        JobRequest request = requests.iterator().next();
        Job.Result result = new JobProxy.Common(app, new JobCat(getClass().getSimpleName()), request.getJobId())
                .executeJobRequest(request, null);

        assertEquals(Job.Result.SUCCESS, result);
        assertTrue(PrefUtils.arePaymentsSynced(app));
        // The server holds 14 payments for grace's workshop, more than one page.
        assertEquals(14, SokoDb.Companion.getInstance(app).getPayments().size());
        TextView status = sync.findViewById(R.id.tv_paymentTrigger_status);
        UiWait.until(() -> status.getText().toString().startsWith("Download Complete"));
        assertEquals("100%", ((TextView) sync.findViewById(R.id.tv_paymentTrigger_progressBigText)).getText().toString());
    }

    private static Fragment syncView(DetailActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(PaymentJobProgressView.class.getSimpleName());
    }

}
