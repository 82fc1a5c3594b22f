/*
 * Carries an in-memory Bitmap with its width and height, a modelPlt string and two boolean image
 * flags.
 */
package com.selnolin.lensuncustomizpro.bean;

import android.graphics.Bitmap;

public class PrintImageBannerBean {

    public Bitmap bitmap;
    public int imgWidth;
    public int imgHeight;
    public String modelPlt;
    public boolean isUVOrignImage;
    public boolean isTrans;

}
