package com.selnolin.lensuncustomizpro.wifi.manager;

/**
 * 一个 WiFi 热点（扫描结果与已保存配置合并）
 */
public interface IWifi {
    /** 名称（SSID，不含引号） */
    String name();

    /** 信号强度 dBm */
    int level();

    /** 加密方式描述，如 [WPA2-PSK-CCMP][ESS] */
    String capabilities();

    /** 是否需要密码 */
    boolean isEncrypt();

    /** 手机是否保存过该网络 */
    boolean isSaved();

    /** 是否当前已连接 */
    boolean isConnected();

    /** 已保存网络的 networkId，未保存为 -1 */
    int networkId();
}
