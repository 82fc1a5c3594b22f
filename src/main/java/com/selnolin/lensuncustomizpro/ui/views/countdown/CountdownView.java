/*
 * Shows a countdown as HH:mm:ss and fires a listener when it reaches zero. start() fixes an end
 * instant on the elapsed-realtime clock and posts the tick runnable. Each tick recomputes the
 * remaining time from that instant instead of subtracting a fixed step, so late posts do not add
 * up to drift, and then re-posts itself until zero. stop() and a new start() both remove the
 * pending tick first, so only one chain of ticks runs at a time.
 */
package com.selnolin.lensuncustomizpro.ui.views.countdown;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * 倒计时控件：显示剩余时间 HH:mm:ss（超过一天时小时数累加），到时回调 OnCountdownEndListener。
 * 计时用主线程 Handler，不依赖控件是否显示在界面上，可以只创建不添加到布局中作为定时器使用。
 */
public class CountdownView extends AppCompatTextView {

    private static final long INTERVAL = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * End instant on SystemClock.elapsedRealtime(), which keeps counting during deep sleep and is
     * not affected by wall-clock changes.
     */
    private long endElapsed;
    private boolean running;
    private OnCountdownEndListener onCountdownEndListener;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        updateShow(0);
    }

    /**
     * 开始倒计时，重复调用时从新的时长重新开始
     *
     * @param millisecond 剩余毫秒数
     */
    public void start(long millisecond) {
        handler.removeCallbacks(tick);
        if (millisecond <= 0) {
            running = false;
            updateShow(0);
            return;
        }
        endElapsed = SystemClock.elapsedRealtime() + millisecond;
        running = true;
        updateShow(millisecond);
        // The first tick comes after at most one second, or sooner when less than a second
        // remains.
        handler.postDelayed(tick, Math.min(INTERVAL, millisecond));
    }

    /**
     * 停止倒计时，不回调结束
     */
    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * 剩余毫秒数
     */
    public long getRemainTime() {
        return running ? Math.max(0, endElapsed - SystemClock.elapsedRealtime()) : 0;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long remain = endElapsed - SystemClock.elapsedRealtime();
            if (remain <= 0) {
                running = false;
                updateShow(0);
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
                return;
            }
            updateShow(remain);
            // 对齐到整秒
            long next = remain % INTERVAL;
            // Waits until the next whole-second boundary, e.g. with 4300 ms remaining the view
            // shows 5 (rounded up) and waits 300 ms, so the display changes to 4 at exactly 4000
            // ms.
            handler.postDelayed(this, next == 0 ? INTERVAL : next);
        }
    };

    /**
     * 显示剩余时间
     */
    public void updateShow(long millisecond) {
        // Seconds are rounded up and hours are not capped at 24, e.g. 90061000 ms is 90061 s,
        // shown as 25:01:01.
        long totalSeconds = (millisecond + 999) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        setText(String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds));
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        this.onCountdownEndListener = onCountdownEndListener;
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
