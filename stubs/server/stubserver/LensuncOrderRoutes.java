/*
 * Stand-in backend endpoints for the lensunc order and store screens (part of the stand-in server,
 * see StubServer): the stores near a location, orders placed at a store with an appointment (from
 * the design preview, order/new_create_order, which the DIY designer's endpoint in DiyRoutes
 * creates, and from the cart, order/create_order), comments with a photo on an order, and the
 * activity page's text on the index/activity answer of HubRoutes; the gallery's pictures (DiyRoutes)
 * marked as the user's favourites (LensuncRoutes). Records live in lensunc.json's
 * seed that LensuncRoutes keeps ("stores", "cart", "orders", "activity"); a placed order joins
 * "orders", so my orders (order/order_list) list it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

public final class LensuncOrderRoutes {

    private LensuncOrderRoutes() {
    }

    public static void register(StubServer s) {
        JsonObject seed = s.data().getAsJsonObject("lensunc");
        JsonArray stores = seed.getAsJsonArray("stores");
        JsonArray orders = seed.getAsJsonArray("orders");

        // stores by distance from the given point, nearest first, with the distance in km
        s.route("index/store_list", c -> {
            double lat = parseDouble(c.get("lat"));
            double lng = parseDouble(c.get("lng"));
            List<JsonObject> near = new ArrayList<>();
            if (LensuncRoutes.parseInt(c.get("page"), 1) == 1) {
                for (JsonElement e : stores) {
                    JsonObject st = e.getAsJsonObject().deepCopy();
                    double km = km(lat, lng, parseDouble(st.get("lat").getAsString()), parseDouble(st.get("lng").getAsString()));
                    st.addProperty("km", km);
                    st.addProperty("distance", String.format(Locale.US, "%.1f km", km));
                    near.add(st);
                }
            }
            near.sort((a, b) -> Double.compare(a.get("km").getAsDouble(), b.get("km").getAsDouble()));
            JsonArray list = new JsonArray();
            near.forEach(st -> {
                st.remove("km");
                list.add(st);
            });
            JsonObject d = new JsonObject();
            d.add("list", list);
            return StubServer.reply("1", "ok", d);
        });

        // an order of one design: the designer's endpoint creates it, at a store that exists
        Function<StubServer.Call, JsonObject> designOrder = s.handler("order/new_create_order");
        s.route("order/new_create_order", c -> {
            JsonObject store = LensuncRoutes.find(stores, "uid", c.get("sid"));
            if (store == null) {
                return StubServer.reply("2", "store not found", null);
            }
            JsonObject out = designOrder.apply(c);
            if ("1".equals(out.get("msgcode").getAsString())) {
                JsonObject o = order(orders, c.get("uid"), store, c.get("order_time"), c.get("product_img"));
                o.addProperty("order_no", out.getAsJsonObject("data").get("order_no").getAsString());
                o.addProperty("gname", c.get("gName"));
                o.addProperty("num", c.get("num"));
            }
            return out;
        });

        // the cart's chosen items become orders at the chosen store; they leave the cart
        s.route("order/create_order", c -> {
            if (c.get("uid").isEmpty()) {
                return StubServer.reply("0", "please sign in", null);
            }
            JsonObject store = LensuncRoutes.find(stores, "uid", c.get("sid"));
            if (store == null) {
                return StubServer.reply("2", "store not found", null);
            }
            JsonArray cart = seed.getAsJsonArray("cart");
            List<JsonObject> items = new ArrayList<>();
            for (String id : c.get("cart_ids").split(",")) {
                if (id.isEmpty()) {
                    continue;
                }
                JsonObject item = LensuncRoutes.find(cart, "id", id);
                if (item == null || !item.get("uid").getAsString().equals(c.get("uid"))) {
                    return StubServer.reply("2", "cart item not found", null);
                }
                items.add(item);
            }
            if (items.isEmpty()) {
                return StubServer.reply("2", "no cart item chosen", null);
            }
            for (JsonObject item : items) {
                JsonObject o = order(orders, c.get("uid"), store, c.get("order_time"), item.get("img").getAsString());
                o.addProperty("order_no", "L" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + (100 + orders.size()));
                for (String k : new String[]{"cname", "fname", "gname", "num"}) {
                    o.add(k, item.get(k));
                }
                cart.remove(item);
            }
            return StubServer.reply("1", "order placed", null);
        });

        // type 3: a comment with its photos on an order waiting for one; the order is then complete
        s.route("order/order_handle", c -> {
            JsonObject o = LensuncRoutes.find(orders, "order_no", c.get("order_no"));
            if (o == null || !o.get("uid").getAsString().equals(c.get("uid"))) {
                return StubServer.reply("2", "order not found", null);
            }
            if (!"3".equals(c.get("type"))) {
                return StubServer.reply("2", "unknown action", null);
            }
            if (!"2".equals(o.get("status").getAsString())) {
                return StubServer.reply("2", "this order is not waiting for a comment", null);
            }
            JsonArray pics = new JsonArray();
            for (int i = 1; i <= LensuncRoutes.parseInt(c.get("num"), 0); i++) {
                if (c.fileNames.containsKey("pic_" + i)) {
                    pics.add(c.get("pic_" + i));
                }
            }
            if (c.get("content").trim().isEmpty() || pics.isEmpty()) {
                return StubServer.reply("2", "a comment needs text and a photo", null);
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("content", c.get("content"));
            comment.add("pics", pics);
            comment.addProperty("is_anonymous", c.get("is_anonymous"));
            o.add("comment", comment);
            o.addProperty("status", "3");
            return StubServer.reply("1", "Thank you for your comment", null);
        });

        // the gallery's pictures (DiyRoutes) say whether the user keeps them as favourites (LensuncRoutes)
        Function<StubServer.Call, JsonObject> gallery = s.handler("index/gallery_list");
        s.route("index/gallery_list", c -> {
            JsonObject out = gallery.apply(c);
            JsonElement mine = seed.getAsJsonObject("favourites").get(c.get("uid"));
            for (JsonElement e : out.getAsJsonObject("data").getAsJsonArray("list")) {
                boolean kept = mine != null && mine.getAsJsonArray().contains(e.getAsJsonObject().get("id"));
                e.getAsJsonObject().addProperty("is_collect", kept ? 1 : 0);
            }
            return out;
        });

        // the activity's page text and date, for the lensunc activity page
        Function<StubServer.Call, JsonObject> activity = s.handler("index/activity");
        s.route("index/activity", c -> {
            JsonObject out = activity.apply(c);
            if ("1".equals(out.get("msgcode").getAsString())) {
                seed.getAsJsonObject("activity").entrySet().forEach(e -> out.getAsJsonObject("data").add(e.getKey(), e.getValue()));
            }
            return out;
        });
    }

    /** A new order of the user at the store, waiting to be picked up, added to the orders. */
    private static JsonObject order(JsonArray orders, String uid, JsonObject store, String time, String img) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(orders.size() + 1));
        o.addProperty("uid", uid);
        o.addProperty("status", "1");
        o.addProperty("store_id", store.get("uid").getAsString());
        o.addProperty("store_name", store.get("store_name").getAsString());
        o.addProperty("phone", store.get("phone").getAsString());
        o.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        o.addProperty("order_time", time);
        o.addProperty("product_img", img);
        orders.add(o);
        return o;
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
