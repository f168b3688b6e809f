/*
 * Drives the main activity through its UI and checks which activity each action starts. The drawer
 * and menu test pairs two parallel arrays index by index, and MainScreen.next reads the intent
 * that each click produced. The update-prompt test changes the server's released version through
 * TestServer and restores it in a finally block, so later tests still see the original version.
 * The safety pop-up and forced-survey tests start the main screen twice in a row. Each then checks
 * that the second start shows nothing, because the time window opened by the first start is still
 * running.
 */
package com.welneza.android.soko.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.welneza.android.SokoTestRunner;
import com.welneza.android.core.api.datamanager.local.db.SokoDb;
import com.welneza.android.core.apiprofiler.TransactionsView;
import com.welneza.android.core.feedback.SupportActivity;
import com.welneza.android.core.utils.PrefUtils;
import com.welneza.android.soko.R;
import com.welneza.android.soko.SettingsActivity;
import com.welneza.android.soko.docs.PolicyDocActivity;
import com.welneza.android.soko.main.faq.FAQActivity;
import com.welneza.android.soko.main.faq.safety.SafetyPopUpDialog;
import com.welneza.android.soko.newsfeed.NewsFeedActivity;
import com.welneza.android.soko.reports.ReportsActivity;
import com.welneza.android.soko.survey.SurveyActivity;
import com.welneza.sampling.SamplingActivity;
import com.welneza.testing.MainScreen;
import com.welneza.testing.Session;
import com.welneza.testing.TestServer;
import com.welneza.testing.UiWait;
import com.welneza.workshopprofile.ProfileActivity;
import com.welneza.workshopprofile.inventory.InventoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The main screen, signed in as grace: its drawer and menu, the update prompt, the forced surveys and the safety pop-up. */
@RunWith(SokoTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsTheUsersNameAndTheDrawerAndMenuOpenTheirScreens() throws Exception {
        // The header's user name arrives after the screen opens, not at once, so the test polls
        // for it with UiWait instead of asserting straight away.
        AppCompatActivity main = MainScreen.open();
        TextView name = main.findViewById(R.id.nav_user_name);
        UiWait.until(() -> name.getText().toString().equals("Grace Wanjiku"));

        DrawerLayout drawer = main.findViewById(R.id.nav_drawer);
        // This array and screens below must keep the same length and order, because entry i is
        // expected to start screens[i]. For example, index 2 (rvNav_history) must start
        // ArchivePage.
        int[] entries = {R.id.rvNav_docs, R.id.rvNav_faq, R.id.rvNav_history, R.id.rvNav_inventory, R.id.rvNav_news,
                R.id.rvNav_reports, R.id.rvNav_sampling, R.id.rvNav_settings, R.id.rvNav_support, R.id.rvNav_surveys,
                R.id.rvNav_workshopProfile};
        Class<?>[] screens = {PolicyDocActivity.class, FAQActivity.class, ArchivePage.class, InventoryActivity.class,
                NewsFeedActivity.class, ReportsActivity.class, SamplingActivity.class, SettingsActivity.class,
                SupportActivity.class, SurveyActivity.class, ProfileActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // The drawer is reopened without animation on every round, because the previous round
            // closed it.
            drawer.openDrawer(GravityCompat.START, false);
            main.findViewById(entries[i]).performClick();
            // The drawer slides shut as it is drawn, which Robolectric does not do: end the slide.
            drawer.closeDrawer(GravityCompat.START, false);
            // The class name of the started intent's component is compared as a string, so the
            // target activity is never built.
            assertEquals(screens[i].getName(), MainScreen.next(main).getComponent().getClassName());
        }

        // Like the drawer arrays, items and menuScreens are parallel: menu item i must start
        // menuScreens[i].
        int[] items = {R.id.menu_workshop_profile, R.id.menu_change_password, R.id.menu_settings, R.id.menu_qa_tran_view};
        Class<?>[] menuScreens = {ProfileActivity.class, ChangePassActivity.class, SettingsActivity.class, TransactionsView.class};
        for (int i = 0; i < items.length; i++) {
            // Robolectric's shadow delivers the click straight to the activity's options-menu
            // handling, without showing a menu.
            shadowOf(main).clickMenuItem(items[i]);
            assertEquals(menuScreens[i].getName(), MainScreen.next(main).getComponent().getClassName());
        }
    }

    @Test
    public void updatePromptAppearsForANewerServerVersionOnly() throws Exception {
        AppCompatActivity main = MainScreen.open();
        // The server's version is 129, this build's: no prompt once its answer is in.
        UiWait.until(() -> SokoDb.Companion.getInstance(main).getLatestAppVersion() != null);
        // The condition is already true, so this call only lets queued main-thread work run once
        // before absence is checked. An absent dialog cannot be waited for.
        UiWait.until(() -> true);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(AppUpdateDialog.class.getSimpleName()));

        // Version 130 is one above the build's 129, the smallest version that counts as newer.
        TestServer.releaseAppVersion(130);
        try {
            // A fresh main screen is opened so that its start reads the newly released version.
            AppCompatActivity again = MainScreen.open();
            UiWait.until(() -> again.getSupportFragmentManager().findFragmentByTag(AppUpdateDialog.class.getSimpleName()) != null);
        } finally {
            // Runs even when the wait above fails, so the server goes back to 129 for every other
            // test.
            TestServer.releaseAppVersion(129);
        }
    }

    @Test
    public void theSafetyPopUpShowsOnceInEightHours() throws Exception {
        // It waits until the drawer's showcase has been seen.
        PrefUtils.setFirstTimeNavShowcase(RuntimeEnvironment.getApplication(), false);
        // Fragments are looked up by their simple class name, the tag this check expects the
        // dialog to be added under.
        String popUp = SafetyPopUpDialog.class.getSimpleName();
        AppCompatActivity main = MainScreen.open();
        UiWait.until(() -> main.getSupportFragmentManager().findFragmentByTag(popUp) != null);

        // The second start happens well inside the eight-hour window that began when the first
        // start showed the pop-up.
        AppCompatActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        UiWait.until(() -> true);
        // Absence is checked only after queued work has had its pass, so a dialog added late would
        // still be seen.
        assertNull(again.getSupportFragmentManager().findFragmentByTag(popUp));
    }

    @Test
    public void aStartForcesTheOpenSurveysAtMostOnceInSevenHours() throws Exception {
        // wambui's workshop has answered no survey (another test answers one of grace's).
        Session.signIn("wambui", "mikono2024");
        AppCompatActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity removes each intent it returns. Each poll therefore looks at the
        // next started activity until one carries force_survey set to true.
        UiWait.until(() -> {
            Intent started = shadowOf(main).getNextStartedActivity();
            return started != null && started.getBooleanExtra("force_survey", false);
        });

        // A second start within the seven-hour window must not force the surveys again.
        AppCompatActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = again.findViewById(R.id.tv_nav_surveysNewCount);
        // The badge's " New" text shows that this start has loaded its survey count, so the check
        // below is not made before any start could have happened.
        UiWait.until(() -> badge.getText().toString().endsWith(" New"));
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
