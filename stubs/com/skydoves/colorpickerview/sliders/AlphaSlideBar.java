/* Stand-in for the colour-picker library com.skydoves.colorpickerview as this project's modified copy uses it (the served 2.2.4 AAR lacks those members): only the members this project calls, written for it. */
package com.skydoves.colorpickerview.sliders;

import android.content.Context;
import android.util.AttributeSet;

/** Sets the alpha of the picked colour: thumb at the left is transparent, at the right opaque. */
public class AlphaSlideBar extends AbstractSlider {

    public AlphaSlideBar(Context context) {
        super(context);
    }

    public AlphaSlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int assembleColor(int color) {
        int alpha = Math.round(getSelectorPosition() * 255);
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    @Override
    protected int[] barColors(int pureColor) {
        return new int[]{pureColor & 0x00FFFFFF, pureColor | 0xFF000000};
    }
}
