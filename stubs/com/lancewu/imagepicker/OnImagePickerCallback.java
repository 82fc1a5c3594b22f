/* Stand-in for ImagePicker (com.lancewu.imagepicker, not served by the registry): only the members this project calls, written for it. */
package com.lancewu.imagepicker;

public interface OnImagePickerCallback {
    void onPickSuccess(ImagePickerResult result);

    void onPickCancel();

    /** errorType: ImagePicker.ERROR_NO_CAMERA, ERROR_CAPTURE or ERROR_CROP. */
    void onPickError(int errorType);
}
