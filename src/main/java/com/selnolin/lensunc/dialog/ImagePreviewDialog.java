/*
 * Shows one image full-screen in a dialog: the window is stretched to fill the screen, the image
 * at imageUrl is loaded through GlideUtil into the layout's ImageView, and tapping the close view
 * dismisses it.
 */
package com.selnolin.lensunc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.utils.GlideUtil;

/**
 * 大图预览（可缩放），右上角关闭
 */
public class ImagePreviewDialog extends Dialog {

    private final String imageUrl;

    public ImagePreviewDialog(Context context, int themeResId, String imageUrl) {
        super(context, themeResId);
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_preview);
        Window window = getWindow();
        if (window != null) {
            // Stretches the window to the whole screen, because otherwise it keeps the size the
            // theme gives it.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        ImageView ivDraw = findViewById(R.id.iv_draw);
        // The URL is passed on as given, with no check for null or empty.
        GlideUtil.loadImageViewTrans(getContext(), imageUrl, ivDraw);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }
}
