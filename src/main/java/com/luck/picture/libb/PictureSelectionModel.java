/*
 * Collects picker options into the PictureSelectionConfig it is given, with each setter returning
 * this so the calls can be chained, and forResult turns that config into a system Intent. The
 * camera flag passed to the constructor chooses between galleryIntent and cameraIntent.
 * galleryIntent picks ACTION_PICK or ACTION_GET_CONTENT from mimeType and from whether several
 * items may be chosen. cameraIntent prepares an output file and stores its path in
 * config.cameraPath for PictureSelector.obtainMultipleResult to read later. The result goes to the
 * Fragment or Activity held by the PictureSelector, under the given request code.
 */
package com.luck.picture.libb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.luck.picture.libb.config.PictureMimeType;
import com.luck.picture.libb.config.PictureSelectionConfig;
import com.luck.picture.libb.engine.ImageEngine;
import com.luck.picture.libb.entity.LocalMedia;

import java.io.File;
import java.util.List;

/**
 * 选择参数（链式设置），forResult 启动系统相册或相机
 */
public class PictureSelectionModel {

    private final PictureSelector selector;
    private final PictureSelectionConfig config;
    private ImageEngine imageEngine;

    /**
     * mimeType and camera are written into the config here, so forResult can rely on them even if
     * no setter is called.
     */
    public PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera, PictureSelectionConfig config) {
        this.selector = selector;
        this.config = config;
        config.mimeType = mimeType;
        config.camera = camera;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        config.themeStyleId = themeStyleId;
        return this;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    /**
     * Together with selectionMode, this value decides in galleryIntent whether multiple selection
     * is requested. PictureSelector also uses it to cap the number of gallery results.
     */
    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        config.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        config.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        config.imageSpanCount = imageSpanCount;
        return this;
    }

    /**
     * 1 单选，2 多选
     */
    public PictureSelectionModel selectionMode(int selectionMode) {
        config.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        config.isCamera = isCamera;
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    /**
     * 拍照文件后缀，例如 ".png"
     */
    public PictureSelectionModel imageFormat(String suffixType) {
        // The value is lowercased and used as the photo file's suffix, so it should include the
        // dot; null gives ".jpg".
        config.suffixType = suffixType;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        config.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel compress(boolean isCompress) {
        config.isCompress = isCompress;
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean previewEggs) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        config.aspectRatioX = aspectRatioX;
        config.aspectRatioY = aspectRatioY;
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        config.isGif = isGif;
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean openClickSound) {
        return this;
    }

    /**
     * Sent to the camera as EXTRA_DURATION_LIMIT, only when recording video.
     */
    public PictureSelectionModel recordVideoSecond(int second) {
        config.recordVideoSecond = second;
        return this;
    }

    /**
     * 已选列表：系统相册无法预先勾选已选项，故不使用
     */
    public PictureSelectionModel selectionMedia(List<? extends LocalMedia> selectionMedia) {
        return this;
    }

    public ImageEngine getImageEngine() {
        return imageEngine;
    }

    /**
     * 启动相册/相机，结果回到调用方的 onActivityResult(requestCode)
     */
    public void forResult(int requestCode) {
        // Nothing starts without a live Activity, either because the weak reference was cleared or
        // because create received a null activity.
        Activity activity = selector.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = config.camera ? cameraIntent(activity) : galleryIntent();
        Fragment fragment = selector.getFragment();
        try {
            // Starting from the fragment delivers the result to the fragment's onActivityResult
            // instead of the activity's.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            // When no app can handle the intent, the exception message is shown as a toast instead
            // of the error spreading to the caller.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private Intent galleryIntent() {
        // Selection counts as multiple only when selectionMode is not 1 and more than one item is
        // allowed. For example, mode 2 with max 9 is multiple, while mode 2 with max 1 is not.
        boolean multiple = config.selectionMode != 1 && config.maxSelectNum > 1;
        Intent intent;
        // A single image or a single video uses ACTION_PICK on the matching MediaStore collection.
        // All other combinations fall through to GET_CONTENT.
        if (!multiple && config.mimeType == PictureMimeType.ofImage()) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            return intent;
        }
        if (!multiple && config.mimeType == PictureMimeType.ofVideo()) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            intent.setType("video/*");
            return intent;
        }
        intent = new Intent(Intent.ACTION_GET_CONTENT);
        // CATEGORY_OPENABLE asks only for Uris that can be opened as streams, which copyToLocal in
        // PictureSelector needs.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (config.mimeType == PictureMimeType.ofImage()) {
            intent.setType("image/*");
        } else if (config.mimeType == PictureMimeType.ofVideo()) {
            intent.setType("video/*");
        } else if (config.mimeType == PictureMimeType.ofAudio()) {
            intent.setType("audio/*");
        } else {
            // ofAll, and any other unrecognised value, requests every type and then narrows the
            // choice to images and videos through EXTRA_MIME_TYPES.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        return intent;
    }

    private Intent cameraIntent(Activity activity) {
        boolean video = config.mimeType == PictureMimeType.ofVideo();
        // Every type other than video, including audio, opens the photo camera.
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        if (video) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, config.recordVideoSecond);
        }
        // The app's external pictures folder is used, with the internal cache as fallback when
        // getExternalFilesDir returns null because external storage is unavailable.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String suffix = video ? ".mp4" : (config.suffixType == null ? ".jpg" : config.suffixType.toLowerCase());
        // The file name is the prefix, then the current time in milliseconds, then the suffix;
        // video always uses ".mp4".
        File file = new File(dir, (video ? "VID_" : "IMG_") + System.currentTimeMillis() + suffix);
        try {
            // The authority is the package name plus ".provider". FileProvider throws
            // IllegalArgumentException when no matching provider covers this file.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
            // cameraPath is set only after a Uri has been obtained, so obtainMultipleResult looks
            // for the file only when the camera was told to write it.
            config.cameraPath = file.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // These flags let the camera app write through the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (IllegalArgumentException e) {
            // 没有可用的 FileProvider：由相机返回缩略图
            config.cameraPath = null;
        }
        return intent;
    }
}
