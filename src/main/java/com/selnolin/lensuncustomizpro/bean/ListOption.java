/*
 * Pairs a string key with an int value, both set at construction but public and writable.
 */
package com.selnolin.lensuncustomizpro.bean;

/**
 * List排序辅助类
 */
public class ListOption {
    public String key;
    public int value;

    public ListOption(String key, int value) {
        this.key = key;
        this.value = value;
    }
}
