/* Stand-in for the colour-picker library com.skydoves.colorpickerview as this project's modified copy uses it (the served 2.2.4 AAR lacks those members): only the members this project calls, written for it. */
package com.skydoves.colorpickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.skydoves.colorpickerview.flag.FlagMode;
import com.skydoves.colorpickerview.flag.FlagView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.skydoves.colorpickerview.listeners.TouchPixelListener;
import com.skydoves.colorpickerview.sliders.AlphaSlideBar;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

/**
 * A FrameLayout showing a palette drawable (by default an HSV colour wheel drawn in code, or any
 * drawable / bitmap set with setPaletteDrawable), a selector image that follows the touch and an
 * optional flag above the selector. On touch it reports the colour of the palette pixel under the
 * selector through the ColorEnvelopeListener, after the attached brightness and alpha sliders have
 * been applied.
 *
 * The HSV wheel puts hue 0 at the top with hue growing clockwise; the distance from the centre is
 * the saturation.
 */
public class ColorPickerView extends FrameLayout {

    /** The selected point mapped into the palette bitmap's pixel coordinates {x, y}. */
    public float[] mappedPoints = new float[2];

    private ImageView palette;
    private ImageView selector;
    private FlagView flagView;
    private ColorEnvelopeListener colorListener;
    private TouchPixelListener touchPixelListener;
    private AlphaSlideBar alphaSlideBar;
    private BrightnessSlideBar brightnessSlider;

    private int selectedPureColor = Color.WHITE;
    private int selectedColor = Color.WHITE;
    /** selector centre in this view's coordinates; null means the centre of the view */
    private Point selectedPoint;
    private boolean selectorTouchUpHide = false;
    private boolean selectorIsShow = true;

    /** palettes that are neither bitmaps nor the HSV wheel are rendered once to sample pixels */
    private Bitmap renderedPalette;
    private Drawable renderedFrom;

