/*
 * Stand-in for the DIY designer's part of the backend (lensunc HttpIP, /public/api/mobile/...):
 * the DIY type rows, the one device catalog (categories, types, models, search; the hub's model
 * tab and its hot/latest lists read it too), each model's templates with their PLT outlines and
 * pictures (also what a scanned draw code loads), the gallery panel (materials, stickers, sheets,
 * masks), the user's uploaded pictures and the own QR code. Seeded from diy.json beside this
 * file; the pictures are plain coloured PNGs drawn here and the PLT outlines are rectangles of
 * the template's size, all served back under /files/diy/.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

/**
 * Loads diy.json once and puts it into the shared server data under "diy", so HubRoutes'
 * index/cut_category reads the same models. It then draws every picture and PLT outline the rows
 * name into the server's file map, and registers routes that answer from that same in-memory
 * object. Three routes (user/get_userInfo, index/category_info, user/del_handle) wrap a handler
 * fetched earlier under the same path; where that handler is null, the null checks leave only this
 * file's answer. Picture deletions and reservation switches change the loaded rows, so they last
 * only until the server stops.
 */
public final class DiyRoutes {

    private static final int PAGE = 10;

    private final StubServer s;
    private final JsonObject data;
    /** Orders the designer placed (order/new_create_order). */
    final JsonArray orders = new JsonArray();

    private DiyRoutes(StubServer s, JsonObject data) {
        this.s = s;
        this.data = data;
    }

