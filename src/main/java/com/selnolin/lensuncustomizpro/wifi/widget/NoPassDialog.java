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
 * 不需要密码的 WiFi：显示名称，确定后连接
 */
public class NoPassDialog extends Dialog {

    private final Context context;
    private String content;
    private OnConnectDialogListener onConnectDialogListener;

    public interface OnConnectDialogListener {
        void onConnect();
    }

    public NoPassDialog(Context context) {
        super(context, R.style.custom_dialog2);
        this.context = context;
    }

    /**
     * 显示的 WiFi 名称
     */
    public NoPassDialog content(String content) {
        this.content = content;
        return this;
    }

    public NoPassDialog setOnConnectDialogListener(OnConnectDialogListener listener) {
        this.onConnectDialogListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_no_pass, null);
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
    }

    @Override
    public void show() {
        if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
            return;
        }
        super.show();
    }
}
