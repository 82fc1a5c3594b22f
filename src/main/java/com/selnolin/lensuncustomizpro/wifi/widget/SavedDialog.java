package com.selnolin.lensuncustomizpro.wifi.widget;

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
import android.widget.TextView;

import com.selnolin.lensuncustomizpro.R;

/**
 * 已保存的 WiFi：连接，或忘记该网络
 */
public class SavedDialog extends Dialog {

    private final Context context;
    private String content;
    private OnConnectDialogListener onConnectDialogListener;
    private OnClearDialogListener onClearDialogListener;

    public interface OnConnectDialogListener {
        void onConnect();
    }

    public interface OnClearDialogListener {
        void onClear();
    }

    public SavedDialog(Context context) {
        super(context, R.style.custom_dialog2);
        this.context = context;
    }

    /**
     * 显示的 WiFi 名称
     */
    public SavedDialog content(String content) {
        this.content = content;
        return this;
    }

    public SavedDialog setOnConnectDialogListener(OnConnectDialogListener listener) {
        this.onConnectDialogListener = listener;
        return this;
    }

    public SavedDialog setOnClearDialogListener(OnClearDialogListener listener) {
        this.onClearDialogListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_saved, null);
        setContentView(contentView);

        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(attributes);

        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null && content != null) {
            tvTitle.setText(content);
        }
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onConnectDialogListener != null) onConnectDialogListener.onConnect();
            }
        });
        findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onClearDialogListener != null) onClearDialogListener.onClear();
            }
        });
    }

    @Override
    public void show() {
        if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
            return;
        }
        super.show();
    }
}
