/*
 * Fields are public and stay mutable after construction. The Bitmap is held by reference, not
 * copied.
 */
package com.selnolin.lensunc.event;

import android.graphics.Bitmap;

/**
 * AI 融合完成，结果图作为新图层加入；bitmap 为可选的已解码结果。
 */
public class ImgAiMargeEvent {

    public String imageId;
    public String imageUrl;
    public Bitmap bitmap;

    public ImgAiMargeEvent(String imageId, String imageUrl, Bitmap bitmap) {
        this.imageId = imageId;
        this.imageUrl = imageUrl;
        this.bitmap = bitmap;
    }
}
