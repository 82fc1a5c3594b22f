/* Stand-in for ImagePicker (com.lancewu.imagepicker, not served by the registry): only the members this project calls, written for it. */
package com.lancewu.imagepicker;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Takes a photo with the camera app into the given file and, when a crop config is set, has the
 * system crop activity (com.android.camera.action.CROP) crop it to the aspect and size asked for;
 * if no crop activity exists the photo is returned uncropped. Results come through a headless
 * fragment.
 */
public class ImagePicker {

    public static final int ERROR_NO_CAMERA = 1;
    public static final int ERROR_CAPTURE = 2;
    public static final int ERROR_CROP = 3;

    private static final String TAG = "ImagePickerStandIn";
    private static final int REQUEST_CAPTURE = 0x31;
    private static final int REQUEST_CROP = 0x32;

    private final Activity activity;
    private final File cameraFile;
    private final CropConfigBuilder crop;

    private ImagePicker(Builder builder) {
        this.activity = builder.activity;
        this.cameraFile = builder.cameraFile;
        this.crop = builder.crop;
    }

    @SuppressWarnings("deprecation")
    public void pick(OnImagePickerCallback callback) {
        FragmentManager fm = activity.getFragmentManager();
        Fragment old = fm.findFragmentByTag(TAG);
        if (old != null) {
            fm.beginTransaction().remove(old).commitNowAllowingStateLoss();
        }
        PickerFragment fragment = new PickerFragment();
        fragment.picker = this;
        fragment.callback = callback;
        fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        fragment.capture();
    }

    private Uri shareUri(File file) {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
    }

    /** Headless fragment receiving the camera and crop results. */
    @SuppressWarnings("deprecation")
    public static class PickerFragment extends Fragment {
        ImagePicker picker;
        OnImagePickerCallback callback;
        private File cropSource;

        void capture() {
            File file = picker.cameraFile;
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, picker.shareUri(file));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivityForResult(intent, REQUEST_CAPTURE);
            } catch (ActivityNotFoundException e) {
                finish();
                callback.onPickError(ERROR_NO_CAMERA);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (resultCode != Activity.RESULT_OK) {
                finish();
                callback.onPickCancel();
                return;
            }
            if (requestCode == REQUEST_CAPTURE) {
                File photo = picker.cameraFile;
                if (!photo.exists() || photo.length() == 0) {
                    finish();
                    callback.onPickError(ERROR_CAPTURE);
                    return;
                }
                if (picker.crop == null || !startCrop(photo)) {
                    finish();
                    callback.onPickSuccess(new ImagePickerResult(Uri.fromFile(photo)));
                }
            } else if (requestCode == REQUEST_CROP) {
                File out = picker.crop.outputFile != null ? picker.crop.outputFile : picker.cameraFile;
                if (cropSource != null) {
                    cropSource.delete();
                }
                finish();
                if (out.exists() && out.length() > 0) {
                    callback.onPickSuccess(new ImagePickerResult(Uri.fromFile(out)));
                } else {
                    callback.onPickError(ERROR_CROP);
                }
            }
        }

        private boolean startCrop(File photo) {
            CropConfigBuilder c = picker.crop;
            File out = c.outputFile != null ? c.outputFile : photo;
            File source = photo;
            if (out.getAbsolutePath().equals(photo.getAbsolutePath())) {
                // The crop writes where the photo is: crop from a renamed copy of the photo.
                source = new File(photo.getParentFile(), "src_" + photo.getName());
                if (!photo.renameTo(source)) {
                    return false;
                }
                cropSource = source;
            }
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(picker.shareUri(source), "image/*");
            intent.putExtra("crop", "true");
            if (c.aspectX > 0 && c.aspectY > 0) {
                intent.putExtra("aspectX", c.aspectX);
                intent.putExtra("aspectY", c.aspectY);
            }
            if (c.outputX > 0 && c.outputY > 0) {
                intent.putExtra("outputX", c.outputX);
                intent.putExtra("outputY", c.outputY);
            }
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, picker.shareUri(out));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivityForResult(intent, REQUEST_CROP);
                return true;
            } catch (ActivityNotFoundException e) {
                if (cropSource != null) {
                    cropSource.renameTo(photo);
                    cropSource = null;
                }
                return false;
            }
        }

        private void finish() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }

    public static class Builder {
        private final Activity activity;
        private File cameraFile;
        private CropConfigBuilder crop;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** Take the photo with the camera into this file. */
        public Builder fromCamera(File cameraFile) {
            this.cameraFile = cameraFile;
            return this;
        }

        public Builder withCrop(CropConfigBuilder crop) {
            this.crop = crop;
            return this;
        }

        public ImagePicker build() {
            if (cameraFile == null) {
                cameraFile = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir()
                        : activity.getCacheDir(), "image_picker_" + System.currentTimeMillis() + ".jpg");
            }
            return new ImagePicker(this);
        }
    }

    public static class CropConfigBuilder {
        int aspectX;
        int aspectY;
        int outputX;
        int outputY;
        File outputFile;

        public CropConfigBuilder aspect(int x, int y) {
            aspectX = x;
            aspectY = y;
            return this;
        }

        public CropConfigBuilder outputSize(int width, int height) {
            outputX = width;
            outputY = height;
            return this;
        }

        public CropConfigBuilder outputFile(File file) {
            outputFile = file;
            return this;
        }
    }
}
