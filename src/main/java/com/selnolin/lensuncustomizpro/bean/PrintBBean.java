/*
 * Pairs an int type with a display name, both set by the constructor.
 */
package com.selnolin.lensuncustomizpro.bean;

public class PrintBBean {
    public int type;
    public String name;

    public PrintBBean(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
