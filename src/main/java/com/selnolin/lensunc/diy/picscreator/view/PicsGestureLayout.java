/*
 * Hosts an image-composition canvas on top of a color picker view. Four lists of ImageWrapper
 * layers are drawn in a fixed order, one checked layer is the selection, and touches move, rotate,
 * scale, copy or delete that selection. onTouchEvent first hit-tests the corner icons that onDraw
 * paints around the selected layer and sets handle flags, then turns finger movement into angle
 * and scale changes. Every event then goes to a GestureDetector for taps and selection and a
 * VersionedGestureDetector for drag and pinch. Toolbar-style methods such as brightness, zoom,
 * mirror and rotate act on whatever getSelectedChildImage returns and redraw, and an
 * OnItemClickListener hears about checks, copies and deletions by layer id.
 */
package com.selnolin.lensunc.diy.picscreator.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.callback.OnDrawStateListener;
import com.selnolin.lensunc.diy.gesture.VersionedGestureDetector;
import com.selnolin.lensunc.ui.views.TextStickerView;
import com.skydoves.colorpickerview.ColorPickerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PicsGestureLayout extends ColorPickerView implements VersionedGestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    /**
     * Layer gestures in onTouchEvent run only while action equals this value. Any other value
     * hands events to the color picker, and onDown sets it back to this value.
     */
    public static final int ACTION_NORMAL = 2;
    protected static final String TAG = "PicsGestureLayout";

    public int action = ACTION_NORMAL;
    private Bitmap bitmap4;

    private boolean locked = false;

    /**
     * The lists are drawn in the order smallProductList, mLayerData, maskList, childList, so later
     * lists paint over earlier ones. Small products are never returned as the selection and cannot
     * be picked by a tap.
     */
    public List<ImageWrapper> smallProductList = new ArrayList<>();
    public List<ImageWrapper> mLayerData = new ArrayList<>();
    public List<ImageWrapper> maskList = new ArrayList<>();
    public List<ImageWrapper> childList = new ArrayList<>();
    /**
     * Text stickers are not drawn here. The view only toggles their help boxes and hit-tests them
     * first on a single tap.
     */
    public List<TextStickerView> mTextViews = new ArrayList<>();

    /**
     * After init this holds the 50x50 delete icon. Its width and height also centre and size the
     * hit box of every other corner icon.
     */
    private Bitmap bitmap;
    private Bitmap bitmap1;
    private Bitmap bitmap2;
    private Bitmap bitmap3;

    private GestureDetector mGestureDetector;

    private OnItemClickListener mListener;

    private Context mContext;

    private int width;
    private int height;

    /**
     * Controls scaling: 0 and -1 scale uniformly, 1 only horizontally, 2 only vertically. 3 hides
     * the bottom-right handle and disables its hit box, and two-finger rotation runs only for 3
     * and -1.
     */
    public int scaleMode = 0;
    /**
     * Last direction code passed to setMoveMode; resetGuesture puts it back to 0.
     */
    public int moveMode = 0;

    public TextStickerView currentStickerView;

    public Paint paintControl;
    public Canvas canvas;
    private int bgColor;

    private VersionedGestureDetector mScaleDragDetector;

    /**
     * startRotation is the finger-line angle when the second pointer went down. mPreAngle is the
     * rotation already applied since then, so each move rotates only by the difference.
     */
    private float startRotation = 0;

    private float mPreAngle = 0;

    public OnDrawStateListener onDrawStateListener;

    /**
     * True from a second pointer going down until any pointer lifts or the gesture is cancelled;
     * while true, onDrag ignores drags.
     */
    private boolean inRotation = false;

    private boolean suoInRotation = false;//用户记录是否旋转发生作用后 解锁

    /**
     * handleRotate is set by a down on the top-right icon. A down on the bottom-right icon sets
     * handleScale together with it. ACTION_MOVE reads both to rotate or scale instead of drag.
     */
    private boolean handleRotate = false;
    private boolean handleScale = false;
    private boolean isSingleTouch = false;
    private boolean isSecondTouch = false;
    private int lastXPos = -1;
    private int lastYPos = -1;

    /**
     * While true, every touch goes to ColorPickerView and none of the layer gestures run.
     */
    public boolean isSelectColorMode = false;

    private boolean flag = true;

    public void setOnDrawStateListener(OnDrawStateListener onDrawStateListener) {
        this.onDrawStateListener = onDrawStateListener;
    }

    public PicsGestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    /**
     * resetGuesture also zeroes scaleMode, so the new mode must be assigned after it, as done
     * here.
     */
    public void setScaleMode(int mode) {
        resetGuesture();
        scaleMode = mode;
        invalidate();
    }


    /**
     * move is passed straight to onDrag as a distance. Codes 1 and 2 shift the selected layer on
     * the y axis and 3 and 4 on the x axis, with the sign chosen by the caller; other codes only
     * reset gesture state. Example: setMoveMode(3, -10f) calls onDrag(-10, 0).
     */
    public void setMoveMode(int mode, float move) {
        resetGuesture();

        moveMode = mode;

        ImageWrapper imageWrapper = getSelectedChildImage();
        if (imageWrapper != null) {
            switch (moveMode) {
                case 1:
                case 2: {
                    //垂直移动
                    imageWrapper.onDrag(0, move);
                }
                break;
                case 3:
                case 4: {
                    //水平移动
                    imageWrapper.onDrag(move, 0);
                }
                break;
            }
            invalidate();
        }
    }

    //还原子图层
    public void resetLayer() {
        resetGuesture();
        ImageWrapper imageWrapper = getSelectedChildImage();
        if (imageWrapper != null) {
            imageWrapper.reset();
        }
        invalidate();
    }


    /**
     * Besides the per-gesture fields this also zeroes moveMode and scaleMode, which ACTION_UP
     * leaves alone, so the next touch starts with no stale handle, angle baseline or mode.
     */
    private void resetGuesture() {
        moveMode = 0;
        scaleMode = 0;
        inRotation = false;
        suoInRotation = false;
        startRotation = 0;
        mPreAngle = 0;

        handleRotate = false;
        handleScale = false;

        lastXPos = -1;
        lastYPos = -1;
    }

    /**
     * Order matters. The background bitmap must be created and bound to canvas while bitmap is
     * still null, because bitmap is then overwritten with the delete icon.
     */
    private void init() {
        // Create Gesture Detectors...
        mScaleDragDetector = VersionedGestureDetector.newInstance(getContext(), this);

        // Long press does nothing. onDown resets action and claims the gesture only when a layer
        // is selected.
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent paramMotionEvent) {
            }

            @Override
            public boolean onDown(MotionEvent paramMotionEvent) {
                action = ACTION_NORMAL;
                if (getSelectedChildImage() != null) {
                    invalidate();
                    return true;
                }

                return false;
            }


        });
        mGestureDetector.setIsLongpressEnabled(true);
        // Double taps come to this class, which returns false for both double-tap callbacks;
        // onSingleTapConfirmed does layer selection.
        mGestureDetector.setOnDoubleTapListener(this);


        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getHeight();
        height = wm.getDefaultDisplay().getWidth();
        bgColor = Color.BLACK;
        beijingbitmap();
        // canvas is bound to the screen-sized bitmap before the next lines reassign bitmap to the
        // delete icon, so this canvas keeps drawing into that earlier bitmap.
        canvas = new Canvas(bitmap);

        paintControl = new Paint();
        paintControl.setAntiAlias(true);
        paintControl.setColor(Color.RED);
        paintControl.setStrokeCap(Paint.Cap.ROUND);
        paintControl.setStrokeWidth(5);

        // Each icon is rasterized once to 50x50. onDraw places delete at the visual top-left,
        // update at top-right, copy at bottom-left and zoom at bottom-right.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.delete_new);
        bitmap = drawableToBitmap(drawable);

        Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.update_new);
        bitmap1 = drawableToBitmap(drawable1);

        Drawable drawable2 = mContext.getResources().getDrawable(R.drawable.diy_save);
        bitmap2 = drawableToBitmap(drawable2);

        Drawable drawable3 = mContext.getResources().getDrawable(R.drawable.zoom_new);
        bitmap3 = drawableToBitmap(drawable3);

        Drawable drawable4 = mContext.getResources().getDrawable(R.drawable.copy_new);
        bitmap4 = drawableToBitmap(drawable4);


    }

    /**
     * Creates the backing bitmap only when bitmap is null. After init bitmap holds the delete
     * icon, so later calls change nothing.
     */
    public void beijingbitmap() {
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

    }

    //调整 亮度
    public void changeBrightness(int brightness) {
        // This and the other color adjusters forward to the selected layer and redraw; with no
        // selection they do nothing and skip the redraw.
        ImageWrapper imageWrapper = getSelectedChildImage();
        if (imageWrapper != null) {
            imageWrapper.changeBrightness(brightness);
            invalidate();
        }
    }

    //调整 饱和
    public void changeSaturation(float hue, float saturation) {

        ImageWrapper imageWrapper = getSelectedChildImage();
        if (imageWrapper != null) {
            imageWrapper.changeSaturation(hue, saturation);
            invalidate();
        }
    }

    //调整 对比度
    public void changeContrast(float contrast) {

        ImageWrapper imageWrapper = getSelectedChildImage();
        if (imageWrapper != null) {
            imageWrapper.changeContrast(contrast);
            invalidate();
        }
    }

    public void changeRGB(float r, float g, float b) {

        ImageWrapper imageWrapper = getSelectedChildImage();
        if (imageWrapper != null) {
            imageWrapper.changeRGB(r, g, b);
            invalidate();
        }
    }


    /**
     * These overloads look up the current selection and return (0,0) when nothing is selected, and
     * onDraw and the touch hit tests rely on that.
     */
    public PointF getVisionLTPoint(boolean is) {
        ImageWrapper imageWrapper = getSelectedChildImage();
        if (imageWrapper == null) return new PointF(0, 0);

        return getVisionLTPoint(imageWrapper);
    }

    /**
     * Maps the on-screen top-left to a stored corner by the mirror factors. With both isScaleH and
     * isScaleV equal to 1 it returns mLTPoint; if only isScaleH differs, mRTPoint; if only
     * isScaleV differs, mLBPoint; if both differ, mRBPoint. The icon therefore swaps corners with
     * each flipped axis.
     */
    public PointF getVisionLTPoint(ImageWrapper imageWrapper) {
        if (imageWrapper == null) return new PointF(0, 0);
        if (imageWrapper.isScaleH == 1 || imageWrapper.isScaleV == 1) {
            if (imageWrapper.isScaleV == 1) {
                if (imageWrapper.isScaleH == 1) {
                    return imageWrapper.mLTPoint;
                } else {
                    return imageWrapper.mRTPoint;
                }
            } else {
                return imageWrapper.mLBPoint;
            }
        } else {
            return imageWrapper.mRBPoint;
        }
    }

    public PointF getVisionRTPoint(boolean is) {
        ImageWrapper imageWrapper = getSelectedChildImage();
        if (imageWrapper == null) return new PointF(0, 0);
        return getVisionRTPoint(imageWrapper);
    }

    /**
     * Same table as getVisionLTPoint for the top-right icon: a horizontal flip alone gives
     * mLTPoint, a vertical flip alone mRBPoint, both flips mLBPoint.
     */
    public PointF getVisionRTPoint(ImageWrapper imageWrapper) {
        if (imageWrapper == null) return new PointF(0, 0);
        if (imageWrapper.isScaleH == 1 || imageWrapper.isScaleV == 1) {
            if (imageWrapper.isScaleV == 1) {
                if (imageWrapper.isScaleH == 1) {
                    return imageWrapper.mRTPoint;
                } else {
                    return imageWrapper.mLTPoint;
                }
            } else {
                return imageWrapper.mRBPoint;
            }
        } else {
            return imageWrapper.mLBPoint;
        }
    }

    public PointF getVisionLBPoint(boolean is) {
        ImageWrapper imageWrapper = getSelectedChildImage();
        if (imageWrapper == null) return new PointF(0, 0);
        return getVisionLBPoint(imageWrapper);
    }

    /**
     * Counterpart for the bottom-left copy icon: a horizontal flip gives mRBPoint, a vertical flip
     * mLTPoint, both flips mRTPoint.
     */
    public PointF getVisionLBPoint(ImageWrapper imageWrapper) {
        if (imageWrapper == null) return new PointF(0, 0);
        if (imageWrapper.isScaleH == 1 || imageWrapper.isScaleV == 1) {
            if (imageWrapper.isScaleV == 1) {
                if (imageWrapper.isScaleH == 1) {
                    return imageWrapper.mLBPoint;
                } else {
                    return imageWrapper.mRBPoint;
                }
            } else {
                return imageWrapper.mLTPoint;
            }
        } else {
            return imageWrapper.mRTPoint;
        }
    }

    public PointF getVisionRBPoint(boolean is) {
        ImageWrapper imageWrapper = getSelectedChildImage();
        if (imageWrapper == null) return new PointF(0, 0);
        return getVisionRBPoint(imageWrapper);
    }

    /**
     * Counterpart for the bottom-right zoom handle: a horizontal flip gives mLBPoint, a vertical
     * flip mRTPoint, both flips mLTPoint.
     */
    public PointF getVisionRBPoint(ImageWrapper imageWrapper) {
        if (imageWrapper == null) return new PointF(0, 0);
        if (imageWrapper.isScaleH == 1 || imageWrapper.isScaleV == 1) {

            if (imageWrapper.isScaleV == 1) {
                if (imageWrapper.isScaleH == 1) {
                    return imageWrapper.mRBPoint;
                } else {

                    return imageWrapper.mLBPoint;
                }
            } else {
                return imageWrapper.mRTPoint;
            }

        } else {
            return imageWrapper.mLTPoint;
        }
    }

    /**
     * Unchecks every layer and hides all text help boxes first, so the new image becomes the
     * selection only if it arrives already checked. Routing checks sticker, then mask, then small
     * product, so an image with several flags goes to the first matching list.
     */
    public void addChildImage(ImageWrapper image) {
        for (int i = 0; i < childList.size(); i++) {
            childList.get(i).isChecked = false;
        }
        for (int i = 0; i < smallProductList.size(); i++) {
            smallProductList.get(i).isChecked = false;
        }
        for (int i = 0; i < mLayerData.size(); i++) {
            mLayerData.get(i).isChecked = false;
        }
        for (int i = 0; i < maskList.size(); i++) {
            maskList.get(i).isChecked = false;
        }
        for (int i = 0; i < mTextViews.size(); i++) {
            mTextViews.get(i).isShowHelpBox = false;
        }
        if (image.isSticker) {
            childList.add(image);
        } else if (image.isMask) {
            maskList.add(image);
        } else if (image.isSmallProduct) {
            smallProductList.add(image);
        } else {
            mLayerData.add(image);
        }
        invalidate();
    }

    /**
     * Clears the selection the same way, but appends every image to mLayerData whatever its
     * sticker, mask or small-product flags.
     */
    public void addChildImageMultiple(List<ImageWrapper> addList) {
        for (int i = 0; i < smallProductList.size(); i++) {
            smallProductList.get(i).isChecked = false;
        }
        for (int i = 0; i < childList.size(); i++) {
            childList.get(i).isChecked = false;
        }
        for (int i = 0; i < mLayerData.size(); i++) {
            mLayerData.get(i).isChecked = false;
        }
        for (int i = 0; i < maskList.size(); i++) {
            maskList.get(i).isChecked = false;
        }
        for (int i = 0; i < mTextViews.size(); i++) {
            mTextViews.get(i).isShowHelpBox = false;
        }

        for (ImageWrapper image : addList) {
            mLayerData.add(image);
        }
        invalidate();
    }

    /**
     * Overwrites imageUrl on every small-product layer; with an empty list nothing changes and no
     * redraw is requested.
     */
    public void setSmallProductImageUrl(String url) {
        for (int i = 0; i < smallProductList.size(); i++) {
            smallProductList.get(i).imageUrl = url;
        }
    }

    /**
     * Only small products are removed; clearChildImage and clearAllData leave this list alone.
     */
    public void clearSmallProductImage() {
        smallProductList.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The color picker draws first, then the four lists from bottom to top, then the
        // selection's handle icons over everything.
        super.onDraw(canvas);

        for (int i = 0; i < smallProductList.size(); i++) {
            smallProductList.get(i).onDraw(canvas);
        }
        // 绘制子图层
        for (int i = 0; i < mLayerData.size(); i++) {
            mLayerData.get(i).onDraw(canvas);
        }
        // 绘制蒙版图层
        for (int i = 0; i < maskList.size(); i++) {
            maskList.get(i).onDraw(canvas);
        }
        for (int i = 0; i < childList.size(); i++) {
            childList.get(i).onDraw(canvas);
        }

        // Each icon's 50x50 box is centred on its visual corner. For example, a corner at
        // (200,300) puts the icon's top-left at (175,275). An exception while placing icons is
        // printed instead of ending the draw, so the listener below still fires.
        try {


            if (getSelectedChildImage() != null) {
                // A mask shows the delete icon only when isCanClose is set, the same rule
                // onTouchEvent uses for deleting; other layers always show it.
                if (getSelectedChildImage().isMask) {
                    if (getSelectedChildImage().isCanClose) {
                        canvas.drawBitmap(bitmap, (getVisionLTPoint(false).x) - bitmap.getWidth() / 2, (getVisionLTPoint(false).y) - bitmap.getHeight() / 2, paintControl);
                    }
                } else {
                    canvas.drawBitmap(bitmap, (getVisionLTPoint(false).x) - bitmap.getWidth() / 2, (getVisionLTPoint(false).y) - bitmap.getHeight() / 2, paintControl);
                }
                canvas.drawBitmap(bitmap1, (getVisionRTPoint(false).x) - bitmap.getWidth() / 2, (getVisionRTPoint(false).y) - bitmap.getHeight() / 2, paintControl);

                canvas.drawBitmap(bitmap4, (getVisionLBPoint(false).x) - bitmap.getWidth() / 2, (getVisionLBPoint(false).y) - bitmap.getHeight() / 2, paintControl);

                // In scaleMode 3 the zoom handle is neither drawn nor hit-tested.
                if (scaleMode != 3) {
                    ImageWrapper imageWrapper = getSelectedChildImage();
                    float angle = 0;
                    if (imageWrapper != null) {
                        angle = imageWrapper.angle;
                    }
                    // save, rotate and restore turn only the zoom icon, by the layer angle around
                    // its own centre, leaving the other icons upright.
                    canvas.save();
                    canvas.rotate(angle, (getVisionRBPoint(false).x), (getVisionRBPoint(false).y));
                    canvas.drawBitmap(bitmap3, (getVisionRBPoint(false).x) - bitmap.getWidth() / 2, (getVisionRBPoint(false).y) - bitmap.getHeight() / 2, paintControl);
                    canvas.restore();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fires after every frame, with or without a selection.
        if (onDrawStateListener != null) {
            onDrawStateListener.onDrawStater();
        }
    }


    /**
     * Always produces a 50x50 ARGB bitmap, whatever the drawable's intrinsic size. That fixes the
     * icon and hit-box size used throughout.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        //获取画布对象
        Canvas canvas = new Canvas(bitmap);

        drawable.setBounds(0, 0, 50, 50);
        drawable.draw(canvas);
        return bitmap;
    }


    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
    }


    /**
     * Turning the mode off also clears the picker palette through setPaletteDrawable(null);
     * turning it on only sets the flag.
     */
    public void setSelectColorMode(boolean selectColorMode) {
        isSelectColorMode = selectColorMode;
        if (!isSelectColorMode) {
            setPaletteDrawable(null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent break_ev) {
        // Both early exits leave the touch to ColorPickerView and skip the detectors entirely.
        if (isSelectColorMode) {
            return super.onTouchEvent(break_ev);
        }

        if (action != ACTION_NORMAL) {
            return super.onTouchEvent(break_ev);
        }
        boolean det = true;

        switch (break_ev.getAction() & MotionEvent.ACTION_MASK) {
            // A down resets two-finger state, then hit-tests the selection's corner icons in the
            // order delete, rotate, copy, zoom. Each box spans half an icon width and a full icon
            // height around the corner. For example, a corner at (200,300) accepts x in (175,225)
            // and y in (250,350).
            case MotionEvent.ACTION_DOWN:
                isSingleTouch = true;
                isSecondTouch = false;
                inRotation = false;
                suoInRotation = false;

                try {
                    if ((break_ev.getX() > getVisionLTPoint(false).x - bitmap.getWidth() / 2) && (break_ev.getX() < getVisionLTPoint(false).x + bitmap.getWidth() / 2) && (break_ev.getY() > getVisionLTPoint(false).y - bitmap.getHeight()) && (break_ev.getY() < getVisionLTPoint(false).y + bitmap.getHeight())) {
                        //点击事件 用户点击了 x按钮
                        try {
                            // A mask is deleted only if isCanClose. For any other non-sticker
                            // layer the listener first hears imagedelete, then deleteChildImage
                            // reports delete as well.
                            ImageWrapper imageWrapper = this.getSelectedChildImage();
                            if (imageWrapper.isMask) {
                                if (imageWrapper.isCanClose) {
                                    this.deleteChildImage(imageWrapper.id);
                                }
                            } else {
                                if (!imageWrapper.isSticker) {
                                    if (mListener != null) {
                                        mListener.onItemCLick(imageWrapper.id, "imagedelete");
                                    }
                                }
                                this.deleteChildImage(imageWrapper.id);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Runs after a possible delete, so it tests whichever layer is selected by
                    // then, or (0,0) if none.
                    if ((break_ev.getX() > getVisionRTPoint(false).x - bitmap.getWidth() / 2) && (break_ev.getX() < getVisionRTPoint(false).x + bitmap.getWidth() / 2) && (break_ev.getY() > getVisionRTPoint(false).y - bitmap.getHeight()) && (break_ev.getY() < getVisionRTPoint(false).y + bitmap.getHeight())) {
                        //用户选中了 旋转
                        handleRotate = true;
                    }

                    // Copying is left to the listener; this view adds no layer itself.
                    if ((break_ev.getX() > getVisionLBPoint(false).x - bitmap.getWidth() / 2) && (break_ev.getX() < getVisionLBPoint(false).x + bitmap.getWidth() / 2) && (break_ev.getY() > getVisionLBPoint(false).y - bitmap.getHeight()) && (break_ev.getY() < getVisionLBPoint(false).y + bitmap.getHeight())) {
                        //用户点击了复制按钮
                        try {
                            ImageWrapper imageWrapper = this.getSelectedChildImage();
                            //sticker 图片和 mask 图片不触发复制回调
                            if (!imageWrapper.isMask && !imageWrapper.isSticker) {
                                if (mListener != null) {
                                    mListener.onItemCLick(imageWrapper.id, "copy");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The zoom handle sets both flags, and ACTION_MOVE then changes only the
                    // scale, not the angle.
                    if (scaleMode != 3 && (break_ev.getX() > getVisionRBPoint(false).x - bitmap.getWidth() / 2) && (break_ev.getX() < getVisionRBPoint(false).x + bitmap.getWidth() / 2) && (break_ev.getY() > getVisionRBPoint(false).y - bitmap.getHeight()) && (break_ev.getY() < getVisionRBPoint(false).y + bitmap.getHeight())) {
                        //用户选中了 缩放
                        handleRotate = true;
                        handleScale = true;
                    }

                    // Seeds the reference point that the first ACTION_MOVE measures from. With
                    // nothing selected, the exception is caught and printed.
                    getSelectedChildImage().mPreMovePointF.set(break_ev.getX(), break_ev.getY());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case MotionEvent.ACTION_POINTER_UP:
            // Lifting any pointer ends both the handle drag and two-finger rotation, so lifting
            // one of two fingers stops the rotation even while the other keeps moving.
            case MotionEvent.ACTION_UP:
                isSingleTouch = true;
                isSecondTouch = false;
                inRotation = false;
                suoInRotation = false;
                handleRotate = false;
                handleScale = false;
                startRotation = 0;
                mPreAngle = 0;

                lastXPos = -1;
                lastYPos = -1;
                break;
            // Cancel clears exactly the same state as an up.
            case MotionEvent.ACTION_CANCEL:
                isSingleTouch = true;
                isSecondTouch = false;
                inRotation = false;
                suoInRotation = false;
                handleRotate = false;
                handleScale = false;
                startRotation = 0;
                mPreAngle = 0;

                lastXPos = -1;
                lastYPos = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // The handle drag measures everything against the layer's mCenterPoint. Scale is
                // the finger's distance as a fraction of the half-diagonal of the displayed size,
                // and angle is the turn between the previous and current finger points.
                if (handleRotate) {
                    if (getSelectedChildImage() == null) return super.onTouchEvent(break_ev);
                    getSelectedChildImage().mCurMovePointF.set(break_ev.getX(), break_ev.getY());
                    // Example: displayXSize 300 and displayYSize 400 give halves 150 and 200 and a
                    // radius of 250, so a finger 500 from the centre means scale 2.0. The halves
                    // are truncated to int before squaring.
                    int halfWidth = (int) getSelectedChildImage().displayXSize / 2;
                    int halfHeight = (int) getSelectedChildImage().displayYSize / 2;
                    //半径
                    float radius = (float) Math.sqrt(halfWidth * halfWidth + halfHeight * halfHeight);

                    //当前移动到的点 到中心点的距离
                    float curDistance = distance4PointF(getSelectedChildImage().mCenterPoint, getSelectedChildImage().mCurMovePointF);
                    //表示 当前移动到的点到中心点的距离占半径的多少
                    float scale = curDistance / radius;

                    // a and c are the centre's distances to the previous and current points and b
                    // is the step between them, so the cosine rule gives the angle at the centre.
                    // Example: centre (0,0), previous (100,0) and current (0,100) give a=c=100,
                    // b≈141.4, cosB=0, which is 90 degrees.
                    double a = distance4PointF(getSelectedChildImage().mCenterPoint, getSelectedChildImage().mPreMovePointF);
                    double b = distance4PointF(getSelectedChildImage().mPreMovePointF, getSelectedChildImage().mCurMovePointF);
                    double c = distance4PointF(getSelectedChildImage().mCenterPoint, getSelectedChildImage().mCurMovePointF);

                    //余弦定理算出角度
                    double cosB = (a * a + c * c - b * b) / (2 * a * c);

                    //需要移动的角度
                    float angle = 0;
                    // Rounding can push the cosine just above 1, where acos returns NaN and would
                    // corrupt the angle; clamping makes a tiny move read as 0 degrees.
                    if (cosB >= 1.0) {
                        cosB = 1.0;
                    }
                    angle = (float) radianToDegree(Math.acos(cosB));
                    //获取按下的坐标到中心点形成的向量
                    PointF mPreVector = new PointF(getSelectedChildImage().mPreMovePointF.x - getSelectedChildImage().mCenterPoint.x, getSelectedChildImage().mPreMovePointF.y - getSelectedChildImage().mCenterPoint.y);
                    //移动的时候点 到中心点形成的向量
                    PointF mCurVector = new PointF(getSelectedChildImage().mCurMovePointF.x - getSelectedChildImage().mCenterPoint.x, getSelectedChildImage().mCurMovePointF.y - getSelectedChildImage().mCenterPoint.y);

                    //向量的叉乘  逆时针旋转 负值   大于0  顺时针
                    if (mPreVector.x * mCurVector.y - mPreVector.y * mCurVector.x < 0) {
                        // acos only yields 0 to 180, so the cross product supplies the direction.
                        // In the example above it is 100*100-0*0=10000, which is positive, so +90
                        // is kept.
                        angle = -angle;
                    }
                    // The zoom handle only rescales and the rotate handle only adds to angle.
                    // Multiplying by isScaleH or isScaleV carries the layer's mirror factor into
                    // the new scale.
                    if (handleScale) {


                        if (scaleMode == 1) {
                            getSelectedChildImage().scale = scale * getSelectedChildImage().isScaleH;
                        } else if (scaleMode == 2) {
                            getSelectedChildImage().scale2 = scale * getSelectedChildImage().isScaleV;
                        } else {
                            getSelectedChildImage().scale = scale * getSelectedChildImage().isScaleH;
                            getSelectedChildImage().scale2 = scale * getSelectedChildImage().isScaleV;
                        }
                    } else {
                        getSelectedChildImage().angle += angle;
                    }

                    //限定最小值
                    if (getSelectedChildImage().scale < getSelectedChildImage().minScale) {
                        // After every handle move both axes are held at or above their minimums,
                        // whichever handle is active.
                        getSelectedChildImage().scale = getSelectedChildImage().minScale;
                    }
                    if (getSelectedChildImage().scale2 < getSelectedChildImage().minScale2) {
                        getSelectedChildImage().scale2 = getSelectedChildImage().minScale2;
                    }

                    // transformDraw gets true for scaleMode 3 and -1, the same modes that allow
                    // two-finger rotation.
                    getSelectedChildImage().transformDraw(scaleMode == 3 || scaleMode == -1);
                    // Moving the reference point forward makes each event add only its own
                    // increment of angle, not the total since the down.
                    getSelectedChildImage().mPreMovePointF.set(getSelectedChildImage().mCurMovePointF);
                    invalidate();
                } else if (handleScale) {
                    getSelectedChildImage().mCurMovePointF.set(break_ev.getX(), break_ev.getY());
                    int halfWidth = (int) getSelectedChildImage().displayXSize / 2;
                    int halfHeight = (int) getSelectedChildImage().displayYSize / 2;
                    //半径
                    float radius = (float) Math.sqrt(halfWidth * halfWidth + halfHeight * halfHeight);

                    //当前移动到的点 到中心点的距离
                    float curDistance = distance4PointF(getSelectedChildImage().mCenterPoint, getSelectedChildImage().mCurMovePointF);
                    //表示 当前移动到的点到中心点的距离占半径的多少
                    float scale = curDistance / radius;

                    if (scaleMode == 1) {
                        getSelectedChildImage().scale = scale * getSelectedChildImage().isScaleH;
                    } else if (scaleMode == 2) {
                        getSelectedChildImage().scale2 = scale * getSelectedChildImage().isScaleV;
                    } else {
                        getSelectedChildImage().scale = scale * getSelectedChildImage().isScaleH;
                        getSelectedChildImage().scale2 = scale * getSelectedChildImage().isScaleV;
                    }

                    getSelectedChildImage().transformDraw(scaleMode == 3 || scaleMode == -1);
                    getSelectedChildImage().mPreMovePointF.set(getSelectedChildImage().mCurMovePointF);
                    invalidate();
                }
                // Two-finger rotation applies only the change since the previous event. With a
                // start angle of 30, fingers at 45 give curRotation 15 and rotate 15; at 50 they
                // give 20 and rotate 5 more.
                if (inRotation) {
                    if (scaleMode == 3 || scaleMode == -1) {
                        //双指旋转
                        float curRotation = rotation(break_ev) - startRotation;

                        onRotation((curRotation - mPreAngle));

                        mPreAngle = curRotation % 360;
                    }
                }
                break;
            // A second pointer records the starting finger-line angle, and from then on onDrag is
            // ignored until a pointer lifts.
            case MotionEvent.ACTION_POINTER_DOWN:
                //第二个手指按下 开始双指旋转
                isSecondTouch = true;
                inRotation = true;
                suoInRotation = true;
                startRotation = rotation(break_ev);
                mPreAngle = 0;
                break;
        }

        // Every event also reaches both detectors: |= evaluates the drag detector even when the
        // tap detector already returned true. Android uses the result to decide whether this view
        // keeps receiving the gesture after ACTION_DOWN.
        if (flag) {
            //获取手势的点击事件 长按
            det = mGestureDetector != null && mGestureDetector.onTouchEvent(break_ev);
            //多手指
            det |= mScaleDragDetector != null && mScaleDragDetector.onTouchEvent(break_ev);
        } else {
            det = false;
        }
        return det;
    }

    /**
     * 计算两点之间的距离
     */
    private float distance4PointF(PointF point1, PointF point2) {
        float disX = point2.x - point1.x;
        float disY = point2.y - point1.y;
        return (float) Math.sqrt(disX * disX + disY * disY);
    }

    /**
     * 获得两指之间的角度
     */
    private float rotation(MotionEvent event) {
        // Returns the angle in degrees of the line from pointer 1 to pointer 0, between -180 and
        // 180; for example dx=10 and dy=10 give 45. With one pointer it returns 0.
        if (event.getPointerCount() < 2) {
            return 0;
        }
        double dx = event.getX(0) - event.getX(1);
        double dy = event.getY(0) - event.getY(1);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }


    /**
     * Passes a degree change to the selection, and redraws even when nothing is selected.
     */
    void onRotation(float factor) {
        ImageWrapper imageWrapper = getSelectedChildImage();
        if (imageWrapper != null) {
            imageWrapper.onRotation(factor);
        }
        invalidate();
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Drags are dropped while a handle or two fingers are rotating, so the layer does not
        // slide as the finger moves the handle.
        if (inRotation || handleRotate) return;
        ImageWrapper imageWrapper = getSelectedChildImage();
        if (imageWrapper != null) {
            imageWrapper.onDrag(dx, dy);
            invalidate();
        }
    }


    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        ImageWrapper imageWrapper = getSelectedChildImage();
        if (imageWrapper != null) {
            // Pinch follows scaleMode: 0 and -1 scale about the focus point, 1 only horizontally,
            // 2 only vertically, and 3 or any other value ignores the pinch.
            if (scaleMode == 0 || scaleMode == -1) {
                imageWrapper.onScale(scaleFactor, focusX, focusY);
            } else if (scaleMode == 1) {
                imageWrapper.scaleHorizontal(scaleFactor);
            } else if (scaleMode == 2) {
                imageWrapper.scaleVertical(scaleFactor);
            }

            // Long press is switched back on after every pinch step that reaches a selected layer.
            mGestureDetector.setIsLongpressEnabled(true);
            invalidate();
        }
    }


    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent ev) {
        // A tap that ended a handle interaction only clears the handle flags and keeps the
        // selection.
        if (handleRotate) {
            handleRotate = false;
            handleScale = false;
            return true;
        }

        try {
            // Unlike ACTION_DOWN, this checks the stored mRTPoint rather than the mirrored visual
            // corner, using the same half-width, full-height box; a hit keeps the selection. With
            // nothing selected, the exception is caught and the search below runs.
            if ((ev.getX() > getSelectedChildImage().mRTPoint.x - bitmap.getWidth() / 2) && (ev.getX() < getSelectedChildImage().mRTPoint.x + bitmap.getWidth() / 2) && (ev.getY() > getSelectedChildImage().mRTPoint.y - bitmap.getHeight()) && (ev.getY() < getSelectedChildImage().mRTPoint.y + bitmap.getHeight())) {
                //用户点击了 旋转按钮
                invalidate();

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Everything is unchecked before the search, so a tap on empty space leaves nothing
        // selected.
        clearSelectedImage();

        boolean isTouchTextView = false;
        //查找用户点击的文本框
        for (int i = 0; i < mTextViews.size(); i++) {
            // Text boxes win over every layer, then stickers, then masks, then ordinary layers;
            // the first hit in each stage ends the search.
            if (mTextViews.get(i).detectInHelpBox(ev.getX(), ev.getY())) {
                mTextViews.get(i).setIsShowHelpBox(true);
                isTouchTextView = true;
                break;
            }
        }

        //查找点击的贴图子图层
        boolean isTouchChild = false;
        if (!isTouchTextView) {
            // Stickers and masks are searched from the front of their lists, stopping at the first
            // layer whose testPosition accepts the point.
            Iterator<ImageWrapper> iterator = childList.iterator();
            while (iterator.hasNext()) {
                ImageWrapper image = iterator.next();
                if (image.testPosition(ev.getX(), ev.getY())) {
                    isTouchChild = true;
                    image.setChecked(true);
                    // mListener is invoked directly here, so setOnItemClickCallback must be called
                    // before a tap can land on a layer.
                    mListener.onItemCLick(image.id, "check");
                    break;
                }
            }
        }

        //查找点击的蒙版图层
        boolean isTouchMask = false;
        if ((!isTouchTextView) && (!isTouchChild)) {
            Iterator<ImageWrapper> iterator = maskList.iterator();
            while (iterator.hasNext()) {
                ImageWrapper image = iterator.next();
                if (image.testPosition(ev.getX(), ev.getY())) {
                    isTouchMask = true;
                    image.setChecked(true);
                    mListener.onItemCLick(image.id, "check");
                    break;
                }
            }
        }


        // Ordinary layers are scanned from the end, so the layer drawn last, and therefore on top,
        // wins.
        if ((!isTouchTextView) && (!isTouchChild) && (!isTouchMask))
            for (int i = mLayerData.size() - 1; i >= 0; i--) {
                ImageWrapper image = mLayerData.get(i);
                if (image.testPosition(ev.getX(), ev.getY())) {
                    image.setChecked(true);
                    mListener.onItemCLick(image.id, "check");
                    break;
                }
            }

        invalidate();
        return true;


    }

    public void setOnItemClickCallback(OnItemClickListener listener) {
        mListener = listener;
    }


    /**
     * Unchecks layers in all four lists, small products included, and hides every text help box.
     */
    public void clearSelectedImage() {
        for (ImageWrapper image : smallProductList) {
            image.setChecked(false);
        }
        for (ImageWrapper image : childList) {
            image.setChecked(false);
        }
        for (ImageWrapper image : mLayerData) {
            image.setChecked(false);
        }
        for (ImageWrapper image : maskList) {
            image.setChecked(false);
        }
        for (TextStickerView textV : mTextViews) {
            textV.setIsShowHelpBox(false);
        }
        invalidate();
    }

    /**
     * In this view, status is one of check, copy, imagedelete or delete.
     */
    public interface OnItemClickListener {
        void onItemCLick(String itemId, String status);
    }

    /**
     * Small products and text views survive this; clearAllData also clears the text views.
     */
    public void clearChildImage() {
        childList.clear();
        mLayerData.clear();
        maskList.clear();
        invalidate();

    }

    //获取非 sticker 的图层
    public List<ImageWrapper> getLayerData() {
        // Builds a new list, so callers cannot change mLayerData's order through it. Stickers can
        // be in mLayerData only when added by addChildImageMultiple, which skips flag routing.
        List<ImageWrapper> images = new ArrayList<>();
        for (int i = 0; i < mLayerData.size(); i++) {
            if (!mLayerData.get(i).isSticker) {
                images.add(mLayerData.get(i));
            }
        }
        return images;
    }

    public List<ImageWrapper> getSmallProductListLayerData() {
        // Returns the live list itself, so a caller's changes affect what onDraw paints.
        return smallProductList;
    }

    public static double radianToDegree(double radian) {
        return radian * 180 / Math.PI;
    }


    /**
     * Scans mLayerData, then masks, then stickers, and the last list with a checked entry wins, so
     * a checked sticker outranks a checked mask or layer. Small products are never returned, and
     * each call is a fresh scan.
     */
    public ImageWrapper getSelectedChildImage() {

        ImageWrapper localImage = null;

        for (ImageWrapper image : mLayerData) {
            if (image.isChecked) {
                localImage = image;
                break;
            }
        }
        for (ImageWrapper image : maskList) {
            if (image.isChecked) {
                localImage = image;
                break;
            }
        }
        for (ImageWrapper image : childList) {
            if (image.isChecked) {
                localImage = image;
                break;
            }
        }
        return localImage;
    }

    /**
     * Removes the id from stickers, layers and masks without notifying the listener or redrawing;
     * deleteChildImage does both.
     */
    public void deleteChildImageMultiple(String id) {

        for (int i = 0; i < childList.size(); i++) {
            if (childList.get(i).id.equals(id)) {
                childList.remove(i);
            }
        }

        for (int i = 0; i < mLayerData.size(); i++) {
            if (mLayerData.get(i).id.equals(id)) {
                mLayerData.remove(i);
            }
        }

        for (int i = 0; i < maskList.size(); i++) {
            if (maskList.get(i).id.equals(id)) {
                maskList.remove(i);
            }
        }
    }

    /**
     * Removes entries with this id from stickers, layers and masks, then reports delete to the
     * listener even when none matched, and redraws.
     */
    public void deleteChildImage(String id) {

        for (int i = 0; i < childList.size(); i++) {
            if (childList.get(i).id.equals(id)) {
                childList.remove(i);
            }
        }

        for (int i = 0; i < mLayerData.size(); i++) {
            if (mLayerData.get(i).id.equals(id)) {
                mLayerData.remove(i);
            }
        }

        for (int i = 0; i < maskList.size(); i++) {
            if (maskList.get(i).id.equals(id)) {
                maskList.remove(i);
            }
        }
        if (mListener != null) {
            mListener.onItemCLick(id, "delete");
        }
        invalidate();
    }

    /**
     * Both branches do the same thing: set long-press detection and return the argument unchanged.
     */
    public boolean longPress(boolean boo) {
        if (boo) {
            mGestureDetector.setIsLongpressEnabled(boo);
            return boo;
        } else {
            mGestureDetector.setIsLongpressEnabled(boo);
            return boo;
        }
    }

    /**
     * Each zoom, shrink and rotate step delegates to the selected layer and does nothing, not even
     * a redraw, without a selection.
     */
    public void zoomIn() {
        if (getSelectedChildImage() == null) return;
        getSelectedChildImage().zoomIn();
        invalidate();
    }

    public void zoomInHorizontal() {
        if (getSelectedChildImage() == null) return;
        getSelectedChildImage().zoomInHorizontal();
        invalidate();
    }

    public void zoomInVertical() {
        if (getSelectedChildImage() == null) return;
        getSelectedChildImage().zoomInVertical();
        invalidate();
    }

    public void downSize() {
        if (getSelectedChildImage() == null) return;
        getSelectedChildImage().downSize();
        invalidate();
    }

    public void downSizeHorizontal() {
        if (getSelectedChildImage() == null) return;
        getSelectedChildImage().downSizeHorizontal();
        invalidate();
    }

    public void downSizeVertical() {
        if (getSelectedChildImage() == null) return;
        getSelectedChildImage().downSizeVertical();
        invalidate();
    }

    public void rotateRight() {
        if (getSelectedChildImage() == null) return;

        getSelectedChildImage().rotateRight();
        invalidate();
    }

    public void rotateLeft() {
        ImageWrapper imageWrapper = getSelectedChildImage();
        if (imageWrapper != null) {
            imageWrapper.rotateLeft();
            invalidate();
        }
    }

    public void mirrorHorizontal() {

        //水平镜像（绕竖轴翻转）
        ImageWrapper imageWrapper = getSelectedChildImage();
        if (imageWrapper != null) {
            // Passes -1 for the horizontal factor and 1 for the vertical one, so only the
            // horizontal axis is mirrored.
            imageWrapper.onScaleH(-1, 1);
            invalidate();
        }
    }

    /**
     * Unlike the no-argument form, this redraws even when nothing is selected.
     */
    public void mirrorHorizontal(int a) {

        //水平镜像（绕竖轴翻转）
        ImageWrapper imageWrapper = getSelectedChildImage();
        if (imageWrapper != null) {
            imageWrapper.onScaleH(-1, 1);

        }
        invalidate();
    }

    public void mirrorVertically() {

        //垂直镜像（绕横轴翻转）
        ImageWrapper imageWrapper = getSelectedChildImage();
        if (imageWrapper != null) {
            imageWrapper.onScaleV(1, -1);
            invalidate();
        }
    }

    /**
     * Same steps as mirrorVertically().
     */
    public void mirrorVertically(int a) {

        //垂直镜像（绕横轴翻转）
        ImageWrapper imageWrapper = getSelectedChildImage();
        if (imageWrapper != null) {
            imageWrapper.onScaleV(1, -1);
            invalidate();
        }
    }


    /**
     * Applies both single-axis flips in turn, the same as calling mirrorHorizontal and
     * mirrorVertically.
     */
    public void horverImage() {
        //水平和垂直同时镜像
        ImageWrapper imageWrapper = getSelectedChildImage();
        if (imageWrapper != null) {
            imageWrapper.onScaleH(-1, 1);//水平翻转
            imageWrapper.onScaleV(1, -1);//垂直翻转
            invalidate();
        }
    }

    /**
     * Clears layers, masks, stickers and text views but keeps small products; the only redraw is
     * the one clearChildImage requests before the text views are removed.
     */
    public void clearAllData() {
        clearChildImage();

        mTextViews.clear();
    }

}
