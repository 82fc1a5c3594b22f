/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by the registry): only the members this project calls, written for it. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** Axis range, label count and formatter, grid and axis line styling. */
public abstract class AxisBase extends ComponentBase {
    protected int gridColor = 0xFFCCCCCC;
    protected float gridLineWidth = 1f;
    protected int axisLineColor = 0xFF999999;
    protected float axisLineWidth = 1f;
    protected int labelCount = 6;
    protected boolean forceLabels;
    protected ValueFormatter valueFormatter;
    protected boolean customMin;
    protected boolean customMax;
    protected float axisMinimum;
    protected float axisMaximum;

    public void setGridColor(int color) { gridColor = color; }
    public int getGridColor() { return gridColor; }
    /** Width in dp. */
    public void setGridLineWidth(float width) { gridLineWidth = width; }
    public float getGridLineWidth() { return gridLineWidth; }
    public void setAxisLineColor(int color) { axisLineColor = color; }
    public int getAxisLineColor() { return axisLineColor; }
    /** Width in dp. */
    public void setAxisLineWidth(float width) { axisLineWidth = width; }
    public float getAxisLineWidth() { return axisLineWidth; }

    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public int getLabelCount() { return labelCount; }

    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }

    public String getFormattedLabel(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value) : String.valueOf(value);
    }

    public void setAxisMinimum(float min) { customMin = true; axisMinimum = min; }
    public void setAxisMaximum(float max) { customMax = true; axisMaximum = max; }
    public float getAxisMinimum() { return axisMinimum; }
    public float getAxisMaximum() { return axisMaximum; }

    /** Takes the data's range where no fixed minimum/maximum was set. */
    public void calculate(float dataMin, float dataMax) {
        float min = customMin ? axisMinimum : dataMin;
        float max = customMax ? axisMaximum : dataMax;
        if (max <= min) {
            max = min + 1f;
        }
        axisMinimum = min;
        axisMaximum = max;
    }
}
