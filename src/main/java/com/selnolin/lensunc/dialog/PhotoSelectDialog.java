/*
 * A bottom-anchored, full-width picker with four rows. Each row reports a fixed source number, 1
 * to 4, to the listener and closes the dialog. Cancel closes it with no callback. The listener
 * receives only the source number, so a caller that needs to know which picture slot is being
 * filled reads it back through getClickPhotoSelectType.
 */
package com.selnolin.lensunc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.selnolin.lensunc.R;

/**
 * AI 融图选图来源：1 商家图库，2 我上传的图片，3 AI 图库，4 手机相册
 */
public class PhotoSelectDialog extends Dialog {

    /** 正在选第几张图（1 或 2） */
    private final int clickPhotoSelectType;
    /**
     * Optional. If no listener is set, tapping a row only closes the dialog.
     */
    private DialogViewListener listener;

    public interface DialogViewListener {
        void selectType(int type);
    }

    public PhotoSelectDialog(Context context, int themeResId, int clickPhotoSelectType) {
        super(context, themeResId);
        this.clickPhotoSelectType = clickPhotoSelectType;
    }

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public PhotoSelectDialog setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
        return this;
    }

    public int getClickPhotoSelectType() {
        return clickPhotoSelectType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_select);
        Window window = getWindow();
        if (window != null) {
            // The window is pinned to the bottom and spans the full width, with its height
            // following the content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.tv_merchant_gallery).setOnClickListener(v -> select(1));
        findViewById(R.id.tv_local_gallery).setOnClickListener(v -> select(2));
        findViewById(R.id.tv_ai_gallery).setOnClickListener(v -> select(3));
        findViewById(R.id.tv_system_gallery).setOnClickListener(v -> select(4));
        findViewById(R.id.tv_cancle).setOnClickListener(v -> dismiss());
    }

    /**
     * The dialog is dismissed before the listener runs, so by the time selectType is called this
     * dialog is already closing.
     */
    private void select(int type) {
        dismiss();
        if (listener != null) listener.selectType(type);
    }
}
