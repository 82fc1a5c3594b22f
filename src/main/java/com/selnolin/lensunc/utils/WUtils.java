/*
 * Stateless helpers shared across screens: pixel conversions from display metrics, language ids
 * from stored preferences, size formatting, version lookup, intents for browser downloads and APK
 * installs, image saving and content-URI path lookup. Several methods read MyApp.getInstance()
 * instead of a passed Context, so they need the application instance to exist.
 */
package com.selnolin.lensunc.utils;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensunc.common.SpParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 通用工具：屏幕、尺寸、语言、文件、安装等
 */
public class WUtils {

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * sp 值换算为 px（用于 Paint 文字大小）
     */
    public static int sp2px(Context context, float spValue) {
        // Unlike dp2px, applyDimension with SP also scales by the user's font size setting; the
        // same 0.5 rounding follows.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * 用 plt 名称判定是否为平板端的作品：1 平板，0 手机
     */
    public static int isPad(String pltName) {
        if (TextUtils.isEmpty(pltName)) return 0;
        // The test is a lowercase substring match, so "MatePad" and "Galaxy Tab" both give 1, as
        // does any other name containing those letters.
        String name = pltName.toLowerCase();
        return (name.contains("pad") || name.contains("tab")) ? 1 : 0;
    }

    /**
     * 语言 id（SpParam.LANGUAGE，默认 "2" 英语）转为接口参数 lang_type
     */
    public static int getLanguageTypeInt() {
        // A missing key falls back to "2", and a stored value that isn't an integer also yields 2.
        String id = PreferencesUtils.getString(MyApp.getInstance().getApplicationContext(), SpParam.LANGUAGE, "2");
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 2;
        }
    }

    /**
     * 语言 id 转为 Locale 代码，如 "1" -> "zh_CN"，"2" -> "en"
     */
    public static String getLanguageType(String languageId) {
        if (languageId == null) return "en";
        // Ids with no case of their own, "2" included, map to "en"; "iw" and "in" are the older
        // java.util.Locale codes for Hebrew and Indonesian.
        switch (languageId) {
            case "1":
                return "zh_CN";
            case "3":
                return "es";
            case "4":
                return "tr";
            case "5":
                return "ru";
            case "6":
                return "fr";
            case "7":
                return "pt";
            case "8":
                return "it";
            case "9":
                return "pl";
            case "10":
                return "ar";
            case "11":
                return "iw";
            case "12":
                return "zh_TW";
            case "13":
                return "in";
            case "14":
                return "de";
            case "2":
            default:
                return "en";
        }
    }

    /**
     * 字节数格式化，如 1536 -> "1.50KB"
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Thresholds step by 1024: 1023 gives "1023B" and 1048576 gives "1.00MB"; any value below
        // 1024, negatives included, prints as raw bytes without decimals.
        if (size < 1024) return size + "B";
        if (size < 1024L * 1024) return df.format(size / 1024.0) + "KB";
        if (size < 1024L * 1024 * 1024) return df.format(size / 1024.0 / 1024) + "MB";
        return df.format(size / 1024.0 / 1024 / 1024) + "GB";
    }

    /**
     * 当前应用的版本号
     */
    public static long getAppVersionCode() {
        Context context = MyApp.getInstance().getApplicationContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From Android P the long code is read, and earlier versions only have the int field;
            // any lookup failure returns 0.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 目录不存在时创建
     */
    public static void checkLocalFilePath(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 用浏览器下载
     */
    public static void downloadForWebView(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 安装 apk（7.0 以上通过 FileProvider）
     */
    public static void installApk(Context context, String filePath) {
        File apk = new File(filePath);
        // If the file is missing, the method returns without starting any intent.
        if (!apk.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存到 files 目录：<filesDir>/<name>.jpg
     */
    public static File saveBitmap(Bitmap bitmap, String name) {
        // The name gets ".jpg" appended and any existing file is overwritten; the File is returned
        // in every case, even after an IOException.
        File file = new File(MyApp.getInstance().getFilesDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 插入系统相册
     */
    public static String saveImageToGallery(Context context, Bitmap bitmap) {
        try {
            // Returns the inserted image's content URI as a string, or null when the insert
            // throws; the title is "lensun_" plus the current millis.
            return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "lensun_" + System.currentTimeMillis(), "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * content:// 地址转为文件路径，其他地址原样返回
     */
    public static String getRealPathFromUri(Context context, String path) {
        if (path == null || !path.startsWith(ContentResolver.SCHEME_CONTENT)) {
            if (path != null && path.startsWith("file://")) return Uri.parse(path).getPath();
            return path;
        }
        Uri uri = Uri.parse(path);
        String[] projection = {MediaStore.Images.Media.DATA};
        // Content URIs are looked up through the DATA column; if there is no row, the column is
        // empty or the query throws, the original string is returned.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String real = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (!TextUtils.isEmpty(real)) return real;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }
}
