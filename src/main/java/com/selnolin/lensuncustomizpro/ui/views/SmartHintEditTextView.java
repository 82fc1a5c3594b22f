/*
 * EditText that clears its hint on focus and puts it back on blur. The last non-null hint is kept
 * in savedHint for that purpose.
 */
package com.selnolin.lensuncustomizpro.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 获得焦点时隐藏提示文字、失去焦点时恢复的输入框
 */
public class SmartHintEditTextView extends AppCompatEditText {

    private CharSequence savedHint;

    public SmartHintEditTextView(Context context) {
        super(context);
    }

    public SmartHintEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartHintEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            // A null hint does not overwrite the saved one, so a second focus gain keeps the
            // earlier hint.
            if (getHint() != null) {
                savedHint = getHint();
            }
            setHint(null);
        } else if (savedHint != null) {
            // The saved hint is restored on blur, and it replaces any hint set while the field was
            // focused.
            setHint(savedHint);
        }
    }
}
