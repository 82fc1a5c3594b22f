/*
 * Shows a bitmap through an ImageView locked to matrix mode, with every move, scale and rotation
 * applied to one shared matrix. Each setImageMatrix call copies that matrix and remaps the stored
 * initial corner and centre points into view coordinates. A bitmap arrives through setImageUri, is
 * optionally shrunk, and then goes through setImageBitmap and setImageDrawable. onImageLaidOut
 * runs right away if the view already has a size, and otherwise from onLayout. Subclasses place
 * the image from there and call notifyLoadComplete.
 */
package com.yalantis.waienpand.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.yalantis.waienpand.model.AIExifInfo;

/**
 * ImageView drawn through a matrix, with scale / rotate / translate helpers. It keeps the image's
 * corner points in view coordinates and reports transforms to a {@link TransformImageListener}.
 */
public class AITransformImageView extends ImageView {

    /**
     * Four corners times two coordinates, stored in the order left-top, right-top, right-bottom,
     * left-bottom.
     */
    private static final int RECT_CORNER_POINTS_COORDS = 8;
    private static final int RECT_CENTER_POINT_COORDS = 2;
    private static final int MATRIX_VALUES_COUNT = 9;

    protected final float[] mCurrentImageCorners = new float[RECT_CORNER_POINTS_COORDS];
    protected final float[] mCurrentImageCenter = new float[RECT_CENTER_POINT_COORDS];
    /**
     * Scratch buffer that getMatrixValue reuses, so reads are not thread-safe across calls sharing
     * this view.
     */
    private final float[] mMatrixValues = new float[MATRIX_VALUES_COUNT];

    protected Matrix mCurrentImageMatrix = new Matrix();
    protected int mThisWidth, mThisHeight;

    protected TransformImageListener mTransformImageListener;

    /**
     * Stays null until onImageLaidOut, and until then updateCurrentImagePoints does nothing.
     */
    private float[] mInitialImageCorners;
    private float[] mInitialImageCenter;

    protected boolean mBitmapDecoded = false;
    /**
     * setImageUri resets this, so the next onLayout lays the new bitmap out even if the view size
     * did not change.
     */
    protected boolean mBitmapLaidOut = false;

    private int mMaxBitmapSize = 0;

    private String mImageInputPath, mImageOutputPath;
    private AIExifInfo mExifInfo;

    /**
     * Image load and transform events.
     */
    public interface TransformImageListener {

        void onLoadComplete();

        void onLoadFailure(@NonNull Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);

        /**
         * @param move 1 while the image is being dragged, 0 when the drag ends
         */
        void onDrag(int move);
    }

    public AITransformImageView(Context context) {
        this(context, null);
    }

