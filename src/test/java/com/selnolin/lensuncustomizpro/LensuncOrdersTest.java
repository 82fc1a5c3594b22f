/*
 * Robolectric tests that drive the order screens end to end. Each test builds an activity from an
 * intent, clicks its views, takes the next started intent from AppTestSupport.nextStarted, and
 * checks both the screen text and the JSON the StubServer keeps under "lensunc". setUp resets the
 * state that lives in statics and so outlasts a single test: EventBus sticky events, the stored
 * user id, and the location and store fields on the application and MainActivity classes.
 * Location-based tests call deviceAt before nearestStore, so the fix already exists when the store
 * list is fetched, and then call pickAppointment on the returned screen. Photos serves a
 * one-picture media store to the album picker, and LensuncScreensTest uses it too through its
 * static file.
 */
package com.selnolin.lensuncustomizpro;

import static com.selnolin.lensuncustomizpro.AppTestSupport.idleUntil;
import static com.selnolin.lensuncustomizpro.AppTestSupport.nextStarted;
import static com.selnolin.lensuncustomizpro.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnolin.lensunc.bean.cart.CartBean;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.ui.activity.custom.PreviewDetailActivity;
import com.selnolin.lensunc.ui.activity.main.MainActivity;
import com.selnolin.lensunc.ui.activity.me.PicUcropActivity;
import com.selnolin.lensunc.ui.activity.me.PicturePreviewActivity;
import com.selnolin.lensunc.ui.activity.order.AllOrderActivity;
import com.selnolin.lensunc.ui.activity.order.ChooseStoreActivity;
import com.selnolin.lensunc.ui.activity.order.NearByStoreActivity;
import com.selnolin.lensunc.ui.activity.order.OrderCommentActivity;
import com.selnolin.lensunc.ui.activity.order.OrderCreateActivity;
import com.selnolin.lensunc.ui.adapter.cart.CartAdapter;
import com.selnolin.lensunc.utils.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.time.Year;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The lensunc orders and stores, each screen opened by the intent the app builds for it: an order
 * from the design preview at a nearby store with an appointment, an order of cart items, the
 * store detail with call and navigation, and a comment with a photo, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
// a phone's screen: the order list sits below the title and the status tabs
@Config(qualifiers = "w360dp-h800dp")
public class LensuncOrdersTest {


