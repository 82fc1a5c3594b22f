/*
 * Shows a centered confirmation dialog whose body shows one of three layout sections, picked by
 * the cut_remark code passed to the constructor. onCreate inflates the layout, sets the window to
 * 80% of the display width with a wrap-content height, wires the confirm button and then reveals
 * the matching section. Tapping confirm closes the dialog first and then hands the tapped view to
 * the optional listener. Touching outside also cancels it.
 */
package com.selnolin.lensuncustomizpro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.lensuncustomizpro.R;

public class QiemoDialog extends Dialog {
    /**
     * Optional callback that stays null until setDialogViewListener is called. The confirm handler
     * skips it when null, so it can be set at any time before the click.
     */
    private DialogViewListener listener;

    public interface DialogViewListener {
        public void onListSureClick(View view);
    }

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    Context context;
    private TextView tvSure;
    // 1 右5; 2 右5右3; 3 右3
    private int cut_remark;
    private LinearLayout llQiemoRight5;
    private LinearLayout llQiemoRight3;
    private LinearLayout llQiemoRight5Ryight3;


    /**
     * The context must be an Activity because show casts it. cut_remark is read only in onCreate.
     */
    public QiemoDialog(Context context, int themeId, int cut_remark) {
        super(context, themeId);
        this.context = context;
        this.cut_remark = cut_remark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_qiemo, null);
        setContentView(contentView);

        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        setCanceledOnTouchOutside(true);//是否允许从外面点击，取消dialog

        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        //设置弹窗宽高
        WindowManager m = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);//获取宽高
        Display windowD = m.getDefaultDisplay();
        // On a 1080-pixel-wide display this gives int(1080 * 0.8) = 864 pixels.
        attributes.width = (int) (windowD.getWidth() * 0.8);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;


        mWindow.setAttributes(attributes);

        llQiemoRight5 = (LinearLayout) findViewById(R.id.ll_qiemo_right5);
        llQiemoRight3 = (LinearLayout) findViewById(R.id.ll_qiemo_right3);
        llQiemoRight5Ryight3 = (LinearLayout) findViewById(R.id.ll_qiemo_right5_right3);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the listener runs, so anything the listener opens
                // appears after this dialog is gone.
                cancel();
                if (listener != null) listener.onListSureClick(v);
            }
        });

        // All three sections are hidden first, so at most one is visible: 1 shows llQiemoRight5, 2
        // shows llQiemoRight5Ryight3, 3 shows llQiemoRight3, and any other value leaves all three
        // hidden.
        llQiemoRight5.setVisibility(View.GONE);
        llQiemoRight3.setVisibility(View.GONE);
        llQiemoRight5Ryight3.setVisibility(View.GONE);
        switch (cut_remark) {
            case 1:// 右5
                llQiemoRight5.setVisibility(View.VISIBLE);
                break;
            case 2:// 右5右3
                llQiemoRight5Ryight3.setVisibility(View.VISIBLE);
                break;
            case 3:// 右3
                llQiemoRight3.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        //避免报错：Unable to add window –token null is not valid; is your activity running?
        if (context != null && !((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
            super.show();
        }
    }

}
