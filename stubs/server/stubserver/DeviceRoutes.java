/*
 * Stand-in backend endpoints for the cutter's own screens (part of the stand-in server, see
 * StubServer): the factory's admin account (the sign-in routes it to the machine-id screen) and
 * the Oqunbo board firmware (index/oqunbo: the newest file for machine_type 1 = standard cutter,
 * 2 = mini, served under /files/). Seeded from device.json.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class DeviceRoutes {

    private DeviceRoutes() {
    }

    public static void register(StubServer s) {
        JsonObject seed = seed();
        for (JsonElement u : seed.getAsJsonArray("users")) {
            s.data().getAsJsonArray("users").add(u);
        }
        JsonObject oqunbo = seed.getAsJsonObject("oqunbo");
        for (String type : oqunbo.keySet()) {
            JsonObject f = oqunbo.getAsJsonObject(type);
            s.files.put(f.get("file").getAsString(), f.get("content").getAsString().getBytes(StandardCharsets.UTF_8));
        }
        String files = "http://127.0.0.1:" + s.port() + "/files/";

        s.route("index/oqunbo", c -> {
            JsonObject f = oqunbo.getAsJsonObject(c.params.getOrDefault("machine_type", ""));
            if (f == null) {
                return StubServer.reply("0", "no firmware for this machine", null);
            }
            JsonObject d = new JsonObject();
            d.addProperty("version_name", f.get("version_name").getAsString());
            d.addProperty("version_url", files + f.get("file").getAsString());
            return StubServer.reply("1", "ok", d);
        });
    }

    private static JsonObject seed() {
        Path p = Path.of("stubs/server/device.json");
        if (!Files.exists(p)) {
            p = Path.of(System.getProperty("stubserver.data", "data.json")).resolveSibling("device.json");
        }
        try (InputStream in = Files.newInputStream(p)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
