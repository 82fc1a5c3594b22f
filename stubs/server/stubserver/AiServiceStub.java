/*
 * Stand-in for the renvozo AI image service (https://openapi.renvozo.com/api/v1/sdk), which can't
 * be had here. Plain JDK HTTP server on 127.0.0.1: POST {base}/sync/push takes the task the app's
 * AiClient pushes, checks its SDK-HMAC-SHA256 signature with the app's Signer and the key pairs the
 * code names, computes the result image from the input (expand: padded by the asked ratio or
 * pixels; sod: background made transparent; image_restoration: sharpened, v2 also doubled in size)
 * and serves it back under {host}/results/. GET {base}/status?task_id= answers a kept task.
 * The app reaches it through the JVM property renvozo.ai.base (AiClient.BASE_URL_PROPERTY).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvozo.ai.sdk.Signer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class AiServiceStub {

    public static final String BASE = "/api/v1/sdk";

    /** access key -> secret: the key pairs the app's AI screens sign with. */
    private static final Map<String, String> KEYS = new HashMap<>();

    static {
        KEYS.put("YOUR_API_KEY", "YOUR_API_SECRET");
        KEYS.put("YOUR_MTLAB_API_KEY", "YOUR_MTLAB_API_SECRET");
        KEYS.put("YOUR_MTLAB_ULTRA_API_KEY", "YOUR_MTLAB_ULTRA_API_SECRET");
    }

    private final HttpServer http;
    private final Map<String, byte[]> results = new HashMap<>();
    private final Map<String, JsonObject> tasks = new HashMap<>();
    /** The pushed tasks, in order (their JSON bodies). */
    private final List<JsonObject> received = Collections.synchronizedList(new ArrayList<>());

    public AiServiceStub() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext(BASE, this::handle);
        http.createContext("/results/", this::serveResult);
    }

    public AiServiceStub start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The value for renvozo.ai.base. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + BASE;
    }

    public List<JsonObject> received() {
        return received;
    }

    /** The result image of a URL this stand-in answered with. */
    public BufferedImage result(String url) throws IOException {
        byte[] png = results.get(url.substring(url.lastIndexOf('/') + 1));
        return png == null ? null : ImageIO.read(new ByteArrayInputStream(png));
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(BASE.length());
        byte[] raw = ex.getRequestBody().readAllBytes();
        String body = raw.length == 0 ? null : new String(raw, StandardCharsets.UTF_8);
        if (!signatureValid(ex, body)) {
            send(ex, 401, error(401, "signature does not match"));
            return;
        }
        JsonObject out;
        if (path.equals("/sync/push") && "POST".equals(ex.getRequestMethod())) {
            out = push(JsonParser.parseString(body).getAsJsonObject());
        } else if (path.equals("/status")) {
            String query = String.valueOf(ex.getRequestURI().getQuery());
            JsonObject task = tasks.get(query.replaceAll(".*task_id=([^&]*).*", "$1"));
            out = task == null ? error(404, "no such task") : ok(task);
        } else {
            out = error(404, "unknown path " + path);
        }
        send(ex, out.get("code").getAsInt() == 0 ? 200 : 400, out);
    }

    /** Recomputes the Authorization value from the signed headers, the date and the body. */
    private boolean signatureValid(HttpExchange ex, String body) {
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ")) {
                return false;
            }
            String decoded = new String(Base64.getDecoder().decode(auth.substring(7)), StandardCharsets.UTF_8);
            String access = decoded.replaceAll(".*Access=([^,]*),.*", "$1");
            String secret = KEYS.get(access);
            if (secret == null) {
                return false;
            }
            Map<String, String> headers = new HashMap<>();
            for (String name : decoded.replaceAll(".*SignedHeaders=([^,]*),.*", "$1").split(";")) {
                String value = ex.getRequestHeaders().getFirst(name);
                if (value == null) {
                    return false;
                }
                headers.put(name.equals("x-sdk-date") ? Signer.HeaderXDate : name, value);
            }
            String url = "http://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().toString();
            Map<String, String> expected = new Signer(access, secret).sign(url, ex.getRequestMethod(), headers, body);
            return auth.equals(expected.get(Signer.HeaderAuthorization));
        } catch (Exception e) {
            return false;
        }
    }

    private JsonObject push(JsonObject task) {
        received.add(task);
        try {
            JsonArray images = task.getAsJsonArray("init_images");
            String url = images.get(0).getAsJsonObject().get("url").getAsString();
            BufferedImage in = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(url.substring(url.indexOf(',') + 1))));
            if (in == null) {
                return error(400, "input is not an image");
            }
            JsonObject params = JsonParser.parseString(task.get("params").getAsString()).getAsJsonObject()
                    .getAsJsonObject("parameter");
            String name = task.get("task").getAsString();
            BufferedImage out;
            if (name.endsWith("mtimage_expand_whee_async")) {
                out = expand(in, params);
            } else if (name.endsWith("sod")) {
                out = cutOut(in, params.has("model_type") ? params.get("model_type").getAsInt() : 0);
            } else if (name.endsWith("image_restoration") || name.endsWith("image_restoration_async")) {
                out = sharpen(name.startsWith("/v2") ? scale2(in) : in);
            } else {
                return error(400, "unknown task " + name);
            }
            String id = UUID.randomUUID().toString();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(out, "png", png);
            results.put(id + ".png", png.toByteArray());
            String resultUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/results/" + id + ".png";
            JsonObject result = new JsonObject();
            result.addProperty("id", id);
            JsonArray urls = new JsonArray();
            urls.add(resultUrl);
            result.add("urls", urls);
            JsonObject media = new JsonObject();
            media.addProperty("media_data", resultUrl);
            JsonObject profiles = new JsonObject();
            profiles.addProperty("media_data_width", out.getWidth());
            profiles.addProperty("media_data_height", out.getHeight());
            profiles.addProperty("media_data_size", png.size());
            media.add("media_profiles", profiles);
            JsonArray list = new JsonArray();
            list.add(media);
            JsonObject data = new JsonObject();
            data.add("media_info_list", list);
            result.add("data", data);
            JsonObject state = new JsonObject();
            state.addProperty("status", 10);
            state.addProperty("progress", 1);
            state.add("result", result);
            tasks.put(id, state);
            return ok(state);
        } catch (Exception e) {
            return error(400, "bad task: " + e.getMessage());
        }
    }

    /** Pads the image by expand_ratio of its size on each side, or by free_expand_pixel. */
    static BufferedImage expand(BufferedImage in, JsonObject p) {
        int w = in.getWidth();
        int h = in.getHeight();
        int left;
        int top;
        int right;
        int bottom;
        if (p.has("expand_ratio")) {
            float r = p.get("expand_ratio").getAsFloat();
            left = right = Math.round(w * r);
            top = bottom = Math.round(h * r);
        } else {
            JsonObject px = p.getAsJsonObject("free_expand_pixel");
            left = px.get("left").getAsInt();
            top = px.get("top").getAsInt();
            right = px.get("right").getAsInt();
            bottom = px.get("bottom").getAsInt();
        }
        BufferedImage out = new BufferedImage(w + left + right, h + top + bottom, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < out.getHeight(); y++) {
            for (int x = 0; x < out.getWidth(); x++) {
                // the new border continues the nearest edge pixel
                int sx = Math.min(w - 1, Math.max(0, x - left));
                int sy = Math.min(h - 1, Math.max(0, y - top));
                out.setRGB(x, y, in.getRGB(sx, sy) | 0xFF000000);
            }
        }
        return out;
    }

    /** Pixels close to the corner colour become transparent; model types differ in tolerance. */
    static BufferedImage cutOut(BufferedImage in, int modelType) {
        int bg = in.getRGB(0, 0);
        int tolerance = 24 + 24 * modelType;
        BufferedImage out = new BufferedImage(in.getWidth(), in.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < in.getHeight(); y++) {
            for (int x = 0; x < in.getWidth(); x++) {
                int c = in.getRGB(x, y);
                int d = Math.abs(((c >> 16) & 255) - ((bg >> 16) & 255)) + Math.abs(((c >> 8) & 255) - ((bg >> 8) & 255))
                        + Math.abs((c & 255) - (bg & 255));
                out.setRGB(x, y, d <= tolerance ? 0 : c | 0xFF000000);
            }
        }
        return out;
    }

    static BufferedImage scale2(BufferedImage in) {
        BufferedImage out = new BufferedImage(in.getWidth() * 2, in.getHeight() * 2, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < out.getHeight(); y++) {
            for (int x = 0; x < out.getWidth(); x++) {
                out.setRGB(x, y, in.getRGB(x / 2, y / 2));
            }
        }
        return out;
    }

    /** 3x3 sharpening (5 at the centre, -1 at the four neighbours). */
    static BufferedImage sharpen(BufferedImage in) {
        int w = in.getWidth();
        int h = in.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = in.getRGB(x, y);
                int[] n = {in.getRGB(Math.max(0, x - 1), y), in.getRGB(Math.min(w - 1, x + 1), y),
                        in.getRGB(x, Math.max(0, y - 1)), in.getRGB(x, Math.min(h - 1, y + 1))};
                int rgb = 0xFF000000;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    int v = 5 * ((c >> shift) & 255);
                    for (int k : n) {
                        v -= (k >> shift) & 255;
                    }
                    rgb |= Math.min(255, Math.max(0, v)) << shift;
                }
                out.setRGB(x, y, rgb);
            }
        }
        return out;
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "success");
        o.add("data", data);
        return o;
    }

    private static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private static void send(HttpExchange ex, int status, JsonObject out) throws IOException {
        byte[] body = new Gson().toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private void serveResult(HttpExchange ex) throws IOException {
        byte[] body = results.get(ex.getRequestURI().getPath().substring("/results/".length()));
        if (body != null) {
            ex.getResponseHeaders().set("Content-Type", "image/png");
        }
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (body != null) {
                os.write(body);
            }
        }
    }
}
