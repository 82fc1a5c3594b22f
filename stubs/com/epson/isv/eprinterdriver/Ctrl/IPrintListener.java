/* Stand-in for the Epson ePrint driver SDK (printer devices, not here): only the members this project calls, written for it. Discovery finds no printer. */
package com.epson.isv.eprinterdriver.Ctrl;

import com.epson.isv.eprinterdriver.Common.EpsStatus;

/** Progress of a print job. */
public interface IPrintListener {

    void onPrintBegin();

    /** @return the path of the image file to print on this page */
    String onPageBegin(int count);

    /** @return true to go on with the next page */
    boolean onPageFinished(int result);

    void onPrintFinished(int result);

    void onPrintPause(int errorCode, int warningCode, EpsStatus status);

    void onPrintResume();

    void onPrintAutoContinue();

    void onCleaningTime(int time);
}
