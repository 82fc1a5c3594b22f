/*
 * Describes an image option built either from an img string alone or from a Bitmap with its base64
 * text. Whichever constructor is used leaves the other fields null, and type stays 0.
 */
package com.selnolin.lensuncustomizpro.bean;

import android.graphics.Bitmap;

public class PrintUvOilSelectBean {

    public String img;
    public Bitmap bitmap;
    public int type;
    public String base64;

    public PrintUvOilSelectBean(String img) {
        this.img = img;
    }

    public PrintUvOilSelectBean(Bitmap bitmap, String base64) {
        this.bitmap = bitmap;
        this.base64 = base64;
    }
}
