/*
 * Drives the credit screens end to end. A scan is made by granting camera permission, building the
 * scanner from the intent the app starts, creating its preview surface by hand, and feeding one
 * NV21 preview frame that holds a QR code encoded here with ZXing. The CameraFrameShadows in
 * @Config make the scanner's JPEG encoding and matrix scaling of that frame work. The test
 * registers itself on the default EventBus and collects Event and BLensunEvent posts, which tests
 * look up by code. Dialogs are found by their texts, and date pickers are turned by setting their
 * NumberPicker wheels and firing each wheel's listener by hand.
 */
package com.selnolin.lensuncustomizpro;

import static com.selnolin.lensuncustomizpro.AppTestSupport.idleUntil;
import static com.selnolin.lensuncustomizpro.AppTestSupport.nextStarted;
import static com.selnolin.lensuncustomizpro.AppTestSupport.visibleTexts;
import static com.selnolin.lensuncustomizpro.AppTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selnolin.lensunc.bean.DrawInfoBean;
import com.selnolin.lensunc.event.BLensunEvent;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.ui.activity.main.MainBActivity;
import com.selnolin.lensuncustomizpro.ui.activity.model.ModelUseEndActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.BrowserActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.MyAiRecordActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.MyMateriaAnalysislActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.MyMaterialCount2Activity;
import com.selnolin.lensuncustomizpro.ui.activity.my.MyScanRecordActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.MyScanRecordPrintActivity;
import com.selnolin.lensuncustomizpro.ui.activity.pltbox.PltBoxActivity;
import com.selnolin.lensuncustomizpro.ui.activity.scan.HWScanCustomerActivity;
import com.selnolin.lensuncustomizpro.ui.activity.scan.ScanInputNumberActivity;
import com.selnolin.lensuncustomizpro.ui.activity.scan.ScanResultActivity;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * Credits: QR codes scanned with the camera (the frame is a picture of a QR code made here) add
 * cut and print credits once, open orders, pages, the dust-free box and DIY designs; a code typed
 * by hand; the counts, their records and the usage chart, all against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraFrameShadows.Yuv.class, CameraFrameShadows.ScaledBitmap.class})
public class CreditsTest {

    // Each collected post in arrival order; lastEvent and the DIY test scan it and keep the last
    // match for a code.
    private final List<Object> posted = new ArrayList<>();

    // EventBus picks subscriber methods by their parameter class, so each event class gets its own
    // public @Subscribe method.
    @Subscribe
    public void onEvent(Event<?> event) {
        posted.add(event);
    }

    @Subscribe
    public void onEvent(BLensunEvent event) {
        posted.add(event);
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // Camera permission is granted before any scanner is built, so the scanner finds it
        // granted when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AppTestSupport.signIn("demo@example.com", "123456");
        // The instance is registered for every test and unregistered afterwards. Without that, an
        // old test object would go on receiving posts from later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void cameraTabScanOfMaterialCodeAddsCutCreditsOnce() throws Exception {
        MyMaterialCount2Activity counts = Robolectric.buildActivity(MyMaterialCount2Activity.class).setup().get();
        TextView unused = counts.findViewById(R.id.tv_count1);
        idleUntil(() -> unused.length() > 0);
        // The starting count of unused cut credits is read first, so the check below compares a
        // change rather than a fixed total.
        int before = Integer.parseInt(unused.getText().toString());

        MainBActivity main = Robolectric.buildActivity(MainBActivity.class).setup().get();
        main.findViewById(R.id.ll_camera).performClick();
        // The camera tab starts the scanner; scanner() builds it from that intent and creates its
        // surface.
        HWScanCustomerActivity scanner = scanner(started(HWScanCustomerActivity.class));
        // A JSON text with code_id is a cut credit code; CUT-1001 is worth 50.
        show(scanner, "{\"code_id\":\"CUT-1001\"}");
        idleUntil(() -> dialogWith(str(R.string.sacn_time_success)) != null);
        // Confirming the success dialog is what sends the code; the count screen then starts with
        // type 1.
        click(dialogWith(str(R.string.sacn_time_success)), str(R.string.b_sure));

        Intent next = started(MyMaterialCount2Activity.class);
        assertEquals(1, next.getIntExtra("type", 0));
        assertTrue(scanner.isFinishing());
        // Both the scanner and the earlier count screen are finished, so the fresh count screen
        // shows the new total.
        assertTrue(counts.isFinishing());
        MyMaterialCount2Activity after = Robolectric.buildActivity(MyMaterialCount2Activity.class, next).setup().get();
        TextView unusedAfter = after.findViewById(R.id.tv_count1);
        idleUntil(() -> unusedAfter.length() > 0);
        assertEquals(before + 50, Integer.parseInt(unusedAfter.getText().toString()));
    }

