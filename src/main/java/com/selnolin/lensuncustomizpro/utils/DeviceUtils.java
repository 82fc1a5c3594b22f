/*
 * Reads this app's version code and name from PackageManager, reports whether a non-serial build
 * targets SDK 34 or higher, and sets the system clock by running the date command through su. Each
 * version getter catches any exception and returns 0 or "0.0" instead. timeSynchronization starts
 * the shell process and returns without waiting for it or reading its output.
 */
package com.selnolin.lensuncustomizpro.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensuncustomizpro.common.Consts;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DeviceUtils {
    public static int getVersionCode(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Flags 0 asks for only the basic package fields, which include the version code and
            // name.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            return versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getVersion(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.0";
    }

    public static void timeSynchronization(Date date) {
        // This gives a 24-hour time in the default time zone, in the form handed to date -s below.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd.HHmmss");
        String timeString = sDateFormat.format(date);
        Log.e("datetime", "timeSynchronization: "+timeString);
        List<String> envList = new ArrayList<String>();
        // exec with a non-null envp gives the child only that array, so this process's whole
        // environment is copied in as "NAME=value" strings.
        Map<String, String> env = System.getenv();
        for (String envName : env.keySet()) {
            envList.add(envName + "=" + env.get(envName));
        }
        String[] envp = envList.toArray(new String[0]);

        // 以root权限设置系统时间
        String cmd = "date -s\"" + timeString + "\"";
        String cmdXu[] = new String[]{"su", "-c", cmd};
        try {
            // The returned Process is discarded, so the exit status and any refusal by su go
            // unseen. Only an IOException raised while starting it, such as a missing su binary,
            // is caught.
            Runtime.getRuntime().exec(cmdXu, envp);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*非串口版本且targetSdkVersion不低于34时返回true*/
    public static boolean ISRECEIVEREXPORTE(){
        if (Consts.isSerial){
            return false;
        }
        // The threshold is checked against the app's declared targetSdkVersion, read through
        // MyApp, not the SDK level the device is running.
        int targetSdkVersion = MyApp.getInstance().getApplicationInfo().targetSdkVersion;
        return targetSdkVersion >= 34 /* Build.VERSION_CODES.UPSIDE_DOWN_CAKE */;
    }
}
