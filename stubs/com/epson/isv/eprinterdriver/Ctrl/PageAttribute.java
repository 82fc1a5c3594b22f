/* Stand-in for the Epson ePrint driver SDK (printer devices, not here): only the members this project calls, written for it. Discovery finds no printer. */
package com.epson.isv.eprinterdriver.Ctrl;

/** Paper size, media type and print quality of a page. */
public class PageAttribute {

    private final int mMediaSize;
    private final int mMediaType;
    private final int mPrintQuality;

    public PageAttribute(int mediaSize, int mediaType, int printQuality) {
        mMediaSize = mediaSize;
        mMediaType = mediaType;
        mPrintQuality = printQuality;
    }
}
