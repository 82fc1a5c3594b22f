/*
 * Stand-in backend endpoints for the lensunc screens outside the DIY tab (part of the stand-in
 * server, see StubServer): home images and customer shows with likes, favourites of the gallery
 * (the one catalog DiyRoutes serves), the user's works and materials (picture management, uploads,
 * deletes), the profile with its order counters, the document pages, the password and language
 * of the account (data.json's users, which sign-in checks). Users are the lensunc
 * ids the app sends as "uid" (the customer_id of data.json's users). Records are seeded from
 * lensunc.json beside this file and kept in memory; the app's calls change them. Pictures named
 * in the seed ("img/...") are served back as small placeholder PNGs under /files/.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

public final class LensuncRoutes {

    private LensuncRoutes() {
    }

    public static void register(StubServer s) {
        JsonObject seed = seed();
        s.data().add("lensunc", seed);
        resolvePictures(s, seed);
        /* "uid|pid" of each like */
        Set<String> likes = new HashSet<>();

        s.route("index/show_index", c -> {
            int type = parseInt(c.get("type"), 1);
            int page = parseInt(c.get("page"), 1);
            JsonArray all = seed.getAsJsonArray("home_images");
            JsonArray list = new JsonArray();
            int[] counts = new int[4];
            for (JsonElement e : all) {
                int t = e.getAsJsonObject().get("type").getAsInt();
                counts[t]++;
                if (t == type && page == 1) {
                    list.add(e);
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("recommend_count", counts[1]);
            d.addProperty("new_count", counts[2]);
            d.addProperty("hot_count", counts[3]);
            d.add("list", list);
            return StubServer.reply("1", "ok", d);
        });

        s.route("index/show_list", c -> {
            String uid = c.get("uid");
            String keyword = c.get("keyword").trim().toLowerCase();
            JsonArray list = new JsonArray();
            if (parseInt(c.get("page"), 1) == 1) {
                for (JsonElement e : seed.getAsJsonArray("shows")) {
                    JsonObject show = e.getAsJsonObject().deepCopy();
                    if (!show.get("content").getAsString().toLowerCase().contains(keyword)) {
                        continue;
                    }
                    show.addProperty("is_click", likes.contains(uid + "|" + show.get("pid").getAsString()) ? 1 : 0);
                    list.add(show);
                }
                if ("2".equals(c.get("type"))) {
                    JsonArray newest = new JsonArray();
                    for (int i = list.size() - 1; i >= 0; i--) {
                        newest.add(list.get(i));
                    }
                    list = newest;
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return StubServer.reply("1", "ok", d);
        });

        s.route("index/pic_click", c -> {
            String uid = c.get("uid");
            if (uid.isEmpty()) {
                return StubServer.reply("0", "please sign in", null);
            }
            JsonObject show = find(seed.getAsJsonArray("shows"), "pid", c.get("pid"));
            if (show == null) {
                return StubServer.reply("0", "picture not found", null);
            }
            boolean liked = likes.add(uid + "|" + c.get("pid"));
            if (!liked) {
                likes.remove(uid + "|" + c.get("pid"));
            }
            show.addProperty("click_num", show.get("click_num").getAsInt() + (liked ? 1 : -1));
            return StubServer.reply("1", "ok", null);
        });

        s.route("user/collect_list", c -> {
            if (c.get("uid").isEmpty()) {
                return StubServer.reply("0", "please sign in", null);
            }
            JsonArray list = new JsonArray();
            if (parseInt(c.get("page"), 1) == 1) {
                JsonArray catalog = catalog(s);
                for (JsonElement id : favourites(seed, c.get("uid"))) {
                    JsonObject img = find(catalog, "id", id.getAsString());
                    if (img != null) {
                        JsonObject row = img.deepCopy();
                        row.addProperty("source_id", id.getAsString());
                        row.addProperty("is_collect", 1);
                        list.add(row);
                    }
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return StubServer.reply("1", "ok", d);
        });

        s.route("user/collect", c -> {
            if (c.get("uid").isEmpty()) {
                return StubServer.reply("0", "please sign in", null);
            }
            if (find(catalog(s), "id", c.get("source_id")) == null) {
                return StubServer.reply("0", "picture not found", null);
            }
            JsonArray mine = favourites(seed, c.get("uid"));
            JsonPrimitive id = new JsonPrimitive(c.get("source_id"));
            boolean added = !mine.remove(id);
            if (added) {
                mine.add(id);
            }
            JsonObject d = new JsonObject();
            d.addProperty("status", added ? 1 : 0);
            return StubServer.reply("1", "ok", d);
        });

        // picture management: the user's works and uploaded materials, a page of each
        s.route("user/product_list", c -> ownList(seed.getAsJsonArray("works"), c));
        s.route("user/material_list", c -> ownList(seed.getAsJsonArray("materials"), c));
        // the one picture (pic_1) joins the user's works (type 1, a saved design) or materials (type 2)
        // at its size, served under /files/
        s.route("user/upload_file", c -> {
            if (c.get("uid").isEmpty()) {
                return StubServer.reply("0", "please sign in", null);
            }
            String url = c.get("pic_1");
            java.awt.image.BufferedImage img = null;
            try {
                img = c.fileNames.containsKey("pic_1") ? javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(
                        s.files.get(url.substring(url.indexOf("/files/") + 7)))) : null;
            } catch (IOException e) {
                // not a picture either
            }
            if (!"1".equals(c.get("type")) && !"2".equals(c.get("type")) || img == null) {
                return StubServer.reply("2", "no picture to keep", null);
            }
            JsonArray materials = seed.getAsJsonArray("1".equals(c.get("type")) ? "works" : "materials");
            int id = 0;
            for (JsonElement e : materials) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            }
            JsonObject m = new JsonObject();
            m.addProperty("id", id + 1);
            m.addProperty("uid", c.get("uid"));
            m.addProperty("img", url);
            m.addProperty("width", img.getWidth());
            m.addProperty("height", img.getHeight());
            materials.add(m);
            JsonObject d = new JsonObject();
            d.addProperty("img", url);
            return StubServer.reply("1", "ok", d);
        });

        s.route("user/del_handle", c -> {
            if (c.get("uid").isEmpty()) {
                return StubServer.reply("0", "please sign in", null);
            }
            // type 1 works, 2 favourites, 3 materials; ids the user has not got are passed over
            Set<String> ids = new HashSet<>(java.util.Arrays.asList(c.get("ids").split(",")));
            switch (c.get("type")) {
                case "1":
                case "3":
                    JsonArray records = seed.getAsJsonArray("1".equals(c.get("type")) ? "works" : "materials");
                    for (int i = records.size() - 1; i >= 0; i--) {
                        JsonObject r = records.get(i).getAsJsonObject();
                        if (r.get("uid").getAsString().equals(c.get("uid")) && ids.contains(r.get("id").getAsString())) {
                            records.remove(i);
                        }
                    }
                    break;
                case "2":
                    ids.forEach(id -> favourites(seed, c.get("uid")).remove(new JsonPrimitive(id)));
                    break;
                default:
                    return StubServer.reply("0", "unknown type", null);
            }
            return StubServer.reply("1", "ok", null);
        });

        // One account answer: the AI use counts (AiRoutes) and this profile with its order counters.
        java.util.function.Function<StubServer.Call, JsonObject> aiCounts = s.handler("user/get_userInfo");
        s.route("user/get_userInfo", c -> {
            JsonObject profile = find(seed.getAsJsonArray("profiles"), "uid", c.get("uid"));
            if (profile == null) {
                return StubServer.reply("0", "user does not exist", null);
            }
            JsonObject d = profile.deepCopy();
            JsonObject ai = aiCounts == null ? null : aiCounts.apply(c);
            if (ai != null && "1".equals(ai.get("msgcode").getAsString())) {
                // the use counts are the AI area's records
                ai.getAsJsonObject("data").entrySet().forEach(e -> d.add(e.getKey(), e.getValue()));
            }
            JsonObject counts = new JsonObject();
            counts.addProperty("num_1", orderCount(seed, c.get("uid"), "1"));
            counts.addProperty("num_2", orderCount(seed, c.get("uid"), "2"));
            d.add("status_num", counts);
            return StubServer.reply("1", "ok", d);
        });

        // my orders: all (status 0) or those in one status, newest first, with the counters
        s.route("order/order_list", c -> {
            if (c.get("uid").isEmpty()) {
                return StubServer.reply("0", "please sign in", null);
            }
            JsonArray list = new JsonArray();
            if (parseInt(c.get("page"), 1) == 1) {
                for (JsonElement e : seed.getAsJsonArray("orders")) {
                    JsonObject o = e.getAsJsonObject();
                    String status = c.get("status");
                    if (o.get("uid").getAsString().equals(c.get("uid")) && ("0".equals(status) || o.get("status").getAsString().equals(status))) {
                        list.add(o);
                    }
                }
            }
            JsonObject counts = new JsonObject();
            int all = 0;
            for (JsonElement e : seed.getAsJsonArray("orders")) {
                all += e.getAsJsonObject().get("uid").getAsString().equals(c.get("uid")) ? 1 : 0;
            }
            counts.addProperty("num", all);
            counts.addProperty("num_1", orderCount(seed, c.get("uid"), "1"));
            counts.addProperty("num_2", orderCount(seed, c.get("uid"), "2"));
            JsonObject d = new JsonObject();
            d.add("status_num", counts);
            d.add("list", list);
            return StubServer.reply("1", "ok", d);
        });

        // settings: the password (the pro screen names the account and new_password instead)
        s.route("user/reset_pass", c -> {
            JsonObject u = c.params.containsKey("uid") ? account(s, c.get("uid")) : s.user(c.get("user_name"));
            if (u == null) {
                return StubServer.reply("0", "user does not exist", null);
            }
            if (!u.get("user_pass").getAsString().equals(c.get("old_password"))) {
                return StubServer.reply("2", "wrong old password", null);
            }
            u.addProperty("user_pass", c.params.containsKey("password") ? c.get("password") : c.get("new_password"));
            return StubServer.reply("1", "Password changed", null);
        });
        // and the language, kept on the account
        s.route("user/save_language", c -> {
            JsonObject u = account(s, c.get("uid"));
            if (u == null) {
                return StubServer.reply("0", "user does not exist", null);
            }
            u.addProperty("lang_type", c.get("lang_type"));
            return StubServer.reply("1", "ok", null);
        });

        s.route("index/document", c -> {
            JsonObject documents = seed.getAsJsonObject("documents");
            if (!documents.has(c.get("type"))) {
                return StubServer.reply("0", "no such page", null);
            }
            return StubServer.reply("1", "ok", documents.get(c.get("type")));
        });
    }

    /** The pictures of every category of the served gallery (one catalog: the DIY designer's, DiyRoutes). */
    private static JsonArray catalog(StubServer s) {
        JsonArray all = new JsonArray();
        for (JsonElement cls : s.handler("index/classify_list").apply(new StubServer.Call())
                .getAsJsonObject("data").getAsJsonArray("list")) {
            StubServer.Call c = new StubServer.Call();
            c.params.put("id", cls.getAsJsonObject().get("id").getAsString());
            all.addAll(s.handler("index/gallery_list").apply(c).getAsJsonObject("data").getAsJsonArray("list"));
        }
        return all;
    }

    /** The account (data.json's users) of a lensunc uid, its customer id, or null. */
    private static JsonObject account(StubServer s, String uid) {
        return find(s.data().getAsJsonArray("users"), "customer_id", uid);
    }

    /** The ids of the gallery pictures a user keeps as favourites (kept in the seed). */
    private static JsonArray favourites(JsonObject seed, String uid) {
        JsonObject all = seed.getAsJsonObject("favourites");
        if (!all.has(uid)) {
            all.add(uid, new JsonArray());
        }
        return all.getAsJsonArray(uid);
    }

    /** The records of the calling user, page 1 only. */
    private static JsonObject ownList(JsonArray records, StubServer.Call c) {
        if (c.get("uid").isEmpty()) {
            return StubServer.reply("0", "please sign in", null);
        }
        JsonArray list = new JsonArray();
        if (parseInt(c.get("page"), 1) == 1) {
            for (JsonElement e : records) {
                if (e.getAsJsonObject().get("uid").getAsString().equals(c.get("uid"))) {
                    list.add(e);
                }
            }
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return StubServer.reply("1", "ok", d);
    }

    /** How many of a user's orders are in the given status. */
    private static int orderCount(JsonObject seed, String uid, String status) {
        int n = 0;
        for (JsonElement e : seed.has("orders") ? seed.getAsJsonArray("orders") : new JsonArray()) {
            JsonObject o = e.getAsJsonObject();
            n += o.get("uid").getAsString().equals(uid) && o.get("status").getAsString().equals(status) ? 1 : 0;
        }
        return n;
    }

    /** The seed record whose field has the given value, or null. */
    public static JsonObject find(JsonArray records, String field, String value) {
        for (JsonElement e : records) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Every "img/..." string of the seed becomes the URL of a placeholder picture served by s. */
    private static void resolvePictures(StubServer s, JsonElement e) {
        if (e.isJsonObject()) {
            for (String key : e.getAsJsonObject().keySet()) {
                JsonElement v = e.getAsJsonObject().get(key);
                if (v.isJsonPrimitive() && v.getAsString().startsWith("img/")) {
                    s.files.put(v.getAsString(), OrderRoutes.PLACEHOLDER_PNG);
                    e.getAsJsonObject().addProperty(key, "http://127.0.0.1:" + s.port() + "/files/" + v.getAsString());
                } else {
                    resolvePictures(s, v);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) {
                resolvePictures(s, v);
            }
        }
    }

    private static JsonObject seed() {
        Path p = Path.of("stubs/server/lensunc.json");
        if (!Files.exists(p)) {
            p = Path.of(System.getProperty("stubserver.data", "data.json")).resolveSibling("lensunc.json");
        }
        try (InputStream in = Files.newInputStream(p)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
