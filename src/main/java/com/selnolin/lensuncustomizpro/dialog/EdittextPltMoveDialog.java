/*
 * Asks for a move distance in one of four directions. The caller sets the title and direction with
 * setTitleText, which may run before or after onCreate, because the values are stored in fields
 * and applied to the view once it exists. Confirm reads the trimmed text and hands it, with the
 * stored direction, to the listener while the dialog stays open, and showToast lets the caller
 * report a rejected value in the meantime. Unlike EdittextDialog, show() does not clear the field,
 * so the last value is still there when the dialog is reopened.
 */
package com.selnolin.lensuncustomizpro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.ui.views.PointLengthFilter;

/**
 * PLT 编辑时输入移动距离（mm）的弹框。setTitleText 设置标题和方向（1 左 2 上 3 右 4 下），
 * 确定时回调 (方向, 输入值)，是否关闭由调用方决定；输入为空时不回调。
 */
public class EdittextPltMoveDialog extends Dialog {

    private DialogViewListener listener;

    public interface DialogViewListener {
        void onSureClick(int direction, String moveValue);
    }

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    private final Context context;
    private EditText etContent;
    private TextView tvTitle;
    private String titleText;
    /**
     * Defaults to 1 (left) when setTitleText is never called.
     */
    private int direction = 1;

    public EdittextPltMoveDialog(Context context, int themeId) {
        super(context, themeId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_plt_edittext, null);
        setContentView(contentView);

        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(attributes);
        setCanceledOnTouchOutside(false);

        tvTitle = findViewById(R.id.tv_title);
        etContent = findViewById(R.id.et_content);
        // Brings up a numeric keyboard with a decimal point. The PointLengthFilter then filters
        // each edit.
        etContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etContent.setFilters(new InputFilter[]{new PointLengthFilter()});
        // Applies a title that was set before the view existed. Without one, the layout's own text
        // stays.
        if (titleText != null) {
            tvTitle.setText(titleText);
        }
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = etContent.getText().toString().trim();
                // Empty or all-space input is ignored: no callback is made and the dialog stays
                // open.
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                // The value goes out as text, for example "12.5". This class does no parsing or
                // range check, so the listener must do both.
                if (listener != null) listener.onSureClick(direction, value);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * @param title     标题，如“向左移动(mm)”
     * @param direction 1 左 2 上 3 右 4 下
     */
    public void setTitleText(String title, int direction) {
        this.titleText = title;
        this.direction = direction;
        // Before onCreate, tvTitle is null, so only the fields change and onCreate shows the title
        // later.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * 弹框打开时的提示（如超出移动范围）
     */
    public void showToast(String msg) {
        // Uses the context passed to the constructor, not the dialog's window, so the toast can
        // appear while the dialog stays open.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void show() {
        if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
            return;
        }
        super.show();
    }
}
