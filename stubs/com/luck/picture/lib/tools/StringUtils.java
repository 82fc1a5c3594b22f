/* Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by the registry): only the members this project calls, written for it. */
package com.luck.picture.lib.tools;

import android.text.TextUtils;

import com.luck.picture.lib.model.LocalMediaLoader;

public class StringUtils {

    /** Whether the album title is the all-media ("camera roll") album LocalMediaLoader puts first. */
    public static boolean isCamera(String title) {
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        return title.startsWith(LocalMediaLoader.ALL_FOLDER_NAME) || title.startsWith("相机胶卷")
                || title.startsWith("Camera Roll") || title.startsWith("CameraRoll");
    }
}
