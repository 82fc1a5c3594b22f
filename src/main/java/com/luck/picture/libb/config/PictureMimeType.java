/*
 * Maps media kinds to the integer codes stored in PictureSelectionConfig.mimeType and infers MIME
 * strings from the lowercased extension of a file name. fileToType checks video and audio suffixes
 * and passes everything else to createImageType, which falls back to image/jpeg. As a result, a
 * null file or a name with no recognised suffix is typed as a JPEG image. getLocalVideoDuration
 * reads duration metadata for PictureSelector.toMedia.
 */
package com.luck.picture.libb.config;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

/**
 * 媒体类型：0 全部，1 图片，2 视频，3 音频；以及由路径推断 MIME 的工具方法
 */
public class PictureMimeType {

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }

    public static boolean isHttp(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return path.startsWith("http://") || path.startsWith("https://");
    }

    public static boolean isContent(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("content://");
    }

    /**
     * 图片后缀（含点），识别不了时按 ".png"
     */
    public static String getLastImgType(String path) {
        if (TextUtils.isEmpty(path)) {
            return ".png";
        }
        String name = path;
        // Any query string is cut off before the dot is searched for. For example, "a/b.JPG?x=1"
        // gives ".JPG", keeping its case, since only the switch compares in lowercase.
        int query = name.indexOf('?');
        if (query > 0) {
            name = name.substring(0, query);
        }
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        // The dot must lie in the last path segment: "dir.v2/file" gives ".png" because its only
        // dot comes before the slash.
        if (dot <= slash || dot < 0) {
            return ".png";
        }
        String suffix = name.substring(dot);
        switch (suffix.toLowerCase(Locale.ROOT)) {
            case ".png":
            case ".jpg":
            case ".jpeg":
            case ".webp":
            case ".bmp":
            case ".gif":
            case ".heic":
                return suffix;
            default:
                return ".png";
        }
    }

    /**
     * 1 图片，2 视频，3 音频，其它 0
     */
    public static int isPictureType(String pictureType) {
        // Only the prefix is checked: "video/mp4" gives 2, "application/pdf" gives 0.
        if (pictureType == null) {
            return 0;
        }
        if (pictureType.startsWith("image")) {
            return 1;
        }
        if (pictureType.startsWith("video")) {
            return 2;
        }
        if (pictureType.startsWith("audio")) {
            return 3;
        }
        return 0;
    }

    /**
     * 按文件后缀给出 MIME，例如 a.mp4 -> video/mp4，a.jpg -> image/jpeg
     */
    public static String fileToType(File file) {
        if (file == null) {
            return "image/jpeg";
        }
        String ext = extension(file.getName());
        switch (ext) {
            case "mp4":
            case "3gp":
            case "avi":
            case "mkv":
            case "webm":
            case "mov":
                // 3gp maps to video/3gpp and mov to video/quicktime; the other suffixes become
                // video/<ext>.
                return "video/" + ("3gp".equals(ext) ? "3gpp" : "mov".equals(ext) ? "quicktime" : ext);
            case "mp3":
            case "amr":
            case "aac":
            case "m4a":
            case "wav":
            case "ogg":
                // mp3 maps to audio/mpeg; the other suffixes become audio/<ext>.
                return "audio/" + ("mp3".equals(ext) ? "mpeg" : ext);
            default:
                return createImageType(file.getName());
        }
    }

    public static String createImageType(String path) {
        String ext = extension(path);
        switch (ext) {
            case "png":
            case "webp":
            case "gif":
            case "bmp":
            case "heic":
                return "image/" + ext;
            default:
                return "image/jpeg";
        }
    }

    public static String createVideoType(String path) {
        String ext = extension(path);
        switch (ext) {
            case "3gp":
                return "video/3gpp";
            case "avi":
            case "mkv":
            case "webm":
                return "video/" + ext;
            default:
                return "video/mp4";
        }
    }

    /**
     * 两个 MIME 的大类（"/" 前部分）是否一致，例如 image/png 与 image/jpeg 为 true
     */
    public static boolean mimeToEqual(String p1, String p2) {
        return isPictureType(p1) == isPictureType(p2);
    }

    /**
     * 本地音视频时长（毫秒），读不到返回 0
     */
    public static int getLocalVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // setDataSource throws for a missing or unsupported file. The exception is caught and
            // 0 is returned, and release still runs in finally.
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is a string of milliseconds; a missing value gives 0.
            return d == null ? 0 : Integer.parseInt(d);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static String extension(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // Returns "" when there is no dot in the last segment. Otherwise it returns the lowercased
        // text after that dot; for example, "x/Clip.MP4" gives "mp4".
        if (dot <= slash || dot < 0) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
