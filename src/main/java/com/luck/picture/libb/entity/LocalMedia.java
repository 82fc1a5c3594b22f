/*
 * Carries the data of one selected local media item as plain fields with getters and setters,
 * serializable so it can be passed whole. The constructor fills only the basic fields, copyFrom
 * overwrites every field from another item, and the rest are set one by one through setters.
 */
package com.luck.picture.libb.entity;

import java.io.Serializable;

/**
 * 选中的一个本地媒体
 */
public class LocalMedia implements Serializable {

    /**
     * The path fields are separate values: setting one never updates another, and unset ones stay
     * null.
     */
    private String path;
    private String realPath;
    private String compressPath;
    private String cutPath;
    private long duration;
    /**
     * The isCut and compressed flags are set independently of cutPath and compressPath, so a flag
     * can be true while its path is null, or the reverse.
     */
    private boolean isChecked;
    private boolean isCut;
    private boolean compressed;
    private int position;
    private int num;
    private int mimeType;
    private String pictureType;
    private int width;
    private int height;

    public LocalMedia() {
    }

    /**
     * Sets six fields; realPath, compressPath, cutPath and pictureType stay null, isCut and
     * compressed stay false, width and height stay 0.
     */
    public LocalMedia(String path, long duration, boolean isChecked, int position, int num, int mimeType) {
        this.path = path;
        this.duration = duration;
        this.isChecked = isChecked;
        this.position = position;
        this.num = num;
        this.mimeType = mimeType;
    }

    /**
     * 复制另一条记录的全部字段
     */
    public void copyFrom(LocalMedia other) {
        // Assigns all fourteen fields, so this item ends up equal to other field by field; a null
        // other throws NullPointerException on this first read. Strings are shared by reference,
        // and Java strings cannot change.
        path = other.path;
        realPath = other.realPath;
        compressPath = other.compressPath;
        cutPath = other.cutPath;
        duration = other.duration;
        isChecked = other.isChecked;
        isCut = other.isCut;
        compressed = other.compressed;
        position = other.position;
        num = other.num;
        mimeType = other.mimeType;
        pictureType = other.pictureType;
        width = other.width;
        height = other.height;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isCut() {
        return isCut;
    }

    public void setCut(boolean cut) {
        isCut = cut;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getMimeType() {
        return mimeType;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
