/*
 * Checks policy documents against the server. The list screen finds a document row by its title
 * and opens it; the sign card stays hidden until the scroll view reaches the bottom of its
 * content, or shows at once when the content fits. Signing hides the sign area and shows a badge,
 * and a fresh activity and a direct server read must then both report the document as signed. Each
 * test signs in first, and the helpers find rows by title, read their status text and imitate a
 * real scroll.
 */
package com.welneza.android.soko.docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.core.api.datamanager.remote.UserDataRemoteSource;
import com.welneza.android.core.models.PolicyDoc;
import com.welneza.android.soko.R;
import com.welneza.testing.Rx;
import com.welneza.testing.Session;
import com.welneza.testing.TestApp;
import com.welneza.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Policy documents: listed from the server, read to the end, signed; signed stays signed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PolicyDocsTest {

    private Application app;

    @Before
    public void signIn() {
        app = Session.signIn("grace", "kazi2024");
    }

    /**
     * Returns null while no item shows the title, so Ui.until keeps polling until the list has
     * loaded; otherwise it climbs from the matching text view to its whole row so a click lands on
     * the row.
     */
    private static View rowOf(PolicyDocActivity activity, String title) {
        TextView found = Ui.withText(activity.findViewById(R.id.recycler_view), title);
        return found == null ? null : ((RecyclerView) activity.findViewById(R.id.recycler_view)).findContainingItemView(found);
    }

    private static String statusOf(View row) {
        return ((TextView) row.findViewById(R.id.tv_is_signed)).getText().toString();
    }

    /** Scrolls, and tells the scroll listeners as the next frame would. */
    private static void scrollTo(ScrollView scroll, int y) {
        scroll.scrollTo(0, y);
        // scrollTo only moves the view and no frame runs in the test, so the observer's
        // scroll-changed dispatch is called by reflection to reach the listeners that decide
        // whether the sign card shows.
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    @Test
    public void documentSignedAtItsEndShowsSignedAfterReload() {
        PolicyDocActivity activity = Robolectric.buildActivity(PolicyDocActivity.class).setup().get();
        View row = Ui.until(() -> rowOf(activity, "Code of conduct"));
        assertEquals("Touch to open document and sign", statusOf(row));

        row.performClick();
        ScrollView scroll = Ui.until(() -> activity.findViewById(R.id.scroll_view));
        View signCard = activity.findViewById(R.id.cd_holder);
        // Waits until the content is taller than the viewport; only then does a scroll to 10 stay
        // short of the end, so the card must still be hidden.
        Ui.until(() -> scroll.getChildAt(0).getHeight() > scroll.getHeight());
        scrollTo(scroll, 10);
        assertEquals(View.GONE, signCard.getVisibility());

        // Scrolling by the full content height clamps at the bottom, which is the position that
        // must reveal the sign card.
        scrollTo(scroll, scroll.getChildAt(0).getHeight());
        assertEquals(View.VISIBLE, signCard.getVisibility());
        activity.findViewById(R.id.tv_sign_doc).performClick();
        View badge = activity.findViewById(R.id.tc_signed_badge);
        Ui.until(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.sign_view_holder).getVisibility());

        // A new activity loads the list again, so the Signed status has to come from stored or
        // server state rather than from the first screen's views.
        PolicyDocActivity reloaded = Robolectric.buildActivity(PolicyDocActivity.class).setup().get();
        assertEquals("Signed", statusOf(Ui.until(() -> rowOf(reloaded, "Code of conduct"))));
        PolicyDoc onServer = null;
        for (PolicyDoc doc : Rx.last(UserDataRemoteSource.getInstance().getDocs())) {
            if (doc.getTitle().equals("Code of conduct")) onServer = doc;
        }
        // onServer stays null if the server no longer lists the title, and the test then fails
        // here instead of passing.
        assertTrue(onServer.isSigned());
    }

    @Test
    public void documentThatFitsOnTheScreenOffersSigningUnscrolled() {
        PolicyDocActivity activity = Robolectric.buildActivity(PolicyDocActivity.class).setup().get();
        Ui.until(() -> rowOf(activity, "Quality handbook")).performClick();
        ScrollView scroll = Ui.until(() -> activity.findViewById(R.id.scroll_view));
        // With no scrolling at all, once the scroll view has a size the screen must itself decide
        // the document fits and show both the card and the sign holder.
        Ui.until(() -> scroll.getHeight() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cd_holder).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_view_holder).getVisibility());
    }
}
