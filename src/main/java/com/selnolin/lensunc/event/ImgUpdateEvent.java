/*
 * A pair of strings set once and only read afterwards. type is compared as text, so receivers
 * match values such as "3" as strings.
 */
package com.selnolin.lensunc.event;

/**
 * 选图/裁剪完成后回传图片路径，type 区分来源页面（"2" 评价，"3" 编辑图片，"4" 选图）。
 */
public class ImgUpdateEvent {

    private String filePath;
    private String type;

    public ImgUpdateEvent(String filePath, String type) {
        this.filePath = filePath;
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getType() {
        return type;
    }
}
