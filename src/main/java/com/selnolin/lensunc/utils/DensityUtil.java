package com.selnolin.lensunc.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 按给定 dpi 把毫米换算成像素，如 400dpi 下 113mm 约 1780px
     */
    public static float getApplyDimension(int dpi, float mm) {
        return mm * dpi / 25.4f;
    }
}
