/*
 * A generic event whose meaning depends on code. Every constructor stores the code, and each fills
 * a different subset of the other fields, leaving the rest at null, 0 or false. The typed data
 * slot carries the main payload, and data2 is an extra untyped slot that can only be set after
 * construction. Receivers must check code before trusting any getter, because a field the chosen
 * constructor did not fill simply reads as its default.
 */
package com.selnolin.lensunc.event;

/**
 * 定制模块发给宿主 App 的事件（下单、打印、扫码等），通过 EventBus 传递。
 * code 决定其余字段的含义：
 * 1001 订单列表，1002 modelId + 壳图列表，1003/1006 UV 打印参数，1004 订单号，
 * 1005 测试打印图片 + 订单码和尺寸，1007 扫码类型，1008/1009 扫码结果，1010/1012 开关，1011 小物品图片。
 */
public class BLensunEvent<T> {

    /**
     * The only field every constructor sets.
     */
    private int code;
    private T data;
    /**
     * No constructor sets this field, so it stays null unless setData2 is called.
     */
    private Object data2;
    // 1003/1006 打印参数
    private String type;
    private String modelPlt;
    private String pltPath;
    private String modelId;
    private String masklId;
    private int is_uv;
    private boolean isUVOrignImage;
    private String fid;
    private String mask_img;
    private int is_product_print;
    private float scaleValue;
    private boolean isPltHorizontal;
    private String smallProductLocalPath;
    // 1005 测试打印
    private String order_code;
    private String plt_width;
    private String plt_height;

    /**
     * Leaves every field except code at its default.
     */
    public BLensunEvent(int code) {
        this.code = code;
    }

    public BLensunEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    /**
     * Sets modelId beside data. The print and order fields stay unset.
     */
    public BLensunEvent(int code, String modelId, T data) {
        this.code = code;
        this.modelId = modelId;
        this.data = data;
    }

    /**
     * Fills the order fields. Width and height are kept as strings, not numbers.
     */
    public BLensunEvent(int code, T data, String plt_width, String plt_height, String order_code) {
        this.code = code;
        this.data = data;
        this.plt_width = plt_width;
        this.plt_height = plt_height;
        this.order_code = order_code;
    }

    /**
     * @param type  打印尺寸 "宽x高"
     * @param data  1003 为打印图片路径，1006 为图片路径列表
     */
    public BLensunEvent(int code, String type, String modelPlt, String pltPath, String modelId, String masklId,
                        int is_uv, boolean isUVOrignImage, String fid, String mask_img, int is_product_print,
                        float scaleValue, boolean isPltHorizontal, String smallProductLocalPath, T data) {
        // Many adjacent String parameters, so callers must keep the exact argument order, since
        // swapped strings still compile. The order fields stay null.
        this.code = code;
        this.type = type;
        this.modelPlt = modelPlt;
        this.pltPath = pltPath;
        this.modelId = modelId;
        this.masklId = masklId;
        this.is_uv = is_uv;
        this.isUVOrignImage = isUVOrignImage;
        this.fid = fid;
        this.mask_img = mask_img;
        this.is_product_print = is_product_print;
        this.scaleValue = scaleValue;
        this.isPltHorizontal = isPltHorizontal;
        this.smallProductLocalPath = smallProductLocalPath;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public Object getData2() {
        return data2;
    }

    /**
     * Lets a sender attach a second payload after construction, because no constructor takes one.
     */
    public void setData2(Object data2) {
        this.data2 = data2;
    }

    public String getType() {
        return type;
    }

    public String getModelPlt() {
        return modelPlt;
    }

    public String getPltPath() {
        return pltPath;
    }

    public String getModelId() {
        return modelId;
    }

    public String getMasklId() {
        return masklId;
    }

    public int getIs_uv() {
        return is_uv;
    }

    public boolean isUVOrignImage() {
        return isUVOrignImage;
    }

    public String getFid() {
        return fid;
    }

    public String getMask_img() {
        return mask_img;
    }

    public int getIs_product_print() {
        return is_product_print;
    }

    public float getScaleValue() {
        return scaleValue;
    }

    public boolean isPltHorizontal() {
        return isPltHorizontal;
    }

    public String getSmallProductLocalPath() {
        return smallProductLocalPath;
    }

    public String getOrder_code() {
        return order_code;
    }

    public String getPlt_width() {
        return plt_width;
    }

    public String getPlt_height() {
        return plt_height;
    }
}
