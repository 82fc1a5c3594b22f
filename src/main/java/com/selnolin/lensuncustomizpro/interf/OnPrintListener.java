/*
 * Single-method callback, invoked with no arguments after a successful print.
 */
package com.selnolin.lensuncustomizpro.interf;

public interface OnPrintListener {
    void onPrintSuccessListener();

}
