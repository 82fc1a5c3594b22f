/*
 * Groups static helpers used across the app. Request signing builds a sorted key=value source
 * string in getSignSource(), appends the configured secret pair and hashes the result with md5();
 * the two public sign methods perform the same computation. The other helpers read saved
 * preferences for language settings, query the package manager for version data, start the scan
 * activity with optional extras, match device names and empty cache directories recursively.
 */
package com.selnolin.lensuncustomizpro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.selnolin.lensuncustomizpro.application.App;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.ui.activity.scan.HWScanCustomerActivity;
import com.yanzhenjie.nohttp.tools.MultiValueMap;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 公共工具：请求签名、语言、版本号、扫码入口、缓存清理等
 */
public class CommonUtil {

    /**
     * 请求签名（服务器接口）。
     * <p>
     * 算法：取请求里已有的参数（不含 encrypt 本身，不含文件等非文本参数），按参数名升序排列，
     * 同名多值按加入顺序排列，拼成 {@code k1=v1&k2=v2...}，末尾再拼 {@code &Consts.APP_ENCRYPT_KEY=Consts.APP_ENCRYPT_VALUE}
     * （即 {@code &key=YOUR_APP_ENCRYPT_VALUE}），对 UTF-8 字节取 MD5，结果为 32 位小写十六进制。
     * 没有参数时只对 {@code key=value} 部分取 MD5。
     */
    public static String getParamEncryptString(MultiValueMap<String, Object> params) {
        return md5(getSignSource(params));
    }

    /**
     * 请求签名（局域网 UV 打印机接口），算法与 {@link #getParamEncryptString} 相同，
     * 只覆盖调用时已经加入请求的参数。
     */
    public static String getParamEncryptDeviceString(MultiValueMap<String, Object> params) {
        return md5(getSignSource(params));
    }

