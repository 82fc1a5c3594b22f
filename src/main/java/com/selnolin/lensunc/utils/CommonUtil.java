/*
 * Static helpers for app setup and device facts: applying the saved language to resources, reading
 * version info, screen size and dp conversion, sizing and clearing cache folders, dialing a
 * number, and checking time windows and calendar days. The methods do not share state; the cache
 * helpers recurse over files through getFolderSize and deleteDir, and getTotalCacheSize formats
 * its result with getFormatSize.
 */
package com.selnolin.lensunc.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.LocaleList;

import androidx.core.content.ContextCompat;

import com.selnolin.lensunc.common.SpParam;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * lensunc 通用工具
 */
public class CommonUtil {

    /**
     * 按保存的语言 id（SpParam.LANGUAGE，默认 "2" 英语）更新资源语言
     */
    public static void updateLocaleLanguage(Context context) {
        // The stored id is passed through WUtils.getLanguageType, and the result is read as either
        // "lang" or "lang_COUNTRY".
        String languageId = WUtils.getLanguageType(PreferencesUtils.getString(context, SpParam.LANGUAGE, "2"));
        Locale locale;
        if (languageId.contains("_")) {
            // For example "zh_CN" becomes language "zh" and country "CN"; any further "_" parts
            // are ignored.
            locale = new Locale(languageId.split("_")[0], languageId.split("_")[1]);
        } else {
            locale = new Locale(languageId);
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Both the single locale and the locale list are set, so code reading either one sees the
        // same language.
        configuration.setLocales(new LocaleList(locale));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * 版本名，如 "1.2.0"
     */
    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // An empty string, not null, when the package lookup fails.
        return info == null ? "" : info.versionName;
    }

    /**
     * 版本号
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10dp at density 2.75
        // gives 27.5 + 0.5, so 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 缓存大小（内部缓存 + 外部缓存）
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        // The external cache counts only when storage is mounted; a null external cache dir adds 0
        // through getFolderSize.
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除内部和外部缓存
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Files are deleted at every depth, but any directory, nested or not, returns true without
     * being deleted itself, so the folder tree stays in place, emptied of files.
     */
    private static boolean deleteDir(File dir) {
        if (dir == null) return false;
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    deleteDir(new File(dir, child));
                }
            }
            // 缓存根目录本身保留
            return true;
        }
        return dir.delete();
    }

    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) return 0;
        File[] list = file.listFiles();
        // listFiles returns null for a plain file, so the file's own length is used.
        if (list == null) return file.length();
        for (File f : list) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * 字节数格式化，如 2048 -> "2.00KB"
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // size is a double, so values under 1024 print with a decimal, e.g. 512 gives
            // "512.0B"; larger units round half up to two places, e.g. 1536 gives "1.50KB".
            return size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * 拨打电话：有权限直接拨出，否则打开拨号盘
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_CALL needs the CALL_PHONE permission; without it the dialer opens with the number
        // filled in and the user must confirm.
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Needed so a non-Activity context can start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 当前时间（HH:mm:ss）是否在 [start, end] 之内，如 compareTime("08:00:01", "10:00:00")
     */
    public static boolean compareTime(String start, String end) {
        // Zero-padded HH:mm:ss strings sort the same way the times do, so string comparison works;
        // both ends are inclusive, and a window that crosses midnight (start later than end) never
        // matches.
        String now = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
        return now.compareTo(start) >= 0 && now.compareTo(end) <= 0;
    }

    /**
     * 两个时间戳是否在同一天
     */
    public static boolean isSameDay(long millis1, long millis2) {
        // Compares year and day-of-year in the default time zone, so two instants count as the
        // same day only by local calendar date.
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(millis1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(millis2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 同 isSameDay，时间戳为 0（从未记录）时不算同一天
     */
    public static boolean isSameDay2(long millis1, long millis2) {
        // Zero or negative stamps mean "not recorded" and always give false.
        if (millis1 <= 0 || millis2 <= 0) return false;
        return isSameDay(millis1, millis2);
    }

    /**
     * 缩放图片到指定宽高
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // A target size of zero or less returns the original bitmap unchanged.
        if (newWidth <= 0 || newHeight <= 0) return bm;
        Matrix matrix = new Matrix();
        // Each axis gets its own scale, e.g. 200x100 to 100x100 gives 0.5 and 1.0, so the aspect
        // ratio is not kept; filtering smooths the result.
        matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }
}
