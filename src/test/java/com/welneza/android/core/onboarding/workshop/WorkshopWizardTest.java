/*
 * Walks a new account through sign-in, the workshop wizard's owner, workshop, labourer and machine
 * steps, and the approval wait, then checks the server's rows. Accounts are created first until
 * the new user id lines up with the artisan ids the labourers will take, and that gap sets how
 * many labourers are added. The wizard activity is kept in the host field, where the helpers find
 * its views and dialog fragments. Most steps finish asynchronously, so each helper waits for the
 * view or activity it needs before using it.
 */
package com.welneza.android.core.onboarding.workshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welneza.android.SokoTestRunner;
import com.welneza.android.core.api.ApiAccess;
import com.welneza.android.core.utils.PrefUtils;
import com.welneza.android.soko.R;
import com.welneza.android.soko.intro.LandingActivity;
import com.welneza.android.soko.main.MainActivity;
import com.welneza.android.soko.signin.SignInActivity;
import com.welneza.android.soko.waiting.WaitingApprovalScreen;
import com.welneza.testing.Session;
import com.welneza.testing.TestServer;
import com.welneza.testing.UiWait;
import com.welneza.workshopprofile.ProfileScreens;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * A new account (Imani, a user with no workshop, as the create-account screens leave one) signs in:
 * the app opens the workshop registration wizard once, with no error shown, and the wizard's owner,
 * workshop, labourers and machine reach the server; the launcher then waits for Soko's approval, after which the main screen shows the
 * workshop as active.
 */
@RunWith(SokoTestRunner.class)
public class WorkshopWizardTest {

    /**
     * Set once the wizard activity is built; dialog and addLabourer read it, so they can only run
     * after that point.
     */
    private WizardHost host;

