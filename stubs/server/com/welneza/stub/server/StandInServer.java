/*
 * Stands in for the app's servers, which cannot be had here: the Soko REST API (core/api/SokoApiService,
 * auth's com.welneza.auth.api.Service), its GraphQL endpoint (the Apollo classes in core/api), the
 * Zammad support-ticket API (core/feedback/api/ZammadApiService), the news blog's JSON feed
 * (NewsFeedRemoteSource), and the two lookups the library stand-ins under stubs/src make: places
 * search and the Firestore workshop workplan. One small HTTP server on 127.0.0.1; its state is kept in
 * memory, seeded at start from seed.json beside this package (stubs/server/seed.json).
 *
 * Start on its own: java -cp <test class path> com.welneza.stub.server.StandInServer 8765
 */
package com.welneza.stub.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    private static StandInServer running;

    final Store store;
    private final int port;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final GraphQlEndpoint graphQl;
    private final boolean verbose;

    private StandInServer(int port, boolean verbose) throws IOException {
        this.verbose = verbose;
        store = Store.seeded();
        new Rest(this).register();
        graphQl = new GraphQlEndpoint(store);
        route("POST", "graphql", false, graphQl::execute);
        this.port = port;
        listen();
    }

    private void listen() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        running = new StandInServer(port, true);
        System.out.println("stand-in server on http://127.0.0.1:" + port + "/ ; sign in as "
                + running.store.seedLogin());
    }

    /** Starts the server once per class loader; later calls return at once. */
    public static synchronized void start(int port) throws IOException {
        if (running == null) running = new StandInServer(port, false);
    }

    /** Off, the port refuses connections, as a server out of reach does; on again, it answers with its state kept. */
    public static synchronized void reachable(boolean reachable) throws IOException {
        if (!reachable) running.http.stop(0);
        else running.listen();
    }

    /** The last code texted to a phone number (reset password, phone verification), or null. */
    public static synchronized String lastCodeSentTo(String phone) {
        return running == null ? null : running.store.lastCodeSentTo(phone);
    }

    /** Publishes a release of the app with this version code: what utils/version then answers. */
    public static synchronized void releaseAppVersion(int versionCode) {
        running.store.db.getAsJsonObject("app_version").addProperty("version_code", versionCode);
    }

    /** Soko's staff approve a registered workshop: its status becomes "active". */
    public static synchronized void approveWorkshop(int id) {
        synchronized (running.store) {
            running.store.find("workshops", id).addProperty("status", "active");
        }
    }

    /** The rows of one table as JSON text, for a test to see what the app sent (e.g. "feedback"). */
    public static synchronized String rows(String table) {
        return running.store.list(table).toString();
    }

    // ---------------------------------------------------------------- routing

    interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean open;
        final Handler handler;

        Route(String method, String pattern, boolean open, Handler handler) {
            this.method = method;
            this.parts = trim(pattern).split("/", -1);
            this.open = open;
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != parts.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) params.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                else if (!parts[i].equals(path[i])) return null;
            }
            return params;
        }
    }

    /** Registers a route; "open" routes need no token. A trailing slash on the path is optional. */
    void route(String method, String pattern, boolean open, Handler handler) {
        routes.add(new Route(method, pattern, open, handler));
    }

    private static String trim(String path) {
        while (path.startsWith("/")) path = path.substring(1);
        while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        return path;
    }

    /** A reply with a status other than 200, or with no body (204). */
    static final class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    static Reply status(int status, JsonElement body) {
        return new Reply(status, body);
    }

    static Reply error(int status, String field, String message) {
        JsonObject o = new JsonObject();
        com.google.gson.JsonArray a = new com.google.gson.JsonArray();
        a.add(message);
        o.add(field, a);
        return new Reply(status, o);
    }

    static Reply notFound() {
        JsonObject o = new JsonObject();
        o.addProperty("detail", "Not found.");
        return new Reply(404, o);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 500;
        try {
            Req req = Req.read(ex);
            Object result = dispatch(req);
            Reply reply = result instanceof Reply ? (Reply) result
                    : new Reply(200, result == null ? JsonNull.INSTANCE : (JsonElement) result);
            status = reply.status;
            send(ex, reply);
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject o = new JsonObject();
            o.addProperty("detail", String.valueOf(e));
            send(ex, new Reply(500, o));
        } finally {
            if (verbose) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
            ex.close();
        }
    }

    private Object dispatch(Req req) throws Exception {
        String[] path = trim(req.path).split("/", -1);
        boolean pathKnown = false;
        for (Route route : routes) {
            if (route.match(route.method, path) != null) pathKnown = true;
            Map<String, String> params = route.match(req.method, path);
            if (params == null) continue;
            req.params = params;
            synchronized (store) {
                if (!route.open) {
                    req.user = store.userForToken(req.header("Authorization"));
                    if (req.user == null) {
                        JsonObject o = new JsonObject();
                        o.addProperty("detail", "Authentication credentials were not provided.");
                        return new Reply(401, o);
                    }
                }
                return route.handler.handle(req);
            }
        }
        if (pathKnown) {
            JsonObject o = new JsonObject();
            o.addProperty("detail", "Method \"" + req.method + "\" not allowed.");
            return new Reply(405, o);
        }
        return notFound();
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        if (reply.body == null) {
            ex.sendResponseHeaders(reply.status == 200 ? 204 : reply.status, -1);
            return;
        }
        byte[] bytes = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- requests

    /** One request: path, query, form or multipart fields, JSON body, headers, the signed-in user. */
    static final class Req {
        String method;
        String path;
        String base;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, String> files = new LinkedHashMap<>();
        JsonElement json;
        Map<String, String> params;
        JsonObject user;
        private HttpExchange ex;

        static Req read(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.ex = ex;
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath();
            r.path = URLDecoder.decode(r.path, "UTF-8");
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (host != null ? host : "127.0.0.1") + "/";
            parsePairs(ex.getRequestURI().getRawQuery(), r.query);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type;
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parsePairs(new String(body, StandardCharsets.UTF_8), r.form);
            } else if (type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type, r.form, r.files);
            } else if (body.length > 0) {
                r.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            }
            return r;
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String param(String name) {
            return params.get(name);
        }

        int intParam(String name) {
            return Integer.parseInt(params.get(name));
        }

        /** A form field, or null when the form does not carry it. */
        String field(String name) {
            return form.get(name);
        }

        String q(String name) {
            return query.get(name);
        }

        JsonObject body() {
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        private static void parsePairs(String raw, Map<String, String> into) throws IOException {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** multipart/form-data: text parts become fields; file parts are kept as their file names. */
    private static final class Multipart {
        static void parse(byte[] body, String type, Map<String, String> fields, Map<String, String> files) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                String name = attr(head, "name");
                String file = attr(head, "filename");
                if (name == null) continue;
                if (file != null) files.put(name, file);
                else fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }
    }
}
