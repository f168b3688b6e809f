package com.welneza.android.soko.main.artisanprofile.location;

import static com.welneza.testing.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.core.models.Location;
import com.welneza.android.soko.R;
import com.welneza.testing.TestApp;
import com.welneza.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The place picker, launched as nothing in the app does yet: nearby places and the typed text's
 * suggestions come from the stand-in server's place list; the tapped one is the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LocationRequestActivityTest {

    @Test
    public void typedTextSuggestsPlacesAndTheChosenOneIsTheResult() {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity activity = Robolectric.buildActivity(LocationRequestActivity.class).setup().get();

        // Connected: the picker lists the places near the device (all five of the server's).
        waitFor(() -> activity.findViewById(R.id.rv) != null
                && ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter().getItemCount() == 5);
        RecyclerView list = activity.findViewById(R.id.rv);

        ((SearchView) activity.findViewById(R.id.searchview)).setQuery("kisumu", false);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null
                && "Kisumu".equals(((android.widget.TextView) list.findViewHolderForAdapterPosition(0)
                        .itemView.findViewById(R.id.tvPrimaryAddr)).getText().toString()));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(activity.isFinishing());
        Intent result = shadow.getResultIntent();
        Location place = result.getParcelableExtra("place_result_key");
        assertEquals("Kisumu", place.getPrimaryText());
        assertEquals("Kisumu County, Kenya", place.getSecondaryText());
    }
}
