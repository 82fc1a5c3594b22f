/*
 * Drives a verification-code button with CountDownTimer: each tick disables the TextView and shows
 * the remaining whole seconds, and the finish callback re-enables it with a resend label.
 */
package com.selnolin.lensuncustomizpro.ui.views;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.selnolin.lensuncustomizpro.R;

/**
 * 验证码按钮倒计时：计时中按钮不可点并显示剩余秒数（如 "299s"），结束后恢复可点并显示“重新获取”
 */
public class TimeCount2 extends CountDownTimer {

    private final TextView textView;

    /**
     * @param millisInFuture    总时长（毫秒）
     * @param countDownInterval 间隔（毫秒）
     */
    public TimeCount2(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (textView == null) {
            return;
        }
        textView.setEnabled(false);
        textView.setClickable(false);
        // Rounds up so the label never reads 0s while time remains, e.g. 299001 ms gives
        // (299001+999)/1000 = 300s and 1 ms gives 1s.
        textView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        if (textView == null) {
            return;
        }
        textView.setEnabled(true);
        textView.setClickable(true);
        textView.setText(textView.getContext().getString(R.string.code_again));
    }
}
