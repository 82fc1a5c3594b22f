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
 * 已连接的 WiFi：显示名称，可断开连接
 */
public class ConnectedDialog extends Dialog {

    private final Context context;
    private String content;
    private OnConnectedDialogListener onConnectedDialogListener;

    public interface OnConnectedDialogListener {
        void onDisConnect();
    }

    public ConnectedDialog(Context context) {
        super(context, R.style.custom_dialog2);
        this.context = context;
    }

    /**
     * 显示的 WiFi 名称
     */
    public ConnectedDialog content(String content) {
        this.content = content;
        return this;
    }

    public ConnectedDialog setOnConnectedDialogListener(OnConnectedDialogListener listener) {
        this.onConnectedDialogListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_connected, null);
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
                if (onConnectedDialogListener != null) onConnectedDialogListener.onDisConnect();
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
