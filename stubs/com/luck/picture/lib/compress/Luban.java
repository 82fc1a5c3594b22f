/* Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by the registry): only the members this project calls, written for it. */
package com.luck.picture.lib.compress;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses the images of a LocalMedia list with top.zibin.luban and records each result as the
 * media's compress path.
 */
public class Luban {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<LocalMedia> medias = new ArrayList<>();
        private int ignoreBy = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder loadLocalMedia(List<LocalMedia> list) {
            medias.addAll(list);
            return this;
        }

        public Builder ignoreBy(int size) {
            this.ignoreBy = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** One compressed file per media, in order (the source file when it was left as it is). */
        public List<File> get() throws IOException {
            List<String> paths = new ArrayList<>();
            for (LocalMedia media : medias) {
                paths.add(media.isCut() && media.getCutPath() != null ? media.getCutPath() : media.getPath());
            }
            return top.zibin.luban.Luban.with(context).load(paths).ignoreBy(ignoreBy).setTargetDir(targetDir).get();
        }

        /** Compresses on a worker thread; the listener hears back on the main thread. */
        public void launch() {
            final Handler handler = new Handler(Looper.getMainLooper());
            if (listener != null) {
                listener.onStart();
            }
            new Thread(() -> {
                try {
                    List<File> files = get();
                    for (int i = 0; i < medias.size(); i++) {
                        medias.get(i).setCompressed(true);
                        medias.get(i).setCompressPath(files.get(i).getAbsolutePath());
                    }
                    handler.post(() -> {
                        if (listener != null) listener.onSuccess(medias);
                    });
                } catch (final Throwable e) {
                    handler.post(() -> {
                        if (listener != null) listener.onError(e);
                    });
                }
            }, "picture-compress").start();
        }
    }
}
