/* Stand-in for the colour-picker library com.skydoves.colorpickerview as this project's modified copy uses it (the served 2.2.4 AAR lacks those members): only the members this project calls, written for it. */
package com.skydoves.colorpickerview;

import android.graphics.Color;

import java.util.Locale;

/** A picked colour as int, "AARRGGBB" hex code and {a, r, g, b} array. */
public class ColorEnvelope {
    private final int color;
    private final String hexCode;
    private final int[] argb;

    public ColorEnvelope(int color) {
        this.color = color;
        this.hexCode = String.format(Locale.US, "%08X", color);
        this.argb = new int[]{Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)};
    }

    public int getColor() {
        return color;
    }

    public String getHexCode() {
        return hexCode;
    }

    public int[] getArgb() {
        return argb.clone();
    }
}
