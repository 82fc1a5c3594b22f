package com.selnolin.lensuncustomizpro;

import static com.selnolin.lensuncustomizpro.AppTestSupport.idleUntil;
import static com.selnolin.lensuncustomizpro.AppTestSupport.nextStarted;
import static com.selnolin.lensuncustomizpro.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnolin.lensuncustomizpro.application.App;
import com.selnolin.lensuncustomizpro.command.CommandUtils;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.ui.activity.model.BluetoothDeviceActivity;
import com.selnolin.lensuncustomizpro.ui.activity.model.ModelCutActivity;
import com.selnolin.lensuncustomizpro.ui.activity.model.ModelDrawListActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.SystemInfoOqunboActivity;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;

import java.time.Duration;
import java.util.HashSet;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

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
        AppTestSupport.bindFileDownloader();
        // each test is a new app process: the phone knows no cutter yet and the cutter link is new
        // (the adapter and the link's single writer thread would outlive a test in this JVM)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>());
        ReflectionHelpers.setStaticField(CommandUtils.class, "instance", null);
        // A frame does not move the looper's clock on by itself: a screen's progress dialog
        // animates while it waits for the cutter, and each frame idle() ran moved the clock 15 ms,
        // so the screens' short waits for the cutter's answer ran out before it came.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() throws Exception {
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

    // ---------------------------------------------------------------------------------------

    /**
     * The cutter stand-in paired over Bluetooth as an Oqunbo cutter, found by the connection
     * screen's search and linked by tapping it, as a user does.
     */
    private BluetoothDeviceActivity linkCutter() throws Exception {
        cutter = new CutterStub(0);
        AppTestSupport.pairCutterOverBluetooth(cutter, CUTTER_NAME);
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // the start screen starts the cutter link (nothing to link yet)
        CommandUtils.getInstance().initServiceStream();

        BluetoothDeviceActivity screen = Robolectric.buildActivity(BluetoothDeviceActivity.class).setup().get();
        screen.findViewById(R.id.tv_search_device).performClick();
        RecyclerView found = screen.findViewById(R.id.rcl_view);
        idleUntil(() -> visibleTexts(found).contains(CUTTER_NAME));
        row(found, CUTTER_NAME).performClick();
        TextView statues = screen.findViewById(R.id.tv_statues);
        untilWithCutter(() -> CommandUtils.getInstance().isBlueToothConnected()
                && app.getString(R.string.device_connect_successfully).contentEquals(statues.getText()));
        assertEquals(app.getString(R.string.device_connect_successfully), statues.getText().toString());
        assertEquals(4, PreferencesUtils.getInt(App.getInstance(), SpParam.CONNECTOR, 0));
        return screen;
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Runs the main looper until the condition holds (at most 15 s), moving its clock on 100 ms a
     * step, and before each step lets the cutter link fall quiet in real time: the screens give
     * the cutter a few hundred ms of looper time to answer, and its answer has to come back over
     * the socket before that time is up, however busy this machine is.
     */
    private void untilWithCutter(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        settle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
    }

    /**
     * Runs what is due now, waits at least 300 ms, until the app's sending thread has sent what it
     * queued and the link to the cutter is quiet for 100 ms, then runs what came.
     */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        long start = System.currentTimeMillis();
        long end = start + 5_000;
        do {
            LockSupport.parkNanos(20_000_000L);
            shadowOf(Looper.getMainLooper()).idle();
        } while ((cutter.quietMillis() < 100 || System.currentTimeMillis() - start < 300 || !sendQueueEmpty())
                && System.currentTimeMillis() < end);
    }

    /** Whether the app's sending thread has sent every command queued for the cutter. */
    private static boolean sendQueueEmpty() {
        java.util.Queue<?> queue = ReflectionHelpers.getField(CommandUtils.getInstance(), "mMessageQueue");
        return queue.isEmpty();
    }
}
