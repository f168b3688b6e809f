/*
 * Calls the app's messaging service directly with an FCM-style message or a new token, then checks
 * the result. A progress prompt for an order product must make that product the first row on the
 * main screen's workload tab, with its prompt showing. A new token must appear among the server's
 * device rows.
 */
package com.welneza.android.soko.services;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.welneza.android.SokoTestRunner;
import com.welneza.dashboard.R;
import com.welneza.testing.MainScreen;
import com.welneza.testing.Session;
import com.welneza.testing.TestServer;
import com.welneza.testing.UiWait;
import com.welneza.workplan.workload.adapter.WorkplanAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Push messages and token changes, delivered to the app's FirebaseMessagingService as FCM does. */
@RunWith(SokoTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PushListenerServiceTest {

    @Test
    public void aProgressPromptPutsTheOrdersProductFirstOnTheWorkloadTab() throws Exception {
        // A prompt for PO1002's shirts (order product 103).
        Robolectric.setupService(PushListenerService.class).onMessageReceived(new RemoteMessage.Builder("soko@fcm")
                .addData("action", "vic_prompt").addData("order_id", "1002").addData("po_product_id", "103")
                .addData("prompt_id", "1").build());

        AppCompatActivity main = MainScreen.open();
        ViewPager pager = main.findViewById(R.id.vw_statsPager);
        // A one-element array, so the lambda below can store the list it finds.
        RecyclerView[] workload = new RecyclerView[1];
        UiWait.until(() -> {
            // Every pager page is scanned, because the workload tab is picked out by its adapter
            // type and not by its position.
            for (int i = 0; i < pager.getChildCount(); i++) {
                RecyclerView list = pager.getChildAt(i).findViewById(R.id.recycler);
                // More than one child means the help card plus at least one product row are laid
                // out.
                if (list.getAdapter() instanceof WorkplanAdapter && list.getChildCount() > 1) workload[0] = list;
            }
            return workload[0] != null;
        });
        // The first product row (after the help card) is the prompted one.
        assertEquals("Kitenge shirt", ((TextView) workload[0].findViewById(R.id.tv_workplan_product_name)).getText().toString());
        assertEquals(View.VISIBLE, workload[0].findViewById(R.id.ll_workplan_vic_prompt).getVisibility());
    }

    @Test
    public void aNewTokenIsRegisteredWithTheServer() throws Exception {
        Session.signIn("njeri", "upendo2024");
        // onNewToken is called as the messaging platform would call it when the token changes.
        Robolectric.setupService(PushListenerService.class).onNewToken("njeri-token-19");
        // The server's device rows are polled until the new token shows up.
        UiWait.until(() -> TestServer.rows("devices").contains("njeri-token-19"));
    }
}
