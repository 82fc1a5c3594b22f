/* Stand-in for the Canon IJ print SDK (printer devices, not here): only the members this project calls, written for it. Discovery finds only the printers added with CanonPrintDevice.addPrinter. */
package jp.co.canon.android.print.ij.sdk;

import java.util.List;

/** A printer's reported state. */
public class CanonPrinterStatus {

    private final int mStatus;
    private final String mSupportCode;
    private final List<CanonPrinterInkInfo> mInkInfos;
    private final CanonPrinterBatteryInfo mBatteryInfo;

    public CanonPrinterStatus(int status, String supportCode, List<CanonPrinterInkInfo> inkInfos, CanonPrinterBatteryInfo batteryInfo) {
        mStatus = status;
        mSupportCode = supportCode;
        mInkInfos = inkInfos;
        mBatteryInfo = batteryInfo;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getSupportCode() {
        return mSupportCode;
    }

    public List<CanonPrinterInkInfo> getInkInfos() {
        return mInkInfos;
    }

    public CanonPrinterBatteryInfo getBatteryInfo() {
        return mBatteryInfo;
    }
}
