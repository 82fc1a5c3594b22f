/*
 * Tests the app's cutter-side screens under Robolectric: system info and firmware update, the
 * factory machine-id screen, the hardware, device-info, touch and colour test screens, the debug
 * switches and the Wi-Fi setup screen. Most tests pair a CutterStub over Bluetooth, link it
 * through a connection screen with the AppTestSupport helpers, drive the screen by clicks, and
 * then check both the views and the commands the stub logged. setUp gives each test a fresh
 * CommandUtils singleton and an empty bonded-device set, and saves the Consts statics that
 * tearDown restores. The WifiRadio shadow adds the system broadcasts the Wi-Fi screen waits for.
 */
package com.selnolin.lensuncustomizpro;

import static com.selnolin.lensuncustomizpro.AppTestSupport.allowBluetoothSearch;
import static com.selnolin.lensuncustomizpro.AppTestSupport.find;
import static com.selnolin.lensuncustomizpro.AppTestSupport.idleUntil;
import static com.selnolin.lensuncustomizpro.AppTestSupport.linkCutterFrom;
import static com.selnolin.lensuncustomizpro.AppTestSupport.row;
import static com.selnolin.lensuncustomizpro.AppTestSupport.untilWithCutter;
import static com.selnolin.lensuncustomizpro.AppTestSupport.visibleTexts;
import static com.selnolin.lensuncustomizpro.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.selnolin.lensuncustomizpro.application.App;
import com.selnolin.lensuncustomizpro.command.CommandUtils;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.ui.activity.main.MainBActivity;
import com.selnolin.lensuncustomizpro.ui.activity.model.BluetoothDeviceActivity;
import com.selnolin.lensuncustomizpro.ui.activity.model.ModelCutActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.MyCustomerDrawSelectActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.SystemInfoOqunboActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.WriteMachineIDActivity;
import com.selnolin.lensuncustomizpro.ui.activity.test.Test1Activity;
import com.selnolin.lensuncustomizpro.ui.activity.test.Test2Activity;
import com.selnolin.lensuncustomizpro.ui.activity.test.TestColorActivity;
import com.selnolin.lensuncustomizpro.ui.activity.test.TestTouch1Activity;
import com.selnolin.lensuncustomizpro.ui.activity.testplt.PltTestSettingActivity;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.utils.SpUtils;
import com.selnolin.lensuncustomizpro.wifi.ui.WifiActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

import stubserver.CutterStub;

