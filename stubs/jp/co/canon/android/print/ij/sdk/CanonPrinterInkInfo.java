/* Stand-in for the Canon IJ print SDK (printer devices, not here): only the members this project calls, written for it. Discovery finds only the printers added with CanonPrintDevice.addPrinter. */
package jp.co.canon.android.print.ij.sdk;

/** One ink tank as the printer reports it. */
public class CanonPrinterInkInfo {

    private final int mOrder;
    private final String mModel;
    private final int mColor;
    private final int mLevel;
    private final int mInkstatus;

    public CanonPrinterInkInfo(int order, String model, int color, int level, int inkstatus) {
        mOrder = order;
        mModel = model;
        mColor = color;
        mLevel = level;
        mInkstatus = inkstatus;
    }

    public int getOrder() {
        return mOrder;
    }

    public String getModel() {
        return mModel;
    }

    public int getColor() {
        return mColor;
    }

    public int getLevel() {
        return mLevel;
    }

    public int getInkstatus() {
        return mInkstatus;
    }
}
