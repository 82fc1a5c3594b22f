/*
 * Callbacks from a preview to its host: confirm-button toggling, task and mirror events, printer
 * type switches, printing cropped image paths, and bitmap display.
 */
package com.selnolin.lensuncustomizpro.interf;

import android.graphics.Bitmap;

import java.util.List;

public interface OnUvImagePreviewListener {
    void setTvSureCanClick(boolean flag);

    void taskImageSuccess();

    void mirrorTask();

    void switchPrinterType(int type);

    void print(int type, int type_uv_print_num, List<String> cropImagePathList);

    void showImage(Bitmap bitmap);
}
