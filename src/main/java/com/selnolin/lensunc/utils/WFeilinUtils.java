/*
 * Writes a Bitmap as a quality-100 PNG into a lensun folder under the app's external files
 * directory. When external storage is unavailable it falls back to internal files storage. The
 * recycling variant frees the bitmap after the save attempt whether or not the save worked, so its
 * caller must not touch the bitmap afterwards.
 */
package com.selnolin.lensunc.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.selnolin.lensunc.application.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 成品图保存：无损 PNG 写到 <外部私有目录>/lensun/
 */
public class WFeilinUtils {

    public static File improveBitmapQuality(Bitmap bitmap) {
        return improveBitmapQuality(bitmap, null);
    }

    /**
     * 保存后回收 bitmap
     */
    public static File improveBitmapQuality(Bitmap bitmap, String fileName) {
        File file = improveBitmapQualityNoRecycle(bitmap, fileName);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return file;
    }

    /**
     * 保存但不回收 bitmap；fileName 为空时用时间戳命名
     */
    public static File improveBitmapQualityNoRecycle(Bitmap bitmap, String fileName) {
        File dir = MyApp.getInstance().getExternalFilesDir("lensun");
        if (dir == null) {
            dir = new File(MyApp.getInstance().getFilesDir(), "lensun");
        }
        if (!dir.exists()) dir.mkdirs();
        // Examples: null or "" becomes "lensun_<millis>.png", "shot" becomes "shot.png", and
        // "A.PNG" is kept as is.
        String name = TextUtils.isEmpty(fileName) ? "lensun_" + System.currentTimeMillis() : fileName;
        if (!name.toLowerCase().endsWith(".png")) name = name + ".png";
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("PNG compress failed: " + file);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write can leave a partial file, so the file is removed and null is
            // returned.
            file.delete();
            return null;
        }
        return file;
    }
}
