/*
 * Shows a scanned result as plain text on a details screen. The text comes from the intent's
 * "result" extra, and the back icon closes the screen.
 */
package com.selnolin.lensuncustomizpro.ui.activity.scan;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;

/**
 * 扫描结果页面
 */

public class ScanResultActivity extends BaseBActivity {
    private LinearLayout llTitleBg;
    private RelativeLayout rlTitleLayout;
    private ImageView ivBack;
    private ImageView ivModel;
    private TextView tvTitle;
    private TextView tvTitleRight;
    private ImageView ivTitleRight;
    private TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
    }

    @Override
    public void initView() {
        llTitleBg = (LinearLayout) findViewById(R.id.ll_title_bg);
        rlTitleLayout = (RelativeLayout) findViewById(R.id.rl_title_layout);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivModel = (ImageView) findViewById(R.id.iv_model);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvContent = (TextView) findViewById(R.id.tv_content);

        // The model icon and the control layout are hidden, and the title is set to the details
        // string.
        ivModel.setVisibility(View.GONE);
        hideControlLayout();
        changeTitle(getResources().getString(R.string.details));
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);

        // With no "result" extra this is null, and the content view ends up empty.
        String result = getIntent().getStringExtra("result");
        tvContent.setText(result);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon has a listener, so only that branch can run.
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
        }
    }
}
