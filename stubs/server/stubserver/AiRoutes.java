/*
 * Stand-in backend endpoints of the AI image tools (expand, cut-out, restore, merge) and their
 * task list. Each account's free and recharged use counts are seeded from stubs/server/ai.json
 * (by the lensunc user id the app sends as uid, i.e. the account's customer_id), shown by
 * user/get_userInfo and user/user_num, and go down by one with each recorded use (free first);
 * at zero a record is refused. Tasks are kept per user, listed grouped by day, and deleted.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AiRoutes {

    /** The use kinds and the field prefix their counts have in the answers. */
    public static final String EXPAND = "ai";
    public static final String MATTING = "matting";
    public static final String QUALITY = "quality";
    public static final String FUSION = "fusion";

    private AiRoutes() {
    }

    public static void register(StubServer s) {
        JsonObject seed = seed();
        Map<String, JsonObject> counts = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("counts").entrySet()) {
            counts.put(e.getKey(), e.getValue().getAsJsonObject());
        }
        Map<String, List<JsonObject>> tasks = new HashMap<>();
        int[] nextTaskId = {1};
        s.data().add("ai_counts", seed.getAsJsonObject("counts"));

        s.route("user/get_userInfo", c -> {
            JsonObject n = counts.get(c.get("uid"));
            JsonObject u = s.user(userName(s, c.get("uid")));
            if (n == null || u == null) {
                return StubServer.reply("0", "user does not exist", null);
            }
            JsonObject d = new JsonObject();
            d.addProperty("user_name", u.get("user_name").getAsString());
            d.addProperty("user_code", u.get("user_number").getAsString());
            d.addProperty("free_times", n.get("ai_free_times").getAsInt());
            d.addProperty("free_times_switch", 1);
            d.addProperty("ai_recharge_num", n.get("ai_recharge_num").getAsInt());
            return StubServer.reply("1", "ok", d);
        });
        s.route("user/user_num", c -> {
            JsonObject n = counts.get(c.get("uid"));
            return n == null ? StubServer.reply("0", "user does not exist", null) : StubServer.reply("1", "ok", n);
        });
        s.route("index/user_ai_record", c -> use(counts, c, EXPAND));
        s.route("index/user_matting_record", c -> use(counts, c, MATTING));
        s.route("index/user_quality_record", c -> use(counts, c, QUALITY));
        s.route("fusion/user_fusion_record", c -> use(counts, c, FUSION));

        s.route("index/upload_task_img", c -> {
            if (!counts.containsKey(c.get("uid")) || c.get("img").isEmpty()) {
                return StubServer.reply("0", "no image", null);
            }
            JsonObject t = new JsonObject();
            t.addProperty("id", nextTaskId[0]++);
            t.addProperty("name", c.get("name"));
            t.addProperty("img", c.get("img"));
            t.addProperty("size", c.get("size"));
            t.addProperty("type", Integer.parseInt(c.get("type")));
            Date now = new Date();
            t.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(now));
            t.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
            tasks.computeIfAbsent(c.get("uid"), k -> new ArrayList<>()).add(0, t);
            return StubServer.reply("1", "ok", null);
        });
        s.route("index/task_list", c -> {
            Map<String, JsonArray> days = new LinkedHashMap<>();
            int page = c.get("page").isEmpty() ? 1 : Integer.parseInt(c.get("page"));
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject t : tasks.getOrDefault(c.get("uid"), new ArrayList<>())) {
                if (c.get("type").isEmpty() || c.get("type").equals(t.get("type").getAsString())) {
                    mine.add(t);
                }
            }
            int size = 20;
            for (JsonObject t : mine.subList(Math.min(mine.size(), (page - 1) * size), Math.min(mine.size(), page * size))) {
                days.computeIfAbsent(t.get("date").getAsString(), k -> new JsonArray()).add(t);
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonArray> e : days.entrySet()) {
                JsonObject day = new JsonObject();
                day.addProperty("date", e.getKey());
                day.add("list", e.getValue());
                list.add(day);
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return StubServer.reply("1", "ok", d);
        });
        s.route("index/task_del", c -> {
            List<String> ids = Arrays.asList(c.get("task_ids").split(","));
            List<JsonObject> mine = tasks.getOrDefault(c.get("uid"), new ArrayList<>());
            mine.removeIf(t -> ids.contains(t.get("id").getAsString()));
            return StubServer.reply("1", "ok", null);
        });
    }

    /** One recorded use: the free count goes down first, then the recharged one; none left is refused. */
    private static JsonObject use(Map<String, JsonObject> counts, StubServer.Call c, String kind) {
        JsonObject n = counts.get(c.get("uid"));
        if (n == null) {
            return StubServer.reply("0", "user does not exist", null);
        }
        String free = kind + "_free_times";
        String paid = kind + "_recharge_num";
        if (n.get(free).getAsInt() > 0) {
            n.addProperty(free, n.get(free).getAsInt() - 1);
        } else if (n.get(paid).getAsInt() > 0) {
            n.addProperty(paid, n.get(paid).getAsInt() - 1);
        } else {
            return StubServer.reply("0", "no uses left", null);
        }
        if (FUSION.equals(kind)) {
            n.addProperty("fusion_used_num", n.get("fusion_used_num").getAsInt() + 1);
        }
        return StubServer.reply("1", "ok", n);
    }

    /** The account whose customer_id is the lensunc uid. */
    private static String userName(StubServer s, String uid) {
        for (JsonElement e : s.data().getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has("customer_id") && u.get("customer_id").getAsString().equals(uid)) {
                return u.get("user_name").getAsString();
            }
        }
        return "";
    }

    /** The use counts of a uid as the stand-in keeps them now. */
    public static JsonObject counts(StubServer s, String uid) {
        return s.data().getAsJsonObject("ai_counts").getAsJsonObject(uid);
    }

    private static JsonObject seed() {
        Path p = Path.of("stubs/server/ai.json");
        try (Reader r = new InputStreamReader(Files.newInputStream(p), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + p, e);
        }
    }
}
