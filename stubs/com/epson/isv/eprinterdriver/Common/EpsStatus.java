/* Stand-in for the Epson ePrint driver SDK (printer devices, not here): only the members this project calls, written for it. Discovery finds no printer. */
package com.epson.isv.eprinterdriver.Common;

/** A printer's state as it reports it. */
public class EpsStatus {

    private final int mPrinterStatus;
    private final int mErrorCode;
    private final int mWarningCode;
    private final boolean mJobContinue;

    public EpsStatus(int printerStatus, int errorCode, int warningCode, boolean jobContinue) {
        mPrinterStatus = printerStatus;
        mErrorCode = errorCode;
        mWarningCode = warningCode;
        mJobContinue = jobContinue;
    }

    public int getPrinterStatus() {
        return mPrinterStatus;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getWarningCode() {
        return mWarningCode;
    }

    public boolean isJobContinue() {
        return mJobContinue;
    }

    @Override
    public String toString() {
        return "Status: " + mPrinterStatus + ", Error: " + mErrorCode + ", Warning: " + mWarningCode;
    }
}
