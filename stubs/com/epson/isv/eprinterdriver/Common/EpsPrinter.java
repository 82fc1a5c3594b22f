/* Stand-in for the Epson ePrint driver SDK (printer devices, not here): only the members this project calls, written for it. Discovery finds no printer. */
package com.epson.isv.eprinterdriver.Common;

/** A printer found on the network. */
public class EpsPrinter {

    private final String mPrinterID;
    private final String mModelName;

    public EpsPrinter(String printerID, String modelName) {
        mPrinterID = printerID;
        mModelName = modelName;
    }

    public String getPrinterID() {
        return mPrinterID;
    }

    public String getModelName() {
        return mModelName;
    }
}
