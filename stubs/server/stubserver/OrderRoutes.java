/*
 * Stand-in for the backend's orders and shop-profile endpoints (index/case_print_list,
 * index/business_order_*, index/get_store_info, index/update_store_info). Orders and stores are
 * real records kept in memory, seeded from orders.json beside this file (with the shop accounts
 * they belong to); the app's calls change them: an order marked complete stays complete, a saved
 * store comes back on the next load and marks the account's profile as filled in.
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
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public final class OrderRoutes {

    static final int PAGE_SIZE = 10;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** A 1x1 PNG: the picture served for seeded products, shop photos and the other areas' seeded pictures. */
    static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private final StubServer server;
    private final JsonArray stores;
    private final JsonArray caseOrders;
    private final JsonArray businessOrders;

    private OrderRoutes(StubServer server, JsonObject seed) {
        this.server = server;
        for (JsonElement u : seed.getAsJsonArray("users")) {
            server.data().getAsJsonArray("users").add(u);
        }
        stores = seed.getAsJsonArray("stores");
        caseOrders = seed.getAsJsonArray("case_orders");
        businessOrders = seed.getAsJsonArray("business_orders");
        LocalDateTime now = LocalDateTime.now();
        for (JsonArray orders : new JsonArray[]{caseOrders, businessOrders}) {
            for (JsonElement e : orders) {
                JsonObject o = e.getAsJsonObject();
                o.addProperty("create_time", now.minusDays(o.remove("days_ago").getAsInt()).format(TIME));
            }
        }
        for (JsonObject o : objects(stores)) {
            o.addProperty("img", served(o.get("img").getAsString()));
        }
        for (JsonObject o : objects(businessOrders)) {
            o.addProperty("product_img", served(o.get("product_img").getAsString()));
        }
    }

    public static void register(StubServer s) {
        OrderRoutes r = new OrderRoutes(s, seed("orders.json"));
        s.route("index/case_print_list", r::casePrintList);
        s.route("index/business_order_list", r::businessOrderList);
        s.route("index/business_order_info", r::businessOrderInfo);
        s.route("index/business_order_cancle", r::businessOrderComplete);
        s.route("index/get_store_info", r::getStoreInfo);
        s.route("index/update_store_info", r::updateStoreInfo);
    }

    /** Reads a seed file that lies beside data.json. */
    static JsonObject seed(String name) {
        Path p = Path.of("stubs/server", name);
        if (!Files.exists(p)) {
            p = Path.of(System.getProperty("stubserver.data", "data.json")).resolveSibling(name);
        }
        try (InputStream in = Files.newInputStream(p)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Serves the placeholder picture under a seeded /files/ path and returns its full URL. */
    private String served(String path) {
        if (path.isEmpty()) {
            return path;
        }
        server.files.put(path.substring("/files/".length()), PLACEHOLDER_PNG);
        return "http://127.0.0.1:" + server.port() + path;
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static JsonObject unauthorized() {
        return StubServer.reply("401", "please sign in again", null);
    }

    static int page(StubServer.Call c) {
        try {
            return Math.max(1, Integer.parseInt(c.get("page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** One page of the list, newest first; the owner field is left out. */
    static JsonArray page(List<JsonObject> all, int page) {
        all.sort((a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            JsonObject o = all.get(i).deepCopy();
            o.remove("store_uid");
            out.add(o);
        }
        return out;
    }

    private List<JsonObject> ordersOf(JsonArray orders, JsonObject user, String orderNo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : objects(orders)) {
            if (o.get("store_uid").getAsInt() == user.get("id").getAsInt()
                    && (orderNo.isEmpty() || o.get("order_no").getAsString().contains(orderNo))) {
                out.add(o);
            }
        }
        return out;
    }

    /** Case-print orders; type 1-6 are today, yesterday, this/last week, this/last month, 7 a yyyy/MM/dd range. */
    private JsonObject casePrintList(StubServer.Call c) {
        if (c.user == null) {
            return unauthorized();
        }
        LocalDate today = LocalDate.now();
        LocalDate from = null;
        LocalDate to = today;
        switch (c.get("type")) {
            case "1":
                from = today;
                break;
            case "2":
                from = to = today.minusDays(1);
                break;
            case "3":
                from = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
                break;
            case "4":
                from = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).minusWeeks(1);
                to = from.plusDays(6);
                break;
            case "5":
                from = today.withDayOfMonth(1);
                break;
            case "6":
                from = today.withDayOfMonth(1).minusMonths(1);
                to = today.withDayOfMonth(1).minusDays(1);
                break;
            case "7":
                DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy/MM/dd");
                try {
                    from = LocalDate.parse(c.get("start_time"), f);
                    to = LocalDate.parse(c.get("end_time"), f);
                } catch (java.time.format.DateTimeParseException e) {
                    return StubServer.reply("2", "invalid date range", null);
                }
                break;
            default:
                break;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : ordersOf(caseOrders, c.user, c.get("order_no"))) {
            LocalDate day = LocalDate.parse(o.get("create_time").getAsString().substring(0, 10));
            if (from == null || (!day.isBefore(from) && !day.isAfter(to))) {
                found.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", page(found, page(c)));
        return StubServer.reply("1", "ok", data);
    }

    /** Business orders of the shop; status 0 is every order, 1-3 the order_business_status. */
    private JsonObject businessOrderList(StubServer.Call c) {
        if (c.user == null) {
            return unauthorized();
        }
        int[] counts = new int[4];
        List<JsonObject> found = new ArrayList<>();
        String status = c.get("status").isEmpty() ? "0" : c.get("status");
        for (JsonObject o : ordersOf(businessOrders, c.user, c.get("order_no"))) {
            int s = o.get("order_business_status").getAsInt();
            counts[0]++;
            counts[s]++;
            if (status.equals("0") || status.equals(String.valueOf(s))) {
                found.add(o);
            }
        }
        JsonObject num = new JsonObject();
        num.addProperty("num", counts[0]);
        num.addProperty("num_1", counts[1]);
        num.addProperty("num_2", counts[2]);
        num.addProperty("num_3", counts[3]);
        JsonObject data = new JsonObject();
        data.add("status_num", num);
        data.add("list", page(found, page(c)));
        return StubServer.reply("1", "ok", data);
    }

    /** The shop's order by its number or its code (the two screens send one or the other). */
    private JsonObject businessOrder(StubServer.Call c) {
        String no = c.get("order_no");
        for (JsonObject o : ordersOf(businessOrders, c.user, "")) {
            if (!no.isEmpty() && (no.equals(o.get("order_no").getAsString()) || no.equals(o.get("order_code").getAsString()))) {
                return o;
            }
        }
        return null;
    }

    /** Opening an order marks it as seen by the shop. */
    private JsonObject businessOrderInfo(StubServer.Call c) {
        if (c.user == null) {
            return unauthorized();
        }
        JsonObject o = businessOrder(c);
        if (o == null) {
            return StubServer.reply("2", "order does not exist", null);
        }
        o.addProperty("status", 1);
        JsonArray list = new JsonArray();
        list.add(o.deepCopy());
        JsonObject data = new JsonObject();
        data.add("list", list);
        return StubServer.reply("1", "ok", data);
    }

    /** The shop confirms the order as finished. */
    private JsonObject businessOrderComplete(StubServer.Call c) {
        if (c.user == null) {
            return unauthorized();
        }
        JsonObject o = businessOrder(c);
        if (o == null) {
            return StubServer.reply("2", "order does not exist", null);
        }
        if (o.get("order_business_status").getAsInt() == 3) {
            return StubServer.reply("2", "order already completed", null);
        }
        o.addProperty("order_business_status", 3);
        o.addProperty("business_complete_time", LocalDateTime.now().format(TIME));
        return StubServer.reply("1", "ok", null);
    }

    private JsonObject storeOf(JsonObject user) {
        for (JsonObject s : objects(stores)) {
            if (s.get("uid").getAsInt() == user.get("id").getAsInt()) {
                return s;
            }
        }
        return null;
    }

    private JsonObject getStoreInfo(StubServer.Call c) {
        if (c.user == null) {
            return unauthorized();
        }
        JsonObject store = storeOf(c.user);
        return store == null ? StubServer.reply("2", "store information not filled in", null)
                : StubServer.reply("1", "ok", store.deepCopy());
    }

    private JsonObject updateStoreInfo(StubServer.Call c) {
        if (c.user == null) {
            return unauthorized();
        }
        if (c.get("store_name").isEmpty() || c.get("country").isEmpty() || c.get("city").isEmpty()) {
            return StubServer.reply("2", "store name, country and city are required", null);
        }
        JsonObject store = storeOf(c.user);
        if (store == null) {
            if (!c.fileNames.containsKey("img")) {
                return StubServer.reply("2", "store photo is required", null);
            }
            store = new JsonObject();
            store.addProperty("id", stores.size() + 1);
            store.addProperty("uid", c.user.get("id").getAsInt());
            store.addProperty("create_time", LocalDateTime.now().format(TIME));
            stores.add(store);
        }
        for (String key : new String[]{"store_name", "address", "phone", "business_time", "week_time", "country", "city", "lat", "lng"}) {
            store.addProperty(key, c.get(key));
        }
        if (c.fileNames.containsKey("img")) {
            store.addProperty("img", c.get("img"));
        }
        store.addProperty("is_printer", c.get("is_printer").equals("1") ? 1 : 0);
        c.user.addProperty("is_update", 1);
        return StubServer.reply("1", "ok", null);
    }
}
