/* Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by the registry): only the members this project calls, written for it. */
package com.luck.picture.lib.config;

/**
 * The selection settings, shared with the project's libb picker (same fields, same singleton slot).
 */
public final class PictureSelectionConfig extends com.luck.picture.libb.config.PictureSelectionConfig {

    public static PictureSelectionConfig getInstance() {
        if (!(instance instanceof PictureSelectionConfig)) {
            PictureSelectionConfig config = new PictureSelectionConfig();
            if (instance != null) {
                config.copyFrom(instance);
            }
            instance = config;
        }
        return (PictureSelectionConfig) instance;
    }

    public static PictureSelectionConfig getCleanInstance() {
        // This puts a new object in the slot, but the library resets its single instance in place,
        // so a reference taken earlier here keeps its old settings.
        instance = new PictureSelectionConfig();
        return (PictureSelectionConfig) instance;
    }

    private void copyFrom(com.luck.picture.libb.config.PictureSelectionConfig o) {
        mimeType = o.mimeType;
        camera = o.camera;
        selectionMode = o.selectionMode;
        maxSelectNum = o.maxSelectNum;
        minSelectNum = o.minSelectNum;
        imageSpanCount = o.imageSpanCount;
        themeStyleId = o.themeStyleId;
        isCamera = o.isCamera;
        isGif = o.isGif;
        enableCrop = o.enableCrop;
        isCompress = o.isCompress;
        synOrAsy = o.synOrAsy;
        minimumCompressSize = o.minimumCompressSize;
        compressSavePath = o.compressSavePath;
        suffixType = o.suffixType;
        outputCameraPath = o.outputCameraPath;
        videoMaxSecond = o.videoMaxSecond;
        videoMinSecond = o.videoMinSecond;
        recordVideoSecond = o.recordVideoSecond;
        aspectRatioX = o.aspectRatioX;
        aspectRatioY = o.aspectRatioY;
        cameraPath = o.cameraPath;
    }
}
