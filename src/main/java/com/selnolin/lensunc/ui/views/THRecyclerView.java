/*
 * RecyclerView that decides per gesture whether its parent may intercept. It blocks the parent on
 * touch down and keeps blocking while the finger's total travel is at least as far sideways as
 * vertical. It releases the parent when the gesture ends.
 */
package com.selnolin.lensunc.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表：横向滑动时不让父布局拦截，纵向滑动仍交给父布局
 */
public class THRecyclerView extends RecyclerView {

    private float startX, startY;

    public THRecyclerView(Context context) {
        super(context);
    }

    public THRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public THRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // Compares distance from the down point, not from the last move. E.g. dx 30, dy 10
                // keeps the touch here, while dx 5, dy 20 lets the parent take it. Ties stay with
                // this list.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(dx >= dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so the parent's next gesture is not blocked.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
