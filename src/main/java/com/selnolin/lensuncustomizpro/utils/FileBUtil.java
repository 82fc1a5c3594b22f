/*
 * Static file and bitmap helpers. Reading goes through File2Bytes and readAll, which load a whole
 * file or asset stream into memory for the text and Base64 helpers. Saving goes through getDir,
 * which picks an app-specific external directory per type and falls back to internal storage. Most
 * I/O failures are logged and turned into null, "" or 0 instead of being thrown. The remaining
 * helpers parse names and extensions from paths or links, mirror and scale bitmaps, test for
 * transparency and wrap bitmaps as Drawables.
 */
package com.selnolin.lensuncustomizpro.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * 文件读写、图片保存与转换工具
 */
public class FileBUtil {

    /**
     * 删除文件夹下的所有文件和子文件夹（保留文件夹本身）
     */
    public static void delAllFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A subdirectory is emptied first because File.delete() removes only empty
            // directories; failed deletions are ignored.
            if (file.isDirectory()) {
                delAllFile(file.getAbsolutePath());
            }
            file.delete();
        }
    }

    /**
     * 路径或链接中的文件名（不含扩展名），如 "http://a/b/c.plt?x=1" -> "c"
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = path;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        // Handles both / and \ separators, e.g. "C:\x\y.tar.gz" gives "y.tar" because only the
        // last extension is cut.
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        if (slash >= 0) {
            name = name.substring(slash + 1);
        }
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that start with a dot, so ".hidden" stays ".hidden".
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return name;
    }

    /**
     * 扩展名（不含点），没有时返回 ""
     */
    public static String getExtensionName(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return "";
        }
        int dot = filename.lastIndexOf('.');
        int slash = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
        // dot > slash ensures the dot is in the last path segment, e.g. "a.b/c" has no extension;
        // a trailing dot, as in "c.", also gives "".
        if (dot > slash && dot < filename.length() - 1) {
            return filename.substring(dot + 1);
        }
        return "";
    }

    /**
     * 链接中文件名的后缀（含点），如 "http://a/b/c.plt?x=1" -> ".plt"，没有时返回 ""
     */
    public static String getSuffix(String url) {
        // Cuts at the first ? or # so query and fragment text is not read as an extension, e.g.
        // "x/y.png#p" gives ".png".
        String ext = getExtensionName(url.split("[?#]")[0]);
        return ext.isEmpty() ? "" : "." + ext;
    }

    /**
     * 复制文字到剪贴板
     */
    public static void copyClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    /**
     * 以 UTF-8 读取整个文本文件，读取失败返回 ""
     */
    public static String ReadTxtFile(String strFilePath) {
        byte[] bytes = InputStream2ByteArray(strFilePath);
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * 读取文件的全部字节，失败返回 null
     */
    public static byte[] InputStream2ByteArray(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return File2Bytes(new File(filePath));
    }

    public static byte[] File2Bytes(File file) {
        // Missing paths and directories give null instead of an exception.
        if (file == null || !file.exists() || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // try-with-resources closes the stream even when reading fails.
            return readAll(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 8 KB chunks until read() returns -1, so the whole stream ends up in memory at
        // once.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * 文件大小（字节）；文件夹为其中所有文件之和
     */
    public static long getFileAllSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        return getSize(new File(path));
    }

    private static long getSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        // Directory sizes count only file contents; an unreadable directory whose listFiles()
        // returns null counts as 0.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * 读取 assets 下的文本文件，失败返回 ""
     */
    public static String getFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 文件内容的 Base64（不换行），失败返回 ""
     */
    public static String imageToBase64(File file) {
        byte[] bytes = File2Bytes(file);
        if (bytes == null) {
            return "";
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * 图片按 PNG 压缩后的 Base64（不换行），bitmap 为空返回 ""
     */
    public static String imageToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect and alpha is kept.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 保存为 JPG 到 <外部文件>/image/ 下，返回文件；失败返回 null
     */
    public static File saveToImage(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = getDir(context, "image");
        // Names the file by the current millisecond, so two saves in the same millisecond write
        // the same file.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存为 PNG 到 <外部文件>/print/ 下，name 不带 .png 时补上，返回绝对路径；失败返回 null
     */
    public static String saveToImagePNG(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        String fileName = TextUtils.isEmpty(name) ? String.valueOf(System.currentTimeMillis()) : name;
        // The check ignores case, so "a.PNG" is kept unchanged instead of becoming "a.PNG.png".
        if (!fileName.toLowerCase().endsWith(".png")) {
            fileName = fileName + ".png";
        }
        File file = new File(getDir(context, "print"), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把 PLT 数据保存到 <外部文件>/plt/<name>.plt（name 已带 .plt 时不再追加），返回绝对路径；失败返回 null
     */
    public static String saveFilePlt(Context context, String data, String name) {
        String fileName = TextUtils.isEmpty(name) ? String.valueOf(System.currentTimeMillis()) : name;
        if (!fileName.toLowerCase().endsWith(".plt")) {
            fileName = fileName + ".plt";
        }
        File file = new File(getDir(context, "plt"), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A null data string writes an empty file.
            out.write((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static File getDir(Context context, String type) {
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files directory is used then.
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        if (!dir.exists()) {
            // The mkdirs result is not checked; if it fails, the later FileOutputStream fails and
            // the callers return null.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 水平镜像，返回新图
     */
    public static Bitmap horizontalMirror(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Scaling x by -1 flips around x = 0; createBitmap places the transformed result at the
        // origin, so the output keeps the original width and height.
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 取视频第一帧作缩略图。kind 为 1（MINI_KIND）时缩到最长边 512，其余按原尺寸。失败返回 null
     */
    public static Bitmap createVideoThumbnail(String url, int kind) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Network links use the header overload, which accepts URLs; the single-argument
            // setDataSource(String) takes a file path.
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            bitmap = retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Released in finally so the native retriever is freed whether or not a frame was
                // obtained.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            return null;
        }
        if (kind == 1) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int max = Math.max(width, height);
            if (max > 512) {
                // Keeps the aspect ratio, e.g. 1920x1080 gives scale 512/1920 and 512x288; frames
                // whose longest side is 512 or less are returned unchanged.
                float scale = 512f / max;
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(scale * width), Math.round(scale * height), true);
            }
        }
        return bitmap;
    }

    /**
     * 图片是否含有透明像素（按步长抽样，四边逐点检查）
     */
    public static boolean isBitmapTransparentOptimized(Bitmap bitmap) {
        if (bitmap == null || !bitmap.hasAlpha()) {
            // A bitmap without an alpha channel is treated as fully opaque without reading pixels.
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] row = new int[width];
        // Samples about 200 rows: step is height/200 with a minimum of 1, e.g. height 1000 checks
        // rows 0, 5, ..., 995.
        int step = Math.max(1, height / 200);
        for (int y = 0; y < height; y += step) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            // The first and the last sampled row are scanned pixel by pixel; other rows check
            // every width/200-th pixel plus, below, the last column.
            int xStep = (y == 0 || y >= height - step) ? 1 : Math.max(1, width / 200);
            for (int x = 0; x < width; x += xStep) {
                // Alpha is the top byte of the ARGB int; any value under 255 is at least partly
                // transparent.
                if ((row[x] >>> 24) < 255) {
                    return true;
                }
            }
            if ((row[width - 1] >>> 24) < 255) {
                return true;
            }
        }
        // The final row is always scanned fully, since the sampled rows may stop short of height -
        // 1, e.g. row 999 in the example above.
        bitmap.getPixels(row, 0, width, 0, height - 1, width, 1);
        for (int x = 0; x < width; x++) {
            if ((row[x] >>> 24) < 255) {
                return true;
            }
        }
        return false;
    }

    public static Drawable bitmapToDrawble(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Passing Resources lets the drawable scale by the screen density.
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * 读取图片文件为 Drawable，失败返回 null
     */
    public static Drawable fileToBitmapToDrawble(Context context, String filePath) {
        // decodeFile returns null when the file is missing or not an image, which bitmapToDrawble
        // turns into a null result.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        return bitmapToDrawble(context, bitmap);
    }
}
