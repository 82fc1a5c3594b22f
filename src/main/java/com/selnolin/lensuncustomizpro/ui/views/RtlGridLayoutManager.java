/*
 * Grid layout manager that always lays out right to left, whatever the view's layout direction.
 * Columns therefore fill from the right edge.
 */
package com.selnolin.lensuncustomizpro.ui.views;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 从右向左排列的网格（如聊天中自己发的图片靠右）
 */
public class RtlGridLayoutManager extends GridLayoutManager {

    public RtlGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    protected boolean isLayoutRTL() {
        // Always true, so cells are placed right to left even in an LTR layout.
        return true;
    }
}
