/*
 * Drives the cutter's connection and settings screens under Robolectric against a CutterStub that
 * the app reaches over a simulated Bluetooth link. Each test checks what the screens show and what
 * the stub received or now holds. setUp gives each test fresh process state: no bonded devices, a
 * cleared CommandUtils singleton and paused Choreographer frames. tearDown ends the singleton's
 * link and then stops the stub. Tests that need a link call linkCutter first; tap and touch then
 * give the main looper 100 ms so each command is delivered before the next input.
 */
package com.selnolin.lensuncustomizpro;

import static com.selnolin.lensuncustomizpro.AppTestSupport.allowBluetoothSearch;
import static com.selnolin.lensuncustomizpro.AppTestSupport.delivered;
import static com.selnolin.lensuncustomizpro.AppTestSupport.idleUntil;
import static com.selnolin.lensuncustomizpro.AppTestSupport.linkCutterFrom;
import static com.selnolin.lensuncustomizpro.AppTestSupport.nextStarted;
import static com.selnolin.lensuncustomizpro.AppTestSupport.row;
import static com.selnolin.lensuncustomizpro.AppTestSupport.untilWithCutter;
import static com.selnolin.lensuncustomizpro.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensuncustomizpro.application.App;
import com.selnolin.lensuncustomizpro.command.CommandUtils;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.ui.activity.control.AdvanceControlActivity;
import com.selnolin.lensuncustomizpro.ui.activity.control.AdvanceSettingActivity;
import com.selnolin.lensuncustomizpro.ui.activity.control.SetOriginActivity;
import com.selnolin.lensuncustomizpro.ui.activity.model.BluetoothDeviceActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.ChooseConnectModeActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.ControllerActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.NetWorkActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.SmallPlateSetActivity;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.utils.SpUtils;

import java.time.Duration;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.CutterStub;

