/* Stand-in for the Canon IJ print SDK (printer devices, not here): only the members this project calls, written for it. Discovery finds only the printers added with CanonPrintDevice.addPrinter. */
package jp.co.canon.android.print.ij.sdk;

/** Results of a printer discovery. */
public interface CanonDiscoveryCallback {

    void onFoundPrinter(CanonPrintDeviceBase printer);

    void onFinished(boolean result);
}
