package com.selnolin.lensuncustomizpro;

import static com.selnolin.lensuncustomizpro.AppTestSupport.allowBluetoothSearch;
import static com.selnolin.lensuncustomizpro.AppTestSupport.idleUntil;
import static com.selnolin.lensuncustomizpro.AppTestSupport.linkCutterFrom;
import static com.selnolin.lensuncustomizpro.AppTestSupport.nextStarted;
import static com.selnolin.lensuncustomizpro.AppTestSupport.row;
import static com.selnolin.lensuncustomizpro.AppTestSupport.untilWithCutter;
import static com.selnolin.lensuncustomizpro.AppTestSupport.visibleTexts;
import static com.selnolin.lensuncustomizpro.AppTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.liulishuo.filedownloader.FileDownloader;
import com.google.gson.JsonObject;
import com.selnolin.lensuncustomizpro.application.App;
import com.selnolin.lensuncustomizpro.bean.InfoBean;
import com.selnolin.lensuncustomizpro.command.CommandUtils;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.ui.activity.model.BluetoothDeviceActivity;
import com.selnolin.lensuncustomizpro.ui.activity.model.ModelCutActivity;
import com.selnolin.lensuncustomizpro.ui.activity.model.ModelDrawListActivity;
import com.selnolin.lensuncustomizpro.ui.activity.model.ModelUseEndActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.MyCustomerDrawSelectActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.SystemInfoOqunboActivity;
import com.selnolin.lensuncustomizpro.ui.activity.pltedit.PltEditActivity;
import com.selnolin.lensuncustomizpro.ui.activity.testplt.DrawPLTPathView;
import com.selnolin.lensuncustomizpro.ui.activity.testplt.PltTestDrawActivity;
import com.selnolin.lensuncustomizpro.ui.activity.testplt.PltTestSettingActivity;
import com.selnolin.lensuncustomizpro.ui.views.drawplt.ArcConfig;
import com.android.king.fileselector.FileSelectorActivity;
import com.selnolin.lensuncustomizpro.ui.activity.scan.HWScanCustomerActivity;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.utils.SpUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.concurrent.locks.LockSupport;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.CutRoutes;
import stubserver.CutterStub;
import stubserver.StubServer;