    /**
     * Application context, taken again in every setUp; the helpers use it to resolve strings,
     * files and system services.
     */
    private Context app;
    /**
     * Handle to the running server. data() is read fresh on every call, so assertions see what the
     * app's requests have changed.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server must be started before server() hands it out.
        AppTestSupport.startServer();
        server = AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // Sticky events left by an earlier test would otherwise reach screens that register in
        // this one.
        EventBus.getDefault().removeAllStickyEvents();
        // signed in as LoginActivity stores it for lensunc: the demo account's customer id
        PreferencesUtils.putString(app, SpParam.USER_ID, "101");
        // a fresh process: the location manager and the last fix the app keeps in static fields
        AppTestSupport.setStatic(com.selnolin.lensunc.application.MyApp.class, "locationManager", null);
        // The last latitude and longitude are reset together with the location manager, so an
        // earlier test's fix is not reused.
        AppTestSupport.setStatic(com.selnolin.lensunc.application.MyApp.class, "locationLat", "");
        AppTestSupport.setStatic(com.selnolin.lensunc.application.MyApp.class, "locationLng", "");
        // Cleared so that a store chosen in an earlier test is not carried into this one.
        AppTestSupport.setStatic(com.selnolin.lensunc.ui.activity.main.MainActivity.class, "saveStoreBean", null);
    }

    @Test
    public void orderFromThePreviewAtTheNearestStoreWithAnAppointmentShowsUpInMyOrders() throws Exception {
        // This fix decides which store comes first in the list; the placed order is later expected
        // to carry store_id "1".
        deviceAt(39.78, -89.64); // in Springfield
        // PNG bytes written to the app's files directory; the path is handed over below as
        // savePath.
        File design = picture("design.png");
        // the bundle the design preview (PreviewActivity) hands over
        Bundle b = new Bundle();
        b.putString("cid", "11");
        b.putString("gid", "");
        b.putString("gidName", "Blue waves");
        b.putString("fid", "3");
        b.putString("name", "iPhone 15");
        b.putString("category_id", "11");
        b.putString("plt_name", "iPhone 15 case");
        b.putString("width", "72");
        b.putString("height", "150");
        b.putString("category", "11");
        b.putString("savePath", design.getPath());
        // setup() runs create, start and resume, so the views exist before the click.
        PreviewDetailActivity preview = Robolectric.buildActivity(PreviewDetailActivity.class,
                new Intent(app, PreviewDetailActivity.class).putExtras(b)).setup().get();
        // Creating the order from the preview starts the nearby-store screen; nearestStore asserts
        // that it does.
        preview.findViewById(R.id.tv_create_order).performClick();

        ChooseStoreActivity store = nearestStore(nextStarted());
        assertEquals("Springfield Print Shop", text(store, R.id.tv_store_name));
        // no order without an appointment
        store.findViewById(R.id.tv_sure).performClick();
        // The toast shows the confirm click was refused because no appointment had been chosen
        // yet.
        assertEquals(app.getString(R.string.choose_time_appointment), ShadowToast.getTextOfLatestToast());
        String time = pickAppointment(store);
        store.findViewById(R.id.tv_sure).performClick();
        // The request is asynchronous, so the loop polls until the server holds four orders; index
        // 3 is the one just placed.
        idleUntil(() -> orders().size() == 4);
        JsonObject placed = orders().get(3).getAsJsonObject();
        assertEquals("1", placed.get("store_id").getAsString());
        // The stored order_time must match the text the store screen showed after picking,
        // character for character.
        assertEquals(time, placed.get("order_time").getAsString());
        assertTrue(placed.get("product_img").getAsString().contains("/files/"));

        // on to my orders, which list it
        Intent next = started();
        assertEquals(AllOrderActivity.class.getName(), next.getComponent().getClassName());
        AllOrderActivity mine = Robolectric.buildActivity(AllOrderActivity.class, next).setup().get();
        // The order number is assigned by the server, so it is read from the stored order and not
        // built here.
        String orderNo = placed.get("order_no").getAsString();
        RecyclerView list = mine.findViewById(R.id.recyclerView_order);
        // The list first holds all four orders; scrolling to the last one binds its row so its
        // order number can be found on screen.
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        list.scrollToPosition(3);
        idleUntil(() -> visibleTexts(mine).contains(orderNo));
        assertTrue(visibleTexts(mine).contains(orderNo));
    }

    @Test
    public void cartItemsOrderedAtAChosenStoreAndTimeLeaveTheCartForMyOrders() throws Exception {
        // The same fix as the first test, so the same store is the nearest one.
        deviceAt(39.78, -89.64);
        // the cart's items as the cart tab hands the checked ones over
        ArrayList<CartBean.DataBean.ListBean> items = new ArrayList<>();
        // The server's cart entries are turned into the bean type the checkout screen receives;
        // the cast below picks putExtra's Serializable overload.
        for (JsonElement e : lensunc().getAsJsonArray("cart")) {
            items.add(new Gson().fromJson(e, CartBean.DataBean.ListBean.class));
        }
        OrderCreateActivity checkout = Robolectric.buildActivity(OrderCreateActivity.class,
                new Intent(app, OrderCreateActivity.class).putExtra("orderList", (Serializable) items)).setup().get();

        // The nearby-store row opens the store picker; nearestStore checks the started intent.
        checkout.findViewById(R.id.rl_nearby_store).performClick();
        ChooseStoreActivity store = nearestStore(nextStarted());
        String time = pickAppointment(store);
        store.findViewById(R.id.tv_sure).performClick();
        // Confirming closes the store screen, and the checkout screen then shows the chosen
        // store's name.
        assertTrue(store.isFinishing());
        assertEquals("Springfield Print Shop", text(checkout, R.id.tv_store_name));

        checkout.findViewById(R.id.tv_submit).performClick();
        // An empty cart on the server is the sign that the submit was processed.
        idleUntil(() -> lensunc().getAsJsonArray("cart").size() == 0);
        // Each of the two cart rows becomes its own order, which takes the count from three to
        // five; Night sky, the second row, ends up last at index 4.
        assertEquals(5, orders().size());
        JsonObject last = orders().get(4).getAsJsonObject();
        assertEquals("Night sky", last.get("gname").getAsString());
        assertEquals(time, last.get("order_time").getAsString());
        assertEquals(AllOrderActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void plusAndMinusOfACartRowChangeThatRowsOwnQuantity() throws Exception {
        // the cart's rows as the cart tab lists them (Sunflowers 1, Night sky 2)
        List<CartBean.DataBean.ListBean> items = new ArrayList<>();
        for (JsonElement e : lensunc().getAsJsonArray("cart")) {
            items.add(new Gson().fromJson(e, CartBean.DataBean.ListBean.class));
        }
        // A bare Activity hosts the list, so only CartAdapter is under test.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView cart = new RecyclerView(host);
        cart.setLayoutManager(new LinearLayoutManager(host));
        // The adapter gets the same list instance, so the quantities the clicks change can be
        // checked on items directly.
        cart.setAdapter(new CartAdapter(host, items));
        host.setContentView(cart);
        // Both rows have to be laid out before their buttons can be clicked.
        idleUntil(() -> cart.getChildCount() == 2);
        // Row 1 is Night sky, which starts at 2.
        TextView sky = cart.getChildAt(1).findViewById(R.id.tv_num);
        assertEquals("2", sky.getText().toString());

        cart.getChildAt(1).findViewById(R.id.tv_add).performClick();
        cart.getChildAt(1).findViewById(R.id.tv_add).performClick();
        // 2 + 1 + 1 = 4, both in the row's text and in the bean.
        assertEquals("4", sky.getText().toString());
        assertEquals(4, items.get(1).getNum());
        cart.getChildAt(1).findViewById(R.id.tv_reduction).performClick();
        // Minus takes it from 4 to 3.
        assertEquals("3", sky.getText().toString());
        assertEquals(3, items.get(1).getNum());
        // the other row keeps its own quantity
        cart.getChildAt(0).findViewById(R.id.tv_add).performClick();
        // Row 0 goes from 1 to 2 while row 1 stays at 3, so a handler that wrote to the wrong
        // position would fail here.
        assertEquals("2", ((TextView) cart.getChildAt(0).findViewById(R.id.tv_num)).getText().toString());
        assertEquals(2, items.get(0).getNum());
        assertEquals(3, items.get(1).getNum());
    }

    @Test
    public void anAppointmentMadeAtAStoreFromTheHomePageIsForThisYear() throws Exception {
        deviceAt(39.78, -89.64);
        // Opened the way the home page opens it, with tag "main"; no preview bundle is involved.
        ChooseStoreActivity store = nearestStore(new Intent(app, NearByStoreActivity.class).putExtra("tag", "main"));
        String time = pickAppointment(store);
        store.findViewById(R.id.tv_sure).performClick();
        // kept for the order the design preview then sends (its order_time)
        assertEquals(time, MainActivity.saveAppointTime);
        // The appointment text must begin with the current year and a dash; the first argument
        // prints the time if this fails.
        assertTrue(time, time.startsWith(Year.now() + "-"));
    }

    @Test
    public void nearbyStoresComeByTheDeviceLocationAndTheStoreDetailCallsAndNavigates() throws Exception {
        deviceAt(39.40, -88.80); // in Shelbyville
        Intent intent = new Intent(app, NearByStoreActivity.class).putExtra("tag", "main");
        // From this fix, the other of the two stores is the nearest.
        ChooseStoreActivity store = nearestStore(intent);
        assertEquals("Shelbyville Cases", text(store, R.id.tv_store_name));
        // The distance is shown with a " km" suffix.
        assertTrue(text(store, R.id.tv_distance).endsWith(" km"));
        // this shop does not print: no order there
        assertEquals(View.VISIBLE, store.findViewById(R.id.tv_no_print_hint).getVisibility());
        // Confirming is disabled while the no-print hint is showing.
        assertFalse(store.findViewById(R.id.tv_sure).isEnabled());

        store.findViewById(R.id.img_phone).performClick();
        // The phone icon starts an intent whose data is a tel: URI with the store's number.
        Intent call = nextStarted();
        assertEquals(Uri.parse("tel:555-0200"), call.getData());
        store.findViewById(R.id.tv_map).performClick();
        Intent guide = nextStarted();
        assertEquals(Intent.ACTION_VIEW, guide.getAction());
        // The map button starts an ACTION_VIEW navigation URI with the store's latitude and
        // longitude, separated by a comma.
        assertEquals("google.navigation:q=39.4064,-88.7901", guide.getData().toString());
    }

    @Test
    public void commentWithAPhotoCompletesTheOrder() throws Exception {
        // Both the newer and the older media permissions are granted, so whichever one the album
        // screen checks passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Photos serves this file; it is set before the provider is registered.
        Photos.file = picture("photo.png");
        // Registered under MediaStore's authority, so the album's media queries reach Photos.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);

        // my orders waiting for a comment: the one there, its comment button
        AllOrderActivity mine = Robolectric.buildActivity(AllOrderActivity.class,
                new Intent(app, AllOrderActivity.class).putExtra("id", 2)).setup().get();
        RecyclerView list = mine.findViewById(R.id.recyclerView_order);
        // Status id 2 lists one order, and its row must be laid out before its comment button can
        // be clicked.
        idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.tv_comment_order).performClick();
        // The comment screen is built from the intent the button started.
        OrderCommentActivity comment = Robolectric.buildActivity(OrderCommentActivity.class, nextStarted()).setup().get();

        // the photo: the album, the picture, its preview, OK
        // text alone is not sent
        ((TextView) comment.findViewById(R.id.et_remark)).setText("Great colours");
        // With text but no picture, publishing is refused with the select_image toast.
        comment.findViewById(R.id.tv_publish).performClick();
        assertEquals(app.getString(R.string.select_image), ShadowToast.getTextOfLatestToast());
        comment.findViewById(R.id.rl_add_pic).performClick();
        Activity album = Robolectric.buildActivity(PicUcropActivity.class, nextStarted()).setup().get();
        RecyclerView grid = album.findViewById(R.id.recyclerView_pic);
        // The album fills asynchronously from Photos' cursor, so the loop waits for a picture
        // tile.
        idleUntil(() -> picture(grid) != null);
        picture(grid).performClick();
        Intent toPreview = nextStarted();
        assertEquals(PicturePreviewActivity.class.getName(), toPreview.getComponent().getClassName());
        Activity previewed = Robolectric.buildActivity(PicturePreviewActivity.class, toPreview).setup().get();
        // After OK in the preview, the second publish below goes through.
        previewed.findViewById(R.id.tv_ok).performClick();

        comment.findViewById(R.id.tv_publish).performClick();
        // The live server object for the order awaiting a comment, so polling sees the comment
        // field appear.
        JsonObject order = orders().get(2).getAsJsonObject();
        idleUntil(() -> order.has("comment"));
        // Commenting moves the order to status "3".
        assertEquals("3", order.get("status").getAsString());
        assertEquals("Great colours", order.getAsJsonObject("comment").get("content").getAsString());
        assertEquals(1, order.getAsJsonObject("comment").getAsJsonArray("pics").size());
        idleUntil(comment::isFinishing);
        assertTrue(comment.isFinishing());
    }

    /** The device's last fix, with location permission. */
    private void deviceAt(double lat, double lng) {
        // Both fine and coarse location are granted, so whichever one the app checks passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location is switched on and the GPS provider enabled before the fix is pushed, so the
        // fix is accepted for that provider.
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the shadow manager, where it stands as the last known
        // location; it is timestamped with the current time.
        shadowOf(lm).simulateLocation(fix);
    }

