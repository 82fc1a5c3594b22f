/*
 * Runs a Runnable on the main thread, directly when the caller is already on it, otherwise by
 * posting it to the main Looper, in which case the call returns before the Runnable runs.
 */
package com.luck.picture.libb.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * 线程切换工具
 */
public class PictureThreadUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 在主线程执行；已在主线程时直接执行
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }
}
