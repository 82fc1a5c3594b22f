/*
 * Draws a translucent overlay over its whole area, leaving one rectangular hole uncovered once
 * setPiercePosition has been called. The hole is made by painting four rectangles around it rather
 * than clearing pixels, so whatever lies behind the view shows through the hole untouched. Until a
 * hole is set, the entire view is covered.
 */
package com.selnolin.lensunc.diy.picscreator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 半透明遮罩，中间挖出一个矩形（模板区域）不遮挡；不拦截触摸
 */
public class MaskPierceView extends View {

    /**
     * Starts as black at alpha 0x99, which is 153 of 255 or 60% opacity. setMaskColor replaces it.
     */
    private final Paint maskPaint = new Paint();
    private int pierceLeft, pierceRight, pierceTop, pierceBottom;
    /**
     * False until the first setPiercePosition call. Nothing in this class sets it back.
     */
    private boolean hasPierce;

    public MaskPierceView(Context context) {
        this(context, null);
    }

    public MaskPierceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(Color.argb(0x99, 0, 0, 0));
        maskPaint.setStyle(Paint.Style.FILL);
    }

    public void setMaskColor(int color) {
        maskPaint.setColor(color);
        invalidate();
    }

    /**
     * 挖空区域（本 View 坐标）
     */
    public void setPiercePosition(int left, int right, int top, int bottom) {
        // The parameter order is left, right, top, bottom, not the usual left, top, right, bottom.
        pierceLeft = left;
        pierceRight = right;
        pierceTop = top;
        pierceBottom = bottom;
        hasPierce = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: in a 1000x800 view with the hole at left 200, right 600, top 100, bottom 500,
        // the full-width bands cover y 0 to 100 and y 500 to 800. The side bands cover x 0 to 200
        // and x 600 to 1000 between y 100 and 500, so no area is painted twice and the hole stays
        // clear.
        int w = getWidth(), h = getHeight();
        if (!hasPierce) {
            canvas.drawRect(0, 0, w, h, maskPaint);
            return;
        }
        // 上、下、左、右四块
        canvas.drawRect(0, 0, w, pierceTop, maskPaint);
        canvas.drawRect(0, pierceBottom, w, h, maskPaint);
        canvas.drawRect(0, pierceTop, pierceLeft, pierceBottom, maskPaint);
        canvas.drawRect(pierceRight, pierceTop, w, pierceBottom, maskPaint);
    }
}
