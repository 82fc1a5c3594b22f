/* Stand-in for the colour-picker library com.skydoves.colorpickerview as this project's modified copy uses it (the served 2.2.4 AAR lacks those members): only the members this project calls, written for it. */
package com.skydoves.colorpickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

/**
 * A magnifier: draws the part of a bitmap around (x, y) enlarged ZOOM times, with a cross-hair
 * marking the pixel at (x, y). Once released it draws nothing and leaves its parent; callers then
 * create a new one (isRelease).
 */
public class PreviewSurfaceView extends View {
    private static final int ZOOM = 4;

    public boolean isRelease = false;

    private Bitmap bitmap;
    private int touchX;
    private int touchY;
    private final Paint bitmapPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect src = new Rect();
    private final RectF dst = new RectF();

    public PreviewSurfaceView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        bitmapPaint.setFilterBitmap(false);
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(Math.max(1f, density));
        linePaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.DKGRAY);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBitmap(Bitmap bitmap) {
        if (isRelease) {
            return;
        }
        this.bitmap = bitmap;
        invalidate();
    }

    /** The point to magnify, in the bitmap's pixel coordinates. */
    public void setTouchXY(int x, int y) {
        if (isRelease) {
            return;
        }
        touchX = x;
        touchY = y;
        invalidate();
    }

    public void release() {
        isRelease = true;
        bitmap = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (isRelease || w == 0 || h == 0) {
            return;
        }
        canvas.drawColor(Color.WHITE);
        float cell = (float) ZOOM;
        if (bitmap != null && !bitmap.isRecycled()) {
            // 以触摸像素为中心截取 w/ZOOM × h/ZOOM 的区域，超出位图的部分留白
            int srcW = Math.max(1, Math.round(w / cell));
            int srcH = Math.max(1, Math.round(h / cell));
            int left = touchX - srcW / 2;
            int top = touchY - srcH / 2;
            src.set(Math.max(0, left), Math.max(0, top),
                    Math.min(bitmap.getWidth(), left + srcW), Math.min(bitmap.getHeight(), top + srcH));
            if (src.width() > 0 && src.height() > 0) {
                float ox = w / 2f - (touchX - left) * cell - cell / 2f;
                float oy = h / 2f - (touchY - top) * cell - cell / 2f;
                dst.set(ox + (src.left - left) * cell, oy + (src.top - top) * cell,
                        ox + (src.right - left) * cell, oy + (src.bottom - top) * cell);
                canvas.drawBitmap(bitmap, src, dst, bitmapPaint);
            }
        }
        // 十字准线，中间方框标出当前像素
        float cx = w / 2f;
        float cy = h / 2f;
        float half = cell / 2f + linePaint.getStrokeWidth();
        canvas.drawRect(cx - half, cy - half, cx + half, cy + half, linePaint);
        canvas.drawLine(cx, 0, cx, cy - half, linePaint);
        canvas.drawLine(cx, cy + half, cx, h, linePaint);
        canvas.drawLine(0, cy, cx - half, cy, linePaint);
        canvas.drawLine(cx + half, cy, w, cy, linePaint);
        canvas.drawRect(0, 0, w, h, borderPaint);
    }
}
