/*
 * Stand-in backend endpoints for printing (part of the stand-in server, see StubServer): the UV
 * colour/varnish effects (seeded from print.json), the account's print credits ("unprint_num" of a
 * user in data.json: a print report takes one, none left is refused), the UV printer bound to the
 * account, the user details the print chain reads, the print records the app uploads (kept in
 * data()["print_records"], their status updates applied to them), edited case cut files
 * (index/draw_edit), and the case cut files (PLT) of print.json served under /files/.
 */
package stubserver;

import com.google.gson.JsonArray;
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

public final class PrintRoutes {

    private PrintRoutes() {
    }

    public static void register(StubServer s) {
        JsonObject seed = seed();
        JsonArray records = new JsonArray();
        s.data().add("print_records", records);
        // the case cut files (PLT) the print screens download
        seed.getAsJsonObject("files").entrySet().forEach(f -> s.files.put(f.getKey(), f.getValue().getAsString().getBytes(StandardCharsets.US_ASCII)));

        s.route("index/color_effect_new", c -> {
            JsonObject d = new JsonObject();
            d.add("list", seed.get("color_effects"));
            return StubServer.reply("1", "ok", d);
        });

        // index/new_print_num (CreditRoutes) and user/get_userInfo_second (HubRoutes) answer from the
        // same account records.
        // is_excess: the account's printer is due for its service (ink priming and cleaning) before printing
        s.route("index/print_time", c -> {
            JsonObject u = user(s, c);
            JsonObject d = new JsonObject();
            d.addProperty("is_excess", u != null && u.has("is_excess") ? u.get("is_excess").getAsInt() : 0);
            return StubServer.reply("1", "ok", d);
        });

        // a printer is bound once, to one account
        s.route("index/bind_print_machine", c -> {
            JsonObject u = user(s, c);
            if (u == null) {
                return StubServer.reply("401", "please sign in", null);
            }
            String machine = c.get("print_machine_number");
            if (u.has("print_machine_number") && !u.get("print_machine_number").getAsString().isEmpty()) {
                return StubServer.reply("2", "this account has another printer", null);
            }
            for (JsonElement e : s.data().getAsJsonArray("users")) {
                JsonObject other = e.getAsJsonObject();
                if (other.has("print_machine_number") && other.get("print_machine_number").getAsString().equals(machine)) {
                    return StubServer.reply("0", "the printer is bound to another account", null);
                }
            }
            u.addProperty("print_machine_number", machine);
            return StubServer.reply("1", "ok", new JsonObject());
        });

        s.route("index/print_content", c -> {
            JsonObject d = new JsonObject();
            d.add("list", seed.get("print_content"));
            return StubServer.reply("1", "ok", d);
        });

        // a finished print takes one credit
        s.route("index/print_img", c -> {
            JsonObject u = user(s, c);
            if (u == null) {
                return StubServer.reply("401", "please sign in", null);
            }
            int left = u.get("unprint_num").getAsInt();
            if (left <= 0) {
                return StubServer.reply("0", "no prints left", null);
            }
            u.addProperty("unprint_num", left - 1);
            u.addProperty("print_num", u.get("print_num").getAsInt() + 1);
            record(records, "print_img", c);
            JsonObject d = new JsonObject();
            d.addProperty("unprint_num", left - 1);
            d.addProperty("print_num", u.get("print_num").getAsInt());
            return StubServer.reply("1", "ok", d);
        });

        s.route("index/case_print_record", c -> {
            record(records, "case_print_record", c);
            return StubServer.reply("1", "ok", new JsonObject());
        });

        s.route("index/update_case_print_status", c -> {
            for (JsonElement e : records) {
                JsonObject r = e.getAsJsonObject();
                if (c.get("lensun_print_record_no").equals(r.has("lensun_print_record_no") ? r.get("lensun_print_record_no").getAsString() : null)) {
                    r.addProperty("print_status", c.get("print_status"));
                }
            }
            record(records, "update_case_print_status", c);
            return StubServer.reply("1", "ok", new JsonObject());
        });

        s.route("index/feilin_print_record", c -> {
            record(records, "feilin_print_record", c);
            return StubServer.reply("1", "ok", new JsonObject());
        });

        // the record of an edited case cut file; CutRoutes keeps the drawing itself
        s.route("index/draw_edit", c -> {
            record(records, "draw_edit", c);
            return StubServer.reply("1", "ok", new JsonObject());
        });
    }

    private static void record(JsonArray records, String kind, StubServer.Call c) {
        JsonObject r = new JsonObject();
        r.addProperty("kind", kind);
        c.params.forEach(r::addProperty);
        records.add(r);
    }

    /** The signed-in user (token), else the user the "uid" names. */
    private static JsonObject user(StubServer s, StubServer.Call c) {
        if (c.user != null) {
            return c.user;
        }
        for (JsonElement e : s.data().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(c.get("uid"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject seed() {
        Path p = Path.of("stubs/server/print.json");
        if (!Files.exists(p)) {
            p = Path.of(System.getProperty("stubserver.data", "data.json")).resolveSibling("print.json");
        }
        try (InputStream in = Files.newInputStream(p)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
