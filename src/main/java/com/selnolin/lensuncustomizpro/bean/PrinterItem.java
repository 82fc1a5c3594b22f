/*
 * Wraps a Canon SDK print device together with its last reported status. updateStatus asks the
 * device for status through a callback that stores the result. Until that callback runs, status
 * stays null and toString shows only the printer name.
 */
package com.selnolin.lensuncustomizpro.bean;

import jp.co.canon.android.print.ij.sdk.CanonPrintDeviceBase;
import jp.co.canon.android.print.ij.sdk.CanonPrinterStatus;
import jp.co.canon.android.print.ij.sdk.CanonStatusCallback;

public class PrinterItem {
    public CanonPrintDeviceBase device;
    public CanonPrinterStatus status;

    public PrinterItem(CanonPrintDeviceBase device) {
        this.device = device;
        status = null;
    }

    public void updateStatus() {
        device.getStatus(new CanonStatusCallback() {
            @Override
            public void onGotStatus(CanonPrinterStatus canonPrinterStatus) {
                status = canonPrinterStatus;
            }
        });
    }

    @Override
    public String toString() {
        if (status == null) {
            return device.getPrinterName();
        } else {
            // Once any status has arrived, the label adds the device hash and readiness, giving a
            // form like Name(hash) - Ready:true; readiness is read from the device, not from the
            // stored status.
            return device.getPrinterName() + "(" + device.getDeviceHash() + ") - Ready:" + device.isReadyDevice();
        }
    }
}