    private void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Waits until the fragment with this tag is added and has created its view, then returns that
     * view; a fragment found before its view exists would give null.
     */
    private View dialog(String tag) throws Exception {
        UiWait.until(() -> host.getSupportFragmentManager().findFragmentByTag(tag) != null
                && host.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return host.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * Opens the labourer dialog, fills every field and saves. It then waits for the dialog to be
     * removed, so the next click acts on the wizard and not on the dialog.
     */
    private void addLabourer(String first, String phone, String nationalId) throws Exception {
        host.findViewById(R.id.bAdd_another_artisan).performClick();
        View labourer = dialog("labour_dialog");
        type(labourer, R.id.tieOnboarding_first_name, first);
        type(labourer, R.id.tieOnboarding_last_name, "Chebet");
        type(labourer, R.id.tieOnboarding_gender, "Female");
        type(labourer, R.id.tieOnboarding_phone_number, phone);
        type(labourer, R.id.tieOnboarding_national_id, nationalId);
        type(labourer, R.id.tieOnboarding_role, "Weaver");
        type(labourer, R.id.tieOnboarding_job_type, "Full Time");
        type(labourer, R.id.tieOnboarding_wages, "9000");
        labourer.findViewById(R.id.acbArtisan_Save).performClick();
        UiWait.until(() -> host.getSupportFragmentManager().findFragmentByTag("labour_dialog") == null);
    }

    /**
     * Waits for the screen to start an activity and takes that intent off its queue, so each call
     * returns the next one started.
     */
    private static Intent started(android.app.Activity screen) throws Exception {
        UiWait.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The first of the server's rows of a table whose field has this value. */
    private static JsonObject row(String table, String field, String value) {
        // Rows without the field are skipped, and values are compared as strings, so numeric ids
        // must be passed as text; returns null when no row matches.
        for (JsonElement row : JsonParser.parseString(TestServer.rows(table)).getAsJsonArray())
            if (row.getAsJsonObject().has(field) && value.equals(row.getAsJsonObject().get(field).getAsString())) return row.getAsJsonObject();
        return null;
    }

    /**
     * Highest id in the table, or 0 when the table is empty; every row is read as having an id.
     */
    private static int lastId(String table) {
        int last = 0;
        for (JsonElement row : JsonParser.parseString(TestServer.rows(table)).getAsJsonArray())
            last = Math.max(last, row.getAsJsonObject().get("id").getAsInt());
        return last;
    }

    @Test
    public void newAccountRegistersItsWorkshopAndTheMainScreenShowsItOnceApproved() throws Exception {
        // New accounts are created until the new user's id is one that a labourer's artisan id
        // will take: the workshop's owner row takes the next artisan id, each labourer one after it.
        Application app = Session.signOut();
        int user;
        String phone;
        do {
            // Built from the next expected user id: after a last id of 42 the phone is
            // +254711000043, so each attempt uses a new username.
            phone = String.format(Locale.ROOT, "+254711%06d", lastId("users") + 1);
            Map<String, String> account = new HashMap<>();
            account.put("username", phone);
            account.put("phone", phone);
            account.put("password", "fundi2025");
            account.put("first_name", "Imani");
            account.put("last_name", "Chebet");
            account.put("national_id", "35666888");
            user = ApiAccess.getINstance().getAPI().createNewUser(account, true).toBlocking().value()
                    .getAsJsonObject().get("id").getAsInt();
        } while (user < lastId("artisans") + 3);
        // With user 13 and last artisan 10 this gives 13 - 10 - 1 = 2 labourers, with artisan ids
        // 12 and 13; the last one equals the owner's user id.
        int labourers = user - lastId("artisans") - 1;

        // Signed in as the sign-in screen does, which stores the user (the device registration).
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.et_signIn_id)).setText(phone);
        ((EditText) signIn.findViewById(R.id.et_signIn_pass)).setText("fundi2025");
        signIn.findViewById(R.id.btn_signIn).performClick();
        Intent opened = started(signIn);
        // The sign-in path logs this line when it registers the device, so waiting for it means
        // the stored user is in place before the main screen reads it.
        String registered = "registerDevice: " + user + " " + phone;
        UiWait.until(() -> ShadowLog.getLogsForTag("DeviceTokenRegistrar").stream().anyMatch(log -> log.msg.equals(registered)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        Intent wizard = started(main);
        assertEquals(WizardHost.class.getName(), wizard.getComponent().getClassName());
        // The main screen hands over to the wizard and finishes, so it is not left beneath it.
        assertTrue(main.isFinishing());

        host = Robolectric.buildActivity(WizardHost.class, wizard).setup().get();
        View screen = host.getWindow().getDecorView();
        type(screen, R.id.etOnboarding_first_name, "Imani");
        type(screen, R.id.etOnboarding_last_name, "Chebet");
        type(screen, R.id.etOnboarding_gender, "Female");
        type(screen, R.id.etOnboarding_phone_number, phone);
        type(screen, R.id.etOnboarding_national_id, "35666888");
        type(screen, R.id.etOnboarding_email, "imani@chebet.example");
        type(screen, R.id.tieOnboarding_input_password, "fundi2025");
        type(screen, R.id.tieOnboarding_confirm_input_password, "fundi2025");
        // The camera is handed a content:// address for the profile photo; here it is cancelled.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.findViewById(R.id.ivPpic).performClick();
        dialog("pic_dialog").findViewById(R.id.bDialog_takePhoto).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals("content", ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // Cancelling returns no picture, so the wizard goes on without a profile photo.
        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        // Takes the next started activity off the host's queue so it is not left for later checks.
        shadowOf(host).getNextStartedActivity();
        UiWait.until(() -> host.getSupportFragmentManager().findFragmentByTag("pic_dialog") == null);
        host.findViewById(R.id.bCreateWorkshop).performClick();

        // The workshop's description is required: without it the step stays and registers nothing.
        UiWait.until(() -> host.findViewById(R.id.tieOnboarding_workshop_name) != null);
        assertEquals("Create Your Workshop", host.getTitle().toString());
        type(screen, R.id.tieOnboarding_workshop_name, "Chebet Weavers");
        // Pressed with the description still empty, so the next two lines expect an error on that
        // field and no workshop row yet.
        host.getNextButton().performClick();
        assertNotNull(((TextView) host.findViewById(R.id.tieWorkshop_description)).getError());
        assertFalse(TestServer.rows("workshops").contains("Chebet Weavers"));
        type(screen, R.id.tieWorkshop_description, "Baskets and mats");
        host.getNextButton().performClick();

        // The owner's row comes first, then the two labourers, both saved.
        UiWait.until(() -> host.findViewById(R.id.bAdd_another_artisan) != null
                && ((RecyclerView) host.findViewById(R.id.recyclerview_artisans)).getAdapter().getItemCount() == 1);
        // Each labourer's first name gets a letter suffix starting at b; for i = 1 the phone ends
        // in 881 and the national id is 36777001.
        for (int i = 1; i <= labourers; i++) addLabourer("Zawadi" + (char) ('a' + i), "+25472200088" + i, "3677700" + i);
        host.getNextButton().performClick();

        // The machine step loads its list first, and its rows can be clicked only once the
        // progress bar is gone and the list is shown.
        UiWait.until(() -> host.findViewById(R.id.pbLoadingMachines) != null
                && host.findViewById(R.id.pbLoadingMachines).getVisibility() == View.GONE
                && host.findViewById(R.id.recycler_machines).getVisibility() == View.VISIBLE);
        RecyclerView machines = host.findViewById(R.id.recycler_machines);
        // Its result is unused; the call lays out the list's rows before the add-machine frame is
        // looked up.
        ProfileScreens.rows(machines);
        machines.findViewById(R.id.frame_addMachine).performClick();
        View machine = dialog("vfff");
        ((Spinner) machine.findViewById(R.id.apsMachines)).setSelection(1);
        type(machine, R.id.tieEnter_machine_quantities, "2");
        machine.findViewById(R.id.bDoneSubmit).performClick();
        host.getNextButton().performClick();

        UiWait.until(() -> host.getSupportFragmentManager().findFragmentByTag("show_done") != null);
        AlertDialog done = (AlertDialog) ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("show_done")).getDialog();
        // The negative button closes the wizard, and the wait for the host to finish comes before
        // any server rows are read.
        done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        UiWait.until(host::isFinishing);

        // The wizard stores the new workshop's id in preferences; that id links the workshop,
        // artisan and equipment rows checked next.
        int workshop = PrefUtils.getOnboardingWorkshopId(app);
        // These substrings follow the server's JSON field order, so a row with its fields in
        // another order would fail these contains checks.
        assertTrue(TestServer.rows("workshops").contains("\"id\":" + workshop + ",\"status\":\"pending\""));
        assertTrue(TestServer.rows("workshops").contains("\"name\":\"Chebet Weavers\",\"description\":\"Baskets and mats\""));
        // The owner's row keeps the owner's details, though a labourer's artisan id is the owner's
        // user id; each labourer's details are on its own row.
        assertNotNull(row("artisans", "id", String.valueOf(user)));
        assertTrue(TestServer.rows("artisans").contains("\"user\":" + user + ",\"workshop\":" + workshop + ",\"job_type\":\"full_time\",\"is_owner\":true,\"is_active\":true,\"national_id\":\"35666888\""));
        for (int i = 1; i <= labourers; i++) {
            // The test looks up each labourer's user by the lower-case first and last names joined
            // by an underscore.
            String labourerUser = row("users", "username", "zawadi" + (char) ('a' + i) + "_chebet").get("id").getAsString();
            JsonObject labourer = row("artisans", "user", labourerUser);
            assertEquals("3677700" + i, labourer.get("national_id").getAsString());
            assertFalse(labourer.get("is_owner").getAsBoolean());
        }
        // The main screen started one wizard, and showed no error on its way there.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(TestServer.rows("equipment").contains("\"workshop\":" + workshop + ",\"machine\":2,\"quantity\":2.0"));

        // Opened again, the app waits for Soko's approval, then shows the workshop as active.
        Intent route = started(Robolectric.setupActivity(LandingActivity.class));
        assertEquals(WaitingApprovalScreen.class.getName(), route.getComponent().getClassName());
        ActivityController<WaitingApprovalScreen> waiting = Robolectric.buildActivity(WaitingApprovalScreen.class, route).setup();
        UiWait.until(() -> waiting.get().findViewById(R.id.cv_approval_pending).getVisibility() == View.VISIBLE);
        TestServer.approveWorkshop(workshop);
        // Cycling the lifecycle makes the waiting screen check approval again, now that the server
        // has it.
        waiting.pause().stop().restart().start().resume();
        Intent approved = started(waiting.get());
        assertEquals(MainActivity.class.getName(), approved.getComponent().getClassName());
        // Approval clears the stored awaiting-approval flag.
        assertFalse(PrefUtils.isOnBoardingDoneAndAwaitingApproval(app));

        MainActivity active = Robolectric.buildActivity(MainActivity.class, approved).setup().get();
        // Waits for the drawer header to show the user's full name; the performance entry is then
        // expected to be visible.
        UiWait.until(() -> ((TextView) active.findViewById(R.id.nav_user_name)).getText().toString().equals("Imani Chebet"));
        assertEquals(View.VISIBLE, active.findViewById(R.id.rvNav_Performance).getVisibility());
    }
}
