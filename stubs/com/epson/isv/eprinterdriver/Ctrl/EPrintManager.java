/* Stand-in for the Epson ePrint driver SDK (printer devices, not here): only the members this project calls, written for it. Discovery finds no printer. */
package com.epson.isv.eprinterdriver.Ctrl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.epson.isv.eprinterdriver.Common.EpsInkInfo;
import com.epson.isv.eprinterdriver.Common.EpsStatus;

/**
 * Searches for printers and runs jobs. No printer is attached here: a search listens for its
 * timeout and finds nothing, status and ink queries answer null, and every job (print or
 * maintenance) ends at once with onPrintFinished({@link #EPS_ERR_PRINTER_NOT_FOUND}). Callbacks
 * run on the main thread; the last listener added receives them.
 */
public class EPrintManager {

    /** Result code of a job that found no printer. */
    public static final int EPS_ERR_PRINTER_NOT_FOUND = -1300;
    /** Result code of a search that ended normally. */
    public static final int EPS_ERR_NONE = 0;

    private static final EPrintManager sInstance = new EPrintManager();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Object mSearchToken = new Object();
    private ISearchPrinterListener mSearchListener;
    private IPrintListener mPrintListener;
    private boolean mLibReady;

    public static EPrintManager instance() {
        return sInstance;
    }

    public void initEscprLib(Context context) {
        mLibReady = true;
    }

    public void releaseEscprLib(Context context) {
        cancelFindPrinter();
        mLibReady = false;
    }

    public void addSearchListener(ISearchPrinterListener listener) {
        mSearchListener = listener;
    }

    public void addPrintListener(IPrintListener listener) {
        mPrintListener = listener;
    }

    /** Searches for timeoutSec seconds: onSearchBegin now, onSearchFinished when the time is up. */
    public void findPrinter(int timeoutSec) {
        cancelFindPrinter();
        mHandler.postAtTime(() -> {
            if (mSearchListener != null) mSearchListener.onSearchBegin();
        }, mSearchToken, android.os.SystemClock.uptimeMillis());
        mHandler.postAtTime(() -> {
            if (mSearchListener != null) mSearchListener.onSearchFinished(EPS_ERR_NONE);
        }, mSearchToken, android.os.SystemClock.uptimeMillis() + Math.max(0, timeoutSec) * 1000L);
    }

    public void cancelFindPrinter() {
        mHandler.removeCallbacksAndMessages(mSearchToken);
    }

    public EpsStatus getStatus() {
        return null;
    }

    public EpsInkInfo getInkInfo() {
        return null;
    }

    public void startPrint() {
        failJob();
    }

    public void startNozzleCheck() {
        failJob();
    }

    public void startHeadCleaning() {
        failJob();
    }

    public void startPaperFeed() {
        failJob();
    }

    /** No job is ever running, so there is nothing to go on with. */
    public void continuePrint() {
    }

    /** No job is ever running, so there is nothing to stop. */
    public void cancelPrint() {
    }

    private void failJob() {
        mHandler.post(() -> {
            if (mPrintListener != null) mPrintListener.onPrintFinished(EPS_ERR_PRINTER_NOT_FOUND);
        });
    }
}
