/* Stand-in for the Epson ePrint driver SDK (printer devices, not here): only the members this project calls, written for it. Discovery finds no printer. */
package com.epson.isv.eprinterdriver.Common;

/** Ink colours, remaining amounts and warnings as the printer reports them. */
public class EpsInkInfo {

    private final int[] mColors;
    private final int[] mRemaining;
    private final int[] mWarning;

    public EpsInkInfo(int[] colors, int[] remaining, int[] warning) {
        mColors = colors;
        mRemaining = remaining;
        mWarning = warning;
    }

    public int getNumber() {
        return mColors.length;
    }

    public int[] getColors() {
        return mColors;
    }

    public int[] getRemaining() {
        return mRemaining;
    }

    public int[] getWarning() {
        return mWarning;
    }
}
