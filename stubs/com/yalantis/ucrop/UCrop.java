/* Stand-in for uCrop (com.yalantis.ucrop, not served by the registry): only the members this project calls, written for it. */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Builds the crop request (source, destination, options) and starts uCrop's crop screen
 * (com.yalantis.ucrop.UCropActivity) for a result; getOutput reads the cropped file's uri back.
 */
public class UCrop {

    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    private static final String EXTRA_PREFIX = "com.yalantis.ucrop";
    public static final String EXTRA_INPUT_URI = EXTRA_PREFIX + ".InputUri";
    public static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + ".OutputUri";
    public static final String EXTRA_ERROR = EXTRA_PREFIX + ".Error";
    public static final String CROP_ACTIVITY = EXTRA_PREFIX + ".UCropActivity";

    private final Intent mCropIntent = new Intent();
    private final Bundle mCropOptionsBundle = new Bundle();

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    private UCrop(Uri source, Uri destination) {
        mCropOptionsBundle.putParcelable(EXTRA_INPUT_URI, source);
        mCropOptionsBundle.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public UCrop withOptions(Options options) {
        mCropOptionsBundle.putAll(options.getOptionBundle());
        return this;
    }

    public Intent getIntent(Context context) {
        // This stub names the crop activity by class name in the calling app's package instead of
        // referencing the class, so the intent resolves only if the app declares an activity with
        // that name.
        mCropIntent.setClassName(context, CROP_ACTIVITY);
        mCropIntent.putExtras(mCropOptionsBundle);
        return mCropIntent;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(getIntent(activity), requestCode);
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        fragment.startActivityForResult(getIntent(context), requestCode);
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    /** Crop screen settings, carried as intent extras. */
    public static class Options {
        private final Bundle optionBundle = new Bundle();

        public Bundle getOptionBundle() {
            return optionBundle;
        }

        public void setToolbarColor(int color) { optionBundle.putInt(EXTRA_PREFIX + ".ToolbarColor", color); }
        public void setStatusBarColor(int color) { optionBundle.putInt(EXTRA_PREFIX + ".StatusBarColor", color); }
        public void setCircleDimmedLayer(boolean b) { optionBundle.putBoolean(EXTRA_PREFIX + ".CircleDimmedLayer", b); }
        public void setShowCropFrame(boolean b) { optionBundle.putBoolean(EXTRA_PREFIX + ".ShowCropFrame", b); }
        public void setShowCropGrid(boolean b) { optionBundle.putBoolean(EXTRA_PREFIX + ".ShowCropGrid", b); }
        public void setDragFrameEnabled(boolean b) { optionBundle.putBoolean(EXTRA_PREFIX + ".DragFrameEnabled", b); }
        public void setScaleEnabled(boolean b) { optionBundle.putBoolean(EXTRA_PREFIX + ".ScaleEnabled", b); }
        public void setRotateEnabled(boolean b) { optionBundle.putBoolean(EXTRA_PREFIX + ".RotateEnabled", b); }
        public void setCompressionQuality(int q) { optionBundle.putInt(EXTRA_PREFIX + ".CompressionQuality", q); }
        public void setHideBottomControls(boolean b) { optionBundle.putBoolean(EXTRA_PREFIX + ".HideBottomControls", b); }
        public void setFreeStyleCropEnabled(boolean b) { optionBundle.putBoolean(EXTRA_PREFIX + ".FreeStyleCrop", b); }
    }
}
