package com.yalantis.waienpand.callback;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yalantis.waienpand.model.AIExifInfo;

/**
 * Result of {@link com.yalantis.waienpand.util.AIBitmapLoadUtils#decodeBitmapInBackground},
 * delivered on the main thread.
 */
public interface AIBitmapLoadCallback {

    /**
     * @param bitmap          decoded image, already turned upright by its EXIF orientation
     * @param exifInfo        EXIF orientation of the source
     * @param imageInputPath  local path of the decoded file
     * @param imageOutputPath path of the output Uri, or null when it is not a file
     */
    void onBitmapLoaded(@NonNull Bitmap bitmap, @NonNull AIExifInfo exifInfo, @NonNull String imageInputPath, @Nullable String imageOutputPath);

    void onFailure(@NonNull Exception bitmapWorkerException);
}
