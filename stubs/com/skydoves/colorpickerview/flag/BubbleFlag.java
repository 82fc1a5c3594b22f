/* Stand-in for the colour-picker library com.skydoves.colorpickerview as this project's modified copy uses it (the served 2.2.4 AAR lacks those members): only the members this project calls, written for it. */
package com.skydoves.colorpickerview.flag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.skydoves.colorpickerview.ColorEnvelope;

/** A round bubble filled with the selected colour and pointing down at the selector. */
public class BubbleFlag extends FlagView {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path pointer = new Path();
    private final int bubbleWidth;
    private final int bubbleHeight;
    private int color = Color.WHITE;

    public BubbleFlag(Context context) {
        super(context);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        bubbleWidth = (int) (36 * density + 0.5f);
        bubbleHeight = (int) (46 * density + 0.5f);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * density);
        strokePaint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This stub ignores the measure specs and always takes a fixed 36 by 46 dp size, unlike
        // the library's BubbleFlag, which inflates a layout holding a bubble image that it tints
        // to the selected colour.
        setMeasuredDimension(bubbleWidth, bubbleHeight);
    }

    @Override
    public void onRefresh(ColorEnvelope colorEnvelope) {
        color = colorEnvelope.getColor();
        invalidate();
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float stroke = strokePaint.getStrokeWidth();
        float radius = w / 2f - stroke;
        float cx = w / 2f;
        float cy = radius + stroke;
        // 下方的尖角指向选择器
        pointer.reset();
        pointer.moveTo(cx - radius * 0.5f, cy + radius * 0.8f);
        pointer.lineTo(cx, h - stroke);
        pointer.lineTo(cx + radius * 0.5f, cy + radius * 0.8f);
        pointer.close();
        fillPaint.setColor(color);
        canvas.drawPath(pointer, fillPaint);
        canvas.drawPath(pointer, strokePaint);
        canvas.drawCircle(cx, cy, radius, fillPaint);
        canvas.drawCircle(cx, cy, radius, strokePaint);
    }
}
