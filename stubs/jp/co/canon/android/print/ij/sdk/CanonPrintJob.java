/* Stand-in for the Canon IJ print SDK (printer devices, not here): only the members this project calls, written for it. Discovery finds only the printers added with CanonPrintDevice.addPrinter. */
package jp.co.canon.android.print.ij.sdk;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Hashtable;
import java.util.Map;

/** The settings, file and progress of one print job. */
public class CanonPrintJob {

    public enum Configuration {
        MediaType,
        PaperSize,
        Borderless,
        ColorMode,
        Duplex,
        Copies
    }

    public enum PrintJobStatus {
        Waiting,
        Printing,
        Succeeded,
        Failed,
        Canceled
    }

    private final Map<Configuration, Integer> mConfiguration = new EnumMap<>(Configuration.class);
    private File mFile;
    private int mOrientation;
    private int mScaling;
    PrintJobStatus mStatus = PrintJobStatus.Waiting;
    int mTotalPrintedPage;

    /** Takes the first value the printer supports for each setting. */
    public void setDefaultPrintConfiguration(Context context, CanonPrintDeviceBase device) {
        Hashtable<Configuration, ArrayList<Integer>> params = device.getParameterList();
        if (params == null) return;
        for (Map.Entry<Configuration, ArrayList<Integer>> e : params.entrySet()) {
            if (e.getValue() != null && !e.getValue().isEmpty()) mConfiguration.put(e.getKey(), e.getValue().get(0));
        }
    }

    public void setPrintConfiguration(Configuration configuration, int value) {
        mConfiguration.put(configuration, value);
    }

    public void setPrintFile(File file, int orientation, int scaling) {
        mFile = file;
        mOrientation = orientation;
        mScaling = scaling;
    }

    public int getTotalPage() {
        Integer copies = mConfiguration.get(Configuration.Copies);
        return copies == null ? 1 : copies;
    }

    /** The file to print (read by the printer that runs the job). */
    File printFile() {
        return mFile;
    }

    Integer configuration(Configuration configuration) {
        return mConfiguration.get(configuration);
    }

    public int getTotalPrintedPage() {
        return mTotalPrintedPage;
    }

    public PrintJobStatus getStatus() {
        return mStatus;
    }

    public boolean isFinished() {
        return mStatus == PrintJobStatus.Succeeded || mStatus == PrintJobStatus.Failed || mStatus == PrintJobStatus.Canceled;
    }

    public void cancel() {
        if (!isFinished()) mStatus = PrintJobStatus.Canceled;
    }
}
