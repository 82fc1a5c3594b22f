/*
 * Stand-in backend endpoints for cutting films (part of the stand-in server, see StubServer): the
 * designs of a phone model with their PLT files (served under /files/), the user's cut credits
 * (index/cut_num; a recorded cut uses one, none left refuses the record), the machine binding
 * (index/bind_machine binds the account's first cutter and refuses another), the machine info,
 * edited drawings (index/draw_edit, index/draw_del) and the custom sizes. Seeded from cut.json.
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CutRoutes {

    /** The cut records the app sent (their form fields), in order. */
    public static final List<Map<String, String>> RECORDS = new CopyOnWriteArrayList<>();

    private CutRoutes() {
    }

    public static void register(StubServer s) {
        JsonObject seed = seed();
        JsonObject credits = seed.getAsJsonObject("credits");
        s.data().add("cut_credits", credits);
        for (JsonElement u : seed.getAsJsonArray("users")) {
            s.data().getAsJsonArray("users").add(u);
        }
        JsonObject plt = seed.getAsJsonObject("plt");
        for (String name : plt.keySet()) {
            s.files.put(name, plt.get(name).getAsString().getBytes(StandardCharsets.UTF_8));
        }
        String files = "http://127.0.0.1:" + s.port() + "/files/";
        JsonObject categories = seed.getAsJsonObject("categories");
        /* edited drawings: uid + ":" + draw_id -> URL of the uploaded file */
        JsonObject edits = new JsonObject();
        s.data().add("draw_edits", edits);

        s.route("index/category_info", c -> {
            JsonObject category = categories.getAsJsonObject(c.get("id"));
            if (category == null) {
                return StubServer.reply("0", "no designs for this model", null);
            }
            JsonObject d = category.deepCopy();
            for (JsonElement e : d.getAsJsonArray("info")) {
                JsonObject design = e.getAsJsonObject();
                design.addProperty("file_path", files + design.get("file_path").getAsString());
                JsonElement edited = edits.get(c.get("uid") + ":" + design.get("id").getAsString());
                if (edited != null) {
                    design.add("file_new_path", edited);
                }
            }
            return StubServer.reply("1", "ok", d);
        });

        s.route("index/cut_num", c -> {
            if (c.user == null) {
                return StubServer.reply("401", "please sign in", null);
            }
            JsonObject d = new JsonObject();
            d.addProperty("num", credits(credits, c.user));
            return StubServer.reply("1", "ok", d);
        });

        s.route("index/bind_machine", c -> {
            if (c.user == null) {
                return StubServer.reply("401", "please sign in", null);
            }
            String machine = c.get("machine_number");
            JsonElement bound = c.user.get("machine_number");
            if (bound != null && !bound.getAsString().isEmpty() && !bound.getAsString().equals(machine)) {
                return StubServer.reply("0", "the account is bound to another machine", null);
            }
            c.user.addProperty("machine_number", machine);
            return StubServer.reply("1", "ok", new JsonObject());
        });

        s.route("machine/machine_info", c -> {
            JsonObject d = new JsonObject();
            d.addProperty("camera_switch", 0);
            d.addProperty("auto_cut_switch", 0);
            return StubServer.reply("1", "ok", d);
        });

        s.route("index/cut_record", c -> record(c, credits));
        s.route("index/serial_cut_record", c -> record(c, credits));

        java.util.function.Function<StubServer.Call, JsonObject> printRecord = s.handler("index/draw_edit");
        s.route("index/draw_edit", c -> {
            if (printRecord != null) {
                printRecord.apply(c);
            }
            if (c.user == null) {
                return StubServer.reply("401", "please sign in", null);
            }
            if (!c.fileNames.containsKey("draw_img")) {
                return StubServer.reply("0", "no drawing", null);
            }
            edits.addProperty(c.get("uid") + ":" + c.get("draw_id"), c.get("draw_img"));
            return StubServer.reply("1", "ok", new JsonObject());
        });

        s.route("index/draw_del", c -> {
            edits.remove(c.get("uid") + ":" + c.get("draw_id"));
            return StubServer.reply("1", "ok", new JsonObject());
        });

        s.route("index/size_list", c -> StubServer.reply("1", "ok", seed.get("sizes")));
    }

    /** A cut the app made: it uses one of the user's credits; without one it is refused. */
    private static JsonObject record(StubServer.Call c, JsonObject credits) {
        if (c.user == null) {
            return StubServer.reply("401", "please sign in", null);
        }
        int left = credits(credits, c.user);
        if (left <= 0) {
            return StubServer.reply("0", "no cuts left", null);
        }
        JsonElement bound = c.user.get("machine_number");
        if (bound != null && !bound.getAsString().isEmpty() && !bound.getAsString().equals(c.get("number"))) {
            return StubServer.reply("0", "the account is bound to another machine", null);
        }
        credits.addProperty(c.user.get("user_name").getAsString(), left - 1);
        RECORDS.add(new java.util.LinkedHashMap<>(c.params));
        return StubServer.reply("1", "ok", new JsonObject());
    }

    /** The cut credits the user has left. */
    public static int credits(JsonObject credits, JsonObject user) {
        JsonElement n = credits.get(user.get("user_name").getAsString());
        return n == null ? 0 : n.getAsInt();
    }

    /** The cut credits of the user with this name, as the stand-in keeps them. */
    public static int credits(StubServer s, String userName) {
        JsonElement n = s.data().getAsJsonObject("cut_credits").get(userName);
        return n == null ? 0 : n.getAsInt();
    }

    private static JsonObject seed() {
        Path p = Path.of("stubs/server/cut.json");
        if (!Files.exists(p)) {
            p = Path.of(System.getProperty("stubserver.data", "data.json")).resolveSibling("cut.json");
        }
        try (InputStream in = Files.newInputStream(p)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
