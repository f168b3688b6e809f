/*
 * Calls ProductDataManager, FinanceManager and UserDataManager the way the screens do, under
 * Robolectric with TestApp. Before each test, the server is started, a SokoDb is created, the
 * authenticating client is installed and login completes. The tests cover the order list and one
 * order reopened from it, the full payments list, the workshop with its user and labourers, and an
 * HttpException reaching onError after logout.
 */
package com.welneza.android.core.api.datamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.welneza.android.core.api.ApiAccess;
import com.welneza.android.core.api.datamanager.local.db.SokoDb;
import com.welneza.android.core.models.ListOrderItem;
import com.welneza.android.core.models.OrderCompat;
import com.welneza.android.core.models.Payment;
import com.welneza.auth.SokoAuthManager;
import com.welneza.testing.Rx;
import com.welneza.testing.TestApp;
import com.welneza.testing.TestServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.HttpException;
import rx.observers.TestSubscriber;

/**
 * The data managers as the screens call them, against the stand-in server, signed in as grace.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class DataManagersTest {

    private Application app;

    @Before
    public void signIn() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // The local database is created before any manager is called.
        SokoDb.Companion.createInstance(app);
        ApiAccess api = ApiAccess.getINstance();
        api.setHttpClient(SokoAuthManager.INSTANCE.init(app, api.getHttpClient(), ApiAccess.getApiURL()));
        SokoAuthManager.INSTANCE.login("grace", "kazi2024", false).blockingAwait();
    }

    @Test
    public void ordersAndOneOrder() {
        List<ListOrderItem> orders = Rx.last(ProductDataManager.Companion.getInstance().getOrders(app));
        assertFalse(orders.isEmpty());
        // The first listed order's id and type are used to reopen it, and its order code must
        // match the listed one.
        ListOrderItem first = orders.get(0);
        OrderCompat order = Rx.last(ProductDataManager.Companion.getInstance()
                .getOrderCompat(first.getId(), first.getOrderType(), app));
        assertEquals(first.getOrderCode(), order.getOrderItem().getOrderCode());
    }

    @Test
    public void paymentsAreReadPageByPage() {
        List<Payment> payments = Rx.last(FinanceManager.getInstance().getPayments(app));
        // getPayments is expected to return all 14 payments as one list.
        assertEquals(14, payments.size());
    }

    @Test
    public void workshopUserAndArtisans() {
        UserDataManager users = UserDataManager.getInstance();
        // The first read stores the server's workshop; the next one shows it.
        Rx.values(users.getWorkshop(app));
        assertEquals("Kazi Bora Workshop", Rx.last(users.getWorkshop(app)).getName());
        assertEquals("grace", Rx.last(users.getUser(app)).getUsername());
        // The workshop is expected to have three labourers.
        assertEquals(3, Rx.last(users.getWorkshopLabourers(app)).size());
    }

    @Test
    public void signedOutCallReachesTheCallersOnError() {
        // After logout the same call fails. The error reaches the subscriber's onError as an
        // HttpException instead of being thrown.
        SokoAuthManager.INSTANCE.logOut().blockingAwait();
        TestSubscriber<?> subscriber = Rx.run(FinanceManager.getInstance().getLoanRepayments(app));
        assertTrue(subscriber.getOnErrorEvents().get(0) instanceof HttpException);
    }
}
