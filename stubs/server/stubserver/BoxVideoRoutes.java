/*
 * Stand-in for the backend's dust-free box and tutorial-video parts (which can't be had here): the
 * films made for each phone model, the model search, the notice tags (models with new films), the
 * phone model a customer's phone reports after scanning the shop's own QR code (the account's
 * dust_code picture, which HubRoutes serves) and the tutorial videos by machine type with a title
 * search. Seeded from boxvideo.json beside data.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class BoxVideoRoutes {

    /** account id -> the phone model a customer's phone reported after scanning that shop's QR code */
    private static final Map<String, String> REPORTED_MODELS = new ConcurrentHashMap<>();
    private static final int PAGE = 10;

    /** What the customer's phone does on scanning a shop's QR code: it reports its model to the server. */
    public static void reportPhoneModel(String accountId, String model) {
        REPORTED_MODELS.put(accountId, model);
    }

    public static void register(StubServer s) {
        JsonObject seed = CreditRoutes.readJson("boxvideo.json");
        JsonArray films = seed.getAsJsonArray("films");

        s.route("index/model_search", c -> {
            String search = c.get("search").toLowerCase(Locale.ROOT);
            JsonArray list = new JsonArray();
            for (JsonElement f : films) {
                for (JsonElement m : f.getAsJsonObject().getAsJsonArray("models")) {
                    if (m.getAsString().toLowerCase(Locale.ROOT).contains(search) && !list.contains(m)) {
                        list.add(m);
                    }
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return StubServer.reply("1", "ok", d);
        });

        s.route("index/dust_free_film_list", c -> {
            String search = c.get("search").toLowerCase(Locale.ROOT);
            String filmName = c.get("film_name");
            JsonArray tags = new JsonArray();
            JsonArray list = new JsonArray();
            for (JsonElement e : films) {
                JsonObject f = e.getAsJsonObject();
                JsonObject tag = new JsonObject();
                tag.add("name", f.get("name"));
                tag.add("color", f.get("color"));
                tags.add(tag);
                boolean fits = search.isEmpty();
                for (JsonElement m : f.getAsJsonArray("models")) {
                    fits |= m.getAsString().toLowerCase(Locale.ROOT).contains(search);
                }
                if (fits && (filmName.isEmpty() || filmName.equals(f.get("name").getAsString()))) {
                    JsonObject row = new JsonObject();
                    row.add("name", f.get("name"));
                    row.add("color", f.get("color"));
                    row.add("number", f.get("number"));
                    row.add("model", f.getAsJsonArray("models").deepCopy());
                    list.add(row);
                }
            }
            JsonObject d = new JsonObject();
            d.add("film_list", tags);
            d.add("list", list);
            return StubServer.reply("1", "ok", d);
        });

        s.route("index/get_model", c -> {
            if (c.user == null) {
                return StubServer.reply("401", "Please sign in again", null);
            }
            // a reported model is handed out once
            String model = REPORTED_MODELS.remove(c.user.get("id").getAsString());
            JsonObject d = new JsonObject();
            d.addProperty("model", model == null ? "" : model);
            return StubServer.reply("1", "ok", d);
        });

        s.route("index/dust_update_notice", c -> {
            JsonObject d = new JsonObject();
            d.add("list", seed.getAsJsonArray("notices"));
            return StubServer.reply("1", "ok", d);
        });

        // the videos are placeholder files served beside the uploads
        for (JsonElement g : seed.getAsJsonArray("videos")) {
            for (JsonElement v : g.getAsJsonObject().getAsJsonArray("video_list")) {
                JsonObject video = v.getAsJsonObject();
                s.files.put(video.get("video").getAsString(), ("placeholder " + video.get("title").getAsString()).getBytes(StandardCharsets.UTF_8));
                video.addProperty("video", "http://127.0.0.1:" + s.port() + "/files/" + video.get("video").getAsString());
            }
        }

        s.route("index/video_new_list", c -> {
            JsonArray groups = new JsonArray();
            for (JsonElement g : seed.getAsJsonArray("videos")) {
                if (ofType(g.getAsJsonObject(), c.get("video_type"))) {
                    JsonObject group = new JsonObject();
                    group.add("name", g.getAsJsonObject().get("name"));
                    group.add("video_list", g.getAsJsonObject().get("video_list"));
                    groups.add(group);
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", groups);
            return StubServer.reply("1", "ok", d);
        });

        s.route("index/serach_video_new", c -> {
            String search = c.get("search").toLowerCase(Locale.ROOT);
            int page = c.get("page").isEmpty() ? 1 : Integer.parseInt(c.get("page"));
            JsonArray found = new JsonArray();
            for (JsonElement g : seed.getAsJsonArray("videos")) {
                if (!ofType(g.getAsJsonObject(), c.get("video_type"))) continue;
                for (JsonElement v : g.getAsJsonObject().getAsJsonArray("video_list")) {
                    if (v.getAsJsonObject().get("title").getAsString().toLowerCase(Locale.ROOT).contains(search)) {
                        found.add(v);
                    }
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
                list.add(found.get(i));
            }
            return StubServer.reply("1", "ok", list);
        });
    }

    private static boolean ofType(JsonObject group, String videoType) {
        for (JsonElement t : group.getAsJsonArray("types")) {
            if (t.getAsString().equals(videoType)) return true;
        }
        return false;
    }

    /** A PNG of the QR code of the text (also the accounts' QR pictures, HubRoutes). */
    static byte[] qrPng(String content) {
        try {
            BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
