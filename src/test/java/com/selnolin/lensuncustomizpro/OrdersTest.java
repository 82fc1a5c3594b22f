/*
 * Drives the order list, order details and shop profile screens under Robolectric against the
 * records of the server that setUp starts, and checks the visible texts, the adapter's orders,
 * toasts and the intents each screen starts. Each test signs in first, so every screen built
 * afterwards loads that account's data. orderList builds the list and answers its kind picker,
 * openRow clicks a row and builds the details screen from the extras as they were before the
 * click, and the store tests fill the profile form, with pickInDialog confirming the wheel
 * dialogs. Waits go through waitFor, because loads finish asynchronously.
 */
package com.selnolin.lensuncustomizpro;

import static com.selnolin.lensuncustomizpro.AppTestSupport.delivered;
import static com.selnolin.lensuncustomizpro.AppTestSupport.nextStarted;
import static com.selnolin.lensuncustomizpro.AppTestSupport.signInAs;
import static com.selnolin.lensuncustomizpro.AppTestSupport.visibleTexts;
import static com.selnolin.lensuncustomizpro.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensuncustomizpro.bean.InfoBean;
import com.selnolin.lensuncustomizpro.bean.OrderListBean;
import com.selnolin.lensuncustomizpro.ui.activity.main.MainBActivity;
import com.selnolin.lensuncustomizpro.ui.activity.model.ModelCutActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.VideoListActivity;
import com.selnolin.lensuncustomizpro.ui.activity.order.MessageReplyDetailsActivity;
import com.selnolin.lensuncustomizpro.ui.activity.order.MyStoreActivity;
import com.selnolin.lensuncustomizpro.ui.activity.order.OrderDetailsActivity;
import com.selnolin.lensuncustomizpro.ui.activity.order.OrderListActivity;
import com.selnolin.lensuncustomizpro.ui.activity.print.ModelPrintActivity;
import com.selnolin.lensuncustomizpro.ui.adapter.OrderListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Orders (case-print and business) and the shop profile, against the stand-in server's records. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Application context, used to resolve the string resources that toasts and texts are compared
     * against.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        // The server is started before any sign-in, since signInAs and every screen built later
        // talk to it.
        AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    private static RecyclerView rows(Activity a) {
        // Every list screen here uses the same RecyclerView id, so these helpers work for both
        // order kinds and after a search.
        return a.findViewById(R.id.rv_info);
    }

    private static int rowCount(Activity a) {
        // Reads the adapter's full size, not the laid-out children, so rows scrolled off screen
        // still count towards the expected total.
        return rows(a).getAdapter().getItemCount();
    }

    private static List<String> rowTexts(Activity a) {
        // Only drawn rows are read here, so a text is found only once its row is laid out; several
        // tests wait on this rather than on rowCount.
        return visibleTexts(rows(a));
    }

    /**
     * Opens the order list; on the first open its picker shows and the kind is picked (0
     * case-print, 1 business), later opens reload the kind picked before.
     */
    private static OrderListActivity orderList(int kind, int expectedRows) throws InterruptedException {
        // setup() runs create, start and resume, so the screen has begun its first load and drawn
        // its picker by the time the picker is looked for.
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        View picker = list.findViewById(R.id.tv_case_click);
        // When the picker is missing or hidden the remembered kind loads by itself and kind is
        // ignored, so expectedRows must then match the kind picked earlier.
        if (picker != null && picker.isShown()) {
            list.findViewById(kind == 0 ? R.id.tv_case_click : R.id.tv_skin_click).performClick();
        }
        // Waiting for an exact count keeps a test from going on while a page is still arriving;
        // orderList(0, 10) returns only once the first case-print page of 10 is in.
        waitFor(() -> rowCount(list) == expectedRows);
        return list;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void search(OrderListActivity list, String orderNo) {
        // The title's right icon opens the search bar; after submitting, the list holds only
        // matches and the field hides again, as the first test checks.
        list.findViewById(R.id.iv_title_right2).performClick();
        ((EditText) list.findViewById(R.id.et_content)).setText(orderNo);
        list.findViewById(R.id.iv_search).performClick();
    }

    /** Clicks row i of the list and returns the order details screen it opens. */
    private static OrderDetailsActivity openRow(OrderListActivity list, int i) throws InterruptedException {
        // Scrolling first makes a holder exist for position i; a row past the screen has none, and
        // the click below would then throw.
        rows(list).scrollToPosition(i);
        waitFor(() -> rows(list).findViewHolderForAdapterPosition(i) != null);
        // on a device the extras are written out when the screen starts, before the list marks
        // the row as read; take the order as it is at that moment
        OrderListBean.DataDTO.ListDTO order = ((OrderListAdapter) rows(list).getAdapter()).mEntityList.get(i);
        // The expected extras are made before the click, so a change the list makes to this object
        // afterwards is not in the intent the details screen is built from.
        Intent asSent = delivered(new Intent().putExtra("orderBean", order));
        rows(list).findViewHolderForAdapterPosition(i).itemView.performClick();
        Intent open = nextStarted();
        assertEquals(OrderDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The started intent must carry an order equal to row i's, which checks that the click
        // sends the right row.
        assertEquals(order, open.getSerializableExtra("orderBean"));
        // The details screen gets the snapshot extras together with the component the list really
        // started.
        return Robolectric.buildActivity(OrderDetailsActivity.class, asSent.setComponent(open.getComponent())).setup().get();
    }

    @Test
    public void caseAndBusinessOrdersLoadByPageAndSearch() throws Exception {
        signInAs("orders@example.com", "123456");
        // The first case-print page has 10 orders; C240112 lies beyond it and must be absent until
        // more are loaded.
        OrderListActivity list = orderList(0, 10);
        assertTrue(rowTexts(list).contains(" C240101"));
        assertFalse(rowTexts(list).contains(" C240112"));

        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore();
        // autoLoadMore asks for the next page; a total of 12 means that page added 2 rows after
        // the first 10.
        waitFor(() -> rowCount(list) == 12);

        search(list, "C240107");
        waitFor(() -> rowCount(list) == 1);
        assertTrue(rowTexts(list).contains(" C240107"));
        assertFalse(list.findViewById(R.id.et_content).isShown());

        // Tapping the title brings the kind picker back, here switched to business orders: 3 rows,
        // 3 in all and 1 each waiting for pick-up, waiting for a comment and complete.
        list.findViewById(R.id.tv_title).performClick();
        list.findViewById(R.id.tv_skin_click).performClick();
        waitFor(() -> rowCount(list) == 3);
        assertEquals("3", text(list, R.id.tv_order_all_num));
        assertEquals("1", text(list, R.id.tv_order_pick_up_num));
        assertEquals("1", text(list, R.id.tv_order_leave_comment_num));
        assertEquals("1", text(list, R.id.tv_order_complete_num));

        // The complete filter narrows the list to its one order, B240303, whose row carries the
        // completed label.
        list.findViewById(R.id.ll_order_complete).performClick();
        waitFor(() -> rowCount(list) == 1);
        waitFor(() -> rowTexts(list).contains(" B240303"));
        assertTrue(rowTexts(list).contains(app.getString(R.string.b_orders_completed)));
    }

    @Test
    public void aSearchThatFindsNothingShowsTheEmptyState() throws Exception {
        signInAs("orders@example.com", "123456");
        OrderListActivity list = orderList(0, 10);
        // A number the server has no order for leaves zero rows; the empty view with its no-data
        // text must show in their place.
        search(list, "C999999");
        waitFor(() -> list.findViewById(R.id.ll_no).isShown());
        assertEquals(0, rowCount(list));
        assertTrue(visibleTexts(list).contains(app.getString(R.string.b_nodata)));
    }

    @Test
    public void orderDetailsOpenCutPrintAndTheBuyersMessages() throws Exception {
        signInAs("orders@example.com", "123456");
        OrderListActivity list = orderList(1, 3);

        // Row 1 is B240302, a cut order: the cut screen gets the model's id and name, the number
        // without the leading space the row shows, and an info bean with id 502.
        OrderDetailsActivity cutOrder = openRow(list, 1);
        assertEquals(" B240302", text(cutOrder, R.id.tv_order_no));
        assertTrue(cutOrder.findViewById(R.id.tv_cut).isShown());
        cutOrder.findViewById(R.id.tv_cut).performClick();
        Intent cut = nextStarted();
        assertEquals(ModelCutActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals("42", cut.getStringExtra("id"));
        assertEquals("Galaxy S24", cut.getStringExtra("name"));
        assertEquals("B240302", cut.getStringExtra("order_no"));
        assertEquals("502", ((InfoBean) cut.getSerializableExtra("infoBean")).getId());

        // Row 0, B240301, offers print instead, and the print screen receives the whole order with
        // its code and product picture URL.
        OrderDetailsActivity printOrder = openRow(list, 0);
        assertTrue(printOrder.findViewById(R.id.tv_print).isShown());
        printOrder.findViewById(R.id.tv_print).performClick();
        Intent print = nextStarted();
        assertEquals(ModelPrintActivity.class.getName(), print.getComponent().getClassName());
        OrderListBean.DataDTO.ListDTO printed = (OrderListBean.DataDTO.ListDTO) print.getSerializableExtra("orderBean");
        assertEquals("4921197101", printed.order_code);
        assertTrue(printed.product_img.endsWith("/files/order-B240301.png"));

        // The comment button opens the buyer's message thread, identified by cid 305.
        printOrder.findViewById(R.id.tv_comment).performClick();
        Intent contact = nextStarted();
        assertEquals(MessageReplyDetailsActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("305", contact.getStringExtra("cid"));

        // opening an order told the server it was seen: a fresh list shows both as read
        OrderListActivity again = orderList(1, 3);
        List<OrderListBean.DataDTO.ListDTO> orders = ((OrderListAdapter) rows(again).getAdapter()).mEntityList;
        assertEquals(1, orders.get(0).status);
        assertEquals(1, orders.get(1).status);
    }

    @Test
    public void finishingAnOrderMovesItToCompleted() throws Exception {
        signInAs("finish@example.com", "123456");
        // This account has a single business order, waiting for a comment and not yet complete.
        OrderListActivity list = orderList(1, 1);
        assertEquals("1", text(list, R.id.tv_order_leave_comment_num));
        assertEquals("0", text(list, R.id.tv_order_complete_num));

        OrderDetailsActivity details = openRow(list, 0);
        // Finishing gives the success toast and hides the button, so the same order cannot be
        // finished twice from this screen.
        details.findViewById(R.id.tv_completed).performClick();
        waitFor(() -> app.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(details.findViewById(R.id.tv_completed).isShown());

        // the details screen tells the list, which reloads from the server
        waitFor(() -> "1".equals(text(list, R.id.tv_order_complete_num)));
        // After the reload the order has moved from waiting-for-comment (now 0) to complete (now
        // 1) and shows under the complete filter.
        assertEquals("0", text(list, R.id.tv_order_leave_comment_num));
        list.findViewById(R.id.ll_order_complete).performClick();
        waitFor(() -> rowTexts(list).contains(" B240401"));
    }

    @Test
    public void finishingAnOrderThatIsAlreadyCompleteIsRefused() throws Exception {
        signInAs("orders@example.com", "123456");
        OrderListActivity list = orderList(1, 3);
        // Row 2 is B240303, the order the complete filter showed in the first test, so finishing
        // it again gets the fail toast.
        OrderDetailsActivity details = openRow(list, 2);
        details.findViewById(R.id.tv_completed).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void diyTabOpensTheBusinessOrdersOnce() throws Exception {
        signInAs("orders@example.com", "123456");
        // Opening the list once with business picked makes that kind the remembered one for the
        // next open.
        orderList(1, 3);
        // as the DIY tab opens the list after an order
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class,
                new Intent(app, OrderListActivity.class).putExtra("isCOrder", true)).setup().get();
        waitFor(() -> rowCount(list) >= 3);
        // One more second lets any second load land before counting, so an extra load would show
        // as repeated order numbers.
        AppTestSupport.advance(Duration.ofSeconds(1));
        List<String> shown = new ArrayList<>();
        for (OrderListBean.DataDTO.ListDTO order : ((OrderListAdapter) rows(list).getAdapter()).mEntityList) {
            shown.add(order.order_no);
        }
        // Exactly these three numbers in this order, with a total of 3, proves the business orders
        // were loaded once and not appended twice.
        assertEquals(List.of("B240301", "B240302", "B240303"), shown);
        assertEquals("3", text(list, R.id.tv_order_all_num));
    }

    // ---------------------------------------------------------------- shop profile

    private static void pickInDialog(int... values) {
        // Works on the latest dialog: values go to the wheels in the order collect finds them, so
        // pickInDialog(1, 5) sets the first wheel to 1 and the second to 5, then every text equal
        // to the confirm string is clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        List<TextView> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), wheels, texts);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        for (TextView t : texts) {
            if (t.getText().toString().equals(t.getContext().getString(R.string.b_sure))) {
                t.performClick();
            }
        }
    }

    private static void collect(View v, List<NumberPicker> wheels, List<TextView> texts) {
        // NumberPicker is tested first because it is itself a layout; caught here it counts as one
        // wheel, and its inner text field never lands in texts.
        if (v instanceof NumberPicker) {
            wheels.add((NumberPicker) v);
        } else if (v instanceof TextView) {
            texts.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), wheels, texts);
            }
        }
    }

    private static void setText(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void shopProfileAfterTheFirstSignInIsSavedAndComesBack() throws Exception {
        // Location permission and an enabled GPS provider are set before sign-in, so the store
        // screen can ask for a position as soon as it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(41.5);
        fix.setLongitude(-81.25);
        fix.setTime(System.currentTimeMillis());

        // This account has no shop profile yet, so sign-in leads to the store screen rather than
        // the main screen.
        Intent next = signInAs("store@example.com", "123456");
        assertEquals(MyStoreActivity.class.getName(), next.getComponent().getClassName());
        MyStoreActivity store = Robolectric.buildActivity(MyStoreActivity.class, next).setup().get();
        // the fix arrives after the screen asked for one
        shadowOf((LocationManager) store.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The screen writes latitude and longitude joined by a comma, so 41.5 and -81.25 read
        // "41.5,-81.25".
        waitFor(() -> text(store, R.id.tv_location_info).equals("41.5,-81.25"));

        // a photo answered through the system picker
        store.findViewById(R.id.iv_image).performClick();
        // The picture tap must start a system pick; nextStarted takes that start off so the later
        // checks of started screens begin after it.
        ShadowActivity.IntentForResult picker = shadowOf(store).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        nextStarted();
        File photo = new File(app.getCacheDir(), "shop.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(AppTestSupport.PNG);
        }
        // A PNG written to the cache comes back as the picker's result URI, as a real gallery
        // would return it.
        shadowOf(store).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        setText(store, R.id.tv_company, "Harbor Films");
        setText(store, R.id.tv_country, "US");
        setText(store, R.id.tv_city, "Cleveland");
        setText(store, R.id.tv_address, "7 Dock Street");
        setText(store, R.id.tv_telephone, "555-0199");
        // The week and hours fields each open a two-wheel dialog, answered by pickInDialog with
        // the wheel values in order.
        store.findViewById(R.id.tv_week1).performClick();
        pickInDialog(1, 5);
        store.findViewById(R.id.tv_business_hours1).performClick();
        pickInDialog(18, 40);
        store.findViewById(R.id.rb_1).performClick();
        store.findViewById(R.id.tv_save).performClick();
        waitFor(() -> app.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
        // the main screen and the video list open (the shadow hands back the latest first)
        assertEquals(VideoListActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(MainBActivity.class.getName(), nextStarted().getComponent().getClassName());

        // from the Person tab later: the saved profile comes back
        MyStoreActivity reload = Robolectric.buildActivity(MyStoreActivity.class).setup().get();
        waitFor(() -> text(reload, R.id.tv_company).equals("Harbor Films"));
        assertEquals("US", text(reload, R.id.tv_country));
        assertEquals("Cleveland", text(reload, R.id.tv_city));
        assertEquals("7 Dock Street", text(reload, R.id.tv_address));
        assertEquals("555-0199", text(reload, R.id.tv_telephone));
        assertEquals("Tues-Sat", text(reload, R.id.tv_week1));
        assertEquals("09:00-20:00", text(reload, R.id.tv_business_hours1));
        assertEquals("Sat-Sun", text(reload, R.id.tv_week2));
        assertTrue(((RadioButton) reload.findViewById(R.id.rb_1)).isChecked());

        // and the next sign-in goes straight to the main screen
        assertEquals(MainBActivity.class.getName(), signInAs("store@example.com", "123456").getComponent().getClassName());
    }

    @Test
    public void savingWithoutAStoreNameShowsTheMessageAndKeepsTheRecord() throws Exception {
        signInAs("orders@example.com", "123456");
        MyStoreActivity store = Robolectric.buildActivity(MyStoreActivity.class).setup().get();
        // This account already has a profile whose name loads first.
        waitFor(() -> text(store, R.id.tv_company).equals("Corner Case Shop"));
        setText(store, R.id.tv_company, "");
        // Saving with an empty name gives the name-required toast instead of sending anything.
        store.findViewById(R.id.tv_save).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.b_store_company_please), ShadowToast.getTextOfLatestToast());

        MyStoreActivity reload = Robolectric.buildActivity(MyStoreActivity.class).setup().get();
        // A fresh screen still shows the stored name, so the refused save left the server record
        // unchanged.
        waitFor(() -> text(reload, R.id.tv_company).equals("Corner Case Shop"));
    }
}

