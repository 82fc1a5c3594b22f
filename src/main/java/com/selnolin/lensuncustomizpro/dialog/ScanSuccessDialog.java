/*
 * Shows a centered success dialog with one confirm button, sized to 80% of the display width with
 * a wrap-content height. Neither the back key nor an outside touch closes it. The confirm button
 * closes it and then reports the tapped view to the optional listener. show does nothing when the
 * owning Activity is gone.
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
import android.widget.TextView;

import com.selnolin.lensuncustomizpro.R;

public class ScanSuccessDialog extends Dialog {
    private DialogViewListener listener;

    public interface DialogViewListener {
        public void onListSureClick(View view);
    }

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    Context context;
    private TextView tvSure;


    /**
     * The context must be an Activity, since show casts it before checking its lifecycle.
     */
    public ScanSuccessDialog(Context context, int themeId) {
        super(context, themeId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_scan_success, null);
        setContentView(contentView);

        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        setCanceledOnTouchOutside(false);//是否允许从外面点击，取消dialog
        setCancelable(false);//不可取消

        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        //设置弹窗宽高
        WindowManager m = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);//获取宽高
        Display windowD = m.getDefaultDisplay();
        // For example, a 720-pixel-wide display gives int(720 * 0.8) = 576 pixels.
        attributes.width = (int) (windowD.getWidth() * 0.8);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(attributes);

        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because back and outside touch are disabled, this button is the user's only way
                // to close the dialog. It cancels before the listener is called.
                cancel();
                if (listener != null) listener.onListSureClick(v);
            }
        });
    }

    @Override
    public void show() {
        //避免报错：Unable to add window –token null is not valid; is your activity running?
        if (context != null && !((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
            super.show();
        }
    }

}
