/*
 * Stand-in for Volcengine TOS object storage, which the AI merge screen uploads its two source
 * pictures to with the served TOS SDK (com.volcengine.tos). An HTTP server on 127.0.0.1 answering the
 * path-style requests the SDK makes for an IP endpoint (/<bucket>/<key>): put object, the multipart
 * upload (create, upload part, complete, abort) and get. Each write must carry the access key and
 * security token the backend handed out in fusion/tos_info; answers carry the ETag and the
 * x-tos-hash-crc64ecma the SDK checks its upload against. Objects are kept in memory and served back
 * unsigned (public read), as the backend and the app fetch them.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class TosStub {

    public static final String REGION = "cn-stub";

    private final HttpServer http;
    /** "bucket/key" -> content */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** upload id -> part number -> content */
    private final Map<String, TreeMap<Integer, byte[]>> uploads = new ConcurrentHashMap<>();
    private final String accessKeyId = "AKSTUB" + UUID.randomUUID().toString().substring(0, 8);
    private final String secretAccessKey = UUID.randomUUID().toString();
    private final String sessionToken = UUID.randomUUID().toString();

    public TosStub() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "tos-stub");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
    }

    public TosStub start() {
        http.start();
        return this;
    }

    /** The endpoint fusion/tos_info names (plain HTTP on this machine). */
    public String endpoint() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The temporary credentials fusion/tos_info hands out. */
    public JsonObject credentials() {
        JsonObject o = new JsonObject();
        o.addProperty("accessKeyId", accessKeyId);
        o.addProperty("secretAccessKey", secretAccessKey);
        o.addProperty("sessionToken", sessionToken);
        o.addProperty("region", REGION);
        o.addProperty("endpoint", endpoint());
        return o;
    }

    /** A stored object, or null. */
    public byte[] object(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    /** Stores an object (the backend's own writes) and gives its public URL. */
    public String put(String bucket, String key, byte[] content) {
        objects.put(bucket + "/" + key, content);
        return endpoint() + "/" + bucket + "/" + key;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> query = new HashMap<>();
        StubServer.parseForm(ex.getRequestURI().getRawQuery(), query);
        String method = ex.getRequestMethod();
        byte[] body = ex.getRequestBody().readAllBytes();
        int slash = path.indexOf('/');
        // Any bucket name is accepted without being created first, unlike TOS, which answers
        // NoSuchBucket for a bucket that does not exist.
        String bucket = slash < 0 ? path : path.substring(0, slash);
        String key = slash < 0 ? "" : path.substring(slash + 1);
        if (method.equals("GET") || method.equals("HEAD")) {
            byte[] o = object(bucket, key);
            if (o == null) {
                error(ex, 404, "NoSuchKey", "the object does not exist");
                return;
            }
            // The Content-Type comes only from the key's ending (".json" or else PNG), unlike TOS,
            // which returns the content type stored with the object at upload.
            ex.getResponseHeaders().set("Content-Type", key.endsWith(".json") ? "application/json" : "image/png");
            ex.getResponseHeaders().set("x-tos-hash-crc64ecma", Long.toUnsignedString(crc64(o)));
            send(ex, 200, method.equals("HEAD") ? null : o);
            return;
        }
        if (!signed(ex)) {
            error(ex, 403, "AccessDenied", "wrong access key or security token");
            return;
        }
        if (method.equals("PUT") && query.containsKey("uploadId")) {
            TreeMap<Integer, byte[]> parts = uploads.get(query.get("uploadId"));
            if (parts == null) {
                error(ex, 404, "NoSuchUpload", "the upload does not exist");
                return;
            }
            parts.put(Integer.parseInt(query.get("partNumber")), body);
            written(ex, body, null);
        } else if (method.equals("PUT")) {
            objects.put(bucket + "/" + key, body);
            written(ex, body, null);
        } else if (method.equals("POST") && query.containsKey("uploads")) {
            String id = UUID.randomUUID().toString().replace("-", "");
            uploads.put(id, new TreeMap<>());
            JsonObject o = new JsonObject();
            o.addProperty("Bucket", bucket);
            o.addProperty("Key", key);
            o.addProperty("UploadId", id);
            json(ex, 200, o);
        } else if (method.equals("POST") && query.containsKey("uploadId")) {
            TreeMap<Integer, byte[]> parts = uploads.remove(query.get("uploadId"));
            if (parts == null) {
                error(ex, 404, "NoSuchUpload", "the upload does not exist");
                return;
            }
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (JsonElement p : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("Parts")) {
                byte[] part = parts.get(p.getAsJsonObject().get("PartNumber").getAsInt());
                if (part == null || !etag(part).equals(p.getAsJsonObject().get("ETag").getAsString())) {
                    error(ex, 400, "InvalidPart", "a listed part was not uploaded");
                    return;
                }
                all.write(part);
            }
            objects.put(bucket + "/" + key, all.toByteArray());
            JsonObject o = new JsonObject();
            o.addProperty("Bucket", bucket);
            o.addProperty("Key", key);
            o.addProperty("ETag", etag(all.toByteArray()));
            o.addProperty("Location", endpoint() + "/" + bucket + "/" + key);
            written(ex, all.toByteArray(), o);
        } else if (method.equals("DELETE") && query.containsKey("uploadId")) {
            uploads.remove(query.get("uploadId"));
            send(ex, 204, null);
        } else {
            error(ex, 405, "MethodNotAllowed", "not supported here");
        }
    }

    /** The request names the issued access key (TOS4-HMAC-SHA256 Credential=<ak>/...) and session token. */
    private boolean signed(HttpExchange ex) {
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        // Only the access key named in Credential= and the security token are compared; the HMAC
        // signature itself is never recomputed or checked, unlike TOS, which rejects a request
        // whose signature does not match its credentials.
        return auth.startsWith("TOS4-HMAC-SHA256") && auth.contains("Credential=" + accessKeyId + "/")
                && sessionToken.equals(ex.getRequestHeaders().getFirst("x-tos-security-token"));
    }

    private void written(HttpExchange ex, byte[] content, JsonObject answer) throws IOException {
        ex.getResponseHeaders().set("ETag", etag(content));
        ex.getResponseHeaders().set("x-tos-hash-crc64ecma", Long.toUnsignedString(crc64(content)));
        if (answer == null) {
            send(ex, 200, new byte[0]);
        } else {
            json(ex, 200, answer);
        }
    }

    private void error(HttpExchange ex, int status, String code, String message) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Message", message);
        json(ex, status, o);
    }

    private void json(HttpExchange ex, int status, JsonObject o) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json");
        send(ex, status, o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.getResponseHeaders().set("x-tos-request-id", UUID.randomUUID().toString());
        ex.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (body != null && body.length > 0) {
                os.write(body);
            }
        }
    }

    private static String etag(byte[] content) {
        try {
            StringBuilder sb = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
                sb.append(String.format("%02x", b));
            }
            return sb.append('"').toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** CRC-64/XZ (the "crc64ecma" TOS reports). */
    static long crc64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        return ~crc;
    }
}
