/*
 * WebView with JavaScript, DOM storage and a wide, zoomed-out viewport turned on at construction;
 * loadText shows an HTML string in place of loading a URL. Plain WebViewClient and WebChromeClient
 * instances are installed.
 */
package com.selnolin.lensunc.ui.views.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 项目通用 WebView：开启 JS、自适应屏幕，loadText 加载后台返回的 html 文本
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        this(context, null);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Compatibility mode lets an HTTPS page load some HTTP content, such as images, while
        // blocking the rest.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient());
    }

    /**
     * 加载 html 文本
     */
    public void loadText(String html) {
        // A null html becomes an empty page; with a null base URL, relative links in the text have
        // nothing to resolve against.
        loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
    }
}
