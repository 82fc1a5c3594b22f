/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by the registry): only the members this project calls, written for it. */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A plain line chart view: y grid and labels on the left, x labels on the bottom (or top), each
 * data set drawn as a straight or curved line with optional fill, circles and values; a tap
 * selects the nearest point and reports it to the OnChartValueSelectedListener.
 */
public class LineChart extends View implements LineDataProvider {

    /**
     * Never drawn in this stub, unlike MPAndroidChart, which draws the description text and the
     * legend.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    /**
     * Ranges are computed for this axis, but this stub never draws it; MPAndroidChart draws a
     * right axis with its own labels unless it is disabled.
     */
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private LineData data;
    private OnChartValueSelectedListener listener;
    private Highlight highlight;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground = true;
    private float phaseX = 1f;
    private float downX;
    private float downY;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gridPaint.setStyle(Paint.Style.STROKE);
    }

    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    /**
     * Stored but never read in this stub, so the chart never pans; in MPAndroidChart this switches
     * dragging of the chart on or off.
     */
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    /**
     * Stored but never read here, so the chart never zooms; in MPAndroidChart these control
     * scaling of the axes and pinch zooming.
     */
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }

    public LineData getData() { return data; }

    @Override
    public LineData getLineData() { return data; }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        notifyDataSetChanged();
    }

    /** Recomputes the axis ranges from the data. */
    public void notifyDataSetChanged() {
        if (data == null) {
            return;
        }
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (ILineDataSet s : data.getDataSets()) {
            if (s instanceof LineDataSet && s.getEntryCount() > 0) {
                LineDataSet set = (LineDataSet) s;
                xMin = Math.min(xMin, set.getXMin());
                xMax = Math.max(xMax, set.getXMax());
                yMin = Math.min(yMin, set.getYMin());
                yMax = Math.max(yMax, set.getYMax());
            }
        }
        if (xMin > xMax) {
            xMin = 0; xMax = 1; yMin = 0; yMax = 1;
        }
        xAxis.calculate(xMin, xMax);
        axisLeft.calculate(yMin, yMax);
        axisRight.calculate(yMin, yMax);
        invalidate();
    }

    /**
     * Always the full axis range here because this stub never zooms; in MPAndroidChart these
     * follow the visible part of a zoomed or panned chart.
     */
    public float getLowestVisibleX() { return xAxis.getAxisMinimum(); }
    public float getHighestVisibleX() { return xAxis.getAxisMaximum(); }
    public float getXChartMin() { return xAxis.getAxisMinimum(); }
    public float getXChartMax() { return xAxis.getAxisMaximum(); }
    public float getYChartMin() { return axisLeft.getAxisMinimum(); }
    public float getYChartMax() { return axisLeft.getAxisMaximum(); }

    /** Reveals the lines from left to right over the given milliseconds. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float toX(float x) {
        float min = xAxis.getAxisMinimum(), max = xAxis.getAxisMaximum();
        return content.left + (x - min) / (max - min) * content.width();
    }

    private float toY(float y) {
        float min = axisLeft.getAxisMinimum(), max = axisLeft.getAxisMaximum();
        return content.bottom - (y - min) / (max - min) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSetCount() == 0) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(dp(12));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        int yCount = axisLeft.getLabelCount();
        float yMin = axisLeft.getAxisMinimum(), yMax = axisLeft.getAxisMaximum();
        textPaint.setTextSize(dp(axisLeft.getTextSize()));
        float labelWidth = 0;
        if (axisLeft.isEnabled()) {
            for (int i = 0; i < yCount; i++) {
                labelWidth = Math.max(labelWidth, textPaint.measureText(axisLeft.getFormattedLabel(yMin + (yMax - yMin) * i / (yCount - 1))));
            }
        }
        textPaint.setTextSize(dp(xAxis.getTextSize()));
        float xTextHeight = xAxis.isEnabled() ? textPaint.getFontSpacing() : 0;
        boolean xTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        content.set(getPaddingLeft() + labelWidth + dp(10), getPaddingTop() + dp(8) + (xTop ? xTextHeight : 0),
                getWidth() - getPaddingRight() - dp(10), getHeight() - getPaddingBottom() - dp(8) - (xTop ? 0 : xTextHeight));
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        if (drawGridBackground) {
            gridPaint.setStyle(Paint.Style.FILL);
            gridPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, gridPaint);
            gridPaint.setStyle(Paint.Style.STROKE);
        }
        // y grid and labels
        textPaint.setTextSize(dp(axisLeft.getTextSize()));
        textPaint.setColor(axisLeft.getTextColor());
        textPaint.setTextAlign(Paint.Align.RIGHT);
        gridPaint.setColor(axisLeft.getGridColor());
        gridPaint.setStrokeWidth(dp(axisLeft.getGridLineWidth()));
        for (int i = 0; i < yCount; i++) {
            float v = yMin + (yMax - yMin) * i / (yCount - 1);
            float y = toY(v);
            canvas.drawLine(content.left, y, content.right, y, gridPaint);
            if (axisLeft.isEnabled()) {
                canvas.drawText(axisLeft.getFormattedLabel(v), content.left - dp(5), y + textPaint.getTextSize() / 3, textPaint);
            }
        }
        // x grid and labels
        int xCount = xAxis.getLabelCount();
        float xMin = xAxis.getAxisMinimum(), xMax = xAxis.getAxisMaximum();
        textPaint.setTextSize(dp(xAxis.getTextSize()));
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        gridPaint.setColor(xAxis.getGridColor());
        gridPaint.setStrokeWidth(dp(xAxis.getGridLineWidth()));
        for (int i = 0; i < xCount; i++) {
            float v = xMin + (xMax - xMin) * i / (xCount - 1);
            float x = toX(v);
            canvas.drawLine(x, content.top, x, content.bottom, gridPaint);
            if (xAxis.isEnabled()) {
                float ty = xTop ? content.top - dp(4) : content.bottom + xTextHeight;
                canvas.drawText(xAxis.getFormattedLabel(v), x, ty, textPaint);
            }
        }
        gridPaint.setColor(xAxis.getAxisLineColor());
        gridPaint.setStrokeWidth(dp(xAxis.getAxisLineWidth()));
        float axisY = xTop ? content.top : content.bottom;
        canvas.drawLine(content.left, axisY, content.right, axisY, gridPaint);

        for (ILineDataSet s : data.getDataSets()) {
            if (s instanceof LineDataSet && s.getEntryCount() > 0) {
                drawDataSet(canvas, (LineDataSet) s);
            }
        }
        drawHighlight(canvas);
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        int count = Math.max(1, (int) Math.ceil(set.getEntryCount() * phaseX));
        Path path = new Path();
        Entry first = set.getEntryForIndex(0);
        path.moveTo(toX(first.getX()), toY(first.getY()));
        for (int i = 1; i < count; i++) {
            Entry prev = set.getEntryForIndex(i - 1);
            Entry cur = set.getEntryForIndex(i);
            float px = toX(prev.getX()), py = toY(prev.getY()), cx = toX(cur.getX()), cy = toY(cur.getY());
            switch (set.getMode()) {
                // Both bezier modes share one midpoint curve in this stub; MPAndroidChart's
                // CUBIC_BEZIER instead takes its control points from the neighbouring points and
                // the set's cubic intensity.
                case CUBIC_BEZIER:
                case HORIZONTAL_BEZIER:
                    float mid = (px + cx) / 2;
                    path.cubicTo(mid, py, mid, cy, cx, cy);
                    break;
                case STEPPED:
                    path.lineTo(cx, py);
                    path.lineTo(cx, cy);
                    break;
                default:
                    path.lineTo(cx, cy);
            }
        }
        if (set.isDrawFilledEnabled() && count > 1) {
            float fillValue = set.getFillFormatter() != null
                    ? set.getFillFormatter().getFillLinePosition(set, this) : axisLeft.getAxisMinimum();
            float fillY = toY(fillValue);
            Path fill = new Path(path);
            fill.lineTo(toX(set.getEntryForIndex(count - 1).getX()), fillY);
            fill.lineTo(toX(first.getX()), fillY);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                linePaint.setStyle(Paint.Style.FILL);
                linePaint.setColor(set.getFillColor());
                linePaint.setAlpha(85);
                canvas.drawPath(fill, linePaint);
            }
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(set.getColor());
        linePaint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(path, linePaint);

        textPaint.setTextSize(dp(set.getValueTextSize()));
        textPaint.setColor(set.getColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = toX(e.getX()), y = toY(e.getY());
            if (set.isDrawCirclesEnabled()) {
                linePaint.setStyle(Paint.Style.FILL);
                linePaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), linePaint);
                if (set.isDrawCircleHoleEnabled()) {
                    linePaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, dp(set.getCircleRadius()) / 2, linePaint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                canvas.drawText(String.valueOf(e.getY()), x, y - dp(5), textPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlight == null) {
            return;
        }
        ILineDataSet s = data.getDataSetByIndex(highlight.getDataSetIndex());
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(0.5f));
        linePaint.setColor(Color.rgb(255, 187, 115));
        if (s instanceof LineDataSet) {
            linePaint.setPathEffect(((LineDataSet) s).getDashPathEffectHighlight());
        }
        float x = toX(highlight.getX()), y = toY(highlight.getY());
        canvas.drawLine(x, content.top, x, content.bottom, linePaint);
        canvas.drawLine(content.left, y, content.right, y, linePaint);
        linePaint.setPathEffect(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < dp(8) && Math.abs(event.getY() - downY) < dp(8)) {
                    selectNearest(event.getX());
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void selectNearest(float touchX) {
        Entry best = null;
        int bestSet = -1;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet s = data.getDataSetByIndex(i);
            for (int j = 0; j < s.getEntryCount(); j++) {
                Entry e = s.getEntryForIndex(j);
                float d = Math.abs(toX(e.getX()) - touchX);
                if (d < bestDist) {
                    bestDist = d;
                    best = e;
                    bestSet = i;
                }
            }
        }
        if (best == null || touchX < content.left - dp(10) || touchX > content.right + dp(10)) {
            highlight = null;
            if (listener != null) listener.onNothingSelected();
        } else {
            highlight = new Highlight(best.getX(), best.getY(), bestSet);
            if (listener != null) listener.onValueSelected(best, highlight);
        }
        invalidate();
    }
}