    public AITransformImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AITransformImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener transformImageListener) {
        mTransformImageListener = transformImageListener;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // 只支持矩阵方式绘制
        if (scaleType == ScaleType.MATRIX) {
            super.setScaleType(scaleType);
        }
    }

    /**
     * Maximum side of the shown bitmap; a larger bitmap is scaled down when set. 0 = no limit.
     */
    public void setMaxBitmapSize(int maxBitmapSize) {
        mMaxBitmapSize = maxBitmapSize;
    }

    public int getMaxBitmapSize() {
        return mMaxBitmapSize;
    }

    @Override
    public void setImageBitmap(final Bitmap bitmap) {
        // The wrapper makes the intrinsic size equal to the bitmap's pixel size, which
        // onImageLaidOut uses for the initial corners.
        setImageDrawable(new FastBitmapDrawable(bitmap));
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        // Immediate layout happens only for bitmaps set through setImageUri on a view that already
        // has a size; otherwise onLayout takes over.
        if (drawable != null && mBitmapDecoded && getWidth() > 0 && getHeight() > 0) {
            mThisWidth = getWidth() - getPaddingRight() - getPaddingLeft();
            mThisHeight = getHeight() - getPaddingBottom() - getPaddingTop();
            onImageLaidOut();
        }
    }

    public String getImageInputPath() {
        return mImageInputPath;
    }

    public String getImageOutputPath() {
        return mImageOutputPath;
    }

    public AIExifInfo getExifInfo() {
        return mExifInfo;
    }

    /**
     * Shows an already decoded bitmap (see AIBitmapLoadUtils) and remembers where it came from.
     */
    public void setImageUri(@NonNull Bitmap bitmap, @Nullable AIExifInfo exifInfo, @Nullable String imageInputPath, @Nullable String imageOutputPath) {
        // Paths and EXIF info are stored before the recycled check, so they change even when
        // loading fails.
        mImageInputPath = imageInputPath;
        mImageOutputPath = imageOutputPath;
        mExifInfo = exifInfo;
        if (bitmap.isRecycled()) {
            if (mTransformImageListener != null) {
                mTransformImageListener.onLoadFailure(new IllegalStateException("Bitmap is recycled"));
            }
            return;
        }
        Bitmap shown = bitmap;
        if (mMaxBitmapSize > 0 && Math.max(bitmap.getWidth(), bitmap.getHeight()) > mMaxBitmapSize) {
            // Example: a limit of 2000 and a 4000x3000 bitmap give scale 0.5 and a 2000x1500 copy;
            // Math.max(1, ...) keeps each side at least 1 px.
            float scale = 1f * mMaxBitmapSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
            shown = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        mBitmapDecoded = true;
        // Cleared before setImageBitmap, so onImageLaidOut can set it again for the new bitmap.
        mBitmapLaidOut = false;
        setImageBitmap(shown);
    }

    public float getCurrentScale() {
        return getMatrixScale(mCurrentImageMatrix);
    }

    public float getMatrixScale(@NonNull Matrix matrix) {
        // Length of the matrix's first column; for a rotation by any angle with scale s this is s.
        // For example, 90° at scale 2 has MSCALE_X 0 and MSKEW_Y 2, which gives 2.
        return (float) Math.sqrt(Math.pow(getMatrixValue(matrix, Matrix.MSCALE_X), 2)
                + Math.pow(getMatrixValue(matrix, Matrix.MSKEW_Y), 2));
    }

    public float getCurrentAngle() {
        return getMatrixAngle(mCurrentImageMatrix);
    }

    public float getMatrixAngle(@NonNull Matrix matrix) {
        // For a rotation by θ, MSKEW_X is -sinθ·s and MSCALE_X is cosθ·s, so negating atan2 gives
        // θ back. For example, 90° gives atan2(-1, 0) = -90°, which is negated to 90.
        return (float) -(Math.atan2(getMatrixValue(matrix, Matrix.MSKEW_X),
                getMatrixValue(matrix, Matrix.MSCALE_X)) * (180 / Math.PI));
    }

    protected float getMatrixValue(@NonNull Matrix matrix, int valueIndex) {
        matrix.getValues(mMatrixValues);
        return mMatrixValues[valueIndex];
    }

    /**
     * Bounding rect of the image as it is drawn now, in this view's coordinates.
     */
    public RectF getmCurrentImageCornersRectF() {
        return trapToRect(mCurrentImageCorners);
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);
        // The post* helpers pass the shared matrix itself, so it is copied only when a different
        // matrix comes in.
        if (matrix != mCurrentImageMatrix) {
            mCurrentImageMatrix.set(matrix);
        }
        // Keeps mCurrentImageCorners and mCurrentImageCenter matching the matrix just applied.
        updateCurrentImagePoints();
    }

    public void postTranslate(float deltaX, float deltaY) {
        // A zero move is skipped; translations never notify the listener.
        if (deltaX != 0 || deltaY != 0) {
            mCurrentImageMatrix.postTranslate(deltaX, deltaY);
            setImageMatrix(mCurrentImageMatrix);
        }
    }

    public void postScale(float deltaScale, float px, float py) {
        // A factor of 0 is skipped, but a factor of 1 still reapplies the matrix and notifies the
        // listener.
        if (deltaScale != 0) {
            mCurrentImageMatrix.postScale(deltaScale, deltaScale, px, py);
            setImageMatrix(mCurrentImageMatrix);
            if (mTransformImageListener != null) {
                mTransformImageListener.onScale(getMatrixScale(mCurrentImageMatrix));
            }
        }
    }

    public void postRotate(float deltaAngle, float px, float py) {
        if (deltaAngle != 0) {
            mCurrentImageMatrix.postRotate(deltaAngle, px, py);
            setImageMatrix(mCurrentImageMatrix);
            if (mTransformImageListener != null) {
                mTransformImageListener.onRotate(getMatrixAngle(mCurrentImageMatrix));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Content size is recomputed when the bounds change or when a decoded bitmap has not been
        // laid out yet.
        if (changed || (mBitmapDecoded && !mBitmapLaidOut)) {
            left = getPaddingLeft();
            top = getPaddingTop();
            right = getWidth() - getPaddingRight();
            bottom = getHeight() - getPaddingBottom();
            mThisWidth = right - left;
            mThisHeight = bottom - top;
            if (mBitmapDecoded && getDrawable() != null) {
                onImageLaidOut();
            }
        }
    }

    /**
     * Called once the view has a size and a bitmap: records the initial corner points. Subclasses
     * place the image and then call {@link #notifyLoadComplete()}.
     */
    protected void onImageLaidOut() {
        final Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        float w = drawable.getIntrinsicWidth();
        float h = drawable.getIntrinsicHeight();
        RectF initialImageRect = new RectF(0, 0, w, h);
        // Corners of the untransformed image in bitmap pixels, which updateCurrentImagePoints maps
        // through the current matrix.
        mInitialImageCorners = new float[]{
                initialImageRect.left, initialImageRect.top,
                initialImageRect.right, initialImageRect.top,
                initialImageRect.right, initialImageRect.bottom,
                initialImageRect.left, initialImageRect.bottom};
        mInitialImageCenter = new float[]{initialImageRect.centerX(), initialImageRect.centerY()};
        mBitmapLaidOut = true;
    }

    protected void notifyLoadComplete() {
        if (mTransformImageListener != null) {
            mTransformImageListener.onLoadComplete();
        }
    }

    private void updateCurrentImagePoints() {
        if (mInitialImageCorners == null) {
            return;
        }
        mCurrentImageMatrix.mapPoints(mCurrentImageCorners, mInitialImageCorners);
        mCurrentImageMatrix.mapPoints(mCurrentImageCenter, mInitialImageCenter);
    }

    protected static RectF trapToRect(float[] array) {
        RectF r = new RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        for (int i = 1; i < array.length; i += 2) {
            // Each coordinate is rounded to 0.1 before the bounding box is taken; for example, x
            // values 10.04 and 110.06 give left 10.0 and right 110.1.
            float x = Math.round(array[i - 1] * 10) / 10.f;
            float y = Math.round(array[i] * 10) / 10.f;
            r.left = Math.min(x, r.left);
            r.top = Math.min(y, r.top);
            r.right = Math.max(x, r.right);
            r.bottom = Math.max(y, r.bottom);
        }
        r.sort();
        return r;
    }

    /**
     * Bitmap drawable whose intrinsic size is the bitmap's pixel size (no density scaling).
     */
    static class FastBitmapDrawable extends android.graphics.drawable.BitmapDrawable {

        FastBitmapDrawable(Bitmap bitmap) {
            // The overrides below report raw pixel size, whatever density scaling the base
            // drawable would apply when given no Resources.
            super(null, bitmap);
        }

        @Override
        public int getIntrinsicWidth() {
            // A drawable without a bitmap reports size 0.
            return getBitmap() == null ? 0 : getBitmap().getWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return getBitmap() == null ? 0 : getBitmap().getHeight();
        }
    }
}
