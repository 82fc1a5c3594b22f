/*
 * Stand-in backend endpoints for accounts (part of the stand-in server, see StubServer): the account
 * types, email codes, registering a cutter or UV-printer account, resetting a password and the
 * registration help videos. Accounts are the "users" of data.json (login checks them); the email
 * codes sent are kept in data()["email_codes"] (the stand-in's mailbox). The agents, the machine ids
 * the factory made (cutters, printers) and the account types are seeded from accounts.json.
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
import java.security.SecureRandom;

public final class AccountRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    public static void register(StubServer s) {
        JsonObject seed = seed();
        JsonObject codes = new JsonObject();
        s.data().add("email_codes", codes);
        // Each help video is put in the server's files map as the same four-byte body, so
        // index/video_course hands out a local /files/ link to a tiny placeholder rather than a
        // playable course video.
        for (String file : seed.getAsJsonObject("videos").keySet()) {
            s.files.put(seed.getAsJsonObject("videos").get(file).getAsString(), new byte[]{0, 0, 0, 24});
        }

        s.route("index/register_type", c -> {
            JsonObject d = new JsonObject();
            d.add("list", seed.get("register_types"));
            return StubServer.reply("1", "ok", d);
        });

        s.route("index/get_email_code", c -> {
            String email = c.get("email").trim().toLowerCase();
            if (!email.contains("@")) {
                return StubServer.reply("0", "invalid email", null);
            }
            // The code is mailed nowhere, unlike a real email-verification service: it is only
            // stored in email_codes under the trimmed, lower-cased address, where sentCode reads
            // it back, and a later request for the same address replaces it.
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            codes.addProperty(email, code);
            return StubServer.reply("1", "the code was sent to " + email, new JsonObject());
        });

        s.route("public/register", c -> {
            String email = c.get("user_name").trim();
            if (!contains(seed.getAsJsonArray("agents"), c.get("agent").trim())) {
                return StubServer.reply("2", "agent does not exist", null);
            }
            if (!codeMatches(codes, email, c.get("verify_code"))) {
                return StubServer.reply("3", "wrong email code", null);
            }
            if (s.user(email) != null) {
                return StubServer.reply("4", "email already registered", null);
            }
            boolean printer = "2".equals(c.get("register_type"));
            String machine = printer ? c.get("print_machine_number") : c.get("machine_number");
            if (!contains(seed.getAsJsonArray(printer ? "printers" : "cutters"), machine)) {
                return StubServer.reply("0", "machine id invalid", null);
            }
            codes.remove(email.toLowerCase());
            JsonArray users = s.data().getAsJsonArray("users");
            int id = 0;
            for (JsonElement e : users) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            }
            id++;
            JsonObject u = new JsonObject();
            u.addProperty("id", id);
            u.addProperty("user_name", email);
            u.addProperty("user_pass", c.get("password"));
            u.addProperty("user_number", String.format("U%04d", id));
            u.addProperty("new_country", "");
            u.addProperty("customer_id", 100 + id);
            u.addProperty("user_print_type", 0);
            u.addProperty("is_update", 0);
            u.addProperty("machine_number", printer ? "" : machine);
            u.addProperty("print_machine_number", printer ? machine : "");
            users.add(u);
            JsonObject d = u.deepCopy();
            d.remove("user_pass");
            return StubServer.reply("1", "ok", d);
        });

        s.route("user/forget_pass", c -> {
            String email = c.get("user_name").trim();
            JsonObject u = s.user(email);
            if (u == null) {
                return StubServer.reply("4", "email not registered", null);
            }
            if (!codeMatches(codes, email, c.get("verify_code"))) {
                return StubServer.reply("3", "wrong email code", null);
            }
            codes.remove(email.toLowerCase());
            u.addProperty("user_pass", c.get("new_password"));
            return StubServer.reply("1", "ok", new JsonObject());
        });

        s.route("index/video_course", c -> {
            JsonElement file = seed.getAsJsonObject("videos").get(c.get("video_type"));
            JsonObject d = new JsonObject();
            d.addProperty("video", file == null ? "" : "http://127.0.0.1:" + s.port() + "/files/" + file.getAsString());
            return StubServer.reply("1", "ok", d);
        });
    }

    /** The last code the stand-in mailed to this address and that is not used yet, or null. */
    public static String sentCode(StubServer s, String email) {
        JsonElement code = s.data().getAsJsonObject("email_codes").get(email.trim().toLowerCase());
        return code == null ? null : code.getAsString();
    }

    private static boolean codeMatches(JsonObject codes, String email, String code) {
        JsonElement sent = codes.get(email.toLowerCase());
        return sent != null && sent.getAsString().equals(code.trim());
    }

    private static boolean contains(JsonArray list, String value) {
        for (JsonElement e : list) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject seed() {
        Path p = Path.of("stubs/server/accounts.json");
        if (!Files.exists(p)) {
            p = Path.of(System.getProperty("stubserver.data", "data.json")).resolveSibling("accounts.json");
        }
        try (InputStream in = Files.newInputStream(p)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
