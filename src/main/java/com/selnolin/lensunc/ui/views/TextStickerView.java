/*
 * Overlay view that draws one multi-line text around a centre point, with its own horizontal and
 * vertical scale and rotation. When selected, it adds a dashed frame with delete, copy and
 * rotate/scale handles at three corners. The geometry lives in public fields (layout_x/layout_y,
 * scaleH/scaleV, mRotateAngle), which the step methods and touch gestures both change before
 * calling invalidate. Touches are tested in the text's unrotated frame: the point is rotated back
 * around the centre and checked against an axis-aligned box. onDraw draws that box under the same
 * rotation. drawText can also paint the text onto another canvas with an extra scale factor.
 */
package com.selnolin.lensunc.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.callback.OnDrawStateListener;

/**
 * 画板上的文字贴纸：铺满工作区，文字以 (layout_x, layout_y) 为中心绘制，
 * 选中时显示辅助框（左上删除、右上复制、右下旋转/缩放）。
 * 镜像用负的 scaleH / scaleV 表示。
 */
public class TextStickerView extends View {

    /** 文字默认大小(px) */
    private static final float TEXT_SIZE = 60;
    /**
     * Gap in pixels between the scaled text and the frame on each side.
     */
    private static final int BOX_PADDING = 20;
    /**
     * Each zoom step multiplies the scale up or down by 3%, e.g. two zoomIn calls from 1 give
     * 1.0609.
     */
    private static final float STEP_IN = 1.03f;
    private static final float STEP_OUT = 0.97f;

    /**
     * Shared by measuring and drawing, so typeface, size and colour changes affect both the frame
     * and the text.
     */
    public TextPaint mPaint = new TextPaint();
    public String mText = "";
    public int currentTextColor = Color.BLACK;

    /** 文字中心点（工作区坐标） */
    public float layout_x = 0;
    public float layout_y = 0;
    /** 为 true 时在第一次绘制时把文字放到编辑区中心 */
    public boolean isCenterXY = true;
    /**
     * Multipliers on each axis of the text. The frame uses their absolute values.
     */
    public float scaleH = 1;
    public float scaleV = 1;
    /**
     * Degrees, applied with canvas.rotate around (layout_x, layout_y). Gestures do not wrap it
     * into a fixed range.
     */
    public float mRotateAngle = 0;

    /**
     * Controls both drawing the frame and whether the three corner handles respond to touch.
     */
    public boolean isShowHelpBox = true;
    /** 输入框是否已确认/取消过 */
    public boolean isSecondClick = false;

    /**
     * Called with this view when the delete or copy handle is pressed; this view only reports the
     * press.
     */
    public OnStickerViewListener removeListener;
    public OnStickerViewListener copyListener;
    private OnViewFocusListener focusListener;
    private OnDrawStateListener onDrawStateListener;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF helpBox = new RectF();
    private RectF editRect;
    private Bitmap deleteBitmap, copyBitmap, rotateBitmap;
    /**
     * Handle hit areas in the unrotated frame, recomputed by updateHelpBox.
     */
    private final RectF deleteRect = new RectF(), copyRect = new RectF(), rotateRect = new RectF();

    /** 0 等比缩放，1 横向，2 纵向，3 只旋转 */
    private int scaleMode = 0;
    private boolean isSelectColorMode = false;

    /**
     * MOVE drags the centre. ROTATE covers the corner handle, which scales and/or rotates
     * depending on scaleMode.
     */
    private static final int MODE_NONE = 0, MODE_MOVE = 1, MODE_ROTATE = 2;
    private int touchMode = MODE_NONE;
    private float lastX, lastY;
    /**
     * Captured at touch down, so each move computes scale and angle from the gesture start instead
     * of stacking per-move changes.
     */
    private float downDistance, downScaleH, downScaleV, downAngle, downRotate;

    public interface OnViewFocusListener {
        void focusClick(View v, float x, float y);
    }

    public interface OnStickerViewListener {
        void onAction(TextStickerView view);
    }

    public TextStickerView(Context context) {
        this(context, null);
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TEXT_SIZE);
        mPaint.setColor(currentTextColor);

