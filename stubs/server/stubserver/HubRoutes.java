/*
 * Stand-in for the backend endpoints of the main hub (MainBActivity and its Home, Model and Me
 * tabs): notice, account details, app version, promotion window, reminder and the hot/latest
 * models. Seed data in hub.json beside data.json; account details are kept on the account records
 * of data.json, so other areas' changes to them show here; the account's QR pictures (dust_code,
 * user_code and its logo) are served under /files/ and the account keeps their addresses. The
 * model library (index/film_catgory, catgory, child_catgory, search_list) is the one device
 * catalog of DiyRoutes (diy.json), whose models the hot/latest lists show too.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class HubRoutes {

    private HubRoutes() {
    }

    public static void register(StubServer s) {
        JsonObject hub = load();
        // the hub's records live in the server's data, under "hub"
        s.data().add("hub", hub);
        for (JsonElement e : s.data().getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            JsonObject extra = hub.getAsJsonObject("accounts").getAsJsonObject(u.get("user_name").getAsString());
            if (extra != null) {
                for (String k : extra.keySet()) {
                    if (!u.has(k)) {
                        u.add(k, picture(s, extra.get(k).deepCopy()));
                    }
                }
            }
        }
        JsonObject act = hub.getAsJsonObject("activity");
        long now = System.currentTimeMillis();
        long start = now - act.get("starts_minutes_ago").getAsLong() * 60_000L;
        act.addProperty("start_time", time(start));
        act.addProperty("end_time", time(start + act.get("lasts_minutes").getAsLong() * 60_000L));

        s.route("index/notice", c -> StubServer.reply("1", "ok", hub.get("notice")));
        s.route("index/version", c -> StubServer.reply("1", "ok", hub.get("version")));
        s.route("index/activity", c -> {
            JsonObject d = new JsonObject();
            for (String k : new String[]{"title", "status", "start_time", "end_time"}) {
                d.add(k, act.get(k));
            }
            return StubServer.reply("1", "ok", d);
        });
        s.route("user/get_userInfo_second", c -> {
            if (c.user == null) {
                return expired();
            }
            JsonObject d = c.user.deepCopy();
            d.remove("user_pass");
            d.remove("remind");
            d.remove("reply_count");
            d.addProperty("time", System.currentTimeMillis() / 1000);
            if (!d.has("print_machine_number")) {
                d.addProperty("print_machine_number", "");
            }
            return StubServer.reply("1", "ok", d);
        });
        s.route("user/reply_count", c -> {
            if (c.user == null) {
                return expired();
            }
            JsonObject d = new JsonObject();
            d.add("count", c.user.has("reply_count") ? c.user.get("reply_count") : new JsonPrimitive(0));
            return StubServer.reply("1", "ok", d);
        });
        s.route("index/frame_remind", c -> {
            if (c.user == null) {
                return expired();
            }
            return StubServer.reply("1", "ok", c.user.has("remind") ? c.user.get("remind") : new JsonObject());
        });
        // home tab: type 1 = most cut models (num), type 2 = latest models (time), of the device catalog
        s.route("index/cut_category", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.data().getAsJsonObject("diy").getAsJsonArray("models")) {
                JsonObject m = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("id", m.get("id"));
                row.add("name", m.get("name"));
                if ("1".equals(c.get("type"))) {
                    row.add("num", m.get("num"));
                } else {
                    row.add("time", m.get("time"));
                }
                list.add(row);
            }
            return StubServer.reply("1", "ok", listOf(list));
        });
    }

    /**
     * A seed value "qr:<text>" (the account's QR codes) is served as a QR picture of the text,
     * "img/..." (its logo) as a placeholder picture; the account keeps their addresses.
     */
    private static JsonElement picture(StubServer s, JsonElement v) {
        String text = v.isJsonPrimitive() ? v.getAsString() : "";
        if (!text.startsWith("qr:") && !text.startsWith("img/")) {
            return v;
        }
        String file = text.startsWith("qr:") ? "qr/" + text.substring(3) + ".png" : text;
        s.files.put(file, text.startsWith("qr:") ? BoxVideoRoutes.qrPng(text.substring(3)) : OrderRoutes.PLACEHOLDER_PNG);
        return new JsonPrimitive(s.baseUrl().replace(StubServer.API, "/files/") + file);
    }

    /** The session is unknown or over: the app signs out (msgcode 401). */
    private static JsonObject expired() {
        return StubServer.reply("401", "token expired", null);
    }

    private static JsonObject listOf(JsonArray list) {
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static JsonObject load() {
        Path p = Path.of("stubs/server/hub.json");
        if (!Files.exists(p)) {
            Path data = Path.of(System.getProperty("stubserver.data", "data.json")).toAbsolutePath();
            p = data.resolveSibling("hub.json");
        }
        try (Reader in = new InputStreamReader(Files.newInputStream(p), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
