/*
 * Stand-in for the UV printer's LAN service (http://<printer ip>:8090/rest/...), which can't be had
 * here: a JDK HTTP server on a loopback address, port 8090 as the app's code fixes it. The app finds
 * it through its saved printer IP (SpUtils "print_uv_ip_v2") or its subnet sweep of the Wi-Fi
 * address. Replies come from a map of path -> reply (JSON text as the printer sends it); every
 * request is kept for the tests.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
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
    }

    public volatile String machineId = DEFAULT_MACHINE_ID;

    private final HttpServer http;
    private final Map<String, Function<Request, String>> routes = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    /** Listens on host:8090, host a loopback address such as 127.0.0.1. */
    public UvPrinterStub(String host) throws IOException {
        http = HttpServer.create(new InetSocketAddress(host, PORT), 0);
        http.createContext("/", this::handle);
        route("/rest/connect", r -> "{\"type\":\"success\",\"data\":\"apiV1.0\"}");
        route("/rest/single/printTool/GetMachineID", r -> "{\"type\":\"success\",\"content\":\"@" + machineId + "#\"}");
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
        String reply = route == null ? "{\"type\":\"fail\"}" : route.apply(r);
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(route == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
