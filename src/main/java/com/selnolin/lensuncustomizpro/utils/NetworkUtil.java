/*
 * Answers device questions: whether any network is connected, whether GPS or network location is
 * switched on, and which IPv4 address the phone has on WiFi, plus the dotted prefix of such an
 * address. The first and third read system services through App.getInstance(), so the application
 * object must exist. getLocAddrIndex takes getHostIP's result and passes "" straight through.
 */
package com.selnolin.lensuncustomizpro.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.selnolin.lensuncustomizpro.application.App;

/**
 * 网络、定位服务、本机局域网 IP
 */
public class NetworkUtil {

    /**
     * 当前是否有可用网络
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 定位服务（GPS 或网络定位）是否开启
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /**
     * 本机在当前 WiFi 下的 IPv4 地址，如 "192.168.1.23"；没有连接 WiFi 时返回 ""。
     * 只取 WiFi 的地址：局域网打印机搜索按这个网段逐个探测。
     */
    public static String getHostIP() {
        WifiManager wm = (WifiManager) App.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return "";
        }
        WifiInfo info = wm.getConnectionInfo();
        int ip = info == null ? 0 : info.getIpAddress();
        if (ip == 0) {
            return "";
        }
        // getIpAddress 为小端序
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    /**
     * 网段前缀（含最后的点），如 "192.168.1.23" -> "192.168.1."；不是 IPv4 时返回 ""
     */
    public static String getLocAddrIndex(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return "";
        }
        int index = ip.lastIndexOf('.');
        // A dot at index 0, or no dot at all, gives ""; otherwise everything up to and including
        // the last dot is kept.
        if (index <= 0) {
            return "";
        }
        return ip.substring(0, index + 1);
    }
}
