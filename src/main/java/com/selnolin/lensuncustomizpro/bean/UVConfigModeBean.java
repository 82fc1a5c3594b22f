/*
 * Pairs a string key with a string value, both set by the constructor.
 */
package com.selnolin.lensuncustomizpro.bean;

public class UVConfigModeBean {
    public String key;
    public String value;

    public UVConfigModeBean(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