    /**
     * The nearby-store screen of the intent: its store list comes for the device's location. The
     * Google map cannot draw under Robolectric (no Google Play services), so no marker can be
     * tapped; the store panel a marker tap shows is pressed, for the nearest store (the first).
     */
    private ChooseStoreActivity nearestStore(Intent intent) throws InterruptedException {
        // Fails right away if the app started some other screen.
        assertEquals(NearByStoreActivity.class.getName(), intent.getComponent().getClassName());
        NearByStoreActivity stores = Robolectric.buildActivity(NearByStoreActivity.class, intent).setup().get();
        // The server has two stores; the loop waits until the activity's list holds both.
        idleUntil(() -> storeList(stores).size() == 2);
        assertEquals(2, storeList(stores).size());
        // rl_bottom is the store panel standing in for a marker tap.
        stores.findViewById(R.id.rl_bottom).performClick();
        Intent next = nextStarted();
        assertEquals(ChooseStoreActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ChooseStoreActivity.class, next).setup().get();
    }

    /** The next screen the app starts, once it has started one. */
    private static Intent started() throws InterruptedException {
        // A one-element array lets the lambda hand back the intent it polled, because a lambda can
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        // Each poll takes the next started intent; polling stops at the first one that is not
        // null.
        idleUntil(() -> (next[0] = nextStarted()) != null);
        assertNotNull(next[0]);
        return next[0];
    }

