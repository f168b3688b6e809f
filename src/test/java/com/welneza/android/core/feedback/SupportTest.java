/*
 * Drives the support screen against the test server for a signed-in user. It covers listing
 * tickets, posting a reply and seeing it after a reopen, and the error toast and stopped spinner
 * when the server is unreachable. It also covers the feedback dialog, both completed and closed
 * while its post is failing. Each test builds its own activity, and any test that cuts the server
 * off turns it back on in a finally block so later tests find it reachable.
 */
package com.welneza.android.core.feedback;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welneza.android.SokoTestRunner;
import com.welneza.android.core.R;
import com.welneza.testing.AppProcess;
import com.welneza.testing.Session;
import com.welneza.testing.TestServer;
import com.welneza.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(SokoTestRunner.class)
public class SupportTest {

    @Before
    public void signIn() {
        Session.signIn("grace", "kazi2024");
    }

    /**
     * Returns the window's decor view so the text lookups and clicks search every view of the
     * activity.
     */
    private static View openSupport() {
        return Robolectric.buildActivity(SupportActivity.class).setup().get().getWindow().getDecorView();
    }

    @Test
    public void theListShowsTheUsersTickets() {
        View root = openSupport();
        Ui.waitFor(() -> Ui.find(root, "Payment for PO1003") != null);
    }

    @Test
    public void aReplyIsShownInTheTicketAfterReload() {
        // The nanosecond suffix makes the text unique, so contains() on the server's article rows
        // cannot match a reply left by an earlier run.
        String reply = "Reply " + System.nanoTime();
        View root = openSupport();
        Ui.click(root, "Payment for PO1003");
        // The reply field exists only once the ticket has opened, so typing before this wait would
        // hit a null view.
        Ui.waitFor(() -> root.findViewById(R.id.et_ticketArticleText) != null);
        ((EditText) root.findViewById(R.id.et_ticketArticleText)).setText(reply);
        root.findViewById(R.id.ib_ticketCreateArticleBtn).performClick();
        Ui.waitFor(() -> TestServer.rows("articles").contains(reply));

        // A fresh activity loads the tickets again, so the reply found here is the stored one and
        // not the text still in the first screen.
        View again = openSupport();
        Ui.click(again, "Payment for PO1003");
        Ui.waitFor(() -> Ui.find(again, reply) != null);
    }

    @Test
    public void aFailedReloadOrReplyIsShownAndStopsTheSpinner() {
        View root = openSupport();
        Ui.click(root, "Payment for PO1003");
        Ui.waitFor(() -> root.findViewById(R.id.et_ticketArticleText) != null);
        // From here every request fails; the finally block turns the server back on even when an
        // assertion fails.
        TestServer.reachable(false);
        try {
            // a pull: the spinner shows and the refresh listener runs
            SwipeRefreshLayout pull = root.findViewById(R.id.sw_refresh);
            pull.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
            // This shows the failure path ends the refresh rather than leaving the spinner
            // running.
            Ui.waitFor(() -> !pull.isRefreshing());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There's a problem with your internet connection"));

            // Clearing the toasts makes the next non-null wait catch the reply's own error toast
            // rather than the reload's.
            ShadowToast.reset();
            ((EditText) root.findViewById(R.id.et_ticketArticleText)).setText("Is the payment sent?");
            root.findViewById(R.id.ib_ticketCreateArticleBtn).performClick();
            Ui.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There's a problem with your internet connection"));
        } finally {
            TestServer.reachable(true);
        }
    }

    @Test
    public void feedbackClosedBeforeItsPostFailsEndsQuietly() {
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        activity.findViewById(R.id.fb_send).performClick();
        FeedbackFragment dialog = Ui.until(() -> (FeedbackFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(FeedbackFragment.class.getSimpleName()));
        View view = Ui.until(dialog::getView);
        ((EditText) view.findViewById(R.id.et_feedback_subject)).setText("Late fabric");
        ((EditText) view.findViewById(R.id.et_feedback_msg)).setText("The fabric came a week late.");
        TestServer.reachable(false);
        try {
            view.findViewById(R.id.tv_feedback_post).performClick();
            // Dismissed right after the post starts, so the failing request completes with no
            // dialog on screen.
            dialog.dismiss();
            // Runs the removal now, so the fragment is gone before the failure arrives.
            activity.getSupportFragmentManager().executePendingTransactions();
            // Waits for the app's background tasks. The main looper is then idled so any callback
            // the failure posted also runs. The test passes when none of this throws.
            Ui.waitFor(AppProcess::tasksEnded);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            TestServer.reachable(true);
        }
    }

    @Test
    public void feedbackCreatesATicketAndPostsTheFeedback() {
        // A unique subject lets contains() on the ticket and feedback rows find this run's entries
        // only.
        String subject = "Late fabric " + System.nanoTime();
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        activity.findViewById(R.id.fb_send).performClick();
        FeedbackFragment dialog = Ui.until(() -> (FeedbackFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(FeedbackFragment.class.getSimpleName()));
        View view = Ui.until(dialog::getView);
        ((EditText) view.findViewById(R.id.et_feedback_subject)).setText(subject);
        ((EditText) view.findViewById(R.id.et_feedback_msg)).setText("The fabric for PO1003 came a week late.");
        view.findViewById(R.id.tv_feedback_post).performClick();
        // The success layout becomes visible after the post returns, so the server rows checked
        // next already hold the subject.
        Ui.waitFor(() -> view.findViewById(R.id.ll_feedback_post_sucess_layout).getVisibility() == View.VISIBLE);

        assertTrue(TestServer.rows("tickets").contains(subject));
        assertTrue(TestServer.rows("feedback").contains(subject));
    }
}
