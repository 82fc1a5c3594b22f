/* Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by the registry): only the members this project calls, written for it. */
package com.luck.picture.lib.model;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images (and videos, for type 0 or 2) from MediaStore, newest first, on a
 * worker thread, and returns them as albums: first the all-media album, then one per directory.
 */
public class LocalMediaLoader {

    /** Name of the first album, which holds every item. */
    public static final String ALL_FOLDER_NAME = "Camera Roll";

    public interface LocalMediaLoadListener {
        void loadComplete(List<LocalMediaFolder> folders);
    }

    private final Context context;
    private final int type;
    private final boolean isGif;
    private final long videoMaxS;
    private final long videoMinS;

    public LocalMediaLoader(Context context, int type, boolean isGif, long videoMaxS, long videoMinS) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.type = type;
        this.isGif = isGif;
        this.videoMaxS = videoMaxS;
        this.videoMinS = videoMinS;
    }

    public void loadAllMedia(final LocalMediaLoadListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final List<LocalMediaFolder> folders = load();
            handler.post(() -> listener.loadComplete(folders));
        }, "local-media-loader").start();
    }

    private List<LocalMediaFolder> load() {
        List<LocalMedia> all = new ArrayList<>();
        if (type == PictureMimeType.ofAll() || type == PictureMimeType.ofImage()) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, all);
        }
        // With type ofAll every image is added before any video, so the all-media album is newest
        // first only within each kind, unlike PictureSelector, which reads images and videos in
        // one query ordered by date added.
        if (type == PictureMimeType.ofAll() || type == PictureMimeType.ofVideo()) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, all);
        }
        List<LocalMediaFolder> folders = new ArrayList<>();
        if (all.isEmpty()) {
            return folders;
        }
        LocalMediaFolder allFolder = new LocalMediaFolder();
        allFolder.setName(ALL_FOLDER_NAME);
        allFolder.setImages(all);
        allFolder.setImageNum(all.size());
        allFolder.setFirstImagePath(all.get(0).getPath());
        folders.add(allFolder);
        Map<String, LocalMediaFolder> byDir = new LinkedHashMap<>();
        for (LocalMedia media : all) {
            String dirPath = media.getRealPath() == null ? null : new File(media.getRealPath()).getParent();
            if (dirPath == null) {
                continue;
            }
            LocalMediaFolder folder = byDir.get(dirPath);
            if (folder == null) {
                folder = new LocalMediaFolder();
                folder.setPath(dirPath);
                folder.setName(new File(dirPath).getName());
                folder.setFirstImagePath(media.getPath());
                byDir.put(dirPath, folder);
            }
            folder.getImages().add(media);
            folder.setImageNum(folder.getImageNum() + 1);
        }
        // The directory albums keep the order in which their directories first turn up in that
        // list, and they are not sorted; PictureSelector sorts its folders by image count, largest
        // first.
        folders.addAll(byDir.values());
        return folders;
    }

    @SuppressWarnings("deprecation")
    private void query(Uri table, boolean video, List<LocalMedia> out) {
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT, "duration"};
        if (!video) {
            projection = new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH,
                    MediaStore.MediaColumns.HEIGHT};
        }
        try (Cursor c = context.getContentResolver().query(table, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            if (c == null) {
                return;
            }
            while (c.moveToNext()) {
                long id = c.getLong(0);
                String data = c.getString(1);
                String mime = c.getString(2);
                if (TextUtils.isEmpty(mime)) {
                    mime = video ? "video/mp4" : "image/jpeg";
                }
                if (!isGif && mime.equals("image/gif")) {
                    continue;
                }
                long duration = video ? c.getLong(5) : 0;
                if (video && videoMaxS > 0 && duration > videoMaxS * 1000) {
                    continue;
                }
                if (video && videoMinS > 0 && duration < videoMinS * 1000) {
                    continue;
                }
                // Android Q and later read through the content uri; earlier versions use the file path.
                String path = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || TextUtils.isEmpty(data)
                        ? ContentUris.withAppendedId(table, id).toString() : data;
                LocalMedia media = new LocalMedia(path, duration, false, out.size(), 0,
                        video ? PictureMimeType.ofVideo() : PictureMimeType.ofImage());
                media.setRealPath(data);
                media.setPictureType(mime);
                media.setWidth(c.getInt(3));
                media.setHeight(c.getInt(4));
                out.add(media);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
