/*
 * Stand-in for the backend's message endpoints: the platform's in-mail (user/station_letter_*,
 * user/leave_*station_letter), customers' messages to a shop (index/leave_message_list,
 * index/message_list, index/reply_message), notices (user/notice_detail, index/detail) and
 * feedback (user/feedback, user/feedback_list, user/reply_list). Records are kept in memory, seeded
 * from messages.json beside this file (with the accounts they belong to); the app's calls add to
 * them and mark them read, and uploaded pictures and videos are kept by StubServer and served back.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MessageRoutes {

    private final StubServer server;
    private final JsonObject seed;
    private int nextId = 1000;

    private MessageRoutes(StubServer server, JsonObject seed) {
        this.server = server;
        this.seed = seed;
        for (JsonElement u : seed.getAsJsonArray("users")) {
            server.data().getAsJsonArray("users").add(u);
        }
        LocalDateTime now = LocalDateTime.now();
        for (String list : new String[]{"letters", "letter_replies", "feedback"}) {
            for (JsonObject o : OrderRoutes.objects(seed.getAsJsonArray(list))) {
                o.addProperty("create_time", now.minusDays(o.remove("days_ago").getAsInt()).format(OrderRoutes.TIME));
            }
        }
        for (JsonObject f : OrderRoutes.objects(seed.getAsJsonArray("feedback"))) {
            for (JsonObject r : OrderRoutes.objects(f.getAsJsonArray("replies"))) {
                r.addProperty("create_time", now.minusDays(r.remove("days_ago").getAsInt()).format(OrderRoutes.TIME));
            }
            served(f.getAsJsonArray("feed_pic"));
        }
        for (JsonObject o : OrderRoutes.objects(seed.getAsJsonArray("messages"))) {
            o.addProperty("create_time", now.minusMinutes(o.remove("minutes_ago").getAsInt()).format(OrderRoutes.TIME));
        }
        for (JsonObject o : OrderRoutes.objects(seed.getAsJsonArray("letters"))) {
            served(o.getAsJsonArray("img_url"));
        }
    }

    public static void register(StubServer s) {
        MessageRoutes r = new MessageRoutes(s, OrderRoutes.seed("messages.json"));
        s.route("user/station_letter_list", r.signedIn(r::letterList));
        s.route("user/station_letter_detail", r.signedIn(r::letterDetail));
        s.route("user/leave_reply_station_letter", r.signedIn(r::letterReplies));
        s.route("user/leave_station_letter", r.signedIn(r::replyToLetter));
        s.route("index/leave_message_list", r.signedIn(r::customerThreads));
        s.route("index/message_list", r.signedIn(r::customerThread));
        s.route("index/reply_message", r.signedIn(r::replyToCustomer));
        s.route("user/notice_detail", r.signedIn(c -> r.detail("notices", c)));
        s.route("index/detail", r.signedIn(c -> r.detail("articles", c)));
        s.route("user/feedback_list", r.signedIn(r::feedbackList));
        s.route("user/feedback", r.signedIn(r::feedback));
        s.route("user/reply_list", r.signedIn(r::feedbackReplies));
    }

    private java.util.function.Function<StubServer.Call, JsonObject> signedIn(java.util.function.Function<StubServer.Call, JsonObject> route) {
        return c -> c.user == null ? OrderRoutes.unauthorized() : route.apply(c);
    }

    // ---------------------------------------------------------------- helpers

    /** Seeded /files/ paths become served placeholder pictures with full URLs. */
    private void served(JsonArray urls) {
        for (int i = 0; i < urls.size(); i++) {
            String path = urls.get(i).getAsString();
            server.files.put(path.substring("/files/".length()), OrderRoutes.PLACEHOLDER_PNG);
            urls.set(i, new com.google.gson.JsonPrimitive("http://127.0.0.1:" + server.port() + path));
        }
    }

    private List<JsonObject> all(String list) {
        return OrderRoutes.objects(seed.getAsJsonArray(list));
    }

    private static int uid(JsonObject user) {
        return user.get("id").getAsInt();
    }

    private static String now() {
        return LocalDateTime.now().format(OrderRoutes.TIME);
    }

    /** Newest first; of two made in the same second, the one added later. */
    private static List<JsonObject> newestFirst(List<JsonObject> all) {
        java.util.Collections.reverse(all);
        all.sort(Comparator.comparing((JsonObject o) -> o.get("create_time").getAsString()).reversed());
        return all;
    }

    /** One page of OrderRoutes.PAGE_SIZE. */
    private static List<JsonObject> page(List<JsonObject> all, int page) {
        int from = Math.min(all.size(), (page - 1) * OrderRoutes.PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), page * OrderRoutes.PAGE_SIZE));
    }

    private static JsonObject listData(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** The uploaded files pic_1..pic_num, as the URLs they are served at. */
    private static JsonArray pictures(StubServer.Call c) {
        JsonArray pics = new JsonArray();
        for (int i = 1; c.fileNames.containsKey("pic_" + i); i++) {
            pics.add(c.get("pic_" + i));
        }
        return pics;
    }

    // ---------------------------------------------------------------- in-mail

    private JsonObject letter(StubServer.Call c, String id) {
        for (JsonObject l : all("letters")) {
            if (l.get("id").getAsString().equals(id) && l.get("to_uid").getAsInt() == uid(c.user)) {
                return l;
            }
        }
        return null;
    }

    private JsonObject letterList(StubServer.Call c) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject l : all("letters")) {
            if (l.get("to_uid").getAsInt() == uid(c.user)) {
                mine.add(l);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject l : page(newestFirst(mine), OrderRoutes.page(c))) {
            JsonObject o = l.deepCopy();
            o.remove("to_uid");
            o.remove("read");
            o.addProperty("status", l.get("read").getAsBoolean() ? 0 : 1);
            out.add(o);
        }
        return StubServer.reply("1", "ok", out);
    }

    /** Opening a letter marks it read. */
    private JsonObject letterDetail(StubServer.Call c) {
        JsonObject l = letter(c, c.get("id"));
        if (l == null) {
            return StubServer.reply("2", "letter does not exist", null);
        }
        l.addProperty("read", true);
        JsonObject o = new JsonObject();
        for (String key : new String[]{"title", "content", "create_time", "img_url", "video_url"}) {
            o.add(key, l.get(key));
        }
        return StubServer.reply("1", "ok", o);
    }

    private JsonObject letterReplies(StubServer.Call c) {
        if (letter(c, c.get("lid")) == null) {
            return StubServer.reply("2", "letter does not exist", null);
        }
        List<JsonObject> replies = new ArrayList<>();
        for (JsonObject r : all("letter_replies")) {
            if (r.get("lid").getAsString().equals(c.get("lid"))) {
                replies.add(r);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject r : page(newestFirst(replies), OrderRoutes.page(c))) {
            out.add(r.deepCopy());
        }
        return StubServer.reply("1", "ok", listData(out));
    }

    private JsonObject replyToLetter(StubServer.Call c) {
        if (letter(c, c.get("lid")) == null) {
            return StubServer.reply("2", "letter does not exist", null);
        }
        JsonObject r = new JsonObject();
        r.addProperty("lid", c.get("lid"));
        r.addProperty("uid", uid(c.user));
        r.addProperty("user_name", c.user.get("user_name").getAsString());
        r.addProperty("type", 1);
        r.addProperty("content", c.get("content"));
        r.add("leave_pic", pictures(c));
        r.addProperty("video", c.fileNames.containsKey("video") ? c.get("video") : "");
        r.addProperty("video_img", c.fileNames.containsKey("video_img") ? c.get("video_img") : "");
        r.addProperty("create_time", now());
        seed.getAsJsonArray("letter_replies").add(r);
        return StubServer.reply("1", "ok", null);
    }

    // ---------------------------------------------------------------- customers' messages

    private JsonObject customer(String cid) {
        for (JsonObject k : all("customers")) {
            if (k.get("uid").getAsString().equals(cid)) {
                return k;
            }
        }
        JsonObject unknown = new JsonObject();
        unknown.addProperty("uid", cid);
        unknown.addProperty("user_name", "");
        unknown.addProperty("nick_name", "");
        unknown.addProperty("phone", "");
        unknown.addProperty("logo", "");
        return unknown;
    }

    private List<JsonObject> thread(StubServer.Call c, String cid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : all("messages")) {
            if (m.get("shop_uid").getAsInt() == uid(c.user) && m.get("cid").getAsString().equals(cid)) {
                out.add(m);
            }
        }
        return out;
    }

    /** One row per customer: the latest message, unread (0) while a customer message is unread. */
    private JsonObject customerThreads(StubServer.Call c) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : all("messages")) {
            if (m.get("shop_uid").getAsInt() == uid(c.user)) {
                mine.add(m);
            }
        }
        for (JsonObject m : newestFirst(mine)) {
            String cid = m.get("cid").getAsString();
            JsonObject row = rows.get(cid);
            if (row == null) {
                JsonObject k = customer(cid);
                row = new JsonObject();
                row.addProperty("id", m.get("id").getAsString());
                row.addProperty("from_uid", cid);
                row.add("user_name", k.get("user_name"));
                row.add("nick_name", k.get("nick_name"));
                row.add("phone", k.get("phone"));
                row.add("logo", k.get("logo"));
                String content = m.get("content").getAsString();
                row.addProperty("content", content.isEmpty() ? "[图片]" : content);
                row.add("create_time", m.get("create_time"));
                row.addProperty("status", 1);
                rows.put(cid, row);
            }
            if (!m.get("from_shop").getAsBoolean() && m.get("status").getAsInt() == 0) {
                row.addProperty("status", 0);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject row : page(new ArrayList<>(rows.values()), OrderRoutes.page(c))) {
            out.add(row);
        }
        return StubServer.reply("1", "ok", listData(out));
    }

    private JsonObject asShown(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("type", m.get("from_shop").getAsBoolean() ? 1 : 2);
        o.add("status", m.get("status"));
        o.add("user_logo", m.get("from_shop").getAsBoolean() ? new com.google.gson.JsonPrimitive("")
                : customer(m.get("cid").getAsString()).get("logo"));
        o.add("content", m.get("content"));
        JsonArray pics = new JsonArray();
        for (JsonElement url : m.getAsJsonArray("pic")) {
            JsonObject p = new JsonObject();
            p.add("url", url);
            pics.add(p);
        }
        o.add("pic", pics);
        o.add("create_time", m.get("create_time"));
        return o;
    }

    /** A thread, newest first; reading it marks the customer's messages read. */
    private JsonObject customerThread(StubServer.Call c) {
        List<JsonObject> messages = thread(c, c.get("cid"));
        JsonArray out = new JsonArray();
        for (JsonObject m : page(newestFirst(messages), OrderRoutes.page(c))) {
            out.add(asShown(m));
        }
        for (JsonObject m : messages) {
            m.addProperty("status", 1);
        }
        return StubServer.reply("1", "ok", listData(out));
    }

    private JsonObject replyToCustomer(StubServer.Call c) {
        JsonArray pics = pictures(c);
        if (c.get("to_uid").isEmpty() || (c.get("content").isEmpty() && pics.size() == 0)) {
            return StubServer.reply("2", "empty message", null);
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(nextId++));
        m.addProperty("shop_uid", uid(c.user));
        m.addProperty("cid", c.get("to_uid"));
        m.addProperty("from_shop", true);
        m.addProperty("content", c.get("content"));
        m.add("pic", pics);
        m.addProperty("status", 1);
        m.addProperty("create_time", now());
        seed.getAsJsonArray("messages").add(m);
        return StubServer.reply("1", "ok", asShown(m));
    }

    // ---------------------------------------------------------------- notices

    private JsonObject detail(String list, StubServer.Call c) {
        for (JsonObject o : all(list)) {
            if (o.get("id").getAsString().equals(c.get("id"))) {
                return StubServer.reply("1", "ok", o.deepCopy());
            }
        }
        return StubServer.reply("2", "not found", null);
    }

    // ---------------------------------------------------------------- feedback

    private List<JsonObject> feedbackOf(JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject f : all("feedback")) {
            if (f.get("uid").getAsInt() == uid(user)) {
                mine.add(f);
            }
        }
        return newestFirst(mine);
    }

    private static List<JsonObject> repliesNewestFirst(JsonObject f) {
        return newestFirst(OrderRoutes.objects(f.getAsJsonArray("replies")));
    }

    private JsonObject feedbackList(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject f : page(feedbackOf(c.user), OrderRoutes.page(c))) {
            JsonObject o = f.deepCopy();
            o.remove("replies");
            o.addProperty("user_name", c.user.get("user_name").getAsString());
            List<JsonObject> replies = repliesNewestFirst(f);
            o.addProperty("count", replies.size());
            JsonArray latest = new JsonArray();
            if (!replies.isEmpty()) {
                JsonObject r = replies.get(0).deepCopy();
                r.remove("uid");
                latest.add(r);
            }
            o.add("reply_info", latest);
            out.add(o);
        }
        return StubServer.reply("1", "ok", listData(out));
    }

    /** New feedback, or with fid a reply to one of the user's own. */
    private JsonObject feedback(StubServer.Call c) {
        if (c.get("content").isEmpty()) {
            return StubServer.reply("2", "empty feedback", null);
        }
        if (!c.get("fid").isEmpty()) {
            for (JsonObject f : feedbackOf(c.user)) {
                if (f.get("id").getAsString().equals(c.get("fid"))) {
                    JsonObject r = new JsonObject();
                    r.addProperty("uid", uid(c.user));
                    r.addProperty("user_name", c.user.get("user_name").getAsString());
                    r.addProperty("content", c.get("content"));
                    r.add("reply_pic", pictures(c));
                    r.addProperty("create_time", now());
                    f.getAsJsonArray("replies").add(r);
                    return StubServer.reply("1", "ok", null);
                }
            }
            return StubServer.reply("2", "feedback does not exist", null);
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", String.valueOf(nextId++));
        f.addProperty("uid", uid(c.user));
        f.addProperty("content", c.get("content"));
        f.add("feed_pic", pictures(c));
        f.addProperty("create_time", now());
        f.addProperty("status", 0);
        f.add("replies", new JsonArray());
        seed.getAsJsonArray("feedback").add(f);
        return StubServer.reply("1", "ok", null);
    }

    /** Replies, newest first, each with the feedback's place in the list; reading them marks it read. */
    private JsonObject feedbackReplies(StubServer.Call c) {
        List<JsonObject> mine = feedbackOf(c.user);
        for (int i = 0; i < mine.size(); i++) {
            JsonObject f = mine.get(i);
            if (f.get("id").getAsString().equals(c.get("id"))) {
                f.addProperty("status", 0);
                JsonArray out = new JsonArray();
                for (JsonObject r : page(repliesNewestFirst(f), OrderRoutes.page(c))) {
                    JsonObject o = r.deepCopy();
                    o.remove("uid");
                    o.addProperty("group_positon", i);
                    out.add(o);
                }
                return StubServer.reply("1", "ok", listData(out));
            }
        }
        return StubServer.reply("2", "feedback does not exist", null);
    }
}
