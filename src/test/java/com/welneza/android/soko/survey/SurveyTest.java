/*
 * Runs SurveyActivity against TestServer with a user signed in for each test. The list shows each
 * survey's status, a survey is answered page by page under an "n of 3" label, and answers survive
 * leaving and coming back. The completion dialog's positive button schedules a submit job, which
 * the test then runs itself. A quiz advances only on its correct option, and the forced list
 * reached from MainActivity refuses to close while any survey is pending. The finder helpers
 * return null until a view appears, so Ui.until keeps polling while lists and pages load in the
 * background.
 */
package com.welneza.android.soko.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.welneza.android.SokoTestRunner;
import com.welneza.android.core.api.datamanager.local.UserDataLocalSource;
import com.welneza.android.core.api.datamanager.remote.UserDataRemoteSource;
import com.welneza.android.soko.R;
import com.welneza.android.soko.main.MainActivity;
import com.welneza.auth.SokoAuthManager;
import com.welneza.testing.Rx;
import com.welneza.testing.Session;
import com.welneza.testing.TestServer;
import com.welneza.testing.Ui;

import java.lang.reflect.Field;
import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A survey from the server, answered page by page to the end, is submitted and counted complete; the
 * list a first start forces is left once no survey is pending.
 */
@RunWith(SokoTestRunner.class)
public class SurveyTest {

    private Application app;

