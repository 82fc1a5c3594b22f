/*
 * Shows one centred text field with confirm and cancel buttons. Confirm passes the trimmed text to
 * the listener and leaves the dialog open, so the caller must call dismiss itself. Cancel only
 * closes the dialog. show() empties the field after each successful open, so text from an earlier
 * use is not carried over.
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
import android.widget.EditText;

import com.selnolin.lensuncustomizpro.R;

/**
 * 单个输入框的弹框（如输入密码、链接）。确定时把输入内容回调给调用方，是否关闭由调用方决定；取消直接关闭。
 */
public class EdittextDialog extends Dialog {

    private DialogViewListener listener;

    public interface DialogViewListener {
        void onSureClick(String text);
    }

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    private final Context context;
    private EditText etContent;

    public EdittextDialog(Context context, int themeId) {
        super(context, themeId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_aler_edittext, null);
        setContentView(contentView);

        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        // ADJUST_RESIZE shrinks the window when the keyboard appears, so the field and buttons
        // stay on screen.
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(attributes);
        setCanceledOnTouchOutside(false);

        etContent = findViewById(R.id.et_content);
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming turns an all-space entry into "", which is still passed on, so the
                // listener must reject empty input itself.
                if (listener != null) listener.onSureClick(etContent.getText().toString().trim());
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
        if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
            return;
        }
        // On the first call, super.show() runs onCreate, so etContent has already been found when
        // the field is cleared below.
        super.show();
        // 每次打开清空上次的输入
        if (etContent != null) {
            etContent.setText("");
        }
    }
}
