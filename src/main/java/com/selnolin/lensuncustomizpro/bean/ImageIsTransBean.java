/*
 * Pairs an image path with an isTrans flag; the one-argument constructor leaves isTrans false.
 */
package com.selnolin.lensuncustomizpro.bean;

public class ImageIsTransBean {
    public String path;
    public boolean isTrans;

    public ImageIsTransBean(String path) {
        this.path = path;
    }

    public ImageIsTransBean(String path, boolean isTrans) {
        this.path = path;
        this.isTrans = isTrans;
    }
}
