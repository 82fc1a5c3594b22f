/*
 * Turns a Base64 string, with or without a data-URI prefix, into a Bitmap, returning null when the
 * input is null or cannot be decoded.
 */
package com.selnolin.lensunc.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Bitmap 与 Base64 字符串互转
 */
public class BitmapAndStringUtils {

    public static Bitmap stringToBitmap(String string) {
        if (string == null) return null;
        try {
            String data = string;
            int comma = data.indexOf("base64,");
            // Drops everything up to and including "base64," (7 characters), so a data-URI header
            // before the payload is skipped.
            if (comma >= 0) data = data.substring(comma + 7);
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            // decodeByteArray yields null for bytes that are not an image; bad Base64 throws
            // IllegalArgumentException, which the catch turns into null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