    @Before
    public void signIn() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // The answers' store as a process starts with it: the local source keeps the one of the
        // test that first used it, with that test's answers.
        for (String kept : new String[]{"sharedPreferences", "editor"}) {
            // The private fields are reached through getDeclaredField and setAccessible. If either
            // field is renamed, NoSuchFieldException fails every test at setup.
            Field field = UserDataLocalSource.class.getDeclaredField(kept);
            field.setAccessible(true);
            field.set(UserDataLocalSource.getInstance(), null);
        }
        // blockingAwait finishes the login before any activity is built, so the survey list loads
        // for a signed-in user.
        SokoAuthManager.INSTANCE.login("grace", "kazi2024", false).blockingAwait();
    }

    private static View shown(SurveyActivity activity, String text) {
        // Looks for the text only inside the container view and returns null when it is absent, so
        // Ui.until waits for a page to show its options.
        return Ui.withText(activity.findViewById(R.id.container), text);
    }

    private static View rowOf(SurveyActivity activity, String name) {
        TextView found = Ui.withText(activity.findViewById(R.id.rv_surveys), name);
        // The matching TextView sits inside a row. findContainingItemView climbs to that row, so
        // its status view and its click can be used. With no match, the result is null.
        return found == null ? null : ((RecyclerView) activity.findViewById(R.id.rv_surveys)).findContainingItemView(found);
    }

    private static String pageOf(SurveyActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_page)).getText().toString();
    }

    /** Submits the answers of the survey just completed and runs the job that sends them. */
    private void submit() throws Exception {
        AlertDialog done = (AlertDialog) Ui.until(() -> {
            // Only a dialog that is still showing counts, so an earlier dismissed dialog is not
            // mistaken for the completion one.
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            return shown != null && shown.isShowing() ? shown : null;
        });
        // Confirming the dialog is what schedules the submit job polled for next.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first scheduled request with the submit tag is taken; Ui.until retries while none
        // exists yet.
        JobRequest submit = Ui.until(() -> JobManager.instance().getAllJobRequestsForTag("SurveyResultsSubmitJob")
                .stream().findFirst().orElse(null));
        // What the platform's job service does with the scheduled request.
        FutureTask<Job.Result> run = new FutureTask<>(() -> new JobProxy.Common(app, new JobCat("test"), submit.getJobId())
                .executeJobRequest(submit, null));
        // The job runs on its own thread so this thread stays free to poll. get() then rethrows
        // anything the job threw, and its result must be SUCCESS.
        new Thread(run).start();
        assertEquals(Job.Result.SUCCESS, Ui.until(() -> run.isDone() ? run : null).get());
    }

    @Test
    public void surveyAnsweredToTheEndIsSubmittedAndCountedComplete() throws Exception {
        SurveyActivity activity = Robolectric.buildActivity(SurveyActivity.class).setup().get();
        View row = Ui.until(() -> rowOf(activity, "Workshop conditions"));
        // Before any answer, the survey must be listed as not complete, so the later "Complete" is
        // a real change.
        assertEquals("Not Complete", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());

        row.performClick();
        Ui.until(() -> shown(activity, "Yes")).performClick();
        // The page label moving to "2 of 3" shows the first answer advanced the survey.
        Ui.until(() -> "2 of 3".equals(pageOf(activity)));
        // Leaving keeps the answer: coming back resumes after it.
        activity.onBackPressed();
        Ui.until(() -> rowOf(activity, "Workshop conditions")).performClick();
        Ui.until(() -> "2 of 3".equals(pageOf(activity)));
        // After leaving and reopening, the first answer is still checked and the survey resumes on
        // page 2.
        assertTrue(((CompoundButton) shown(activity, "Yes")).isChecked());
        Ui.until(() -> shown(activity, "8 to 10 hours")).performClick();
        Ui.until(() -> "3 of 3".equals(pageOf(activity)));
        Ui.until(() -> shown(activity, "Cutting tables")).performClick();

        submit();
        // Completion is checked on the remote source, not only on screen. Rx.last takes the last
        // value the observable emits.
        assertTrue(Rx.last(UserDataRemoteSource.getInstance().checkIfSurveyComplete(app, 1, 1)));

        activity.onBackPressed();
        View listed = Ui.until(() -> rowOf(activity, "Workshop conditions"));
        // Back on the reloaded list, the same row now reads "Complete".
        assertEquals("Complete", ((TextView) listed.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void quizKeepsOnlyTheCorrectAnswer() {
        SurveyActivity activity = Robolectric.buildActivity(SurveyActivity.class).setup().get();
        Ui.until(() -> rowOf(activity, "Quality quiz")).performClick();

        // Picking the option shown as "6" gives the "Incorrect Answer" toast and no completion
        // dialog.
        Ui.until(() -> shown(activity, "6")).performClick();
        Ui.until(() -> "Incorrect Answer".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The option "8" is accepted and brings up the completion dialog.
        shown(activity, "8").performClick();
        assertTrue(Ui.until(ShadowAlertDialog::getLatestAlertDialog).isShowing());
    }

    @Test
    public void aForcedSurveyScreenIsLeftOnlyOnceNoSurveyIsPending() throws Exception {
        // juma's workshop answers its surveys here only.
        Session.signIn("juma", "jua2024");
        AppCompatActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent[] forced = new Intent[1];
        // A one-element array lets the lambda keep the last polled intent. Polling goes on until a
        // started intent carries force_survey set to true.
        Ui.until(() -> (forced[0] = shadowOf(main).getNextStartedActivity()) != null
                && forced[0].getBooleanExtra("force_survey", false));
        // Building SurveyActivity from the captured intent passes the force_survey extra to it.
        SurveyActivity activity = Robolectric.buildActivity(SurveyActivity.class, forced[0]).setup().get();
        Ui.until(() -> rowOf(activity, "Quality quiz"));
        Toolbar bar = activity.findViewById(R.id.toolbar);
        // The toolbar's ImageButton children include its navigation button. Clicking them tries to
        // leave, and the toast plus the unfinished activity show the refusal.
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        assertEquals(app.getString(R.string.survey_forced_answer_first), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        rowOf(activity, "Quality quiz").performClick();
        Ui.until(() -> shown(activity, "8")).performClick();
        // The quiz is submitted, but the workshop survey is still pending, so the list must still
        // be kept open.
        submit();
        activity.onBackPressed();
        Ui.until(() -> rowOf(activity, "Workshop conditions")).performClick();
        Ui.until(() -> shown(activity, "Yes")).performClick();
        Ui.until(() -> "2 of 3".equals(pageOf(activity)));
        shown(activity, "8 to 10 hours").performClick();
        Ui.until(() -> "3 of 3".equals(pageOf(activity)));
        shown(activity, "Cutting tables").performClick();
        submit();
        activity.onBackPressed();
        Ui.until(() -> rowOf(activity, "Workshop conditions"));
        // With both surveys submitted, back now finishes the forced screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
