/*
 * Text view that counts a number of seconds down to zero on the main thread, with a one-second
 * tick scheduled through a Handler. setStopTime turns days, hours, minutes and seconds into
 * remainSeconds and starts the tick. Each tick decrements, redraws, and then either reposts itself
 * or, at zero, calls the listener. Ticks stop while the view is detached and resume from the
 * remaining value on reattach.
 */
package com.selnolin.lensunc.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.selnolin.lensunc.R;

import java.util.Locale;

/**
 * 活动倒计时：显示 "d天 hh:mm:ss"，每秒减一，到 0 回调 CountDownListener
 */
public class CountDownView extends AppCompatTextView {

    public interface CountDownListener {
        void onFinish();
    }

    /**
     * Seconds still to count; the tick clamps it to zero at the end.
     */
    private long remainSeconds;
    private CountDownListener countDownListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The decrement comes before the check, so a tick that starts at 1 ends the countdown
            // and notifies right away.
            remainSeconds--;
            if (remainSeconds <= 0) {
                remainSeconds = 0;
                updateText();
                if (countDownListener != null) countDownListener.onFinish();
                return;
            }
            updateText();
            handler.postDelayed(this, 1000);
        }
    };

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.countdown);
            setTextColor(a.getColor(R.styleable.countdown_color_text, Color.WHITE));
            int bg = a.getColor(R.styleable.countdown_color_bg, Color.TRANSPARENT);
            // Transparent doubles as "not set", so a transparent background attribute leaves the
            // existing background untouched.
            if (bg != Color.TRANSPARENT) setBackgroundColor(bg);
            float size = a.getDimension(R.styleable.countdown_text_size, 0);
            // Zero means the attribute is absent. The dimension is already in pixels, hence
            // COMPLEX_UNIT_PX.
            if (size > 0) setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            a.recycle();
        }
    }

    public void setCountDownListener(CountDownListener listener) {
        this.countDownListener = listener;
    }

    /**
     * 设置剩余时间并开始倒计时
     */
    public void setStopTime(long day, long hour, long min, long sec) {
        // Example: 1 day, 2 h, 3 min, 4 s gives ((24+2)*60+3)*60+4 = 93784 seconds, which
        // updateText shows as 1d 02:03:04.
        remainSeconds = ((day * 24 + hour) * 60 + min) * 60 + sec;
        // Drops any queued tick so repeated calls never run two countdowns at once. A total of
        // zero or less notifies at once without scheduling a tick.
        handler.removeCallbacks(tick);
        updateText();
        if (remainSeconds > 0) {
            handler.postDelayed(tick, 1000);
        } else if (countDownListener != null) {
            countDownListener.onFinish();
        }
    }

    private void updateText() {
        // The day part appears only while at least one whole day remains; otherwise the text is
        // hh:mm:ss.
        long d = remainSeconds / 86400;
        long h = remainSeconds % 86400 / 3600;
        long m = remainSeconds % 3600 / 60;
        long s = remainSeconds % 60;
        setText(d > 0 ? String.format(Locale.US, "%dd %02d:%02d:%02d", d, h, m, s)
                : String.format(Locale.US, "%02d:%02d:%02d", h, m, s));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removed first so reattaching never leaves two queued ticks.
        handler.removeCallbacks(tick);
        if (remainSeconds > 0) {
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Time spent detached is not counted; the remaining value stays frozen until reattach.
        handler.removeCallbacks(tick);
    }
}