        boxPaint.setColor(Color.WHITE);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(3);
        boxPaint.setPathEffect(new DashPathEffect(new float[]{12, 8}, 0));

        deleteBitmap = toBitmap(R.drawable.delete_new);
        copyBitmap = toBitmap(R.drawable.copy_new);
        rotateBitmap = toBitmap(R.drawable.zoom_new);
    }

    /**
     * Draws a drawable into a bitmap at its intrinsic size, using 50px for any side it lacks. On
     * any exception it returns a blank 50x50 bitmap, so handle drawing and hit areas still have a
     * size.
     */
    private Bitmap toBitmap(int resId) {
        try {
            Drawable d = getResources().getDrawable(resId);
            int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 50;
            int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 50;
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            d.setBounds(0, 0, w, h);
            d.draw(c);
            return b;
        } catch (Exception e) {
            return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        }
    }

    public void setFocusListener(OnViewFocusListener listener) {
        this.focusListener = listener;
    }

    public void setOnDrawStateListener(OnDrawStateListener listener) {
        this.onDrawStateListener = listener;
    }

    /**
     * 文字可编辑的区域（主图在屏幕上的范围）
     */
    public void setEditText(RectF rect) {
        // While the text is still auto-centred, it jumps to the rect's centre. Once it has been
        // dragged (isCenterXY false), its position is kept.
        this.editRect = rect;
        if (isCenterXY && rect != null) {
            layout_x = rect.centerX();
            layout_y = rect.centerY();
        }
        invalidate();
    }

    public void setInitColor(int color) {
        setTextColor(color);
    }

    public void setTextColor(int color) {
        currentTextColor = color;
        mPaint.setColor(color);
        invalidate();
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
        // Text changes notify the draw-state listener; colour, typeface and the geometry step
        // methods do not.
        if (onDrawStateListener != null) onDrawStateListener.onDrawStater();
    }

    public void changeTypeFace(Typeface typeface) {
        mPaint.setTypeface(typeface);
        invalidate();
    }

    public void setIsShowHelpBox(boolean show) {
        isShowHelpBox = show;
        invalidate();
    }

    /**
     * 隐藏辅助框
     */
    public void resetBox() {
        setIsShowHelpBox(false);
    }

    /**
     * 还原缩放、旋转、镜像，文字回到编辑区中心
     */
    public void resetLayer() {
        // Also resets scaleMode to uniform, but leaves isCenterXY as it is. The position moves
        // only if an edit rect is known.
        scaleH = 1;
        scaleV = 1;
        mRotateAngle = 0;
        scaleMode = 0;
        if (editRect != null) {
            layout_x = editRect.centerX();
            layout_y = editRect.centerY();
        }
        invalidate();
    }

    public void setScaleMode(int mode) {
        scaleMode = mode;
    }

    /**
     * 取色模式下不拦截触摸，交给下面的取色板
     */
    public void setIsSelectColorMode(boolean selectColorMode) {
        isSelectColorMode = selectColorMode;
    }

    public void rotateLeft() {
        // Java % keeps the sign, so starting inside ±360 the result stays inside it. E.g. 0 turned
        // left gives -90, and -270 turned left gives 0.
        mRotateAngle = (mRotateAngle - 90) % 360;
        invalidate();
    }

    public void rotateRight() {
        mRotateAngle = (mRotateAngle + 90) % 360;
        invalidate();
    }

    public void zoomIn() {
        scaleH *= STEP_IN;
        scaleV *= STEP_IN;
        invalidate();
    }

    public void zoomInHorizontal() {
        scaleH *= STEP_IN;
        invalidate();
    }

    public void zoomInVertical() {
        scaleV *= STEP_IN;
        invalidate();
    }

    public void downSize() {
        scaleH *= STEP_OUT;
        scaleV *= STEP_OUT;
        invalidate();
    }

    public void downSizeHorizontal() {
        scaleH *= STEP_OUT;
        invalidate();
    }

    public void downSizeVertical() {
        scaleV *= STEP_OUT;
        invalidate();
    }

    public void mirrorHorizontally() {
        // Flipping the sign keeps the magnitude, so zoom steps after a mirror still grow or shrink
        // the text.
        scaleH = -scaleH;
        invalidate();
    }

    public void mirrorVertically() {
        scaleV = -scaleV;
        invalidate();
    }

    /**
     * 在 canvas 上以 (x, y) 为中心绘制文字；scalePower 为成品图相对屏幕的放大倍数
     */
    public void drawText(Canvas canvas, float x, float y, float scaleH, float scaleV, float rotateAngle, float scalePower) {
        // Empty text draws nothing. Lines are split on newline and stacked with a line height of
        // descent minus ascent.
        if (TextUtils.isEmpty(mText)) return;
        String[] lines = mText.split("\n");
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float totalHeight = lineHeight * lines.length;
        canvas.save();
        // The order matters: move to the centre, rotate, then scale. Scaling therefore follows the
        // text's own rotated axes, and mirroring flips around the centre.
        canvas.translate(x, y);
        canvas.rotate(rotateAngle);
        // scalePower multiplies both axes on top of the sticker's own scale; onDraw passes 1.
        canvas.scale(scaleH * scalePower, scaleV * scalePower);
        // The first baseline puts the top of the block at -totalHeight/2. E.g. with ascent -56,
        // descent 14 and two lines, the line height is 70 and the total 140, giving baselines at
        // -14 and 56.
        float top = -totalHeight / 2 - fm.ascent;
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 0, top + i * lineHeight, mPaint);
        }
        canvas.restore();
    }

    /**
     * 未缩放时文字的宽高
     */
    private void measureText(RectF out) {
        // Empty text is measured as one space, so the frame keeps a height and a touch target. The
        // width is that of the widest line.
        String[] lines = TextUtils.isEmpty(mText) ? new String[]{" "} : mText.split("\n");
        float w = 0;
        Rect bounds = new Rect();
        for (String line : lines) {
            w = Math.max(w, mPaint.measureText(line));
            mPaint.getTextBounds(line, 0, line.length(), bounds);
        }
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float h = (fm.descent - fm.ascent) * lines.length;
        // The result is centred on the origin; updateHelpBox uses only its width and height.
        out.set(-w / 2, -h / 2, w / 2, h / 2);
    }

    private void updateHelpBox() {
        measureText(helpBox);
        // Absolute value, because mirrored scales are negative. E.g. text 200px wide at scaleH 1.5
        // gives halfW = 150 + 20 = 170.
        float halfW = Math.abs(helpBox.width() * scaleH) / 2 + BOX_PADDING;
        float halfH = Math.abs(helpBox.height() * scaleV) / 2 + BOX_PADDING;
        helpBox.set(layout_x - halfW, layout_y - halfH, layout_x + halfW, layout_y + halfH);
        // All three handle areas are squares as wide as the delete bitmap, centred on the frame's
        // top-left, top-right and bottom-right corners.
        float r = deleteBitmap.getWidth() / 2f;
        deleteRect.set(helpBox.left - r, helpBox.top - r, helpBox.left + r, helpBox.top + r);
        copyRect.set(helpBox.right - r, helpBox.top - r, helpBox.right + r, helpBox.top + r);
        rotateRect.set(helpBox.right - r, helpBox.bottom - r, helpBox.right + r, helpBox.bottom + r);
    }

    /**
     * 点 (x, y) 是否落在文字框内（考虑旋转）
     */
    public boolean detectInHelpBox(float x, float y) {
        // Refreshes the box first so the test uses the current text, scale and position.
        updateHelpBox();
        float[] pt = {x, y};
        Matrix m = new Matrix();
        // Rotating the point back by -mRotateAngle around the centre lets an axis-aligned contains
        // test stand in for the rotated frame.
        m.setRotate(-mRotateAngle, layout_x, layout_y);
        m.mapPoints(pt);
        return helpBox.contains(pt[0], pt[1]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no edit rect, a position of exactly (0,0) is treated as unset and replaced by the
        // view centre on draw.
        if (isCenterXY && editRect == null && layout_x == 0 && layout_y == 0) {
            layout_x = getWidth() / 2f;
            layout_y = getHeight() / 2f;
        }
        drawText(canvas, layout_x, layout_y, scaleH, scaleV, mRotateAngle, 1);
        if (isShowHelpBox) {
            updateHelpBox();
            canvas.save();
            // The frame and handles are drawn under the text's rotation, matching the back-rotated
            // hit tests in onTouchEvent.
            canvas.rotate(mRotateAngle, layout_x, layout_y);
            canvas.drawRect(helpBox, boxPaint);
            canvas.drawBitmap(deleteBitmap, deleteRect.left, deleteRect.top, null);
            canvas.drawBitmap(copyBitmap, copyRect.left, copyRect.top, null);
            canvas.drawBitmap(rotateBitmap, rotateRect.left, rotateRect.top, null);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch reach the colour picker beneath.
        if (isSelectColorMode) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Handles are tested before the text body, in the order delete, copy, rotate, so a
                // corner press never starts a drag. They respond only while the frame is shown.
                updateHelpBox();
                float[] pt = {x, y};
                Matrix m = new Matrix();
                m.setRotate(-mRotateAngle, layout_x, layout_y);
                m.mapPoints(pt);
                if (isShowHelpBox && deleteRect.contains(pt[0], pt[1])) {
                    if (removeListener != null) removeListener.onAction(this);
                    return true;
                }
                if (isShowHelpBox && copyRect.contains(pt[0], pt[1])) {
                    if (copyListener != null) copyListener.onAction(this);
                    return true;
                }
                if (isShowHelpBox && rotateRect.contains(pt[0], pt[1])) {
                    touchMode = MODE_ROTATE;
                    // Gesture start: distance and angle from the centre plus the current scale and
                    // rotation, used as the base for every later move.
                    downDistance = distance(x, y);
                    downScaleH = scaleH;
                    downScaleV = scaleV;
                    downAngle = angle(x, y);
                    downRotate = mRotateAngle;
                    return true;
                }
                // A press outside the frame returns false, so views underneath get the gesture and
                // this view receives none of its later events.
                if (!helpBox.contains(pt[0], pt[1])) {
                    // 点在文字外，交给下层
                    return false;
                }
                if (focusListener != null) focusListener.focusClick(this, x, y);
                // Pressing the body selects the sticker, shows the frame and starts a drag.
                setIsShowHelpBox(true);
                touchMode = MODE_MOVE;
                lastX = x;
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (touchMode == MODE_MOVE) {
                    // Dragging moves the centre by the finger's change since the last event and
                    // turns off auto-centring.
                    layout_x += x - lastX;
                    layout_y += y - lastY;
                    isCenterXY = false;
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (touchMode == MODE_ROTATE) {
                    // The factor is the current distance from the centre over the starting
                    // distance, e.g. 100px at down and 150px now gives 1.5. A starting distance of
                    // 0 gives factor 1 and avoids dividing by zero.
                    float factor = downDistance > 0 ? distance(x, y) / downDistance : 1;
                    // Mode 0 rotates as well as scaling both axes. Modes 1 and 2 scale one axis
                    // without rotating. Any value above 3 changes nothing but still redraws.
                    if (scaleMode == 0) {
                        scaleH = downScaleH * factor;
                        scaleV = downScaleV * factor;
                        mRotateAngle = downRotate + angle(x, y) - downAngle;
                    } else if (scaleMode == 1) {
                        scaleH = downScaleH * factor;
                    } else if (scaleMode == 2) {
                        scaleV = downScaleV * factor;
                    } else if (scaleMode == 3) {
                        mRotateAngle = downRotate + angle(x, y) - downAngle;
                    }
                    invalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Every gesture end notifies the draw-state listener, even a plain tap on the
                // body.
                touchMode = MODE_NONE;
                if (onDrawStateListener != null) onDrawStateListener.onDrawStater();
                return true;
        }
        // Other actions, such as extra pointers, are consumed only while a drag or handle gesture
        // is active.
        return touchMode != MODE_NONE;
    }

    private float distance(float x, float y) {
        // Distance from the text centre in view coordinates.
        return (float) Math.hypot(x - layout_x, y - layout_y);
    }

    private float angle(float x, float y) {
        // atan2 in degrees around the text centre: 0 points right and 90 points down, since screen
        // y grows downward.
        return (float) Math.toDegrees(Math.atan2(y - layout_y, x - layout_x));
    }
}
