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
 * 选择上传图片或视频（底部弹出）
 */
public class PictureSelectDialog extends Dialog {

    private DialogViewListener listener;

    public interface DialogViewListener {
        void imageClick();

        void videoClick();
    }

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    private final Context context;

    public PictureSelectDialog(Context context, int themeId) {
        super(context, themeId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_picture_select, null);
        setContentView(contentView);

        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(attributes);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.tv_photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.imageClick();
            }
        });
        findViewById(R.id.tv_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.videoClick();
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
        super.show();
    }
}
