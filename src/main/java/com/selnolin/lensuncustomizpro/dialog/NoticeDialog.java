/*
 * Shows a notice whose HTML text is passed to the constructor, in a centred window 85% of the
 * screen width. It closes only through the confirm button, which then calls the listener. The
 * layout's webview id may hold either a WebView or a TextView. onCreate checks which one it is and
 * renders the HTML to match, so either layout works without code changes.
 */
package com.selnolin.lensuncustomizpro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.selnolin.lensuncustomizpro.R;

/**
 * 公告弹框：内容为 HTML，显示在 WebView 中；点击确定关闭并回调
 */
public class NoticeDialog extends Dialog {

    private DialogViewListener listener;

    public interface DialogViewListener {
        void onSureClick();
    }

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    private final Context context;
    private final String content;

    public NoticeDialog(Context context, int themeId, String content) {
        super(context, themeId);
        this.context = context;
        // null becomes "" so both render paths get a string and show an empty body.
        this.content = content == null ? "" : content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_notice, null);
        setContentView(contentView);

        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        // The width is 85% of the screen width, truncated to whole pixels: 1080 px gives 918.
        attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(attributes);
        // Touching outside does not close the notice. Only the confirm button, or the back key on
        // a cancelable Dialog, does.
        setCanceledOnTouchOutside(false);

        View contentHolder = findViewById(R.id.webview);
        // A WebView loads the markup with no base URL, so relative links and images have nothing
        // to resolve against. A TextView gets the Spanned result of Html.fromHtml. Any other view
        // type leaves the body blank.
        if (contentHolder instanceof WebView) {
            ((WebView) contentHolder).loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        } else if (contentHolder instanceof TextView) {
            ((TextView) contentHolder).setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
        }
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes before notifying. With no listener set, the button only closes the
                // dialog.
                dismiss();
                if (listener != null) listener.onSureClick();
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
