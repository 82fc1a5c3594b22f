/*
 * Fetches an HTML document from the server and shows it in a WebView. initView sets up the WebView
 * and the optional title from the intent. initData posts the intent's "type" together with the
 * stored language setting, and on success loads the returned content into the WebView. The back
 * key first walks the WebView's own history and only then closes the screen.
 */
package com.selnolin.lensunc.ui.activity.html;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.bean.set.WebBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensunc.utils.WebUtil;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.yanzhenjie.nohttp.NoHttp;

/**
 * 文档页：按 type 向 index/document 取 html（1 用户协议，2 关于我们，3 隐私政策，5 AI 扩图帮助，6/7 DIY 帮助）
 */
public class HtmlActivity extends BaseActivity {

    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html_webview);
        hideControlLayout();
    }

    @Override
    public void initView() {
        webview = findViewById(R.id.webview);
        WebSettings settings = webview.getSettings();
        // JavaScript is enabled, and the wide-viewport plus overview-mode pair scales pages laid
        // out for a wider width down to fit the screen.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Setting a plain WebViewClient keeps navigation from links inside this WebView instead of
        // handing it to an external browser.
        webview.setWebViewClient(new WebViewClient());
        String title = getIntent().getStringExtra("title");
        // The title extra is optional; without it the activity keeps whatever title it already
        // had.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        String type = getIntent().getStringExtra("type");
        mRequest = NoHttp.createStringRequest(HttpIP.Html, Consts.POST);
        // A missing "type" extra is sent as an empty string, so the request always carries the
        // parameter.
        mRequest.add("type", type == null ? "" : type);
        // The language comes from preferences and falls back to "2" when nothing is stored.
        mRequest.add("lang_type", PreferencesUtils.getString(MyApp.getInstance().getApplicationContext(), SpParam.LANGUAGE, "2"));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<WebBean>(this, true, WebBean.class) {
            @Override
            public void doWork(WebBean response, String code) {
                // Content is loaded only when the code is "1" and data is present; any other reply
                // leaves the WebView blank.
                if (TextUtils.equals("1", code) && response.getData() != null) {
                    // A null base URL means the HTML is loaded as an inline string with no origin
                    // for resolving relative links.
                    webview.loadDataWithBaseURL(null, WebUtil.getHtmlData(response.getData().getContent()),
                            "text/html", "utf-8", null);
                }
            }
        }, true, true);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // webview is checked for null because this can run before initView has assigned it.
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
