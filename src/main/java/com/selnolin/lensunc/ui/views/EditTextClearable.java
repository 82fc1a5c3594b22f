/*
 * Edit text that shows a clear icon in its right slot only while it has focus and holds text.
 * Tapping that icon empties the field and notifies EditClearClick. The view listens to its own
 * focus and text changes to toggle the icon. It forwards focus changes to any listener set from
 * outside, so callers keep the usual API.
 */
package com.selnolin.lensunc.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.selnolin.lensunc.R;

/**
 * 右侧带清除按钮的输入框：有文字且有焦点时显示，点击清空并回调 EditClearClick
 */
public class EditTextClearable extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;
    private boolean hasFocus;
    private EditClearClick clearClickListener;
    private OnFocusChangeListener outerFocusListener;

    public interface EditClearClick {
        void editClearClickListener();
    }

    public EditTextClearable(Context context) {
        this(context, null);
    }

    public EditTextClearable(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextClearable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 is the end drawable from XML; if none is set, a default icon is used. Either is
        // sized to 18dp square, e.g. 36px at density 2.
        mClearDrawable = getCompoundDrawablesRelative()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(context, R.drawable.delete);
        }
        if (mClearDrawable != null) {
            int size = (int) (18 * getResources().getDisplayMetrics().density);
            mClearDrawable.setBounds(0, 0, size, size);
        }
        setClearIconVisible(false);
        // Calls the super version directly, because the override below only stores outside
        // listeners and would not register this view.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setClearClickListener(EditClearClick listener) {
        this.clearClickListener = listener;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // 自己要监听焦点，外部的监听在这里转发
        outerFocusListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reacts only on finger up and only while the icon is showing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit area is the strip between the total right padding edge and the plain right
            // padding, i.e. the icon plus its drawable padding. A tap there clears the text and
            // consumes the event.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && (event.getX() < ((getWidth() - getPaddingRight())));
            if (touchable) {
                // Clearing fires onTextChanged, which hides the icon again.
                setText("");
                if (clearClickListener != null) clearClickListener.editClearClickListener();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        // Losing focus always hides the icon; gaining focus shows it only if there is text.
        setClearIconVisible(hasFocus && getText() != null && getText().length() > 0);
        if (outerFocusListener != null) outerFocusListener.onFocusChange(v, hasFocus);
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // Keeps the other three drawables and swaps only the right one.
        setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Ignored while unfocused, so text set on an unfocused field does not show the icon.
        if (hasFocus) setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
