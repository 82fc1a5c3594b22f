/*
 * Base activity for picture-picking screens that carries a PictureSelectionConfig and hands a list
 * of LocalMedia back to its caller. onCreate restores the config, the camera paths and the
 * already-selected list. onSaveInstanceState writes the same values back, so a recreated screen
 * resumes with them. Finished media go through handlerResult, then compressImage when compression
 * is on, then onResult. onResult merges earlier selections, sets RESULT_OK and closes through
 * closeActivity. startCrop, rotateImage, getAudioPath and the two folder helpers are protected
 * tools for subclasses to call along the way.
 */
package com.selnolin.lensunc.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.compress.OnCompressListener;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.model.LocalMediaLoader;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.ToastManage;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义相册的基类：选择配置、拍照路径、压缩、裁剪与返回结果
 */
public abstract class PictureBaseActivity extends AppCompatActivity {

    /** 配置在 intent / 保存状态里的键 */
    public static final String EXTRA_CONFIG = "PictureSelectorConfig";

    /**
     * Set to this in onCreate; startCrop passes it to the toast helper.
     */
    protected Activity mContext;
    /**
     * Never null once onCreate has run: it holds the saved config, the passed config, or a default
     * one, and onSaveInstanceState stores it again.
     */
    protected PictureSelectionConfig config;
    /** 已选中的图片（intent 的 "selectList"），没有时为空列表 */
    protected List<LocalMedia> selectionMedias = new ArrayList<>();

