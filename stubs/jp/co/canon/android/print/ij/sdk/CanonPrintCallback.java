/* Stand-in for the Canon IJ print SDK (printer devices, not here): only the members this project calls, written for it. Discovery finds only the printers added with CanonPrintDevice.addPrinter. */
package jp.co.canon.android.print.ij.sdk;

/** Progress of a print job. */
public interface CanonPrintCallback {

    void onChangedJobStatus(CanonPrintJob job);

    void onChangedPrinterStatus(CanonPrintJob job, CanonPrinterStatus status);
}
