/*
 * Defines the SQLite schema for products, purchase orders, their line items and compliance
 * notices, and gives access to order queries through a SqlDriver. create builds every table, two
 * views and two indexes for a fresh database at version 6. migrate upgrades an older database one
 * step at a time; each block runs only when the old version is at or below its step and the new
 * version is above it. The class extends TransacterImpl, and ordersQueries is built once from this
 * instance and the same driver.
 */
package com.welneza.android.core.core

import com.welneza.android.core.SokoDelight
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

internal class SokoDelightImpl(driver: SqlDriver) : TransacterImpl(driver), SokoDelight {
    /**
     * version must stay in step with migrate, whose last block covers the move from 5 to 6.
     */
    public object Schema : SqlDriver.Schema {
        public override val version: Int
            get() = 6

        public override fun create(driver: SqlDriver): Unit {
            // A duplicate sku is silently ignored under ON CONFLICT IGNORE, so the existing row
            // stays. The UNIQUE id uses default conflict handling, so a repeated id with a new sku
            // fails instead.
            driver.execute(null, """CREATE TABLE product(
    |    id TEXT NOT NULL UNIQUE,
    |    sku TEXT NOT NULL PRIMARY KEY ON CONFLICT IGNORE,
    |    name TEXT NOT NULL,
    |    spec_desc TEXT NOT NULL,
    |    thumbnail_img_url TEXT
    |)""".trimMargin(), 0)
            driver.execute(null, """CREATE TABLE purchase_order(
    |    code TEXT PRIMARY KEY,
    |    id INTEGER NOT NULL,
    |    type TEXT NOT NULL,
    |    name TEXT NOT NULL,
    |    value REAL NOT NULL,
    |    due_date_timestamp TEXT NOT NULL,
    |    status TEXT NOT NULL,
    |    production_status TEXT NOT NULL,
    |    is_accepted INTEGER NOT NULL,
    |    date_accepted TEXT,
    |    date_approved TEXT
    |)""".trimMargin(), 0)
            // The primary key is the pair (orderproduct_id, order_code), so the same line id may
            // repeat across different orders.
            driver.execute(null, """CREATE TABLE purchase_order_product(
    |    orderproduct_id INTEGER NOT NULL, 
    |    order_code TEXT NOT NULL REFERENCES purchase_order(code),
    |    product_sku TEXT NOT NULL REFERENCES product(sku),
    |    ordered_qty REAL NOT NULL,
    |    qty_delivered REAL,
    |    qty_approved REAL,
    |    qty_rejected REAL,
    |    qty_returned REAL,
    |    unit_price REAL NOT NULL,
    |    PRIMARY KEY(orderproduct_id, order_code)
    |)""".trimMargin(), 0)
            driver.execute(null, """CREATE TABLE compliance(
    |    name TEXT PRIMARY KEY,
    |    subject TEXT NOT NULL,
    |    link TEXT,
    |    trigger_actions TEXT NOT NULL,
    |    ack_msg TEXT,
    |    lang TEXT,
    |    ack_msg_fallback TEXT NOT NULL
    |)""".trimMargin(), 0)
            // ON CONFLICT IGNORE makes linking the same compliance name to the same order twice a
            // no-op.
            driver.execute(null, """CREATE TABLE order_compliance(
    |    name TEXT NOT NULL REFERENCES compliance(name),
    |    order_code TEXT NOT NULL REFERENCES purchase_order(code),
    |    UNIQUE(name, order_code) ON CONFLICT IGNORE
    |)""".trimMargin(), 0)
            // Rows are grouped by order_code only, so the sums cover every line of an order. For
            // example, lines with ordered_qty 2 and 3 give ordered_qty 5 and unique_no_pop 2. The
            // LEFT JOIN keeps lines whose sku has no product, which then have a null order_thumb.
            driver.execute(null, """CREATE VIEW order_product_aggr AS 
    |    SELECT pop.order_code, pop.orderproduct_id, SUM(pop.ordered_qty) AS ordered_qty, SUM(pop.qty_approved) AS qty_approved, SUM(pop.qty_delivered) AS qty_delivered, SUM(pop.qty_rejected) AS qty_rejected,
    |    SUM(pop.qty_returned) AS qty_returned, COUNT(DISTINCT pop.orderproduct_id) AS unique_no_pop, product.thumbnail_img_url AS order_thumb
    |    FROM purchase_order_product pop LEFT JOIN product product ON pop.product_sku=product.sku GROUP BY pop.order_code""".trimMargin(),
                    0)
            // This is an inner join on the aggregate view, so an order with no line items does not
            // appear in list_order_item.
            driver.execute(null, """CREATE VIEW list_order_item AS
    |    SELECT po.*, pop.ordered_qty AS ordered_qty, pop.qty_approved AS qty_approved, pop.qty_delivered AS qty_delivered, pop.qty_rejected AS qty_rejected, pop.qty_returned AS qty_returned, pop.unique_no_pop AS pop_count,
    |    pop.order_thumb FROM purchase_order po JOIN order_product_aggr pop ON po.code=pop.order_code""".trimMargin(),
                    0)
            driver.execute(null, "CREATE INDEX order_name ON purchase_order(name)", 0)
            driver.execute(null, "CREATE INDEX product_name ON product(name)", 0)
        }

