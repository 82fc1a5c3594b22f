/*
 * Binds the two choice views of the base bottom dialog to an edit callback and a clear callback.
 * tv_edit_next calls onEditClick and tv_edit_clear calls onClearClick, each after the dialog has
 * closed.
 */
package com.selnolin.lensuncustomizpro.dialog;

import android.content.Context;

import com.selnolin.lensuncustomizpro.R;

/**
 * 自定义图形操作选择：编辑 / 删除 / 取消（底部弹出）
 */
public class EditSelectOperaDialog extends BottomChoiceDialog {

    /**
     * With no listener set, either choice only closes the dialog.
     */
    private DialogViewListener listener;

    public interface DialogViewListener {
        void onEditClick();

        void onClearClick();
    }

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    public EditSelectOperaDialog(Context context, int themeId) {
        super(context, themeId, R.layout.dialog_edit_select, R.id.tv_edit_next, R.id.tv_edit_clear);
    }

    @Override
    void onFirst() {
        if (listener != null) listener.onEditClick();
    }

    @Override
    void onSecond() {
        if (listener != null) listener.onClearClick();
    }
}
