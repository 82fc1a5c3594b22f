/*
 * Click listener base that passes a click on to onNoDoubleClick only when more than two seconds
 * have passed since the last click it passed on.
 */
package com.selnolin.lensuncustomizpro.utils;

import android.view.View;

import java.util.Calendar;

/**
 * 防止快速重复点击
 */

public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 2000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The check is strictly greater, so a click exactly 2000 ms later is dropped, and dropped
        // clicks do not restart the wait; because lastClickTime starts at 0, the first click
        // passes.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(view);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
