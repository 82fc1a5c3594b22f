/*
 * Rotates a Bitmap by a given number of degrees using a Matrix.
 */
package com.luck.picture.libb.tools;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片处理工具
 */
public class BitmapUtils {

    /**
     * 旋转图片，返回新图；角度为 0 或图片为空时原样返回
     */
    public static Bitmap rotatingImage(Bitmap bitmap, int angle) {
        // Any multiple of 360, such as -360 or 720, also returns the input unchanged.
        if (bitmap == null || angle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
