/*
 * Puts an EditText into the editing state and takes it out again, through the window's
 * InputMethodManager; both methods do nothing for a null field. Showing makes the field focusable
 * and focuses it before asking for the keyboard. Hiding closes the keyboard for that field's
 * window, then drops the focus.
 */
package com.selnolin.lensuncustomizpro.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入框软键盘的显示与隐藏
 */
public class KeyboardManageUtils {

    /**
     * 让输入框获得焦点，光标移到末尾，并弹出软键盘
     */
    public static void showSoftInput(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The caret goes after the last character, e.g. index 5 for the text "hello".
        editText.setSelection(editText.getText().length());
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 收起软键盘并清除输入框焦点
     */
    public static void hideSoftInput(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.clearFocus();
    }
}
