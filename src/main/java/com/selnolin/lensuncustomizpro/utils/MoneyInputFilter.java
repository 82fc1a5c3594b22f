/*
 * Checks numeric text while the user edits it. Each change is first applied to a copy of the
 * field's text, and that whole result must pass every rule. Returning null keeps the edit;
 * returning "" drops only the newly typed characters, so a deletion still goes through.
 */
package com.selnolin.lensuncustomizpro.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 数字输入过滤：限制小数位数（0 表示只能输入整数）和最大值
 */
public class MoneyInputFilter implements InputFilter {

    private int decimalLength = 2;
    private double maxValue = Double.MAX_VALUE;

    public MoneyInputFilter setDecimalLength(int decimalLength) {
        this.decimalLength = decimalLength;
        return this;
    }

    public MoneyInputFilter setMaxValue(double maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        // Builds the text as it would read after the edit, e.g. typing "5" at the end of "12.3"
        // gives "12.35".
        String result = dest.subSequence(0, dstart) + input + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        // 只允许数字和一个小数点
        int dot = result.indexOf('.');
        for (int i = 0; i < result.length(); i++) {
            char c = result.charAt(i);
            if (c == '.') {
                if (decimalLength <= 0 || i != dot) {
                    return "";
                }
            } else if (c < '0' || c > '9') {
                return "";
            }
        }
        if (dot == 0) {
            return "";
        }
        // 小数位数
        if (dot >= 0 && result.length() - dot - 1 > decimalLength) {
            return "";
        }
        // 不允许以多个 0 开头，如 "00"、"01"
        if (result.length() > 1 && result.charAt(0) == '0' && result.charAt(1) != '.') {
            return "";
        }
        try {
            if (Double.parseDouble(result) > maxValue) {
                return "";
            }
        } catch (NumberFormatException e) {
            return "";
        }
        return null;
    }
}
