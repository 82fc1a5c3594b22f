/* Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by the registry): only the members this project calls, written for it. */
package com.luck.picture.lib.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastManage {

    public static void s(Context context, String text) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
