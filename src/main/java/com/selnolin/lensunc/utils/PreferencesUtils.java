/*
 * Typed get/put helpers over one private SharedPreferences file, which each call reopens from the
 * given Context. Writes use commit(), which runs synchronously and returns whether the write
 * reached storage, so calling it on the main thread blocks for the disk write.
 */
package com.selnolin.lensunc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnolin.lensunc.application.MyApp;

/**
 * 偏好设置读写，lensunc 的数据存在同一个 SharedPreferences 文件里
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "lensunc";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        return sp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as null.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return sp(context).getString(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        return sp(context).edit().putInt(key, value).commit();
    }

    /**
     * A missing key reads as -1, so a stored -1 can't be told apart from a missing key; existKey
     * answers that.
     */
    public static int getInt(Context context, String key) {
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return sp(context).getInt(key, defaultValue);
    }

    public static boolean putLong(Context context, String key, long value) {
        return sp(context).edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return sp(context).getLong(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return sp(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return sp(context).getBoolean(key, defaultValue);
    }

    /**
     * 是否已保存过该 key
     */
    public static boolean existKey(String key) {
        // Reads through MyApp.getInstance() instead of a caller's Context, so that instance has to
        // be set.
        return sp(MyApp.getInstance()).contains(key);
    }
}
