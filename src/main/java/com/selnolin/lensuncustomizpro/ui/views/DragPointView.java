/*
 * Badge TextView that draws a coloured rounded rectangle behind single-line white centred text.
 * onMeasure makes the width at least equal to the height. onDraw then uses a corner radius of half
 * the height, so one digit gives a circle and longer text gives a capsule.
 */
package com.selnolin.lensuncustomizpro.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 未读数小红点：红色圆形（文字较长时为胶囊形）背景上显示白色数字
 */
public class DragPointView extends AppCompatTextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DragPointView(Context context) {
        this(context, null);
    }

    public DragPointView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DragPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.RED);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setSingleLine(true);
        // Clears any background so the shape drawn in onDraw is the only backdrop.
        setBackground(null);
        // Horizontal padding of a quarter of the text size; e.g. 40px text gives 10px on each
        // side.
        int padding = (int) (getTextSize() / 4);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 宽度不小于高度，保证单个数字时为圆形
        int height = getMeasuredHeight();
        int width = Math.max(getMeasuredWidth(), height);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as corner radius rounds the ends fully; with width equal to height the
        // shape is a circle.
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
        // The shape is drawn before super, so the text is painted on top of it.
        super.onDraw(canvas);
    }

    /**
     * Changes the fill colour and redraws; the text colour stays white.
     */
    public void setPointColor(int color) {
        paint.setColor(color);
        invalidate();
    }
}
