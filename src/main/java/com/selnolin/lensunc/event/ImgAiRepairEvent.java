/*
 * Same shape as the merge event: public, mutable fields, with the Bitmap held by reference.
 */
package com.selnolin.lensunc.event;

import android.graphics.Bitmap;

/**
 * AI 修复完成，用结果图替换 imageId 对应的图层；bitmap 为可选的已解码结果。
 */
public class ImgAiRepairEvent {

    public String imageId;
    public String imageUrl;
    public Bitmap bitmap;

    public ImgAiRepairEvent(String imageId, String imageUrl, Bitmap bitmap) {
        this.imageId = imageId;
        this.imageUrl = imageUrl;
        this.bitmap = bitmap;
    }
}
