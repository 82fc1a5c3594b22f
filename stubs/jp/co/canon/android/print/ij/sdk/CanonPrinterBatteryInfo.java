/* Stand-in for the Canon IJ print SDK (printer devices, not here): only the members this project calls, written for it. Discovery finds only the printers added with CanonPrintDevice.addPrinter. */
package jp.co.canon.android.print.ij.sdk;

/** A battery printer's charge as it reports it. */
public class CanonPrinterBatteryInfo {

    private final int mLevel;
    private final int[] mBatterystatus;

    public CanonPrinterBatteryInfo(int level, int[] batterystatus) {
        mLevel = level;
        mBatterystatus = batterystatus;
    }

    public int getLevel() {
        return mLevel;
    }

    public int[] getBatterystatus() {
        return mBatterystatus;
    }
}
