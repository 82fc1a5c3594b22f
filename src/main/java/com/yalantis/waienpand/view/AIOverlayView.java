/*
 * Draws a dimmed layer outside a frame rect, plus an optional grid, a border and corner marks, and
 * lets a single finger drag the frame's edges. Three rects share the work: mCropViewRect is the
 * frame, mMinRect is the area the frame may never shrink into, and mBoundRect is the outer limit.
 * The update methods set the min rect and bound, place the frame and clamp it. Touch handling
 * picks the grabbed sides on down, moves them on each move, then clears the state and hands the
 * final frame to the touch callback on up or cancel. Over-range changes are sent to their listener
 * only when the value changes.
 */
package com.yalantis.waienpand.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yalantis.waienpand.callback.AIOverlayOverRangeChangeListener;
import com.yalantis.waienpand.callback.AIOverlayViewTouchChangeListener;

/**
 * Frame drawn over the image of the AI expand screen: everything outside the frame is dimmed,
 * the frame has a border, optional grid and corner handles. With drag enabled its edges and
 * corners follow the finger; the frame always contains the "min rect" (the image) and stays in
 * the "bound rect". Pushing an edge past the bound is reported to the over-range listener.
 */
public class AIOverlayView extends View {

    private static final int DEFAULT_CROP_GRID_ROW_COUNT = 2;
    private static final int DEFAULT_CROP_GRID_COLUMN_COUNT = 2;

    // 触摸区域
    private static final int TOUCH_NONE = -1;
    /**
     * Bit flags, so a corner grab combines two of them; for example, LEFT | TOP = 3.
     */
    private static final int TOUCH_LEFT = 1, TOUCH_TOP = 2, TOUCH_RIGHT = 4, TOUCH_BOTTOM = 8;

    /**
     * Returned as the same object by getCropViewRect and passed to the touch callback, so outside
     * holders see every later change.
     */
    private final RectF mCropViewRect = new RectF();
    /**
     * While dragging, each edge is stopped at this rect's matching edge, so the frame can grow
     * outward from it but never cut into it.
     */
    private final RectF mMinRect = new RectF();
    private final RectF mBoundRect = new RectF();
    /**
     * Set only by setBound and never cleared here; until it is set, bound() rebuilds mBoundRect
     * from the padded view area on every call.
     */
    private boolean mHasBoundRect = false;

    private int mCropGridRowCount = DEFAULT_CROP_GRID_ROW_COUNT, mCropGridColumnCount = DEFAULT_CROP_GRID_COLUMN_COUNT;
    private boolean mShowCropFrame = true, mShowCropGrid = false, mCircleDimmedLayer = false;
    private boolean mFreestyleCropEnabled = true, mDragFrame = true;
    private int mDimmedColor = Color.parseColor("#8c000000");
    private final Paint mDimmedStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCropGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCropFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCropFrameCornersPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mCircularPath = new Path();

    /**
     * Pixel distance from an edge that still counts as touching it.
     */
    private final int mTouchPointThreshold;
    /**
     * Corner marks are drawn at twice this length.
     */
    private final int mCropRectCornerTouchAreaLineLength;

    /**
     * Holds the side flags grabbed on ACTION_DOWN; TOUCH_NONE means no drag is active.
     */
    private int mCurrentTouchSides = TOUCH_NONE;
    private float mPreviousTouchX = -1, mPreviousTouchY = -1;
    /**
     * Last value sent to the over-range listener, kept so the same value is not sent twice in a
     * row.
     */
    private int mOverRangeType = AIOverlayOverRangeChangeListener.OVER_RANGE_NONE;

    private AIOverlayViewTouchChangeListener mTouchCallback;
    private AIOverlayOverRangeChangeListener mOverRangeChangeListener;

    public AIOverlayView(Context context) {
        this(context, null);
    }

