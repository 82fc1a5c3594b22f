/*
 * ViewPager that ignores every touch, so pages change only through code.
 */
package com.selnolin.lensunc.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 禁止手势滑动的 ViewPager，只能用 setCurrentItem 切页
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false from both touch methods means swipes never reach the pager and are never
        // taken from its children.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument form always jumps without animation; the two-argument form still passes
        // through unchanged.
        super.setCurrentItem(item, false);
    }
}
