package com.selnolin.lensuncustomizpro.utils;

/**
 *    desc   : 自定义 Toast 样式
 */
public interface IToastStyle {

    /** 获取 Toast 显示重心 */
    int getGravity();

    /** 获取 Toast x 偏移 */
    int getXOffset();

    /** 获取 Toast y 偏移 */
    int getYOffset();

    /** 获取 Toast z 坐标 */
    int getZ();

    /**
     * No units are fixed here; each implementation decides whether sizes are pixels or dp.
     */
    int getPaddingStart();

    int getPaddingEnd();

    int getPaddingTop();

    int getPaddingBottom();

    float getTextSize();

    int getMaxLines();

    int getBackgroundColor();

    int getTextColor();

    int getCornerRadius();

}
