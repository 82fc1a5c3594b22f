/*
 * Flags a repeat click on the same view id that comes within a given number of milliseconds,
 * keeping each id's last accepted click time in a static map.
 */
package com.selnolin.lensunc.utils;

import java.util.HashMap;

public class PCClicking {

    private static HashMap<Integer,Long> times = new HashMap<Integer,Long>();
    public static long lastClickTime;

    /**
     * 是否是快速双击同一个按钮
     *
     */
    public static boolean isFastDoubleClick(int viewId, int space) {
        long currentTime = System.currentTimeMillis();
        Long time = times.get(viewId);
        long timeD = currentTime - (time == null ? 0L : time);
        if (0 < timeD && timeD < space) {
            // A flagged click returns before the put, so the stored time stays at the last
            // accepted click.
            return true;
        }
        times.put(viewId,currentTime);
        return false;
    }

}
