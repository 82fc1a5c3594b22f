/*
 * The two settled WiFi radio states that are reported to listeners.
 */
package com.selnolin.lensuncustomizpro.wifi.manager;

/**
 * WiFi 开关状态
 */
public enum State {
    ENABLED,
    DISABLED
}
