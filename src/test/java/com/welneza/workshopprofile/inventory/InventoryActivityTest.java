/*
 * Exercises the inventory screen: listing equipment, adding a machine with a quantity, applying
 * for asset finance and cancelling it, and an open request dialog closing when the activity is
 * recreated. UI steps use click, find and waitFor on visible texts, and dialogs are found as
 * fragments by tag. Results are checked on the server by posting GraphQL queries through the app's
 * own HTTP client and reading the reply's data object.
 */
package com.welneza.workshopprofile.inventory;

import static com.welneza.testing.Ui.click;
import static com.welneza.testing.Ui.find;
import static com.welneza.testing.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welneza.android.core.api.ApiAccess;
import com.welneza.workshopprofile.ProfileScreens;
import com.welneza.testing.TestApp;
import com.welneza.workshopprofile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The inventory screen as the drawer opens it, signed in as grace, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that every row of the list is laid out.
@Config(application = TestApp.class, qualifiers = "h1200dp")
public class InventoryActivityTest {

    /**
     * The controller is kept so a test can recreate the activity; activity is then reassigned to
     * the new instance.
     */
    private ActivityController<InventoryActivity> screen;
    private FragmentActivity activity;

    @Before
    public void openInventory() {
        Application app = ProfileScreens.signIn();
        screen = Robolectric.buildActivity(InventoryActivity.class).setup();
        activity = screen.get();
    }

    @Test
    public void equipmentListShowsTheServersEquipment() {
        View root = activity.getWindow().getDecorView();
        // Polls until both machines are found by text in the window's views.
        waitFor(() -> find(root, "Machine #1") != null && find(root, "Machine #2") != null);
        waitFor(() -> find(root, "Embroidery machine") != null);
    }

    @Test
    public void addedMachineWithItsQuantityIsOnTheServer() throws Exception {
        click(activity.getWindow().getDecorView(), activity.getString(R.string.lbl_add_machine));
        click(activity.getWindow().getDecorView(), "Leather skiving machine");
        // The menu item confirms the picked machine and opens the EquipmentAddDialog fragment.
        shadowOf(activity).clickMenuItem(R.id.menu_machine_add);

        waitFor(() -> dialogView("EquipmentAddDialog") != null);
        click(dialogView("EquipmentAddDialog"), "Leather skiving machine");
        // One tap on the add icon; the server quantity expected afterwards is 2.0.
        dialogView("EquipmentAddDialog").findViewById(R.id.iv_EquipAdd_machine_qty_add).performClick();
        dialogView("EquipmentAddDialog").findViewById(R.id.tv_EquipmentAdd_add_btn).performClick();
        // The dialog being gone marks that the add has finished, before the server is queried.
        waitFor(() -> dialogView("EquipmentAddDialog") == null);

        JsonArray equipment = graphQl("{ workshop { equipments { machine { id } quantity } } }")
                .getAsJsonObject("workshop").getAsJsonArray("equipments");
        double quantity = 0;
        for (JsonElement e : equipment) {
            // Reads the quantity of the entry whose machine id is 3; with no such entry quantity
            // stays 0 and the check fails.
            if (e.getAsJsonObject().getAsJsonObject("machine").get("id").getAsInt() == 3) {
                quantity = e.getAsJsonObject().get("quantity").getAsDouble();
            }
        }
        assertEquals(2.0, quantity, 0);
    }

    @Test
    public void assetFinanceApplicationThenItsCancel() throws Exception {
        click(activity.getWindow().getDecorView(), activity.getString(R.string.inventory_apply_asset_finance));
        click(activity.getWindow().getDecorView(), "Overlock machine");
        shadowOf(activity).clickMenuItem(R.id.menu_machine_add);

        // The checks pass for grace's workshop, so applying is allowed.
        waitFor(() -> dialogView("AssetFinanceFrag") != null
                && dialogView("AssetFinanceFrag").findViewById(R.id.tv_AssetFinancc_btn_apply).isEnabled()
                && find(dialogView("AssetFinanceFrag"), "Overlock machine") != null);
        dialogView("AssetFinanceFrag").findViewById(R.id.tv_AssetFinancc_btn_apply).performClick();
        // Applying asks for confirmation in an AlertDialog; its positive button sends the
        // application.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Reads the request status on the server for machine id 2.
        assertEquals("APPLIED", assetRequestStatus(2));

        // Back on the list, the new request is listed; opened, it is cancelled on the server.
        waitFor(() -> dialogView("AssetFinanceFrag") == null);
        // With the form closed, clicking the machine's row opens its AssetRequestView dialog.
        click(activity.getWindow().getDecorView(), "Overlock machine");
        waitFor(() -> dialogView("AssetRequestView") != null);
        dialogView("AssetRequestView").findViewById(R.id.tv_assetView_btnCancel).performClick();
        waitFor(() -> dialogView("AssetRequestView") == null);
        // The same machine's latest request must now read CANCELLED on the server.
        assertEquals("CANCELLED", assetRequestStatus(2));
    }

    @Test
    public void anOpenAssetRequestClosesWhenTheScreenIsRecreated() {
        click(activity.getWindow().getDecorView(), "Embroidery machine");
        waitFor(() -> dialogView("AssetRequestView") != null);

        // recreate destroys and rebuilds the activity; activity is reassigned so the check below
        // uses the new instance's fragment manager.
        activity = screen.recreate().get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("AssetRequestView") == null);
    }

    /** The status of the workshop's last asset-finance request for the machine, on the server. */
    private static String assetRequestStatus(int machine) throws Exception {
        String status = null;
        // A later matching entry overwrites an earlier one, so the last listed request for the
        // machine wins; with no match the result is null.
        for (JsonElement e : graphQl("{ assetFinanceRequest(workshopId: 1) { machine { id } status } }")
                .getAsJsonArray("assetFinanceRequest")) {
            if (e.getAsJsonObject().getAsJsonObject("machine").get("id").getAsInt() == machine) {
                status = e.getAsJsonObject().get("status").getAsString();
            }
        }
        return status;
    }

    private View dialogView(String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Null while the fragment is absent or its view not created, so waitFor can poll.
        return f == null ? null : f.getView();
    }

    /** The server's answer to a GraphQL query, as the signed-in user. */
    private static JsonObject graphQl(String query) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("query", query);
        // Posts a JSON body of the form {"query": ...} to the URL from the app's string resource.
        Request request = new Request.Builder()
                .url(RuntimeEnvironment.getApplication().getString(R.string.soko_graphql_url))
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString()))
                .build();
        // try-with-resources closes the response; only the reply's "data" member is returned.
        try (Response response = ApiAccess.getINstance().getHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }
}
