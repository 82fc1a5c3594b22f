package com.yalantis.waienpand.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yalantis.waienpand.callback.AIBitmapLoadCallback;
import com.yalantis.waienpand.model.AIExifInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Decodes an image (file, content:// or http(s) Uri) off the main thread, sampled down to a
 * maximum size and turned upright by its EXIF orientation.
 */
public class AIBitmapLoadUtils {

    private static final String TAG = "AIBitmapLoadUtils";
    // 最大纹理尺寸的保守值
    private static final int MAX_TEXTURE_SIZE = 4096;

    private AIBitmapLoadUtils() {
    }

    /**
     * @param inputUri  image to decode; a remote image is first downloaded to outputUri
     * @param outputUri local file Uri used for downloads and copies of content:// images
     * @param callback  called on the main thread
     */
    public static void decodeBitmapInBackground(@NonNull Context context, @NonNull Uri inputUri, @Nullable Uri outputUri,
                                                int requiredWidth, int requiredHeight, final AIBitmapLoadCallback callback) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Result result = decode(appContext, inputUri, outputUri, requiredWidth, requiredHeight);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onBitmapLoaded(result.bitmap, result.exifInfo, result.inputPath, result.outputPath);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        }, "AIBitmapLoad").start();
    }

    /**
     * Largest bitmap side worth decoding for this screen: its diagonal, limited to the texture
     * size a GPU is sure to draw.
     */
    public static int calculateMaxBitmapSize(@NonNull Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null && wm.getDefaultDisplay() != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int maxBitmapSize = (int) Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
        if (maxBitmapSize <= 0) {
            maxBitmapSize = MAX_TEXTURE_SIZE;
        }
        return Math.min(maxBitmapSize, MAX_TEXTURE_SIZE);
    }

    private static class Result {
        Bitmap bitmap;
        AIExifInfo exifInfo;
        String inputPath;
        String outputPath;
    }

    private static Result decode(Context context, Uri inputUri, Uri outputUri, int requiredWidth, int requiredHeight) throws Exception {
        String outputPath = outputUri != null && "file".equals(outputUri.getScheme()) ? outputUri.getPath() : null;
        String scheme = inputUri.getScheme();
        String inputPath;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            if (outputPath == null) {
                throw new IllegalArgumentException("A file output Uri is needed to download " + inputUri);
            }
            download(inputUri.toString(), new File(outputPath));
            inputPath = outputPath;
        } else if ("content".equals(scheme)) {
            if (outputPath == null) {
                throw new IllegalArgumentException("A file output Uri is needed to copy " + inputUri);
            }
            InputStream is = context.getContentResolver().openInputStream(inputUri);
            if (is == null) throw new IOException("Cannot open " + inputUri);
            copy(is, new File(outputPath));
            inputPath = outputPath;
        } else if ("file".equals(scheme) || scheme == null) {
            inputPath = inputUri.getPath();
        } else {
            throw new IllegalArgumentException("Invalid Uri scheme " + scheme);
        }
        if (inputPath == null || !new File(inputPath).exists()) {
            throw new IOException("File not found: " + inputPath);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inputPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IllegalArgumentException("Bounds for bitmap could not be retrieved from the Uri: [" + inputUri + "]");
        }
        options.inSampleSize = calculateInSampleSize(options, requiredWidth, requiredHeight);
        options.inJustDecodeBounds = false;

        Bitmap bitmap = null;
        boolean decodeAttemptSuccess = false;
        while (!decodeAttemptSuccess) {
            try {
                bitmap = BitmapFactory.decodeFile(inputPath, options);
                decodeAttemptSuccess = true;
            } catch (OutOfMemoryError error) {
                Log.e(TAG, "decode: OOM, sample size " + options.inSampleSize, error);
                options.inSampleSize *= 2;
                if (options.inSampleSize > 64) throw new IOException("Out of memory decoding " + inputPath);
            }
        }
        if (bitmap == null) {
            throw new IllegalArgumentException("Bitmap could not be decoded from the Uri: [" + inputUri + "]");
        }

        int exifOrientation = getExifOrientation(inputPath);
        int exifDegrees = exifToDegrees(exifOrientation);
        int exifTranslation = exifToTranslation(exifOrientation);
        Matrix matrix = new Matrix();
        if (exifDegrees != 0) {
            matrix.preRotate(exifDegrees);
        }
        if (exifTranslation != 1) {
            matrix.postScale(exifTranslation, 1);
        }
        if (!matrix.isIdentity()) {
            Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (converted != bitmap) {
                bitmap.recycle();
                bitmap = converted;
            }
        }
        Result result = new Result();
        result.bitmap = bitmap;
        result.exifInfo = new AIExifInfo(exifOrientation, exifDegrees, exifTranslation);
        result.inputPath = inputPath;
        result.outputPath = outputPath;
        return result;
    }

    /** Power of two that keeps both sides at or below the required size. */
    public static int calculateInSampleSize(@NonNull BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) return inSampleSize;
        while ((height / inSampleSize) > reqHeight || (width / inSampleSize) > reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static int getExifOrientation(String path) {
        try {
            return new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            Log.w(TAG, "getExifOrientation: " + e.getMessage());
            return ExifInterface.ORIENTATION_UNDEFINED;
        }
    }

    public static int exifToDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return 270;
            default:
                return 0;
        }
    }

    public static int exifToTranslation(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
            case ExifInterface.ORIENTATION_TRANSPOSE:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return -1;
            default:
                return 1;
        }
    }

    private static void download(String url, File target) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code >= 400) throw new IOException("HTTP " + code + " for " + url);
            copy(connection.getInputStream(), target);
        } finally {
            connection.disconnect();
        }
    }

    private static void copy(InputStream is, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        OutputStream os = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
        } finally {
            is.close();
            os.close();
        }
    }
}
