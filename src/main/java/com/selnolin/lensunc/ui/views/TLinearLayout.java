/*
 * LinearLayout that shows press feedback by dropping its whole alpha to 0.6 while pressed and back
 * to 1 when released.
 */
package com.selnolin.lensunc.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 按下时变暗的 LinearLayout，用作按钮
 */
public class TLinearLayout extends LinearLayout {

    public TLinearLayout(Context context) {
        super(context);
    }

    public TLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Alpha also dims all children, and any alpha set elsewhere is overwritten on each press
        // change.
        setAlpha(pressed ? 0.6f : 1f);
    }
}
