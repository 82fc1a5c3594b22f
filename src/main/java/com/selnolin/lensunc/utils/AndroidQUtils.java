/*
 * True when the device runs API level 29 (Android 10) or higher.
 */
package com.selnolin.lensunc.utils;

import android.os.Build;

/**
 * Android 10 (Q) 及以上判断
 */
public class AndroidQUtils {

    public static boolean judgeIsQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
