/*
 * Rates the device from total RAM and available CPU cores, and a tier needs both of its
 * thresholds. So 8 GB with 6 cores is mid, and 6 GB with 8 cores is high.
 */
package com.selnolin.lensunc.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 按内存和 CPU 核数判断设备档次：2 高端，1 中端，0 低端
 */
public class Themis {

    public static final int DEVICE_LEVEL_HIGH = 2;
    public static final int DEVICE_LEVEL_MID = 1;
    public static final int DEVICE_LEVEL_LOW = 0;

    public static int judgeDeviceLevel(Context context) {
        long totalMem = 0;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            totalMem = info.totalMem;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If reading memory throws, totalMem stays 0 and the result is low whatever the core
        // count.
        int cores = Runtime.getRuntime().availableProcessors();
        long gb = 1024L * 1024L * 1024L;
        if (totalMem >= 6 * gb && cores >= 8) {
            return DEVICE_LEVEL_HIGH;
        } else if (totalMem >= 4 * gb && cores >= 4) {
            return DEVICE_LEVEL_MID;
        }
        return DEVICE_LEVEL_LOW;
    }
}
