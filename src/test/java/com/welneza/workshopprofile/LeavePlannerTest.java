/*
 * Opens the detail screen on the leave planner and waits for an accepted order's deadline to be
 * listed below the deadlines header. It then hands the fragment a day forty days ahead and
 * confirms the dialog. Last, it checks that the availability read back from the server holds an
 * entry that starts and ends on that day. The planner is found by its simple class name, so the
 * activity must add it under that tag.
 */
package com.welneza.workshopprofile;

import static com.welneza.workshopprofile.ProfileScreens.idleUntil;
import static com.welneza.workshopprofile.ProfileScreens.indexOf;
import static com.welneza.workshopprofile.ProfileScreens.rows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.core.api.datamanager.WorkshopDataManager;
import com.welneza.android.core.models.WorkshopAvailabilty;
import com.welneza.testing.Rx;
import com.welneza.testing.TestApp;
import com.welneza.workshopprofile.hr.leave.LeavePlannerFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The leave planner (profile row "availability", DetailActivity flag 8), signed in as grace. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LeavePlannerTest {

    @Test
    public void listsOrderDeadlinesAndPostsAPickedDay() {
        // The returned Application is used both to build the screen's intent and to read
        // availability back at the end.
        Application app = ProfileScreens.signIn();
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class,
                DetailActivity.Companion.newIntent(app, 8)).setup().get();
        LeavePlannerFragment planner = (LeavePlannerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(LeavePlannerFragment.class.getSimpleName());
        RecyclerView list = planner.requireView().findViewById(R.id.recycler);

        // The accepted orders' deadlines are listed under their header.
        List<List<String>> rows = new ArrayList<>();
        // rows is cleared on each pass so it holds only the latest layout, which the header check
        // below then reads.
        idleUntil(() -> {
            rows.clear();
            rows.addAll(rows(list));
            return indexOf(rows, "Backpacks and shirts") >= 0;
        });
        assertTrue(indexOf(rows, "Order Deadlines") < indexOf(rows, "Backpacks and shirts"));

        // A day picked on the calendar is confirmed, then posted as unavailable.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 40);
        // Both the dialog message and the stored dates are compared against this yyyy-MM-dd text;
        // startsWith lets stored values carry more after the date.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        // Calling onSelect directly skips the calendar widget and feeds the pick straight to the
        // fragment, which must then show its confirmation dialog.
        planner.onSelect(Collections.singletonList(day));
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains(date));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast marks the server's answer to the post having reached the screen, so the read
        // below comes after it.
        idleUntil(() -> "Applied".equals(ShadowToast.getTextOfLatestToast()));

        boolean stored = false;
        // Rx.values fails unless the stream completes without error. Every emitted list is
        // scanned, and |= keeps stored true once any entry matches.
        for (List<WorkshopAvailabilty> days : Rx.values(WorkshopDataManager.getInstance().getWorkshopAvailability(app)))
            for (WorkshopAvailabilty a : days) stored |= a.getStartDate().startsWith(date) && a.getEndDate().startsWith(date);
        assertTrue(stored);
    }
}