    public AIOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Converts dp to pixels; at density 3.0 the touch threshold is 90 px and the corner line
        // length is 30 px.
        float density = context.getResources().getDisplayMetrics().density;
        mTouchPointThreshold = (int) (30 * density);
        mCropRectCornerTouchAreaLineLength = (int) (10 * density);
        mDimmedStrokePaint.setStyle(Paint.Style.STROKE);
        mDimmedStrokePaint.setStrokeWidth(1);
        mCropFramePaint.setStyle(Paint.Style.STROKE);
        // Keeps the stroke at least 1 px on screens with density below 1.
        mCropFramePaint.setStrokeWidth(Math.max(1, density));
        mCropFramePaint.setColor(Color.WHITE);
        mCropFrameCornersPaint.setStyle(Paint.Style.STROKE);
        mCropFrameCornersPaint.setStrokeWidth(Math.max(1, density) * 3);
        mCropFrameCornersPaint.setColor(Color.WHITE);
        mCropGridPaint.setStrokeWidth(Math.max(1, density));
        mCropGridPaint.setColor(Color.parseColor("#80ffffff"));
    }

    public void setmTouchCallback(@Nullable AIOverlayViewTouchChangeListener touchCallback) {
        mTouchCallback = touchCallback;
    }

    public void setOverRangeChangeListener(@Nullable AIOverlayOverRangeChangeListener overRangeChangeListener) {
        mOverRangeChangeListener = overRangeChangeListener;
    }

    /** The live frame rect (view coordinates); it changes as the frame changes. */
    @NonNull
    public RectF getCropViewRect() {
        return mCropViewRect;
    }

    public void setFreestyleCropEnabled(boolean freestyleCropEnabled) {
        mFreestyleCropEnabled = freestyleCropEnabled;
    }

    public boolean isFreestyleCropEnabled() {
        return mFreestyleCropEnabled;
    }

    /** Lets the user drag the frame's edges and corners. */
    public void setDragFrame(boolean dragFrame) {
        mDragFrame = dragFrame;
        invalidate();
    }

    public void setCircleDimmedLayer(boolean circleDimmedLayer) {
        mCircleDimmedLayer = circleDimmedLayer;
        invalidate();
    }

    public void setCropGridRowCount(@IntRange(from = 0) int cropGridRowCount) {
        mCropGridRowCount = cropGridRowCount;
        invalidate();
    }

    public void setCropGridColumnCount(@IntRange(from = 0) int cropGridColumnCount) {
        mCropGridColumnCount = cropGridColumnCount;
        invalidate();
    }

    public void setShowCropFrame(boolean showCropFrame) {
        mShowCropFrame = showCropFrame;
        invalidate();
    }

    public void setShowCropGrid(boolean showCropGrid) {
        mShowCropGrid = showCropGrid;
        invalidate();
    }

    public void setDimmedColor(@ColorInt int dimmedColor) {
        mDimmedColor = dimmedColor;
        invalidate();
    }

    public void setCropFrameStrokeWidth(@IntRange(from = 0) int width) {
        mCropFramePaint.setStrokeWidth(width);
        // Corner marks stay three times as thick as the border, matching the constructor.
        mCropFrameCornersPaint.setStrokeWidth(width * 3f);
        invalidate();
    }

    public void setCropGridStrokeWidth(@IntRange(from = 0) int width) {
        mCropGridPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setCropFrameColor(@ColorInt int color) {
        mCropFramePaint.setColor(color);
        mCropFrameCornersPaint.setColor(color);
        invalidate();
    }

    public void setCropGridColor(@ColorInt int color) {
        mCropGridPaint.setColor(color);
        invalidate();
    }

    /** Initial frame (set by AIUCropView when the image is laid out). */
    public void setupCropBounds(@NonNull RectF cropRect) {
        // Frame and min rect start equal, so a drag can only move edges outward from this initial
        // frame.
        mCropViewRect.set(cropRect);
        mMinRect.set(cropRect);
        invalidate();
    }

    /**
     * Sets the frame to rect; the frame must keep containing rect and stay inside boundRect.
     */
    public void updateMinViewRect(@NonNull RectF rect, @Nullable RectF boundRect) {
        // A null bound keeps the previous bound, or the padded view area if no bound was ever
        // given.
        setBound(boundRect);
        mMinRect.set(rect);
        mCropViewRect.set(rect);
        // If rect reaches past the bound, the frame is cut back to the bound even though that
        // leaves part of the min rect outside it.
        clampToBound(mCropViewRect);
        invalidate();
    }

    /**
     * Updates the rect the frame must contain (and the bound) without moving the frame, except to
     * grow it around rect when rect is no longer inside it.
     */
    public void updateOnlyViewRect(@NonNull RectF rect, @Nullable RectF boundRect) {
        setBound(boundRect);
        mMinRect.set(rect);
        // An empty frame just takes rect; otherwise the frame grows to cover both. For example,
        // frame (0,0,100,100) and rect (50,50,150,120) give (0,0,150,120).
        if (mCropViewRect.isEmpty()) {
            mCropViewRect.set(rect);
        } else {
            mCropViewRect.union(rect);
        }
        clampToBound(mCropViewRect);
        invalidate();
    }

    /** Sets the frame (kept inside the bound). */
    public void updateViewRect(@NonNull RectF rect) {
        applyFrame(rect);
    }

    /** Sets the frame while one side is held at the bound (kept inside the bound). */
    public void updateViewExpandRect(@NonNull RectF rect) {
        applyFrame(rect);
    }

    private void applyFrame(RectF rect) {
        // A zero-size or inverted rect is ignored, and the current frame stays as it is.
        if (rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        mCropViewRect.set(rect);
        clampToBound(mCropViewRect);
        invalidate();
    }

    private void setBound(@Nullable RectF boundRect) {
        if (boundRect != null) {
            mBoundRect.set(boundRect);
            mHasBoundRect = true;
        }
    }

    private RectF bound() {
        if (!mHasBoundRect) {
            // The fallback is read from the current size, so before layout it can be empty, and
            // clampToBound then does nothing.
            mBoundRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        }
        return mBoundRect;
    }

    private void clampToBound(RectF rect) {
        RectF b = bound();
        // With an empty bound no clamping is done.
        if (b.isEmpty()) return;
        rect.left = Math.max(rect.left, b.left);
        rect.top = Math.max(rect.top, b.top);
        rect.right = Math.min(rect.right, b.right);
        rect.bottom = Math.min(rect.bottom, b.bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch reach views underneath when there is no frame or dragging
        // is switched off.
        if (mCropViewRect.isEmpty() || !mFreestyleCropEnabled || !mDragFrame) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCurrentTouchSides = getTouchSides(x, y);
                // Calls getTouchSides to find the grabbed sides; a miss hands the gesture on.
                if (mCurrentTouchSides == TOUCH_NONE) {
                    // 不在边框上：交给下面的图片处理
                    return false;
                }
                mPreviousTouchX = x;
                mPreviousTouchY = y;
                // Stops ancestors such as scroll containers from taking over the gesture while an
                // edge is being dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves with more than one pointer are still consumed during a drag but do not
                // move the frame.
                if (event.getPointerCount() == 1 && mCurrentTouchSides != TOUCH_NONE) {
                    moveSides(x, y);
                    mPreviousTouchX = x;
                    mPreviousTouchY = y;
                    return true;
                }
                return mCurrentTouchSides != TOUCH_NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = mCurrentTouchSides != TOUCH_NONE;
                mCurrentTouchSides = TOUCH_NONE;
                mPreviousTouchX = -1;
                mPreviousTouchY = -1;
                // Clears any over-range state that is still reported once the finger lifts.
                reportOverRange(AIOverlayOverRangeChangeListener.OVER_RANGE_NONE);
                if (wasDragging && mTouchCallback != null) {
                    // The callback fires only if a drag was active, and it receives the live frame
                    // object.
                    mTouchCallback.onTouchCropRectUpdated(mCropViewRect);
                }
                return wasDragging;
            default:
                return mCurrentTouchSides != TOUCH_NONE;
        }
    }

    /** Which edges (bit set) are near the point: corners give two edges. */
    private int getTouchSides(float x, float y) {
        RectF r = mCropViewRect;
        float t = mTouchPointThreshold;
        // The hit area is the frame grown by t on every side; outside it nothing is grabbed.
        boolean inX = x >= r.left - t && x <= r.right + t;
        boolean inY = y >= r.top - t && y <= r.bottom + t;
        if (!inX || !inY) return TOUCH_NONE;
        int sides = 0;
        // Left is tested before right, so on a frame narrower than 2t a touch near both edges
        // grabs only the left one. For example, with t = 90 and frame (100,100,400,400), a touch
        // at (110,105) gives LEFT | TOP = 3.
        if (Math.abs(x - r.left) <= t) sides |= TOUCH_LEFT;
        else if (Math.abs(x - r.right) <= t) sides |= TOUCH_RIGHT;
        if (Math.abs(y - r.top) <= t) sides |= TOUCH_TOP;
        else if (Math.abs(y - r.bottom) <= t) sides |= TOUCH_BOTTOM;
        // A touch well inside the frame matches no edge; for example, (250,250) in that frame
        // returns TOUCH_NONE so the image below can handle it.
        return sides == 0 ? TOUCH_NONE : sides;
    }

    /**
     * Each grabbed edge follows the finger, limited on the inner side by the min rect (or by the
     * threshold distance from the opposite edge when the min rect is empty) and on the outer side
     * by the bound.
     */
    private void moveSides(float x, float y) {
        RectF b = bound();
        RectF r = mCropViewRect;
        int overRange = AIOverlayOverRangeChangeListener.OVER_RANGE_NONE;
        if ((mCurrentTouchSides & TOUCH_LEFT) != 0) {
            // Example: bound left 0, min rect left 200, finger x = -30 gives min(-30, 200) = -30,
            // which is below 0, so left becomes 0 and LEFT is reported.
            float left = Math.min(x, mMinRect.isEmpty() ? r.right - mTouchPointThreshold : mMinRect.left);
            if (left < b.left) {
                left = b.left;
                overRange = AIOverlayOverRangeChangeListener.OVER_RANGE_LEFT;
            }
            r.left = left;
        }
        if ((mCurrentTouchSides & TOUCH_RIGHT) != 0) {
            float right = Math.max(x, mMinRect.isEmpty() ? r.left + mTouchPointThreshold : mMinRect.right);
            if (right > b.right) {
                right = b.right;
                overRange = AIOverlayOverRangeChangeListener.OVER_RANGE_RIGHT;
            }
            r.right = right;
        }
        if ((mCurrentTouchSides & TOUCH_TOP) != 0) {
            float top = Math.min(y, mMinRect.isEmpty() ? r.bottom - mTouchPointThreshold : mMinRect.top);
            if (top < b.top) {
                top = b.top;
                // A vertical over-range is recorded only if no horizontal one was, so on a corner
                // drag LEFT or RIGHT wins.
                if (overRange == AIOverlayOverRangeChangeListener.OVER_RANGE_NONE) {
                    overRange = AIOverlayOverRangeChangeListener.OVER_RANGE_TOP;
                }
            }
            r.top = top;
        }
        if ((mCurrentTouchSides & TOUCH_BOTTOM) != 0) {
            float bottom = Math.max(y, mMinRect.isEmpty() ? r.top + mTouchPointThreshold : mMinRect.bottom);
            if (bottom > b.bottom) {
                bottom = b.bottom;
                if (overRange == AIOverlayOverRangeChangeListener.OVER_RANGE_NONE) {
                    overRange = AIOverlayOverRangeChangeListener.OVER_RANGE_BOTTOM;
                }
            }
            r.bottom = bottom;
        }
        // When no edge hits the bound this sends NONE, so the listener also learns when the finger
        // moves back inside.
        reportOverRange(overRange);
        invalidate();
    }

    private void reportOverRange(int overRangeType) {
        if (overRangeType != mOverRangeType) {
            mOverRangeType = overRangeType;
            if (mOverRangeChangeListener != null) {
                mOverRangeChangeListener.onTouchOverRangeUpdated(overRangeType);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a frame exists.
        if (mCropViewRect.isEmpty()) {
            return;
        }
        drawDimmedLayer(canvas);
        drawCropGrid(canvas);
    }

    protected void drawDimmedLayer(@NonNull Canvas canvas) {
        // The save/restore pair keeps the DIFFERENCE clip from limiting the grid and border drawn
        // afterwards.
        canvas.save();
        if (mCircleDimmedLayer) {
            mCircularPath.reset();
            // The circle sits at the frame centre with a radius of half the shorter side; for
            // example, a 300x200 frame gives radius 100.
            mCircularPath.addCircle(mCropViewRect.centerX(), mCropViewRect.centerY(),
                    Math.min(mCropViewRect.width(), mCropViewRect.height()) / 2.f, Path.Direction.CW);
            canvas.clipPath(mCircularPath, Region.Op.DIFFERENCE);
        } else {
            canvas.clipRect(mCropViewRect, Region.Op.DIFFERENCE);
        }
        // Because of the clip, this fills only the area outside the frame or circle.
        canvas.drawColor(mDimmedColor);
        canvas.restore();
        if (mCircleDimmedLayer) {
            // Outlines the circle with the 1 px stroke paint in the dim colour.
            mDimmedStrokePaint.setColor(mDimmedColor);
            canvas.drawCircle(mCropViewRect.centerX(), mCropViewRect.centerY(),
                    Math.min(mCropViewRect.width(), mCropViewRect.height()) / 2.f, mDimmedStrokePaint);
        }
    }

    protected void drawCropGrid(@NonNull Canvas canvas) {
        RectF r = mCropViewRect;
        if (mShowCropGrid) {
            for (int i = 1; i <= mCropGridRowCount; i++) {
                // n rows give n lines that split the frame into n+1 equal bands; with the default
                // 2, top 0 and height 300, lines fall at y = 100 and 200.
                float y = r.top + r.height() * i / (mCropGridRowCount + 1f);
                canvas.drawLine(r.left, y, r.right, y, mCropGridPaint);
            }
            for (int i = 1; i <= mCropGridColumnCount; i++) {
                float x = r.left + r.width() * i / (mCropGridColumnCount + 1f);
                canvas.drawLine(x, r.top, x, r.bottom, mCropGridPaint);
            }
        }
        if (mShowCropFrame) {
            canvas.drawRect(r, mCropFramePaint);
        }
        // Same condition that onTouchEvent needs before it allows a drag, so corner marks appear
        // only when the frame can be dragged.
        if (mFreestyleCropEnabled && mDragFrame) {
            // 可拖动时画出四个角
            float l = mCropRectCornerTouchAreaLineLength * 2f;
            canvas.drawLine(r.left, r.top, r.left + l, r.top, mCropFrameCornersPaint);
            canvas.drawLine(r.left, r.top, r.left, r.top + l, mCropFrameCornersPaint);
            canvas.drawLine(r.right, r.top, r.right - l, r.top, mCropFrameCornersPaint);
            canvas.drawLine(r.right, r.top, r.right, r.top + l, mCropFrameCornersPaint);
            canvas.drawLine(r.left, r.bottom, r.left + l, r.bottom, mCropFrameCornersPaint);
            canvas.drawLine(r.left, r.bottom, r.left, r.bottom - l, mCropFrameCornersPaint);
            canvas.drawLine(r.right, r.bottom, r.right - l, r.bottom, mCropFrameCornersPaint);
            canvas.drawLine(r.right, r.bottom, r.right, r.bottom - l, mCropFrameCornersPaint);
        }
    }
}
