/*
 * Holds a button type string and an image resource id, both set in the constructor, with no
 * setters.
 */
package com.selnolin.lensunc.bean;

/**
 * DIY 页右侧按钮：按钮类型和图标资源。
 */
public class DiyRightButtonBean {

    private String type;
    private int imgId;

    public DiyRightButtonBean(String type, int imgId) {
        this.type = type;
        this.imgId = imgId;
    }

    public String getType() {
        return type;
    }

    public int getImgId() {
        return imgId;
    }
}
