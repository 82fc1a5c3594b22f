/* Stand-in for Toaster (com.hjq.toast, not served by the registry): only the members this project calls, written for it. */
package com.hjq.toast;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/** Shows android.widget.Toast messages on the main thread with the application context. */
public final class Toaster {

    private static Context sContext;
    private static Handler sHandler;

    private Toaster() {
    }

    public static void init(Application application) {
        sContext = application.getApplicationContext();
        sHandler = new Handler(Looper.getMainLooper());
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(Object object) {
        show(object == null ? "null" : object.toString());
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    private static void show(final CharSequence text, final int duration) {
        if (sContext == null) throw new IllegalStateException("Toaster has not been initialized");
        if (TextUtils.isEmpty(text)) return;
        Runnable task = () -> Toast.makeText(sContext, text, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) task.run();
        else sHandler.post(task);
    }
}
