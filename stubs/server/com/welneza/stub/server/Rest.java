/*
 * The stand-in server's REST endpoints (see StandInServer): the paths, methods and bodies of
 * core/api/SokoApiService, com.welneza.auth.api.Service, core/feedback/api/ZammadApiService and the
 * news feed, answered in the JSON shapes the app's models read, over the state in Store.
 */
package com.welneza.stub.server;

import static com.welneza.stub.server.StandInServer.error;
import static com.welneza.stub.server.StandInServer.notFound;
import static com.welneza.stub.server.StandInServer.status;
import static com.welneza.stub.server.Store.bool;
import static com.welneza.stub.server.Store.dbl;
import static com.welneza.stub.server.Store.num;
import static com.welneza.stub.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welneza.stub.server.StandInServer.Req;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Predicate;

final class Rest {

    /** Items per page of the paged lists (the app counts pages of 12). */
    static final int PAGE_SIZE = 12;
    /** Where the Zammad paths (v1/...) are resolved: the path of the app's zammad_api_url setting. */
    static final String ZAMMAD = "zammad/api/";
    static final String WIP = "external_wip_order";
    static final List<String> PRODUCTION_STATES = Arrays.asList("not_commenced", "order_accepted",
            "material_sourcing_started", "material_sourcing_completed", "production_commenced",
            "production_ongoing", "production_completed");

    private final StandInServer server;
    private final Store db;

    Rest(StandInServer server) {
        this.server = server;
        this.db = server.store;
    }

    void register() {
        auth();
        workshop();
        artisans();
        machines();
        orders();
        money();
        misc();
        zammad();
        outside();
    }

    // ---------------------------------------------------------------- auth (Service.kt)

    private void auth() {
        server.route("POST", "auth/login", true, r -> {
            // The sign-in field takes the username or the phone number.
            String id = String.valueOf(r.field("username"));
            JsonObject u = db.first("users", o -> id.equals(str(o, "username")) || id.equals(str(o, "contact_phone")));
            if (u == null || !str(u, "password").equals(r.field("password")))
                return error(401, "non_field_errors", "Unable to log in with provided credentials.");
            JsonObject o = new JsonObject();
            o.addProperty("key", db.issueToken(u));
            o.addProperty("is_staff", bool(u, "is_staff"));
            return o;
        });
        // Create account (the onboarding screens): a new user who signs in with username and password.
        server.route("POST", "auth/createuser", true, r -> {
            if (r.field("username") == null || db.first("users", u -> r.field("username").equals(str(u, "username"))) != null)
                return error(400, "username", "A user with that username already exists.");
            JsonObject u = userFields(r, new JsonObject());
            for (String key : new String[]{"password", "national_id", "location", "date_of_birth"})
                if (r.field(key) != null) u.addProperty(key, r.field(key));
            u.addProperty("is_active", Boolean.parseBoolean(r.field("is_active")));
            u.addProperty("is_staff", false);
            return status(201, user(db.insert("users", u)));
        });
        // A verified number becomes the signed-in user's own phone; a number another user has is refused.
        server.route("PUT", "auth/createuser/{id}", false, r -> {
            if (r.intParam("id") != num(r.user, "id")) return notFound();
            String phone = r.field("phone");
            if (db.first("users", o -> num(o, "id") != num(r.user, "id") && phone.equals(str(o, "contact_phone"))) != null)
                return error(400, "phone", "A user with this phone number already exists.");
            r.user.addProperty("contact_phone", phone);
            return user(r.user);
        });
        server.route("POST", "auth/password/reset", true, r -> {
            String phone = r.field("phone");
            JsonObject u = db.first("users", o -> phone != null && phone.equals(str(o, "contact_phone")));
            if (u == null) return error(400, "phone", "No user has this phone number.");
            JsonObject reset = new JsonObject();
            reset.addProperty("uuid", UUID.randomUUID().toString());
            reset.addProperty("user", num(u, "id"));
            reset.addProperty("code", db.textCode(phone));
            db.list("password_resets").add(reset);
            JsonObject o = new JsonObject();
            o.addProperty("uuid", str(reset, "uuid"));
            o.addProperty("status", "sent");
            return o;
        });
        server.route("POST", "auth/password/reset/confirm", true, r -> {
            JsonObject reset = db.first("password_resets", o -> str(o, "uuid").equals(r.field("uuid")));
            if (reset == null || !str(reset, "code").equals(r.field("token")))
                return error(400, "token", "The code is not valid.");
            String pass = r.field("new_password");
            if (pass == null || pass.isEmpty() || !pass.equals(r.field("new_password_repeat")))
                return error(400, "new_password_repeat", "The two passwords do not match.");
            db.user(num(reset, "user")).addProperty("password", pass);
            db.remove("password_resets", o -> o == reset);
            JsonObject o = new JsonObject();
            o.addProperty("status", "ok");
            o.addProperty("message", "Your password has been reset.");
            return o;
        });
        server.route("POST", "auth/phone/verify", true, r -> {
            String phone = r.field("phone_number");
            if (phone == null || phone.isEmpty()) return error(400, "phone_number", "This field is required.");
            JsonObject o = new JsonObject();
            o.addProperty("status", 200);
            o.addProperty("code", db.textCode(phone));
            return o;
        });
        server.route("PUT", "auth/password/change", false, r -> {
            if (!str(r.user, "password").equals(r.field("old_password")))
                return error(400, "old_password", "Your old password was entered incorrectly.");
            String pass = r.field("new_password");
            if (pass == null || pass.length() < 8) return error(400, "new_password", "This password is too short.");
            r.user.addProperty("password", pass);
            JsonObject o = new JsonObject();
            o.addProperty("detail", "New password has been saved.");
            return o;
        });
        server.route("GET", "auth/user/current", false, r -> user(r.user));
        server.route("POST", "auth/userfeedback", false, r -> {
            JsonObject f = new JsonObject();
            f.addProperty("feedback_by", Integer.parseInt(r.field("feedback_by")));
            f.addProperty("message", r.field("message"));
            return status(201, db.insert("feedback", f));
        });
    }

