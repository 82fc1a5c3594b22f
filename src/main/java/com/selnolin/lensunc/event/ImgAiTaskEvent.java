/*
 * Wraps a single public, mutable image address string.
 */
package com.selnolin.lensunc.event;

/**
 * AI 任务列表中选中的结果图，回传给编辑页加载。
 */
public class ImgAiTaskEvent {

    public String imageUrl;

    public ImgAiTaskEvent(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
