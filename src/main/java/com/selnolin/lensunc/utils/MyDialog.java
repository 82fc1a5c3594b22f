/*
 * A full-width dialog pinned to the bottom of the screen, whose content view slides up on show and
 * slides back down before the real dismiss. Chainable setters set the slide durations and the
 * window height, and the height is applied in show(). setContentView records the view the
 * animations move; without it, show only positions the window and dismiss closes at once.
 */
package com.selnolin.lensunc.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 底部弹出的对话框，内容从底部滑入滑出
 */
public class MyDialog extends Dialog {

    private long inDuration = 200;
    private long outDuration = 200;
    private int heightParam = WindowManager.LayoutParams.WRAP_CONTENT;
    private View contentView;
    /**
     * True while the slide-out runs, so repeated dismiss calls start only one animation and one
     * real dismiss.
     */
    private boolean isDismissing;

    public MyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public MyDialog inDuration(long duration) {
        this.inDuration = duration;
        return this;
    }

    public MyDialog outDuration(long duration) {
        this.outDuration = duration;
        return this;
    }

    public MyDialog heightParam(int height) {
        this.heightParam = height;
        return this;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contentView = view;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, heightParam);
        }
        if (contentView != null) {
            // Posted so it runs after layout, when getHeight() is real: a 600 px view starts 600
            // px down, just off the bottom edge, and animates to 0.
            contentView.post(() -> {
                contentView.setTranslationY(contentView.getHeight());
                contentView.animate().translationY(0).setDuration(inDuration).start();
            });
        }
    }

    @Override
    public void dismiss() {
        if (contentView == null || !isShowing()) {
            super.dismiss();
            return;
        }
        if (isDismissing) return;
        isDismissing = true;
        contentView.animate().translationY(contentView.getHeight()).setDuration(outDuration)
                .withEndAction(() -> {
                    isDismissing = false;
                    MyDialog.super.dismiss();
                }).start();
    }
}
