/* Stand-in for the Epson ePrint driver SDK (printer devices, not here): only the members this project calls, written for it. Discovery finds no printer. */
package com.epson.isv.eprinterdriver.Ctrl;

import com.epson.isv.eprinterdriver.Common.EpsPrinter;

/** The selected printer and the settings of the next job. */
public class EPSetting {

    private static final EPSetting sInstance = new EPSetting();

    private EpsPrinter mSelEpsPrinter;
    private PageAttribute mPageAttribute;
    private int mPrintDirection;
    private int mColorMode;
    private int mPaperSource;
    private boolean mBorderless;
    private boolean mDuplexPrint;
    private int mTotalPages = 1;

    public static EPSetting instance() {
        return sInstance;
    }

    public void setSelEpsPrinter(EpsPrinter printer) {
        mSelEpsPrinter = printer;
    }

    public void setSelPageAttri(PageAttribute pageAttribute) {
        mPageAttribute = pageAttribute;
    }

    public void setPrintDirection(int direction) {
        mPrintDirection = direction;
    }

    public void setColorMode(int colorMode) {
        mColorMode = colorMode;
    }

    public void setPaperSource(int paperSource) {
        mPaperSource = paperSource;
    }

    public void setBorderless(boolean borderless) {
        mBorderless = borderless;
    }

    public void setDuplexPrint(boolean duplexPrint) {
        mDuplexPrint = duplexPrint;
    }

    public void setTotalPages(int totalPages) {
        mTotalPages = totalPages;
    }

    public int getTotalPages() {
        return mTotalPages;
    }
}
