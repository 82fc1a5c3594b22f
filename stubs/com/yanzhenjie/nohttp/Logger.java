/* Stand-in for NoHttp (not served by the registry): only the members this project calls, written for it. */
package com.yanzhenjie.nohttp;

import android.util.Log;

/** NoHttp's debug log switch and tag. */
public class Logger {

    private static String sTag = "NoHttp";
    private static boolean sDebug = false;

    public static void setTag(String tag) {
        sTag = tag;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(Throwable e, String msg) {
        if (sDebug) Log.d(sTag, String.valueOf(msg), e);
    }
}
