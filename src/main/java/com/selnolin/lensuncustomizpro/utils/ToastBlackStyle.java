/*
 * Supplies fixed toast style values through IToastStyle: centred, no offset, and up to five lines.
 * Padding, text size and corner radius are converted from dp and sp to pixels each time they are
 * asked for, using the given context's display metrics.
 */
package com.selnolin.lensuncustomizpro.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * 黑色半透明背景、白字的 Toast 样式（尺寸为像素，按 dp/sp 换算）
 */
public class ToastBlackStyle implements IToastStyle {

    private final Context context;

    public ToastBlackStyle(Context context) {
        this.context = context;
    }

    private int dp2px(float dp) {
        // The cast truncates: 24 dp at density 2.625 is 63 px, and 8 dp gives 21 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }

    @Override
    public int getZ() {
        return 30;
    }

    @Override
    public int getPaddingStart() {
        return dp2px(24);
    }

    @Override
    public int getPaddingEnd() {
        return dp2px(24);
    }

    @Override
    public int getPaddingTop() {
        return dp2px(16);
    }

    @Override
    public int getPaddingBottom() {
        return dp2px(16);
    }

    @Override
    public float getTextSize() {
        // Scaled as sp, so the result follows both screen density and the user's font size
        // setting.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getMaxLines() {
        return 5;
    }

    @Override
    public int getBackgroundColor() {
        // ARGB colour; the alpha byte B3 is 179 of 255, about 70% opaque black.
        return 0xB3000000;
    }

    @Override
    public int getTextColor() {
        return 0xEEFFFFFF;
    }

    @Override
    public int getCornerRadius() {
        return dp2px(8);
    }
}
