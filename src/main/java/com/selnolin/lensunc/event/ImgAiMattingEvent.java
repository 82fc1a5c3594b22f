/*
 * Two public strings pairing the target layer id with the new image address, with no checks.
 */
package com.selnolin.lensunc.event;

/**
 * AI 抠图完成，用结果图替换 imageId 对应的图层。
 */
public class ImgAiMattingEvent {

    public String imageId;
    public String imageUrl;

    public ImgAiMattingEvent(String imageId, String imageUrl) {
        this.imageId = imageId;
        this.imageUrl = imageUrl;
    }
}