    /** Opens the appointment picker and confirms what it offers; the time the screen shows. */
    private static String pickAppointment(ChooseStoreActivity store) {
        store.findViewById(R.id.tv_time_appointment).performClick();
        // The latest dialog is the picker that the click just opened.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The dialog's own confirm button accepts whatever it offers by default.
        picker.findViewById(R.id.tv_sure).performClick();
        // The chosen time is read from the store screen's tv_time, not from the dialog.
        String time = text(store, R.id.tv_time);
        assertFalse(time.isEmpty());
        return time;
    }

    private static List<?> storeList(NearByStoreActivity stores) {
        try {
            // Reads the activity's private field named list by reflection.
            java.lang.reflect.Field f = NearByStoreActivity.class.getDeclaredField("list");
            f.setAccessible(true);
            return (List<?>) f.get(stores);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test with the reflection error as its
            // cause.
            throw new IllegalStateException(e);
        }
    }

    /** The first picture tile of the album grid (after the camera tile), or null. */
    private static View picture(RecyclerView grid) {
        // Rows without an iv_picture, such as the camera tile, are skipped.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i).findViewById(R.id.iv_picture);
            if (tile != null) {
                return tile;
            }
        }
        // Returning null lets idleUntil keep polling until the grid has loaded.
        return null;
    }

    private static String text(Activity a, int id) {
        // The id must belong to a TextView; any other view makes the cast fail.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private File picture(String name) throws IOException {
        // Overwrites any earlier file of the same name with AppTestSupport.PNG; try-with-resources
        // closes the stream even when the write fails.
        File f = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(AppTestSupport.PNG);
        }
        return f;
    }

    private JsonObject lensunc() {
        // The lensunc section of the server's data, read fresh on each call.
        return server.data().getAsJsonObject("lensunc");
    }

    private com.google.gson.JsonArray orders() {
        // The server's order list; indexes follow the order in which the server stored them.
        return lensunc().getAsJsonArray("orders");
    }

    /** The phone's photo library (MediaStore): one picture. */
    public static class Photos extends ContentProvider {
        /**
         * Static, so it is shared by every registration of this provider; each test that uses it
         * sets it first.
         */
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns come back in the order the caller asked for them.
            MatrixCursor c = new MatrixCursor(projection);
            List<Object> row = new ArrayList<>();
            for (String column : projection) {
                switch (column) {
                    case MediaStore.MediaColumns._ID:
                        // The single row has id 1, the file's path as its data, a PNG MIME type,
                        // and 1 in every other requested column.
                        row.add(1L);
                        break;
                    case MediaStore.MediaColumns.DATA:
                        row.add(file.getPath());
                        break;
                    case MediaStore.MediaColumns.MIME_TYPE:
                        row.add("image/png");
                        break;
                    default:
                        row.add(1);
                }
            }
            // Video queries get an empty cursor, so the album shows exactly one picture and no
            // videos.
            if (!uri.toString().contains("video")) {
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Opens the same file read-only for whoever resolves the row's URI.
            return android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts return null and deletes and updates change nothing, so no write reaches the
            // single row.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
