/*
 * Numeric edit text limited to six characters that hides its own text and cursor. Instead it draws
 * one rounded box per character, and each filled box shows its digit. A text watcher redraws on
 * every change and calls OnTextFinishListener whenever the text reaches full length.
 */
package com.selnolin.lensunc.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 分格输入验证码（默认 6 位），输满回调 OnTextFinishListener
 */
public class PayPwdEditText extends AppCompatEditText {

    public interface OnTextFinishListener {
        void onFinish(String str);
    }

    private int pwdLength = 6;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTextFinishListener onTextFinishListener;

    public PayPwdEditText(Context context) {
        this(context, null);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter caps input at six characters, matching the default pwdLength used by onDraw
        // and the finish check.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdLength)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        // Transparent text and a hidden cursor hide the normal rendering. onDraw never calls
        // super, so only the boxes and digits appear.
        setTextColor(Color.TRANSPARENT);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.GRAY);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Digit size is taken once, from the text size in effect after XML styling.
        textPaint.setTextSize(getTextSize());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                invalidate();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on each change that leaves exactly full length, including setText with a
                // full string.
                if (s.length() == pwdLength && onTextFinishListener != null) {
                    onTextFinishListener.onFinish(s.toString());
                }
            }
        });
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        this.onTextFinishListener = listener;
    }

    public void clearText() {
        setText("");
    }

    public String getPwdText() {
        return getText() == null ? "" : getText().toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width is split evenly, e.g. a 300px width gives 50px cells, each inset 4px, so box i
        // spans i*50+4 to (i+1)*50-4.
        float cell = (float) getWidth() / pwdLength;
        String text = getPwdText();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < pwdLength; i++) {
            RectF r = new RectF(i * cell + 4, 4, (i + 1) * cell - 4, getHeight() - 4);
            // The box at the index equal to the text length, the next one to fill, turns black
            // while focused. When all boxes are full, none is highlighted.
            borderPaint.setColor(i == text.length() && hasFocus() ? Color.BLACK : Color.GRAY);
            canvas.drawRoundRect(r, 8, 8, borderPaint);
            if (i < text.length()) {
                canvas.drawText(String.valueOf(text.charAt(i)), r.centerX(),
                        r.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
            }
        }
    }
}
