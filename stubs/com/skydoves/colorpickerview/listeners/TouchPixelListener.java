/* Stand-in for the colour-picker library com.skydoves.colorpickerview as this project's modified copy uses it (the served 2.2.4 AAR lacks those members): only the members this project calls, written for it. */
package com.skydoves.colorpickerview.listeners;

/**
 * Touch down / up on the palette. x and y are the touched point in the palette bitmap's pixel
 * coordinates (the same values as ColorPickerView.mappedPoints).
 */
public interface TouchPixelListener {
    void onPointDownSelected(double x, double y);

    void onPointUpSelected();
}