    /**
     * Restored from saved state on recreation; getAudioPath falls back to it when the returned
     * intent gives no usable path.
     */
    protected String cameraPath;
    /**
     * Kept across recreation together with cameraPath, under the "OriginalPath" key.
     */
    protected String originalPath;
    /**
     * Copied from config.outputCameraPath in onCreate.
     */
    protected String outputCameraPath;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        // The config comes from the saved state, then the intent; a screen started without one
        // gets default settings of its own, so the shared PictureSelector config is left alone.
        Serializable saved = savedInstanceState != null ? savedInstanceState.getSerializable(EXTRA_CONFIG) : null;
        if (saved == null) {
            saved = getIntent().getSerializableExtra(EXTRA_CONFIG);
        }
        config = saved instanceof PictureSelectionConfig ? (PictureSelectionConfig) saved : new PictureSelectionConfig();
        // super.onCreate runs only after config is assigned, so config is already non-null during
        // the framework's create steps.
        super.onCreate(savedInstanceState);
        mContext = this;
        outputCameraPath = config.outputCameraPath;
        // Both paths come back only on recreation; a first start leaves them null.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("CameraPath");
            originalPath = savedInstanceState.getString("OriginalPath");
        }
        Serializable selected = getIntent().getSerializableExtra(PictureConfig.EXTRA_SELECT_LIST);
        // Any List is accepted and copied into a new ArrayList; without one, the empty list from
        // the field stays. Elements are cast unchecked, so a wrong element type only fails when an
        // item is read as LocalMedia.
        if (selected instanceof List) {
            selectionMedias = new ArrayList<>((List<LocalMedia>) selected);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys written here are exactly the ones onCreate reads back: EXTRA_CONFIG,
        // "CameraPath" and "OriginalPath".
        super.onSaveInstanceState(outState);
        outState.putSerializable(EXTRA_CONFIG, config);
        outState.putString("CameraPath", cameraPath);
        outState.putString("OriginalPath", originalPath);
    }

    /**
     * 带参数、带回调地打开页面
     */
    protected void startActivity(Class<?> clz, Bundle bundle, int requestCode) {
        // Config goes in first and the caller's bundle after it, so a bundle entry under
        // EXTRA_CONFIG replaces the config.
        Intent intent = new Intent(this, clz);
        intent.putExtra(EXTRA_CONFIG, config);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back to this activity's onActivityResult with the given requestCode.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 压缩图片，完成后发出 2770（关闭预览）并返回结果；压缩失败时返回原图
     */
    protected void compressImage(final List<LocalMedia> result) {
        // The listener decides the outcome. Success passes Luban's new list to onResult, and error
        // passes the list given here unchanged.
        Luban.with(this)
                .loadLocalMedia(result)
                .ignoreBy(config.minimumCompressSize)
                .setTargetDir(config.compressSavePath)
                .setCompressListener(new OnCompressListener() {
                    // Nothing needs doing when compression starts.
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<LocalMedia> list) {
                        // The event is posted before onResult finishes the activity.
                        RxBus.getDefault().post(new EventEntity(2770));
                        onResult(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        RxBus.getDefault().post(new EventEntity(2770));
                        onResult(result);
                    }
                }).launch();
    }

    /**
     * 裁剪后的结果：需要压缩时先压缩
     */
    protected void handlerResult(List<LocalMedia> result) {
        // Both branches end in onResult; with compression on, it runs from the compress listener
        // once Luban is done.
        if (config.isCompress) {
            compressImage(result);
        } else {
            onResult(result);
        }
    }

    /**
     * 把结果交给调用方并关闭
     */
    protected void onResult(List<LocalMedia> images) {
        // 拍照多选时把之前选中的图片一并返回
        if (config.camera && config.selectionMode == PictureConfig.MULTIPLE && selectionMedias != null) {
            // Earlier selections go in just before the last item: for images [A, B] the index is
            // 1, giving [A, S1, S2, B], and an empty list gets them at index 0. The list passed in
            // is changed in place, so it must support addAll.
            images.addAll(images.size() > 0 ? images.size() - 1 : 0, selectionMedias);
        }
        // putIntentResult builds the result Intent from the merged list.
        setResult(RESULT_OK, PictureSelector.putIntentResult(images));
        closeActivity();
    }

    protected void closeActivity() {
        // overridePendingTransition is called right after finish so it applies to this closing; an
        // enter animation of 0 means none.
        finish();
        // The null check lets closing work even without a config; camera mode fades out, and any
        // other mode uses the library's a3 animation.
        if (config != null && config.camera) {
            overridePendingTransition(0, com.luck.picture.lib.R.anim.fade_out);
        } else {
            overridePendingTransition(0, com.luck.picture.lib.R.anim.a3);
        }
    }

    /**
     * 用 uCrop 裁剪一张图，结果回到 onActivityResult(69)
     */
    protected void startCrop(String originalPath) {
        // A null or empty path returns before anything is started.
        if (TextUtils.isEmpty(originalPath)) {
            return;
        }
        boolean isHttp = PictureMimeType.isHttp(originalPath);
        Uri source = isHttp || originalPath.startsWith("content://") || originalPath.startsWith("file://")
                ? Uri.parse(originalPath) : Uri.fromFile(new File(originalPath));
        String suffix = PictureMimeType.getLastImgType(originalPath);
        // The crop output goes to the disk cache dir, named with a timestamp plus the suffix from
        // getLastImgType, so each crop writes a new file.
        File out = new File(PictureFileUtils.getDiskCacheDir(this), System.currentTimeMillis() + suffix);
        UCrop.Options options = new UCrop.Options();
        options.setShowCropFrame(true);
        options.setShowCropGrid(true);
        options.setHideBottomControls(true);
        try {
            UCrop.of(source, Uri.fromFile(out)).withOptions(options).start(this, UCrop.REQUEST_CROP);
        } catch (android.content.ActivityNotFoundException e) {
            ToastManage.s(mContext, e.getMessage());
        }
    }

    /**
     * 录音返回的文件路径
     */
    protected String getAudioPath(Intent data) {
        // The path resolved from the returned Uri wins. A null intent, a null Uri or an empty
        // resolved path falls back to cameraPath.
        if (data != null && data.getData() != null) {
            String path = PictureFileUtils.getPath(this, data.getData());
            if (!TextUtils.isEmpty(path)) {
                return path;
            }
        }
        return cameraPath;
    }

    /**
     * 按 EXIF 角度把拍好的照片转正后写回原文件
     */
    protected void rotateImage(int degree, File file) {
        // A degree of 0 or less, a null file or a missing file leaves the file untouched.
        if (degree <= 0 || file == null || !file.exists()) {
            return;
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // decodeFile gives null for an unreadable image, and the file is then left as it is.
            if (bitmap == null) {
                return;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // filter true smooths the rotated pixels; at 90 or 270 degrees a 4000x3000 photo comes
            // out 3000x4000.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The rotated image overwrites the same file as a JPEG at quality 100.
            // try-with-resources closes the stream before the bitmaps are recycled.
            try (OutputStream out = new FileOutputStream(file)) {
                rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            // createBitmap can hand back the source itself, so the source is recycled only when it
            // is a different object and never twice.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            rotated.recycle();
        } catch (Exception e) {
            // Exceptions are printed and not rethrown; the caller carries on either way.
            e.printStackTrace();
        }
    }

    /**
     * 相册为空时建一个"相机胶卷"目录，拍的照片放在里面
     */
    protected void createNewFolder(List<LocalMediaFolder> folders) {
        // Only an empty list gets the extra folder; a list with any folder in it is left as it is.
        if (folders.size() == 0) {
            LocalMediaFolder newFolder = new LocalMediaFolder();
            newFolder.setName(LocalMediaLoader.ALL_FOLDER_NAME);
            // An empty path marks a folder with no directory. getImageFolder matches it for any
            // path without a parent, because that folderPath is also empty.
            newFolder.setPath("");
            newFolder.setFirstImagePath("");
            folders.add(newFolder);
        }
    }

    /**
     * 找到图片所在目录对应的相册，没有时新建一个加到列表末尾
     */
    protected LocalMediaFolder getImageFolder(String path, List<LocalMediaFolder> imageFolders) {
        // path must not be null, since new File(null) throws. A path with no parent, such as
        // "a.jpg", gives folderPath "", which matches a folder whose path is empty.
        File folderFile = new File(path).getParentFile();
        String folderPath = folderFile == null ? "" : folderFile.getAbsolutePath();
        // A linear scan where the first folder with an equal path wins; a folder whose path is
        // null never matches.
        for (LocalMediaFolder folder : imageFolders) {
            if (folderPath.equals(folder.getPath())) {
                return folder;
            }
        }
        // With no match, a folder named after the parent directory is built, with this image as
        // its first image. For "/sdcard/DCIM/a.jpg" that gives name "DCIM" and path
        // "/sdcard/DCIM".
        LocalMediaFolder newFolder = new LocalMediaFolder();
        newFolder.setName(folderFile == null ? "" : folderFile.getName());
        newFolder.setPath(folderPath);
        newFolder.setFirstImagePath(path);
        // The new folder is appended to the caller's list, so a later call for the same directory
        // finds it.
        imageFolders.add(newFolder);
        return newFolder;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, so subclasses that never registered with RxBus pass
        // through without an unregister call.
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
    }
}
