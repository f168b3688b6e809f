/*
 * Drives the workers screen of the detail activity through its labourer dialog. One test adds,
 * edits and deletes a worker, checking the list and the server's workers after each step. The
 * other adds two workers while the server refuses connections, runs the scheduled sync job
 * directly, then checks the server's users table and a reloaded screen. The helpers share one rows
 * list that shows() refills on every poll, so after a wait it holds the layout that met the
 * condition, and indexOf on it gives child positions.
 */
package com.welneza.workshopprofile;

import static com.welneza.workshopprofile.ProfileScreens.indexOf;
import static com.welneza.workshopprofile.ProfileScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;

import com.welneza.android.SokoTestRunner;
import com.welneza.android.core.api.ApiAccess;
import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.models.WorkshopLabourer;
import com.welneza.android.core.utils.PrefUtils;
import com.welneza.testing.Rx;
import com.welneza.testing.Session;
import com.welneza.testing.TestServer;
import com.welneza.testing.Ui;
import com.welneza.testing.UiWait;
import com.welneza.workshopprofile.hr.worker.LabourerFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The workers screen (profile row "workers", DetailActivity flag 1), signed in as njeri, whose
 * workshop (Upendo Tailors) no other test counts the workers of; the worker is the test's own.
 */
@RunWith(SokoTestRunner.class)
public class WorkersTest {

    @Test
    public void addsAWorkerSavesItsEditThenRemovesIt() throws Exception {
        // The account used here has its workshop stored on the phone before any screen opens.
        Application app = signIn();
        List<List<String>> rows = new ArrayList<>();
        DetailActivity activity = workersScreen(app, rows);
        View screen = activity.getSupportFragmentManager()
                .findFragmentByTag(LabourerFragment.class.getSimpleName()).requireView();
        RecyclerView list = screen.findViewById(R.id.recycler);
        SwipeRefreshLayout loading = screen.findViewById(R.id.sw_refresh);

        // The last row adds a worker through the labourer dialog; the new row is tapped as soon as
        // it shows (the list shows the phone's copy before the server's).
        list.getChildAt(rows.size() - 1).performClick();
        // "lbd" is the tag the add dialog is shown under; the edit dialog uses "edit".
        fillAndSave(activity.getSupportFragmentManager(), "lbd", "Jane");
        UiWait.until(() -> shows(list, rows, "Jane Muthoni"));
        // rows was refilled by shows() during the wait, so this index is the new row's current
        // child position.
        list.getChildAt(indexOf(rows, "Jane Muthoni")).performClick();
        fillAndSave(activity.getSupportFragmentManager(), "edit", "Janet");
        // Waiting for the refresh to end as well means the shown list is the server's copy, not
        // only the phone's.
        UiWait.until(() -> shows(list, rows, "Janet Muthoni") && !loading.isRefreshing());
        // -1 shows the edit replaced the old name's row rather than adding one beside it.
        assertEquals(-1, indexOf(rows, "Jane Muthoni"));

        // The server holds the edit, not a second worker.
        assertEquals("[Janet]", muthonis());

        // The row's delete button removes the worker from the list and the server.
        list.getChildAt(indexOf(rows, "Janet Muthoni")).findViewById(R.id.tvOnboarding_delete_labourer).performClick();
        // The row's absence alone could be read mid-refresh, so the wait also requires refreshing
        // to have stopped.
        UiWait.until(() -> !shows(list, rows, "Janet Muthoni") && !loading.isRefreshing());
        // An empty list string means no worker with that last name is left on the server.
        assertEquals("[]", muthonis());
    }

