/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by the registry): only the members this project calls, written for it. */
package com.github.mikephil.charting.formatter;

/** Turns an axis value into its label. */
public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
