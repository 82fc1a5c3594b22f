/*
 * Shows tips with the Toaster library and skips null or empty text; the context argument is
 * ignored.
 */
package com.selnolin.lensuncustomizpro.nohttp;

import android.content.Context;
import android.text.TextUtils;

import com.hjq.toast.Toaster;

/**
 * <p>displayToast</p>
 *
 */
public class ToastUtil {

    public static void showToast(Context context, String tips) {
        if (!TextUtils.isEmpty(tips))
            Toaster.show(tips);
    }
}
