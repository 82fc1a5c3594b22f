/*
 * A plain value that is filled field by field within this package and read through IWifi;
 * networkId stays -1 unless a saved configuration matched.
 */
package com.selnolin.lensuncustomizpro.wifi.manager;

/**
 * IWifi 的实现
 */
public class Wifi implements IWifi {

    String name;
    int level;
    String capabilities;
    boolean saved;
    boolean connected;
    int networkId = -1;

    @Override
    public String name() {
        return name;
    }

    @Override
    public int level() {
        return level;
    }

    @Override
    public String capabilities() {
        return capabilities;
    }

    @Override
    public boolean isEncrypt() {
        String c = capabilities == null ? "" : capabilities;
        // A capabilities string such as "[ESS]" contains none of the four tokens, so that network
        // counts as open.
        return c.contains("WEP") || c.contains("PSK") || c.contains("EAP") || c.contains("SAE");
    }

    @Override
    public boolean isSaved() {
        return saved;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public int networkId() {
        return networkId;
    }

    /**
     * WEP 需要特殊的配置方式
     */
    boolean isWep() {
        // Package-private, so only code in this package can choose the WEP setup path.
        return capabilities != null && capabilities.contains("WEP");
    }
}
