/*
 * Maps the two choice views of the base bottom dialog to picking an image or a video. tv_photos
 * calls imageClick and tv_video calls videoClick, each after the dialog closes.
 */
package com.selnolin.lensuncustomizpro.dialog;

import android.content.Context;

import com.selnolin.lensuncustomizpro.R;

/**
 * 选择上传图片或视频（底部弹出）
 */
public class PictureSelectDialog extends BottomChoiceDialog {

    /**
     * Without a listener, both choices simply close the dialog.
     */
    private DialogViewListener listener;

    public interface DialogViewListener {
        void imageClick();

        void videoClick();
    }

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    public PictureSelectDialog(Context context, int themeId) {
        super(context, themeId, R.layout.dialog_picture_select, R.id.tv_photos, R.id.tv_video);
    }

    @Override
    void onFirst() {
        if (listener != null) listener.imageClick();
    }

    @Override
    void onSecond() {
        if (listener != null) listener.videoClick();
    }
}