    // ---------------------------------------------------------------- workshop, achievements, docs, surveys

    private void workshop() {
        server.route("GET", "workshop/current", false, r -> workshopOf(r) == null ? notFound() : workshop(workshopOf(r)));
        server.route("GET", "workshop/createworkshop/{id}", false, r -> {
            JsonObject w = ownWorkshop(r, r.intParam("id"));
            if (w == null) return notFound();
            JsonObject o = new JsonObject();
            o.addProperty("id", num(w, "id"));
            o.addProperty("name", str(w, "name"));
            o.addProperty("status", str(w, "status"));
            return o;
        });
        server.route("PUT", "workshop/createworkshop/{id}", false, r -> {
            JsonObject w = workshopOf(r) == null ? register(r.user) : ownWorkshop(r, r.intParam("id"));
            if (w == null) return notFound();
            if (r.field("name") != null) w.addProperty("name", r.field("name"));
            if (r.field("description") != null) w.addProperty("description", r.field("description"));
            JsonArray banners = new JsonArray();
            for (String f : r.files.values()) banners.add(f);
            if (banners.size() > 0) w.add("banners", banners);
            return new com.google.gson.JsonPrimitive(num(w, "id"));
        });
        // The place picked on the profile becomes the signed-in user's workshop location.
        server.route("POST", "workshop/location", false, r -> {
            JsonObject l = new JsonObject();
            for (String key : new String[]{"latitude", "longitude"}) l.addProperty(key, Double.parseDouble(r.field(key)));
            for (String key : new String[]{"place_identity", "primary_area", "secondary_area"}) l.addProperty(key, r.field(key));
            workshopOf(r).add("location", l);
            return status(201, l);
        });
        server.route("PUT", "workshop/app_version/post/{id}", false, r -> {
            JsonObject w = ownWorkshop(r, r.intParam("id"));
            if (w == null) return notFound();
            w.addProperty("app_version", Integer.parseInt(r.field("app_version")));
            return new JsonObject();
        });
        server.route("GET", "workshop/certificates", false, r -> db.list("certificates"));
        server.route("GET", "workshop/level", false, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement l : db.list("levels")) out.add(level(l.getAsJsonObject()));
            return out;
        });
        server.route("GET", "workshop/policydoc", false, r -> {
            int wid = num(workshopOf(r), "id");
            JsonArray out = new JsonArray();
            for (JsonElement e : db.list("policy_docs")) {
                JsonObject d = e.getAsJsonObject().deepCopy();
                JsonObject sig = db.first("policy_signatures", s -> num(s, "workshop") == wid && num(s, "policy") == num(d, "id"));
                d.addProperty("is_signed", sig != null && bool(sig, "is_signed"));
                out.add(d);
            }
            return out;
        });
        server.route("POST", "workshop/policysigning", false, r -> {
            int wid = Integer.parseInt(r.field("workshop"));
            int doc = Integer.parseInt(r.field("policy"));
            if (ownWorkshop(r, wid) == null || db.find("policy_docs", doc) == null) return notFound();
            db.remove("policy_signatures", s -> num(s, "workshop") == wid && num(s, "policy") == doc);
            JsonObject s = new JsonObject();
            s.addProperty("workshop", wid);
            s.addProperty("policy", doc);
            s.addProperty("is_signed", Boolean.parseBoolean(r.field("is_signed")));
            s.addProperty("date_signed", Time.iso(new Date()));
            return status(201, db.insert("policy_signatures", s));
        });
        server.route("GET", "surveys/survey", false, r -> db.list("surveys"));
        server.route("POST", "surveys/surveycheck", false, r -> {
            int wid = num(r.body(), "workshop_id");
            JsonObject survey = db.find("surveys", num(r.body(), "survey_id"));
            if (survey == null) return notFound();
            List<Integer> questions = new ArrayList<>();
            for (JsonElement c : survey.getAsJsonArray("categories"))
                for (JsonElement q : c.getAsJsonObject().getAsJsonArray("questions"))
                    questions.add(num(q.getAsJsonObject(), "id"));
            boolean done = !db.where("survey_responses", a -> num(a, "workshop") == wid
                    && questions.contains(num(a, "question"))).isEmpty();
            JsonObject o = new JsonObject();
            o.addProperty("survey_completed", done);
            return o;
        });
        server.route("POST", "surveys/workshopsurveyresponse", false, r -> {
            if (r.json == null || !r.json.isJsonArray()) return error(400, "non_field_errors", "Expected a list of answers.");
            for (JsonElement e : r.json.getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                if (question(num(a, "question")) == null) return error(400, "question", "Unknown question.");
            }
            for (JsonElement e : r.json.getAsJsonArray()) db.insert("survey_responses", e.getAsJsonObject());
            return status(201, new JsonObject());
        });
    }

    /**
     * An account with no workshop registers one: pending until Soko's staff approve it, with the
     * user as its owner and as its first artisan.
     */
    private JsonObject register(JsonObject user) {
        JsonObject w = new JsonObject();
        w.addProperty("status", "pending");
        w.addProperty("phone", str(user, "contact_phone"));
        w.addProperty("email", str(user, "email"));
        w.addProperty("national_id", str(user, "national_id"));
        w.addProperty("date_registered", Time.format("yyyy-MM-dd", new Date()));
        w.addProperty("primary_owner", num(user, "id"));
        w = db.insert("workshops", w);
        w.addProperty("code", String.format("WS%04d", num(w, "id")));
        JsonObject a = new JsonObject();
        a.addProperty("user", num(user, "id"));
        a.addProperty("workshop", num(w, "id"));
        a.addProperty("job_type", "full_time");
        a.addProperty("is_owner", true);
        a.addProperty("is_active", true);
        db.insert("artisans", a);
        return w;
    }

    private JsonObject question(int id) {
        for (JsonElement s : db.list("surveys"))
            for (JsonElement c : s.getAsJsonObject().getAsJsonArray("categories"))
                for (JsonElement q : c.getAsJsonObject().getAsJsonArray("questions"))
                    if (num(q.getAsJsonObject(), "id") == id) return q.getAsJsonObject();
        return null;
    }

    // ---------------------------------------------------------------- artisans and skills

    private void artisans() {
        server.route("GET", "workshop/workshop_artisans/current", false, r -> {
            int wid = num(workshopOf(r), "id");
            JsonArray out = new JsonArray();
            for (JsonObject a : db.where("artisans", a -> num(a, "workshop") == wid)) out.add(artisan(a));
            return out;
        });
        server.route("GET", "product/product_techniques", false, r -> db.list("product_techniques"));
        server.route("POST", "workshop/addskill", false, r -> {
            JsonObject technique = r.json == null ? null : db.find("product_techniques", r.json.getAsInt());
            if (technique == null) return error(400, "skill", "Unknown skill.");
            JsonObject artisan = db.first("artisans", a -> num(a, "user") == num(r.user, "id"));
            JsonObject s = new JsonObject();
            s.add("skill", technique.deepCopy());
            s.addProperty("artisan", num(artisan, "id"));
            s.addProperty("level", "new");
            s.addProperty("rating", 0);
            s = db.insert("skills", s);
            return status(201, s);
        });
        server.route("DELETE", "workshop/addskill/{id}", false, r ->
                db.remove("skills", s -> num(s, "id") == r.intParam("id")) ? status(204, null) : notFound());
        server.route("POST", "workshop/addartisan", false, r -> {
            if (db.first("users", u -> str(u, "username").equals(r.field("username"))) != null)
                return error(400, "username", "A user with that username already exists.");
            JsonObject u = db.insert("users", userFields(r, new JsonObject()));
            JsonObject a = new JsonObject();
            a.addProperty("user", num(u, "id"));
            a.addProperty("workshop", num(workshopOf(r), "id"));
            a.addProperty("job_type", "full_time");
            a.addProperty("is_owner", false);
            a.addProperty("is_active", true);
            if (r.files.containsKey("avatar")) u.addProperty("profile_pic", r.files.get("avatar"));
            a = db.insert("artisans", a);
            JsonObject o = new JsonObject();
            o.addProperty("artisan_id", num(a, "id"));
            o.add("artisan_user_details", artisanUser(u));
            return status(201, o);
        });
        server.route("POST", "workshop/addartisan/{user}", false, this::editArtisan);
        server.route("PUT", "workshop/addartisan/{user}", false, this::editArtisan);
        server.route("DELETE", "workshop/addartisan/{user}", false, r -> {
            int uid = r.intParam("user");
            int wid = num(workshopOf(r), "id");
            JsonObject a = db.first("artisans", o -> num(o, "user") == uid && num(o, "workshop") == wid);
            if (a == null) return notFound();
            db.remove("artisans", o -> o == a);
            db.remove("skills", s -> num(s, "artisan") == num(a, "id"));
            return status(204, null);
        });
        // The owner's own artisan is addressed by the owner's user id with the owner flag set; a
        // labourer's by its artisan id.
        server.route("PUT", "workshop/createartisan/{id}", false, r -> {
            int id = r.intParam("id");
            boolean owner = id == num(r.user, "id") && Boolean.parseBoolean(r.field("is_owner"));
            JsonObject a = owner ? db.first("artisans", o -> num(o, "user") == id) : db.find("artisans", id);
            if (a == null || num(a, "workshop") != num(workshopOf(r), "id")) return notFound();
            for (String key : new String[]{"national_id", "payment_period", "date_of_birth", "job_type", "wages", "role"})
                if (r.field(key) != null) a.addProperty(key, r.field(key));
            if (r.field("is_owner") != null) a.addProperty("is_owner", Boolean.parseBoolean(r.field("is_owner")));
            return new JsonObject();
        });
        server.route("POST", "workshop/workshop_labourers/submit", false, r -> {
            int wid = Integer.parseInt(r.field("workshop"));
            if (ownWorkshop(r, wid) == null) return notFound();
            JsonObject u = new JsonObject();
            u.addProperty("username", (r.field("first_name") + "." + r.field("last_name")).toLowerCase(Locale.ROOT)
                    + "." + (db.list("users").size() + 1));
            u.addProperty("first_name", r.field("first_name"));
            u.addProperty("last_name", r.field("last_name"));
            u.addProperty("contact_phone", r.field("phone_number"));
            u.addProperty("gender", r.field("gender"));
            u.addProperty("email", "");
            u = db.insert("users", u);
            JsonObject a = new JsonObject();
            a.addProperty("user", num(u, "id"));
            a.addProperty("workshop", wid);
            a.addProperty("wages", r.field("wages"));
            a.addProperty("job_type", r.field("job_type"));
            a.addProperty("is_owner", false);
            a.addProperty("is_active", true);
            return status(201, artisan(db.insert("artisans", a)));
        });
    }

    private Object editArtisan(Req r) {
        int uid = r.intParam("user");
        int wid = num(workshopOf(r), "id");
        if (db.first("artisans", a -> num(a, "user") == uid && num(a, "workshop") == wid) == null) return notFound();
        JsonObject u = db.user(uid);
        userFields(r, u);
        if (r.files.containsKey("avatar")) u.addProperty("profile_pic", r.files.get("avatar"));
        return artisanUser(u);
    }

    private static JsonObject userFields(Req r, JsonObject u) {
        for (String key : new String[]{"username", "first_name", "last_name", "gender", "email"})
            if (r.field(key) != null) u.addProperty(key, r.field(key));
        if (r.field("phone") != null) u.addProperty("contact_phone", r.field("phone"));
        if (!u.has("email")) u.addProperty("email", "");
        return u;
    }

    /** The user fields of the add/edit artisan replies. */
    private static JsonObject artisanUser(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(u, "id"));
        for (String key : new String[]{"username", "first_name", "last_name", "gender", "email"})
            o.addProperty(key, str(u, key) == null ? "" : str(u, key));
        o.addProperty("phone", str(u, "contact_phone") == null ? "" : str(u, "contact_phone"));
        return o;
    }

    // ---------------------------------------------------------------- machines, equipment, asset finance

    private void machines() {
        server.route("GET", "workshop/machines", false, r -> db.list("machines"));
        server.route("POST", "workshop/machine/create", false, r -> {
            JsonObject m = new JsonObject();
            m.addProperty("name", r.field("name"));
            m.addProperty("description", r.field("description"));
            m.addProperty("quantity", Double.parseDouble(r.field("quantity")));
            m.addProperty("cost", r.field("cost"));
            m.addProperty("workshop", num(workshopOf(r), "id"));
            return status(201, db.insert("machines", m));
        });
        server.route("POST", "workshop/createmachine", false, r -> {
            int wid = Integer.parseInt(r.field("workshop"));
            int machine = Integer.parseInt(r.field("machine"));
            if (ownWorkshop(r, wid) == null || db.find("machines", machine) == null) return error(400, "machine", "Unknown machine.");
            JsonObject e = new JsonObject();
            e.addProperty("workshop", wid);
            e.addProperty("machine", machine);
            e.addProperty("quantity", Double.parseDouble(r.field("quantity")));
            return status(201, db.insert("equipment", e));
        });
        server.route("POST", "finance/asset_request", false, r -> {
            if (r.json == null || !r.json.isJsonArray()) return error(400, "non_field_errors", "Expected a list of requests.");
            int wid = num(workshopOf(r), "id");
            for (JsonElement e : r.json.getAsJsonArray()) {
                JsonObject q = e.getAsJsonObject();
                if (db.find("machines", num(q, "machine")) == null || num(q, "workshop") != wid)
                    return error(400, "machine", "Unknown machine or workshop.");
            }
            for (JsonElement e : r.json.getAsJsonArray()) {
                JsonObject q = e.getAsJsonObject().deepCopy();
                q.addProperty("status", "APPLIED");
                q.addProperty("date_created", Time.iso(new Date()));
                db.insert("asset_requests", q);
            }
            return status(201, new JsonObject());
        });
        server.route("PUT", "finance/asset_request/{id}/cancel", false, r -> {
            JsonObject q = db.find("asset_requests", r.intParam("id"));
            if (q == null || num(q, "workshop") != num(workshopOf(r), "id")) return notFound();
            q.addProperty("status", "CANCELLED");
            return new JsonObject();
        });
        server.route("GET", "workshop/workshop_availability", false, r -> {
            int wid = Integer.parseInt(r.q("workshop"));
            JsonArray out = new JsonArray();
            for (JsonObject a : db.where("availability", a -> num(a, "workshop_id") == wid)) out.add(a);
            return out;
        });
        server.route("POST", "workshop/workshop_availability", false, r -> {
            JsonObject a = r.body();
            if (ownWorkshop(r, num(a, "workshop_id")) == null) return notFound();
            if (str(a, "start_date") == null || str(a, "end_date") == null) return error(400, "start_date", "This field is required.");
            return status(201, db.insert("availability", a));
        });
    }

    // ---------------------------------------------------------------- orders, deliveries, progress, materials, sampling

    private void orders() {
        Predicate<JsonObject> own = o -> !WIP.equals(str(o, "order_type"));
        server.route("GET", "workshop/orders/active", false, r -> page(r, orderList(r, own.and(Rest::active)), this::order));
        // ?search= keeps the orders whose code or title holds the text, in any case.
        server.route("GET", "workshop/orders", false, r -> page(r, orderList(r, own.and(o -> r.q("search") == null
                || (str(o, "order_code") + " " + str(o, "order_name")).toLowerCase(Locale.ROOT)
                        .contains(r.q("search").toLowerCase(Locale.ROOT)))), this::order));
        server.route("GET", "workshop/orders/{id}", false, r -> {
            JsonObject o = orderOf(r, r.intParam("id"), own);
            return o == null ? notFound() : order(o);
        });
        server.route("PUT", "workshop/orders/{id}/accept", false, r -> {
            JsonObject o = orderOf(r, r.intParam("id"), own);
            if (o == null) return notFound();
            if (Boolean.parseBoolean(r.field("is_accepted"))) accept(o);
            else {
                o.addProperty("order_status", "cancelled");
                o.addProperty("is_cancelled", true);
                o.addProperty("rejection_comment", r.field("comment"));
            }
            return order(o);
        });
        server.route("GET", "workshop/{wid}/orders/wip/pending", false, r ->
                page(r, wipList(r, r.intParam("wid"), Rest::active), this::order));
        server.route("GET", "purchase/orders/wip/workshops/{wid}", false, r ->
                page(r, wipList(r, r.intParam("wid"), o -> true), this::order));
        server.route("GET", "purchase/orders/wip/{id}", false, r -> {
            JsonObject o = orderOf(r, r.intParam("id"), own.negate());
            return o == null ? notFound() : order(o);
        });
        server.route("PATCH", "workshop/{wid}/orders/wip/{id}/accept", false, r -> {
            JsonObject o = orderOf(r, r.intParam("id"), own.negate());
            if (o == null || num(o, "workshop") != r.intParam("wid")) return notFound();
            accept(o);
            return new JsonObject();
        });
        server.route("PUT", "purchase/order/update", false, r -> {
            JsonObject o = orderOf(r, Integer.parseInt(r.field("id")), x -> true);
            if (o == null) return notFound();
            String state = r.field("production_status");
            if (!PRODUCTION_STATES.contains(state)) return error(400, "production_status", "\"" + state + "\" is not a valid choice.");
            o.addProperty("production_status", state);
            JsonObject ok = new JsonObject();
            ok.addProperty("success", "Production status updated to " + state);
            return ok;
        });
        server.route("GET", "purchase/deliveries", false, r -> page(r, deliveryList(r, own), this::delivery));
        server.route("GET", "purchase/deliveries/wip/workshops/{wid}", false, r -> {
            if (ownWorkshop(r, r.intParam("wid")) == null) return notFound();
            return page(r, deliveryList(r, own.negate()), this::delivery);
        });
        server.route("GET", "purchase/vicentries/{order}/view", false, r -> {
            JsonObject o = orderOf(r, r.intParam("order"), x -> true);
            if (o == null) return notFound();
            JsonArray out = new JsonArray();
            for (JsonObject v : db.where("vicentries", v -> num(v, "purchase_order") == num(o, "id"))) out.add(v);
            return out;
        });
        server.route("POST", "purchase/vicentry", false, r -> {
            JsonObject v = new JsonObject();
            Object bad = vicentryFields(r, v);
            if (bad != null) return bad;
            v.addProperty("date_created", Time.iso(new Date()));
            return status(201, db.insert("vicentries", v));
        });
        server.route("PUT", "purchase/vicentry/{id}", false, r -> {
            JsonObject v = db.find("vicentries", r.intParam("id"));
            if (v == null) return notFound();
            Object bad = vicentryFields(r, v);
            if (bad != null) return bad;
            v.addProperty("date_created", Time.iso(new Date()));
            return v;
        });
        server.route("POST", "inventory/stock_request", false, r -> {
            JsonObject q = r.body();
            if (ownWorkshop(r, num(q, "workshop_id")) == null) return notFound();
            JsonObject m = db.find("raw_materials", num(q, "product_id"));
            if (m == null) return error(400, "product_id", "Unknown material.");
            JsonObject s = new JsonObject();
            s.addProperty("workshop", num(q, "workshop_id"));
            s.addProperty("product", num(m, "id"));
            s.addProperty("quantity_requested", dbl(q, "quantity_requested"));
            s.addProperty("order_code", str(q, "order_code"));
            s.addProperty("order_type", str(q, "order_type"));
            s.addProperty("status", "UNAPPROVED");
            s.addProperty("checkout_type", "material");
            s.addProperty("date_requested", Time.format("yyyy-MM-dd'T'hh:mm:ss", new Date()));
            s = db.insert("stock_requests", s);
            JsonObject o = new JsonObject();
            o.addProperty("id", num(s, "id"));
            o.addProperty("date_requested", str(s, "date_requested"));
            o.addProperty("product_id", num(m, "id"));
            o.addProperty("product_name", str(m, "name"));
            o.addProperty("quantity_requested", dbl(s, "quantity_requested"));
            return status(201, o);
        });
        server.route("GET", "sampling/artisan/products", false, r -> {
            JsonArray all = db.list("sampling_products");
            int limit = r.q("limit") == null ? PAGE_SIZE : Math.max(1, Integer.parseInt(r.q("limit")));
            int page = r.q("page") == null ? 1 : Integer.parseInt(r.q("page"));
            int pages = Math.max(1, (all.size() + limit - 1) / limit);
            JsonArray products = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) products.add(all.get(i));
            JsonObject o = new JsonObject();
            o.addProperty("current_page", page);
            o.addProperty("end_page", pages);
            o.add("products", products);
            return o;
        });
        server.route("GET", "project/workshopproductionallocation", false, r -> {
            if (!"true".equals(r.q("is_request"))) return error(400, "is_request", "Only requests are listed here.");
            int wid = Integer.parseInt(r.q("workshop_id"));
            JsonArray out = new JsonArray();
            for (JsonObject s : db.where("sampling_requests", s -> num(s, "workshop_id") == wid)) out.add(samplingRequest(s));
            return out;
        });
        server.route("POST", "project/workshopproductionallocation", false, r -> {
            if (!"true".equals(r.q("is_sampling_allocation"))) return error(400, "is_sampling_allocation", "Only sampling allocations are made here.");
            JsonObject q = r.body();
            if (ownWorkshop(r, num(q, "workshop_id")) == null) return notFound();
            if (db.find("sampling_products", num(q, "product_id")) == null) return error(400, "product_id", "Unknown product.");
            JsonObject s = new JsonObject();
            s.addProperty("product_id", num(q, "product_id"));
            s.addProperty("workshop_id", num(q, "workshop_id"));
            s.addProperty("allocation_status", "pending_approval");
            s.addProperty("is_request", true);
            return status(201, samplingRequest(db.insert("sampling_requests", s)));
        });
    }

    private Object vicentryFields(Req r, JsonObject v) {
        int orderId = Integer.parseInt(r.field("purchase_order"));
        int pop = Integer.parseInt(r.field("po_product"));
        int qty = Integer.parseInt(r.field("quantity_submitted"));
        JsonObject o = orderOf(r, orderId, x -> true);
        if (o == null) return notFound();
        boolean inOrder = false;
        for (JsonElement p : o.getAsJsonArray("products")) inOrder |= num(p.getAsJsonObject(), "id") == pop;
        if (!inOrder) return error(400, "po_product", "This product is not on the order.");
        if (qty < 0) return error(400, "quantity_submitted", "Ensure this value is greater than or equal to 0.");
        v.addProperty("quantity_submitted", qty);
        v.addProperty("po_product", pop);
        v.addProperty("purchase_order", orderId);
        return null;
    }

    private static boolean active(JsonObject o) {
        return String.valueOf(str(o, "order_status")).startsWith("pending_deliveries") && !bool(o, "is_cancelled");
    }

    private static void accept(JsonObject o) {
        o.addProperty("is_accepted", true);
        o.addProperty("accepted_date", Time.iso(new Date()));
        if ("not_commenced".equals(str(o, "production_status"))) o.addProperty("production_status", "order_accepted");
    }

    private List<JsonObject> orderList(Req r, Predicate<JsonObject> test) {
        int wid = num(workshopOf(r), "id");
        return db.where("orders", o -> num(o, "workshop") == wid && test.test(o));
    }

    private List<JsonObject> wipList(Req r, int wid, Predicate<JsonObject> test) {
        if (ownWorkshop(r, wid) == null) return new ArrayList<>();
        return db.where("orders", o -> num(o, "workshop") == wid && WIP.equals(str(o, "order_type")) && test.test(o));
    }

    private JsonObject orderOf(Req r, int id, Predicate<JsonObject> test) {
        JsonObject o = db.find("orders", id);
        return o != null && num(o, "workshop") == num(workshopOf(r), "id") && test.test(o) ? o : null;
    }

    private List<JsonObject> deliveryList(Req r, Predicate<JsonObject> orderTest) {
        List<Integer> orders = new ArrayList<>();
        for (JsonObject o : orderList(r, orderTest)) orders.add(num(o, "id"));
        return db.where("deliveries", d -> orders.contains(num(d, "order_id")));
    }

    // ---------------------------------------------------------------- payments, loans, sales

    private void money() {
        server.route("GET", "payment/payments", false, r -> {
            long after = Time.parsePaid(r.q("paid_after"), Long.MIN_VALUE);
            long before = Time.parsePaid(r.q("paid_before"), Long.MAX_VALUE);
            int wid = num(workshopOf(r), "id");
            // The app asks for the payments it lacks: those after its newest or before its oldest.
            List<JsonObject> paid = db.where("payments", p -> num(p, "workshop") == wid
                    && (num(p, "date_paid_timestamp") * 1000L > after || num(p, "date_paid_timestamp") * 1000L < before));
            paid.sort((a, b) -> Long.compare(b.get("date_paid_timestamp").getAsLong(), a.get("date_paid_timestamp").getAsLong()));
            return page(r, paid, this::payment);
        });
        server.route("GET", "payment/payments_2017/{wid}", false, r -> {
            JsonObject w = ownWorkshop(r, r.intParam("wid"));
            if (w == null) return notFound();
            double total = 0;
            for (JsonObject p : db.where("payments", p -> num(p, "workshop") == num(w, "id")
                    && Time.format("yyyy", new Date(num(p, "date_paid_timestamp") * 1000L)).equals("2017")))
                total += dbl(p, "amount_paid");
            JsonObject o = w.getAsJsonObject("report_2017").deepCopy();
            o.addProperty("amount_paid_2017", total);
            return o;
        });
        server.route("GET", "finance/repayments", false, r -> {
            int wid = num(workshopOf(r), "id");
            JsonArray out = new JsonArray();
            for (JsonObject l : db.where("loan_repayments", l -> num(l, "workshop") == wid)) out.add(l);
            return out;
        });
        server.route("GET", "payment/workshop/sale_payments", false, r -> {
            int wid = num(workshopOf(r), "id");
            JsonArray out = new JsonArray();
            for (JsonElement p : db.list("sale_payments")) {
                JsonObject sale = db.find("workshop_sales", num(p.getAsJsonObject(), "sale"));
                if (num(sale, "workshop") == wid) out.add(saleDeduction(p.getAsJsonObject()));
            }
            return out;
        });
    }

    // ---------------------------------------------------------------- version, devices

    private void misc() {
        server.route("GET", "utils/version", false, r -> db.db.get("app_version"));
        server.route("POST", "comtool/devices", false, r -> {
            JsonObject d = new JsonObject();
            for (String key : new String[]{"name", "phone_number", "dev_os", "workshop_code", "user", "reg_token", "code"})
                d.addProperty(key, r.field(key));
            d.addProperty("is_active", Boolean.parseBoolean(r.field("is_active")));
            db.remove("devices", o -> String.valueOf(str(o, "reg_token")).equals(r.field("reg_token")));
            return status(201, db.insert("devices", d));
        });
    }

    // ---------------------------------------------------------------- Zammad (ZammadApiService)

    private void zammad() {
        server.route("GET", ZAMMAD + "v1/users/me", false, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", num(r.user, "id"));
            JsonArray roles = new JsonArray();
            // The role list is always this one fixed id in this stub, unlike Zammad, which returns
            // the roles actually assigned to the signed-in user.
            roles.add(3);
            o.add("role_ids", roles);
            o.addProperty("firstname", str(r.user, "first_name"));
            o.addProperty("lastname", str(r.user, "last_name"));
            o.addProperty("email", str(r.user, "email"));
            return o;
        });
        server.route("POST", ZAMMAD + "v1/tickets", false, r -> {
            JsonObject body = r.body();
            JsonObject first = body.has("article") ? body.getAsJsonObject("article") : null;
            if (str(body, "title") == null || first == null) return error(422, "error", "title and article are required");
            JsonObject t = new JsonObject();
            t.addProperty("title", str(body, "title"));
            t.addProperty("customer_id", num(r.user, "id"));
            t.addProperty("state", "new");
            t.addProperty("created_at", Time.iso(new Date()));
            t = db.insert("tickets", t);
            article(r, num(t, "id"), first);
            return status(201, ticket(t));
        });
        server.route("GET", ZAMMAD + "v1/tickets/search", false, r -> {
            String query = String.valueOf(r.q("query"));
            // Only a query of the form customer_id:<id> is understood here, and any other text is
            // refused with 422, unlike Zammad, whose ticket search accepts free search text.
            if (!query.startsWith("customer_id:")) return error(422, "error", "query customer_id:<id> expected");
            int customer = Integer.parseInt(query.substring(12).trim());
            JsonArray out = new JsonArray();
            if (customer != num(r.user, "id")) return out;
            for (JsonObject t : db.where("tickets", t -> num(t, "customer_id") == customer)) out.add(ticket(t));
            return out;
        });
        server.route("GET", ZAMMAD + "v1/ticket_articles/by_ticket/{id}", false, r -> {
            JsonObject t = db.find("tickets", r.intParam("id"));
            if (t == null || num(t, "customer_id") != num(r.user, "id")) return notFound();
            JsonArray out = new JsonArray();
            for (JsonObject a : db.where("articles", a -> num(a, "ticket_id") == num(t, "id"))) out.add(a);
            return out;
        });
        server.route("POST", ZAMMAD + "v1/ticket_articles", false, r -> {
            JsonObject t = db.find("tickets", num(r.body(), "ticket_id"));
            if (t == null || num(t, "customer_id") != num(r.user, "id")) return notFound();
            t.addProperty("state", "open");
            return status(201, article(r, num(t, "id"), r.body()));
        });
    }

    private JsonObject article(Req r, int ticket, JsonObject in) {
        JsonObject a = new JsonObject();
        a.addProperty("ticket_id", ticket);
        a.addProperty("subject", str(in, "subject"));
        a.addProperty("body", str(in, "body"));
        a.addProperty("internal", bool(in, "internal"));
        a.addProperty("content_type", str(in, "content_type") == null ? "text/plain" : str(in, "content_type"));
        a.addProperty("created_by_id", num(r.user, "id"));
        a.addProperty("from", str(r.user, "first_name") + " " + str(r.user, "last_name"));
        a.addProperty("created_at", Time.iso(new Date()));
        return db.insert("articles", a);
    }

    private JsonObject ticket(JsonObject t) {
        JsonObject o = t.deepCopy();
        List<JsonObject> articles = db.where("articles", a -> num(a, "ticket_id") == num(t, "id"));
        if (!articles.isEmpty()) o.add("article", articles.get(articles.size() - 1));
        return o;
    }

    // ---------------------------------------------------------------- news feed, places, Firestore workplan

    private void outside() {
        server.route("GET", "blog", true, r -> {
            if (!"1".equals(r.q("json"))) return notFound();
            JsonArray posts = db.list("posts");
            JsonObject o = new JsonObject();
            o.addProperty("status", "ok");
            o.addProperty("count", posts.size());
            o.addProperty("count_total", posts.size());
            o.addProperty("pages", 1);
            o.add("posts", posts);
            return o;
        });
        // the legacy Places stand-in (stubs/src .../places/PlacesServer): all places, or those matching the text
        server.route("GET", "places", true, r -> {
            String q = r.q("query") == null ? "" : r.q("query").toLowerCase(Locale.ROOT);
            JsonArray out = new JsonArray();
            for (JsonObject p : db.where("places", p -> (str(p, "name") + " " + str(p, "address"))
                    .toLowerCase(Locale.ROOT).contains(q))) out.add(p);
            return out;
        });
        // the Firestore stand-in (stubs/src .../firestore/CollectionReference): a collection's documents
        server.route("GET", "firestore/workshop_workplan/{id}/plan", true, r -> {
            JsonObject plans = db.db.getAsJsonObject("workplans");
            JsonObject plan = plans.has(r.param("id")) ? plans.getAsJsonObject(r.param("id")) : new JsonObject();
            JsonArray docs = new JsonArray();
            for (java.util.Map.Entry<String, JsonElement> e : plan.entrySet()) {
                JsonObject d = new JsonObject();
                d.addProperty("id", e.getKey());
                d.add("data", e.getValue());
                docs.add(d);
            }
            return docs;
        });
    }

    // ---------------------------------------------------------------- renderings

    private JsonObject workshopOf(Req r) {
        return db.workshopOf(r.user);
    }

    /** The workshop with this id when it is the signed-in user's, else null. */
    private JsonObject ownWorkshop(Req r, int id) {
        JsonObject w = workshopOf(r);
        return w != null && num(w, "id") == id ? w : null;
    }

    /** A paged list (models.API): count, next and previous links, results, page figures. */
    private static JsonObject page(Req r, List<JsonObject> items, java.util.function.Function<JsonObject, JsonObject> render) {
        int pages = Math.max(1, (items.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = r.q("page") == null ? 1 : Integer.parseInt(r.q("page"));
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(items.size(), page * PAGE_SIZE); i++)
            results.add(render.apply(items.get(i)));
        JsonObject o = new JsonObject();
        o.addProperty("count", items.size());
        o.addProperty("total", String.valueOf(items.size()));
        o.addProperty("page", page);
        o.addProperty("page_size", PAGE_SIZE);
        o.addProperty("num_pages", pages);
        o.addProperty("next", page < pages ? link(r, page + 1) : null);
        o.addProperty("previous", page > 1 ? link(r, page - 1) : null);
        o.add("results", results);
        return o;
    }

    private static String link(Req r, int page) {
        StringBuilder s = new StringBuilder(r.base).append(r.path.startsWith("/") ? r.path.substring(1) : r.path).append("?");
        for (java.util.Map.Entry<String, String> e : r.query.entrySet())
            if (!e.getKey().equals("page")) s.append(enc(e.getKey())).append('=').append(enc(e.getValue())).append('&');
        return s.append("page=").append(page).toString();
    }

    private static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    JsonObject user(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.remove("is_staff");
        return o;
    }

    JsonObject artisan(JsonObject a) {
        JsonObject o = a.deepCopy();
        JsonObject u = db.user(num(a, "user"));
        o.add("user", user(u));
        o.addProperty("userId", num(u, "id"));
        o.addProperty("username", str(u, "username"));
        o.addProperty("first_name", str(u, "first_name"));
        o.addProperty("last_name", str(u, "last_name"));
        o.addProperty("phone_number", str(u, "contact_phone"));
        o.addProperty("gender", str(u, "gender"));
        JsonArray skills = new JsonArray();
        for (JsonObject s : db.where("skills", s -> num(s, "artisan") == num(a, "id"))) skills.add(s);
        o.add("skills", skills);
        return o;
    }

    JsonObject workshop(JsonObject w) {
        JsonObject o = w.deepCopy();
        o.remove("report_2017");
        o.remove("app_version");
        o.add("primary_owner", user(db.user(num(w, "primary_owner"))));
        if (w.has("current_level")) o.add("current_level", level(db.find("levels", num(w, "current_level"))));
        if (w.has("next_level")) o.add("next_level", level(db.find("levels", num(w, "next_level"))));
        JsonArray certs = new JsonArray();
        for (JsonObject c : db.where("certifications", c -> num(c, "workshop") == num(w, "id"))) {
            JsonObject cc = c.deepCopy();
            cc.add("certificate", db.find("certificates", num(c, "certificate")));
            certs.add(cc);
        }
        o.add("certifications", certs);
        return o;
    }

    JsonObject level(JsonObject l) {
        JsonObject o = l.deepCopy();
        JsonArray certs = new JsonArray();
        for (JsonElement id : l.getAsJsonArray("required_certificates")) certs.add(db.find("certificates", id.getAsInt()));
        o.add("required_certificates", certs);
        return o;
    }

    JsonObject product(int id) {
        return db.find("products", id).deepCopy();
    }

    JsonObject order(JsonObject o) {
        JsonObject out = o.deepCopy();
        int id = num(o, "id");
        String today = Time.format("yyyy-MM-dd", new Date());
        JsonArray products = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            int produced = 0, producedToday = 0;
            for (JsonObject v : db.where("vicentries", v -> num(v, "po_product") == num(p, "id"))) {
                produced += num(v, "quantity_submitted");
                if (String.valueOf(str(v, "date_created")).startsWith(today)) producedToday += num(v, "quantity_submitted");
            }
            p.addProperty("total_produced", produced);
            p.addProperty("produced_today", producedToday);
            p.addProperty("due", num(p, "order_quantity") - num(p, "total_delivered"));
            p.addProperty("order", id);
            p.add("product", product(num(p, "product")));
            products.add(p);
        }
        out.add("products", products);
        JsonArray deliveries = new JsonArray();
        for (JsonObject d : db.where("deliveries", d -> num(d, "order_id") == id)) deliveries.add(delivery(d));
        out.add("deliveries", deliveries);
        JsonArray payments = new JsonArray();
        for (JsonObject p : db.where("payments", p -> num(p, "order_id") == id)) payments.add(payment(p));
        out.add("payments", payments);
        JsonArray repayments = new JsonArray();
        for (JsonObject l : db.where("loan_repayments", l -> num(l, "order") == id)) repayments.add(l);
        out.add("fund_repayments", repayments);
        JsonArray deductions = new JsonArray();
        for (JsonObject s : db.where("sale_payments", s -> num(s, "order") == id)) deductions.add(saleDeduction(s));
        out.add("sale_deductions", deductions);
        return out;
    }

    private void orderRef(JsonObject out, int orderId) {
        JsonObject o = db.find("orders", orderId);
        if (o == null) return;
        out.addProperty("order_code", str(o, "order_code"));
        out.addProperty("order_type", str(o, "order_type"));
        out.addProperty("order_name", str(o, "order_name"));
    }

    JsonObject delivery(JsonObject d) {
        JsonObject o = d.deepCopy();
        orderRef(o, num(d, "order_id"));
        o.add("product", product(num(d, "product")));
        return o;
    }

    JsonObject payment(JsonObject p) {
        JsonObject o = p.deepCopy();
        orderRef(o, num(p, "order_id"));
        o.addProperty("order_id", String.valueOf(num(p, "order_id")));
        return o;
    }

    JsonObject saleDeduction(JsonObject p) {
        JsonObject o = p.deepCopy();
        JsonObject sale = db.find("workshop_sales", num(p, "sale"));
        JsonObject s = new JsonObject();
        s.addProperty("id", num(sale, "id"));
        s.addProperty("workshop", str(db.find("workshops", num(sale, "workshop")), "name"));
        s.addProperty("product", str(db.find("raw_materials", num(sale, "product")), "name"));
        s.addProperty("unit_price", dbl(sale, "unit_price"));
        s.addProperty("quantity", dbl(sale, "quantity"));
        s.addProperty("is_paid", bool(sale, "is_paid"));
        o.add("sale", s);
        o.remove("order");
        if (p.has("order")) {
            orderRef(o, num(p, "order"));
            o.addProperty("order_id", num(p, "order"));
        }
        return o;
    }

    JsonObject samplingRequest(JsonObject s) {
        JsonObject o = s.deepCopy();
        JsonObject p = db.find("sampling_products", num(s, "product_id"));
        o.addProperty("product_name", str(p, "name"));
        o.add("product", p);
        return o;
    }

    /** Dates as the app's models read them. */
    static final class Time {
        static String format(String pattern, Date d) {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).format(d);
        }

        static String iso(Date d) {
            return format("yyyy-MM-dd'T'HH:mm:ss", d);
        }

        /** paid_after / paid_before as the app sends them (Payment.formatDatePaid), in milliseconds. */
        static long parsePaid(String value, long absent) throws ParseException {
            return value == null ? absent : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(value).getTime();
        }
    }
}
