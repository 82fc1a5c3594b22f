package com.luck.picture.libb.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Interface for region decoding classes, allowing {@link android.graphics.BitmapRegionDecoder}
 * to be replaced with another implementation.
 *
 * The methods in this class will be called from multiple threads, the implementation must be thread
 * safe. Synchronization will be taken care of by the caller, so there is no need to use synchronized
 * here. Instead there is an isReady() method which will be called before each of the other methods.
 *
 * The underlying class is used in a static context so must still exist when an image is (re)loaded
 * after an activity restart, so ensure any classes required aren't removed by proguard.
 */
public interface ImageRegionDecoder {

    /**
     * This method will be called in a worker thread, and is an opportunity to load and initialise the region decoder.
     * Temporary files are often used for loading remote images, so a common pattern is to use the context passed in
     * to get the cache directory, download the remote image, write it to the cache directory, then initialise
     * BitmapRegionDecoder with the cache file.
     * @param context Application context. Temporary files for remote images should be stored in the cache directory.
     * @param uri A URI chosen by the application which can be used by {@link ImageRegionDecoder} to determine the image to load.
     * @return the dimensions of the image to be loaded, either from image metadata or once loaded in this method.
     * @throws Exception if the region decoder could not be created. If there is an error message this will be displayed as an error by the view.
     */
    Point init(Context context, Uri uri) throws Exception;

    /**
     * This is the core method of an {@link ImageRegionDecoder}, which takes a rectangle and returns a bitmap cropped to the rectangle.
     * This method will only be called after {@link #init(Context, Uri)} has successfully returned and {@link #isReady()} returned true.
     * It good practice to check whether your {@link #init(Context, Uri) initialisation method} has been called inside this method
     * (and call it if it hasn't), just in case.
     * @param sRect The rectangle to load. This rectangle will never be outside the image dimensions.
     * @param sampleSize The desired sample size for region decoding. Note that there will be a maximum number of decoders
     *                   in use simultaneously, so rather than a region decoder instance per tile,
     *                   decoders will have to be reused.
     * @return The cropped bitmap.
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * Called to check if the decoder has been initialised. {@link #init(Context, Uri)} may be called early in the
     * activity lifecycle, because of this multi threading is often used to initialise the decoder and this method
     * used to check if it has finished. Also check that the region decoder has not been recycled.
     * @return true if the region decoder has been initialised.
     */
    boolean isReady();

    /**
     * Cause any resources still in use by the region decoder to be released.
     */
    void recycle();

}
