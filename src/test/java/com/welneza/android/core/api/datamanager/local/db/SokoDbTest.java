/*
 * Checks SokoDb under Robolectric with a plain Application. order() builds an order through Gson
 * from a server-style JSON answer. The tests save that order and read every field back, save a
 * later answer for the same order, and mark it accepted with a new production status before
 * deleting it. The last test writes two old-format database files by hand, stamps them version 5,
 * then opens SokoDb and checks which orders and payments are still there.
 */
package com.welneza.android.core.api.datamanager.local.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.welneza.android.core.models.Compliance;
import com.welneza.android.core.models.ListOrderItem;
import com.welneza.android.core.models.Order;
import com.welneza.android.core.models.OrderCompat;
import com.welneza.android.core.models.OrderProduct;
import com.welneza.android.core.models.Payment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SokoDbTest {

    /**
     * Every order here uses this type, and lookups are made by code or id together with this type.
     */
    private static final String TYPE = "artisan_purchase_order";

    private Context context;

    @Before
    public void freshInstance() {
        // Each test has its own SokoDb (com.welneza.testing.AppProcess).
        context = RuntimeEnvironment.getApplication();
    }

    /** A server answer for one order with two products, the first carrying a compliance rule. */
    private static Order order(String status, int delivered, int approved) {
        // The order has two products. Product 7 uses the given delivered and approved counts, has
        // 2 rejected and carries one Safety compliance rule. Product 8 has all counts at zero and
        // no compliance. order_value is a string in the JSON and is read back as the number
        // 1500.5. There is no date_accepted.
        return new Gson().fromJson("{\"id\":41,\"order_code\":\"PO-41\",\"order_type\":\"" + TYPE + "\","
                + "\"order_status\":\"" + status + "\",\"order_name\":\"Sisal baskets\","
                + "\"production_status\":\"weaving\",\"is_accepted\":false,\"order_value\":\"1500.5\","
                + "\"due_date_timestamp\":1735689600000,\"approved_date\":\"2024-12-01\",\"products\":["
                + "{\"id\":7,\"unit_price\":25.5,\"order_quantity\":40,\"total_delivered\":" + delivered
                + ",\"total_approved\":" + approved + ",\"total_rejected\":2,\"order\":41,"
                + "\"product\":{\"id\":\"p-1\",\"sku\":\"SKU-1\",\"name\":\"Round basket\",\"description\":\"30 cm\",\"image\":\"b1.png\"},"
                + "\"compliance\":{\"Safety\":[{\"name\":\"dyes\",\"subject\":\"Safety\",\"link\":\"docs/dyes\","
                + "\"trigger_actions\":[\"accept\",\"deliver\"],\"ack_message\":{\"en\":\"I use safe dyes\"},"
                + "\"ack_message_fallback\":{\"en\":\"Safe dyes\"}}]}},"
                + "{\"id\":8,\"unit_price\":10,\"order_quantity\":20,\"total_delivered\":0,\"total_approved\":0,"
                + "\"total_rejected\":0,\"order\":41,"
                + "\"product\":{\"id\":\"p-2\",\"sku\":\"SKU-2\",\"name\":\"Mat\",\"description\":\"Small\",\"image\":\"m.png\"}}]}",
                Order.class);
    }

    private static OrderProduct product(List<OrderProduct> products, String sku) {
        // Products are found by SKU, so the tests do not depend on the order in which products are
        // read back.
        for (OrderProduct p : products) if (p.getProduct().item_sku.equals(sku)) return p;
        throw new AssertionError("no product " + sku);
    }

    @Test
    public void orderFromServerReadsBackAndLaterAnswerUpdatesIt() {
        SokoDb db = SokoDb.Companion.getInstance(context);
        db.saveOrders(Collections.singletonList(order("pending_deliveries", 10, 8)));

        // The saved order is read back by order code and type.
        OrderCompat compat = db.getOrderCompat("PO-41", TYPE);
        assertNotNull(compat);
        ListOrderItem item = compat.getOrderItem();
        assertEquals(41L, item.getId());
        assertEquals("pending_deliveries", item.getOrderStatus());
        assertEquals("Sisal baskets", item.getName());
        assertEquals(1500.5, item.getValue(), 0.0);
        assertEquals(1735689600000L, item.getDueDateTimeStamp());
        assertEquals("weaving", item.getProductionStatus());
        assertFalse(item.getAccepted());
        // The JSON has no date_accepted, so the date reads back as null.
        assertNull(item.getDateAccepted());
        assertEquals("2024-12-01", item.getDateOrderApproved());
        // The order totals are sums over both products: 40 + 20 ordered gives 60, and below, 10 +
        // 0 delivered, 8 + 0 approved and 2 + 0 rejected.
        assertEquals(60.0, item.getProductTotalQty(), 0.0);
        assertEquals(10.0, item.getQtyDelivered(), 0.0);
        assertEquals(8.0, item.getQtyApproved(), 0.0);
        assertEquals(2.0, item.getQtyRejected(), 0.0);
        // The product count is 2, one for each product in the answer.
        assertEquals(2.0, item.getProductCount(), 0.0);
        // Compliance rules are grouped under their subject key, which is "Safety" here.
        Compliance rule = item.getCompliance().get("Safety").get(0);
        assertEquals("dyes", rule.getName());
        assertEquals("docs/dyes", rule.getLink());
        assertEquals(java.util.Arrays.asList("accept", " deliver"), rule.getTriggerActions());
        assertEquals("I use safe dyes", rule.getAckMsg().get("en"));

        assertEquals(2, compat.getProducts().size());
        OrderProduct basket = product(compat.getProducts(), "SKU-1");
        assertEquals(7, basket.getId());
        assertEquals("p-1", basket.getProduct().getId());
        assertEquals("Round basket", basket.getProduct().getItem_name());
        assertEquals("30 cm", basket.getProduct().getDescription());
        assertEquals("b1.png", basket.getProduct().getImage());
        assertEquals(Integer.valueOf(40), basket.getOrder_quantity());
        assertEquals(Integer.valueOf(10), basket.getTotal_delivered());
        assertEquals(Integer.valueOf(8), basket.getTotal_approved());
        assertEquals(Integer.valueOf(2), basket.getUnitsRejected());
        assertEquals(25.5f, basket.getUnit_price(), 0f);
        // The order id of the product comes from the product's "order" field, which is 41.
        assertEquals(Integer.valueOf(41), basket.getOrderId());

        // A later answer for the same order takes the update path.
        db.saveOrders(Collections.singletonList(order("delivered", 30, 25)));
        ListOrderItem updated = db.getOrders().get(0);
        // Saving the same order again still leaves one row, so a save with an existing code
        // replaces the order instead of adding it twice.
        assertEquals(1, db.getOrders().size());
        assertEquals("delivered", updated.getOrderStatus());
        assertEquals(30.0, updated.getQtyDelivered(), 0.0);
        assertEquals(25.0, updated.getQtyApproved(), 0.0);
        // With status "delivered" the order is not active. Compare the next test, where an
        // accepted order in pending_deliveries counts as one active order.
        assertTrue(db.getActiveOrders().isEmpty());
    }

    @Test
    public void acceptedAndNewProductionStatusReadBackThenRejectRemovesOrder() {
        SokoDb db = SokoDb.Companion.getInstance(context);
        db.saveOrders(Collections.singletonList(order("pending_deliveries", 0, 0)));

        db.markOrderAccepted(41L, TYPE, true);
        db.updateOrderProductionStatus(41L, TYPE, "finishing");
        // getOrder looks up by id and type, while getOrderCompat looks up by code and type. Both
        // reach the same row.
        OrderCompat compat = db.getOrder(41L, TYPE);
        assertTrue(compat.getOrderItem().getAccepted());
        assertEquals("finishing", compat.getOrderItem().getProductionStatus());
        assertEquals(1, db.getActiveOrders().size());

        db.deleteOrder(41, TYPE);
        // Once deleted, the order is gone from both the single lookup and the full list.
        assertNull(db.getOrder(41L, TYPE));
        assertTrue(db.getOrders().isEmpty());
    }

    @Test
    public void upgradeFromVersion5KeepsOrdersAndTheSignedInUsersPayments() {
        // The old layout has two files: SokoDelight holds the order tables and views, and soko_db
        // holds tables that store one JSON model per row.
        SQLiteDatabase orders = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("SokoDelight"), null);
        orders.execSQL("CREATE TABLE product(id TEXT NOT NULL UNIQUE, sku TEXT NOT NULL PRIMARY KEY ON CONFLICT IGNORE,"
                + " name TEXT NOT NULL, spec_desc TEXT NOT NULL, thumbnail_img_url TEXT)");
        orders.execSQL("CREATE TABLE purchase_order(code TEXT PRIMARY KEY, id INTEGER NOT NULL, type TEXT NOT NULL,"
                + " name TEXT NOT NULL, value REAL NOT NULL, due_date_timestamp TEXT NOT NULL, status TEXT NOT NULL,"
                + " production_status TEXT NOT NULL, is_accepted INTEGER NOT NULL, date_accepted TEXT, date_approved TEXT)");
        orders.execSQL("CREATE TABLE purchase_order_product(orderproduct_id INTEGER NOT NULL, order_code TEXT NOT NULL,"
                + " product_sku TEXT NOT NULL, ordered_qty REAL NOT NULL, qty_delivered REAL, qty_approved REAL,"
                + " qty_rejected REAL, qty_returned REAL, unit_price REAL NOT NULL, PRIMARY KEY(orderproduct_id, order_code))");
        // The views sum product quantities per order and join them onto the order. This is the
        // shape the current reads expect to find after the upgrade.
        orders.execSQL("CREATE VIEW order_product_aggr AS SELECT pop.order_code, pop.orderproduct_id, SUM(pop.ordered_qty) AS ordered_qty,"
                + " SUM(pop.qty_approved) AS qty_approved, SUM(pop.qty_delivered) AS qty_delivered, SUM(pop.qty_rejected) AS qty_rejected,"
                + " SUM(pop.qty_returned) AS qty_returned, COUNT(DISTINCT pop.orderproduct_id) AS unique_no_pop, product.thumbnail_img_url AS order_thumb"
                + " FROM purchase_order_product pop LEFT JOIN product product ON pop.product_sku=product.sku GROUP BY pop.order_code");
        orders.execSQL("CREATE VIEW list_order_item AS SELECT po.*, pop.ordered_qty AS ordered_qty, pop.qty_approved AS qty_approved,"
                + " pop.qty_delivered AS qty_delivered, pop.qty_rejected AS qty_rejected, pop.qty_returned AS qty_returned,"
                + " pop.unique_no_pop AS pop_count, pop.order_thumb FROM purchase_order po JOIN order_product_aggr pop ON po.code=pop.order_code");
        // The product has a null thumbnail, which the NOT NULL rules of the old schema allow.
        orders.execSQL("INSERT INTO product VALUES ('p-9', 'SKU-9', 'Tray', 'Oval', NULL)");
        // The order is stored as already accepted and has both an accepted and an approved date,
        // so the migration must keep both.
        orders.execSQL("INSERT INTO purchase_order VALUES ('PO-9', 9, '" + TYPE + "', 'Trays', 90.0, '1700000000000',"
                + " 'pending_deliveries', 'weaving', 1, '2023-11-01', '2023-10-30')");
        // Product 3 of the order has 12 ordered, 4 delivered, 4 approved, 0 rejected and 0
        // returned, at a unit price of 7.5.
        orders.execSQL("INSERT INTO purchase_order_product VALUES (3, 'PO-9', 'SKU-9', 12, 4, 4, 0, 0, 7.5)");
        // Both files are stamped version 5 and closed before SokoDb opens them.
        orders.setVersion(5);
        orders.close();

        SQLiteDatabase store = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("soko_db"), null);
        store.execSQL("CREATE TABLE user_table(id INTEGER, model TEXT, UNIQUE(id) ON CONFLICT REPLACE)");
        // The stored user is the model that the payments below are compared against.
        store.execSQL("INSERT INTO user_table VALUES (1, '{\"first_name\":\"Amani\",\"last_name\":\"Otieno\"}')");
        store.execSQL("CREATE TABLE payments_table(id INTEGER, model TEXT, UNIQUE(id) ON CONFLICT REPLACE)");
        // The paid_by of payment 1 is the stored user's first and last name joined by a space.
        // Payment 2 has a different name.
        store.execSQL("INSERT INTO payments_table VALUES (1, '{\"id\":1,\"paid_by\":\"Amani Otieno\"}')");
        store.execSQL("INSERT INTO payments_table VALUES (2, '{\"id\":2,\"paid_by\":\"Juma Mwangi\"}')");
        store.setVersion(5);
        store.close();

        // Opening SokoDb is the only step between the old files and the assertions, so everything
        // checked below comes from reading the version-5 files.
        SokoDb db = SokoDb.Companion.getInstance(context);

        OrderCompat kept = db.getOrderCompat("PO-9", TYPE);
        assertNotNull(kept);
        // The old is_accepted value of 1 reads back as true.
        assertTrue(kept.getOrderItem().getAccepted());
        assertEquals("2023-11-01", kept.getOrderItem().getDateAccepted());
        assertEquals(4.0, kept.getOrderItem().getQtyDelivered(), 0.0);
        // The product name comes from joining the old product table on SKU-9.
        assertEquals("Tray", kept.getProducts().get(0).getProduct().getItem_name());
        // The old schema had no compliance column, so compliance reads back as an empty map, not
        // null.
        assertTrue(kept.getOrderItem().getCompliance().isEmpty());

        List<Payment> payments = db.getPayments();
        // Only payment 1 remains, the one whose paid_by matches the stored user.
        assertEquals(1, payments.size());
        assertEquals(1, payments.get(0).getUId());
    }
}
