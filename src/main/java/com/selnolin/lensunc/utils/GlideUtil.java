/*
 * Static helpers that each build a new Glide RequestOptions, pick a placeholder and error image (a
 * color or mipmap resource), sometimes add center-crop, high priority, size scaling or no fade,
 * and then start a load into the given ImageView. The calls on options ignore their return values;
 * this works because a freshly created, unlocked RequestOptions changes itself and returns itself.
 * No state is kept between calls, and each request follows the lifecycle Glide derives from the
 * passed Context. Two more helpers clear Glide's disk and memory caches.
 */
package com.selnolin.lensunc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.selnolin.lensunc.R;

/**
 * Glide图片工具类
 */
public class GlideUtil {

    //加载用户头像
    public static void loadImageViewUser(Context mContext, String url, ImageView mImageView) {
        RequestOptions options = new RequestOptions();
        // Center-crop fills the whole view and trims the overflow, so the placeholder and the
        // loaded image cover the same area.
        options.centerCrop();
        options.placeholder(R.mipmap.home);
        options.error(R.mipmap.home);
        // Turns off the default cross-fade, so the loaded image replaces the placeholder at once.
        options.dontAnimate();
        // The mipmap is shown while the load runs and again if it fails, including a null URL.
        Glide.with(mContext).load(url).apply(options).into(mImageView);
    }

    //加载图片
    public static void loadImageView(Context mContext, String url, ImageView mImageView) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.color.bgColor_divier);
        options.error(R.color.bgColor_divier);
        Glide.with(mContext).load(url).apply(options).into(mImageView);
    }

    /**
     * Same as loadImageView, but queued at high priority so it starts before normal requests when
     * many are pending.
     */
    public static void loadImageViewPriority(Context mContext, String url, ImageView mImageView) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.color.bgColor_divier);
        options.error(R.color.bgColor_divier);
        options.priority(Priority.HIGH);
        Glide.with(mContext).load(url).apply(options).into(mImageView);
    }

    /**
     * sizeMultiplier scales the decoded size against the target: 0.5 on a 200 px view decodes
     * about 100 px, which saves memory at the cost of sharpness.
     */
    public static void loadImageView(Context mContext, String url, ImageView mImageView, float sizeMultiplier) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.color.bgColor_divier);
        options.error(R.color.bgColor_divier);
        options.sizeMultiplier(sizeMultiplier);
        Glide.with(mContext).load(url).apply(options).into(mImageView);
    }

    //加载头像图片
    public static void loadHeadImageView(Context mContext, String url, ImageView mImageView) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.applogo);
        options.error(R.mipmap.applogo);
        Glide.with(mContext).load(url).apply(options).into(mImageView);
    }

    //加载店铺logo
    public static void loadImageViewStore(Context mContext, String url, ImageView mImageView) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.logo_store);
        options.error(R.mipmap.logo_store);
        options.dontAnimate();
        // asBitmap decodes a single static bitmap, so an animated source shows only its first
        // frame.
        Glide.with(mContext)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(mImageView);
    }

    //加载背景透明的图用黑色
    public static void loadImageViewBlack(Context mContext, String url, ImageView mImageView) {
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        options.placeholder(R.color.black);
        options.error(R.color.black);
        options.dontAnimate();
        Glide.with(mContext).load(url).apply(options).into(mImageView);
    }

    /**
     * Center-cropped load that uses the background color as both placeholder and error image.
     */
    public static void loadImageViewBackgroung(Context mContext, String url, ImageView mImageView) {
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        options.placeholder(R.color.background);
        options.error(R.color.background);
        options.dontAnimate();
        Glide.with(mContext).load(url).apply(options).into(mImageView);
    }

    // 通用的设置图片的方法
    public static void loadBitmapToImageView(Context context, Bitmap bitmap, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.color.white);
        options.error(R.color.white);
        options.dontAnimate();
        // The bitmap is wrapped as a Drawable so it can be passed to Glide's load and still get
        // these placeholder and crossfade options.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        Glide.with(context)
                .load(bitmapDrawable)
                .apply(options)
                .into(imageView);
    }

    public static void loadImageViewWhite(Context mContext, String url, ImageView mImageView) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.color.white);
        options.error(R.color.white);
        options.dontAnimate();
        Glide.with(mContext).load(url).apply(options).into(mImageView);
    }


    /**
     * Transparent placeholder and error, so nothing covers what is behind the view until the image
     * arrives.
     */
    public static void loadImageViewTrans(Context mContext, String url, ImageView mImageView) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.color.transparent);
        options.error(R.color.transparent);
        options.dontAnimate();
        Glide.with(mContext).load(url).apply(options).into(mImageView);
    }


    public static void loadImageViewTrans(Context mContext, String url, ImageView mImageView, RequestListener<Drawable> requestListener) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.color.transparent);
        options.error(R.color.transparent);
        options.dontAnimate();
        // The listener receives the failure or ready callback before Glide sets the result on the
        // view; returning true from it stops Glide from setting the resource itself.
        Glide.with(mContext).load(url).listener(requestListener).apply(options).into(mImageView);
    }

    /**
     * No placeholder or error is set, so the view keeps whatever it showed before until the load
     * finishes.
     */
    public static void loadImageViewTransDraw1(Context mContext, String url, ImageView mImageView) {
        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        Glide.with(mContext).load(url).apply(options).into(mImageView);
    }

    /**
     * Same options and behavior as loadImageViewTransDraw1.
     */
    public static void loadImageViewTransDraw2(Context mContext, String url, ImageView mImageView) {
        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        Glide.with(mContext).load(url).apply(options).into(mImageView);
    }


    //缓存
    public static void loadImageViewDiskCache(Context mContext, String url, ImageView mImageView) {
        RequestOptions options = new RequestOptions();
        // ALL stores both the downloaded source data and the decoded, transformed result, so later
        // loads of the same URL skip the network and the decode.
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(url).apply(options).into(mImageView);
    }

    //缩放
    public static void loadImageViewThumbnail(Context mContext, String url, ImageView mImageView) {
        //0.1F代表原图的10%.
        Glide.with(mContext).load(url).thumbnail(0.1F).into(mImageView);
    }

    /**
     * Glide rejects this call on the main thread, so the caller has to dispatch it to a worker
     * thread.
     */
    public static void GuideClearDiskCache(Context mContext) {
        //此方法应在子线程调用
        Glide.get(mContext).clearDiskCache();
    }

    /**
     * Unlike clearDiskCache, Glide requires this call on the main thread.
     */
    public static void GuideClearMemory(Context mContext) {
        Glide.get(mContext).clearMemory(); //清理内存缓存    可以在UI主线程中进行
    }
}
