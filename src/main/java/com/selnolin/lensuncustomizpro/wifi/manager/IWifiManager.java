/*
 * Operations on the device's WiFi radio: switching it on and off, scanning, and connecting,
 * disconnecting or forgetting networks. It also registers the three listeners that report results;
 * destroy releases them.
 */
package com.selnolin.lensuncustomizpro.wifi.manager;

/**
 * WiFi 操作
 */
public interface IWifiManager {
    boolean isOpened();

    void openWifi();

    void closeWifi();

    void scanWifi();

    boolean disConnectWifi();

    boolean connectSavedWifi(IWifi wifi);

    boolean connectOpenWifi(IWifi wifi);

    boolean connectEncryptWifi(IWifi wifi, String password);

    boolean removeWifi(IWifi wifi);

    void setOnWifiChangeListener(OnWifiChangeListener listener);

    void setOnWifiConnectListener(OnWifiConnectListener listener);

    void setOnWifiStateChangeListener(OnWifiStateChangeListener listener);

    void destroy();
}
