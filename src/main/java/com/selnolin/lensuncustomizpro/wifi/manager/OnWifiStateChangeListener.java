/*
 * Receives a State value when the WiFi radio settles on or off.
 */
package com.selnolin.lensuncustomizpro.wifi.manager;

/**
 * WiFi 开关状态变化
 */
public interface OnWifiStateChangeListener {
    void onStateChanged(State state);
}
