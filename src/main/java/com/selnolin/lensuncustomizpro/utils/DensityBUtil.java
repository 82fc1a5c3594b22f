/*
 * Converts between dp and px using the system display density, rounding to the nearest integer.
 */
package com.selnolin.lensuncustomizpro.utils;

import android.content.res.Resources;

/**
 * dp / px 换算（按系统屏幕密度）
 */
public class DensityBUtil {

    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values, e.g. 10 dp at density 2.75 is 27.5 and becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(float pxValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
