/*
 * Stand-in backend endpoints of the AI image tools (expand, cut-out, restore, merge) and their
 * task list. Each account's free and recharged use counts are seeded from stubs/server/ai.json
 * (by the lensunc user id the app sends as uid, i.e. the account's customer_id), shown by
 * user/get_userInfo and user/user_num, and go down by one with each recorded use (free first);
 * at zero a record is refused. Tasks are kept per user, listed grouped by day, and deleted.
 * AI merge: fusion types and text commands (ai.json), the TOS storage credentials and endpoint of
 * the TosStub stand-in (fusion/tos_info), the merge of the two stored pictures into a result picture
 * plus the JSON file naming it, both put in storage (fusion/fusion_img), and the fusion gallery's
 * classes and pictures (seeded colour fields, stored in the same bucket).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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

import javax.imageio.ImageIO;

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

        // AI merge: fusion types and commands, the TOS storage the pictures go to, the merge itself
        // (its result a JSON file in storage naming the merged picture) and the fusion gallery
        TosStub tos = tos();
        String bucket = "lensun-fusion";
        String tosUrl = "https://" + bucket + "." + tos.endpoint() + "/";
        Map<String, String> galleryUrls = new HashMap<>();
        for (Map.Entry<String, JsonElement> cls : seed.getAsJsonObject("fusion_gallery").entrySet()) {
            for (JsonElement e : cls.getValue().getAsJsonArray()) {
                JsonObject g = e.getAsJsonObject();
                BufferedImage img = new BufferedImage(g.get("width").getAsInt(), g.get("height").getAsInt(), BufferedImage.TYPE_INT_RGB);
                Graphics2D gr = img.createGraphics();
                gr.setColor(Color.decode(g.get("color").getAsString()));
                gr.fillRect(0, 0, img.getWidth(), img.getHeight());
                gr.dispose();
                galleryUrls.put(g.get("id").getAsString(), tos.put(bucket, "gallery/" + g.get("id").getAsString() + ".png", png(img)));
            }
        }
        int[] nextJob = {1};

        s.route("fusion/type_list", c -> list(seed.getAsJsonArray("fusion_types")));
        s.route("fusion/tos_info", c -> {
            JsonObject d = tos.credentials();
            d.addProperty("bucket", bucket);
            int now = (int) (System.currentTimeMillis() / 1000);
            d.addProperty("currenttime", now);
            d.addProperty("expiredtime", now + 3600);
            return StubServer.reply("1", "ok", d);
        });
        s.route("fusion/command_list", c -> {
            JsonElement l = seed.getAsJsonObject("fusion_commands").get(c.get("type"));
            return list(l == null ? new JsonArray() : l.getAsJsonArray());
        });
        s.route("fusion/fusion_img", c -> {
            JsonElement commands = seed.getAsJsonObject("fusion_commands").get(c.get("type"));
            boolean known = false;
            for (JsonElement e : commands == null ? new JsonArray() : commands.getAsJsonArray()) {
                known |= e.getAsJsonObject().get("id").getAsString().equals(c.get("command_id"));
            }
            byte[] one = c.get("img_one").startsWith(tosUrl) ? tos.object(bucket, c.get("img_one").substring(tosUrl.length())) : null;
            byte[] two = c.get("img_two").startsWith(tosUrl) ? tos.object(bucket, c.get("img_two").substring(tosUrl.length())) : null;
            if (!known || one == null || two == null) {
                return StubServer.reply("0", "no such command or picture", null);
            }
            try {
                // the second picture laid half-transparent over the first, at the first's size
                BufferedImage base = ImageIO.read(new ByteArrayInputStream(one));
                BufferedImage over = ImageIO.read(new ByteArrayInputStream(two));
                BufferedImage out = new BufferedImage(base.getWidth(), base.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = out.createGraphics();
                g.drawImage(base, 0, 0, null);
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
                g.drawImage(over, 0, 0, base.getWidth(), base.getHeight(), null);
                g.dispose();
                int job = nextJob[0]++;
                String url = tos.put(bucket, "result/fusion_" + job + ".png", png(out));
                JsonObject result = new JsonObject();
                JsonArray data = new JsonArray();
                JsonObject img = new JsonObject();
                img.addProperty("url", url);
                data.add(img);
                result.add("data", data);
                JsonObject d = new JsonObject();
                d.addProperty("file_path", tos.put(bucket, "result/fusion_" + job + ".json", result.toString().getBytes(StandardCharsets.UTF_8)));
                return StubServer.reply("1", "ok", d);
            } catch (IOException | RuntimeException e) {
                return StubServer.reply("0", "cannot read the pictures", null);
            }
        });
        s.route("fusion/classify_list", c -> list(seed.getAsJsonArray("fusion_classes")));
        s.route("fusion/gallery_list", c -> {
            JsonArray out = new JsonArray();
            JsonElement cls = seed.getAsJsonObject("fusion_gallery").get(c.get("id"));
            if (cls != null && (c.get("page").isEmpty() || c.get("page").equals("1"))) {
                for (JsonElement e : cls.getAsJsonArray()) {
                    JsonObject g = e.getAsJsonObject();
                    // label 0 (the screen's start value) is no filter
                    String label = c.get("label_id");
                    if (!label.isEmpty() && !label.equals("0") && !label.equals(g.get("label").getAsString())) {
                        continue;
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("id", g.get("id").getAsString());
                    item.addProperty("name", g.get("name").getAsString());
                    item.addProperty("img", galleryUrls.get(g.get("id").getAsString()));
                    item.addProperty("width", g.get("width").getAsInt());
                    item.addProperty("height", g.get("height").getAsInt());
                    out.add(item);
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", out);
            d.add("label_list", seed.getAsJsonArray("fusion_labels"));
            return StubServer.reply("1", "ok", d);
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

    /** The TOS storage stand-in, one per JVM (the backend and its storage stay together). */
    private static TosStub tosStub;

    /** The TOS stand-in the fusion endpoints hand out and read from. */
    public static synchronized TosStub tos() {
        if (tosStub == null) {
            try {
                tosStub = new TosStub().start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return tosStub;
    }

    private static JsonObject list(JsonArray items) {
        JsonObject d = new JsonObject();
        d.add("list", items);
        return StubServer.reply("1", "ok", d);
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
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
