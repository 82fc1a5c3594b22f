/*
 * Declares the single call an image loader provides: draw the image at a URL into an ImageView.
 */
package com.luck.picture.libb.engine;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载引擎
 */
public interface ImageEngine {

    void loadImage(Context context, String url, ImageView imageView);
}
