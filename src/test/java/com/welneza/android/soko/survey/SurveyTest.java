package com.welneza.android.soko.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.welneza.android.core.api.ApiAccess;
import com.welneza.android.core.api.datamanager.local.db.SokoDb;
import com.welneza.android.core.api.datamanager.remote.UserDataRemoteSource;
import com.welneza.android.soko.R;
import com.welneza.android.soko.jobs.SurveyResultsSubmitJob;
import com.welneza.auth.SokoAuthManager;
import com.welneza.testing.Rx;
import com.welneza.testing.TestApp;
import com.welneza.testing.TestServer;
import com.welneza.testing.Ui;

import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** A survey from the server, answered page by page to the end, is submitted and counted complete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SurveyTest {

    private Application app;

    @Before
    public void signIn() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        SokoDb.Companion.createInstance(app);
        ApiAccess api = ApiAccess.getINstance();
        api.setHttpClient(SokoAuthManager.INSTANCE.init(app, api.getHttpClient(), ApiAccess.getApiURL()));
        SokoAuthManager.INSTANCE.login("grace", "kazi2024", false).blockingAwait();
        JobManager.create(app).addJobCreator(tag -> "SurveyResultsSubmitJob".equals(tag) ? new SurveyResultsSubmitJob() : null);
    }

    private static View shown(SurveyActivity activity, String text) {
        return Ui.withText(activity.findViewById(R.id.container), text);
    }

    private static View rowOf(SurveyActivity activity, String name) {
        TextView found = Ui.withText(activity.findViewById(R.id.rv_surveys), name);
        return found == null ? null : ((RecyclerView) activity.findViewById(R.id.rv_surveys)).findContainingItemView(found);
    }

    private static String pageOf(SurveyActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_page)).getText().toString();
    }

    @Test
    public void surveyAnsweredToTheEndIsSubmittedAndCountedComplete() throws Exception {
        SurveyActivity activity = Robolectric.buildActivity(SurveyActivity.class).setup().get();
        View row = Ui.until(() -> rowOf(activity, "Workshop conditions"));
        assertEquals("Not Complete", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());

        row.performClick();
        Ui.until(() -> shown(activity, "Yes")).performClick();
        Ui.until(() -> "2 of 3".equals(pageOf(activity)));
        Ui.until(() -> shown(activity, "8 to 10 hours")).performClick();
        Ui.until(() -> "3 of 3".equals(pageOf(activity)));
        Ui.until(() -> shown(activity, "Cutting tables")).performClick();

        AlertDialog done = (AlertDialog) Ui.until(ShadowAlertDialog::getLatestAlertDialog);
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JobRequest submit = Ui.until(() -> JobManager.instance().getAllJobRequestsForTag("SurveyResultsSubmitJob")
                .stream().findFirst().orElse(null));
        // What the platform's job service does with the scheduled request.
        FutureTask<Job.Result> run = new FutureTask<>(() -> new JobProxy.Common(app, new JobCat("test"), submit.getJobId())
                .executeJobRequest(submit, null));
        new Thread(run).start();
        assertEquals(Job.Result.SUCCESS, Ui.until(() -> run.isDone() ? run : null).get());
        assertTrue(Rx.last(UserDataRemoteSource.getInstance().checkIfSurveyComplete(app, 1, 1)));

        activity.onBackPressed();
        View listed = Ui.until(() -> rowOf(activity, "Workshop conditions"));
        assertEquals("Complete", ((TextView) listed.findViewById(R.id.tv_status)).getText().toString());
    }
}
