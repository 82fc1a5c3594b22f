/*
 * Holds the app version check response. DataBean carries two parallel sets of fields, one plain
 * and one with the _sata suffix. Each set has a version name, version number, url, force flag and
 * alert flag, and one upgrade-type int is shared by both. A caller must read the whole set that
 * matches the device kind, since mixing fields from both sets pairs one build's version with the
 * other's url. The force flags are strings while the alert flags are ints, so test the first with
 * "1".equals and the second with == 1.
 */
package com.selnolin.lensuncustomizpro.bean;

/**
 * App 版本检查（index/version）
 * *_sata 为串口版（平板一体机）对应的字段
 */
public class UpdateBean {

    private String msgcode;
    private String msg;
    private DataBean data;

    public String getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(String msgcode) {
        this.msgcode = msgcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String version_name;
        /**
         * The version number is text. If you compare it with an installed version, parse it first,
         * since "9" sorts after "10" as a string.
         */
        private String version_number;
        private String version_url;
        //是否强制升级 1是
        private String force;
        //是否提示升级 1是
        private int is_alert;
        private String version_name_sata;
        private String version_number_sata;
        private String version_url_sata;
        private String force_sata;
        private int is_alert_sata;
        //升级类型
        private int android_upgrade;

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        public String getVersion_number() {
            return version_number;
        }

        public void setVersion_number(String version_number) {
            this.version_number = version_number;
        }

        public String getVersion_url() {
            return version_url;
        }

        public void setVersion_url(String version_url) {
            this.version_url = version_url;
        }

        /**
         * Returns the flag as text. "1".equals(getForce()) is false for null, while
         * getForce().equals("1") throws on null.
         */
        public String getForce() {
            return force;
        }

        public void setForce(String force) {
            this.force = force;
        }

        /**
         * Defaults to 0 when missing, so an absent flag reads as "not 1".
         */
        public int getIs_alert() {
            return is_alert;
        }

        public void setIs_alert(int is_alert) {
            this.is_alert = is_alert;
        }

        public String getVersion_name_sata() {
            return version_name_sata;
        }

        public void setVersion_name_sata(String version_name_sata) {
            this.version_name_sata = version_name_sata;
        }

        public String getVersion_number_sata() {
            return version_number_sata;
        }

        public void setVersion_number_sata(String version_number_sata) {
            this.version_number_sata = version_number_sata;
        }

        public String getVersion_url_sata() {
            return version_url_sata;
        }

        public void setVersion_url_sata(String version_url_sata) {
            this.version_url_sata = version_url_sata;
        }

        public String getForce_sata() {
            return force_sata;
        }

        public void setForce_sata(String force_sata) {
            this.force_sata = force_sata;
        }

        public int getIs_alert_sata() {
            return is_alert_sata;
        }

        public void setIs_alert_sata(int is_alert_sata) {
            this.is_alert_sata = is_alert_sata;
        }

        /**
         * Shared by both the plain and the _sata fields. It is 0 when missing.
         */
        public int getAndroid_upgrade() {
            return android_upgrade;
        }

        public void setAndroid_upgrade(int android_upgrade) {
            this.android_upgrade = android_upgrade;
        }
    }
}
