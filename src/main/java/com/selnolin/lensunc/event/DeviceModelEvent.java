/*
 * Carries one chosen device model and its drawing data. All sixteen values are set once by the
 * constructor, only read back through getters, and never reassigned. Nothing is validated, so an
 * absent value from the sender arrives here as null or 0 and is handed on unchanged.
 */
package com.selnolin.lensunc.event;

/**
 * 用户选中的机型及其图纸（plt）数据，选机型页发出，DIY 页据此加载图纸。
 */
public class DeviceModelEvent {

    private String type_name;          // 品牌/系列
    private String deviceModel;        // 机型名称
    private String deviceId;           // 机型 id
    private String devicePlt;          // 图纸预览图
    private String devicePltName;      // 图纸名称（film_name）
    private String devicePltId;        // 图纸 id
    private String devicePltFilePath;  // 图纸文件地址
    private String deviceFilePath;     // 图纸图片地址
    private String modelFid;           // 膜 id
    private int backWidth;             // 背景图宽
    private int backHeight;            // 背景图高
    private String backImg;            // 背景图地址
    private int isPad;                 // 1 平板图纸，0 手机
    /**
     * This field and the two below use the same names and types as the matching fields in
     * BLensunEvent, so a receiver can copy them into a print event unchanged.
     */
    private int is_uv;
    private String mask_img;
    private int is_product_print;

    /**
     * Sixteen positional parameters, many of them adjacent Strings or ints. Callers must keep the
     * exact order, because swapping, for example, backWidth and backHeight or two id strings still
     * compiles.
     */
    public DeviceModelEvent(String type_name, String deviceModel, String deviceId, String devicePlt,
                            String devicePltName, String devicePltId, String devicePltFilePath,
                            String deviceFilePath, String modelFid, int backWidth, int backHeight,
                            String backImg, int isPad, int is_uv, String mask_img, int is_product_print) {
        this.type_name = type_name;
        this.deviceModel = deviceModel;
        this.deviceId = deviceId;
        this.devicePlt = devicePlt;
        this.devicePltName = devicePltName;
        this.devicePltId = devicePltId;
        this.devicePltFilePath = devicePltFilePath;
        this.deviceFilePath = deviceFilePath;
        this.modelFid = modelFid;
        this.backWidth = backWidth;
        this.backHeight = backHeight;
        this.backImg = backImg;
        this.isPad = isPad;
        this.is_uv = is_uv;
        this.mask_img = mask_img;
        this.is_product_print = is_product_print;
    }

    public String getType_name() {
        return type_name;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDevicePlt() {
        return devicePlt;
    }

    public String getDevicePltName() {
        return devicePltName;
    }

    public String getDevicePltId() {
        return devicePltId;
    }

    public String getDevicePltFilePath() {
        return devicePltFilePath;
    }

    public String getDeviceFilePath() {
        return deviceFilePath;
    }

    public String getModelFid() {
        return modelFid;
    }

    public int getBackWidth() {
        return backWidth;
    }

    public int getBackHeight() {
        return backHeight;
    }

    public String getBackImg() {
        return backImg;
    }

    public int getIsPad() {
        return isPad;
    }

    public int getIs_uv() {
        return is_uv;
    }

    public String getMask_img() {
        return mask_img;
    }

    public int getIs_product_print() {
        return is_product_print;
    }
}
