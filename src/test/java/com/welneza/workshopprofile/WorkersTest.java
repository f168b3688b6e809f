package com.welneza.workshopprofile;

import static com.welneza.workshopprofile.ProfileScreens.indexOf;
import static com.welneza.workshopprofile.ProfileScreens.rows;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welneza.android.core.api.ApiAccess;
import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.models.WorkshopLabourer;
import com.welneza.testing.Rx;
import com.welneza.testing.Session;
import com.welneza.testing.TestApp;
import com.welneza.testing.UiWait;
import com.welneza.workshopprofile.hr.worker.LabourerFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The workers screen (profile row "workers", DetailActivity flag 1), signed in as njeri, whose
 * workshop (Upendo Tailors) no other test counts the workers of; the worker is the test's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WorkersTest {

    @Test
    public void addsAWorkerSavesItsEditThenRemovesIt() throws Exception {
        Application app = Session.signIn("njeri", "upendo2024");
        // Saving a worker reads the stored workshop, which the app stores once signed in.
        Rx.values(UserDataManager.getInstance().getWorkshop(app));
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class,
                DetailActivity.Companion.newIntent(app, 1)).setup().get();
        View screen = activity.getSupportFragmentManager()
                .findFragmentByTag(LabourerFragment.class.getSimpleName()).requireView();
        RecyclerView list = screen.findViewById(R.id.recycler);
        SwipeRefreshLayout loading = screen.findViewById(R.id.sw_refresh);
        List<List<String>> rows = new ArrayList<>();
        UiWait.until(() -> shows(list, rows, "Ruth Njeri") && !loading.isRefreshing());

        // The last row adds a worker through the labourer dialog; the new row is tapped as soon as
        // it shows (the list shows the phone's copy before the server's).
        list.getChildAt(rows.size() - 1).performClick();
        fillAndSave(activity.getSupportFragmentManager(), "lbd", "Jane");
        UiWait.until(() -> shows(list, rows, "Jane Muthoni"));
        list.getChildAt(indexOf(rows, "Jane Muthoni")).performClick();
        fillAndSave(activity.getSupportFragmentManager(), "edit", "Janet");
        UiWait.until(() -> shows(list, rows, "Janet Muthoni") && !loading.isRefreshing());
        assertEquals(-1, indexOf(rows, "Jane Muthoni"));

        // The server holds the edit, not a second worker.
        assertEquals("[Janet]", muthonis());

        // The row's delete button removes the worker from the list and the server.
        list.getChildAt(indexOf(rows, "Janet Muthoni")).findViewById(R.id.tvOnboarding_delete_labourer).performClick();
        UiWait.until(() -> !shows(list, rows, "Janet Muthoni") && !loading.isRefreshing());
        assertEquals("[]", muthonis());
    }

    private static String muthonis() {
        List<String> muthonis = new ArrayList<>();
        for (WorkshopLabourer l : Rx.last(ApiAccess.getINstance().getAPI().getWorkshopLabourers()))
            if ("Muthoni".equals(l.getLastName())) muthonis.add(l.getFirstName());
        return muthonis.toString();
    }

    private static boolean shows(RecyclerView list, List<List<String>> rows, String name) {
        rows.clear();
        rows.addAll(rows(list));
        return indexOf(rows, name) >= 0;
    }

    private static void fillAndSave(FragmentManager fragments, String tag, String firstName) throws Exception {
        UiWait.until(() -> fragments.findFragmentByTag(tag) != null);
        View dialog = ((DialogFragment) fragments.findFragmentByTag(tag)).requireView();
        String[] values = {firstName, "Muthoni", "Female", "0722000111", "32444555", "tailor", "Full Time", "12000"};
        int[] fields = {R.id.tieOnboarding_first_name, R.id.tieOnboarding_last_name, R.id.tieOnboarding_gender,
                R.id.tieOnboarding_phone_number, R.id.tieOnboarding_national_id, R.id.tieOnboarding_role,
                R.id.tieOnboarding_job_type, R.id.tieOnboarding_wages};
        for (int i = 0; i < fields.length; i++) ((TextView) dialog.findViewById(fields[i])).setText(values[i]);
        dialog.findViewById(R.id.acbArtisan_Save).performClick();
    }
}
