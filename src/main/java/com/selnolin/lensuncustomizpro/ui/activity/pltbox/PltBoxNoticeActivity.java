/*
 * Shows a screen of suggestion tags loaded from the server and returns the tag the user taps to
 * the calling screen. initView looks up the views, and initData then wires the back button, builds
 * the tag adapter and starts a POST request. The response fills mTagList, which the adapter reads
 * from. Tapping a tag puts its text in the result Intent under "name", sets result code 200 and
 * closes the screen.
 */
package com.selnolin.lensuncustomizpro.ui.activity.pltbox;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.PltBoxNoticeBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *@描述：pltBox空气质量数据提示更新界面
 */

public class PltBoxNoticeActivity extends BaseBActivity {

    private LinearLayout llTitleBg;
    private ImageView ivBack;
    private TagFlowLayout flowlayout;
    /**
     * The adapter is built over this same list object, so later updates clear and refill it in
     * place rather than replacing it.
     */
    private List<String> mTagList = new ArrayList<>();
    private TagAdapter tagAdapter;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmersionBarWhite();
        setContentView(R.layout.activity_plt_box_notice);
        hideControlLayout();
    }

    @Override
    public void initView() {
        llTitleBg = (LinearLayout) findViewById(R.id.ll_title_bg);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        flowlayout = (TagFlowLayout)findViewById(R.id.flowlayout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    @Override
    public void initData() {
        // The activity is the click listener, and onClick closes the screen when the back button
        // is tapped.
        ivBack.setOnClickListener(this);

        // The adapter must exist before the request starts, because doWork calls
        // tagAdapter.notifyDataChanged.
        initFlowTagAdapter();
        httpDustUpdateNotice();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void initFlowTagAdapter() {
        //提示标签，点击后返回所选名称
        tagAdapter = new TagAdapter<String>(mTagList) {
            @Override
            public View getView(FlowLayout parent, int position, String titles) {
                // Inflating with the parent but attachToRoot false applies the parent's layout
                // params without attaching the view, so the flow layout can add it itself.
                TextView tv = (TextView) LayoutInflater.from(mContext)
                        .inflate(R.layout.layout_plt_box_tag_notice, parent, false);
                tv.setText(titles);
                return tv;
            }
        };
        flowlayout.setAdapter(tagAdapter);
        flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Intent mIntent = new Intent();
                // The position indexes mTagList directly, which matches the shown tags because the
                // adapter wraps this same list.
                mIntent.putExtra("name", mTagList.get(position));
                setResult(200, mIntent);
                finish();
                return false;
            }
        });
    }

    private void httpDustUpdateNotice(){
        // mRequest is a field inherited from the base activity.
        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/dust_update_notice", Consts.POST);
        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpLensunListener<PltBoxNoticeBean>(mContext,true,PltBoxNoticeBean.class) {
                    @Override
                    public void doWork(PltBoxNoticeBean mBean, String mResultCode) {
                        // The bar is hidden for every result code, not only on success.
                        progressBar.setVisibility(View.GONE);
                        // Only result code "1" changes the tags; any other code leaves the current
                        // list as it is.
                        if (TextUtils.equals("1", mResultCode)) {
                            // On success the list is cleared even when data or its list is null,
                            // but the adapter is only notified when new items are added.
                            mTagList.clear();
                            if (null != mBean.data && null != mBean.data.list) {
                                mTagList.addAll(mBean.data.list);
                                tagAdapter.notifyDataChanged();
                            }
                        }
                    }

                    @Override
                    public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                        super.onFinally(jo, code, isSuccess);
                        // The bar is hidden here as well, so it also goes away on paths where
                        // onFinally runs, whatever isSuccess is.
                        progressBar.setVisibility(View.GONE);
                    }
                }, true, false);
    }
}
