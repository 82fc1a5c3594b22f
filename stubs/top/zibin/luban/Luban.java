/* Stand-in for Luban (top.zibin.luban, not served by the registry): only the members this project calls, written for it. */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Image compression: files over ignoreBy KB are decoded with a power-of-two inSampleSize (long side
 * brought to at most 1600 px), turned upright from their EXIF orientation, and written as JPEG
 * (quality 60) into the target directory; smaller or non-image files are returned unchanged.
 */
public class Luban {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final int MAX_SIDE = 1600;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<File> files = new ArrayList<>();
        private int ignoreBy = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /** Files (File or path String). */
        public Builder load(List<?> list) {
            for (Object o : list) {
                if (o instanceof File) {
                    files.add((File) o);
                } else if (o != null) {
                    files.add(new File(o.toString()));
                }
            }
            return this;
        }

        public Builder load(File file) {
            files.add(file);
            return this;
        }

        public Builder load(String path) {
            files.add(new File(path));
            return this;
        }

        /** Files not larger than this many KB are left as they are. */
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

        /** Compresses on a worker thread and reports each file to the listener on the main thread. */
        public void launch() {
            final Handler handler = new Handler(Looper.getMainLooper());
            final List<File> inputs = new ArrayList<>(files);
            if (listener != null) {
                listener.onStart();
            }
            EXECUTOR.execute(() -> {
                for (File file : inputs) {
                    try {
                        final File out = compress(file);
                        handler.post(() -> {
                            if (listener != null) listener.onSuccess(out);
                        });
                    } catch (final Throwable e) {
                        handler.post(() -> {
                            if (listener != null) listener.onError(e);
                        });
                    }
                }
            });
        }

        /** Compresses on the calling thread; one result per input, in order. */
        public List<File> get() throws IOException {
            List<File> result = new ArrayList<>();
            for (File file : files) {
                result.add(compress(file));
            }
            return result;
        }

        private File compress(File src) throws IOException {
            if (!src.exists()) {
                throw new IOException("file not found: " + src);
            }
            if (src.length() <= ignoreBy * 1024L) {
                return src;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(src.getAbsolutePath(), options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return src;
            }
            int longSide = Math.max(options.outWidth, options.outHeight);
            int sample = 1;
            // Doubles the sample until the long side fits in 1600 px, so a 4000 px side gives 4
            // (2000 is still too big, 1000 fits). The published Luban instead picks the sample
            // from the aspect ratio and long side with its own thresholds (a 4000 x 3000 photo
            // gets 2 there), so output sizes differ.
            while (longSide / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), options);
            if (bitmap == null) {
                return src;
            }
            int degree = readDegree(src.getAbsolutePath());
            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (rotated != bitmap) {
                    bitmap.recycle();
                    bitmap = rotated;
                }
            }
            File dir = TextUtils.isEmpty(targetDir) ? new File(context.getCacheDir(), "luban_disk_cache") : new File(targetDir);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
            } finally {
                bitmap.recycle();
            }
            return out;
        }

        private static int readDegree(String path) {
            try {
                int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (o) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            } catch (IOException e) {
                return 0;
            }
        }
    }
}
