/*
 * Shows one news item passed in the serializable "bean" extra: its creation time and title go into
 * text views, and its content is wrapped by WebUtil.getHtmlData and loaded into the web view.
 * onCreate calls initView itself after setting the layout. The hardware back key steps back
 * through the web view's history before closing, while the title-bar back button closes at once. A
 * private WebViewClient subclass keeps link loads inside the view and asks the user what to do
 * about SSL errors.
 */
package com.selnolin.lensunc.ui.activity;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.bean.ExerciseBean;
import com.selnolin.lensunc.ui.views.RoundAngleImageView;
import com.selnolin.lensunc.ui.views.webview.MyWebView;
import com.selnolin.lensunc.utils.WebUtil;

public class ExerciseDetailActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvTitle;
    private LinearLayout llTitleBg;
    private TextView tvTitleLeft;
    private CheckBox tvTitleRightAll;
    private TextView tvTitleRight;
    private TextView tvSecondTitle;
    private TextView tvTime;
    private TextView tvContent;
    private RoundAngleImageView imgLogo;
    private MyWebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_data_message_official);
        hideControlLayout();
        // Must follow setContentView, because initView looks up views in that layout.
        initView();
    }


    @Override
    public void initView() {
        llTitleBg = (LinearLayout) findViewById(R.id.ll_title_bg);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitleLeft = (TextView) findViewById(R.id.tv_title_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleRightAll = (CheckBox) findViewById(R.id.tv_title_right_all);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);

        tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvContent = (TextView) findViewById(R.id.tv_content);
        imgLogo = (RoundAngleImageView) findViewById(R.id.img_logo);

        changeTitle(getResources().getString(R.string.lensun_news));
        llTitleBg.setBackgroundResource(R.color.white);

        webview = (MyWebView) findViewById(R.id.webview);
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        httpRequestData();

    }

    private void httpRequestData() {

        ExerciseBean.DataBean bean = (ExerciseBean.DataBean) getIntent().getSerializableExtra("bean");
        // Without a bean nothing is filled in, and the views keep their layout defaults.
        if (bean != null) {
            tvTime.setText(bean.getCreate_time());
            tvSecondTitle.setVisibility(View.VISIBLE);
            tvSecondTitle.setText(bean.getTitle());
            webview.loadText(WebUtil.getHtmlData(bean.getContent()));
        }


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With web history, back goes one page back and consumes the key; otherwise finish is
        // called and the event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview.canGoBack()) {
                webview.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Loads every clicked URL in the same view and returns true, so no other app is asked to open
     * it.
     */
    private class myWebclient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String message;
            // Maps the primary SSL error code to a message, with generic text for any other code;
            // the question is then appended, e.g. an expired certificate gives "The certificate
            // has expired. Do you want to continue anyway?".
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
                case SslError.SSL_DATE_INVALID:
                    message = "The date of the certificate is invalid";
                    break;
                default:
                    message = "A generic error occurred";
                    break;
            }

            message += " Do you want to continue anyway?";

            builder.setTitle("SSL Certificate Error");
            builder.setMessage(message);
            // "continue" lets the load go on despite the certificate error, and "cancel" aborts
            // it.
            builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

}
