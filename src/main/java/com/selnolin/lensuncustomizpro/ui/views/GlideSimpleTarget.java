/*
 * Adapts a Glide bitmap request to an ImageWatcher.LoadCallback by forwarding start, ready and
 * failure events. A null callback makes every forward a no-op.
 */
package com.selnolin.lensuncustomizpro.ui.views;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.ielse.imagewatcher.ImageWatcher;

/**
 * 把 Glide 的加载结果交给 ImageWatcher 的 LoadCallback
 */
public class GlideSimpleTarget extends CustomTarget<Bitmap> {

    private final ImageWatcher.LoadCallback mLoadCallback;

    public GlideSimpleTarget(ImageWatcher.LoadCallback loadCallback) {
        this.mLoadCallback = loadCallback;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        if (mLoadCallback != null) mLoadCallback.onResourceReady(resource);
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        if (mLoadCallback != null) mLoadCallback.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        if (mLoadCallback != null) mLoadCallback.onLoadFailed(errorDrawable);
    }

    /**
     * Required by CustomTarget; left empty, so the callback gets no notice when the request is
     * cleared.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
