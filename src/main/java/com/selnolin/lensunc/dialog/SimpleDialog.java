/*
 * Shows a title with up to two buttons and an optional top line. onCreate reads the settings from
 * the setters when the dialog is first shown, so those setters must be called before show. A
 * button is made visible when its label is non-empty, and the divider hides when both labels are
 * set. showCancel false removes the cancel button and the divider. Both clicks go to the optional
 * resultListener, and yes closes the dialog only while showCancel is true.
 */
package com.selnolin.lensunc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.lensunc.R;

/**
 * 通用弹窗
 */
public class SimpleDialog extends Dialog {
    private Button yes, no;
    private View line;
    private TextView tv_title, tv_top;
    private String title, yesStr, noStr, topStr;
    /**
     * showCancel also decides whether yes closes the dialog; showTop, not topStr, sets the final
     * visibility of the top line.
     */
    private boolean showCancel = true,showTop=false;
    private resultListener listener;
    private int titleGravity = Gravity.CENTER;
    /**
     * -1 means unset and keeps the layout's colour. Opaque white is also -1 as an ARGB int, so
     * white cannot be chosen this way.
     */
    private int leftTextColor = -1;
    
    /**
     * Marks the top line as shown even when the text is null or empty.
     */
    public void setShowTop(String showTop) {
        this.topStr = showTop;
        this.showTop = true;
    }
    
    public void setGravity(int gravity) {
        this.titleGravity = gravity;
    }
    
    public void setYesStr(String yesStr) {
        this.yesStr = yesStr;
    }
    
    public void setNoStr(String noStr) {
        this.noStr = noStr;
    }
    
    public void setResultListener(resultListener listener) {
        this.listener = listener;
    }
    
    public SimpleDialog(Context context, String title) {
        super(context);
        this.title = title;
    }
    
    public SimpleDialog(Context context, String title, boolean showCancel) {
        super(context);
        this.title = title;
        this.showCancel = showCancel;
    }
    
    public void setLeftTextColorMain(int leftTextColor) {
        this.leftTextColor = leftTextColor;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_dialog);
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(title);
        line = findViewById(R.id.v_vertical);
        tv_top = findViewById(R.id.tv_top);
        tv_title.setGravity(titleGravity);
        if (!TextUtils.isEmpty(yesStr)) {
            yes.setText(yesStr);
            yes.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(noStr)) {
            no.setText(noStr);
            no.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(yesStr) && !TextUtils.isEmpty(noStr)) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        if (leftTextColor != -1) {
            no.setTextColor(leftTextColor);
        }
        
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            
            if (wlp != null) {
                wlp.height = LinearLayout.LayoutParams.MATCH_PARENT;
                wlp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                wlp.gravity = Gravity.CENTER;
                window.setAttributes(wlp);
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    
            window.setAttributes(params);
        }
        initEvent();
        // Runs after the label checks above and overrides them: no cancel button and no divider,
        // even if noStr was set.
        if (!showCancel) {
            no.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    
        if (!TextUtils.isEmpty(topStr)) {
            tv_top.setVisibility(View.VISIBLE);
            tv_top.setText(topStr);
        }
        // topStr is set only by setShowTop, which also sets showTop, so the top line is visible
        // exactly when setShowTop was called.
        tv_top.setVisibility(showTop ? View.VISIBLE : View.GONE);
    }
    
    private void initEvent() {
        no.setOnClickListener(view -> {
            if (listener != null) {
                listener.onNoClick();
            }
            // isShowing guards against dismissing a dialog that is already gone.
            if (isShowing()) {
                dismiss();
            }
        });
        yes.setOnClickListener(view -> {
            if (listener != null) {
                listener.onYesClick();
            }
            // With showCancel false the dialog stays open after yes, so the listener has to
            // dismiss it if that is wanted.
            if (!showCancel) {
                return;
            }
            dismiss();
        });
    }
    
    public interface resultListener {
        /**
         * on yes click.
         */
        void onYesClick();
        
        /**
         * on no click.
         */
        void onNoClick();
    }
}
