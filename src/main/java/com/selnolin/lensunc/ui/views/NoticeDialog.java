/*
 * Dialog without a title that shows the given content string in the layout's MyWebView, after
 * passing it through WebUtil.getHtmlData. It closes when the sure button is tapped.
 */
package com.selnolin.lensunc.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.ui.views.webview.MyWebView;
import com.selnolin.lensunc.utils.WebUtil;

/**
 * 公告弹窗：html 内容显示在 WebView 里，点击确定关闭
 */
public class NoticeDialog extends Dialog {

    private final String content;

    public NoticeDialog(Context context, String content) {
        super(context);
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView. The content is only loaded when onCreate runs, i.e.
        // when the dialog is first shown.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notice);
        MyWebView webView = findViewById(R.id.webview);
        webView.loadText(WebUtil.getHtmlData(content));
        findViewById(R.id.tv_sure).setOnClickListener(v -> dismiss());
    }
}