    @Test
    public void usedOrUnknownCodeIsRefusedWithTheServersMessage() throws Exception {
        ModelUseEndActivity useEnd = Robolectric.buildActivity(ModelUseEndActivity.class).setup().get();
        useEnd.findViewById(R.id.rl_sure).performClick();
        HWScanCustomerActivity scanner = scanner(started(HWScanCustomerActivity.class));

        // CUT-0999 has already been used and CUT-7777 is unknown. Each is refused only after the
        // success dialog is confirmed.
        show(scanner, "{\"code_id\":\"CUT-0999\"}");
        idleUntil(() -> dialogWith(str(R.string.sacn_time_success)) != null);
        click(dialogWith(str(R.string.sacn_time_success)), str(R.string.b_sure));
        // The server's message is shown with a leading newline, and dialogWith matches it exactly.
        idleUntil(() -> dialogWith("\nThis QR code has already been used") != null);
        assertNotNull(dialogWith("\nThis QR code has already been used"));
        // Rescan keeps the same scanner open for the next frame.
        click(dialogWith("\nThis QR code has already been used"), str(R.string.rescan));

        show(scanner, "{\"code_id\":\"CUT-7777\"}");
        idleUntil(() -> dialogWith(str(R.string.sacn_time_success)) != null);
        click(dialogWith(str(R.string.sacn_time_success)), str(R.string.b_sure));
        idleUntil(() -> dialogWith("\nThis QR code does not exist") != null);
        assertNotNull(dialogWith("\nThis QR code does not exist"));
        assertFalse(scanner.isFinishing());
        // nextStarted returns null when nothing was started, so no screen opened for either
        // refused code.
        assertEquals(null, nextStarted());
    }

    @Test
    public void seeTimesShowsTheDetailsOfTheScannedCode() throws Exception {
        MyMaterialCount2Activity counts = Robolectric.buildActivity(MyMaterialCount2Activity.class).setup().get();
        // tv_see_times opens the scanner to look a code up, not to add its credits.
        counts.findViewById(R.id.tv_see_times).performClick();
        HWScanCustomerActivity scanner = scanner(started(HWScanCustomerActivity.class));
        show(scanner, "{\"code_id\":\"CUT-0999\"}");
        // A one-element array lets the lambda keep the joined dialog text for the checks below.
        String[] shown = new String[1];
        // Waits until the details dialog shows and its text includes AG001, so the fields below
        // have been filled in.
        idleUntil(() -> dialogWith(str(R.string.details)) != null && (shown[0] = String.join("",
                visibleTexts(dialogWith(str(R.string.details)).getWindow().getDecorView()))).contains("AG001"));
        for (String row : new String[]{"QR Code ID: CUT-0999", "Cutting Times: 50", "QR Code Type: cut",
                "Generation Time: 2024-02-20 09:00:00", "Status: Invalid (used 2024-03-02 10:15:00)"}) {
            assertTrue(shown[0], shown[0].contains(row));
        }
    }

