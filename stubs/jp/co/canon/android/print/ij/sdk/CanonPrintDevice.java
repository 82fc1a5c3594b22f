/* Stand-in for the Canon IJ print SDK (printer devices, not here): only the members this project calls, written for it. Discovery finds only the printers a test or start command puts on the network with addPrinter. */
package jp.co.canon.android.print.ij.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Finds printers on the network and opens a printer by address. */
public class CanonPrintDevice {

    /** How long a discovery listens before it reports onFinished. */
    private static final long DISCOVERY_MILLIS = 3000;

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /** The printers on the network: none until addPrinter puts one there. */
    private static final List<CanonNetworkPrinter> sPrinters = new CopyOnWriteArrayList<>();

    /** Puts a printer on the network (for tests and the start command); it answers at address. */
    public static CanonNetworkPrinter addPrinter(String name, InetAddress address) {
        CanonNetworkPrinter printer = new CanonNetworkPrinter(name, address);
        sPrinters.add(printer);
        return printer;
    }

    /** Takes every printer off the network again. */
    public static void removePrinters() {
        sPrinters.clear();
    }

    /** Listens for printers, reports each one on the network, and onFinished(true) when the time is up. */
    public static void startDiscovery(Context context, final CanonDiscoveryCallback callback) {
        if (callback == null) return;
        for (CanonNetworkPrinter printer : sPrinters) {
            sHandler.post(() -> callback.onFoundPrinter(printer));
        }
        sHandler.postDelayed(() -> callback.onFinished(true), DISCOVERY_MILLIS);
    }

    /** The printer at address, or null when none answers there. */
    public static CanonPrintDeviceBase createPrinter(Context context, InetAddress address) {
        for (CanonNetworkPrinter printer : sPrinters) {
            if (printer.getPrinterIPAddress().equals(address)) return printer;
        }
        return null;
    }
}
