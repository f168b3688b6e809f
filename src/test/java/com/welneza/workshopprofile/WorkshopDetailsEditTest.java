/*
 * Opens the signed-in user's workshop detail screen in edit mode and waits for its fields to load
 * before acting. One test changes the description, saves from the menu and, once the screen
 * finishes, reads the workshop back through the API. The other blanks the name, saves, and expects
 * an error on the field with the screen still open.
 */
package com.welneza.workshopprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;

import com.welneza.android.SokoTestRunner;
import com.welneza.android.core.api.ApiAccess;
import com.welneza.testing.Session;
import com.welneza.testing.UiWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The workshop's details in edit mode (the profile's row 5): saved to the server, or stopped by a blank field. */
@RunWith(SokoTestRunner.class)
public class WorkshopDetailsEditTest {

    /**
     * Set by openLoaded, so each test must call it before using the screen.
     */
    private DetailActivity screen;

    private EditText openLoaded() throws Exception {
        Application app = Session.signIn("grace", "kazi2024");
        screen = Robolectric.buildActivity(DetailActivity.class, DetailActivity.Companion.newIntent(app, 5)).setup().get();
        EditText name = screen.findViewById(R.id.tieOnboarding_workshop_name);
        // The name field gaining text marks that the server's details are on screen, so edits made
        // after this start from loaded values.
        UiWait.until(() -> name.getText().length() > 0);
        return name;
    }

    @Test
    public void editedDetailsAreSavedToTheServer() throws Exception {
        openLoaded();
        ((EditText) screen.findViewById(R.id.tieWorkshop_description)).setText("Leather bags and beadwork");
        shadowOf(screen).clickMenuItem(R.id.menu_save_dets);
        // Waits for the screen to finish, which marks that the save has run, before the server is
        // queried.
        UiWait.until(screen::isFinishing);

        assertEquals("Leather bags and beadwork", ApiAccess.getINstance().getAPI().workshop().toBlocking().first().getDescription());
    }

    @Test
    public void aBlankNameStopsTheSave() throws Exception {
        EditText name = openLoaded();
        name.setText("");
        shadowOf(screen).clickMenuItem(R.id.menu_save_dets);

        assertNotNull(name.getError());
        // A screen still open after the save click shows the blank name stopped the save.
        assertFalse(screen.isFinishing());
    }
}
