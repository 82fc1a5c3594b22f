/*
 * EditText whose end compound drawable acts as a clear button. The icon is placed in that slot
 * only while the field is focused and not empty, and it is removed otherwise. onTouchEvent checks
 * for a tap on that slot only while it is filled. The tap empties the text and notifies the
 * EditClearClick listener, if one is set.
 */
package com.selnolin.lensuncustomizpro.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.selnolin.lensuncustomizpro.R;

/**
 * 带清除按钮的输入框：有焦点且有内容时在右侧显示清除图标，点击清空内容并回调 EditClearClick
 */
public class EditTextClearable extends AppCompatEditText {

    private Drawable mClearDrawable;
    private EditClearClick clearClickListener;

    public EditTextClearable(Context context) {
        this(context, null);
    }

    public EditTextClearable(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextClearable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Index 2 is the end slot, so an end drawable set in XML becomes the clear icon; otherwise
        // the default icon is loaded.
        mClearDrawable = drawables[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.ic_delete);
        }
        if (mClearDrawable != null) {
            // Bounds must be set here because setCompoundDrawablesRelative uses the drawable's
            // existing bounds; e.g. 40px text gives a 48x48 icon.
            int size = (int) (getTextSize() * 1.2f);
            mClearDrawable.setBounds(0, 0, size, size);
        }
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the icon in step with typing; clearing the text through setText also lands
                // here and hides it.
                setClearIconVisible(hasFocus() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && getText() != null && getText().length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The end slot is null while the icon is hidden, so taps count only when the icon is
        // visible.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null) {
            int iconWidth = getCompoundDrawablesRelative()[2].getBounds().width();
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            // Hit area is the icon width inside the padding on the end side; e.g. LTR width 500,
            // right padding 20, icon 48 means x > 432. RTL mirrors this on the left.
            boolean touchIcon = rtl
                    ? x < getPaddingLeft() + iconWidth
                    : x > getWidth() - getPaddingRight() - iconWidth;
            if (touchIcon) {
                setText("");
                if (clearClickListener != null) {
                    clearClickListener.editClearClickListener();
                }
                // Consuming the UP event stops the base EditText from handling that tap.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Only the end slot changes; the start, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    public void setClearClickListener(EditClearClick clearClickListener) {
        this.clearClickListener = clearClickListener;
    }

    /**
     * 点击清除按钮后回调
     */
    public interface EditClearClick {
        void editClearClickListener();
    }
}
