/*
 * Holds weak references to the calling Activity and Fragment, and creates PictureSelectionModel
 * instances for the gallery or the camera, each with a fresh config. After the system activity
 * returns, obtainMultipleResult turns the result Intent into LocalMedia items. A ready list under
 * EXTRA_RESULT_SELECTION is passed through as it is. Otherwise Uris from ClipData or getData are
 * read, and content Uris are first copied into the app cache. A camera result is read from the
 * file in config.cameraPath or from the returned thumbnail bitmap. The static appContext, recorded
 * whenever create receives an Activity, is what the copying steps use.
 */
package com.luck.picture.libb;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import com.luck.picture.libb.config.PictureMimeType;
import com.luck.picture.libb.config.PictureSelectionConfig;
import com.luck.picture.libb.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择入口：create(activity/fragment).openGallery(...)...forResult(code) 打开系统相册/相机，
 * onActivityResult 里用 obtainMultipleResult(data) 把返回的 Uri 转成 LocalMedia（内容 Uri 先复制成本地文件）
 */
public final class PictureSelector {

    /** putIntentResult 写入的结果列表 */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    /** 复制文件用的应用 Context，create 时记录 */
    private static Context appContext;

    /**
     * Weak references keep a pending selector from holding on to a finished Activity or Fragment,
     * so every get() can return null.
     */
    private final WeakReference<Activity> mActivity;
    private final WeakReference<Fragment> mFragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        mActivity = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
        // create(Fragment) passes fragment.getActivity(), which is null for a detached fragment;
        // in that case appContext keeps its earlier value.
        if (activity != null) {
            appContext = activity.getApplicationContext();
        }
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false, PictureSelectionConfig.getCleanInstance());
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true, PictureSelectionConfig.getCleanInstance());
    }

    public Activity getActivity() {
        return mActivity.get();
    }

    public Fragment getFragment() {
        return mFragment.get();
    }

    /**
     * 读取选择结果：putIntentResult 的列表；或相册返回的一个/多个 Uri；或相机写入的文件/缩略图
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
        // An explicit list takes precedence over everything else: elements that are not LocalMedia
        // are dropped and no Uris are read.
        if (data != null && data.hasExtra(EXTRA_RESULT_SELECTION)) {
            Serializable s = data.getSerializableExtra(EXTRA_RESULT_SELECTION);
            if (s instanceof List) {
                for (Object o : (List<?>) s) {
                    if (o instanceof LocalMedia) {
                        result.add((LocalMedia) o);
                    }
                }
            }
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                // ClipData carries the results of multiple selection. getData is used only when
                // ClipData gave nothing, so a single Uri present in both is not added twice.
                for (int i = 0; i < clip.getItemCount(); i++) {
                    Uri uri = clip.getItemAt(i).getUri();
                    if (uri != null) {
                        uris.add(uri);
                    }
                }
            }
            if (uris.isEmpty() && data.getData() != null) {
                uris.add(data.getData());
            }
        }
        // With no Uris the result is taken as a camera capture. This branch relies on
        // config.camera and cameraPath, read from the config returned by getInstance, describing
        // the capture that was just made.
        if (uris.isEmpty()) {
            // 相机：优先读 EXTRA_OUTPUT 写入的文件，否则保存返回的缩略图
            if (config.camera && !TextUtils.isEmpty(config.cameraPath)
                    && new File(config.cameraPath).length() > 0) {
                // The recorded file is used only if it has content; a missing file also has length
                // 0 and falls through to the thumbnail branch.
                result.add(toMedia(config, config.cameraPath, null, 0));
            } else if (data != null && data.getExtras() != null
                    && data.getExtras().get("data") instanceof Bitmap && appContext != null) {
                // The thumbnail in the "data" extra is saved as a JPEG at quality 100 in the cache
                // folder. If saving fails, the exception is printed and the result stays empty.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                File file = new File(cacheDir(appContext), "IMG_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    result.add(toMedia(config, file.getAbsolutePath(), "image/jpeg", 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
        for (Uri uri : uris) {
            // The cap applies only to gallery results, and 0 or a negative value means no cap. For
            // example, a max of 3 with 5 returned Uris keeps the first 3.
            if (!config.camera && config.maxSelectNum > 0 && result.size() >= config.maxSelectNum) {
                break;
            }
            String mime = null;
            String path;
            // file: Uris are used as their path. Other Uris are copied, with their MIME type taken
            // from the resolver. Without appContext, the Uri string itself stands as the path.
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                path = uri.getPath();
            } else if (appContext != null) {
                mime = appContext.getContentResolver().getType(uri);
                path = copyToLocal(appContext, uri, mime);
            } else {
                path = uri.toString();
            }
            // A failed copy gives null and is skipped. Because the index is result.size(), the
            // indices stay consecutive: 0, 1, 2 even when a copy in the middle fails.
            if (path != null) {
                result.add(toMedia(config, path, mime, result.size()));
            }
        }
        return result;
    }

    private static LocalMedia toMedia(PictureSelectionConfig config, String path, String mime, int index) {
        // A missing MIME type is inferred from the file's extension. Audio is grouped with video
        // here only so that its duration is read.
        if (TextUtils.isEmpty(mime)) {
            mime = PictureMimeType.fileToType(new File(path));
        }
        boolean isVideo = mime.startsWith("video") || mime.startsWith("audio");
        long duration = isVideo ? PictureMimeType.getLocalVideoDuration(path) : 0;
        LocalMedia media = new LocalMedia(path, duration, true, index, index + 1, config.mimeType);
        media.setRealPath(path);
        media.setPictureType(mime);
        if (mime.startsWith("image")) {
            // inJustDecodeBounds reads only the image size, without allocating pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            media.setWidth(options.outWidth);
            media.setHeight(options.outHeight);
            // No separate compression step takes place: the compress path is the file itself.
            if (config.isCompress) {
                // 不另行压缩：压缩路径即原文件
                media.setCompressed(true);
                media.setCompressPath(path);
            }
        }
        return media;
    }

    /**
     * 把内容 Uri 复制到缓存目录，返回文件路径；失败返回 null
     */
    private static String copyToLocal(Context context, Uri uri, String mime) {
        String name = null;
        // The display name comes from OpenableColumns. Any query failure is ignored and leads to
        // the generated fallback name.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        // A name containing "/" is rejected so the copy stays inside the cache folder. The
        // fallback name takes its extension from the MIME type through MimeTypeMap, or ".jpg" if
        // none is known.
        if (TextUtils.isEmpty(name) || name.contains("/")) {
            String ext = mime == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            name = "MEDIA_" + System.currentTimeMillis() + (ext == null ? ".jpg" : "." + ext);
        }
        // The millisecond prefix keeps copies of the same display name made at different times
        // apart.
        File file = new File(cacheDir(context), System.currentTimeMillis() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // A null stream makes the method return null instead of a path.
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports the end of the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the partly written file is deleted, and null tells the caller to skip
            // this Uri.
            file.delete();
            return null;
        }
    }

    private static File cacheDir(Context context) {
        // A "picture_selector" subfolder of the internal cache, created when first needed; copies
        // and thumbnails land here.
        File dir = new File(context.getCacheDir(), "picture_selector");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
