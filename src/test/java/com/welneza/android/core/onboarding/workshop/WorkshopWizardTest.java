package com.welneza.android.core.onboarding.workshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.SokoTestRunner;
import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.utils.PrefUtils;
import com.welneza.android.soko.R;
import com.welneza.testing.Rx;
import com.welneza.testing.Session;
import com.welneza.testing.TestServer;
import com.welneza.testing.UiWait;
import com.welneza.workshopprofile.ProfileScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The workshop registration wizard (owner, workshop, labourers, machines, done), hosted by the
 * test-only WizardHost, registers baraka's pending workshop 4 with the stand-in server.
 */
@RunWith(SokoTestRunner.class)
public class WorkshopWizardTest {

    private WizardHost host;

    private void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private View dialog(String tag) throws Exception {
        UiWait.until(() -> host.getSupportFragmentManager().findFragmentByTag(tag) != null
                && host.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return host.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void workshopRegisteredThroughTheWizardReachesTheServer() throws Exception {
        Application app = Session.signIn("baraka", "karakana24");
        // The device holds the workshop's people (the owner first), as after the profile's HR screen.
        Rx.values(UserDataManager.getInstance().getWorkshopLabourers(app));
        host = Robolectric.buildActivity(WizardHost.class, new Intent(app, WizardHost.class).putExtra(WizardHost.WORKSHOP_ID, 4)).setup().get();
        View screen = host.getWindow().getDecorView();

        type(screen, R.id.etOnboarding_first_name, "Baraka");
        type(screen, R.id.etOnboarding_last_name, "Mutua");
        type(screen, R.id.etOnboarding_gender, "Male");
        type(screen, R.id.etOnboarding_phone_number, "+254711000006");
        type(screen, R.id.etOnboarding_national_id, "33444666");
        type(screen, R.id.etOnboarding_email, "baraka@mutua.example");
        type(screen, R.id.tieOnboarding_input_password, "karakana24");
        type(screen, R.id.tieOnboarding_confirm_input_password, "karakana24");
        host.findViewById(R.id.bCreateWorkshop).performClick();

        UiWait.until(() -> host.findViewById(R.id.tieOnboarding_workshop_name) != null);
        assertEquals("Create Your Workshop", host.getTitle().toString());
        type(screen, R.id.tieOnboarding_workshop_name, "Mutua Leatherworks");
        type(screen, R.id.tieWorkshop_description, "Sandals and belts");
        host.getNextButton().performClick();

        UiWait.until(() -> host.findViewById(R.id.bAdd_another_artisan) != null);
        host.findViewById(R.id.bAdd_another_artisan).performClick();
        View labourer = dialog("labour_dialog");
        type(labourer, R.id.tieOnboarding_first_name, "Halima");
        type(labourer, R.id.tieOnboarding_last_name, "Said");
        type(labourer, R.id.tieOnboarding_gender, "Female");
        type(labourer, R.id.tieOnboarding_phone_number, "+254722000606");
        type(labourer, R.id.tieOnboarding_national_id, "34555777");
        type(labourer, R.id.tieOnboarding_role, "Stitcher");
        type(labourer, R.id.tieOnboarding_job_type, "Full Time");
        type(labourer, R.id.tieOnboarding_wages, "12000");
        labourer.findViewById(R.id.acbArtisan_Save).performClick();
        host.getNextButton().performClick();

        // The machine catalogue has loaded once the list shows in place of the progress bar.
        UiWait.until(() -> host.findViewById(R.id.pbLoadingMachines) != null
                && host.findViewById(R.id.pbLoadingMachines).getVisibility() == View.GONE
                && host.findViewById(R.id.recycler_machines).getVisibility() == View.VISIBLE);
        RecyclerView machines = host.findViewById(R.id.recycler_machines);
        ProfileScreens.rows(machines);
        machines.findViewById(R.id.frame_addMachine).performClick();
        View machine = dialog("vfff");
        ((Spinner) machine.findViewById(R.id.apsMachines)).setSelection(1);
        type(machine, R.id.tieEnter_machine_quantities, "2");
        machine.findViewById(R.id.bDoneSubmit).performClick();
        host.getNextButton().performClick();

        UiWait.until(() -> host.getSupportFragmentManager().findFragmentByTag("show_done") != null);
        AlertDialog done = (AlertDialog) ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("show_done")).getDialog();
        done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        UiWait.until(host::isFinishing);

        assertEquals(4, PrefUtils.getOnboardingWorkshopId(app));
        assertTrue(TestServer.rows("workshops").contains("\"id\":4,\"code\":\"WS0004\",\"name\":\"Mutua Leatherworks\",\"description\":\"Sandals and belts\""));
        assertTrue(TestServer.rows("users").contains("\"first_name\":\"Halima\",\"last_name\":\"Said\""));
        assertTrue(TestServer.rows("equipment").contains("\"workshop\":4,\"machine\":2,\"quantity\":2.0"));
    }
}
