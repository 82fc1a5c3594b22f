/*
 * Receives the whole current network list each time it is rebuilt.
 */
package com.selnolin.lensuncustomizpro.wifi.manager;

import java.util.List;

/**
 * 扫描到的 WiFi 列表变化
 */
public interface OnWifiChangeListener {
    void onWifiChanged(List<IWifi> wifis);
}
