/*
 * The stand-in server's GraphQL endpoint (see StandInServer): graphql-java runs the documents the
 * app's Apollo 1.x classes post ({"operationName", "query", "variables"}) against schema.graphqls,
 * with data fetchers over the same state the REST endpoints use (Store).
 */
package com.welneza.stub.server;

import static com.welneza.stub.server.Store.bool;
import static com.welneza.stub.server.Store.dbl;
import static com.welneza.stub.server.Store.num;
import static com.welneza.stub.server.Store.str;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welneza.stub.server.StandInServer.Req;

import graphql.ExecutionInput;
import graphql.GraphQL;
import graphql.schema.Coercing;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLScalarType;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers GraphQL posts by passing the request body's query, operationName and variables through
 * graphql-java, using schema.graphqls from the class path with the signed-in user placed in the
 * GraphQL context. The result is then turned into Gson JSON with nulls kept. The data fetchers
 * build nested maps from the shared Store, and cancelOrder also changes the order record held
 * there. Answers are limited to the workshop of the context's user: a root field keyed by a
 * workshop code or workshopId that is not that workshop's yields null. Date and DateTime pass
 * through as plain strings. A missing schema makes the constructor throw IOException, so no
 * endpoint exists to execute on.
 */
final class GraphQlEndpoint {

    private final Store db;
    private final GraphQL graphQl;

