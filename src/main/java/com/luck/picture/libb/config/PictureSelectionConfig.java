/*
 * Keeps the settings of the current picture selection in one shared object, each field starting at
 * the default written beside it. getInstance creates that object on first use and then keeps
 * returning it; getCleanInstance replaces it with a fresh object.
 */
package com.luck.picture.libb.config;

import java.io.Serializable;

/**
 * 当前一次选择的配置（进程内单例，由 PictureSelectionModel 填写，取结果时读取）
 */
public class PictureSelectionConfig implements Serializable {

    protected static PictureSelectionConfig instance;

    public int mimeType = PictureMimeType.ofImage();
    public boolean camera;
    public int selectionMode = 2;
    public int maxSelectNum = 9;
    public int minSelectNum = 0;
    public int imageSpanCount = 4;
    public int themeStyleId;
    public boolean isCamera = true;
    public boolean isGif;
    public boolean enableCrop;
    public boolean isCompress;
    public boolean synOrAsy = true;
    public int minimumCompressSize = 100;
    public String compressSavePath;
    public String suffixType = ".JPEG";
    public String outputCameraPath;
    public int videoMaxSecond;
    public int videoMinSecond;
    public int recordVideoSecond = 60;
    public int aspectRatioX;
    public int aspectRatioY;
    /** 拍照时写入的文件，取结果时使用 */
    public String cameraPath;

    public static PictureSelectionConfig getInstance() {
        if (instance == null) {
            instance = new PictureSelectionConfig();
        }
        return instance;
    }

    /**
     * Any reference taken before this call still points to the old object and its old values.
     */
    public static PictureSelectionConfig getCleanInstance() {
        instance = new PictureSelectionConfig();
        return instance;
    }
}
