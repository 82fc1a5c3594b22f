/*
 * Typed get and put helpers over one private SharedPreferences file named PREFERENCE_NAME. Every
 * call looks the file up again from the given context, so nothing is cached here. Writes use
 * commit(), which waits for the write and returns whether it succeeded. The short getters default
 * to null, -1 and false.
 */
package com.selnolin.lensuncustomizpro.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置读写（本应用自己的文件，与 lensunc 的 PreferencesUtils 分开存）
 */
public class PreferencesUtils {

    // the same file as SpUtils: both are written and read under the same keys (CONNECTOR, MINI_FORCE_SINGLE)
    public static final String PREFERENCE_NAME = SpUtils.FILE_NAME;

    /**
     * Key names only; what is stored under them, and as which type, is decided by the callers of
     * the helpers below.
     */
    public static final String MODEL_IP = "MODEL_IP";
    public static final String MODEL_PORT = "MODEL_PORT";
    public static final String MODEL_TYPE = "MODEL_TYPE";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        return sp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return sp(context).getString(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        return sp(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        // A missing key and a stored -1 look the same here; pass an explicit default when -1 is a
        // meaningful value.
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return sp(context).getInt(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return sp(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // The stored value must have been written as a boolean for this key.
        return sp(context).getBoolean(key, defaultValue);
    }
}