    private LifecycleOwner lifecycleOwner;
    private final LifecycleEventObserver lifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // 页面销毁：释放缓存与回调，避免持有外部对象
                source.getLifecycle().removeObserver(this);
                lifecycleOwner = null;
                renderedPalette = null;
                renderedFrom = null;
                colorListener = null;
                touchPixelListener = null;
            }
        }
    };

    public ColorPickerView(Context context) {
        super(context);
        setUpPickerViews(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpPickerViews(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpPickerViews(context);
    }

    private void setUpPickerViews(Context context) {
        // subclasses (PicsGestureLayout) draw in onDraw
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;

        palette = new ImageView(context);
        palette.setScaleType(ImageView.ScaleType.FIT_CENTER);
        palette.setImageDrawable(new HsvWheelDrawable());
        addView(palette, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setColor(Color.TRANSPARENT);
        ring.setStroke((int) (2 * density + 0.5f), Color.WHITE);
        int size = (int) (18 * density + 0.5f);
        ring.setSize(size, size);
        selector = new ImageView(context);
        selector.setImageDrawable(ring);
        addView(selector, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    // ---------------------------------------------------------------- palette / selector / flag

    /** Replaces the palette; null removes it (touches are then ignored and the selector hidden). */
    public void setPaletteDrawable(Drawable drawable) {
        palette.setImageDrawable(drawable);
        renderedPalette = null;
        renderedFrom = null;
        if (drawable == null) {
            selector.setVisibility(GONE);
            if (flagView != null) {
                flagView.setVisibility(GONE);
            }
        }
    }

    public void setSelectorDrawable(Drawable drawable) {
        selector.setImageDrawable(drawable);
        placeSelector();
    }

    public ImageView getSelector() {
        return selector;
    }

    /** Whether the selector may be shown at all; it is shown (or hidden) right away. */
    public void setSelectorIsShow(boolean show) {
        selectorIsShow = show;
        selector.setVisibility(show ? VISIBLE : GONE);
    }

    /** Hide the selector (and its flag) when the finger is lifted. */
    public void setSelectorTouchUpHide(boolean hide) {
        selectorTouchUpHide = hide;
    }

    /**
     * Puts a flag above the selector. flipAble lets the flag turn below the selector when there is
     * no room above it. The flag's FlagMode decides when it is visible.
     */
    public void setFlagView(FlagView flagView, boolean flipAble) {
        if (this.flagView != null) {
            removeView(this.flagView);
        }
        this.flagView = flagView;
        if (flagView == null) {
            return;
        }
        flagView.setFlipAble(flipAble);
        if (flagView.getParent() != null) {
            ((android.view.ViewGroup) flagView.getParent()).removeView(flagView);
        }
        addView(flagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        flagView.setVisibility(flagView.getFlagMode() == FlagMode.ALWAYS ? VISIBLE : GONE);
        flagView.onRefresh(new ColorEnvelope(selectedColor));
        placeSelector();
    }

    // ---------------------------------------------------------------- listeners / sliders

    public void setColorListener(ColorEnvelopeListener colorListener) {
        this.colorListener = colorListener;
    }

    public void setTouchPixelListener(TouchPixelListener touchPixelListener) {
        this.touchPixelListener = touchPixelListener;
    }

    public void attachAlphaSlider(AlphaSlideBar alphaSlideBar) {
        this.alphaSlideBar = alphaSlideBar;
        if (alphaSlideBar != null) {
            alphaSlideBar.attachColorPickerView(this);
        }
    }

    public void attachBrightnessSlider(BrightnessSlideBar brightnessSlider) {
        this.brightnessSlider = brightnessSlider;
        if (brightnessSlider != null) {
            brightnessSlider.attachColorPickerView(this);
        }
    }

    /** On the owner's ON_DESTROY the picker drops its listeners and sampling cache. */
    public void setLifecycleOwner(LifecycleOwner owner) {
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver);
        }
        lifecycleOwner = owner;
        if (owner != null) {
            owner.getLifecycle().addObserver(lifecycleObserver);
        }
    }

    /** The colour last picked on the palette, before the sliders are applied. */
    public int getPureColor() {
        return selectedPureColor;
    }

    /** The colour last reported (sliders applied). */
    public int getColor() {
        return selectedColor;
    }

    /**
     * Applies the attached brightness and alpha sliders to pureColor and reports the result to the
     * listener and the flag.
     */
    public void fireColorListener(int pureColor, boolean fromUser) {
        selectedPureColor = pureColor;
        int color = pureColor;
        if (brightnessSlider != null) {
            brightnessSlider.notifyColor(pureColor);
            color = brightnessSlider.assembleColor(color);
        }
        if (alphaSlideBar != null) {
            alphaSlideBar.notifyColor(pureColor);
            color = alphaSlideBar.assembleColor(color);
        }
        selectedColor = color;
        ColorEnvelope envelope = new ColorEnvelope(color);
        if (flagView != null) {
            flagView.onRefresh(envelope);
        }
        if (colorListener != null) {
            colorListener.onColorSelected(envelope, fromUser);
        }
    }

    // ---------------------------------------------------------------- selecting

    /** Moves the selector to (x, y) in this view's coordinates and reports the colour there. */
    public void setSelectorPoint(int x, int y) {
        selectedPoint = new Point(x, y);
        int color = colorAt(x, y, mappedPoints);
        placeSelector();
        if (palette.getDrawable() != null) {
            fireColorListener(color, false);
        }
    }

    /**
     * Moves the selector to where color lies on an HSV wheel filling the palette (angle = hue from
     * the top, clockwise; distance = saturation * wheel radius) and reports color. The brightness
     * and alpha sliders, when attached, are moved to the colour's value and alpha. Any palette is
     * accepted: the point is only brought onto a non-transparent pixel when one is near.
     */
    public void selectByHsvColor2(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        if (brightnessSlider != null) {
            brightnessSlider.setSelectorPosition(hsv[2]);
        }
        if (alphaSlideBar != null) {
            alphaSlideBar.setSelectorPosition(Color.alpha(color) / 255f);
        }
        int pure = Color.HSVToColor(Color.alpha(color),
                new float[]{hsv[0], hsv[1], brightnessSlider != null ? 1f : hsv[2]});

        RectF rect = paletteRect();
        if (rect != null) {
            float radius = hsv[1] * Math.min(rect.width(), rect.height()) / 2f;
            double angle = Math.toRadians(hsv[0]);
            int x = Math.round((float) (rect.centerX() + radius * Math.sin(angle)));
            int y = Math.round((float) (rect.centerY() - radius * Math.cos(angle)));
            Point point = PointMapper.getColorPoint(this, new Point(x, y));
            selectedPoint = point;
            colorAt(point.x, point.y, mappedPoints);
            placeSelector();
        }
        fireColorListener(pure, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || palette.getDrawable() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                selector.setPressed(true);
                if (selectorIsShow) {
                    selector.setVisibility(VISIBLE);
                }
                if (flagView != null) {
                    flagView.receiveOnTouchDown();
                }
                boolean picked = pickAt(event.getX(), event.getY());
                if (touchPixelListener != null) {
                    touchPixelListener.onPointDownSelected(mappedPoints[0], mappedPoints[1]);
                }
                if (picked) {
                    fireColorListener(selectedPureColor, true);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (pickAt(event.getX(), event.getY())) {
                    fireColorListener(selectedPureColor, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pickAt(event.getX(), event.getY())) {
                    fireColorListener(selectedPureColor, true);
                }
                finishTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                finishTouch();
                return true;
            default:
                return true;
        }
    }

    /**
     * Brings the touch onto the palette, maps it into mappedPoints and, when the pixel there is not
     * transparent, makes it the selection. Returns whether a colour was picked.
     */
    private boolean pickAt(float x, float y) {
        Point point = PointMapper.getColorPoint(this, new Point(Math.round(x), Math.round(y)));
        int color = colorAt(point.x, point.y, mappedPoints);
        if (Color.alpha(color) == 0) {
            return false;
        }
        selectedPoint = point;
        selectedPureColor = color;
        placeSelector();
        return true;
    }

    private void finishTouch() {
        selector.setPressed(false);
        if (selectorTouchUpHide) {
            selector.setVisibility(GONE);
        }
        if (flagView != null) {
            flagView.receiveOnTouchUp();
            if (selectorTouchUpHide && flagView.getFlagMode() != FlagMode.FADE) {
                flagView.setVisibility(GONE);
            }
        }
        if (touchPixelListener != null) {
            touchPixelListener.onPointUpSelected();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeSelector();
    }

    private void placeSelector() {
        float px = selectedPoint != null ? selectedPoint.x : getWidth() / 2f;
        float py = selectedPoint != null ? selectedPoint.y : getHeight() / 2f;
        selector.setX(px - selector.getWidth() / 2f);
        selector.setY(py - selector.getHeight() / 2f);
        if (flagView == null) {
            return;
        }
        float top = py - selector.getHeight() / 2f - flagView.getHeight();
        if (top < 0 && flagView.isFlipAble()) {
            // 上方放不下时翻到选择器下方
            flagView.setRotation(180f);
            flagView.setY(py + selector.getHeight() / 2f);
        } else {
            flagView.setRotation(0f);
            flagView.setY(top);
        }
        float fx = px - flagView.getWidth() / 2f;
        fx = Math.max(0f, Math.min(fx, getWidth() - flagView.getWidth()));
        flagView.setX(fx);
    }

    // ---------------------------------------------------------------- palette sampling (PointMapper)

    boolean isHsvWheel() {
        return palette.getDrawable() instanceof HsvWheelDrawable;
    }

    /** Where the palette drawable is shown, in this view's coordinates; null when there is none. */
    RectF paletteRect() {
        Drawable drawable = palette.getDrawable();
        if (drawable == null || drawable.getBounds().isEmpty()) {
            return null;
        }
        RectF rect = new RectF(drawable.getBounds());
        palette.getImageMatrix().mapRect(rect);
        rect.offset(palette.getLeft() + palette.getPaddingLeft(), palette.getTop() + palette.getPaddingTop());
        return rect;
    }

    /**
     * Colour of the palette at (x, y) in this view's coordinates, 0 outside the palette. When out is
     * given it receives the point in the palette bitmap's pixel coordinates.
     */
    int colorAt(float x, float y, float[] out) {
        Drawable drawable = palette.getDrawable();
        if (drawable == null) {
            return Color.TRANSPARENT;
        }
        Rect bounds = drawable.getBounds();
        if (bounds.isEmpty()) {
            return Color.TRANSPARENT;
        }
        float[] p = {x - palette.getLeft() - palette.getPaddingLeft(), y - palette.getTop() - palette.getPaddingTop()};
        Matrix inverse = new Matrix();
        if (!palette.getImageMatrix().invert(inverse)) {
            return Color.TRANSPARENT;
        }
        inverse.mapPoints(p);
        if (drawable instanceof HsvWheelDrawable) {
            if (out != null) {
                out[0] = p[0] - bounds.left;
                out[1] = p[1] - bounds.top;
            }
            return ((HsvWheelDrawable) drawable).colorAt(p[0], p[1]);
        }
        Bitmap bitmap = bitmapOf(drawable);
        if (bitmap == null) {
            return Color.TRANSPARENT;
        }
        float bx = (p[0] - bounds.left) * bitmap.getWidth() / bounds.width();
        float by = (p[1] - bounds.top) * bitmap.getHeight() / bounds.height();
        if (out != null) {
            out[0] = bx;
            out[1] = by;
        }
        int ix = (int) Math.floor(bx);
        int iy = (int) Math.floor(by);
        if (ix < 0 || iy < 0 || ix >= bitmap.getWidth() || iy >= bitmap.getHeight()) {
            return Color.TRANSPARENT;
        }
        return bitmap.getPixel(ix, iy);
    }

    private Bitmap bitmapOf(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            return bitmap == null || bitmap.isRecycled() ? null : bitmap;
        }
        Rect bounds = drawable.getBounds();
        if (renderedPalette == null || renderedFrom != drawable
                || renderedPalette.getWidth() != bounds.width() || renderedPalette.getHeight() != bounds.height()) {
            renderedPalette = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(renderedPalette);
            canvas.translate(-bounds.left, -bounds.top);
            drawable.draw(canvas);
            renderedFrom = drawable;
        }
        return renderedPalette;
    }

    /** The default palette: hue around the circle (0 at the top, clockwise), white at the centre. */
    static final class HsvWheelDrawable extends Drawable {
        private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint saturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            float cx = bounds.exactCenterX();
            float cy = bounds.exactCenterY();
            float radius = Math.min(bounds.width(), bounds.height()) / 2f;
            if (radius <= 0) {
                return;
            }
            SweepGradient sweep = new SweepGradient(cx, cy,
                    new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null);
            Matrix rotate = new Matrix();
            rotate.setRotate(-90f, cx, cy);
            sweep.setLocalMatrix(rotate);
            huePaint.setShader(sweep);
            saturationPaint.setShader(new RadialGradient(cx, cy, radius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
        }

        int colorAt(float x, float y) {
            Rect bounds = getBounds();
            float radius = Math.min(bounds.width(), bounds.height()) / 2f;
            float dx = x - bounds.exactCenterX();
            float dy = y - bounds.exactCenterY();
            double distance = Math.sqrt(dx * dx + dy * dy);
            if (radius <= 0 || distance > radius) {
                return Color.TRANSPARENT;
            }
            float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 90 + 360) % 360);
            return Color.HSVToColor(new float[]{hue, (float) Math.min(1.0, distance / radius), 1f});
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float radius = Math.min(bounds.width(), bounds.height()) / 2f;
            if (radius <= 0) {
                return;
            }
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, huePaint);
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, saturationPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            huePaint.setAlpha(alpha);
            saturationPaint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            huePaint.setColorFilter(colorFilter);
            saturationPaint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @SuppressWarnings("deprecation")
        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
