/* Stand-in for HUAWEI Scan Kit (com.huawei.hms / com.huawei.hmf, not served by the registry): only the members this project calls, written for it; decoding and encoding use ZXing. */
package com.huawei.hms.mlsdk.common;

import android.graphics.Bitmap;

/** An image to analyse. */
public class MLFrame {
    private final Bitmap bitmap;

    private MLFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static MLFrame fromBitmap(Bitmap bitmap) {
        return new MLFrame(bitmap);
    }

    public Bitmap getPreviewBitmap() {
        return bitmap;
    }
}
