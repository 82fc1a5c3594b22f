/*
 * A full-screen spinner dialog tied to an Activity. The constructor centres the window and writes
 * the screen width and height into its layout attributes. onCreate inflates the layout, finds the
 * spinner image and message text, and starts a rotation animation with a linear interpolator.
 * onWindowFocusChanged restarts that animation on each focus change. show() does nothing for a
 * missing, destroyed or finishing Activity, and when Consts.SCREENORIENTATIONI is 0 it applies
 * immersive full-screen flags while the window is briefly unfocusable.
 */
package com.selnolin.lensuncustomizpro.nohttp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.common.Consts;

public class CustomProgress extends Dialog {

    /**
     * Kept so that show can check the Activity's state before it attaches a window.
     */
    private Activity context;
    private ImageView imageView;
    private TextView message;

    public CustomProgress(Activity context, int theme) {
        super(context, theme);
        this.context = context;

        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(context);
        params.height = ScreenUtils.getScreenHeight(context);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_custom);
        // Both views stay null until onCreate runs; setTitles and onWindowFocusChanged check for
        // that.
        imageView = (ImageView) findViewById(R.id.spinnerImageView);
        message = (TextView) findViewById(R.id.message);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.spinner);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        imageView.setAnimation(operatingAnim);
        imageView.startAnimation(operatingAnim);
    }

    /**
     * Text set before onCreate has found the message view is dropped, not stored for later.
     */
    public void setTitles(String s) {
        if (message != null) {
            message.setText(s);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus can change before onCreate has found the views, so the method returns early in
        // that case.
        if (imageView == null) {
            return;
        }

        // A freshly loaded animation is started each time, so the spinner keeps turning after the
        // window regains focus.
        Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.spinner);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        imageView.setAnimation(operatingAnim);
        imageView.startAnimation(operatingAnim);
    }

    /**
     * 全屏+沉浸式
     *
     * @param decorView
     */
    private void fullScreenImmersive(View decorView) {
        // Together these flags hide the status and navigation bars and lay content out behind
        // them. The sticky immersive flag lets the bars reappear briefly on a swipe and then hide
        // again.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY; //浸入式
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void show() {
        // Showing a dialog for a dead Activity would fail, so the call returns without showing
        // anything.
        if (context == null || context.isDestroyed() || context.isFinishing())
            return;
        // Any exception thrown while showing is caught, so the dialog can stay hidden without any
        // error reaching the caller.
        try {
            // The order matters. The window is unfocusable while it is shown and its decor view
            // gets the immersive flags; only after that is focus allowed again.
            if (Consts.SCREENORIENTATIONI == 0) { //显示期间临时设为不可获取焦点，再设置沉浸式
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                super.show();
                fullScreenImmersive(getWindow().getDecorView());
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            } else {
                super.show();
            }
        } catch (Exception e) {

        }
    }
}
