/*
 * Callbacks from each editing page to its host: preview, image path, and navigation.
 */
package com.selnolin.lensunc.ui.feilin;

public interface OnFeilinViewListener {

    void previewClick();

    void updateMainUrl(String modelGalleryImagePath);

    void shellPre();

    void shellNext();
}
