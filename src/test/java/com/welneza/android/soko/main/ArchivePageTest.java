package com.welneza.android.soko.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.welneza.android.SokoTestRunner;
import com.welneza.android.core.ModuleCallbacks;
import com.welneza.android.core.api.datamanager.ProductDataManager;
import com.welneza.android.core.models.ListOrderItem;
import com.welneza.android.soko.R;
import com.welneza.android.soko.main.archive.DeliveriesInteractor;
import com.welneza.android.soko.main.archive.POsInteractor;
import com.welneza.android.soko.main.archive.adapter.DeliveriesAdapter;
import com.welneza.android.soko.main.archive.adapter.PaymentsAdapter;
import com.welneza.dashboard.order.legacy.OrderAdapter;
import com.welneza.testing.Rx;
import com.welneza.testing.Session;
import com.welneza.testing.UiWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Order history as the workshop profile opens it, on a given tab, with the server's lists. */
@RunWith(SokoTestRunner.class)
public class ArchivePageTest {

    /** The number of rows of the tab whose list has an adapter of that kind. */
    private static int rows(ViewPager pager, Class<?> adapter) {
        return list(pager, adapter).getAdapter().getItemCount();
    }

    private static RecyclerView list(ViewPager pager, Class<?> adapter) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.listRv);
            if (adapter.isInstance(list.getAdapter())) return list;
        }
        throw new AssertionError("no tab lists " + adapter.getSimpleName());
    }

    /** Opened as the workshop profile and the summary digest open it, through the app's callback. */
    private static ArchivePage open(int page) {
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        ((ModuleCallbacks) profile.getApplication()).openOrderHistoryPage(profile, page);
        return Robolectric.buildActivity(ArchivePage.class, shadowOf(profile).getNextStartedActivity()).setup().get();
    }

    @Test
    public void historyOpensOnTheTabAskedForAndListsEveryPageOfTheServersData() throws Exception {
        Session.signIn("grace", "kazi2024");
        ViewPager pager = open(2).findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());

        // The server pages by 12: 14 orders and 2 work-in-progress orders, 14 payments,
        // 12 deliveries and 1 of a work-in-progress order.
        UiWait.until(() -> rows(pager, OrderAdapter.class) == 16 && rows(pager, PaymentsAdapter.class) == 14
                && rows(pager, DeliveriesAdapter.class) == 13);
    }

    @Test
    public void aSearchForAnOrderCodeListsThatOrderAloneUntilTheSearchCloses() throws Exception {
        Session.signIn("grace", "kazi2024");
        ArchivePage page = open(0);
        ViewPager pager = page.findViewById(R.id.pager);
        UiWait.until(() -> rows(pager, OrderAdapter.class) == 16);

        MenuItem search = ((Toolbar) page.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search_po);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("po1013", true);
        OrderAdapter orders = (OrderAdapter) ((RecyclerView) pager.getChildAt(0).findViewById(R.id.listRv)).getAdapter();
        UiWait.until(() -> orders.getItemCount() == 1 && "PO1013".equals(orders.getListOrderItems().get(0).getOrderCode()));

        // Closed, the search reloads the whole history (waited on to its end, the server's copy).
        search.collapseActionView();
        UiWait.until(() -> orders.getItemCount() == 16 && !((SwipeRefreshLayout) pager.getChildAt(0)).isRefreshing());
    }

    @Test
    public void theEndOfTheOrderHistoryTakesItsLoadingRowAway() throws Exception {
        Session.signIn("grace", "kazi2024");
        ViewPager pager = open(0).findViewById(R.id.pager);
        UiWait.until(() -> pager.getChildCount() == 3 && rows(pager, OrderAdapter.class) == 16);
        RecyclerView orders = list(pager, OrderAdapter.class);
        // Both pages are shown: at the end, the next one asked for is empty. A second time at the
        // end threw, the loading row staying.
        for (int end = 0; end < 2; end++) {
            orders.scrollBy(0, -100_000);
            orders.scrollBy(0, 100_000);
            UiWait.until(() -> rows(pager, OrderAdapter.class) == 16);
        }
    }

    @Test
    public void moreOrdersAfterAFreshSignInListEachOrderOnce() throws Exception {
        Application app = Session.signIn("grace", "kazi2024");
        // The history's loader at the list's end, twice with no page stored yet: page 2's orders
        // showed twice, the second time asked for page 2 again.
        POsInteractor history = new POsInteractor(ProductDataManager.Companion.getInstance());
        List<String> codes = new ArrayList<>();
        for (int end = 0; end < 2; end++)
            for (List<ListOrderItem> page : Rx.values(history.lazyLoadOrders(app)))
                for (ListOrderItem order : page) codes.add(order.getOrderCode());
        assertEquals(14, codes.size());
        assertEquals(14, new HashSet<>(codes).size());
    }

    @Test
    public void moreDeliveriesAfterAFreshSignInStartAtThe1stPage() throws Exception {
        Application app = Session.signIn("grace", "kazi2024");
        // With no page stored yet, the deliveries' loader asked for "?page=0" first, which has none.
        DeliveriesInteractor history = new DeliveriesInteractor(ProductDataManager.Companion.getInstance());
        assertEquals(12, Rx.values(history.lazyLoadDeliveries(app)).get(0).size());
    }

    @Test
    public void anEmptyHistoryShowsItsEmptyState() throws Exception {
        Session.signIn("njeri", "upendo2024");
        ArchivePage page = open(0);
        ViewPager screen = page.findViewById(R.id.pager);
        // A load that ends before its tab is laid out (the stand-in answers at once) leaves that
        // tab blank, so each tab is pulled to refresh once all three are laid out.
        UiWait.until(() -> screen.getChildCount() == 3);
        ArchivePageFragment history = (ArchivePageFragment) page.getSupportFragmentManager().findFragmentByTag("ArchivePageFragment");
        for (int tab = 0; tab < 3; tab++) {
            screen.setCurrentItem(tab);
            history.onRefresh();
        }
        // Each tab, once its load is over, tells it has nothing.
        UiWait.until(() -> {
            for (String what : new String[]{"orders", "payments", "deliveries"}) {
                ArrayList<View> found = new ArrayList<>();
                screen.findViewsWithText(found, "You don't have any " + what, View.FIND_VIEWS_WITH_TEXT);
                if (found.size() != 1) return false;
            }
            return true;
        });
    }
}
