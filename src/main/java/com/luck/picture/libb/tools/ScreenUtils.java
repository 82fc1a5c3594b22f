/*
 * Converts between dp, px and millimetres and reads screen and status bar sizes, all from the
 * context's DisplayMetrics and resources.
 */
package com.luck.picture.libb.tools;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算
 */
public class ScreenUtils {

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to nearest: at density 1.5, 15dp
        // gives 22.5 + 0.5 = 23px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px 转 dp，四舍五入
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // At density 3.0, 100px gives 33.3 + 0.5, cast to 33dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 状态栏高度，取系统 status_bar_height，取不到时按 25dp 计
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimension, which selects the 25dp
        // fallback.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        return dip2px(context, 25);
    }

    /**
     * 毫米按给定 dpi 换算成像素：mm * dpi / 25.4，例如 300dpi 下 25.4mm = 300px
     */
    public static float getApplyDimension(int dpi, float mm) {
        return mm * dpi / 25.4f;
    }
}