/**
 * The cutter's own screens: system info with the firmware update from the stand-in server, the
 * factory's machine-id screen (admin account only), the factory test screens (hardware test,
 * device info as a QR code, touch and colour tests), the debug switches and the Wi-Fi setup
 * screen. The Oqunbo cutter stand-in is linked over Bluetooth SPP (connector 4, as this build
 * stores it on every screen); Wi-Fi runs on Robolectric's Wi-Fi shadow with the radio below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInfoTest.WifiRadio.class)
public class DeviceInfoTest {

    /**
     * Name the default pairing uses; linkCutter asserts that a cutter linked under it is stored as
     * connector 4.
     */
    private static final String CUTTER_NAME = "oqunbo01";
    /** An iQX cutter: a Lensun name not of the Oqunbo kind ("lensun_b"/"oqunbo"), linked as connector 2. */
    private static final String IQX_CUTTER_NAME = "lensun01";

    private Application app;
    /**
     * Stays null in tests that never pair a cutter (touch, colour, debug switches, Wi-Fi), so
     * tearDown stops it only when set.
     */
    private CutterStub cutter;
    /**
     * Copies of the Consts statics taken in setUp, because tests such as
     * debugSwitchesSetTheAppsTestFlags overwrite them and later tests must see the values as they
     * were.
     */
    private boolean istest, httpLog;
    private String localNumber;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.bindFileDownloader();
        // a new app process: no cutter known yet, a new cutter link
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>());
        // Clearing the singleton field makes the next getInstance() build a new CommandUtils, so
        // no link or queued command carries over from an earlier test.
        ReflectionHelpers.setStaticField(CommandUtils.class, "instance", null);
        // the screens' short waits for the cutter run on the looper clock, which a frame must not move
        ShadowChoreographer.setPaused(true);
        istest = Consts.ISTEST;
        httpLog = Consts.ISOPENHTTPLOG;
        localNumber = Consts.DEVICE_LOCAL_NUMBER;
    }

    @After
    public void tearDown() throws Exception {
        // Closes the app side of the link first, then stops the stub if this test created one.
        CommandUtils.getInstance().destroy();
        if (cutter != null) {
            cutter.stop();
        }
        Consts.ISTEST = istest;
        Consts.ISOPENHTTPLOG = httpLog;
        Consts.DEVICE_LOCAL_NUMBER = localNumber;
    }

    // ---- system info and firmware update -----------------------------------------------------

    @Test
    public void systemInfoShowsTheCuttersVersionsAndUpdatesItsFirmwareAfterTheServerGivenPassword() throws Exception {
        AppTestSupport.signIn("demo@example.com", "123456");
        // the hub hands out the account's upgrade password
        Robolectric.buildActivity(MainBActivity.class).setup();
        // Setting up the main screen makes the app fetch the account's upgrade password; the test
        // waits until the stored preference holds the value the dialog types later.
        waitFor(() -> "2468".equals(SpUtils.getString(app, SpUtils.UPDATE_PASSWORD, "")));
        linkCutter();
        SystemInfoOqunboActivity info = Robolectric.buildActivity(SystemInfoOqunboActivity.class).setup().get();
        TextView software = info.findViewById(R.id.tv_software_version);
        TextView hardware = info.findViewById(R.id.tv_hardware_version);
        // The version lines are filled in only after the cutter answers, so the test waits until
        // both replies are on screen.
        untilWithCutter(() -> software.getText().toString().contains("SVER") && hardware.getText().toString().contains("HVER"));
        // The expected text is the label resource followed by the cutter's reply field exactly as
        // the stub sends it, semicolon included.
        assertEquals(str(R.string.system_software_version) + "SVER=V8.1.20;", software.getText().toString());
        assertEquals(str(R.string.system_hardware_version) + "HVER=V2.0;", hardware.getText().toString());

        info.findViewById(R.id.tv_firmware_update).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_content)).setText("2468");
        password.findViewById(R.id.tv_sure).performClick();
        // Both conditions are needed: the stub must hold a received image, and the success toast
        // must have been shown.
        untilWithCutter(() -> !cutter.firmware().isEmpty() && str(R.string.success).equals(ShadowToast.getTextOfLatestToast()));

        byte[] file;
        // Downloads the same firmware file straight from the test server, so the bytes the cutter
        // got can be compared one for one.
        try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:" + AppTestSupport.server().port() + "/files/qb180_v820.bin").openStream()) {
            file = in.readAllBytes();
        }
        assertArrayEquals(file, cutter.firmware().get(0));
        // The stub's command log must also contain the version name of the new firmware.
        assertTrue(cutter.received().contains("QB180-V8.2.0"));
        assertEquals(str(R.string.success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ls130CutterReportsItsProgramHeadAndItsFirmwareIsUpdated() throws Exception {
        AppTestSupport.signIn("demo@example.com", "123456");
        Robolectric.buildActivity(MainBActivity.class).setup();
        waitFor(() -> "2468".equals(SpUtils.getString(app, SpUtils.UPDATE_PASSWORD, "")));
        linkCutter("LS130");
        SystemInfoOqunboActivity info = Robolectric.buildActivity(SystemInfoOqunboActivity.class).setup().get();
        // Waiting for this query means the model reply has been handled before the mini-connector
        // flag is checked.
        untilWithCutter(() -> cutter.received().contains("RSVER"));
        assertTrue(PreferencesUtils.getBoolean(app, SpParam.ISCONNECTORMINI, false));

        info.findViewById(R.id.tv_firmware_update).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_content)).setText("2468");
        password.findViewById(R.id.tv_sure).performClick();
        untilWithCutter(() -> !cutter.firmware().isEmpty() && str(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
        // Updating the LS130 model also asks the cutter for its program head, and exactly one
        // image is sent.
        assertTrue(cutter.received().contains("RPGHEAD"));
        assertEquals(1, cutter.firmware().size());
        byte[] file;
        try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:" + AppTestSupport.server().port() + "/files/ls130_v310.bin").openStream()) {
            file = in.readAllBytes();
        }
        assertArrayEquals(file, cutter.firmware().get(0));
    }

    @Test
    public void wrongFirmwarePasswordIsRefusedAndNothingIsSent() throws Exception {
        AppTestSupport.signIn("demo@example.com", "123456");
        Robolectric.buildActivity(MainBActivity.class).setup();
        waitFor(() -> "2468".equals(SpUtils.getString(app, SpUtils.UPDATE_PASSWORD, "")));
        linkCutter();
        SystemInfoOqunboActivity info = Robolectric.buildActivity(SystemInfoOqunboActivity.class).setup().get();
        untilWithCutter(() -> cutter.received().contains("RSVER"));

        info.findViewById(R.id.tv_firmware_update).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_content)).setText("1111");
        password.findViewById(R.id.tv_sure).performClick();
        untilWithCutter(() -> true);

        assertEquals(str(R.string.control_password_error), ShadowToast.getTextOfLatestToast());
        // A wrong password leaves the dialog open and sends neither a firmware image nor the
        // version name.
        assertTrue(password.isShowing());
        assertTrue(cutter.firmware().isEmpty());
        assertFalse(cutter.received().contains("QB180-V8.2.0"));
    }

    @Test
    public void customSizeOnAVersion7CutterThatGivesNoExtensionLengthOpensTheCutScreenAsType3() throws Exception {
        // an iQX cutter of firmware 7 that does not answer the question for its extension length
        cutter = new CutterStub(0);
        cutter.version = "7.0.5";
        grantBluetooth(IQX_CUTTER_NAME);
        // The service stream is started before any link is made, as it is in linkCutter.
        CommandUtils.getInstance().initServiceStream();
        // the custom size screen, left for the connection screen where the cutter is linked, and back
        // (a screen opened after the link would store this build's Oqunbo connector again)
        ActivityController<MyCustomerDrawSelectActivity> custom = Robolectric.buildActivity(MyCustomerDrawSelectActivity.class).setup();
        // Stopping the custom-size screen before the link and restarting it after lets it keep the
        // connector stored by the connection screen.
        custom.pause().stop();
        linkCutterFrom(Robolectric.buildActivity(BluetoothDeviceActivity.class).setup().get(), IQX_CUTTER_NAME);
        untilWithCutter(() -> cutter.received().contains("GETTYPE"));
        while (AppTestSupport.nextStarted() != null) {
            // only the cut screen's start is wanted
        }
        custom.restart().resume();
        RecyclerView kinds = custom.get().findViewById(R.id.rcl_view);
        idleUntil(() -> kinds.getChildCount() > 0);
        kinds.getChildAt(0).performClick();
        Intent[] next = new Intent[1];
        // A one-element array holds the intent, because the lambda can only capture effectively
        // final locals; the assignment inside the condition keeps the first intent that is
        // started.
        untilWithCutter(() -> (next[0] = AppTestSupport.nextStarted()) != null);

        // The log is passed as the failure message, so a missing command shows everything the
        // cutter did receive.
        assertTrue(cutter.received().toString(), cutter.received().containsAll(Arrays.asList("EHLO", "GETVER", "GETEXLEN")));
        assertEquals(ModelCutActivity.class.getName(), next[0].getComponent().getClassName());
        // A cutter with no extension-length answer is expected to open the cut screen with
        // machine_type 3; the default of 0 would show that the extra was missing.
        assertEquals(3, next[0].getIntExtra("machine_type", 0));
    }

    // ---- factory: machine id ------------------------------------------------------------------

    @Test
    public void adminSignInOpensTheFactoryScreenThatWritesAndReadsTheMachineId() throws Exception {
        // signInAs returns the intent of the screen that sign-in starts; for the admin account it
        // must point at WriteMachineIDActivity.
        Intent next = AppTestSupport.signInAs("admin@mail.example", "654321");
        assertEquals(WriteMachineIDActivity.class.getName(), next.getComponent().getClassName());

        cutter = new CutterStub(0);
        grantBluetooth();
        CommandUtils.getInstance().initServiceStream();
        // The factory screen is built from that same intent, so it gets whatever extras sign-in
        // put on it.
        WriteMachineIDActivity factory = Robolectric.buildActivity(WriteMachineIDActivity.class, next).setup().get();
        linkCutterFrom(factory, CUTTER_NAME);

        factory.findViewById(R.id.tv_write_btn_b).performClick();
        TextView read = factory.findViewById(R.id.tv_machine_id_read_b);
        untilWithCutter(() -> read.length() > 0);
        String written = ((TextView) factory.findViewById(R.id.tv_machine_id_write)).getText().toString();
        // The generated id must be the fixed prefix followed by exactly twelve digits, and the
        // cutter must have stored the same string.
        assertTrue(written.matches("BLENSUN\\d{12}"));
        assertEquals(written, cutter.machineId);
        assertEquals(written, read.getText().toString());

        // Emptying the field means the wait below can only pass once a new read has filled it in.
        read.setText("");
        factory.findViewById(R.id.tv_read_btn_b).performClick();
        untilWithCutter(() -> read.length() > 0);
        assertEquals(written, read.getText().toString());
        // The stub's log must show this exact entry carrying the written id.
        assertTrue(cutter.received().contains("STR=11," + written));
    }

    @Test
    public void factoryScreenWritesAndReadsTheIdOfAnIqxCutterAndClearsItsCutCounter() throws Exception {
        Intent next = AppTestSupport.signInAs("admin@mail.example", "654321");
        cutter = new CutterStub(0);
        grantBluetooth(IQX_CUTTER_NAME);
        CommandUtils.getInstance().initServiceStream();
        WriteMachineIDActivity factory = Robolectric.buildActivity(WriteMachineIDActivity.class, next).setup().get();
        linkCutterFrom(factory, IQX_CUTTER_NAME);
        // A cutter under IQX_CUTTER_NAME is stored as connector 2, and that connector shows the
        // clear button and the A layout.
        assertEquals(2, PreferencesUtils.getInt(app, SpParam.CONNECTOR, 0));
        View clear = factory.findViewById(R.id.tv_clear);
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertEquals(View.VISIBLE, factory.findViewById(R.id.ll_fac_A_layout).getVisibility());

        // the date the screen offers, followed by the serial the factory types
        String written = ((EditText) factory.findViewById(R.id.et_machine_id_write)).getText() + "007";
        ((EditText) factory.findViewById(R.id.et_serial_number_write)).setText("007");
        factory.findViewById(R.id.tv_write_btn).performClick();
        TextView read = factory.findViewById(R.id.tv_machine_id_read);
        untilWithCutter(() -> read.length() > 0);
        assertEquals(written, cutter.machineId);
        assertEquals(written, read.getText().toString());

        read.setText("");
        factory.findViewById(R.id.tv_read_btn).performClick();
        untilWithCutter(() -> read.length() > 0);
        assertEquals(written, read.getText().toString());

        clear.performClick();
        // Clearing the cut counter is checked by the command reaching the stub and by the
        // cut_num_clear toast.
        untilWithCutter(() -> cutter.received().contains("SETCOUNT"));
        assertTrue(cutter.received().contains("SETCOUNT"));
        assertEquals(str(R.string.cut_num_clear), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ordinaryAccountIsNotRoutedToTheFactoryScreen() throws Exception {
        Intent next = AppTestSupport.signInAs("demo@example.com", "123456");
        assertEquals(MainBActivity.class.getName(), next.getComponent().getClassName());
    }

    // ---- test screens ---------------------------------------------------------------------------

    @Test
    public void factoryHardwareTestDrivesLightsAndPumpsAndChecksTheLink() throws Exception {
        linkCutter();
        Test1Activity test = Robolectric.buildActivity(Test1Activity.class).setup().get();
        untilWithCutter(() -> true);

        // one tap after the other, each command on its way before the next
        test.findViewById(R.id.tv_btn1).performClick();
        // Each wait lets the command reach the cutter before the next tap, so the checks below
        // depend on no order beyond what was sent.
        untilWithCutter(() -> cutter.received().contains("BD:104,255,0,0"));
        test.findViewById(R.id.tv_btn6).performClick();
        untilWithCutter(() -> cutter.received().contains("BD:100,101"));
        test.findViewById(R.id.tv_btn5).performClick();
        // Waits for the toast the screen shows when the link check passes, which needs the
        // cutter's answer to the RCBM query.
        untilWithCutter(() -> "串口通信检测通过".equals(ShadowToast.getTextOfLatestToast()));

        List<String> got = cutter.received();
        assertTrue(got.toString(), got.contains("BD:104,255,0,0"));
        assertTrue(got.contains("BD:100,101"));
        assertTrue(got.contains("RCBM"));
        assertEquals("串口通信检测通过", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceInfoScreenShowsModelVersionsAndIdAsQrCode() throws Exception {
        linkCutter();
        Test2Activity test = Robolectric.buildActivity(Test2Activity.class).setup().get();
        ImageView qr = test.findViewById(R.id.iv_qrcode);
        // The QR image is drawn only after the cutter's replies arrive, so the test waits until
        // the drawable is a bitmap.
        untilWithCutter(() -> qr.getDrawable() instanceof BitmapDrawable);

        String text = decode(((BitmapDrawable) qr.getDrawable()).getBitmap());
        assertTrue(text, text.contains("MODE=QB180;"));
        assertTrue(text, text.contains("SVER=V8.1.20;"));
        // The device-info text is built from the model, software version, machine id and hardware
        // version the stub reports.
        assertTrue(text, text.contains("CBM=" + CutterStub.DEFAULT_MACHINE_ID + ";"));
        assertTrue(text, text.contains("HVER=V2.0;"));
        assertTrue(((TextView) test.findViewById(R.id.tv_machine_id)).getText().toString().contains(CutterStub.DEFAULT_MACHINE_ID));
    }

    @Test
    public void touchTestWhitensTheTouchedCell() {
        TestTouch1Activity test = Robolectric.buildActivity(TestTouch1Activity.class).setup().get();
        View grid = find(test.getWindow().getDecorView(), TestTouch1Activity.DrawCanvas.class);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (100, 170) with no meta state is enough to mark one cell.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 170, 0));

        // The grid is drawn onto a 1080 × 1920 bitmap canvas; the shadow canvas records each
        // filled rectangle with its paint for rectColourAt.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        grid.draw(canvas);
        // cells are 80 px: the touch at (100, 170) falls in column 1, row 2
        assertEquals(Color.WHITE, rectColourAt(canvas, 80, 160));
        assertEquals(Color.RED, rectColourAt(canvas, 0, 0));
        // The cells at (0, 0) and (160, 160) were not touched, so they keep the red fill.
        assertEquals(Color.RED, rectColourAt(canvas, 160, 160));
    }

    @Test
    public void colourTestStepsThroughTheColoursAndCloses() {
        TestColorActivity test = Robolectric.buildActivity(TestColorActivity.class).setup().get();
        // The colour screen is found as the view that has both a ColorDrawable background and a
        // click listener.
        View screen = find(test.getWindow().getDecorView(), View.class, v -> v.getBackground() instanceof ColorDrawable
                && v.hasOnClickListeners());
        List<Integer> shown = new ArrayList<>();
        // The colour is recorded before each click, so five clicks capture all five colours in
        // order, and the fifth click closes the screen.
        for (int i = 0; i < 5; i++) {
            shown.add(((ColorDrawable) screen.getBackground()).getColor());
            screen.performClick();
        }
        assertEquals(Arrays.asList(Color.RED, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK), shown);
        assertTrue(test.isFinishing());
    }

    @Test
    public void debugSwitchesSetTheAppsTestFlags() {
        Consts.ISTEST = false;
        Consts.ISOPENHTTPLOG = false;
        PltTestSettingActivity settings = Robolectric.buildActivity(PltTestSettingActivity.class).setup().get();
        Switch debug = settings.findViewById(R.id.switch_debug);
        Switch http = settings.findViewById(R.id.switch_http);
        assertFalse(debug.isChecked());

        debug.performClick();
        http.performClick();
        assertTrue(Consts.ISTEST);
        assertTrue(Consts.ISOPENHTTPLOG);

        // the screen opened again shows the flags as set
        PltTestSettingActivity again = Robolectric.buildActivity(PltTestSettingActivity.class).setup().get();
        assertTrue(((Switch) again.findViewById(R.id.switch_debug)).isChecked());
        // Clicking the first screen's switch again turns the flag back off, so every click writes
        // the static field.
        debug.performClick();
        assertFalse(Consts.ISTEST);
    }

    // ---- Wi-Fi setup ------------------------------------------------------------------------------

    @Test
    public void wifiScreenListsNetworksAndConnectsWithThePassword() throws Exception {
        // no cutter here: the list is laid out again by the frames that follow its changes
        ShadowChoreographer.setPaused(false);
        // Wi-Fi scan results need the fine-location permission and an enabled location provider,
        // so both are granted before the screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Guest", "02:00:00:00:00:02", "[ESS]", -75, 2437),
                ShadowScanResult.newInstance("Shop-5G", "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -50, 5180)));

        WifiActivity screen = Robolectric.buildActivity(WifiActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rc_view);
        idleUntil(() -> visibleTexts(list).containsAll(Arrays.asList("Shop-5G", "Guest")));
        // The expected order puts the network at −50 dBm before the one at −75 dBm.
        assertEquals(Arrays.asList("Shop-5G", "Guest"), visibleTexts(list));

        row(list, "Shop-5G").performClick();
        Dialog connect = ShadowDialog.getLatestDialog();
        ((EditText) connect.findViewById(R.id.et_password)).setText("shop-secret");
        connect.findViewById(R.id.tv_sure).performClick();
        idleUntil(() -> visibleTexts(list).contains(str(R.string.device_connected)));

        // The connected label appears as its own row right under the network it belongs to.
        assertEquals(Arrays.asList("Shop-5G", str(R.string.device_connected), "Guest"), visibleTexts(list));
        WifiConfiguration saved = wifi.getConfiguredNetworks().get(0);
        // WifiConfiguration stores the SSID and key wrapped in double quotes, so the saved values
        // carry them.
        assertEquals("\"Shop-5G\"", saved.SSID);
        assertEquals("\"shop-secret\"", saved.preSharedKey);
        // The shadow stores the bare name (see reconnect), and WifiInfo.getSSID() gives it back in
        // quotes.
        assertEquals("\"Shop-5G\"", wifi.getConnectionInfo().getSSID());
    }

    @Test
    public void systemWifiSettingsBringTheUserBackOnlyWhileTheyStayAway() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<WifiActivity> controller = Robolectric.buildActivity(WifiActivity.class).setup();
        WifiActivity screen = controller.get();
        // no network listed after 10 s: the entry to the system's Wi-Fi settings shows
        View system = screen.findViewById(R.id.tv_system_wifi);
        idleUntil(system::isShown);
        system.performClick();
        // The intent started by the click is taken off the queue here, so later checks see only
        // new starts.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, AppTestSupport.nextStarted().getAction());

        // back after 5 s, a while on the screen, then the app is left: nothing is brought back
        controller.pause().stop();
        AppTestSupport.advance(Duration.ofSeconds(5));
        controller.restart().resume();
        AppTestSupport.advance(Duration.ofSeconds(70));
        controller.pause().stop();
        AppTestSupport.advance(Duration.ofSeconds(5));
        // Five seconds away after the screen was shown again does not bring it back, even though
        // the total time since the first click is well over 60 s.
        assertNull(AppTestSupport.nextStarted());

        // staying away in the settings for over 60 s brings this screen to the front
        controller.restart().resume();
        system.performClick();
        // The settings intent from the second click is taken off the queue, so the next intent
        // read can only be the one that brings the screen back.
        AppTestSupport.nextStarted();
        controller.pause().stop();
        AppTestSupport.advance(Duration.ofSeconds(62));
        Intent back = AppTestSupport.nextStarted();
        assertEquals(WifiActivity.class.getName(), back.getComponent().getClassName());
        // The return intent must carry FLAG_ACTIVITY_REORDER_TO_FRONT, which brings the screen to
        // the front rather than starting a new one.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    // -----------------------------------------------------------------------------------------------

    /**
     * The phone's Wi-Fi radio as the system runs it: switching on, a finished scan and a joined
     * network are announced by the system's broadcasts.
     */
    @Implements(WifiManager.class)
    public static class WifiRadio extends ShadowWifiManager {
        @Override
        @Implementation
        protected boolean setWifiEnabled(boolean enabled) {
            // The state change is made first and then announced, so a receiver that reads the
            // manager sees the new state.
            boolean done = super.setWifiEnabled(enabled);
            announce(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE,
                    enabled ? WifiManager.WIFI_STATE_ENABLED : WifiManager.WIFI_STATE_DISABLED));
            return done;
        }

        @Override
        @Implementation
        protected boolean startScan() {
            boolean started = super.startScan();
            // Each scan is announced as finished at once, using the scan results the test has set.
            announce(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            return started;
        }

        @Override
        @Implementation
        protected boolean reconnect() {
            // With no network enabled, reconnect fails and nothing is announced.
            Pair<Integer, Boolean> network = getLastEnabledNetwork();
            if (network == null) {
                return false;
            }
            for (WifiConfiguration c : getConfiguredNetworks()) {
                // The Integer from the pair is unboxed for the comparison; only the configuration
                // with the enabled network's id becomes the connection.
                if (c.networkId == network.first) {
                    WifiInfo info = ShadowWifiInfo.newInstance();
                    ShadowWifiInfo shadow = Shadow.extract(info);
                    // The quotes stored in the configuration are removed, because getSSID() adds
                    // them back.
                    shadow.setSSID(c.SSID.replace("\"", ""));
                    shadow.setNetworkId(c.networkId);
                    setConnectionInfo(info);
                    NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
                    // A CONNECTED Wi-Fi NetworkInfo goes with the broadcast, so the screen can
                    // mark the network as joined.
                    announce(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
                    return true;
                }
            }
            return false;
        }

        private static void announce(Intent intent) {
            // The broadcast is posted to the main looper instead of being sent at once, so it
            // arrives after the calling method has returned, as the system's broadcasts do.
            new Handler(Looper.getMainLooper()).post(() -> RuntimeEnvironment.getApplication().sendBroadcast(intent));
        }
    }

    /** The cutter stand-in linked over Bluetooth as an Oqunbo cutter through the connection screen. */
    private void linkCutter() throws Exception {
        linkCutter("QB180");
    }

    /** Links the cutter stand-in of this model (as RMODE; reports it). */
    private void linkCutter(String model) throws Exception {
        // A new stub is made for each link, and its model is set before pairing so the cutter
        // reports it from the first query.
        cutter = new CutterStub(0);
        cutter.model = model;
        grantBluetooth();
        // the start screen starts the cutter link (nothing to link yet)
        CommandUtils.getInstance().initServiceStream();
        linkCutterFrom(Robolectric.buildActivity(BluetoothDeviceActivity.class).setup().get(), CUTTER_NAME);
        // Each link made through this helper must store connector 4 under the default name.
        assertEquals(4, PreferencesUtils.getInt(App.getInstance(), SpParam.CONNECTOR, 0));
    }

    private void grantBluetooth() {
        grantBluetooth(CUTTER_NAME);
    }

    private void grantBluetooth(String name) {
        // Pairs the stub under the given name and lets the Bluetooth search find it; the name
        // decides which connector the app stores.
        AppTestSupport.pairCutterOverBluetooth(cutter, name);
        allowBluetoothSearch();
    }

    private String str(int id) {
        return app.getString(id);
    }

    /** The colour of the filled rectangle drawn last with its top left corner at (x, y). */
    private static int rectColourAt(Canvas canvas, float x, float y) {
        ShadowCanvas shadow = Shadow.extract(canvas);
        Integer colour = null;
        // Every recorded rectangle is scanned and the last match wins, because a later fill at the
        // same corner covers the earlier ones; the corners are multiples of 80, so exact float
        // equality holds.
        for (int i = 0; i < shadow.getRectPaintHistoryCount(); i++) {
            ShadowCanvas.RectPaintHistoryEvent e = shadow.getDrawnRect(i);
            if (e.left == x && e.top == y) {
                colour = e.paint.getColor();
            }
        }
        // Fails with the coordinates when no rectangle was drawn there, rather than returning a
        // null colour.
        assertNotNull("no cell drawn at " + x + "," + y, colour);
        return colour;
    }

    /** Reads a QR code as a scanner does, with the white margin a printed code has around it. */
    private static String decode(Bitmap code) {
        int margin = 40;
        int w = code.getWidth();
        int h = code.getHeight();
        int[] pixels = new int[w * h];
        code.getPixels(pixels, 0, w, 0, 0, w, h);
        // The framed bitmap is the code plus 40 px on every side: a 300 × 300 code becomes 380 ×
        // 380, with the code copied in at (40, 40) over a white fill.
        Bitmap framed = Bitmap.createBitmap(w + 2 * margin, h + 2 * margin, Bitmap.Config.ARGB_8888);
        framed.eraseColor(Color.WHITE);
        framed.setPixels(pixels, 0, w, margin, margin, w, h);
        // HMS ScanUtil decodes the framed bitmap; the test requires exactly one code and returns
        // its text.
        HmsScan[] found = ScanUtil.decode(framed, null);
        assertEquals(1, found.length);
        return found[0].getOriginalValue();
    }
}
