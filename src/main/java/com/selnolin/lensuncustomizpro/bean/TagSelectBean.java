/*
 * Pairs an id with a name; the no-argument constructor leaves id at -1 and name null.
 */
package com.selnolin.lensuncustomizpro.bean;

public class TagSelectBean {

    public int id = -1;
    public String name;

    public TagSelectBean() {
    }

    public TagSelectBean(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
