/*
 * The stand-in server's state (see StandInServer): the seed data from seed.json, held in memory as
 * JSON, with the sign-in tokens and the codes texted for password reset and phone verification.
 */
package com.welneza.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

final class Store {

    final JsonObject db;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> lastCodes = new java.util.concurrent.ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private Store(JsonObject db) {
        this.db = db;
    }

    static Store seeded() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("seed.json is not on the class path");
            JsonObject db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : db.entrySet())
                if (e.getValue().isJsonArray())
                    for (JsonElement record : e.getValue().getAsJsonArray()) datesFromToday(record.getAsJsonObject());
            for (Map.Entry<String, JsonElement> plan : db.getAsJsonObject("workplans").entrySet()) {
                JsonObject days = new JsonObject();
                for (Map.Entry<String, JsonElement> day : plan.getValue().getAsJsonObject().entrySet())
                    days.add(String.valueOf(day(Integer.parseInt(day.getKey().substring(12)), 0).getTimeInMillis()), day.getValue());
                plan.setValue(days);
            }
            return new Store(db);
        }
    }

    /** Seed dates given relative to today: key, date field, its pattern, and its seconds field. */
    private static final String[][] DATES = {
            {"due_in_days", "due_date", "yyyy-MM-dd", "due_date_timestamp"},
            {"created_days_ago", "date_created", "yyyy-MM-dd'T'HH:mm:ss", "date_created_timestamp"},
            {"accepted_days_ago", "accepted_date", "yyyy-MM-dd'T'HH:mm:ss", null},
            {"approved_days_ago", "approved_date", "yyyy-MM-dd'T'HH:mm:ss", null},
            {"delivered_days_ago", "delivery_date", "yyyy-MM-dd'T'HH:mm:ss", "delivery_date_timestamp"},
            {"paid_days_ago", "date_paid", "yyyy-MM-dd'T'HH:mm:ss", "date_paid_timestamp"},
    };

    private static void datesFromToday(JsonObject record) {
        for (String[] d : DATES) {
            if (!record.has(d[0])) continue;
            int days = record.remove(d[0]).getAsInt();
            Calendar c = day(d[0].endsWith("_ago") ? -days : days, 12);
            record.addProperty(d[1], new SimpleDateFormat(d[2], Locale.ENGLISH).format(c.getTime()));
            if (d[3] != null) record.addProperty(d[3], c.getTimeInMillis() / 1000);
        }
    }

    /** That many days from today, at the given hour, local time. */
    private static Calendar day(int fromToday, int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return c;
    }

    String seedLogin() {
        JsonObject u = list("users").get(0).getAsJsonObject();
        return str(u, "username") + " / " + str(u, "password");
    }

    // ---------------------------------------------------------------- collections

    JsonArray list(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    JsonObject find(String name, int id) {
        return first(name, o -> o.has("id") && o.get("id").getAsInt() == id);
    }

    JsonObject first(String name, Predicate<JsonObject> test) {
        for (JsonElement e : list(name)) if (test.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) if (test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    /** Adds a record with the next free id and returns it. */
    JsonObject insert(String name, JsonObject record) {
        int max = 0;
        for (JsonElement e : list(name)) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        JsonObject o = new JsonObject();
        o.addProperty("id", max + 1);
        for (Map.Entry<String, JsonElement> en : record.entrySet()) o.add(en.getKey(), en.getValue());
        list(name).add(o);
        return o;
    }

    boolean remove(String name, Predicate<JsonObject> test) {
        JsonArray a = list(name);
        for (int i = 0; i < a.size(); i++) {
            if (test.test(a.get(i).getAsJsonObject())) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** 0 for a record that is not there (e.g. the workshop of an account that has none). */
    static int num(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    static double dbl(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    static boolean bool(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    // ---------------------------------------------------------------- users and tokens

    JsonObject user(int id) {
        return find("users", id);
    }

    /** The workshop the user owns or works in. */
    JsonObject workshopOf(JsonObject user) {
        int uid = num(user, "id");
        JsonObject artisan = first("artisans", a -> num(a, "user") == uid);
        return artisan == null ? null : find("workshops", num(artisan, "workshop"));
    }

    String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, num(user, "id"));
        return token;
    }

    /** The user a header "Token <token>" belongs to, or null. */
    JsonObject userForToken(String header) {
        if (header == null || !header.startsWith("Token ")) return null;
        Integer id = tokens.get(header.substring(6).trim());
        return id == null ? null : user(id);
    }

    // ---------------------------------------------------------------- texted codes

    /** Makes a six-digit code, texts it to the phone (kept in the "sms" list and logged), returns it. */
    String textCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        JsonObject sms = new JsonObject();
        sms.addProperty("to", phone);
        sms.addProperty("text", "<#> " + code + " is your Soko verification code");
        list("sms").add(sms);
        lastCodes.put(phone, code);
        System.out.println("[stand-in server] SMS to " + phone + ": " + str(sms, "text"));
        return code;
    }

    String lastCodeSentTo(String phone) {
        return lastCodes.get(phone);
    }
}
