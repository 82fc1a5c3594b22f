/*
 * Holds process-wide mutable settings and flags as static fields, shared by whatever code reads or
 * writes them. It also holds the connection-type codes and the two NoHttp request methods. Nothing
 * here synchronizes access, and fields without initializers start as false, 0 or null.
 */
package com.selnolin.lensuncustomizpro.common;

import android.util.Log;

import com.yanzhenjie.nohttp.RequestMethod;

public class Consts {
    public static String CONTRY_SHORT_NAME = "";
    public static int Main_index = 1;

    public static String ADMIN_LOGIN = "admin@mail.example";
    public static boolean APP_ENCRYPT = true;
    public static String APP_ENCRYPT_KEY = "key";
    public static String APP_ENCRYPT_VALUE = "YOUR_APP_ENCRYPT_VALUE";
    public static int USER_IS_DEL = 1;
    public static boolean IS_SHOW_SHELL_DIY_FRAGMENT = true;

    public static String END_TIME;
    public static String START_TIME;

    //=======网络请求参数======================================================
    public final static RequestMethod POST = RequestMethod.POST;
    /**
     * These are aliases for NoHttp's RequestMethod values, so callers can pass Consts.POST or
     * Consts.GET.
     */
    public final static RequestMethod GET = RequestMethod.GET;

    public static boolean ISSIMPLE = false;
    public static boolean ISOPENHTTPLOG = false;
    /**
     * There is no initializer, so this starts as false.
     */
    public static boolean ISPLTPREVIEW;
    public static boolean ISPLTPREVIEWCUT = false;
    public static boolean IS_SHOW_SHELL_DIY_DIALOG = false;
    public static boolean ISTEST = false;
    public static boolean ISBACKPROCESS = false;//是否处于后台进程
    public static boolean isSerial = false;
    public static boolean isOqunboSerial = false;
    /**
     * It starts at 0, the same value as CONNETCT_NO.
     */
    public static int connectType = 0;
    public static boolean IS_UV_TEST_MODE = false;
    public static boolean IS_UV_TEST_MODE_ADD_SIMPLE = false;
    public static boolean IS_TOAST_BLUE_NOCON = false;
    /**
     * The codes run from 0 to 5 and are distinct, so an int comparison tells the connection kinds
     * apart.
     */
    public static final int CONNETCT_NO = 0;
    public static final int CONNETCT_WIFI = 1;
    public static final int CONNETCT_BLUE = 2;
    public static final int CONNETCT_SERIAL = 3;
    public static final int CONNETCT_OQUNBO_BLUE = 4;
    public static final int CONNETCT_OQUNBO_SERIAL = 5;
    /**
     * This class never assigns this builder, so it stays null here.
     */
    public static StringBuilder StringBuilderLog;
    public static String DEVICE_LOCAL_NUMBER = "";
    public static String DEVICE_BACK_NUMBER = "";
    public static String DEVICE_VERSION = "";
    public static String UV_PRINTER_MACHINE;
    public static String UV_PRINTER_BACK_MACHINE;
    public static String UV_PRINTER_VERSION;
    public static int LEFTNUM = 0;//当前左侧胶头参数

    /**
     * This only writes the text to the Android log at error level under the tag PrintUVPViewUtils.
     * It does not append to StringBuilderLog.
     */
    public static void addLogStringBuilder(String log){
        Log.e("PrintUVPViewUtils", "addLogStringBuilder: " + log);

    }

    public static int onServiceStatueCount = 0;// 0为没有连接 1为正常使用 不等于1为非正常使用
    public static int SCREENORIENTATIONI;
    public static int ACTIVITY_STATUES;
    public static int machineType;
}
