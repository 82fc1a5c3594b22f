/* Stand-in for the Canon IJ print SDK (printer devices, not here): only the members this project calls, written for it. Discovery finds no printer. */
package jp.co.canon.android.print.ij.sdk;

import java.net.InetAddress;
import java.util.Hashtable;

/** A reachable printer. No printer can be reached here, so no instance is ever handed out. */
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
