package com.selnolin.lensuncustomizpro.wifi.manager;

/**
 * WiFi 连接状态变化：true 已连上，false 已断开
 */
public interface OnWifiConnectListener {
    void onConnectChanged(boolean connect);
}
