/*
 * Loads one server-held text page and renders it in a WebView. initView stores TYPE and reads
 * TITLE from the bundle, and initData relies on that stored type when it posts the type and the
 * current language to the server. The returned HTML fragment goes to showContent, which wraps it
 * in a full page and loads it against the server address. The WebView is destroyed when the
 * activity is destroyed.
 */
package com.selnolin.lensuncustomizpro.ui.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;

import org.json.JSONObject;

/**
 * 图文说明页（用户协议、隐私政策、操作说明、UV 详情等）：标题取 extra "TITLE"，
 * 内容按 extra "TYPE" 从 index/about_us（参数 type、lang_type）获取，返回 data.content（HTML）显示在 WebView 中。
 * TYPE：5 用户协议，6 隐私政策，7 防尘盒操作说明，13 UV 打印详情，14 小程序打印说明 ...
 */
public class AboutUsActivity extends BaseBActivity {

    private ImageView ivBack;
    private WebView webview;
    /**
     * Defaults to 0 when the bundle has no TYPE, and that 0 is sent as it is.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        hideControlLayout();
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        webview = findViewById(R.id.webview);
        WebSettings settings = webview.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        ivBack.setOnClickListener(this);

        Bundle bundle = getBundle();
        if (bundle != null) {
            type = bundle.getInt("TYPE", 0);
            String title = bundle.getString("TITLE");
            if (!TextUtils.isEmpty(title)) {
                changeTitle(title);
            }
        }
    }

    @Override
    public void initData() {
        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/about_us", Consts.POST);
        mRequest.add("type", type);
        mRequest.add("lang_type", CommonUtil.getCurrentLangType());
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<JSONObject>(mContext, false, JSONObject.class) {
            @Override
            public void doWork(JSONObject object, String code) {
                // For any code other than "1", this callback leaves the WebView untouched.
                if (!TextUtils.equals("1", code)) {
                    return;
                }
                JSONObject data = object.optJSONObject("data");
                // Two response shapes are accepted: data as an object with a content field, or
                // data as a plain string. If the field is missing, the page is empty.
                String content = data == null ? object.optString("data", "") : data.optString("content", "");
                showContent(content);
            }
        }, true, true);
    }

    private void showContent(String content) {
        // 加上 viewport，图片按屏幕宽度显示
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}body{word-wrap:break-word;}</style></head><body>"
                + (content == null ? "" : content) + "</body></html>";
        // Using the server root as the base URL lets relative image and link paths in the content
        // load from that host.
        webview.loadDataWithBaseURL(HttpIP.IP, html, "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finishActivity();
        }
    }

    @Override
    protected void onDestroy() {
        // Guarded because the field is assigned only in initView; destroying the WebView releases
        // it before the activity goes.
        if (webview != null) {
            webview.destroy();
        }
        super.onDestroy();
    }
}
