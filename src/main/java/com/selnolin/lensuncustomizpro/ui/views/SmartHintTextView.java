/*
 * Read-only TextView subclass that only forwards the three standard constructors; hint display
 * comes from TextView itself.
 */
package com.selnolin.lensuncustomizpro.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 只读的文字项，内容为空时显示提示文字（hint）
 */
public class SmartHintTextView extends AppCompatTextView {

    public SmartHintTextView(Context context) {
        super(context);
    }

    public SmartHintTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartHintTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
