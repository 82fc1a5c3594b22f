/*
 * Dialog for picking an opaque RGB color with three 0–255 seek bars and a hex text field kept in
 * sync. The red, green and blue fields are the single source of truth. Moving a bar writes them
 * through onProgressChanged, and valid six-digit hex input writes them and then moves the bars.
 * updateColorView then repaints the preview, the number labels and the hex text from them. The
 * updatingHex flag keeps the hex field's own watcher from reacting to text that updateColorView
 * writes.
 */
package com.selnolin.lensunc.ui.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selnolin.lensunc.R;

import java.util.Locale;

/**
 * RGB 三滑条取色对话框（布局 materialcolorpicker__layout_color_picker），
 * 确定按钮 okColorButton 由调用方设置点击事件，getColor() 取当前颜色
 */
public class ColorPicker extends Dialog implements SeekBar.OnSeekBarChangeListener {

    private View colorView;
    private SeekBar redSeekBar, greenSeekBar, blueSeekBar;
    private TextView redToolTip, greenToolTip, blueToolTip;
    private EditText codHex;
    /**
     * Current channels, each kept in 0–255. The constructor clamps them, e.g. 300 becomes 255 and
     * -5 becomes 0.
     */
    private int red, green, blue;
    /**
     * True only while updateColorView writes codHex, so afterTextChanged ignores that programmatic
     * edit.
     */
    private boolean updatingHex;

    public ColorPicker(Activity activity, int red, int green, int blue) {
        super(activity);
        this.red = clamp(red);
        this.green = clamp(green);
        this.blue = clamp(blue);
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.materialcolorpicker__layout_color_picker);

        colorView = findViewById(R.id.colorView);
        redSeekBar = findViewById(R.id.redSeekBar);
        greenSeekBar = findViewById(R.id.greenSeekBar);
        blueSeekBar = findViewById(R.id.blueSeekBar);
        redToolTip = findViewById(R.id.redToolTip);
        greenToolTip = findViewById(R.id.greenToolTip);
        blueToolTip = findViewById(R.id.blueToolTip);
        codHex = findViewById(R.id.codHex);

        // Max is set before any progress, so values up to 255 are not cut to the bar's default
        // max.
        for (SeekBar bar : new SeekBar[]{redSeekBar, greenSeekBar, blueSeekBar}) {
            bar.setMax(255);
            bar.setOnSeekBarChangeListener(this);
        }
        redSeekBar.setProgress(red);
        greenSeekBar.setProgress(green);
        blueSeekBar.setProgress(blue);

        // Attached after the initial setProgress calls, so only later edits reach this watcher.
        codHex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updatingHex) return;
                // Input is accepted with or without a leading '#'. Anything that is not exactly
                // six characters after stripping, such as a partly typed value, is skipped.
                String hex = s.toString().replace("#", "");
                if (hex.length() != 6) return;
                // parseColor rejects non-hex text with an IllegalArgumentException, which is
                // dropped so the color stays as it was.
                try {
                    int color = Color.parseColor("#" + hex);
                    // All three fields are written before any setProgress, so each
                    // onProgressChanged it triggers redraws from the complete new color, not a mix
                    // of old and new channels.
                    red = Color.red(color);
                    green = Color.green(color);
                    blue = Color.blue(color);
                    redSeekBar.setProgress(red);
                    greenSeekBar.setProgress(green);
                    blueSeekBar.setProgress(blue);
                } catch (IllegalArgumentException ignored) {
                }
            }
        });
        // Paints the starting state explicitly in case the setProgress calls above fired no
        // change.
        updateColorView();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Bars are told apart by view id, and each move overwrites only its own channel.
        if (seekBar.getId() == R.id.redSeekBar) {
            red = progress;
        } else if (seekBar.getId() == R.id.greenSeekBar) {
            green = progress;
        } else if (seekBar.getId() == R.id.blueSeekBar) {
            blue = progress;
        }
        updateColorView();
    }

    private void updateColorView() {
        // Does nothing until onCreate has bound the views.
        if (colorView == null) return;
        colorView.setBackgroundColor(getColor());
        redToolTip.setText(String.valueOf(red));
        greenToolTip.setText(String.valueOf(green));
        blueToolTip.setText(String.valueOf(blue));
        // Uppercase two-digit hex per channel, e.g. 255, 128, 0 gives FF8000. The case-insensitive
        // compare avoids rewriting a value the user already typed in lowercase.
        String hex = String.format(Locale.US, "%02X%02X%02X", red, green, blue);
        if (!hex.equalsIgnoreCase(codHex.getText().toString())) {
            updatingHex = true;
            codHex.setText(hex);
            updatingHex = false;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    /**
     * 当前颜色（不透明）
     */
    public int getColor() {
        // Alpha is always 255, and the channels come straight from the fields.
        return Color.rgb(red, green, blue);
    }
}
