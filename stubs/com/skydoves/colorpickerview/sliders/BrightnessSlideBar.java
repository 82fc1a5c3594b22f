/* Stand-in for the colour-picker library com.skydoves.colorpickerview as this project's modified copy uses it (the served 2.2.4 AAR lacks those members): only the members this project calls, written for it. */
package com.skydoves.colorpickerview.sliders;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/** Scales the HSV value (brightness) of the picked colour: left is black, right leaves it as picked. */
public class BrightnessSlideBar extends AbstractSlider {

    public BrightnessSlideBar(Context context) {
        super(context);
    }

    public BrightnessSlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int assembleColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= getSelectorPosition();
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    @Override
    protected int[] barColors(int pureColor) {
        return new int[]{Color.BLACK, pureColor | 0xFF000000};
    }
}