    public static void register(StubServer s) {
        JsonObject data;
        Path file = Path.of("stubs/server/diy.json");
        if (!Files.exists(file)) {
            file = Path.of(System.getProperty("stubserver.data", "data.json")).resolveSibling("diy.json");
        }
        try (InputStreamReader in = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        new DiyRoutes(s, data).routes();
    }

    private void routes() {
        // the device catalog, for the areas that list its models (HubRoutes' index/cut_category)
        s.data().add("diy", data);
        // pictures and outlines the catalog names
        for (JsonElement e : data.getAsJsonArray("shell_types")) {
            png(str(e, "img"), 360, 120, "#3a7bd5");
        }
        for (JsonElement e : data.getAsJsonArray("categories")) {
            png(str(e, "blue_img"), 60, 60, "#1e91d0");
            png(str(e, "white_img"), 60, 60, "#ffffff");
        }
        for (JsonElement e : data.getAsJsonArray("draws")) {
            JsonObject d = e.getAsJsonObject();
            if (str(d, "plt").isEmpty()) {
                continue; // a template whose outline is not uploaded yet
            }
            String name = "diy/" + d.get("plt").getAsString();
            int w = d.get("w").getAsInt();
            int h = d.get("h").getAsInt();
            png(name + ".png", w * 2, h * 2, "#d0d0d0");
            // PLT units are 1/40 mm; a segment "PDy,x" names y first
            String plt = "IN;PU0,0;PD0,0;PD0," + w * 40 + ";PD" + h * 40 + "," + w * 40 + ";PD" + h * 40 + ",0;PD0,0;PU0,0;";
            s.files.put(name + ".plt", plt.getBytes(StandardCharsets.US_ASCII));
            if (d.has("mask")) {
                png(name + "_mask.png", w * 2, h * 2, "#000000");
            }
        }
        for (String table : new String[]{"gallery", "stickers", "sheets", "masks", "pictures"}) {
            for (JsonElement e : data.getAsJsonArray(table)) {
                JsonObject o = e.getAsJsonObject();
                int w = o.has("width") ? o.get("width").getAsInt() : 300;
                int h = o.has("height") ? o.get("height").getAsInt() : 300;
                png("diy/" + table + "_" + str(o, "id") + ".png", w, h, str(o, "color"));
                if (table.equals("masks")) {
                    png("diy/" + table + "_" + str(o, "id") + "_box.png", w, h, "#ffffff");
                }
            }
        }
        png("diy/scene_1.png", 200, 200, "#eeddcc");
        png("diy/scene_2.png", 200, 200, "#ccddee");
        for (JsonElement m : data.getAsJsonArray("models")) {
            png("diy/phone_" + m.getAsJsonObject().get("id").getAsInt() + ".png", 80, 160, "#444444");
        }

        s.route("index/picture", c -> StubServer.reply("1", "ok", list(files(data.getAsJsonArray("shell_types"), "img"))));
        s.route("index/system", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("paster", "1");
            o.addProperty("mask_switch", 1);
            return StubServer.reply("1", "ok", o);
        });
        // one account answer: the lensunc profile registered before (LensuncRoutes) with these fields
        java.util.function.Function<StubServer.Call, JsonObject> profile = s.handler("user/get_userInfo");
        s.route("user/get_userInfo", c -> {
            JsonObject mine = myInfo(c);
            JsonObject before = profile == null ? null : profile.apply(c);
            // The merged profile goes back only when both answers carry msgcode 1. In any other
            // case this file's own answer is returned, including its 401 when no account matches.
            if (before == null || !"1".equals(str(before, "msgcode")) || !"1".equals(str(mine, "msgcode"))) {
                return mine;
            }
            mine.getAsJsonObject("data").entrySet().forEach(e -> before.getAsJsonObject("data").add(e.getKey(), e.getValue()));
            return before;
        });

        s.route("index/film_catgory", c -> StubServer.reply("1", "ok", list(files(data.getAsJsonArray("categories"), "blue_img", "white_img"))));
        s.route("index/catgory", c -> {
            // no category chosen yet: the first one's types
            String fid = c.get("fid").isEmpty() ? str(data.getAsJsonArray("categories").get(0), "id") : c.get("fid");
            JsonArray out = new JsonArray();
            for (JsonElement t : data.getAsJsonArray("types")) {
                if (str(t, "fid").equals(fid)) {
                    out.add(t);
                }
            }
            return StubServer.reply("1", "ok", list(out));
        });
        s.route("index/child_catgory", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement m : data.getAsJsonArray("models")) {
                if (str(m, "type").equals(c.get("id"))) {
                    out.add(m);
                }
            }
            return StubServer.reply("1", "ok", list(out));
        });
        s.route("index/search_list", c -> {
            String keyword = c.get("keyword").toLowerCase();
            // A page below 1 counts as 1, and a page that is not a number makes parseInt throw.
            // With page 2 and 13 matches, indexes 10 to 12 come back.
            int page = Math.max(1, Integer.parseInt(c.params.getOrDefault("page", "1")));
            JsonArray found = new JsonArray();
            for (JsonElement m : data.getAsJsonArray("models")) {
                if (str(m, "name").toLowerCase().contains(keyword) || str(m, "brand").toLowerCase().contains(keyword)) {
                    found.add(m);
                }
            }
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
                out.add(found.get(i));
            }
            return StubServer.reply("1", "ok", list(out));
        });
        // the cutting models' designs (CutRoutes) answer the ids of the cutting catalog
        java.util.function.Function<StubServer.Call, JsonObject> cutDesigns = s.handler("index/category_info");
        s.route("index/category_info", c -> {
            JsonObject model = find("models", c.get("id"));
            if (model == null && cutDesigns != null) {
                return cutDesigns.apply(c);
            }
            if (model == null) {
                return StubServer.reply("2", "no such model", null);
            }
            JsonObject o = new JsonObject();
            o.addProperty("phone_img", url("diy/phone_" + model.get("id").getAsInt() + ".png"));
            o.add("bg_img", bgImg(model));
            JsonArray info = new JsonArray();
            for (JsonElement d : data.getAsJsonArray("draws")) {
                if (str(d, "model").equals(str(model, "id"))) {
                    JsonObject i = drawInfo(d.getAsJsonObject());
                    i.addProperty("cid", str(model, "id"));
                    i.addProperty("name", str(model, "name"));
                    i.addProperty("brand_name", str(model, "brand"));
                    info.add(i);
                }
            }
            o.add("info", info);
            return StubServer.reply("1", "ok", o);
        });
        // the gallery panel: materials by category, stickers, sheets and masks
        s.route("index/classify_list", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("gallery_classes")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                int n = 0;
                for (JsonElement g : data.getAsJsonArray("gallery")) {
                    n += str(g, "cid").equals(str(o, "id")) ? 1 : 0;
                }
                o.addProperty("count", String.valueOf(n));
                out.add(o);
            }
            return StubServer.reply("1", "ok", list(out));
        });
        s.route("index/gallery_list", c -> StubServer.reply("1", "ok", list(images("gallery", c.get("id")))));
        s.route("index/paster_list", c -> StubServer.reply("1", "ok", list(page(images("stickers", null), c))));
        s.route("index/sheet_list", c -> StubServer.reply("1", "ok", list(page(images("sheets", null), c))));
        s.route("index/mask_list", c -> StubServer.reply("1", "ok", list(images("masks", null))));
        // pictures the user uploaded elsewhere (kept in memory; deleting removes them)
        s.route("user/download_img", c -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : images("pictures", null)) {
                if (str(e, "customer_id").equals(c.get("uid"))) {
                    mine.add(e);
                }
            }
            JsonObject o = list(page(mine, c));
            // img repeats the first row's picture URL of the returned page, or is empty when that
            // page has no rows.
            o.addProperty("img", o.getAsJsonArray("list").isEmpty() ? "" : str(o.getAsJsonArray("list").get(0), "img"));
            return StubServer.reply("1", "ok", o);
        });
        // type 4: these pictures; the other types are the records registered before (LensuncRoutes)
        java.util.function.Function<StubServer.Call, JsonObject> otherDeletes = s.handler("user/del_handle");
        s.route("user/del_handle", c -> {
            if (!"4".equals(c.get("type")) && otherDeletes != null) {
                return otherDeletes.apply(c);
            }
            java.util.List<String> ids = java.util.Arrays.asList(c.get("ids").split(","));
            JsonArray kept = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("pictures")) {
                if (!(str(e, "customer_id").equals(c.get("uid")) && ids.contains(str(e, "id")))) {
                    kept.add(e);
                }
            }
            data.add("pictures", kept);
            return StubServer.reply("1", "ok", null);
        });
        s.route("user/reserve_switch", c -> {
            JsonObject u = customer(c);
            if (u == null) {
                return StubServer.reply("401", "please sign in", null);
            }
            u.addProperty("is_reserve", Integer.parseInt(c.params.getOrDefault("is_reserve", "1")));
            u.addProperty("reserve_type", Integer.parseInt(c.params.getOrDefault("type", "-1")));
            return myInfo(c);
        });
        // the design preview and its order (new_create_order keeps the orders it creates)
        s.route("index/category_scene", c -> {
            JsonArray scenes = new JsonArray();
            scenes.add(url("diy/scene_1.png"));
            scenes.add(url("diy/scene_2.png"));
            return StubServer.reply("1", "ok", list(scenes));
        });
        s.route("order/upload_product", c -> {
            if (!c.fileNames.containsKey("product_img")) {
                return StubServer.reply("2", "no picture", null);
            }
            JsonObject o = new JsonObject();
            o.addProperty("img", c.get("product_img"));
            return StubServer.reply("1", "ok", o);
        });
        s.route("order/new_create_order", c -> {
            if (customer(c) == null) {
                return StubServer.reply("401", "please sign in", null);
            }
            if (c.get("product_img").isEmpty() || c.get("cid").isEmpty()) {
                return StubServer.reply("2", "missing design", null);
            }
            JsonObject order = new JsonObject();
            c.params.forEach(order::addProperty);
            // Order numbers come from the size of the kept list, so the third order placed gets
            // D100003.
            order.addProperty("order_no", "D" + (100000 + orders.size() + 1));
            orders.add(order);
            JsonObject o = new JsonObject();
            o.addProperty("order_no", order.get("order_no").getAsString());
            return StubServer.reply("1", "ok", o);
        });
        s.route("index/get_draw_info", c -> drawReply(c.get("draw_id"), 0));
        s.route("index/first_get_draw_info", c -> drawReply(c.get("draw_id"), 1));
    }

    /** The template with that id, or the first one of the given kind (plain or UV) when none is named. */
    private JsonObject drawReply(String drawId, int isUv) {
        JsonObject draw = find("draws", drawId);
        // A named id that is not found fails here. Only an empty id falls back to the first
        // template whose is_uv matches the requested kind.
        if (draw == null && !drawId.isEmpty()) {
            return StubServer.reply("2", "No data", null);
        }
        if (draw == null) {
            for (JsonElement d : data.getAsJsonArray("draws")) {
                if (d.getAsJsonObject().get("is_uv").getAsInt() == isUv) {
                    draw = d.getAsJsonObject();
                    break;
                }
            }
        }
        JsonObject model = find("models", str(draw, "model"));
        JsonObject o = new JsonObject();
        o.addProperty("id", str(model, "id"));
        o.addProperty("brand", str(model, "brand"));
        o.addProperty("name", str(model, "name"));
        JsonObject d = new JsonObject();
        d.add("info", drawInfo(draw));
        d.add("bg_img", bgImg(model));
        o.add("draw", d);
        return StubServer.reply("1", "ok", o);
    }

    private JsonObject drawInfo(JsonObject d) {
        String name = "diy/" + d.get("plt").getAsString();
        JsonObject i = new JsonObject();
        i.addProperty("id", d.get("id").getAsInt());
        i.addProperty("fid", Integer.parseInt(str(find("types", str(find("models", str(d, "model")), "type")), "fid")));
        i.addProperty("film_name", str(d, "film_name"));
        boolean outline = !str(d, "plt").isEmpty();
        i.addProperty("img", outline ? url(name + ".png") : "");
        i.addProperty("file_path", outline ? url(name + ".plt") : "");
        i.addProperty("mask_img", d.has("mask") ? url(name + "_mask.png") : "");
        i.addProperty("width", d.get("w").getAsInt());
        i.addProperty("height", d.get("h").getAsInt());
        i.addProperty("is_uv", d.get("is_uv").getAsInt());
        i.addProperty("is_product_print", 0);
        return i;
    }

    private JsonObject bgImg(JsonObject model) {
        JsonObject bg = new JsonObject();
        bg.addProperty("url", url("diy/phone_" + model.get("id").getAsInt() + ".png"));
        bg.addProperty("width", 80);
        bg.addProperty("height", 160);
        return bg;
    }

    /** The account of the lensunc uid (the customer id) the request names, or of its token. */
    private JsonObject customer(StubServer.Call c) {
        for (JsonElement e : s.data().getAsJsonArray("users")) {
            if (str(e, "customer_id").equals(c.get("uid"))) {
                return e.getAsJsonObject();
            }
        }
        // When no account carries the request's uid, the session's user is used instead. That user
        // may be null, which callers answer with 401.
        return c.user;
    }

    private JsonObject myInfo(StubServer.Call c) {
        JsonObject u = customer(c);
        if (u == null) {
            return StubServer.reply("401", "please sign in", null);
        }
        String code = "diy/qr_" + str(u, "user_number") + ".png";
        if (!s.files.containsKey(code)) {
            s.files.put(code, BoxVideoRoutes.qrPng(str(u, "user_number")));
        }
        JsonObject o = new JsonObject();
        o.addProperty("user_name", str(u, "user_name"));
        o.addProperty("user_code", url(code));
        o.addProperty("user_code_logo", "");
        o.addProperty("is_reserve", u.has("is_reserve") ? u.get("is_reserve").getAsInt() : 1);
        o.addProperty("type", u.has("reserve_type") ? u.get("reserve_type").getAsInt() : 1);
        return StubServer.reply("1", "ok", o);
    }

    /** The rows of a picture table (of one gallery category when cid is given) with their picture URLs. */
    private JsonArray images(String table, String cid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (cid != null && !str(o, "cid").equals(cid)) {
                continue;
            }
            String file = "diy/" + table + "_" + str(o, "id");
            o.addProperty("img", url(file + ".png"));
            if (table.equals("masks")) {
                o.addProperty("mask_img", url(file + ".png"));
                o.addProperty("mask_box_img", url(file + "_box.png"));
            }
            o.remove("color");
            out.add(o);
        }
        return out;
    }

    /** One page of rows as the app pages them: everything on page 1, nothing after. */
    private static JsonArray page(JsonArray rows, StubServer.Call c) {
        return "1".equals(c.params.getOrDefault("page", "1")) ? rows : new JsonArray();
    }

    // ---- helpers ----

    private JsonObject find(String table, String id) {
        for (JsonElement e : data.getAsJsonArray(table)) {
            if (str(e, "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonElement o, String key) {
        JsonElement v = o == null ? null : o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static JsonObject list(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("list", items);
        return o;
    }

    /** A copy of the rows with the named fields turned from file names into URLs. */
    private JsonArray files(JsonArray rows, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            for (String k : keys) {
                o.addProperty(k, url(o.get(k).getAsString()));
            }
            out.add(o);
        }
        return out;
    }

    private String url(String file) {
        return "http://127.0.0.1:" + s.port() + "/files/" + file;
    }

    /** Keeps a plain PNG of one colour under /files/name. */
    private void png(String name, int w, int h, String color) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(color));
        g.fillRoundRect(0, 0, w, h, Math.min(w, h) / 4, Math.min(w, h) / 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.files.put(name, out.toByteArray());
    }
}
