/*
 * Shows a fixed tip dialog: onCreate fills the layout's text and button from string resources, and
 * a tap on the button closes the dialog and then calls the listener.
 */
package com.selnolin.lensunc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.selnolin.lensunc.R;

/**
 * 打印前的提示弹窗，点"知道了"回调 onSureClick
 */
public class CommonTipsDialog extends Dialog {

    /**
     * Read only when the button is tapped, so it may be set before or after show; if left null,
     * the tap just closes the dialog.
     */
    private DialogViewListener listener;

    public interface DialogViewListener {
        void onSureClick();
    }

    public CommonTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_tips);
        TextView tvContent = findViewById(R.id.tv_content);
        TextView tvKnow = findViewById(R.id.tv_know);
        tvContent.setText(R.string.ai_dialog_print_sure_tips);
        tvKnow.setText(R.string.sure);
        tvKnow.setOnClickListener(v -> {
            // Dismisses before calling back, so the dialog is already closing when onSureClick
            // runs.
            dismiss();
            if (listener != null) listener.onSureClick();
        });
    }
}
