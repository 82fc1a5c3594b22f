/*
 * Holds a single firmware version (name and url) as public fields with no accessors.
 */
package com.selnolin.lensuncustomizpro.bean;

/**
 * oqunbo 主板固件版本（index/oqunbo）
 */
public class SystemVersionOqunboBean {

    public String msgcode;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String version_name;
        public String version_url;
    }
}
