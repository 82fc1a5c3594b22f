/* Stand-in for ImagePicker (com.lancewu.imagepicker, not served by the registry): only the members this project calls, written for it. */
package com.lancewu.imagepicker;

import android.net.Uri;

/** The picked image: a file uri. */
public class ImagePickerResult {
    private final Uri imageUri;

    public ImagePickerResult(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public Uri getImageUri() {
        return imageUri;
    }
}
