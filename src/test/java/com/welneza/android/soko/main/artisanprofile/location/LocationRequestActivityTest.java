/*
 * Follows one place pick from start to finish. The profile's location line starts the picker for a
 * result; the picker lists nearby places and then search suggestions; tapping a row finishes the
 * picker. Because the two activities are built separately, the test hands the picker's result back
 * to the profile by hand. It then checks both the profile line and the workshop row stored on the
 * server.
 */
package com.welneza.android.soko.main.artisanprofile.location;

import static com.welneza.testing.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.SokoTestRunner;
import com.welneza.android.soko.R;
import com.welneza.testing.Session;
import com.welneza.testing.TestServer;
import com.welneza.workshopprofile.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The place picker, opened from the location line of juma's workshop profile: nearby places and
 * the typed text's suggestions come from the stand-in server's place list; the tapped one becomes
 * the workshop's location.
 */
@RunWith(SokoTestRunner.class)
public class LocationRequestActivityTest {

    @Test
    public void aSearchedPlaceBecomesTheWorkshopsLocation() {
        Session.signIn("juma", "jua2024");
        // Fine location permission is granted up front, so the picker can list places near the
        // device without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TextView line = profile.findViewById(R.id.tvArtisan_workshop_location);
        // The current location is loaded after the profile opens, so the test waits for it before
        // tapping the line.
        waitFor(() -> "Nakuru, Nakuru County, Kenya".contentEquals(line.getText()));

        line.performClick();
        // getNextStartedActivityForResult returns the intent the profile used to start the picker.
        // That intent is then used to build the picker, so it gets the same extras.
        ShadowActivity.IntentForResult picker = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(LocationRequestActivity.class.getName(), picker.intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(LocationRequestActivity.class, picker.intent).setup().get();

        // Connected: the picker lists the places near the device (all five of the server's).
        waitFor(() -> activity.findViewById(R.id.rv) != null
                && ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter().getItemCount() == 5);
        // The picker's list is only read once the wait above has seen it populated.
        RecyclerView list = activity.findViewById(R.id.rv);

        ((SearchView) activity.findViewById(R.id.searchview)).setQuery("kibera", false);
        // The wait covers the query results arriving, the first row being laid out and that row
        // showing Kibera. Clicking before all three are true would hit a missing or stale row.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null
                && "Kibera".equals(((TextView) list.findViewHolderForAdapterPosition(0)
                        .itemView.findViewById(R.id.tvPrimaryAddr)).getText().toString()));
        // Tapping the row should both set the picker's result and finish the picker, which the
        // next lines check.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        // Robolectric does not pass a result between activities that were built separately, so the
        // picker's result code and intent are handed to the profile here.
        shadowOf(profile).receiveResult(picker.intent, shadow.getResultCode(), shadow.getResultIntent());
        // The line shows the picked place's full address, different from the searched text.
        waitFor(() -> "Kibera, Nairobi, Kenya".contentEquals(line.getText()));
        // The saved workshop row must hold the picked place's identity, which shows the change
        // reached the server.
        assertTrue(TestServer.rows("workshops").contains("\"place_identity\":\"place-kibera\""));
    }
}
