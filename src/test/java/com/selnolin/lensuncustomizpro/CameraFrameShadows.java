package com.selnolin.lensuncustomizpro;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLegacyBitmap;

/**
 * Host part, not app code. A scanner turns each camera frame (NV21) into a JPEG with YuvImage and
 * halves it with a scale Matrix before decoding. Robolectric's legacy graphics, the only mode
 * that loads on every architecture, leaves the native JPEG encoder empty and drops the pixels of
 * a bitmap made through a Matrix. These two shadows do that work as the device does; tests that
 * feed camera frames name them in {@code @Config(shadows = ...)}.
 */
public final class CameraFrameShadows {

    private CameraFrameShadows() {
    }

    /** Writes a real JPEG of the NV21 frame with the JDK. */
    @Implements(YuvImage.class)
    public static class Yuv {

        @RealObject
        private YuvImage real;

        @Implementation
        protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
            if (real.getYuvFormat() != ImageFormat.NV21) {
                return false;
            }
            byte[] data = real.getYuvData();
            int width = real.getWidth();
            int height = real.getHeight();
            BufferedImage image = new BufferedImage(rect.width(), rect.height(), BufferedImage.TYPE_INT_RGB);
            for (int y = rect.top; y < rect.bottom; y++) {
                for (int x = rect.left; x < rect.right; x++) {
                    int luma = data[y * width + x] & 0xff;
                    int uv = width * height + (y / 2) * width + (x / 2) * 2;
                    int v = (data[uv] & 0xff) - 128;
                    int u = (data[uv + 1] & 0xff) - 128;
                    int r = clamp(luma + 1.402f * v);
                    int g = clamp(luma - 0.344f * u - 0.714f * v);
                    int b = clamp(luma + 1.772f * u);
                    image.setRGB(x - rect.left, y - rect.top, (r << 16) | (g << 8) | b);
                }
            }
            try {
                return ImageIO.write(image, "jpg", stream);
            } catch (IOException e) {
                return false;
            }
        }

        private static int clamp(float v) {
            return Math.max(0, Math.min(255, Math.round(v)));
        }
    }

    /** A whole bitmap through a pure scale Matrix keeps its pixels (scaled), as on a device. */
    @Implements(value = Bitmap.class, isInAndroidSdk = false)
    public static class ScaledBitmap extends ShadowLegacyBitmap {

        @Implementation
        protected static Bitmap createBitmap(Bitmap src, int x, int y, int width, int height, Matrix matrix, boolean filter) {
            float[] m = new float[9];
            if (matrix != null) {
                matrix.getValues(m);
            }
            boolean scaleOnly = matrix != null && !matrix.isIdentity() && m[Matrix.MSKEW_X] == 0 && m[Matrix.MSKEW_Y] == 0
                    && m[Matrix.MTRANS_X] == 0 && m[Matrix.MTRANS_Y] == 0 && m[Matrix.MSCALE_X] > 0 && m[Matrix.MSCALE_Y] > 0;
            if (scaleOnly && x == 0 && y == 0 && width == src.getWidth() && height == src.getHeight()) {
                return Bitmap.createScaledBitmap(src, Math.round(width * m[Matrix.MSCALE_X]),
                        Math.round(height * m[Matrix.MSCALE_Y]), filter);
            }
            return ShadowLegacyBitmap.createBitmap(src, x, y, width, height, matrix, filter);
        }
    }
}
