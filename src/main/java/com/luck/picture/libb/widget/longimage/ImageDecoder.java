package com.luck.picture.libb.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Interface for image decoding classes, allowing the default {@link android.graphics.BitmapFactory}
 * decoder to be replaced with a custom decoder. Must have a no-arg constructor, which will be called
 * on a background thread.
 */
public interface ImageDecoder {

    /**
     * Decode an image. This is a slow blocking method, it will be called on a background thread.
     * @param context Application context.
     * @param uri URI of the image.
     * @return decoded bitmap
     * @throws Exception if decoding fails.
     */
    Bitmap decode(Context context, Uri uri) throws Exception;

}
