/* Stand-in for the Canon IJ print SDK (printer devices, not here): only the members this project calls, written for it. Discovery finds only the printers added with CanonPrintDevice.addPrinter. */
package jp.co.canon.android.print.ij.sdk;

import java.net.InetAddress;
import java.util.Hashtable;

/** A reachable printer (here: a {@link CanonNetworkPrinter} put on the network with CanonPrintDevice.addPrinter). */
public abstract class CanonPrintDeviceBase {

    public abstract InetAddress getPrinterIPAddress();

    public abstract String getPrinterName();

    public abstract String getDeviceHash();

    public abstract boolean isReadyDevice();

    public abstract void getStatus(CanonStatusCallback callback);

    public abstract void print(CanonPrintJob job, CanonPrintCallback callback);

    /** Supported values per {@link CanonPrintJob.Configuration}: Configuration -> ArrayList&lt;Integer&gt;. */
    public abstract Hashtable<CanonPrintJob.Configuration, java.util.ArrayList<Integer>> getParameterList();
}
