/*
 * Wraps android.util.Log so each call is skipped unless the public isDebug switch is on, and uses
 * one shared tag unless a tag is passed.
 */
package com.selnolin.lensunc.utils;

import android.util.Log;

/**
 * 日志工具，统一 TAG 输出
 */
public class LogUtil {

    private static final String TAG = "Lensunc";
    /** 单条 logcat 最大长度，超过则分段输出 */
    private static final int MAX_LENGTH = 3000;
    public static boolean isDebug = true;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (isDebug) Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (isDebug) Log.e(TAG, String.valueOf(msg));
    }

    /**
     * 长日志分段打印
     */
    public static void more(String msg) {
        if (!isDebug) return;
        String text = String.valueOf(msg);
        // Slices the text into 3000-character pieces, so 7000 characters log as 0–3000, 3000–6000
        // and 6000–7000, and a null msg logs as the single piece "null".
        for (int start = 0; start < text.length(); start += MAX_LENGTH) {
            Log.d(TAG, text.substring(start, Math.min(text.length(), start + MAX_LENGTH)));
        }
    }
}
