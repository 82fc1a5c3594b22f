/*
 * A single-line text view that shrinks its font until the text fits its width. Text changes, width
 * changes and explicit size changes all go through refitText, which starts from maxTextSize and
 * steps down to minTextSize. Because each refit starts again from maxTextSize, shorter text grows
 * back to the full size.
 */
package com.selnolin.lensunc.ui.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行放不下时自动缩小字号的 TextView（最小 8sp）
 */
public class AutofitText extends AppCompatTextView {

    private float maxTextSize;
    private float minTextSize;
    private final Paint testPaint = new Paint();

    public AutofitText(Context context) {
        this(context, null);
    }

    public AutofitText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutofitText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The size from XML or the style becomes the upper bound, and 8sp is converted to pixels
        // for the lower bound.
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
    }

    private void refitText(String text, int textWidth) {
        if (textWidth <= 0 || text == null) return;
        int available = textWidth - getPaddingLeft() - getPaddingRight();
        float size = maxTextSize;
        // Copying the live paint makes measureText use the same typeface and flags as the drawn
        // text.
        testPaint.set(getPaint());
        testPaint.setTextSize(size);
        // The loop steps down one pixel at a time and stops at the first size that fits or once
        // the size is no longer above minTextSize. For example, with a maximum of 42 px and a
        // minimum of 24 px it tries 42, 41, 40 and so on, and stops at 24 even if the text is
        // still too wide.
        while (size > minTextSize && testPaint.measureText(text) > available) {
            size -= 1;
            testPaint.setTextSize(size);
        }
        // The superclass setter is used so that this class's setTextSize override, which resets
        // maxTextSize, is not re-entered with the shrunken size.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // A new size chosen by the caller becomes the new upper bound before the current text is
        // refitted.
        maxTextSize = getTextSize();
        refitText(getText().toString(), getWidth());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width changes trigger a refit, because a height change does not affect whether one
        // line fits.
        if (w != oldw) refitText(getText().toString(), w);
    }
}
