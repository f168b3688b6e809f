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
                            .dataFetcher("creditNoteSummary", e -> byCode(e, "workshopCode", this::creditNoteSummary))
                            .dataFetcher("workshopSaleSummary", e -> byCode(e, "workshopCode", this::saleSummary))
                            .dataFetcher("workshopFundSummary", e -> byCode(e, "workshopCode", this::fundSummary))
                            .dataFetcher("workshopSales", e -> byCode(e, "workshop_Code", w -> workshopSales(w, e))))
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
        return new Gson().toJsonTree(graphQl.execute(input).toSpecification());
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
        return map("id", String.valueOf(wid), "code", str(w, "code"), "name", str(w, "name"),
                "dateCreatedTimestamp", String.valueOf(Time.seconds(str(w, "date_registered"))),
                "artisanCount", db.where("artisans", a -> num(a, "workshop") == wid).size());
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
        return map("id", id, "name", str(o, "order_name"), "code", str(o, "order_code"), "orderStatus", str(o, "order_status"),
                "orderValue", dbl(o, "order_value"), "orderType", str(o, "order_type"), "totalPaid", paid);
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
    }
}