/**
 * The cutter's connection and settings: the connection mode, the Bluetooth search and link, the
 * Wi-Fi box address, the control tab (jog, speed, force, sensor), the origin and LED colour and the
 * advanced settings behind their passcode, against the cutter stand-in linked over Bluetooth.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /**
     * Bluetooth name the stub is paired under; linkCutter hands the same string to linkCutterFrom,
     * so the search row it taps is the stub's and not another paired device's.
     */
    private static final String CUTTER_NAME = "oqunbo01";

    private Context app;
    /**
     * Made anew in each setUp; tests set its reported model, origin or settings before linking,
     * and read received(), speed, force, sensor, origin or settings afterwards.
     */
    private CutterStub cutter;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // a new app process: the phone knows no device yet and the cutter link is new
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>());
        // Nulling the static field means the getInstance() calls in this test work on an instance
        // made during this test rather than one left from the last.
        ReflectionHelpers.setStaticField(CommandUtils.class, "instance", null);
        // frames must not move the looper's clock on while the screens wait for the cutter
        ShadowChoreographer.setPaused(true);
        cutter = new CutterStub(0);
    }

    @After
    public void tearDown() throws Exception {
        // destroy runs before stop, so the app's side of the link ends while the stub is still
        // running.
        CommandUtils.getInstance().destroy();
        cutter.stop();
    }

    @Test
    public void wifiModeKeepsTheBoxAddressAndPort() throws Exception {
        ChooseConnectModeActivity choose = Robolectric.buildActivity(ChooseConnectModeActivity.class).setup().get();
        RecyclerView modes = choose.findViewById(R.id.rv_info);
        // The mode list fills after setup, so reading it before the Wi-Fi row appears would see an
        // empty list.
        idleUntil(() -> visibleTexts(modes).contains(app.getString(R.string.setting_wifi)));
        // Exactly two modes, Wi-Fi first and Bluetooth second; row() below finds a row by this
        // same label.
        assertEquals(java.util.List.of(app.getString(R.string.setting_wifi), app.getString(R.string.setting_bluetooth)), visibleTexts(modes));
        row(modes, app.getString(R.string.setting_wifi)).performClick();
        Intent next = nextStarted();
        assertEquals(NetWorkActivity.class.getName(), next.getComponent().getClassName());
        // Choosing Wi-Fi stores connector mode 1 and closes the chooser; a Bluetooth link stores 4
        // instead, as linkCutter checks.
        assertEquals(1, PreferencesUtils.getInt(app, SpParam.CONNECTOR, 0));
        assertTrue(choose.isFinishing());

        // The network screen is built from the intent the chooser started, not from a bare one.
        NetWorkActivity network = Robolectric.buildActivity(NetWorkActivity.class, delivered(next)).setup().get();
        ((TextView) network.findViewById(R.id.et_ip)).setText("127.0.0.1");
        ((TextView) network.findViewById(R.id.et_port)).setText("9200");
        ((RadioButton) network.findViewById(R.id.rb_ap)).setChecked(true);
        network.findViewById(R.id.rl_save).performClick();
        assertEquals(app.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertTrue(network.isFinishing());

        // the address is kept: the screen shows it again
        NetWorkActivity again = Robolectric.buildActivity(NetWorkActivity.class).setup().get();
        // A second NetWorkActivity, started with no intent, must fill its fields from what the
        // save stored.
        assertEquals("127.0.0.1", ((TextView) again.findViewById(R.id.et_ip)).getText().toString());
        assertEquals("9200", ((TextView) again.findViewById(R.id.et_port)).getText().toString());
        assertTrue(((RadioButton) again.findViewById(R.id.rb_ap)).isChecked());
        assertEquals("127.0.0.1", PreferencesUtils.getString(app, PreferencesUtils.MODEL_IP, ""));
        // With rb_ap checked, the stored model type is the string "1".
        assertEquals("1", PreferencesUtils.getString(app, PreferencesUtils.MODEL_TYPE, ""));
    }

    @Test
    public void bluetoothSearchListsOnlyCuttersAndLinksTheTappedOne() throws Exception {
        // The model is set before linking because the app asks the cutter for it once linked, as
        // the RMODE check below shows.
        cutter.model = "QB230";
        // A second paired device whose name is not a cutter's; the search list must leave it out.
        AppTestSupport.pairCutterOverBluetooth(null, "JBL Flip 5");
        ChooseConnectModeActivity choose = Robolectric.buildActivity(ChooseConnectModeActivity.class).setup().get();
        RecyclerView modes = choose.findViewById(R.id.rv_info);
        idleUntil(() -> visibleTexts(modes).contains(app.getString(R.string.setting_bluetooth)));
        row(modes, app.getString(R.string.setting_bluetooth)).performClick();
        Intent next = nextStarted();
        assertEquals(BluetoothDeviceActivity.class.getName(), next.getComponent().getClassName());

        // Linking goes through the screen the chooser started, so that screen's own intent is in
        // effect.
        BluetoothDeviceActivity screen = linkCutter(delivered(next));
        assertFalse(visibleTexts(screen.findViewById(R.id.rcl_view)).contains("JBL Flip 5"));
        // the model the cutter reports decides the control tab's layout (QB230: two motors)
        untilWithCutter(() -> (int) SpUtils.getData(app, "device_mode", 0) == 1);
        assertEquals(1, (int) SpUtils.getData(app, "device_mode", 0));
        assertTrue(cutter.received().contains("RMODE"));
    }

    @Test
    public void linkingAMiniCutterSendsItsCutPulse() throws Exception {
        cutter.model = "LS130";
        linkCutter(null);
        // The expected command string for this model is awaited, and the stub then holds a force
        // of 4.
        untilWithCutter(() -> cutter.received().contains("BD:100,10,4"));
        // Linking this model also sets the mini-cutter flag.
        assertTrue(PreferencesUtils.getBoolean(app, SpParam.ISCONNECTORMINI, false));
        assertTrue(cutter.received().toString(), cutter.received().contains("BD:100,10,4"));
        assertEquals(4, cutter.force[0]);
    }

    @Test
    public void controlTabJogsAndSetsSpeedForceAndSensor() throws Exception {
        linkCutter(null);
        ControllerActivity controller = Robolectric.buildActivity(ControllerActivity.class).setup().get();
        TextView speed = controller.findViewById(R.id.tv_speed_num_single);
        TextView force = controller.findViewById(R.id.tv_left_force_num_single);
        TextView sensor = controller.findViewById(R.id.tv_sensor);
        // the tab reads the cutter's values (speed 3, force 2, sensor on)
        untilWithCutter(() -> "3".contentEquals(speed.getText()) && "2".contentEquals(force.getText())
                && app.getString(R.string.sensor_on).contentEquals(sensor.getText()));
        assertEquals("3", speed.getText().toString());

        // a long press on the title shows the direction pad; the head moves while a key is held
        controller.findViewById(R.id.tv_title).performLongClick();
        View left = controller.findViewById(R.id.tv_left);
        assertEquals(View.VISIBLE, controller.findViewById(R.id.ll_opera_layout).getVisibility());
        // A press and a release, each followed by 100 ms of looper time, so the move runs only
        // while the key is held.
        touch(left, MotionEvent.ACTION_DOWN);
        touch(left, MotionEvent.ACTION_UP);
        // Speed goes from 3 to 4, left force from 2 to 1 and the sensor from on to off; the
        // assertions below check each value on the stub and on the screen.
        tap(controller.findViewById(R.id.iv_speed_add_single));
        tap(controller.findViewById(R.id.iv_left_force_reduce_single));
        tap(controller.findViewById(R.id.ll_sensor));
        // The sensor toggle was tapped last, so the wait is for it; containsAll then checks that
        // every earlier command arrived as well.
        untilWithCutter(() -> cutter.sensor == 0);
        assertTrue(cutter.received().toString(), cutter.received().containsAll(java.util.List.of("BD:100,1", "BD:100,0", "BD:100,11,4", "BD:100,10,1", "BD:34,0")));
        assertEquals(4, cutter.speed[0]);
        assertEquals(1, cutter.force[0]);
        assertEquals(app.getString(R.string.sensor_off), sensor.getText().toString());

        // refreshing reads back what the cutter now holds
        View refresh = controller.findViewById(R.id.tv_refresh);
        refresh.performClick();
        // Refresh disables itself while it reads; the success toast together with the re-enabled
        // button marks the end of the read.
        assertFalse(refresh.isEnabled());
        untilWithCutter(() -> app.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()) && refresh.isEnabled());
        assertEquals("4", speed.getText().toString());
        assertEquals("1", force.getText().toString());
        assertEquals(app.getString(R.string.sensor_off), sensor.getText().toString());
    }

    @Test
    public void originAndLedColourReachTheCutterBehindThePasscode() throws Exception {
        cutter.origin = "40,60";
        linkCutter(null);
        ControllerActivity controller = Robolectric.buildActivity(ControllerActivity.class).setup().get();
        while (nextStarted() != null) {
            // only the screen the settings button starts is wanted
        }
        controller.findViewById(R.id.ll_setting).performClick();
        Intent next = nextStarted();
        assertEquals(SetOriginActivity.class.getName(), next.getComponent().getClassName());

        SetOriginActivity origin = Robolectric.buildActivity(SetOriginActivity.class, delivered(next)).setup().get();
        View passcode = origin.findViewById(R.id.ll_password_layout);
        // The passcode panel covers the origin screen until the right code is entered, and hides
        // once it is.
        assertEquals(View.VISIBLE, passcode.getVisibility());
        ((TextView) origin.findViewById(R.id.et_new_password)).setText("6666");
        origin.findViewById(R.id.tv_sure).performClick();
        assertEquals(View.GONE, passcode.getVisibility());

        // the screen shows the cutter's origin
        TextView x = origin.findViewById(R.id.et_origin_x);
        TextView y = origin.findViewById(R.id.et_origin_y);
        // The stub's origin "40,60" arrives split into x 40 and y 60.
        untilWithCutter(() -> "40".contentEquals(x.getText()));
        assertEquals("60", y.getText().toString());

        // LED colour: a long press opens the colour panel, a swatch sends its colour
        origin.findViewById(R.id.tv_color_submit).performLongClick();
        assertEquals(View.VISIBLE, origin.findViewById(R.id.ll_color_layout).getVisibility());
        // tap rather than performClick, so the colour command is delivered before the origin
        // fields are changed.
        tap(origin.findViewById(R.id.view_color_red));

        // Only x and y reach the stub: after submit its origin reads "120,80".
        x.setText("120");
        y.setText("80");
        ((TextView) origin.findViewById(R.id.et_origin_x0)).setText("0");
        ((TextView) origin.findViewById(R.id.et_origin_y0)).setText("0");
        assertTrue(origin.findViewById(R.id.tv_submit).isEnabled());
        origin.findViewById(R.id.tv_submit).performClick();
        assertEquals(app.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        untilWithCutter(() -> "120,80".equals(cutter.origin));
        assertEquals("120,80", cutter.origin);
        assertTrue(cutter.received().toString(), cutter.received().contains("LED255,0,0"));
    }

    @Test
    public void advancedSettingsOpenWithThePasscodeAndWriteTheCutter() throws Exception {
        // The knife force is preset to -5 so that the value the screen shows can only have come
        // from the cutter.
        cutter.settings.put("FCOMP", "-5");
        linkCutter(null);
        AdvanceSettingActivity gate = Robolectric.buildActivity(AdvanceSettingActivity.class).setup().get();
        ((TextView) gate.findViewById(R.id.et_password)).setText("6666");
        gate.findViewById(R.id.tv_sure).performClick();
        Intent next = nextStarted();
        assertEquals(AdvanceControlActivity.class.getName(), next.getComponent().getClassName());

        AdvanceControlActivity advanced = Robolectric.buildActivity(AdvanceControlActivity.class, delivered(next)).setup().get();
        TextView knife = advanced.findViewById(R.id.tv_force_num);
        // the screen reads each setting from the cutter in turn, the knife force last
        untilWithCutter(() -> "-5".contentEquals(knife.getText()));
        // These values are ones the stub reports for settings this test did not set.
        assertEquals("5.0", ((TextView) advanced.findViewById(R.id.tv_origin_offset_x_num)).getText().toString());
        assertEquals("20", ((TextView) advanced.findViewById(R.id.et_sensor_delay)).getText().toString());
        assertEquals("100", ((TextView) advanced.findViewById(R.id.tv_color_r_num)).getText().toString());

        ((TextView) advanced.findViewById(R.id.et_offet_px)).setText("3");
        // Pixel offset 3 is submitted, red is raised from 100 to 101 and the knife force from -5
        // to -4; each tap idles, so each write lands before the next input.
        tap(advanced.findViewById(R.id.tv_px_submit));
        tap(advanced.findViewById(R.id.iv_color_r_add));
        tap(advanced.findViewById(R.id.iv_force_add));
        untilWithCutter(() -> "-4".equals(cutter.settings.get("FCOMP")));
        assertEquals("3", cutter.settings.get("OFFPX"));
        assertEquals("101,100,100", cutter.settings.get("RGB"));
        assertEquals("-4", cutter.settings.get("FCOMP"));
    }

    @Test
    public void wrongPasscodeIsRefused() throws Exception {
        // No cutter is linked here; the refusal shows as the error toast, no screen started and
        // the gate still open.
        AdvanceSettingActivity gate = Robolectric.buildActivity(AdvanceSettingActivity.class).setup().get();
        ((TextView) gate.findViewById(R.id.et_password)).setText("1234");
        gate.findViewById(R.id.tv_sure).performClick();
        assertEquals(app.getString(R.string.control_password_error), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(gate.isFinishing());

        // Clears the first gate's toast so the next check sees only the origin screen's own.
        ShadowToast.reset();
        SetOriginActivity origin = Robolectric.buildActivity(SetOriginActivity.class).setup().get();
        ((TextView) origin.findViewById(R.id.et_new_password)).setText("1234");
        origin.findViewById(R.id.tv_sure).performClick();
        assertEquals(app.getString(R.string.control_password_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, origin.findViewById(R.id.ll_password_layout).getVisibility());
    }

    @Test
    public void smallPlateKeepsItsAddress() throws Exception {
        SmallPlateSetActivity plate = Robolectric.buildActivity(SmallPlateSetActivity.class).setup().get();
        ((TextView) plate.findViewById(R.id.et_ip)).setText("192.168.4.1");
        plate.findViewById(R.id.rl_save).performClick();
        // A save without a port is refused with the input-port toast and the screen stays open;
        // the second save, with 8080, goes through.
        assertEquals(app.getString(R.string.input_port), ShadowToast.getTextOfLatestToast());
        ((TextView) plate.findViewById(R.id.et_port)).setText("8080");
        plate.findViewById(R.id.rl_save).performClick();
        assertEquals(app.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertEquals("192.168.4.1", PreferencesUtils.getString(app, PreferencesUtils.MODEL_IP, ""));
        assertEquals("8080", PreferencesUtils.getString(app, PreferencesUtils.MODEL_PORT, ""));
        assertTrue(plate.isFinishing());
    }

    // ---------------------------------------------------------------------------------------

    /**
     * The cutter stand-in paired over Bluetooth as an Oqunbo cutter, found by the connection
     * screen's search and linked by tapping it, as a user does (started: the intent the screen
     * was started with, or null).
     */
    private BluetoothDeviceActivity linkCutter(Intent started) throws Exception {
        AppTestSupport.pairCutterOverBluetooth(cutter, CUTTER_NAME);
        allowBluetoothSearch();
        // the start screen starts the cutter link (nothing to link yet)
        CommandUtils.getInstance().initServiceStream();

        BluetoothDeviceActivity screen = Robolectric.buildActivity(BluetoothDeviceActivity.class, started).setup().get();
        linkCutterFrom(screen, CUTTER_NAME);
        // Connector mode 4 is what the Bluetooth link stores, against 1 for Wi-Fi.
        assertEquals(4, PreferencesUtils.getInt(App.getInstance(), SpParam.CONNECTOR, 0));
        return screen;
    }

    /**
     * A tap, and the time until the next one: the screen is drawn (its next frame lets the looper
     * go on) and what the tap sent is delivered before the next tap changes the screen's intent.
     */
    private static void tap(View view) {
        view.performClick();
        // The looper gets 100 ms of time; Choreographer frames are paused in setUp, so they do not
        // move the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal, at (1,1) inside the view with no meta state; a new
        // event is obtained per call because it is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
