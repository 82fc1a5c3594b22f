/*
 * Shows short toasts from any thread by running the work inline on the main thread, or posting it
 * to a main-looper Handler otherwise. Only one toast is kept, and each new one cancels the
 * previous, so messages replace each other instead of queueing.
 */
package com.selnolin.lensunc.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.selnolin.lensunc.application.MyApp;

/**
 * Toast 工具，可在任意线程调用
 */
public class UIUtils {

    private static Toast toast;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showToast(String msg) {
        show(msg, false);
    }

    public static void showCenterToast(String msg) {
        show(msg, true);
    }

    private static void show(final String msg, final boolean center) {
        // Empty or null text, or no application instance yet, shows nothing.
        if (TextUtils.isEmpty(msg) || MyApp.getInstance() == null) return;
        Runnable r = () -> {
            if (toast != null) toast.cancel();
            toast = Toast.makeText(MyApp.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT);
            if (center) toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else handler.post(r);
    }
}
