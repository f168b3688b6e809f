/*
 * Checks that the request-log screen lists an API call made just before it opens. A signed-in main
 * screen makes one blocking labourers request, and the QA menu item then starts the log screen.
 * The test builds that screen from the started intent and waits for a row with the request's path.
 */
package com.welneza.android.core.apiprofiler;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.SokoTestRunner;
import com.welneza.android.core.api.ApiAccess;
import com.welneza.android.soko.R;
import com.welneza.android.soko.main.MainActivity;
import com.welneza.testing.Session;
import com.welneza.testing.Ui;
import com.welneza.workshopprofile.ProfileScreens;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(SokoTestRunner.class)
public class TransactionsViewTest {

    @Test
    public void theViewListsARequestJustMade() {
        Session.signIn("grace", "kazi2024");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Blocking on the first value makes the request finish before the log screen opens, so the
        // row the test looks for already exists.
        ApiAccess.getINstance().getAPI().getWorkshopLabourers().toBlocking().first();

        shadowOf(main).clickMenuItem(R.id.menu_qa_tran_view);
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Built from the intent the menu click started, so the screen opens the way the menu
        // opened it.
        RecyclerView list = Robolectric.buildActivity(TransactionsView.class, opened).setup().get().findViewById(R.id.list);
        // Every row, laid out on a tall list: the app's start has made many requests before this one.
        Ui.waitFor(() -> ProfileScreens.rows(list).stream().flatMap(List::stream)
                .anyMatch(text -> text.startsWith("GET: /workshop/workshop_artisans/current/")));
    }
}
