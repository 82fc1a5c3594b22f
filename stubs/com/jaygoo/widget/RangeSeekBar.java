/* Stand-in for RangeSeekBar v3 (com.jaygoo.widget, not served by the registry): only the members this project calls, written for it. */
package com.jaygoo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

/**
 * A single-thumb range bar built on SeekBar: values run from min to max (0 to 100 unless the
 * layout's rsb_min/rsb_max say otherwise); with steps (rsb_steps) and auto bonding
 * (rsb_step_auto_bonding) the value snaps to the nearest step when the thumb is released.
 * Changes are reported as onRangeChanged(view, value, value, isFromUser).
 */
public class RangeSeekBar extends FrameLayout {

    private static final int RESOLUTION = 1000;

    private final SeekBar seekBar;
    private float min = 0f;
    private float max = 100f;
    private int steps;
    private boolean stepsAutoBonding;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("rsb_min".equals(name)) min = attrs.getAttributeFloatValue(i, min);
                else if ("rsb_max".equals(name)) max = attrs.getAttributeFloatValue(i, max);
                else if ("rsb_steps".equals(name)) steps = attrs.getAttributeIntValue(i, 0);
                else if ("rsb_step_auto_bonding".equals(name)) stepsAutoBonding = attrs.getAttributeBooleanValue(i, false);
            }
        }
        seekBar = new SeekBar(context);
        seekBar.setMax(RESOLUTION);
        addView(seekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (listener != null) {
                    float v = getProgressValue();
                    listener.onRangeChanged(RangeSeekBar.this, v, v, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (listener != null) listener.onStartTrackingTouch(RangeSeekBar.this, true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (steps > 0 && stepsAutoBonding) {
                    int step = Math.round(bar.getProgress() * steps / (float) RESOLUTION);
                    int snapped = step * RESOLUTION / steps;
                    if (snapped != bar.getProgress()) {
                        bar.setProgress(snapped);
                        if (listener != null) {
                            float v = getProgressValue();
                            listener.onRangeChanged(RangeSeekBar.this, v, v, true);
                        }
                    }
                }
                if (listener != null) listener.onStopTrackingTouch(RangeSeekBar.this, true);
            }
        });
    }

    private float getProgressValue() {
        float v = min + (max - min) * seekBar.getProgress() / RESOLUTION;
        if (steps > 0 && stepsAutoBonding) {
            float stepSize = (max - min) / steps;
            v = min + Math.round((v - min) / stepSize) * stepSize;
        }
        return v;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** Moves the thumb to value (clamped to the range); the listener hears it with isFromUser false. */
    public void setProgress(float value) {
        float v = Math.max(min, Math.min(max, value));
        int p = Math.round((v - min) / (max - min) * RESOLUTION);
        if (p == seekBar.getProgress() && listener != null) {
            float cur = getProgressValue();
            listener.onRangeChanged(this, cur, cur, false);
        }
        seekBar.setProgress(p);
    }

    public void setRange(float min, float max) {
        this.min = min;
        this.max = max > min ? max : min + 1;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setStepsAutoBonding(boolean autoBonding) {
        this.stepsAutoBonding = autoBonding;
    }
}