/**
 * Cutting a film: the Oqunbo cutter stand-in linked over Bluetooth SPP (connector 4), a design
 * picked for a phone model, the cut with its credit and machine checks, the out-of-cuts screen,
 * the PLT editor, custom sizes and the PLT viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class CutTest {

    private static final String CUTTER_NAME = "oqunbo01";

    private Context app;
    private StubServer server;
    private CutterStub cutter;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        server = AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.serveFileDownloader();
        // each test is a new app process: the phone knows no cutter yet and the cutter link is new
        // (the adapter and the link's single writer thread would outlive a test in this JVM)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>());
        ReflectionHelpers.setStaticField(CommandUtils.class, "instance", null);
        // A frame does not move the looper's clock on by itself: a screen's progress dialog
        // animates while it waits for the cutter, and each frame idle() ran moved the clock 15 ms,
        // so the screens' short waits for the cutter's answer ran out before it came.
        ShadowChoreographer.setPaused(true);
        // the PLT editor moves and scales points on RxJava's io threads: here on the thread that asks
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() throws Exception {
        RxJavaPlugins.reset();
        // (the PLT test settings live in statics, which a new process would not have)
        Consts.ISPLTPREVIEW = false;
        // downloads end with the test; the next test's application binds the download service anew
        FileDownloader.getImpl().pauseAll();
        deliverDownloadCallbacks();
        FileDownloader.getImpl().unBindService();
        CommandUtils.getInstance().destroy();
        if (cutter != null) {
            cutter.stop();
        }
    }

    @Test
    public void cutterFoundOverBluetoothIsLinkedAndTellsItsIdAndModel() throws Exception {
        AppTestSupport.signIn("demo@example.com", "123456");
        linkCutter();

        SystemInfoOqunboActivity info = Robolectric.buildActivity(SystemInfoOqunboActivity.class).setup().get();
        TextView id = info.findViewById(R.id.tv_machine_id);
        untilWithCutter(() -> id.getText().toString().endsWith(CutterStub.DEFAULT_MACHINE_ID));
        assertEquals(app.getString(R.string.system_machine_id) + CutterStub.DEFAULT_MACHINE_ID, id.getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.tv_machine_model)).getText().toString().contains("QB180"));
        assertTrue(cutter.received().contains("RCBM"));
    }

    @Test
    public void designPickedForAPhoneModelOpensTheCutScreen() throws Exception {
        AppTestSupport.signIn("cutshop@example.com", "123456");
        linkCutter();

        ModelCutActivity screen = cutScreen();
        untilWithCutter(() -> CutterStub.DEFAULT_MACHINE_ID.contentEquals(((TextView) screen.findViewById(R.id.tv_number)).getText()));
        assertTrue(visibleTexts(screen).contains("iPhone 15 Front"));
        assertTrue(cutter.received().contains("BD:10"));
        assertTrue(cutter.received().contains("RCBM"));
    }

    @Test
    public void designWhoseFilmNameHasAnEmptySecondPartIsListed() throws Exception {
        AppTestSupport.signIn("demo@example.com", "123456");
        // model 8's one design is named "Back--M": split on its dashes, the second part is empty
        Intent designs = new Intent(app, ModelDrawListActivity.class)
                .putExtra("id", "8").putExtra("name", "iPhone 15 Plus").putExtra("typeName", "");
        ModelDrawListActivity list = Robolectric.buildActivity(ModelDrawListActivity.class, designs).setup().get();
        RecyclerView grid = list.findViewById(R.id.rcl_view);
        idleUntil(() -> grid.getChildCount() > 0);
        assertEquals(1, grid.getChildCount());
        // the first part, then the empty second part on the next line
        assertEquals("Back\n", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_design)).getText().toString());
    }

    @Test
    public void filmIsCutTheCutterGetsThePltAndTheServerCountsACreditDown() throws Exception {
        AppTestSupport.signIn("cutshop@example.com", "123456");
        linkCutter();
        ModelCutActivity screen = cutScreen();
        TextView count = screen.findViewById(R.id.tv_count);
        TextView bound = screen.findViewById(R.id.tv_number2);
        // the account had no machine: the cutter read is bound to it
        untilWithCutter(() -> "3".contentEquals(count.getText()) && CutterStub.DEFAULT_MACHINE_ID.contentEquals(bound.getText()));
        assertEquals(CutterStub.DEFAULT_MACHINE_ID, account("cutshop@example.com").get("machine_number").getAsString());

        int records = CutRoutes.RECORDS.size();
        screen.findViewById(R.id.tv_sure).performClick();
        // (the toast comes with the app's answer to its record, which can follow the record's arrival)
        untilWithCutter(() -> "2".contentEquals(count.getText()) && CutRoutes.RECORDS.size() > records && cutSucceeded());
        assertEquals(1, cutter.cuts().size());
        assertTrue(cutter.cuts().get(0), cutter.cuts().get(0).contains("D400,"));
        assertEquals(2, CutRoutes.credits(server, "cutshop@example.com"));
        assertEquals(CutterStub.DEFAULT_MACHINE_ID, CutRoutes.RECORDS.get(records).get("number"));
        assertEquals("7", CutRoutes.RECORDS.get(records).get("cid"));
        assertEquals(app.getString(R.string.cut_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void designWhoseFileAddressCarriesAQueryIsCutAsItsPlt() throws Exception {
        AppTestSupport.signIn("cutshop@example.com", "123456");
        linkCutter();
        // a versioned address, as a file server may give
        ModelCutActivity screen = cutScreen("?v=2");
        TextView count = screen.findViewById(R.id.tv_count);
        untilWithCutter(() -> "3".contentEquals(count.getText()));
        screen.findViewById(R.id.tv_sure).performClick();
        untilWithCutter(() -> "2".contentEquals(count.getText()) && cutSucceeded());
        assertEquals(1, cutter.cuts().size());
        assertTrue(cutter.cuts().get(0), cutter.cuts().get(0).contains("D400,"));
    }

    @Test
    public void cutOnACutterOtherThanTheBoundOneIsRefused() throws Exception {
        AppTestSupport.signIn("bound@example.com", "123456");
        linkCutter();
        ModelCutActivity screen = cutScreen();
        TextView count = screen.findViewById(R.id.tv_count);
        TextView local = screen.findViewById(R.id.tv_number);
        untilWithCutter(() -> "3".contentEquals(count.getText()) && CutterStub.DEFAULT_MACHINE_ID.contentEquals(local.getText()));
        // the account is bound to another cutter: nothing is bound anew
        assertEquals("LSC20249999", ((TextView) screen.findViewById(R.id.tv_number2)).getText().toString());

        screen.findViewById(R.id.tv_sure).performClick();
        String refused = app.getString(R.string.device_equipment_inconsistency);
        untilWithCutter(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertTrue(cutter.cuts().isEmpty());
        assertEquals(3, CutRoutes.credits(server, "bound@example.com"));
        assertEquals("LSC20249999", account("bound@example.com").get("machine_number").getAsString());
    }

    @Test
    public void outOfCutsTheUseEndScreenLeadsToTheScannerToAddCredits() throws Exception {
        AppTestSupport.signIn("newshop@example.com", "123456");
        linkCutter();
        ModelCutActivity screen = cutScreen();
        TextView count = screen.findViewById(R.id.tv_count);
        View outOfCuts = screen.findViewById(R.id.tv_count_tips);
        untilWithCutter(() -> "0".contentEquals(count.getText()) && outOfCuts.getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.tv_sure).performClick();
        assertEquals(app.getString(R.string.cut_toast_no_times), ShadowToast.getTextOfLatestToast());
        outOfCuts.performClick();
        Intent end = nextStartedOf(ModelUseEndActivity.class);
        assertEquals(ModelUseEndActivity.class.getName(), end.getComponent().getClassName());
        ModelUseEndActivity endScreen = Robolectric.buildActivity(ModelUseEndActivity.class, end).setup().get();
        assertTrue(visibleTexts(endScreen).contains("iPhone 15 Front150x75," + app.getString(R.string.model_surplus_no)));

        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.CAMERA);
        endScreen.findViewById(R.id.rl_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent scan = nextStartedOf(HWScanCustomerActivity.class);
        assertEquals(HWScanCustomerActivity.class.getName(), scan.getComponent().getClassName());
        assertTrue(cutter.cuts().isEmpty());
    }

    @Test
    public void pltEditedByMovingAndScalingAGroupIsUploadedAsTheDesignsDrawing() throws Exception {
        AppTestSupport.signIn("cutshop@example.com", "123456");
        linkCutter();
        ModelCutActivity screen = cutScreen();
        TextView bound = screen.findViewById(R.id.tv_number2);
        untilWithCutter(() -> "3".contentEquals(((TextView) screen.findViewById(R.id.tv_count)).getText())
                && CutterStub.DEFAULT_MACHINE_ID.contentEquals(bound.getText()));
        // (the editor's tutorial video was watched before)
        SpUtils.putData(screen, "plt_edit_video", 1);
        screen.findViewById(R.id.iv_edit).performClick();
        ShadowActivity.IntentForResult[] edit = new ShadowActivity.IntentForResult[1];
        // (the screens started before are on the same list)
        untilWithCutter(() -> (edit[0] = shadowOf(screen).getNextStartedActivityForResult()) != null
                && edit[0].intent.getComponent().getClassName().equals(PltEditActivity.class.getName()));
        assertNotNull("the editor did not open: " + ShadowToast.getTextOfLatestToast(), edit[0]);

        PltEditActivity editor = Robolectric.buildActivity(PltEditActivity.class, edit[0].intent).setup().get();
        RecyclerView groups = editor.findViewById(R.id.rcl_view);
        idleUntil(() -> groups.getChildCount() == 2);
        // the inner shape: moved 0.1 mm, enlarged 1 %
        groups.getChildAt(1).performClick();
        editor.findViewById(R.id.fl_move_right).performClick();
        editor.findViewById(R.id.fl_add).performClick();
        editor.findViewById(R.id.tv_save).performClick();
        idleUntil(editor::isFinishing);
        assertEquals(200, shadowOf(editor).getResultCode());

        String uid = PreferencesUtils.getString(app, SpParam.USER_ID);
        String url = server.data().getAsJsonObject("draw_edits").get(uid + ":701").getAsString();
        String plt;
        try (InputStream in = new java.net.URL(url).openStream()) {
            plt = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(plt, plt.startsWith("IN;U0,0;D400,0;D400,800;D0,800;D0,0;U"));
        assertFalse(plt, plt.contains("D100,200;D200,200;D200,100;D100,100"));
    }

    @Test
    public void customSizeRectangleFromThePersonTabIsCutAndCounted() throws Exception {
        ModelCutActivity screen = customSizeCutScreen(1);
        assertEquals(1, screen.getIntent().getIntExtra("customerType", -1));
        ((TextView) screen.findViewById(R.id.et_width)).setText("120");
        ((TextView) screen.findViewById(R.id.et_height)).setText("60");
        int records = CutRoutes.RECORDS.size();
        screen.findViewById(R.id.iv_cut).performClick();
        untilWithCutter(() -> CutRoutes.RECORDS.size() > records && CutRoutes.credits(server, "cutshop@example.com") == 2 && cutSucceeded());
        assertEquals(1, cutter.cuts().size());
        assertEquals("11", CutRoutes.RECORDS.get(records).get("sid"));
        assertEquals("L120 W60", CutRoutes.RECORDS.get(records).get("input_size"));
        assertEquals(app.getString(R.string.cut_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customSizeArcLongerThanOnePieceArrivesWholeAsOneCut() throws Exception {
        ModelCutActivity screen = customSizeCutScreen(0);
        ((TextView) screen.findViewById(R.id.et_diameter)).setText("55");
        screen.findViewById(R.id.iv_cut).performClick();
        untilWithCutter(() -> CutRoutes.credits(server, "cutshop@example.com") == 2 && cutSucceeded());
        // six circles of 55 mm on the 190x125 sheet, sent as one PLT of many pipe buffers
        String plt = new ArcConfig(55, 1).arclistMultiple(125, 190).trim();
        assertTrue(plt.length() > 10_000);
        assertEquals(1, cutter.cuts().size());
        assertTrue("not the whole PLT", plt.equals(cutter.cuts().get(0)));
        assertEquals(app.getString(R.string.cut_success), ShadowToast.getTextOfLatestToast());

        // each circle is cut round and left straight out from its start
        String cut = cutter.cuts().get(0);
        assertFalse(cut, cut.contains("D,") || cut.contains("D "));
        // each circle: U lead-in, D lead-in, D first point ... D closing point, D lead-out
        java.util.function.Function<String, long[]> xy = p -> java.util.Arrays.stream(p.substring(1).split(",")).mapToLong(Long::parseLong).toArray();
        String[] circles = cut.replace("@", "").split("U");
        assertEquals(7, circles.length);
        for (int c = 1; c < circles.length; c++) {
            String[] d = circles[c].trim().split(" ");
            long[] in = xy.apply(d[1]), first = xy.apply(d[2]), closing = xy.apply(d[d.length - 2]), out = xy.apply(d[d.length - 1]);
            assertTrue(circles[c], Math.abs(closing[0] - first[0]) <= 2 && Math.abs(closing[1] - first[1]) <= 2);
            assertEquals("circle " + c + " lead-out", closing[0], out[0]);
            assertEquals("circle " + c + " lead-out", first[1] - in[1], out[1] - closing[1], 2);
        }
    }

    @Test
    public void pltFileFromStorageIsPreviewed() throws Exception {
        AppTestSupport.signIn("demo@example.com", "123456");
        // the PLT test settings: a design picked from the list opens in the PLT viewer
        PltTestSettingActivity settings = Robolectric.buildActivity(PltTestSettingActivity.class).setup().get();
        ((CompoundButton) settings.findViewById(R.id.switch_draw_list_preview)).setChecked(true);
        Intent designs = new Intent(app, ModelDrawListActivity.class)
                .putExtra("id", "7").putExtra("name", "iPhone 15").putExtra("typeName", "");
        ModelDrawListActivity list = Robolectric.buildActivity(ModelDrawListActivity.class, designs).setup().get();
        RecyclerView grid = list.findViewById(R.id.rcl_view);
        idleUntil(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        Intent preview = nextStartedOf(PltTestDrawActivity.class);
        assertEquals(PltTestDrawActivity.class.getName(), preview.getComponent().getClassName());
        PltTestDrawActivity viewer = Robolectric.buildActivity(PltTestDrawActivity.class, preview).setup().get();
        ViewGroup content = viewer.findViewById(R.id.fl_content);
        idleUntil(() -> content.getChildCount() == 1);
        View design = content.getChildAt(0);
        assertTrue(design instanceof DrawPLTPathView);

        // a PLT file kept on the phone, picked from storage
        File kept = new File(Environment.getExternalStorageDirectory(), "door.plt");
        Files.write(kept.toPath(), "IN;U0,0;D800,0;D800,400;D0,400;D0,0;U0,0;@".getBytes(StandardCharsets.UTF_8));
        shadowOf((android.app.Application) app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        withText(viewer.getWindow().getDecorView(), app.getString(R.string.file_select_storage)).performClick();
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        idleUntil(() -> (pick[0] = shadowOf(viewer).getNextStartedActivityForResult()) != null
                && pick[0].intent.getComponent().getClassName().equals(FileSelectorActivity.class.getName()));
        FileSelectorActivity selector = Robolectric.buildActivity(FileSelectorActivity.class, pick[0].intent).setup().get();
        RecyclerView files = selector.findViewById(R.id.listview);
        idleUntil(() -> visibleTexts(files).contains("door.plt"));
        row(files, "door.plt").performClick();
        assertTrue(selector.isFinishing());
        shadowOf(viewer).receiveResult(pick[0].intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        idleUntil(() -> content.getChildCount() == 1 && content.getChildAt(0) != design);
        assertTrue(content.getChildAt(0) instanceof DrawPLTPathView);
        assertEquals(1, ((java.util.List<?>) ReflectionHelpers.getField(content.getChildAt(0), "pltPointGroupList")).size());
    }

    // ---------------------------------------------------------------------------------------

    /** The designs of phone model 7 ("iPhone 15"), one picked as a user does: the cut screen it opens. */
    private ModelCutActivity cutScreen() throws Exception {
        return cutScreen("");
    }

    /** The cut screen of the model's design, whose file address gets query appended. */
    private ModelCutActivity cutScreen(String query) throws Exception {
        Intent designs = new Intent(app, ModelDrawListActivity.class)
                .putExtra("id", "7").putExtra("name", "iPhone 15").putExtra("typeName", "");
        ModelDrawListActivity list = Robolectric.buildActivity(ModelDrawListActivity.class, designs).setup().get();
        RecyclerView grid = list.findViewById(R.id.rcl_view);
        idleUntil(() -> grid.getChildCount() > 0);
        // the UV-print design of the model is left out of the cutting list
        assertEquals(1, grid.getChildCount());
        assertTrue(visibleTexts(grid.getChildAt(0)).contains("iPhone 15 Front"));
        grid.getChildAt(0).performClick();
        Intent[] next = new Intent[1];
        untilWithCutter(() -> (next[0] = nextStartedOf(ModelCutActivity.class)) != null);
        assertNotNull("the cut screen did not open: " + ShadowToast.getTextOfLatestToast(), next[0]);
        assertEquals(ModelCutActivity.class.getName(), next[0].getComponent().getClassName());
        InfoBean design = (InfoBean) next[0].getSerializableExtra("infoBean");
        design.setFile_path(design.getFile_path() + query);
        next[0].putExtra("infoBean", design);
        ModelCutActivity screen = Robolectric.buildActivity(ModelCutActivity.class, next[0]).setup().get();
        // the screen downloads the design's PLT and shows its size
        TextView width = screen.findViewById(R.id.tv_w_value);
        untilWithCutter(() -> width.getText().toString().startsWith("W:"));
        return screen;
    }

    /**
     * Runs the main looper until FileDownloader has handed all its callbacks over: it posts them
     * to the main looper in batches and sends no further batch while one is outstanding, so a
     * batch dropped with this test's looper would hold up every later download's callbacks in
     * this JVM (a new process would start afresh).
     */
    private static void deliverDownloadCallbacks() throws Exception {
        Object station = ReflectionHelpers.callStaticMethod(
                Class.forName("com.liulishuo.filedownloader.FileDownloadMessageStation"), "getImpl");
        Object running = ReflectionHelpers.callStaticMethod(
                Class.forName("com.liulishuo.filedownloader.FileDownloadList"), "getImpl");
        java.util.Collection<?> disposing = ReflectionHelpers.getField(station, "disposingList");
        java.util.Collection<?> waiting = ReflectionHelpers.getField(station, "waitingQueue");
        long end = System.currentTimeMillis() + 5_000;
        while (!(disposing.isEmpty() && waiting.isEmpty() && (boolean) ReflectionHelpers.callInstanceMethod(running, "isEmpty"))
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            LockSupport.parkNanos(5_000_000L);
        }
    }

    /** Whether the app has said the cut succeeded (it does once the server has its record). */
    private boolean cutSucceeded() {
        return app.getString(R.string.cut_success).equals(ShadowToast.getTextOfLatestToast());
    }

    private JsonObject account(String userName) {
        for (JsonElement e : server.data().getAsJsonArray("users")) {
            if (userName.equals(e.getAsJsonObject().get("user_name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no account " + userName);
    }

    /**
     * Signed in as the cutting shop with the cutter linked: Person tab -> custom size -> the shape of
     * this row (arc, rectangle, irregular; the test screen lays out the first two), its cut screen
     * with the phone size picked once the size, the bound cutter and the count are in.
     */
    private ModelCutActivity customSizeCutScreen(int row) throws Exception {
        AppTestSupport.signIn("cutshop@example.com", "123456");
        linkCutter();
        MyCustomerDrawSelectActivity shapes = Robolectric.buildActivity(MyCustomerDrawSelectActivity.class).setup().get();
        RecyclerView kinds = shapes.findViewById(R.id.rcl_view);
        idleUntil(() -> kinds.getChildCount() > row);
        kinds.getChildAt(row).performClick();
        Intent[] next = new Intent[1];
        untilWithCutter(() -> (next[0] = nextStartedOf(ModelCutActivity.class)) != null);
        ModelCutActivity screen = Robolectric.buildActivity(ModelCutActivity.class, next[0]).setup().get();
        ViewGroup phoneSizes = screen.findViewById(R.id.flowlayout_phone);
        TextView bound = screen.findViewById(R.id.tv_number2);
        untilWithCutter(() -> phoneSizes.getChildCount() == 1 && CutterStub.DEFAULT_MACHINE_ID.contentEquals(bound.getText())
                && "3".contentEquals(((TextView) screen.findViewById(R.id.tv_count)).getText()));
        phoneSizes.getChildAt(0).performClick();
        return screen;
    }

    /**
     * The cutter stand-in paired over Bluetooth as an Oqunbo cutter, found by the connection
     * screen's search and linked by tapping it, as a user does.
     */
    private BluetoothDeviceActivity linkCutter() throws Exception {
        cutter = new CutterStub(0);
        AppTestSupport.pairCutterOverBluetooth(cutter, CUTTER_NAME);
        allowBluetoothSearch();
        // the start screen starts the cutter link (nothing to link yet)
        CommandUtils.getInstance().initServiceStream();

        BluetoothDeviceActivity screen = Robolectric.buildActivity(BluetoothDeviceActivity.class).setup().get();
        linkCutterFrom(screen, CUTTER_NAME);
        assertEquals(4, PreferencesUtils.getInt(App.getInstance(), SpParam.CONNECTOR, 0));
        // the screen then asks the cutter for its model and, 300 ms later, its type
        untilWithCutter(() -> cutter.received().contains("GETTYPE"));
        return screen;
    }

    /**
     * The next start of a screen of this type the app asked for, or null; starts of other screens
     * before it (e.g. the sign-in's main screen) are passed over.
     */
    private static Intent nextStartedOf(Class<?> type) {
        for (Intent i; (i = nextStarted()) != null; ) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

}
