/*
 * Plain carrier with public fields, filled once by the constructor. The two RectF values are
 * stored by reference, so changes a sender later makes to those rectangles are also seen by
 * receivers.
 */
package com.selnolin.lensunc.event;

import android.graphics.RectF;

/**
 * AI 扩图完成：结果图地址，以及扩图页里原图区域和裁剪框的位置（视图坐标），
 * 编辑页据此换算新图层的位置和大小。
 */
public class ImgAiExpandEvent {

    public String imageId;
    public String imageUrl;
    public RectF ivPltImageRectF;
    public RectF mCropRectOverlay;

    public ImgAiExpandEvent(String imageId, String imageUrl, RectF ivPltImageRectF, RectF mCropRectOverlay) {
        this.imageId = imageId;
        this.imageUrl = imageUrl;
        this.ivPltImageRectF = ivPltImageRectF;
        this.mCropRectOverlay = mCropRectOverlay;
    }
}
