/*
 * Opens the performance page from the main screen's drawer with the test server running and checks
 * its level text and a certificate's badge. It also checks that dismissing a page's help marks it
 * seen. The drawer is opened and closed without animation. The page loads asynchronously, so every
 * later check waits on the view or fragment it needs.
 */
package com.welneza.android.soko.achievements;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welneza.android.SokoTestRunner;
import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.utils.PrefUtils;
import com.welneza.android.soko.R;
import com.welneza.android.soko.main.MainActivity;
import com.welneza.android.soko.widget.BadgeView;
import com.welneza.auth.SokoAuthManager;
import com.welneza.testing.MainScreen;
import com.welneza.testing.Rx;
import com.welneza.testing.TestServer;
import com.welneza.testing.Ui;
import com.welneza.testing.UiWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Performance, opened from the main screen's drawer, shows the server's level and certificates,
 * and a tapped certificate opens its badge; a page's help, once dismissed, is marked seen.
 */
@RunWith(SokoTestRunner.class)
public class AchievementsFragmentTest {

    /**
     * Looks only at the list's attached child views, so a row not laid out is not found. It
     * returns the first row whose view with this id has exactly this text, or null.
     */
    private static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && text.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void showsTheServersLevelAndCertificatesAndABadgeOpens() throws Exception {
        TestServer.start();
        SokoAuthManager.INSTANCE.login("grace", "kazi2024", false).blockingAwait();
        // the page shows the workshop as stored by an earlier read
        Rx.values(UserDataManager.getInstance().getWorkshop(RuntimeEnvironment.getApplication()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.nav_drawer);
        drawer.openDrawer(GravityCompat.START, false);
        main.findViewById(R.id.rvNav_Performance).performClick();
        // the drawer's closing slide does not run here: it is closed at once, which calls its listener
        drawer.closeDrawer(GravityCompat.START, false);

        // Waits for the level view to exist and hold text, so the assertion reads the loaded text
        // and not an empty view.
        UiWait.until(() -> main.findViewById(R.id.rv_level_current) != null
                && ((TextView) main.findViewById(R.id.rv_level_current)).length() > 0);
        assertEquals("You are currently on level Bronze and have 2/4 Rank.",
                ((TextView) main.findViewById(R.id.rv_level_current)).getText().toString());

        ViewPager pager = main.findViewById(R.id.pager);
        // Page 1 is the certificates page.
        pager.setCurrentItem(1);
        // The lookup is scoped to the refresh layout, so it finds the list inside that layout and
        // not another view with the same id.
        RecyclerView certificates = main.findViewById(R.id.swipeRefreshLayout).findViewById(R.id.recyclerView);
        UiWait.until(() -> row(certificates, R.id.courseName, "quality") != null);
        // Tapping the course row brings its certificate rows into the same list, and the next wait
        // looks for one of them by name.
        row(certificates, R.id.courseName, "quality").performClick();
        UiWait.until(() -> row(certificates, R.id.tvName, "Quality Assurance") != null);
        row(certificates, R.id.tvName, "Quality Assurance").performClick();

        // The badge is added as a fragment tagged bdge, asynchronously, so the test waits for it
        // before reading its text.
        UiWait.until(() -> main.getSupportFragmentManager().findFragmentByTag("bdge") != null);
        Fragment badge = main.getSupportFragmentManager().findFragmentByTag("bdge");
        assertEquals(BadgeView.class, badge.getClass());
        assertEquals("Passed the quality audit",
                ((TextView) badge.getView().findViewById(R.id.tv_badge_achievement)).getText().toString());
    }

    @Test
    public void aHelpDismissedWithOkayIsMarkedSeen() throws Exception {
        AppCompatActivity main = MainScreen.open();
        DrawerLayout drawer = main.findViewById(R.id.nav_drawer);
        drawer.openDrawer(GravityCompat.START, false);
        main.findViewById(R.id.rvNav_Performance).performClick();
        drawer.closeDrawer(GravityCompat.START, false);
        UiWait.until(() -> main.findViewById(R.id.pager) != null);

        // The certificates page shows its help (a HelpDialog tagged with the page) until it is seen.
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        // The help dialog is tagged with the page index as text, here 1.
        UiWait.until(() -> main.getSupportFragmentManager().findFragmentByTag("1") != null);
        Ui.click(main.getSupportFragmentManager().findFragmentByTag("1").requireView(), "Okay");
        // The seen flag is written after the dismissal, so it is polled rather than read once.
        UiWait.until(() -> PrefUtils.hasSeenCertHelp(main));
    }
}
