/*
 * Opens one web page and keeps navigation inside the screen. initView reads url, title and
 * fromType from the bundle, enables JavaScript and DOM storage, and installs clients that drive
 * the progress bar and fill in the header from the page title when none was passed. initData then
 * loads the url. The header back icon and the hardware back key both go through goBack, which
 * steps back through the WebView history before finishing the activity.
 */
package com.selnolin.lensuncustomizpro.ui.activity.my;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;

/**
 * 网页浏览：打开 extra "url"，标题取 extra "title"（为空时用网页标题）。
 * extra "fromType"（"guide" 引导页 banner、"exam" 打印考试）只用于区分来源，返回时先在网页内后退。
 */
public class BrowserActivity extends BaseBActivity {

    private ImageView ivBack;
    private WebView webview;
    private ProgressBar progressBar;
    /**
     * If it is null or empty, initData loads nothing and the page stays blank.
     */
    private String url;
    private String title;
    private String fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        hideControlLayout();
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        webview = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);
        ivBack.setOnClickListener(this);

        Bundle bundle = getBundle();
        if (bundle != null) {
            url = bundle.getString("url");
            title = bundle.getString("title");
            fromType = bundle.getString("fromType");
        }
        if (!TextUtils.isEmpty(title)) {
            changeTitle(title);
        }

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false for http and https lets the WebView load them itself; returning
                // true for any other scheme, such as tel: or mailto:, means that navigation does
                // nothing.
                String scheme = request.getUrl().getScheme();
                // 只在本页打开网页链接，其他协议不处理
                return !"http".equals(scheme) && !"https".equals(scheme);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shown on every page start and hidden on every finish, including pages reached by
                // following links.
                if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100.
                if (progressBar != null) progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A title passed in the bundle always wins; the page title is used only when none
                // was given.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageTitle)) {
                    changeTitle(pageTitle);
                }
            }
        });
    }

    @Override
    public void initData() {
        if (!TextUtils.isEmpty(url)) {
            webview.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press is consumed here, so the default handling never closes the screen
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        // For example, after following two links, two presses step back to the first page and a
        // third finishes the activity.
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        } else {
            finishActivity();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity so it stops loading and frees its
        // resources.
        if (webview != null) {
            webview.destroy();
        }
        super.onDestroy();
    }
}
