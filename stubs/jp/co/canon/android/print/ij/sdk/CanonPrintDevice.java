/* Stand-in for the Canon IJ print SDK (printer devices, not here): only the members this project calls, written for it. Discovery finds no printer. */
package jp.co.canon.android.print.ij.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.InetAddress;

/** Finds printers on the network and opens a printer by address. */
public class CanonPrintDevice {

    /** How long a discovery listens before it reports onFinished. */
    private static final long DISCOVERY_MILLIS = 3000;

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /** Listens for printers, finds none here, and reports onFinished(true) when the time is up. */
    public static void startDiscovery(Context context, final CanonDiscoveryCallback callback) {
        if (callback == null) return;
        sHandler.postDelayed(() -> callback.onFinished(true), DISCOVERY_MILLIS);
    }

    /** The printer at address, or null when none answers (always here: no printer is attached). */
    public static CanonPrintDeviceBase createPrinter(Context context, InetAddress address) {
        return null;
    }
}