    @Test
    public void printCodesAddPrintCredits() throws Exception {
        MyMaterialCount2Activity counts = Robolectric.buildActivity(MyMaterialCount2Activity.class).setup().get();
        TextView unprinted = counts.findViewById(R.id.tv_prints_count1);
        idleUntil(() -> unprinted.length() > 0);
        int before = Integer.parseInt(unprinted.getText().toString());

        counts.findViewById(R.id.iv_title_right).performClick();
        HWScanCustomerActivity scanner = scanner(started(HWScanCustomerActivity.class));
        // print_code_id is a print code worth 30 and adds to the print count. The count screen
        // then restarts with type 2.
        show(scanner, "{\"print_code_id\":\"PRT-2001\"}");
        idleUntil(() -> dialogWith(str(R.string.sacn_print_success)) != null);
        click(dialogWith(str(R.string.sacn_print_success)), str(R.string.b_sure));
        Intent next = started(MyMaterialCount2Activity.class);
        assertEquals(2, next.getIntExtra("type", 0));

        counts = Robolectric.buildActivity(MyMaterialCount2Activity.class, next).setup().get();
        counts.findViewById(R.id.iv_title_right).performClick();
        scanner = scanner(started(HWScanCustomerActivity.class));
        // new_print_code_id is a second kind of print code, worth 40.
        show(scanner, "{\"new_print_code_id\":\"NPR-3001\"}");
        idleUntil(() -> dialogWith(str(R.string.sacn_print_success)) != null);
        click(dialogWith(str(R.string.sacn_print_success)), str(R.string.b_sure));

        counts = Robolectric.buildActivity(MyMaterialCount2Activity.class, started(MyMaterialCount2Activity.class)).setup().get();
        TextView after = counts.findViewById(R.id.tv_prints_count1);
        idleUntil(() -> after.length() > 0);
        // Both scans add up: before + 30 + 40.
        assertEquals(before + 30 + 40, Integer.parseInt(after.getText().toString()));
    }

    @Test
    public void orderNumberUrlAndDustBoxCodeOpenTheirScreens() throws Exception {
        Activity host = Robolectric.buildActivity(ModelUseEndActivity.class).setup().get();

        // Null type, select type and request code give a plain scan whose handling depends only on
        // the code's text.
        CommonUtil.toScanActivity(host, null, null, null);
        HWScanCustomerActivity scanner = scanner(started(HWScanCustomerActivity.class));
        show(scanner, "{\"order_no\":\"ORD-20240311-7\"}");
        // An order_no code finishes the scanner and posts an Event with code 41 carrying the order
        // number.
        idleUntil(scanner::isFinishing);
        Event<?> order = lastEvent(41);
        assertEquals("ORD-20240311-7", order.getData());

        CommonUtil.toScanActivity(host, null, null, null);
        scanner = scanner(started(HWScanCustomerActivity.class));
        // A web address opens BrowserActivity with the address in the "url" extra.
        show(scanner, "http://127.0.0.1/help/film");
        Intent page = started(BrowserActivity.class);
        assertEquals("http://127.0.0.1/help/film", page.getStringExtra("url"));

        CommonUtil.toScanActivity(host, null, null, null);
        scanner = scanner(started(HWScanCustomerActivity.class));
        // A text starting with dust_code_ opens PltBoxActivity; started() asserts the class.
        show(scanner, "dust_code_U0001");
        started(PltBoxActivity.class);
    }

    @Test
    public void diyDrawCodeLoadsTheDesign() throws Exception {
        Activity diy = Robolectric.buildActivity(ModelUseEndActivity.class).setup().get();
        // as the DIY tab starts it: type 4, the DIY select type, request code 0
        CommonUtil.toScanActivity(diy, 4, 1, 0);
        HWScanCustomerActivity scanner = scanner(started(HWScanCustomerActivity.class));
        // In DIY mode an id code loads that design. The result is posted as a BLensunEvent with
        // code 1009 carrying a DrawInfoBean.
        show(scanner, "{\"id\":\"501\"}");
        idleUntil(scanner::isFinishing);
        BLensunEvent event = null;
        for (Object o : posted) {
            if (o instanceof BLensunEvent && ((BLensunEvent) o).getCode() == 1009) event = (BLensunEvent) o;
        }
        assertNotNull(event);
        DrawInfoBean design = (DrawInfoBean) event.getData();
        assertEquals("iPhone 14", design.data.name);
        assertEquals(501, design.data.draw.info.id);
    }

