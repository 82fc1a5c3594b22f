package com.selnolin.lensuncustomizpro;

import static com.selnolin.lensuncustomizpro.AppTestSupport.advance;
import static com.selnolin.lensuncustomizpro.AppTestSupport.nextStarted;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.selnolin.lensuncustomizpro.utils.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.CutterStub;
import stubserver.UvPrinterStub;

/**
 * The start command (README): Robolectric is the host. It starts the stand-in server and the device
 * stand-ins (cutter, UV printer), launches the launcher screen through the real App, lets its timers
 * run, follows each screen the app starts and prints what shows. On the sign-in screen it signs in
 * with the stand-in's demo account.
 * Not a test: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.startServer();
        startDevices();
        ActivityController<? extends Activity> current = Robolectric.buildActivity(
                Class.forName("com.selnolin.lensuncustomizpro.ui.activity.login.SplashActivity")
                        .asSubclass(Activity.class)).setup();
        Activity screen = current.get();
        List<ActivityController<? extends Activity>> left = new ArrayList<>();
        for (int step = 0; step < 6 && screen != null; step++) {
            show(screen, step);
            Intent next = null;
            for (int i = 0; i < 150 && next == null; i++) {
                Dialog d = ShadowDialog.getLatestDialog();
                if (d != null && d.isShowing()) {
                    System.out.println("  dialog " + d.getClass().getSimpleName() + ": "
                            + AppTestSupport.visibleTexts(d.getWindow().getDecorView()));
                    View sure = d.findViewById(R.id.btn_sure);
                    if (sure != null) {
                        sure.performClick();
                    }
                    ShadowDialog.reset();
                }
                View enter = screen.findViewById(R.id.tv_enter);
                if (enter != null && i == 5) {
                    enter.performClick();
                }
                EditText user = screen.findViewById(R.id.et_phone);
                if (user != null && screen.findViewById(R.id.tv_login) != null && i == 5) {
                    user.setText(System.getProperty("start.user", "demo@example.com"));
                    ((EditText) screen.findViewById(R.id.et_pwd)).setText(System.getProperty("start.password", "123456"));
                    System.out.println("  signing in as " + user.getText());
                    screen.findViewById(R.id.tv_login).performClick();
                }
                advance(Duration.ofMillis(100));
                next = nextStarted();
            }
            if (next == null) {
                break;
            }
            System.out.println("  -> starts " + next.getComponent().getClassName());
            // As Android does: the screen left is paused, the next one comes up, then the left one
            // stops; screens that have finished are destroyed (their timers and listeners end).
            current.pause();
            ActivityController<? extends Activity> previous = current;
            current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup();
            previous.stop();
            left.add(previous);
            for (Iterator<ActivityController<? extends Activity>> it = left.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> c = it.next();
                if (c.get().isFinishing()) {
                    c.destroy();
                    it.remove();
                }
            }
            screen = current.get();
            advance(Duration.ofSeconds(1));
        }
    }

    /**
     * The cutter (an Oqunbo cutter paired over Bluetooth, which the app reaches as connector 4) and
     * the UV printer (127.0.0.1:8090) stand-ins; the app is set to reach the printer as a user
     * would set it: the printer's saved IP.
     */
    private static void startDevices() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppTestSupport.pairCutterOverBluetooth(new CutterStub(0), "oqunbo01");
        System.out.println("cutter stand-in paired over Bluetooth as oqunbo01");
        try {
            new UvPrinterStub("127.0.0.1").start();
            SpUtils.putData(app, "print_uv_ip_v2", "127.0.0.1");
            System.out.println("UV printer stand-in at 127.0.0.1:" + UvPrinterStub.PORT);
        } catch (BindException taken) {
            System.out.println("UV printer stand-in not started: 127.0.0.1:" + UvPrinterStub.PORT + " is taken");
        }
    }

    private static void show(Activity screen, int step) {
        System.out.println("screen " + screen.getClass().getName() + ": " + AppTestSupport.visibleTexts(screen));
        try {
            View root = screen.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screens/" + step + "-" + screen.getClass().getSimpleName() + ".png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  saved " + png);
        } catch (Throwable noNativeGraphics) {
            System.out.println("  (no picture: " + noNativeGraphics + ")");
        }
    }
}
