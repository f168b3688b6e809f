package com.welneza.workshopprofile;

import static com.welneza.workshopprofile.ProfileScreens.idleUntil;
import static com.welneza.workshopprofile.ProfileScreens.indexOf;
import static com.welneza.workshopprofile.ProfileScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.core.api.ApiAccess;
import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.models.WorkshopLabourer;
import com.welneza.testing.Rx;
import com.welneza.testing.TestApp;
import com.welneza.workshopprofile.hr.worker.LabourerFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The workers screen (profile row "workers", DetailActivity flag 1), signed in as grace. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WorkersTest {

    @Test
    public void addsAWorkerThenSavesItsEdit() {
        Application app = ProfileScreens.signIn();
        // Saving a worker reads the stored workshop, which the app stores once signed in.
        Rx.values(UserDataManager.getInstance().getWorkshop(app));
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class,
                DetailActivity.Companion.newIntent(app, 1)).setup().get();
        RecyclerView list = activity.getSupportFragmentManager()
                .findFragmentByTag(LabourerFragment.class.getSimpleName()).requireView().findViewById(R.id.recycler);
        List<List<String>> rows = new ArrayList<>();
        idleUntil(() -> {
            rows.clear();
            rows.addAll(rows(list));
            return indexOf(rows, "Mary Akinyi") >= 0;
        });

        // The last row adds a worker through the labourer dialog.
        list.getChildAt(rows.size() - 1).performClick();
        fillAndSave(activity, "lbd", "Jane");
        idleUntil(() -> {
            rows.clear();
            rows.addAll(rows(list));
            return indexOf(rows, "Jane Muthoni") >= 0;
        });

        // Tapping the new worker edits it; the edit reaches the server.
        try {
            list.getChildAt(indexOf(rows, "Jane Muthoni")).performClick();
            fillAndSave(activity, "edit", "Janet");
            idleUntil(() -> {
                rows.clear();
                rows.addAll(rows(list));
                return indexOf(rows, "Janet Muthoni") >= 0;
            });
            assertEquals(-1, indexOf(rows, "Jane Muthoni"));
            assertEquals("Janet", muthoni().getFirstName());
        } finally {
            // The server is shared by every test in this run: leave its workers as seeded.
            List<WorkshopLabourer> added = new ArrayList<>();
            added.add(muthoni());
            Rx.run(UserDataManager.getInstance().deleteWorkshopArtisans(app, added).toObservable());
        }
    }

    private static void fillAndSave(DetailActivity activity, String tag, String firstName) {
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).requireView();
        set(dialog, R.id.tieOnboarding_first_name, firstName);
        set(dialog, R.id.tieOnboarding_last_name, "Muthoni");
        set(dialog, R.id.tieOnboarding_gender, "Female");
        set(dialog, R.id.tieOnboarding_phone_number, "0722000111");
        set(dialog, R.id.tieOnboarding_national_id, "32444555");
        set(dialog, R.id.tieOnboarding_role, "tailor");
        set(dialog, R.id.tieOnboarding_job_type, "Full Time");
        set(dialog, R.id.tieOnboarding_wages, "12000");
        dialog.findViewById(R.id.acbArtisan_Save).performClick();
    }

    private static void set(View dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    /** The added worker as the server lists it (marked as stored here, as the app stores it). */
    private static WorkshopLabourer muthoni() {
        for (WorkshopLabourer l : Rx.last(ApiAccess.getINstance().getAPI().getWorkshopLabourers()))
            if ("Muthoni".equals(l.getLastName())) return l.setLocal(true).setSaved(true);
        throw new AssertionError("no worker Muthoni");
    }
}
