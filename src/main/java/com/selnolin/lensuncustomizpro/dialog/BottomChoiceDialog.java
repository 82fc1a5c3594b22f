/*
 * Base for dialogs that slide up from the bottom with two choices and a cancel button. A subclass
 * passes its layout and the ids of its two choice views. onCreate inflates that layout and pins
 * the window full-width at the bottom. It then wires the first view to onFirst, the second to
 * onSecond, and tv_cancel to dismiss only. Because the hooks are package-private, subclasses must
 * live in this package.
 */
package com.selnolin.lensuncustomizpro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selnolin.lensuncustomizpro.R;

/**
 * 底部弹出的两项选择 + 取消（tv_cancel）
 */
abstract class BottomChoiceDialog extends Dialog {

    private final Context context;
    private final int layoutId;
    private final int firstId;
    private final int secondId;

    /**
     * The layout must contain views with firstId, secondId and R.id.tv_cancel, because onCreate
     * calls setOnClickListener on each lookup without a null check.
     */
    BottomChoiceDialog(Context context, int themeId, int layoutId, int firstId, int secondId) {
        super(context, themeId);
        this.context = context;
        this.layoutId = layoutId;
        this.firstId = firstId;
        this.secondId = secondId;
    }

    abstract void onFirst();

    abstract void onSecond();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(contentView);

        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        // Clearing the decor padding lets the MATCH_PARENT width reach both screen edges instead
        // of stopping at the theme's inset.
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(attributes);
        setCanceledOnTouchOutside(true);

        findViewById(firstId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the hook runs, so the hook sees it already
                // closing.
                dismiss();
                onFirst();
            }
        });
        findViewById(secondId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSecond();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Skips showing when the Activity is destroyed or finishing, because adding a window to it
        // would fail. A non-Activity context is shown without this check.
        if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
            return;
        }
        super.show();
    }
}
