/* Stand-in for a Canon inkjet printer on the network (device, not here), as the Canon IJ print SDK stand-in hands it out: it is ready, reports its status, and runs each job it accepts page by page to Succeeded, keeping the file and settings of the jobs it received. */
package jp.co.canon.android.print.ij.sdk;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A printer put on the network with {@link CanonPrintDevice#addPrinter}. */
public class CanonNetworkPrinter extends CanonPrintDeviceBase {

    /** How long the printer takes for one page. */
    private static final long PAGE_MILLIS = 200;

    /** A job as the printer received it. */
    public static class ReceivedJob {
        public final File file;
        public final int copies;
        public final int paperSize;
        public final int mediaType;

        ReceivedJob(File file, int copies, int paperSize, int mediaType) {
            this.file = file;
            this.copies = copies;
            this.paperSize = paperSize;
            this.mediaType = mediaType;
        }
    }

    private final String mName;
    private final InetAddress mAddress;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** The jobs received, oldest first. */
    public final List<ReceivedJob> jobs = new CopyOnWriteArrayList<>();
    /** Pages printed over all jobs. */
    public volatile int printedPages;

    CanonNetworkPrinter(String name, InetAddress address) {
        mName = name;
        mAddress = address;
    }

    @Override
    public InetAddress getPrinterIPAddress() {
        return mAddress;
    }

    @Override
    public String getPrinterName() {
        return mName;
    }

    @Override
    public String getDeviceHash() {
        return Integer.toHexString(mAddress.hashCode());
    }

    @Override
    public boolean isReadyDevice() {
        return true;
    }

    @Override
    public void getStatus(CanonStatusCallback callback) {
        mHandler.post(() -> callback.onGotStatus(new CanonPrinterStatus(0, "0", null, null)));
    }

    /** Accepts the job, then prints its copies one by one and ends Succeeded (unless cancelled). */
    @Override
    public void print(CanonPrintJob job, CanonPrintCallback callback) {
        Integer paper = job.configuration(CanonPrintJob.Configuration.PaperSize);
        Integer media = job.configuration(CanonPrintJob.Configuration.MediaType);
        jobs.add(new ReceivedJob(job.printFile(), job.getTotalPage(), paper == null ? 0 : paper, media == null ? 0 : media));
        job.mStatus = CanonPrintJob.PrintJobStatus.Printing;
        mHandler.post(() -> callback.onChangedJobStatus(job));
        mHandler.postDelayed(() -> nextPage(job, callback), PAGE_MILLIS);
    }

    private void nextPage(CanonPrintJob job, CanonPrintCallback callback) {
        if (job.isFinished()) return;
        job.mTotalPrintedPage++;
        printedPages++;
        if (job.mTotalPrintedPage >= job.getTotalPage()) {
            job.mStatus = CanonPrintJob.PrintJobStatus.Succeeded;
        } else {
            mHandler.postDelayed(() -> nextPage(job, callback), PAGE_MILLIS);
        }
        callback.onChangedJobStatus(job);
    }

    @Override
    public Hashtable<CanonPrintJob.Configuration, ArrayList<Integer>> getParameterList() {
        Hashtable<CanonPrintJob.Configuration, ArrayList<Integer>> params = new Hashtable<>();
        params.put(CanonPrintJob.Configuration.MediaType, new ArrayList<>(Arrays.asList(2, 5)));
        params.put(CanonPrintJob.Configuration.PaperSize, new ArrayList<>(Arrays.asList(28, 3)));
        params.put(CanonPrintJob.Configuration.Borderless, new ArrayList<>(Arrays.asList(2, 1)));
        params.put(CanonPrintJob.Configuration.ColorMode, new ArrayList<>(Arrays.asList(1, 2)));
        params.put(CanonPrintJob.Configuration.Duplex, new ArrayList<>(Arrays.asList(1)));
        return params;
    }

    @Override
    public String toString() {
        return mName;
    }
}