    @Test
    public void workersAddedWhileTheServerIsOutOfReachAreSentByTheJobTheAppScheduled() throws Exception {
        Application app = signIn();
        List<List<String>> rows = new ArrayList<>();
        DetailActivity activity = workersScreen(app, rows);
        RecyclerView list = activity.findViewById(R.id.recycler);
        SwipeRefreshLayout loading = activity.findViewById(R.id.sw_refresh);

        // The finally restores reachability even if a wait or assertion fails, since every test
        // class in the JVM shares this server and its state.
        TestServer.reachable(false);
        try {
            // The two workers differ by phone number, which is what the staged list and the
            // server's rows are matched on.
            for (String[] worker : new String[][]{{"Zawadi", "0733445566"}, {"Neema", "0733445567"}}) {
                // rows still holds the layout read by workersScreen, so rows.size() - 1 is the add
                // row's position in both passes.
                list.getChildAt(rows.size() - 1).performClick();
                save(activity.getSupportFragmentManager(), "lbd", worker[0], "Mwende", "Female", worker[1], "33445566", "tailor", "Part Time", "7500");
                // The add ends (its error reached the screen) once the number is staged and the job scheduled.
                UiWait.until(() -> PrefUtils.getWorkshopLabourersStagedForSync(app) != null
                        && PrefUtils.getWorkshopLabourersStagedForSync(app).contains(worker[1]) && !loading.isRefreshing());
                // Ui.find matches by prefix, so any error text may follow the colon.
                assertNotNull(Ui.find(activity.getWindow().getDecorView(), "Could not add worker: "));
            }
        } finally {
            TestServer.reachable(true);
        }

        // iterator().next() takes one request tagged DataSyncJob and throws if the app scheduled
        // none.
        JobRequest sync = JobManager.instance().getAllJobRequestsForTag("DataSyncJob").iterator().next();
        // The job is run directly in the test thread instead of waiting on a scheduler; SUCCESS
        // means its run finished.
        JobProxy.Common job = new JobProxy.Common(app, new JobCat("test"), sync.getJobId());
        assertEquals(Job.Result.SUCCESS, job.executeJobRequest(job.getPendingRequest(true, true), null));
        // No null check is needed here because both adds left a non-null staged list.
        UiWait.until(() -> PrefUtils.getWorkshopLabourersStagedForSync(app).isEmpty());
        // rows returns JSON text, so each check looks for the exact key and value pair.
        assertTrue(TestServer.rows("users").contains("\"contact_phone\":\"0733445566\""));
        assertTrue(TestServer.rows("users").contains("\"contact_phone\":\"0733445567\""));

        // A fresh screen reloads from the server; workersScreen refills rows, which the next line
        // reads.
        workersScreen(app, rows);
        assertTrue(indexOf(rows, "Zawadi Mwende") >= 0 && indexOf(rows, "Neema Mwende") >= 0);
    }

    private static Application signIn() {
        // Signs out first, wiping the phone's tables and caches, so nothing from an earlier test
        // carries over.
        Application app = Session.signIn("njeri", "upendo2024");
        // Saving a worker reads the stored workshop, which the app stores once signed in.
        Rx.values(UserDataManager.getInstance().getWorkshop(app));
        return app;
    }

    /** The workers screen once it has loaded its list (the phone's copy, then the server's). */
    private static DetailActivity workersScreen(Application app, List<List<String>> rows) throws Exception {
        // Flag 1 selects the workers screen.
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class,
                DetailActivity.Companion.newIntent(app, 1)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        SwipeRefreshLayout loading = activity.findViewById(R.id.sw_refresh);
        // Waits for a seeded worker's row and for refreshing to stop, so both the phone's and the
        // server's loads have landed.
        UiWait.until(() -> shows(list, rows, "Ruth Njeri") && !loading.isRefreshing());
        return activity;
    }

    /**
     * Builds the first names of the server's workers with this last name; List.toString gives "[a,
     * b]", or "[]" when none are left.
     */
    private static String muthonis() {
        List<String> muthonis = new ArrayList<>();
        // Rx.last takes the stream's final emission and throws if it emitted nothing.
        for (WorkshopLabourer l : Rx.last(ApiAccess.getINstance().getAPI().getWorkshopLabourers()))
            if ("Muthoni".equals(l.getLastName())) muthonis.add(l.getFirstName());
        return muthonis.toString();
    }

    /**
     * Refills the shared rows as a side effect, so callers can use indexOf on it after a wait.
     */
    private static boolean shows(RecyclerView list, List<List<String>> rows, String name) {
        rows.clear();
        rows.addAll(rows(list));
        return indexOf(rows, name) >= 0;
    }

    private static void fillAndSave(FragmentManager fragments, String tag, String firstName) throws Exception {
        save(fragments, tag, firstName, "Muthoni", "Female", "0722000111", "32444555", "tailor", "Full Time", "12000");
    }

    /**
     * values must follow the order of fields below; fewer than eight values throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void save(FragmentManager fragments, String tag, String... values) throws Exception {
        // The dialog is shown through the looper after the click, so it may not exist yet.
        UiWait.until(() -> fragments.findFragmentByTag(tag) != null);
        View dialog = ((DialogFragment) fragments.findFragmentByTag(tag)).requireView();
        int[] fields = {R.id.tieOnboarding_first_name, R.id.tieOnboarding_last_name, R.id.tieOnboarding_gender,
                R.id.tieOnboarding_phone_number, R.id.tieOnboarding_national_id, R.id.tieOnboarding_role,
                R.id.tieOnboarding_job_type, R.id.tieOnboarding_wages};
        for (int i = 0; i < fields.length; i++) ((TextView) dialog.findViewById(fields[i])).setText(values[i]);
        // Clicking save only after all eight fields are set means the dialog reads the full
        // values.
        dialog.findViewById(R.id.acbArtisan_Save).performClick();
    }
}
