/*
 * Checks the loan summary screen: three amount-due texts, the list behind each summary card, and a
 * credit note's detail. Each card click should show a fragment with a fixed tag whose recycler is
 * read once every item is laid out. back returns to the summary before the next card is opened.
 * The credit note test opens the single row and inspects the detail fragment's title, balance,
 * description, the hidden no-deductions text and the redeem list's size.
 */
package com.welneza.workshopprofile.finance.deductions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welneza.testing.UiWait;
import com.welneza.workshopprofile.ProfileScreens;
import com.welneza.android.core.utils.Utils;
import com.welneza.testing.TestApp;
import com.welneza.workshopprofile.R;
import com.welneza.workshopprofile.finance.deductions.creditnote.CreditNoteDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Loan summary as a person reaches it (LoanSummaryActivity), signed in as grace against the
 * stand-in server: its totals, each deduction list behind its card, and a credit note's detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LoanSummaryActivityTest {

    private LoanSummaryActivity activity;

    @Before
    public void signInAndOpen() throws Exception {
        Application app = ProfileScreens.signIn();
        activity = Robolectric.buildActivity(LoanSummaryActivity.class).setup().visible().get();
    }

    @Test
    public void summaryTotalsAndEachDeductionList() throws Exception {
        // Seed: credit note due 1,500; sales 14,000 + 5,000 less 10,000 paid; fund due 40,000.
        UiWait.until(() -> text(R.id.tv_loandSummary_creditNote_amountDue).equals(Utils.INSTANCE.formatAmountAlternative(1500f)));
        // From the seed: 14,000 + 5,000 sold, less 10,000 paid, leaves 9,000 due for materials.
        assertEquals(Utils.INSTANCE.formatAmountAlternative(9000f), text(R.id.tv_loandSummary_materials_amountDue));
        assertEquals(Utils.INSTANCE.formatAmountAlternative(40000f), text(R.id.tv_loandSummary_assetFinance_amountDue));

        // Each card opens its own list, and the action bar title changes to match it.
        assertEquals(1, openList(R.id.mc_loanSummary_creditSummary, "CREDIT_NOTE").getChildCount());
        assertEquals("Credit", activity.getSupportActionBar().getTitle());
        // Returns to the summary so the next card can be clicked.
        back();
        assertEquals(1, openList(R.id.mc_loanSummary_assetFinanceSummary, "WORKSHOP_FUND").getChildCount());
        assertEquals("Asset Financing", activity.getSupportActionBar().getTitle());
        back();
        assertEquals(2, openList(R.id.mc_loanSummary_rawMaterialsSummary, "WORKSHOP_SALE").getChildCount());
        assertEquals("Material Loans", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void creditNoteDetailShowsItsOrderBalanceAndRedeems() throws Exception {
        // Here only a loaded summary is needed, not a particular amount.
        UiWait.until(() -> text(R.id.tv_loandSummary_creditNote_amountDue).length() > 0);
        RecyclerView credits = openList(R.id.mc_loanSummary_creditSummary, "CREDIT_NOTE");
        // The credit list holds one row; clicking it opens CreditNoteDetailFragment, tagged with
        // its class's simple name.
        credits.getChildAt(0).performClick();
        UiWait.until(() -> fragment(CreditNoteDetailFragment.class.getSimpleName()) != null
                && fragment(CreditNoteDetailFragment.class.getSimpleName()).getView() != null);

        View detail = fragment(CreditNoteDetailFragment.class.getSimpleName()).getView();
        assertEquals("Sisal baskets (cancelled)", ((TextView) detail.findViewById(R.id.tvSinglePO_title)).getText().toString());
        assertEquals("Balance: " + Utils.INSTANCE.formatAmount(1500f),
                ((TextView) detail.findViewById(R.id.tv_creditNote_balance)).getText().toString());
        String description = ((TextView) detail.findViewById(R.id.tv_creditNote_description)).getText().toString();
        assertTrue(description, description.endsWith("that was cancelled"));
        // GONE means the no-deductions message is hidden, in line with the one redeem row checked
        // next.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_creditNote_redeem_no_deductions).getVisibility());
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    private RecyclerView openList(int card, String tag) throws Exception {
        activity.findViewById(card).performClick();
        // Waits for the fragment, its view, a non-empty adapter and one child per item, so child
        // counts equal item counts.
        UiWait.until(() -> list(tag) != null && list(tag).getAdapter().getItemCount() > 0
                && list(tag).getChildCount() == list(tag).getAdapter().getItemCount());
        return list(tag);
    }

    private RecyclerView list(String tag) {
        Fragment f = fragment(tag);
        // Null while the fragment is not yet added or its view not created, so the wait loops can
        // poll without throwing.
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.recycler);
    }

    private Fragment fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void back() throws Exception {
        activity.onBackPressed();
        // Waits until the summary's credit card view is found in the activity again before going
        // on.
        UiWait.until(() -> activity.findViewById(R.id.mc_loanSummary_creditSummary) != null);
    }

}