    GraphQlEndpoint(Store db) throws IOException {
        this.db = db;
        try (InputStream in = GraphQlEndpoint.class.getResourceAsStream("/schema.graphqls")) {
            if (in == null) throw new IOException("schema.graphqls is not on the class path");
            RuntimeWiring wiring = RuntimeWiring.newRuntimeWiring()
                    .scalar(text("Date"))
                    .scalar(text("DateTime"))
                    .type("Query", t -> t
                            .dataFetcher("workshop", this::workshop)
                            .dataFetcher("machines", e -> machines())
                            .dataFetcher("orders", this::orders)
                            .dataFetcher("order", this::order)
                            .dataFetcher("orderProduct", this::orderProduct)
                            .dataFetcher("producedProducts", this::producedProducts)
                            .dataFetcher("assetFinanceRequest", this::assetFinanceRequests)
                            .dataFetcher("stockLocation", e -> stockLocation())
                            .dataFetcher("checkout", e -> byCode(e, "workshop_Code", w -> checkout(w, e)))
                            .dataFetcher("creditNotes", e -> byCode(e, "workshop_Code", this::creditNotes))
                            .dataFetcher("workshopFunds", e -> byCode(e, "workshop_Code", this::workshopFunds))
                            .dataFetcher("creditNoteSummary", e -> byCode(e, "workshopCode", this::creditNoteSummary))
                            .dataFetcher("workshopSaleSummary", e -> byCode(e, "workshopCode", this::saleSummary))
                            .dataFetcher("workshopFundSummary", e -> byCode(e, "workshopCode", this::fundSummary))
                            .dataFetcher("workshopSales", e -> byCode(e, "workshop_Code", w -> workshopSales(w, e))))
                    .type("Mutation", t -> t.dataFetcher("cancelOrder", this::cancelOrder))
                    .type("Workshop", t -> t.dataFetcher("poValueFromDuration", this::poValueFromDuration))
                    .build();
            graphQl = GraphQL.newGraphQL(new SchemaGenerator().makeExecutableSchema(
                    new SchemaParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)), wiring)).build();
        }
    }

    @SuppressWarnings("unchecked")
    Object execute(Req req) {
        JsonObject body = req.body();
        Map<String, Object> variables = body.has("variables") && body.get("variables").isJsonObject()
                ? new Gson().fromJson(body.get("variables"), Map.class) : Collections.<String, Object>emptyMap();
        Map<String, Object> context = new HashMap<>();
        context.put("user", req.user);
        ExecutionInput input = ExecutionInput.newExecutionInput()
                .query(str(body, "query"))
                .operationName(str(body, "operationName"))
                .variables(variables)
                .graphQLContext(context)
                .build();
        return json(graphQl.execute(input).toSpecification());
    }

    /** The result as JSON, nulls kept (graphql-java's maps and lists, numbers, strings, booleans). */
    private static JsonElement json(Object value) {
        if (value == null) return com.google.gson.JsonNull.INSTANCE;
        if (value instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) o.add(String.valueOf(e.getKey()), json(e.getValue()));
            return o;
        }
        if (value instanceof Iterable) {
            com.google.gson.JsonArray a = new com.google.gson.JsonArray();
            for (Object item : (Iterable<?>) value) a.add(json(item));
            return a;
        }
        if (value instanceof Number) return new com.google.gson.JsonPrimitive((Number) value);
        if (value instanceof Boolean) return new com.google.gson.JsonPrimitive((Boolean) value);
        return new com.google.gson.JsonPrimitive(String.valueOf(value));
    }

    /** Date and DateTime travel as the strings the app's custom type adapters write and read. */
    private static GraphQLScalarType text(String name) {
        return GraphQLScalarType.newScalar().name(name).coercing(new Coercing<Object, String>() {
            @Override
            public String serialize(Object value) {
                return String.valueOf(value);
            }

            @Override
            public Object parseValue(Object input) {
                return String.valueOf(input);
            }

            @Override
            public Object parseLiteral(Object input) {
                return input instanceof graphql.language.StringValue ? ((graphql.language.StringValue) input).getValue() : null;
            }
        }).build();
    }

    // ---------------------------------------------------------------- fetchers

    private JsonObject ownWorkshop(DataFetchingEnvironment e) {
        JsonObject user = e.getGraphQlContext().get("user");
        return db.workshopOf(user);
    }

    /** Root fields keyed by a workshop code: only the signed-in user's workshop answers. */
    private Object byCode(DataFetchingEnvironment e, String arg, java.util.function.Function<JsonObject, Object> f) {
        JsonObject w = ownWorkshop(e);
        return w != null && String.valueOf(str(w, "code")).equals(e.getArgument(arg)) ? f.apply(w) : null;
    }

    private Object workshop(DataFetchingEnvironment e) {
        JsonObject w = ownWorkshop(e);
        Integer id = e.getArgument("workshopId");
        if (w == null || (id != null && id != num(w, "id"))) return null;
        int wid = num(w, "id");
        List<Object> equipments = new ArrayList<>();
        for (JsonObject q : db.where("equipment", q -> num(q, "workshop") == wid))
            equipments.add(map("id", String.valueOf(num(q, "id")), "machine", machine(db.find("machines", num(q, "machine"))),
                    "quantity", dbl(q, "quantity")));
        return map("id", String.valueOf(wid), "code", str(w, "code"), "name", str(w, "name"),
                "dateCreated", str(w, "date_registered") + "T00:00:00", "status", upper(str(w, "status")),
                "dateCreatedTimestamp", String.valueOf(Time.seconds(str(w, "date_registered"))),
                "artisanCount", db.where("artisans", a -> num(a, "workshop") == wid).size(), "equipments", equipments);
    }

    private Object machines() {
        List<Object> out = new ArrayList<>();
        for (JsonElement m : db.list("machines")) out.add(machine(m.getAsJsonObject()));
        return out;
    }

    private static Map<String, Object> machine(JsonObject m) {
        return map("id", String.valueOf(num(m, "id")), "name", str(m, "name"), "cost", dbl(m, "cost"));
    }

    private List<JsonObject> ownOrders(DataFetchingEnvironment e) {
        JsonObject w = ownWorkshop(e);
        return db.where("orders", o -> w != null && num(o, "workshop") == num(w, "id"));
    }

    /** The workshop's orders approved after the given time ("yyyy-MM-ddTHH:mm..."), or all of them. */
    private Object orders(DataFetchingEnvironment e) {
        String after = e.getArgument("approvedDate_Gt");
        List<Object> out = new ArrayList<>();
        for (JsonObject o : ownOrders(e))
            if (after == null || String.valueOf(str(o, "approved_date")).compareTo(after) > 0) out.add(purchaseOrder(num(o, "id")));
        return out;
    }

    private Object order(DataFetchingEnvironment e) {
        for (JsonObject o : ownOrders(e))
            if (str(o, "order_code").equals(e.getArgument("code")) && str(o, "order_type").equals(e.getArgument("orderType")))
                return purchaseOrder(num(o, "id"));
        return null;
    }

    private Object orderProduct(DataFetchingEnvironment e) {
        int id = e.getArgument("id");
        for (JsonObject o : ownOrders(e))
            for (JsonElement p : o.getAsJsonArray("products"))
                if (num(p.getAsJsonObject(), "id") == id) return orderProductMap(p.getAsJsonObject());
        return null;
    }

    private Map<String, Object> orderProductMap(JsonObject p) {
        List<Object> deliveries = new ArrayList<>();
        for (JsonObject d : db.where("deliveries", d -> num(d, "po_product") == num(p, "id")))
            deliveries.add(map("id", num(d, "id"), "totalApproved", dbl(d, "total_approved"),
                    "totalDelivered", dbl(d, "total_delivered"), "totalRejected", dbl(d, "total_rejected")));
        return map("id", num(p, "id"), "orderQuantity", num(p, "order_quantity"), "product", product(num(p, "product")),
                "purchaseorderdeliverySet", deliveries);
    }

    /** A catalogue product with its technical specification: complexity, materials, unit. */
    private Map<String, Object> product(int id) {
        JsonObject p = db.find("products", id);
        List<Object> materials = new ArrayList<>();
        for (JsonElement m : p.getAsJsonArray("materials"))
            materials.add(map("id", m.getAsString(), "name", str(db.find("raw_materials", m.getAsInt()), "name")));
        return map("id", String.valueOf(id), "sku", str(p, "sku"), "name", str(p, "name"), "img", str(p, "image"),
                "productTechnicalSpecifications", Collections.singletonList(map("id", String.valueOf(id),
                        "productComplexity", str(p, "complexity"), "materials", materials,
                        "unitMeasurement", map("id", str(p, "unit_measurement"), "name", str(p, "unit_measurement")))));
    }

    /** Each catalogue product the workshop has delivered, with its lifetime delivered and approved units. */
    private Object producedProducts(DataFetchingEnvironment e) {
        JsonObject w = ownWorkshop(e);
        if (w == null || num(w, "id") != (int) e.getArgument("workshopId")) return null;
        Map<Integer, double[]> totals = new LinkedHashMap<>();
        for (JsonObject o : ownOrders(e))
            for (JsonObject d : db.where("deliveries", d -> num(d, "order_id") == num(o, "id"))) {
                double[] t = totals.computeIfAbsent(num(d, "product"), k -> new double[2]);
                t[0] += dbl(d, "total_approved");
                t[1] += dbl(d, "total_delivered");
            }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Integer, double[]> t : totals.entrySet())
            out.add(map("product", product(t.getKey()), "workshopLifetimeApproved", t.getValue()[0],
                    "workshopLifetimeDelivered", t.getValue()[1]));
        return out;
    }

    private Object assetFinanceRequests(DataFetchingEnvironment e) {
        JsonObject w = ownWorkshop(e);
        if (w == null || num(w, "id") != (int) e.getArgument("workshopId")) return null;
        List<Object> out = new ArrayList<>();
        for (JsonObject q : db.where("asset_requests", q -> num(q, "workshop") == num(w, "id")))
            out.add(map("id", String.valueOf(num(q, "id")), "machine", machine(db.find("machines", num(q, "machine"))),
                    "quantityRequested", num(q, "quantity_requested"),
                    "quantityApproved", q.has("quantity_approved") && !q.get("quantity_approved").isJsonNull() ? num(q, "quantity_approved") : null,
                    "quantityConfirmed", q.has("quantity_confirmed") && !q.get("quantity_confirmed").isJsonNull() ? num(q, "quantity_confirmed") : null,
                    "dateRequestedTimestamp", String.valueOf(Time.secondsAt(str(q, "date_created"))),
                    "dateApprovedTimestamp", null, "notes", str(q, "notes"), "status", str(q, "status")));
        return out;
    }

    private Object stockLocation() {
        List<Object> edges = new ArrayList<>();
        for (JsonElement e : db.list("raw_materials")) {
            JsonObject m = e.getAsJsonObject();
            String id = String.valueOf(num(m, "id"));
            edges.add(map("node", map("id", id, "inventorystock", map("id", id, "product", material(num(m, "id"))),
                    "salePrice", dbl(m, "sale_price"), "quantityInStock", dbl(m, "quantity_in_stock"))));
        }
        return map("edges", edges);
    }

    /** The workshop's material checkout requests: approved ones, the others, or all. */
    private Object checkout(JsonObject w, DataFetchingEnvironment e) {
        Boolean approved = e.getArgument("isApproved");
        List<Object> edges = new ArrayList<>();
        for (JsonObject q : db.where("stock_requests", q -> num(q, "workshop") == num(w, "id"))) {
            if (approved != null && approved != "APPROVED".equals(str(q, "status"))) continue;
            List<Object> sales = new ArrayList<>();
            if (q.has("sale")) {
                JsonObject sale = db.find("workshop_sales", num(q, "sale"));
                sales.add(map("node", map("id", String.valueOf(num(sale, "id")), "quantity", dbl(sale, "quantity"))));
            }
            edges.add(map("node", map("id", String.valueOf(num(q, "id")), "pk", num(q, "id"), "dateCreated", str(q, "date_requested"),
                    "product", material(num(q, "product")), "quantityRequested", dbl(q, "quantity_requested"),
                    "workshopsaleSet", map("edges", sales), "status", str(q, "status"))));
        }
        return map("edges", edges);
    }

    private Object creditNotes(JsonObject w) {
        List<Object> edges = new ArrayList<>();
        for (JsonObject c : db.where("credit_notes", c -> num(c, "workshop") == num(w, "id"))) {
            List<Object> redeems = new ArrayList<>();
            int n = 0;
            for (JsonElement r : c.getAsJsonArray("redeems"))
                redeems.add(map("id", num(c, "id") + "-" + (++n), "amount", dbl(r.getAsJsonObject(), "amount")));
            edges.add(map("node", map("id", String.valueOf(num(c, "id")), "cid", num(c, "id"), "code", str(c, "code"),
                    "amount", dbl(c, "amount"), "amountDue", dbl(c, "amount_due"), "description", str(c, "description"),
                    "isRedeemed", bool(c, "is_redeemed"), "dateCreatedTimestamp", String.valueOf(num(c, "date_created_timestamp")),
                    "order", c.has("order") ? purchaseOrder(num(c, "order")) : null, "creditnoteredeemSet", redeems)));
        }
        return map("edges", edges);
    }

    private Object workshopFunds(JsonObject w) {
        List<Object> edges = new ArrayList<>();
        for (JsonObject f : db.where("workshop_funds", f -> num(f, "workshop") == num(w, "id"))) {
            List<Object> tools = new ArrayList<>();
            int n = 0;
            for (JsonElement t : f.getAsJsonArray("tools"))
                tools.add(map("id", num(f, "id") + "-" + (++n), "tool", machine(db.find("machines", num(t.getAsJsonObject(), "machine"))),
                        "quantity", num(t.getAsJsonObject(), "quantity")));
            edges.add(map("node", map("id", String.valueOf(num(f, "id")), "wid", num(f, "id"),
                    "principalAmount", dbl(f, "principal_amount"), "amountDue", dbl(f, "amount_due"), "amountPaid", dbl(f, "amount_paid"),
                    "isRepaid", bool(f, "is_repaid"), "wfStatus", str(f, "status"), "toolFund", tools)));
        }
        return map("edges", edges);
    }

    /** Cancels one of the workshop's orders that is not yet delivered in full. */
    private Object cancelOrder(DataFetchingEnvironment e) {
        int id = e.getArgument("poId");
        JsonObject o = db.find("orders", id);
        JsonObject w = ownWorkshop(e);
        if (o == null || w == null || num(o, "workshop") != num(w, "id")) throw new IllegalArgumentException("No order " + id);
        if ("completed".equals(str(o, "order_status"))) throw new IllegalStateException("Order " + id + " is completed");
        o.addProperty("order_status", "cancelled");
        o.addProperty("is_cancelled", true);
        o.addProperty("cancel_reason", (String) e.getArgument("reason"));
        return map("ok", true);
    }

    private static String upper(String s) {
        return s == null ? null : s.toUpperCase(java.util.Locale.ROOT);
    }

    /** The value of the workshop's orders (cancelled ones left out) created since the given date. */
    private Object poValueFromDuration(DataFetchingEnvironment e) {
        Map<String, Object> w = e.getSource();
        int wid = Integer.parseInt((String) w.get("id"));
        long since = Time.seconds(String.valueOf((Object) e.getArgument("duration")));
        double total = 0;
        for (JsonObject o : db.where("orders", o -> num(o, "workshop") == wid && !bool(o, "is_cancelled")))
            if (Time.seconds(str(o, "date_created")) >= since) total += dbl(o, "order_value");
        return total;
    }

    private Object creditNoteSummary(JsonObject w) {
        double due = 0;
        for (JsonObject c : db.where("credit_notes", c -> num(c, "workshop") == num(w, "id"))) due += dbl(c, "amount_due");
        return map("id", str(w, "code"), "amountDue", due);
    }

    private Object saleSummary(JsonObject w) {
        double borrowed = 0, paid = 0, writtenOff = 0;
        for (JsonObject s : db.where("workshop_sales", s -> num(s, "workshop") == num(w, "id"))) {
            borrowed += dbl(s, "unit_price") * dbl(s, "quantity");
            paid += salePaid(s);
            writtenOff += dbl(s, "amount_written_off");
        }
        return map("id", str(w, "code"), "totalBorrowed", borrowed, "totalPaid", paid,
                "totalDue", borrowed - paid - writtenOff, "totalWrittenOff", writtenOff);
    }

    private Object fundSummary(JsonObject w) {
        double borrowed = 0, paid = 0, due = 0;
        for (JsonObject f : db.where("workshop_funds", f -> num(f, "workshop") == num(w, "id"))) {
            borrowed += dbl(f, "principal_amount");
            paid += dbl(f, "amount_paid");
            due += dbl(f, "amount_due");
        }
        return map("id", str(w, "code"), "totalBorrowed", borrowed, "totalPaid", paid, "totalDue", due);
    }

    private double salePaid(JsonObject sale) {
        double paid = 0;
        for (JsonObject p : db.where("sale_payments", p -> num(p, "sale") == num(sale, "id"))) paid += dbl(p, "amount");
        return paid;
    }

    private Object workshopSales(JsonObject w, DataFetchingEnvironment e) {
        List<JsonObject> sales = db.where("workshop_sales", s -> num(s, "workshop") == num(w, "id"));
        if (Boolean.TRUE.equals(e.getArgument("orderByLatest")))
            sales.sort((a, b) -> String.valueOf(str(b, "date_created")).compareTo(String.valueOf(str(a, "date_created"))));
        Integer first = e.getArgument("first");
        List<Object> edges = new ArrayList<>();
        for (JsonObject s : sales) {
            if (first != null && edges.size() >= first) break;
            double amount = dbl(s, "unit_price") * dbl(s, "quantity");
            double paid = salePaid(s);
            List<Object> payments = new ArrayList<>();
            for (JsonObject p : db.where("sale_payments", p -> num(p, "sale") == num(s, "id")))
                payments.add(map("id", String.valueOf(num(p, "id")), "amount", dbl(p, "amount"), "amountCurrency", "KES",
                        "dateCreatedTimestamp", String.valueOf(num(p, "date_created_timestamp")),
                        "paymentMode", str(p, "payment_mode"), "order", p.has("order") ? purchaseOrder(num(p, "order")) : null));
            edges.add(map("node", map("wid", num(s, "id"), "id", String.valueOf(num(s, "id")),
                    "product", material(num(s, "product")), "dateCreated", str(s, "date_created"),
                    "amount", amount, "amountDue", amount - paid - dbl(s, "amount_written_off"), "amountPaid", paid,
                    "unitPrice", dbl(s, "unit_price"), "unitPriceCurrency", "KES", "quantity", dbl(s, "quantity"),
                    "status", str(s, "status"), "isPaid", bool(s, "is_paid"), "isWrittenOff", bool(s, "is_written_off"),
                    "amountWrittenOff", dbl(s, "amount_written_off"), "dateWrittenOff", str(s, "date_written_off"),
                    "workshopsalepaymentSet", payments)));
        }
        return map("edges", edges);
    }

    private Map<String, Object> material(int id) {
        JsonObject m = db.find("raw_materials", id);
        return map("id", String.valueOf(id), "sku", str(m, "sku"), "name", str(m, "name"),
                "productTechnicalSpecifications", Collections.singletonList(map("id", String.valueOf(id),
                        "unitMeasurement", map("id", str(m, "unit_measurement"), "name", str(m, "unit_measurement")))));
    }

    private Map<String, Object> purchaseOrder(int id) {
        JsonObject o = db.find("orders", id);
        double paid = 0;
        for (JsonObject p : db.where("payments", p -> num(p, "order_id") == id)) paid += dbl(p, "amount_paid");
        List<Object> products = new ArrayList<>();
        for (JsonElement p : o.getAsJsonArray("products")) products.add(orderProductMap(p.getAsJsonObject()));
        String by = str(o, "created_by");
        return map("id", id, "name", str(o, "order_name"), "code", str(o, "order_code"), "orderStatus", str(o, "order_status"),
                "orderValue", dbl(o, "order_value"), "orderType", str(o, "order_type"), "totalPaid", paid,
                "approvedDate", str(o, "approved_date"), "approvedBy", map("firstName", by == null ? null : by.split(" ")[0]),
                "purchaseorderproductSet", products);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static final class Time {
        /** Seconds since the epoch of a "yyyy-MM-dd..." date (its first ten characters), or of epoch seconds or milliseconds. */
        static long seconds(String date) {
            if (date != null && date.matches("\\d+(\\.\\d+)?(E\\d+)?")) {
                long n = (long) Double.parseDouble(date);
                return n > 100_000_000_000L ? n / 1000 : n;
            }
            if (date == null || date.length() < 10) return 0;
            try {
                return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH).parse(date.substring(0, 10)).getTime() / 1000;
            } catch (java.text.ParseException ex) {
                return 0;
            }
        }

        /** Seconds since the epoch of a "yyyy-MM-ddTHH:mm:ss" time. */
        static long secondsAt(String time) {
            try {
                return new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.ENGLISH).parse(time).getTime() / 1000;
            } catch (java.text.ParseException | NullPointerException ex) {
                return 0;
            }
        }
    }
}
