/*
 * Stand-in for the app's backend (http://<host>/public/api/mobile/...), which can't be had here.
 * Plain JDK HTTP server for the start command and the tests: form posts in, replies
 * {"msgcode": "1", "msg": ..., "data": ...} out. It keeps accounts and tokens in memory, seeded from
 * data.json beside this file, and serves only the endpoints the app calls.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;


public class StubServer {

    public static final String API = "/public/api/mobile/";

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, Function<Call, JsonObject>> routes = new HashMap<>();
    /** token -> user */
    final Map<String, JsonObject> sessions = new HashMap<>();
    /** uploaded files, served back under /files/ */
    final Map<String, byte[]> files = new HashMap<>();

    /** One request: its form fields, uploaded files and the signed-in user (null without a valid token). */
    public static class Call {
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();
        public JsonObject user;

        public String get(String key) {
            return params.getOrDefault(key, "");
        }
    }

    public StubServer(int port) throws IOException {
        try (InputStream in = Files.newInputStream(dataFile())) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(API, this::handle);
        http.createContext("/files/", this::serveFile);
        route("index/banner_list", c -> reply("1", "ok", data.get("banners")));
        route("public/login", this::login);
        AccountRoutes.register(this);
        HubRoutes.register(this);
        AiRoutes.register(this);
        CreditRoutes.register(this);
        BoxVideoRoutes.register(this);
        LensuncRoutes.register(this);
        PrintRoutes.register(this);
        CutRoutes.register(this);
        OrderRoutes.register(this);
        MessageRoutes.register(this);
        DiyRoutes.register(this);
        DeviceRoutes.register(this);
    }

    /** The endpoint registered for a path so far, or null (an area may add fields to another's answer). */
    public Function<Call, JsonObject> handler(String path) {
        return routes.get(path);
    }

    /** Adds an endpoint (a path below /public/api/mobile/). */
    public void route(String path, Function<Call, JsonObject> handler) {
        routes.put(path, handler);
    }

    /** The seed data of data.json (accounts, catalog); areas keep their records in it. */
    public JsonObject data() {
        return data;
    }

    private static Path dataFile() {
        Path p = Path.of("stubs/server/data.json");
        return Files.exists(p) ? p : Path.of(System.getProperty("stubserver.data", "data.json"));
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's HttpIP.IP settings take. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + API;
    }

    static JsonObject reply(String code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("msgcode", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? new JsonObject() : data);
        return o;
    }

    JsonObject user(String name) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("user_name").getAsString().equalsIgnoreCase(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject login(Call c) {
        Map<String, String> p = c.params;
        JsonObject u = user(p.getOrDefault("user_name", ""));
        if (u == null) {
            return reply("2", "account does not exist", null);
        }
        if (!u.get("user_pass").getAsString().equals(p.get("user_pass"))) {
            return reply("3", "wrong password", null);
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, u);
        JsonObject d = u.deepCopy();
        d.remove("user_pass");
        d.addProperty("token", token);
        return reply("1", "ok", d);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(API.length());
        Call call = new Call();
        parseForm(ex.getRequestURI().getRawQuery(), call.params);
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9), call);
        } else {
            parseForm(new String(raw, StandardCharsets.UTF_8), call.params);
        }
        call.user = sessions.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
        Function<Call, JsonObject> route = routes.get(path);
        JsonObject out = route == null ? reply("0", "unknown endpoint " + path, null) : route.apply(call);
        byte[] body = new Gson().toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(route == null ? 404 : 200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Form fields go to params; each file part is kept and its field gets the URL it is served at. */
    private void parseMultipart(byte[] raw, String boundary, Call call) {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String body = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                String stored = UUID.randomUUID() + "-" + file.group(1);
                files.put(stored, body.getBytes(StandardCharsets.ISO_8859_1));
                call.fileNames.put(name.group(1), file.group(1));
                call.params.put(name.group(1), "http://127.0.0.1:" + port() + "/files/" + stored);
            } else {
                call.params.put(name.group(1), new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private void serveFile(HttpExchange ex) throws IOException {
        byte[] body = files.get(ex.getRequestURI().getPath().substring("/files/".length()));
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (body != null) {
                os.write(body);
            }
        }
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                into.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 18090).start();
        System.out.println("stand-in server at " + s.baseUrl());
    }
}