    @Test
    public void plainTextShowsTheRawResult() throws Exception {
        Activity host = Robolectric.buildActivity(ModelUseEndActivity.class).setup().get();
        CommonUtil.toScanActivity(host, null, null, null);
        HWScanCustomerActivity scanner = scanner(started(HWScanCustomerActivity.class));
        // Text that is neither JSON nor a known prefix is shown unchanged on ScanResultActivity.
        show(scanner, "SN 4410-2231");
        ScanResultActivity result = Robolectric.buildActivity(ScanResultActivity.class,
                started(ScanResultActivity.class)).setup().get();
        assertEquals("SN 4410-2231", ((TextView) result.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void codeTypedByHandAddsCutCredits() throws Exception {
        MyMaterialCount2Activity counts = Robolectric.buildActivity(MyMaterialCount2Activity.class).setup().get();
        TextView unused = counts.findViewById(R.id.tv_count1);
        idleUntil(() -> unused.length() > 0);
        int before = Integer.parseInt(unused.getText().toString());

        ScanInputNumberActivity input = Robolectric.buildActivity(ScanInputNumberActivity.class).setup().get();
        ((EditText) input.findViewById(R.id.et_qr_number)).setText("CUT-1003");
        input.findViewById(R.id.tv_sure).performClick();
        Intent next = started(MyMaterialCount2Activity.class);
        assertTrue(input.isFinishing());
        counts = Robolectric.buildActivity(MyMaterialCount2Activity.class, next).setup().get();
        TextView after = counts.findViewById(R.id.tv_count1);
        idleUntil(() -> after.length() > 0);
        assertEquals(before + 100, Integer.parseInt(after.getText().toString()));
    }

    @Test
    public void codeByHandCannotBeSentBeforeItIsTyped() throws Exception {
        ScanInputNumberActivity input = Robolectric.buildActivity(ScanInputNumberActivity.class).setup().get();
        TextView sure = input.findViewById(R.id.tv_sure);
        assertFalse(sure.isEnabled());
        // While the field is empty the button is disabled and shows the anniu21_b background.
        assertEquals(R.drawable.anniu21_b, shadowOf(sure.getBackground()).getCreatedFromResId());
        ((EditText) input.findViewById(R.id.et_qr_number)).setText("CUT-1003");
        assertTrue(sure.isEnabled());
    }

    @Test
    public void countsAndTheirRecords() throws Exception {
        MyMaterialCount2Activity counts = Robolectric.buildActivity(MyMaterialCount2Activity.class).setup().get();
        // Waits for all three fields, not just one, so none of the values below is read while
        // still empty.
        idleUntil(() -> ((TextView) counts.findViewById(R.id.tv_ai_use_count4)).length() > 0
                && ((TextView) counts.findViewById(R.id.tv_prints_count2)).length() > 0
                && ((TextView) counts.findViewById(R.id.tv_count2)).length() > 0);
        assertEquals("35", text(counts, R.id.tv_count2));
        assertEquals("4", text(counts, R.id.tv_prints_count2));
        assertEquals("8", text(counts, R.id.tv_ai_count1));
        assertEquals("4", text(counts, R.id.tv_ai_use_count4));

        // Going by this test, rl_print_record opens the cut-code records (MyScanRecordActivity)
        // and rl_record opens the print-code records.
        counts.findViewById(R.id.rl_print_record).performClick();
        MyScanRecordActivity cutRecords = Robolectric.buildActivity(MyScanRecordActivity.class,
                started(MyScanRecordActivity.class)).setup().get();
        assertTrue(rowTexts(cutRecords).contains("CUT-0999"));

        counts.findViewById(R.id.rl_record).performClick();
        MyScanRecordPrintActivity printRecords = Robolectric.buildActivity(MyScanRecordPrintActivity.class,
                started(MyScanRecordPrintActivity.class)).setup().get();
        assertTrue(rowTexts(printRecords).contains("PRT-1999"));

        // tv_see_times_ai4 opens MyAiRecordActivity with type 4, whose records list the AI uses
        // with their times.
        counts.findViewById(R.id.tv_see_times_ai4).performClick();
        Intent ai = started(MyAiRecordActivity.class);
        assertEquals(4, ai.getIntExtra("type", 0));
        MyAiRecordActivity aiRecords = Robolectric.buildActivity(MyAiRecordActivity.class, ai).setup().get();
        assertTrue(rowTexts(aiRecords).contains("2024-03-10 08:05:00"));
    }

    @Test
    public void usageChartFollowsTheDateRange() throws Exception {
        MyMateriaAnalysislActivity analysis = Robolectric.buildActivity(MyMateriaAnalysislActivity.class).setup().get();
        LineChart chart = analysis.findViewById(R.id.chart1);
        RecyclerView rows = analysis.findViewById(R.id.rcl_data_analysis);
        idleUntil(() -> chart.getData() != null);
        // the last 30 days, oldest first; today (the last point) has 3 uses, 3 days ago 12
        ILineDataSet line = chart.getData().getDataSetByIndex(0);
        assertEquals(30, line.getEntryCount());
        assertEquals(3f, line.getEntryForIndex(29).getY(), 0);
        assertEquals(12f, line.getEntryForIndex(26).getY(), 0);
        // The label of the last point is today's day of the month as two digits, for example "07".
        assertEquals(String.format("%02d", LocalDate.now().getDayOfMonth()), chart.getXAxis().getFormattedLabel(29f));
        // The list holds one row per day of the range.
        assertEquals(30, rows.getAdapter().getItemCount());

        // a start after the end is refused
        analysis.findViewById(R.id.tv_start_date).performClick();
        // Tomorrow as a start is refused with a toast. The start stays 29 days back, which
        // together with today makes 30 days.
        pickDate(LocalDate.now().plusDays(1));
        assertEquals(str(R.string.please_choose_date_greater_than), ShadowToast.getTextOfLatestToast());
        assertEquals(LocalDate.now().minusDays(29).toString(), text(analysis, R.id.tv_start_date));

        analysis.findViewById(R.id.tv_start_date).performClick();
        pickDate(LocalDate.now().minusDays(9));
        // A start 9 days back gives 10 days including today. Index 8 is yesterday, with 7 uses.
        idleUntil(() -> rows.getAdapter().getItemCount() == 10);
        line = chart.getData().getDataSetByIndex(0);
        assertEquals(10, line.getEntryCount());
        assertEquals(7f, line.getEntryForIndex(8).getY(), 0);
        assertEquals(LocalDate.now().minusDays(9).toString(), text(analysis, R.id.tv_start_date));
    }

    @Test
    public void endDateCannotGoBackBeforeALaterStart() throws Exception {
        MyMateriaAnalysislActivity analysis = Robolectric.buildActivity(MyMateriaAnalysislActivity.class).setup().get();
        RecyclerView rows = analysis.findViewById(R.id.rcl_data_analysis);
        idleUntil(() -> rows.getAdapter().getItemCount() == 30);
        analysis.findViewById(R.id.tv_end_date).performClick();
        // The end picker is opened once and cancelled, and the range stays as it was.
        click(ShadowDialog.getLatestDialog(), "Cancel");

        analysis.findViewById(R.id.tv_start_date).performClick();
        pickDate(LocalDate.now().minusDays(5));
        // A start 5 days back gives 6 days including today.
        idleUntil(() -> rows.getAdapter().getItemCount() == 6);

        // the end wheels turned back as far as they go
        analysis.findViewById(R.id.tv_end_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(picker.getWindow().getDecorView(), wheels);
        // Every wheel is set to index 0, its earliest value. setValue does not notify the
        // listener, so onValueChange is called by hand.
        for (NumberPicker wheel : wheels) {
            int old = wheel.getValue();
            wheel.setValue(0);
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, 0);
        }
        click(picker, "OK");
        idleUntil(() -> rows.getAdapter().getItemCount() != 6);

        LocalDate start = LocalDate.parse(text(analysis, R.id.tv_start_date));
        LocalDate end = LocalDate.parse(text(analysis, R.id.tv_end_date));
        assertEquals(LocalDate.now().minusDays(5), start);
        // Even with the wheels at their earliest values, the chosen end still lies after the
        // start.
        assertTrue(end + " after " + start, end.isAfter(start));
        // Both ends count: with the end one day after the start, days is 2.
        int days = (int) java.time.temporal.ChronoUnit.DAYS.between(start, end) + 1;
        assertEquals(days, rows.getAdapter().getItemCount());
        assertEquals(days, ((LineChart) analysis.findViewById(R.id.chart1)).getData().getDataSetByIndex(0).getEntryCount());
    }

    // ---- helpers ----

    private Event<?> lastEvent(int code) {
        // Keeps the last matching post, so a code posted twice yields its latest event.
        Event<?> last = null;
        for (Object o : posted) {
            if (o instanceof Event && ((Event<?>) o).getCode() == code) last = (Event<?>) o;
        }
        assertNotNull("no event " + code, last);
        return last;
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Turns the year, month and day wheels of the showing date picker to the date, then OK. */
    private static void pickDate(LocalDate date) {
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(picker.getWindow().getDecorView(), wheels);
        // The values as the wheels show them: the year plain, and the month and day padded to two
        // digits, as in "03".
        String[] texts = {String.valueOf(date.getYear()), String.format("%02d", date.getMonthValue()),
                String.format("%02d", date.getDayOfMonth())};
        for (int i = 0; i < texts.length; i++) {
            NumberPicker wheel = wheels.get(i);
            int old = wheel.getValue();
            // The wheel index is looked up from its displayed values; a value the wheel does not
            // show gives -1.
            int index = java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf(texts[i]);
            wheel.setValue(index);
            // setValue does not fire the listener, so it is called with the old and new index, as
            // a user's turn would.
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, index);
        }
        click(picker, "OK");
    }

    // Collects the pickers depth-first in view order; pickDate relies on the first three being the
    // year, month and day.
    private static void wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The next screen the app starts, which must be of the given class. */
    private static Intent started(Class<? extends Activity> screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The wait keeps the first non-null intent in the array, since each call to nextStarted
        // uses up one intent.
        idleUntil(() -> (next[0] = nextStarted()) != null);
        assertNotNull("nothing started, expected " + screen.getSimpleName(), next[0]);
        // Fails when the started screen is of another class, naming the expected one in the
        // message.
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The scanner as started, its preview surface created by the window. */
    private static HWScanCustomerActivity scanner(Intent intent) {
        HWScanCustomerActivity scanner = Robolectric.buildActivity(HWScanCustomerActivity.class, intent).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) scanner.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
        // The callbacks are copied first, so a callback that adds or removes callbacks does not
        // break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            // Robolectric never creates the surface itself, so surfaceCreated is called by hand,
            // as the window would on a device.
            callback.surfaceCreated(holder);
        }
        return scanner;
    }

    /** Holds a printed QR code of the text in front of the scanner's camera: one preview frame. */
    private static void show(HWScanCustomerActivity scanner, String text) throws Exception {
        // the scanner asks for its next frame through the main looper
        shadowOf(Looper.getMainLooper()).idle();
        // The scanner's camera sits in private fields, so it is read by reflection:
        // cameraOperation, then its camera.
        Object operation = field(scanner, "cameraOperation");
        Camera camera = (Camera) field(operation, "camera");
        // The frame is built at the preview size, so the scanner reads it as a full preview frame.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(qrFrame(text, size.width, size.height));
    }

    /** An NV21 camera frame of a black-on-white QR code in the middle of a white sheet. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet zone of 2 modules around the code.
        hints.put(EncodeHintType.MARGIN, 2);
        // The code is 16 px smaller than the shorter side; for example, a 640×480 preview gives
        // 464.
        int side = Math.min(width, height) - 16;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side, hints);
        // NV21 is a full Y plane followed by interleaved V and U at quarter size, so w*h*3/2
        // bytes: 460800 for 640×480.
        byte[] frame = new byte[width * height * 3 / 2];
        // A luma of 0xF0 is a near-white sheet.
        java.util.Arrays.fill(frame, 0, width * height, (byte) 0xF0);
        // Chroma of 128 is colourless, so the frame is pure grey.
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Dark modules get luma 0x18. Only the Y plane is written, since the code has
                    // no colour.
                    frame[(top + y) * width + left + x] = (byte) 0x18;
                }
            }
        }
        return frame;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The showing dialog that has a text view reading exactly the text, or null. */
    private static Dialog dialogWith(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest first and skips dismissed dialogs, so an earlier dialog with the same
        // text is not returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && withText(d.getWindow().getDecorView(), text) != null) {
                return d;
            }
        }
        return null;
    }

    private static void click(Dialog dialog, String button) {
        assertNotNull(dialog);
        View v = withText(dialog.getWindow().getDecorView(), button);
        // On failure the message lists the dialog's visible texts, so a missing button can be
        // found.
        assertNotNull("no " + button + " in " + visibleTexts(dialog.getWindow().getDecorView()), v);
        v.performClick();
    }

    /** Texts of the rows a record screen lists, once its request came back. */
    private static List<String> rowTexts(Activity screen) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.rcl_qrcode_record);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // A fixed 480×2000 area, enough for the rows the record checks read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return visibleTexts(list);
    }
}
