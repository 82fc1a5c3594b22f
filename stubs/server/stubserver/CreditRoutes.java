/*
 * Stand-in for the backend's consumables part (which can't be had here): the QR codes that add cut
 * and print credits, each usable once, the credit counts of each account (kept on the account in
 * data(), so the counts change as codes are scanned), the records of scanned codes and AI uses,
 * the daily usage statistics, the details of a code (agent, times, generation time, status).
 * Seeded from credits.json beside data.json. (The DIY draw codes, the designs behind
 * index/get_draw_info, are templates of the device catalog in DiyRoutes.)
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
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CreditRoutes {

    private static final String[] COUNT_FIELDS = {"unused_num", "used_num", "unprint_num", "print_num"};
    private static final String[] AI_FIELDS = {"ai_unused_num", "ai_used_num", "matting_unused_num", "matting_used_num",
            "quality_unused_num", "quality_used_num", "fusion_unused_num", "fusion_used_num"};

    public static void register(StubServer s) {
        JsonObject seed = readSeed();
        JsonObject data = s.data();
        // the accounts carry their counts; codes and records live beside them
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            JsonObject counts = seed.getAsJsonObject("counts").getAsJsonObject(u.get("id").getAsString());
            for (String f : COUNT_FIELDS) {
                if (!u.has(f)) u.addProperty(f, counts != null && counts.has(f) ? counts.get(f).getAsInt() : 0);
            }
            for (String f : AI_FIELDS) {
                if (!u.has(f)) u.addProperty(f, counts != null && counts.has(f) ? counts.get(f).getAsString() : "0");
            }
        }
        data.add("credit_codes", seed.getAsJsonArray("codes"));
        data.add("ai_use_records", seed.getAsJsonObject("ai_records"));
        data.add("credit_usage", seed.getAsJsonObject("usage"));

        s.route("index/update_cut_num", c -> useCode(s, c, "cut", "unused_num"));
        // typed by hand on serial machines: the same cut codes
        s.route("index/sata_cut_num", c -> useCode(s, c, "cut", "unused_num"));
        s.route("index/update_print_num", c -> useCode(s, c, "print", "unprint_num"));
        s.route("index/new_update_print_num", c -> useCode(s, c, "new_print", "unprint_num"));

        // the details of a scanned code (count screen "see"): type 1 cut, 2 print, 3 new print code
        s.route("index/scan_code_info", c -> {
            if (c.user == null) return signIn();
            JsonObject code = findCode(s, c.get("code_id"), "2".equals(c.get("type")) ? "print" : "3".equals(c.get("type")) ? "new_print" : "cut");
            if (code == null) {
                return StubServer.reply("2", "This QR code does not exist", null);
            }
            JsonObject d = new JsonObject();
            d.add("agent", code.get("agent"));
            d.add("code_id", code.get("code_id"));
            d.addProperty("times", code.get("times").getAsString());
            d.addProperty("type", code.get("kind").getAsString().equals("cut") ? "1" : "2");
            d.add("create_time", code.get("made_time"));
            d.addProperty("status", code.has("used_by") ? "Invalid (used " + code.get("create_time").getAsString() + ")" : "Valid");
            return StubServer.reply("1", "ok", d);
        });

        s.route("index/setting_info", c -> counts(c, "unused_num", "used_num"));
        s.route("index/new_print_num", c -> counts(c, "unprint_num", "print_num"));
        // The path also serves the lensunc AI screens, which ask by uid without a session (AiRoutes).
        java.util.function.Function<StubServer.Call, JsonObject> aiCounts = s.handler("user/user_num");
        s.route("user/user_num", c -> c.user == null && aiCounts != null ? aiCounts.apply(c) : counts(c, AI_FIELDS));

        s.route("index/scan_code_record", c -> {
            if (c.user == null) return signIn();
            JsonArray list = new JsonArray();
            for (JsonObject code : usedCodes(s, c.user, "cut")) {
                JsonObject r = new JsonObject();
                r.add("code_id", code.get("code_id"));
                r.add("create_time", code.get("create_time"));
                r.addProperty("times", code.get("times").getAsString());
                r.addProperty("is_add", code.has("is_add") ? code.get("is_add").getAsInt() : 0);
                list.add(r);
            }
            return StubServer.reply("1", "ok", list);
        });
        s.route("index/new_print_code_record", c -> {
            if (c.user == null) return signIn();
            List<JsonObject> used = usedCodes(s, c.user, "print");
            used.addAll(usedCodes(s, c.user, "new_print"));
            used.sort((a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
            JsonArray list = new JsonArray();
            for (JsonObject code : used) {
                JsonObject r = new JsonObject();
                r.add("code_id", code.get("code_id"));
                r.add("create_time", code.get("create_time"));
                r.addProperty("times", code.get("times").getAsString());
                r.addProperty("type", code.get("kind").getAsString().equals("print") ? "Print code" : "New print code");
                list.add(r);
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return StubServer.reply("1", "ok", d);
        });
        s.route("user/user_num_record", c -> {
            if (c.user == null) return signIn();
            JsonObject mine = data.getAsJsonObject("ai_use_records").getAsJsonObject(c.user.get("id").getAsString());
            JsonObject d = new JsonObject();
            d.add("list", mine != null && mine.has(c.get("type")) ? mine.get(c.get("type")) : new JsonArray());
            return StubServer.reply("1", "ok", d);
        });

        s.route("index/data_analysis", c -> {
            if (c.user == null) return signIn();
            LocalDate start;
            LocalDate end;
            try {
                start = LocalDate.parse(c.get("start_time"));
                end = LocalDate.parse(c.get("end_time"));
            } catch (DateTimeParseException e) {
                return StubServer.reply("2", "Please choose the dates", null);
            }
            JsonArray seeded = data.getAsJsonObject("credit_usage").getAsJsonArray(c.user.get("id").getAsString());
            LocalDate today = LocalDate.now();
            JsonArray list = new JsonArray();
            // newest day first, one row a day
            for (LocalDate day = end; !day.isBefore(start); day = day.minusDays(1)) {
                int num = 0;
                if (seeded != null) {
                    for (JsonElement e : seeded) {
                        if (today.minusDays(e.getAsJsonObject().get("days_ago").getAsInt()).equals(day)) {
                            num += e.getAsJsonObject().get("num").getAsInt();
                        }
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("date", day.toString());
                row.addProperty("num", num);
                list.add(row);
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return StubServer.reply("1", "ok", d);
        });
    }

    /** A code of the given kind adds its times to the account's count once; a used or unknown code is refused. */
    private static JsonObject useCode(StubServer s, StubServer.Call c, String kind, String countField) {
        if (c.user == null) return signIn();
        JsonObject code = findCode(s, c.get("code_id"), kind);
        if (code == null) {
            return StubServer.reply("2", "This QR code does not exist", null);
        }
        synchronized (code) {
            if (code.has("used_by")) {
                return StubServer.reply("3", "This QR code has already been used", null);
            }
            code.addProperty("used_by", c.user.get("id").getAsInt());
            code.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        synchronized (c.user) {
            c.user.addProperty(countField, c.user.get(countField).getAsInt() + code.get("times").getAsInt());
        }
        return StubServer.reply("1", "Scan succeeded", null);
    }

    /** The code of the given id and kind, or null. */
    private static JsonObject findCode(StubServer s, String codeId, String kind) {
        for (JsonElement e : s.data().getAsJsonArray("credit_codes")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("code_id").getAsString().equals(codeId) && o.get("kind").getAsString().equals(kind)) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject counts(StubServer.Call c, String... fields) {
        if (c.user == null) return signIn();
        JsonObject d = new JsonObject();
        for (String f : fields) {
            d.add(f, c.user.get(f));
        }
        return StubServer.reply("1", "ok", d);
    }

    /** The account's used codes of a kind, newest first. */
    private static List<JsonObject> usedCodes(StubServer s, JsonObject user, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.data().getAsJsonArray("credit_codes")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("kind").getAsString().equals(kind) && o.has("used_by")
                    && o.get("used_by").getAsInt() == user.get("id").getAsInt()) {
                out.add(o);
            }
        }
        out.sort((a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
        return out;
    }

    private static JsonObject signIn() {
        return StubServer.reply("401", "Please sign in again", null);
    }

    static JsonObject readSeed() {
        return readJson("credits.json");
    }

    /** A seed file beside data.json. */
    static JsonObject readJson(String name) {
        Path p = Path.of("stubs/server", name);
        if (!Files.exists(p)) {
            Path dataFile = Path.of(System.getProperty("stubserver.data", "data.json")).toAbsolutePath();
            p = dataFile.resolveSibling(name);
        }
        try (Reader in = new InputStreamReader(Files.newInputStream(p), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + p, e);
        }
    }
}
