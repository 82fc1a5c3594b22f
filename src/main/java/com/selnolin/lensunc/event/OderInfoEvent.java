/*
 * Three strings set once and read through getters. time is kept as text, so any parsing or
 * formatting is up to the receiver.
 */
package com.selnolin.lensunc.event;

/**
 * 选择门店后回传给下单页：门店 id、取货时间、门店名称。
 */
public class OderInfoEvent {

    private String sid;
    private String time;
    private String sName;

    public OderInfoEvent(String sid, String time, String sName) {
        this.sid = sid;
        this.time = time;
        this.sName = sName;
    }

    public String getSid() {
        return sid;
    }

    public String getTime() {
        return time;
    }

    public String getsName() {
        return sName;
    }
}
