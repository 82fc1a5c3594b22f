/* Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by the registry): only the members this project calls, written for it. */
package com.luck.picture.lib.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PictureFileUtils {

    /**
     * A file path for the uri: a file uri's path, MediaStore's _data column when it is readable,
     * otherwise the content copied into the cache directory.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String data = cursor.getString(0);
                if (!TextUtils.isEmpty(data) && new File(data).canRead()) {
                    return data;
                }
            }
        } catch (Exception ignored) {
        }
        File out = new File(getDiskCacheDir(context), "content_" + System.currentTimeMillis()
                + com.luck.picture.libb.config.PictureMimeType.getLastImgType(uri.getLastPathSegment()));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /** The EXIF rotation of an image file: 0, 90, 180 or 270. */
    public static int readPictureDegree(String path) {
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (o) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A new file for a camera capture: type 2 (video) gets "VID_...mp4", others "IMG_..." with the
     * given suffix; in outputCameraPath when set, else the app's external pictures directory.
     */
    public static File createCameraFile(Context context, int type, String outputCameraPath, String format) {
        File dir;
        if (!TextUtils.isEmpty(outputCameraPath)) {
            dir = new File(outputCameraPath);
        } else {
            dir = context.getExternalFilesDir(type == 2 ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = context.getCacheDir();
            }
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
        String suffix = type == 2 ? ".mp4" : (TextUtils.isEmpty(format) ? ".jpg" : format.toLowerCase(Locale.ROOT));
        return new File(dir, (type == 2 ? "VID_" : "IMG_") + stamp + suffix);
    }

    /** The app's cache directory (external when available). */
    public static String getDiskCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }
}
