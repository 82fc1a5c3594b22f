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
 * 需要密码的 WiFi：输入密码（至少 8 位）后连接
 */
public class ConnectDialog extends Dialog {

    private final Context context;
    private String content;
    private OnConnectDialogListener onConnectDialogListener;

    public interface OnConnectDialogListener {
        void onConnect(String password);
    }

    public ConnectDialog(Context context) {
        super(context, R.style.custom_dialog2);
        this.context = context;
    }

    /**
     * 显示的 WiFi 名称
     */
    public ConnectDialog content(String content) {
        this.content = content;
        return this;
    }

    public ConnectDialog setOnConnectDialogListener(OnConnectDialogListener listener) {
        this.onConnectDialogListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_connect, null);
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
        final EditText etPassword = findViewById(R.id.et_password);
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = etPassword.getText().toString();
                // WPA 密码至少 8 位
                if (password.length() < 8) {
                    etPassword.setError(context.getString(R.string.password_wrong));
                    return;
                }
                dismiss();
                if (onConnectDialogListener != null) onConnectDialogListener.onConnect(password);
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
