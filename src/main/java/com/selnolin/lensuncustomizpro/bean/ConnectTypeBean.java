/*
 * Pairs an int connection-type code with a display name, both set by the constructor and still
 * writable afterwards.
 */
package com.selnolin.lensuncustomizpro.bean;

public class ConnectTypeBean {
    public int connectType;//CONNECT_TYPE_USB对应usb打印机，CONNECT_TYPE_WIFI对应wifi打印机
    public String connectName;

    public ConnectTypeBean(int connectType, String connectName) {
        this.connectType = connectType;
        this.connectName = connectName;
    }
}
