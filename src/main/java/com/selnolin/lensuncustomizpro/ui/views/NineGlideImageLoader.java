/*
 * Supplies NineGridView with a Glide image loader. Both the placeholder and the error image use
 * the same colour resource, and the disk cache strategy is ALL.
 */
package com.selnolin.lensuncustomizpro.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.ninegrid.NineGridView;
import com.selnolin.lensuncustomizpro.R;

/**
 * 九宫格图片用 Glide 加载
 */
public class NineGlideImageLoader implements NineGridView.ImageLoader {

    @Override
    public void onDisplayImage(Context context, ImageView imageView, String url) {
        Glide.with(context)
                .load(url)
                .placeholder(R.color.text_ddd)
                .error(R.color.text_ddd)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 不提供内存缓存，预览时重新加载
     */
    @Override
    public Bitmap getCacheImage(String url) {
        // Returning null tells NineGridView there is no cached bitmap for this url.
        return null;
    }
}
