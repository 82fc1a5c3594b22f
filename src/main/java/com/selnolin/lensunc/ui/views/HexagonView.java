/*
 * View that draws a filled regular hexagon centred in its padded area, with an optional border,
 * rounded corners and one line of centred text. Attributes are read once in the constructor.
 * onDraw rebuilds the vertex path from the current size on every draw, fills it, strokes it when
 * borderWidth is positive, then draws the text on top. Only the fill colour can be changed at
 * runtime, through setFillColor.
 */
package com.selnolin.lensunc.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.selnolin.lensunc.R;

/**
 * 六边形色块（取色结果预览），可带边框和居中文字
 */
public class HexagonView extends View {

    private int fillColor = Color.WHITE;
    private int borderColor = Color.TRANSPARENT;
    private float borderWidth = 0;
    private float corner = 0;
    /** 0 尖角朝上，1 尖角朝左右 */
    private int orientation = 0;
    private String text;
    private int textColor = Color.BLACK;
    private float textSize;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public HexagonView(Context context) {
        this(context, null);
    }

    public HexagonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HexagonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default text size is 14sp converted to pixels; an XML value replaces it.
        textSize = 14 * getResources().getDisplayMetrics().scaledDensity;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HexagonView);
            fillColor = a.getColor(R.styleable.HexagonView_hexagonFillColor, fillColor);
            borderColor = a.getColor(R.styleable.HexagonView_hexagonBorderColor, borderColor);
            borderWidth = a.getDimension(R.styleable.HexagonView_hexagonBorderWidth, borderWidth);
            corner = a.getDimension(R.styleable.HexagonView_hexagonCorner, corner);
            orientation = a.getInt(R.styleable.HexagonView_hexagonOrientation, orientation);
            text = a.getString(R.styleable.HexagonView_hexagonText);
            textColor = a.getColor(R.styleable.HexagonView_hexagonTextColor, textColor);
            textSize = a.getDimension(R.styleable.HexagonView_hexagonTextSize, textSize);
            a.recycle();
        }
        fillPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setFillColor(int color) {
        this.fillColor = color;
        invalidate();
    }

    public int getFillColor() {
        return fillColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // The circumradius fits the smaller padded side, minus half the stroke, so the border
        // (centred on the path) stays inside. E.g. w=100, h=80, border 4 gives r=38.
        float r = Math.min(w, h) / 2f - borderWidth / 2f;
        path.reset();
        // Orientation 0 puts the first vertex straight up (-90°). Any other value starts at 0°,
        // putting vertices at left and right. Each next vertex is 60° further on.
        double start = orientation == 0 ? -Math.PI / 2 : 0;
        for (int i = 0; i < 6; i++) {
            double angle = start + i * Math.PI / 3;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
        // Corner rounding is applied only when positive; once set, the effect stays on both paints
        // for later draws.
        if (corner > 0) {
            fillPaint.setPathEffect(new CornerPathEffect(corner));
            borderPaint.setPathEffect(new CornerPathEffect(corner));
        }
        fillPaint.setColor(fillColor);
        canvas.drawPath(path, fillPaint);
        // The border is skipped when its width is zero, which is the default.
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawPath(path, borderPaint);
        }
        if (!TextUtils.isEmpty(text)) {
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Offsetting the baseline by half of ascent plus descent centres the glyphs on cy.
            // E.g. ascent -40 and descent 10 put the baseline 15px below cy.
            canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }
}