    /**
     * 参与签名的原文：排好序的 k=v&... 加上 &key=value
     */
    public static String getSignSource(MultiValueMap<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            List<String> keys = new ArrayList<>(params.keySet());
            // Natural String order compares UTF-16 code units, so upper-case names sort before
            // lower-case ones, e.g. "Z" before "a".
            Collections.sort(keys);
            for (String key : keys) {
                if ("encrypt".equals(key)) {
                    continue;
                }
                List<Object> values = params.getValues(key);
                if (values == null) {
                    continue;
                }
                for (Object value : values) {
                    // Values are written with toString(), e.g. Integer 5 becomes "5" and Double
                    // 1.0 becomes "1.0"; nulls and other types such as files contribute nothing,
                    // not even their key.
                    if (value == null || !(value instanceof CharSequence || value instanceof Number || value instanceof Boolean || value instanceof Character)) {
                        continue;
                    }
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(key).append('=').append(value);
                }
            }
        }
        // Joins the secret pair with '&' only when some parameter was written, e.g. {b:"2",
        // a:["1","x"], encrypt:"z"} gives a=1&a=x&b=2& followed by the pair, while a null or empty
        // map gives just the pair.
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(Consts.APP_ENCRYPT_KEY).append('=').append(Consts.APP_ENCRYPT_VALUE);
        return sb.toString();
    }

    /**
     * 日志用：按加入顺序列出参数 k=v&k=v
     */
    public static String getParamStringBuilder(MultiValueMap<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        // Unlike getSignSource, keeps the map's own key order, includes encrypt and writes every
        // value, including null and non-text ones.
        for (String key : params.keySet()) {
            List<Object> values = params.getValues(key);
            if (values == null) {
                continue;
            }
            for (Object value : values) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(key).append('=').append(value);
            }
        }
        return sb.toString();
    }

    public static String md5(String source) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0 to 255, so each byte gives
                // exactly two lower-case hex digits, e.g. -1 becomes "ff".
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 服务器语言参数 lang_type：ChooseLanguageActivity 保存的语言 id（1 简中，2 英语 ...），默认 2
     */
    public static String getCurrentLangType() {
        String lang = PreferencesUtils.getString(App.getInstance(), SpParam.LANGUAGE, "2");
        // An empty saved value also falls back to "2".
        return TextUtils.isEmpty(lang) ? "2" : lang;
    }

    /**
     * 把保存的语言（SpParam.LANGUAGEAB，如 "en"、"zh_cn"，默认 "en"）应用到 context 的资源上
     */
    public static void updateLocaleLanguage(Context context) {
        if (context == null) {
            return;
        }
        String lang = PreferencesUtils.getString(context, SpParam.LANGUAGEAB, "en");
        if (TextUtils.isEmpty(lang)) {
            lang = "en";
        }
        Locale locale;
        // "zh_cn" becomes language zh with country CN; a value without an underscore is used as
        // the language alone.
        if (lang.contains("_")) {
            String[] parts = lang.split("_");
            locale = new Locale(parts[0], parts[1].toUpperCase(Locale.US));
        } else {
            locale = new Locale(lang);
        }
        // Also changes the JVM default locale, which affects later default-locale formatting
        // across the whole process.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        // updateConfiguration changes this Resources object in place, so only strings loaded from
        // it afterwards use the new language.
        resources.updateConfiguration(configuration, dm);
    }

    /**
     * 版本名，如 1.0
     */
    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 版本号 versionCode
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // getLongVersionCode holds versionCodeMajor in its upper 32 bits; the int cast
                // keeps only the lower versionCode part.
                return (int) info.getLongVersionCode();
            }
            // Deprecated field, used on releases before API 28.
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 是否为本公司的切膜机蓝牙：名称以 lensun 或 oqunbo 开头（不区分大小写）
     */
    public static boolean isLensunBlue(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String lower = name.toLowerCase(Locale.US);
        // Lower-casing with Locale.US keeps the prefix check independent of the device language,
        // such as Turkish dotted I.
        return lower.startsWith("lensun") || lower.startsWith("oqunbo");
    }

    /**
     * 字符串是否以数字开头
     */
    public static boolean startsWithNumber(String s) {
        return !TextUtils.isEmpty(s) && Character.isDigit(s.charAt(0));
    }

    /**
     * 去掉小数末尾多余的 0 和小数点
     */
    public static String subZeroAndDot(String s) {
        return DecimalStringUtil.subZeroAndDot(s);
    }

    /**
     * 打开扫码页面
     *
     * @param type        扫码类型（extra "type"），null 不传
     * @param type2       子类型（extra "type2"），null 不传
     * @param requestCode 不为 null 且 context 为 Activity 时以 startActivityForResult 打开
     */
    public static void toScanActivity(Context context, Integer type, Integer type2, Integer requestCode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, HWScanCustomerActivity.class);
        if (type != null) {
            intent.putExtra("type", type.intValue());
        }
        if (type2 != null) {
            intent.putExtra("type2", type2.intValue());
        }
        // A requestCode with a non-Activity context falls back to startActivity, so no result is
        // delivered.
        if (requestCode != null && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * 手机型号，如 "Pixel 7"
     */
    public static String getMobileType() {
        return Build.MODEL;
    }

    /**
     * 清除内部和外部缓存目录
     */
    public static void clearAllCache(Context context) {
        // false keeps the cache directories themselves and removes only their contents.
        deleteDir(context.getCacheDir(), false);
        File external = context.getExternalCacheDir();
        if (external != null) {
            deleteDir(external, false);
        }
    }

    /**
     * Deletes children depth first so that directories are empty when File.delete() is called on
     * them, because it removes only empty directories. Results for children are ignored; the
     * return value reflects only this entry and is true when it did not exist or deleteSelf is
     * false.
     */
    private static boolean deleteDir(File dir, boolean deleteSelf) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child, true);
                }
            }
        }
        return !deleteSelf || dir.delete();
    }
}
