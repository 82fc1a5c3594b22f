/* Stand-in for the Epson ePrint driver SDK (printer devices, not here): only the members this project calls, written for it. Discovery finds no printer. */
package com.epson.isv.eprinterdriver.Ctrl;

import com.epson.isv.eprinterdriver.Common.EpsPrinter;

/** Progress of a printer search. */
public interface ISearchPrinterListener {

    void onSearchBegin();

    void onFindPrinter(EpsPrinter printer);

    void onSearchFinished(int result);
}
