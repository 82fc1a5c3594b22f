/*
 * Prompts for a new version by showing the version string after a localized label and hiding the
 * progress area. The update button calls the listener without closing the dialog. When canCancel
 * is false, back press cannot close the dialog and both the cancel text and the close icon are
 * hidden.
 */
package com.selnolin.lensunc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnolin.lensunc.R;

/**
 * 版本更新提示：显示新版本号，点"更新"回调；强制更新时不能取消
 */
public class UpdateDialog extends Dialog {

    private final String version;
    private final boolean canCancel;
    private final OnUpdateListener listener;

    public interface OnUpdateListener {
        void onUpdate();
    }

    public UpdateDialog(Context context, String version, boolean canCancel, OnUpdateListener listener) {
        super(context);
        this.version = version;
        this.canCancel = canCancel;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        // Back press closes the dialog only when canCancel is true.
        setCancelable(canCancel);
        // Outside taps never close it, even when canCancel is true.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_version)).setText(getContext().getString(R.string.version) + " " + version);
        // The progress area is always hidden here, and nothing in this class shows it again.
        findViewById(R.id.ll_progress_layout).setVisibility(View.GONE);
        TextView tvUpdate = findViewById(R.id.tv_update);
        tvUpdate.setText(R.string.now_update);
        // Tapping update does not dismiss the dialog. Closing it, if needed, is left to the
        // listener.
        tvUpdate.setOnClickListener(v -> {
            if (listener != null) listener.onUpdate();
        });
        View cancel = findViewById(R.id.tv_cancel);
        View dismiss = findViewById(R.id.iv_dismiss);
        // For a forced update both dismiss controls are hidden, though their click listeners are
        // still attached.
        cancel.setVisibility(canCancel ? View.VISIBLE : View.GONE);
        dismiss.setVisibility(canCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(v -> dismiss());
        dismiss.setOnClickListener(v -> dismiss());
    }
}
