/*
 * Input filter for decimal text that checks the full text as it would look after the edit. A start
 * with a dot, a second dot, or more than two digits after the dot is rejected.
 */
package com.selnolin.lensuncustomizpro.ui.views;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 小数输入过滤：只能有一个小数点，小数点后最多 2 位，不能以小数点开头
 */
public class PointLengthFilter implements InputFilter {

    private static final int DECIMAL_DIGITS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the candidate text: the part of dest before dstart, the inserted source, then the
        // rest after dend.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        if (result.startsWith(".")) {
            // Returning "" replaces the inserted text with nothing. A deletion already has an
            // empty source, so it still goes through.
            return "";
        }
        int dot = result.indexOf('.');
        if (dot >= 0) {
            if (result.indexOf('.', dot + 1) >= 0) {
                return "";
            }
            // Counts the digits after the dot; e.g. "12.34" has 2 and is accepted, while "12.345"
            // has 3 and the keystroke is dropped.
            if (result.length() - dot - 1 > DECIMAL_DIGITS) {
                return "";
            }
        }
        return null;
    }
}