        /**
         * Upgrading from 3 to 6 runs the blocks for 3, 4 and 5, in that order: date_approved, then
         * spec_desc, then the compliance tables.
         */
        public override fun migrate(
            driver: SqlDriver,
            oldVersion: Int,
            newVersion: Int
        ): Unit {
            // SQLite's ALTER TABLE cannot add a primary key, so the table is rebuilt by rename,
            // create, copy and drop.
            if (oldVersion <= 1 && newVersion > 1) {
                driver.execute(null, "ALTER TABLE purchase_order_product RENAME TO pop_bkup;",
                        0)
                driver.execute(null, """CREATE TABLE purchase_order_product(
 |    orderproduct_id INTEGER NOT NULL, 
 |    order_code TEXT NOT NULL REFERENCES purchase_order(code),
 |    product_sku TEXT NOT NULL REFERENCES product(sku),
 |    ordered_qty REAL NOT NULL,
 |    qty_delivered REAL,
 |    qty_approved REAL,
 |    qty_rejected REAL,
 |    qty_returned REAL,
 |    unit_price REAL NOT NULL,
 |    PRIMARY KEY(orderproduct_id, order_code)
 |);""".trimMargin(), 0)
                // GROUP BY on the key pair keeps one row for each (orderproduct_id, order_code),
                // so duplicates in the old table collapse instead of breaking the new key.
                driver.execute(null, """INSERT INTO purchase_order_product SELECT pop_bkup.orderproduct_id, pop_bkup.order_code, pop_bkup.product_sku, pop_bkup.ordered_qty, pop_bkup.qty_delivered, pop_bkup.qty_approved, 
 |pop_bkup.qty_rejected, pop_bkup.qty_returned, pop_bkup.unit_price
 |FROM pop_bkup GROUP BY pop_bkup.orderproduct_id, pop_bkup.order_code;""".trimMargin(), 0)
                driver.execute(null, "DROP TABLE pop_bkup;", 0)
            }
            if (oldVersion <= 2 && newVersion > 2) {
                // ADD COLUMN appends the column, and existing orders get null for it.
                driver.execute(null, "ALTER TABLE purchase_order ADD COLUMN date_accepted TEXT;",
                        0)
            }
            if (oldVersion <= 3 && newVersion > 3) {
                driver.execute(null, "ALTER TABLE purchase_order ADD COLUMN date_approved TEXT;",
                        0)
            }
            if (oldVersion <= 4 && newVersion > 4) {
                // Products already stored get null for spec_desc.
                driver.execute(null, "ALTER TABLE product ADD COLUMN spec_desc TEXT;", 0)
            }
            if (oldVersion <= 5 && newVersion > 5) {
                // Both compliance tables are new at version 6, so nothing is copied into them.
                driver.execute(null, """CREATE TABLE compliance(
 |    name TEXT PRIMARY KEY,
 |    subject TEXT NOT NULL,
 |    link TEXT,
 |    trigger_actions TEXT NOT NULL,
 |    ack_msg TEXT,
 |    lang TEXT,
 |    ack_msg_fallback TEXT NOT NULL
 |);""".trimMargin(), 0)
                driver.execute(null, """CREATE TABLE order_compliance(
 |    name TEXT NOT NULL REFERENCES compliance(name),
 |    order_code TEXT NOT NULL REFERENCES purchase_order(code),
 |    UNIQUE(name, order_code) ON CONFLICT IGNORE
 |);""".trimMargin(), 0)
            }
        }
    }

    /**
     * Passing this as the transacter lets the order queries take part in this database's
     * transactions.
     */
    override val ordersQueries: OrdersQueriesImpl = OrdersQueriesImpl(this, driver)
}
