/*
 * Response holder for system switches; data.paster is a String with a getter, while mask_switch is
 * an int read through its field.
 */
package com.selnolin.lensunc.bean;

/**
 * 系统开关：是否显示贴纸、是否显示蒙版。
 */
public class SystemSettingBean {

    public String msgcode;
    public String msg;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public String paster;
        public int mask_switch;

        public String getPaster() {
            return paster;
        }
    }
}
