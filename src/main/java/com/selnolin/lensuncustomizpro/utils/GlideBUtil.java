/*
 * Loads images into ImageViews through Glide, each loader pairing a URL or Bitmap with its own
 * RequestOptions: a placeholder and error image, a fixed size, a disk-cache policy or a thumbnail
 * pass. Nothing is shared between calls. Every Context parameter is ignored, and all requests and
 * cache clearing go through MyApp.getInstance() instead.
 */
package com.selnolin.lensuncustomizpro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensuncustomizpro.R;

public class GlideBUtil {

    //加载用户头像
    public static void loadImageViewUser(Context context, String url, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        // Centre-crop fills the view and trims the overflow; this is the only loader here that
        // sets an explicit transformation.
        requestOptions.centerCrop();
        // The logo shows while loading and also replaces a failed load, so a bad URL still leaves
        // the logo visible.
        requestOptions.placeholder(R.mipmap.logo);
        requestOptions.error(R.mipmap.logo);
        // dontAnimate turns off Glide's transition, so the image replaces the placeholder without
        // animating.
        requestOptions.dontAnimate();
        Glide.with(MyApp.getInstance())
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    //普通
    public static void loadImageView(Context context, String url, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        // A colour resource as placeholder leaves the view filled with the background colour until
        // the load finishes or fails.
        requestOptions.placeholder(R.color.background);
        requestOptions.error(R.color.background);
        requestOptions.dontAnimate();
        Glide.with(MyApp.getInstance())
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    //消息
    public static void loadImageViewMessage(Context context, String url, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.logo);
        requestOptions.error(R.mipmap.logo);
        requestOptions.dontAnimate();
        Glide.with(MyApp.getInstance())
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    //透明
    public static void loadImageViewTrans(Context context, String url, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.color.transparent);
        requestOptions.error(R.color.transparent);
        requestOptions.dontAnimate();
        Glide.with(MyApp.getInstance())
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }
    /**
     * Differs from loadImageViewTrans only in using the empty_image mipmap, while
     * loadImageViewTransDraw2 uses empty_image2.
     */
    public static void loadImageViewTransDraw1(Context context, String url, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.empty_image);
        requestOptions.error(R.mipmap.empty_image);
        requestOptions.dontAnimate();
        Glide.with(MyApp.getInstance())
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }
    public static void loadImageViewTransDraw2(Context context, String url, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.empty_image2);
        requestOptions.error(R.mipmap.empty_image2);
        requestOptions.dontAnimate();
        Glide.with(MyApp.getInstance())
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    //设置固定尺寸
    public static void loadImageViewPrintOverride(Bitmap resource, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        // Width is fixed at 500 and height keeps the bitmap's ratio: a 1000x800 bitmap gives 800 /
        // 1000 * 500 = 400, so 500x400. A zero width makes the float result infinite, and the int
        // cast turns that into Integer.MAX_VALUE.
        options.override(500, (int) (resource.getHeight() * 1.0f / resource.getWidth() * 500));//按比例，不宜过大，会耗内存

        Glide.with(MyApp.getInstance())
                .load(resource)
                .apply(options)
                .into(imageView);
    }

    /**
     * 硬盘缓存
     */
    public static void loadImageViewDiskCache(Context context, String url, ImageView imageView) {
        //三级缓存（内存、硬盘、网络）
        //这里使用硬盘缓存，内存缓存功能是自动的
        RequestOptions requestOptions = new RequestOptions();
        // ALL stores both the original data and the transformed result on disk, so repeat loads of
        // the same URL can skip the network.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(MyApp.getInstance())
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    //预加载，先加载小尺寸缩略图，比如压缩图，最后加载原图。
    public static void loadImageViewThumbnail(Context context, String url, ImageView imageView) {
        // thumbnail(0.1f) runs a second request at one tenth of the target size, e.g. 100x80 for a
        // 1000x800 target, and shows it until the full image arrives.
        Glide.with(MyApp.getInstance())
                .load(url)
                .thumbnail(0.1f)//参数就是缩小的倍数
                .into(imageView);
    }

    /**
     * 清空磁盘缓存
     */
    public static void GuideClearDiskCache(Context context) {
        // Glide requires clearDiskCache to run on a background thread; calling it on the main
        // thread throws.
        Glide.get(MyApp.getInstance()).clearDiskCache();
    }

    /**
     * 清空内存缓存
     */
    public static void GuideClearMemory(Context context) {
        // clearMemory, by contrast, must be called on the main thread.
        Glide.get(MyApp.getInstance()).clearMemory();
    }


}
