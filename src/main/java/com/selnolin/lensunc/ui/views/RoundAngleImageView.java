/*
 * Image view that clips everything it draws to a rounded rectangle covering the whole view. Corner
 * radii default to 5dp and can be overridden from XML.
 */
package com.selnolin.lensunc.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.selnolin.lensunc.R;

/**
 * 四角为圆角的 ImageView，圆角大小由 roundWidth / roundHeight 指定（默认 5dp）
 */
public class RoundAngleImageView extends AppCompatImageView {

    private float roundWidth;
    private float roundHeight;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        // 5dp in pixels, e.g. 15px at density 3; XML values replace these defaults.
        roundWidth = 5 * density;
        roundHeight = 5 * density;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
            roundWidth = a.getDimension(R.styleable.RoundAngleImageView_roundWidth, roundWidth);
            roundHeight = a.getDimension(R.styleable.RoundAngleImageView_roundHeight, roundHeight);
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        // The x and y radii are separate, so unequal values give elliptical corners. The path is
        // rebuilt on each draw, so it follows size changes.
        clipPath.addRoundRect(rect, roundWidth, roundHeight, Path.Direction.CW);
        // Save and restore bracket the clip, so it applies only to the image drawn by super and
        // does not carry into later drawing.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
