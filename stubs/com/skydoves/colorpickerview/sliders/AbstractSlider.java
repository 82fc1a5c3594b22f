/* Stand-in for the colour-picker library com.skydoves.colorpickerview as this project's modified copy uses it (the served 2.2.4 AAR lacks those members): only the members this project calls, written for it. */
package com.skydoves.colorpickerview.sliders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.skydoves.colorpickerview.ColorPickerView;

/**
 * A horizontal bar with a thumb. The thumb position (0..1) changes one component of the picker's
 * colour; dragging it makes the attached ColorPickerView report the new colour.
 */
public abstract class AbstractSlider extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private final float density;

    protected ColorPickerView colorPickerView;
    private float selectorPosition = 1f;
    private int pureColor = Color.WHITE;

    public AbstractSlider(Context context) {
        this(context, null);
    }

    public AbstractSlider(Context context, AttributeSet attrs) {
        // The attribute set only goes to View here: no styled attributes such as a selector
        // drawable or border are read from it, unlike the library's slider, which takes those from
        // XML.
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        backPaint.setColor(Color.LTGRAY);
        thumbPaint.setColor(Color.WHITE);
        thumbStroke.setStyle(Paint.Style.STROKE);
        thumbStroke.setStrokeWidth(1.5f * density);
        thumbStroke.setColor(Color.DKGRAY);
    }

    /** Colour obtained from the given one with this slider's component applied. */
    public abstract int assembleColor(int color);

    /** Left and right end colours of the bar for the picker's pure colour. */
    protected abstract int[] barColors(int pureColor);

    public void attachColorPickerView(ColorPickerView colorPickerView) {
        this.colorPickerView = colorPickerView;
        if (colorPickerView != null) {
            pureColor = colorPickerView.getPureColor();
        }
        invalidate();
    }

    /** The picker's pure colour changed: repaint the bar. */
    public void notifyColor(int pureColor) {
        this.pureColor = pureColor;
        invalidate();
    }

    public float getSelectorPosition() {
        return selectorPosition;
    }

    public void setSelectorPosition(float position) {
        selectorPosition = Math.max(0f, Math.min(1f, position));
        invalidate();
    }

    private float thumbRadius() {
        return Math.max(1f, Math.min(getHeight() / 2f - getPaddingTop(), 11 * density));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = resolveSize((int) (240 * density), widthMeasureSpec);
        int h = resolveSize((int) (28 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = thumbRadius();
        float left = getPaddingLeft() + r;
        float right = getWidth() - getPaddingRight() - r;
        float cy = getHeight() / 2f;
        float half = r * 0.55f;
        barRect.set(left, cy - half, Math.max(left, right), cy + half);
        int[] colors = barColors(pureColor);
        barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0, colors[0], colors[1], Shader.TileMode.CLAMP));
        canvas.drawRoundRect(barRect, half, half, backPaint);
        canvas.drawRoundRect(barRect, half, half, barPaint);
        float x = barRect.left + barRect.width() * selectorPosition;
        canvas.drawCircle(x, cy, r - thumbStroke.getStrokeWidth(), thumbPaint);
        canvas.drawCircle(x, cy, r - thumbStroke.getStrokeWidth(), thumbStroke);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float r = thumbRadius();
                float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * r;
                float pos = width <= 0 ? 1f : (event.getX() - getPaddingLeft() - r) / width;
                setSelectorPosition(pos);
                if (colorPickerView != null) {
                    colorPickerView.fireColorListener(colorPickerView.getPureColor(), true);
                }
                return true;
            default:
                return true;
        }
    }
}
