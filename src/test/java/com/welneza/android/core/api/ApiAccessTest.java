/*
 * Runs API calls under Robolectric with TestApp against TestServer. Each test starts signed in,
 * because the setup starts the server, installs the client returned by SokoAuthManager.init and
 * waits for login. The tests then check a signed-in workshop query, a query with variables read
 * down into nested fields, and that clearing both Apollo caches leaves a cache-only query with no
 * data.
 */
package com.welneza.android.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.cache.normalized.sql.ApolloSqlHelper;
import com.apollographql.apollo.fetcher.ApolloResponseFetchers;
import com.apollographql.apollo.rx.RxApollo;
import com.welneza.android.core.api.datamanager.remote.UserDataRemoteSource;
import com.welneza.android.core.api.type.TechnicalSpecificationProductComplexity;
import com.welneza.auth.SokoAuthManager;
import com.welneza.testing.Rx;
import com.welneza.testing.TestApp;
import com.welneza.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ApiAccessTest {

    @Before
    public void signIn() {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ApiAccess api = ApiAccess.getINstance();
        // The client from SokoAuthManager.init replaces the API's client before login, so the
        // sign-in and every later call go through it.
        api.setHttpClient(SokoAuthManager.INSTANCE.init(app, api.getHttpClient(), ApiAccess.getApiURL()));
        // blockingAwait holds the setup until login has finished, so no test starts signed out.
        SokoAuthManager.INSTANCE.login("grace", "kazi2024", false).blockingAwait();
    }

    @Test
    public void signedInCallReachesTheServer() {
        WorkshopDetailsQuery.Workshop workshop = Rx.last(UserDataRemoteSource.getInstance().getWorkshopDetails());
        // The code asserted here is the one the server returns for the signed-in workshop.
        assertEquals("WS0001", workshop.code());
    }

    @Test
    public void queryWithVariablesMapsIntoTheNestedData() {
        // The order-product id is sent as a query variable.
        OrderProductDetailsQuery query = OrderProductDetailsQuery.builder().id(101).build();
        Response<OrderProductDetailsQuery.Data> response = Rx.last(RxApollo.from(ApiAccess.getINstance().getApolloClient().query(query)));

        // Only the first spec of the product is checked.
        OrderProductDetailsQuery.Spec spec = response.data().orderProduct().product().specs().get(0);
        assertEquals(TechnicalSpecificationProductComplexity.HIGH, spec.productComplexity());
        assertEquals("piece", spec.unitMeasurement().name());
        assertEquals(1, spec.materials().size());
    }

    @Test
    public void clearingTheCacheAtLogoutLeavesNoAnswer() {
        ApiAccess api = ApiAccess.getINstance();
        // A SQL-backed normalized cache is installed first. Without it, the cache-only reads below
        // would have nothing to return.
        api.buildCacheFactory(ApolloSqlHelper.create(RuntimeEnvironment.getApplication()));
        WorkshopDetailsQuery query = WorkshopDetailsQuery.builder().build();
        // This first read goes to the server and fills the cache. The non-null data in the
        // cache-only read that follows confirms this.
        Rx.last(RxApollo.from(api.getApolloClient().query(query)));
        Response<WorkshopDetailsQuery.Data> cached = Rx.last(RxApollo.from(api.getApolloClient().query(query)
                .responseFetcher(ApolloResponseFetchers.CACHE_ONLY)));
        assertNotNull(cached.data());

        // In-flight requests are cancelled before the caches are cleared, so none of them can
        // store an answer afterwards.
        api.cancelAllActiveRequests();
        api.getApolloClient().clearHttpCache();
        api.getApolloClient().clearNormalizedCache();

        Response<WorkshopDetailsQuery.Data> after = Rx.last(RxApollo.from(api.getApolloClient().query(query)
                .responseFetcher(ApolloResponseFetchers.CACHE_ONLY)));
        // Null data shows that the cache-only fetch found no stored answer after the clear.
        assertNull(after.data());
    }
}
