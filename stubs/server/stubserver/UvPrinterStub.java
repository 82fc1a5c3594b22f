/*
 * Stand-in for the UV printer's LAN service (http://<printer ip>:8090/rest/...), which can't be had
 * here: a JDK HTTP server on a loopback address, port 8090 as the app's code fixes it. The app finds
 * it through its saved printer IP (SpUtils "print_uv_ip_v2") or its subnet sweep of the Wi-Fi
 * address. Replies come from a map of path -> reply (JSON text as the printer sends it); every
 * request is kept for the tests. The print tool commands (/rest/single/printTool/<cmd>) are
 * accepted (the white ink layers are kept and reported by GetBaseMsg; the S8's gloss/varnish effect
 * previews answer one per effect); an order (image) is kept as the last job and runs until it has been asked for its end
 * flag twice (printing, then printFinished).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class UvPrinterStub {

    /** The port the app's code names for the printer. */
    public static final int PORT = 8090;
    /** The id of this printer; the stand-in server knows it (accounts.json). */
    public static final String DEFAULT_MACHINE_ID = "P01A0001";

    /** One request: method, path, query and body as sent (bytes, and as UTF-8 text). */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final byte[] bytes;
        public final String body;

        Request(String method, String path, String query, byte[] bytes) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.bytes = bytes;
            this.body = new String(bytes, StandardCharsets.UTF_8);
        }

        /** A field of a form body (url-encoded or multipart), null when absent. */
        public String param(String name) {
            byte[] part = part(name);
            if (part != null) {
                return new String(part, StandardCharsets.UTF_8);
            }
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
            return null;
        }

        /** The content of a multipart/form-data part (a file as sent), null when absent. */
        public byte[] part(String name) {
            int head = body.indexOf("name=\"" + name + "\"");
            if (!body.startsWith("--") || head < 0) {
                return null;
            }
            String boundary = "\r\n" + body.substring(0, body.indexOf("\r\n"));
            // ISO-8859-1 keeps one char per byte, so indexes in it are byte offsets
            String raw = new String(bytes, StandardCharsets.ISO_8859_1);
            int start = raw.indexOf("\r\n\r\n", raw.indexOf("name=\"" + name + "\"")) + 4;
            return Arrays.copyOfRange(bytes, start, raw.indexOf(boundary, start));
        }
    }

    public volatile String machineId = DEFAULT_MACHINE_ID;
    /** The last print job (order) received, null before the first. */
    public volatile Request lastJob;
    private volatile int endFlagAsks;
    /** The varnish layers set, as GetOilinkNum reports them. */
    public volatile String oilinkNum = "1";
    /** White ink layers (ALayerWhiteink / DoubleWhiteink / ThreeLayersWhiteink), reported by GetBaseMsg. */
    public volatile String whiteInkNum = "1";

    private final HttpServer http;
    private final Map<String, Function<Request, String>> routes = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    /** Listens on host:8090, host a loopback address such as 127.0.0.1. */
    public UvPrinterStub(String host) throws IOException {
        http = HttpServer.create(new InetSocketAddress(host, PORT), 0);
        http.createContext("/", this::handle);
        route("/rest/connect", r -> "{\"type\":\"success\",\"data\":\"apiV1.0\"}");
        route("/rest/single/printTool/GetMachineID", r -> "{\"type\":\"success\",\"content\":\"@" + machineId + "#\"}");
        for (String order : new String[]{"/rest/createOrderByFile", "/rest/L7filmOrder", "/rest/S8filmOrder",
                "/rest/single/createOrderApp", "/rest/single/createOrderApp-new", "/rest/L7caseOrder",
                "/rest/single/newOrderAPP", "/rest/single/S8doubleOrder"}) {
            route(order, r -> {
                lastJob = r;
                endFlagAsks = 0;
                return "{\"type\":\"success\",\"data\":\"\"}";
            });
        }
        route("/rest/single/printTool/GetEndFlag", r -> {
            if (lastJob == null) {
                return "{\"type\":\"fail\"}";
            }
            String status = ++endFlagAsks < 2 ? "printing" : "printFinished";
            return "{\"type\":\"success\",\"data\":{\"status\":\"" + status + "\"}}";
        });
        route("/rest/single/printTool/State", r -> "{\"type\":\"success\",\"content\":\"@" + (lastJob == null ? "Ready" : "PrintComplited") + "#\"}");
        route("/rest/single/printTool/GetBaseMsg", r -> "{\"type\":\"success\",\"content\":\"@PrintColorMode:SetWhiteInkBottom;FeatherData:0;PrintSpeed:2;WhiteInkNum:" + whiteInkNum + "#\"}");
        String[] whiteInk = {"ALayerWhiteink", "DoubleWhiteink", "ThreeLayersWhiteink"};
        for (int i = 0; i < whiteInk.length; i++) {
            String layers = String.valueOf(i + 1);
            route("/rest/single/printTool/" + whiteInk[i], r -> {
                whiteInkNum = layers;
                return "{\"type\":\"success\"}";
            });
        }
        // the S8's varnish/gloss previews of the sent image: one per effect (here the image as sent)
        for (String effect : new String[]{"GetGlossyEffect", "GetVarnishEffect"}) {
            route("/rest/single/printTool/" + effect, r -> {
                com.google.gson.JsonArray data = new com.google.gson.JsonArray();
                for (int type = 1; type <= 2; type++) {
                    com.google.gson.JsonObject preview = new com.google.gson.JsonObject();
                    preview.addProperty("type", type);
                    preview.addProperty("img", r.param("Image"));
                    data.add(preview);
                }
                return "{\"type\":\"success\",\"data\":" + data + "}";
            });
        }
        route("/rest/single/printTool/GetOilinkNum", r -> "{\"type\":\"success\",\"data\":{\"oilinkNum\":" + oilinkNum + "}}");
        route("/rest/single/printTool/SetOilinkNum", r -> {
            oilinkNum = r.body.replaceAll(".*Number_of_Varnish_Layers=(\\d+).*", "$1");
            return "{\"type\":\"success\"}";
        });
    }

    /** Adds or replaces the reply to a path. */
    public void route(String path, Function<Request, String> reply) {
        routes.put(path, reply);
    }

    public UvPrinterStub start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String host() {
        return http.getAddress().getAddress().getHostAddress();
    }

    /** Every request received so far, in order. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Request r = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(),
                ex.getRequestBody().readAllBytes());
        requests.add(r);
        Function<Request, String> route = routes.get(r.path);
        if (route == null && r.path.startsWith("/rest/single/printTool/")) {
            // any other print tool command (colour mode, speed, cleaning, moves) is accepted
            route = x -> "{\"type\":\"success\"}";
        }
        String reply = route == null ? "{\"type\":\"fail\"}" : route.apply(r);
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(route == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
