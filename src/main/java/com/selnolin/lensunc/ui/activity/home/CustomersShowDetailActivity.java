/*
 * Displays one post passed in through the intent as a serialized bean and lets the user toggle its
 * like. The bean is read in initData, and the screen closes if it is missing. The like request
 * uses the bean's type and pid. On code "1" it flips the local flag and count and redraws them
 * through updateLike.
 */
package com.selnolin.lensunc.ui.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.bean.home.CustomersShowBean;
import com.selnolin.lensunc.bean.home.GiveLikeBaen;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.utils.GlideUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.yanzhenjie.nohttp.NoHttp;

/**
 * 买家秀详情：图片、作者、内容、点赞（评论区不在这里实现）
 */
public class CustomersShowDetailActivity extends BaseActivity {

    /**
     * Null until initData runs, and still null only when the extra was missing, in which case
     * onClick ignores taps.
     */
    private CustomersShowBean.DataBean.ListBean bean;
    private ImageView imgCustomersShow, imgHeader, imgGiveLike;
    private TextView tvUsername, customersShowContext, tvGiveLikeNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customers_show_detail);
        hideControlLayout();
    }

    @Override
    public void initView() {
        imgCustomersShow = findViewById(R.id.img_customers_show);
        imgHeader = findViewById(R.id.img_header);
        imgGiveLike = findViewById(R.id.img_give_like);
        tvUsername = findViewById(R.id.tv_username);
        customersShowContext = findViewById(R.id.customers_show_context);
        tvGiveLikeNum = findViewById(R.id.tv_give_like_num);
        // The chat and share entries in the layout are hidden on this screen.
        findViewById(R.id.ll_chat).setVisibility(View.GONE);
        findViewById(R.id.ll_share).setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        findViewById(R.id.ll_give_like).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A missing extra gives null and closes the screen. An extra of another type would fail
        // the cast.
        bean = (CustomersShowBean.DataBean.ListBean) getIntent().getSerializableExtra("customersShow");
        if (bean == null) {
            // finish does not stop this method, which is why the return comes before any use of
            // the bean.
            finish();
            return;
        }
        GlideUtil.loadImageView(mContext, bean.getImg(), imgCustomersShow);
        GlideUtil.loadHeadImageView(mContext, bean.getLogo(), imgHeader);
        tvUsername.setText(bean.getNick_name());
        customersShowContext.setText(bean.getContent());
        updateLike();
    }

    /**
     * Both the count and the icon come from the bean, so this runs after loading and after each
     * confirmed toggle.
     */
    private void updateLike() {
        tvGiveLikeNum.setText(String.valueOf(bean.getClick_num()));
        // is_click 0 shows the not-liked icon, and any other value shows the liked one.
        imgGiveLike.setImageResource(bean.getIs_click() == 0 ? R.mipmap.no_give_like : R.mipmap.give_like);
    }

    @Override
    public void onClick(View v) {
        // Taps on anything other than the like row are ignored, as are taps when no bean was
        // received.
        if (v.getId() != R.id.ll_give_like || bean == null) return;
        mRequest = NoHttp.createStringRequest(HttpIP.CUSTOMERS_SHOW_CLICK, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        mRequest.add("type", bean.getType() + "");
        mRequest.add("pid", bean.getPid() + "");
        // Same request as the list screen's like, with the language defaulting to "2".
        mRequest.add("lang_type", PreferencesUtils.getString(MyApp.getInstance().getApplicationContext(), SpParam.LANGUAGE, "2"));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<GiveLikeBaen>(mContext, true, GiveLikeBaen.class) {
            @Override
            public void doWork(GiveLikeBaen result, String code) {
                if (!TextUtils.equals("1", code)) return;
                // Example: is_click 1 with 8 likes flips to 0, so the count drops to 7.
                bean.setIs_click(bean.getIs_click() == 0 ? 1 : 0);
                bean.setClick_num(bean.getIs_click() == 0 ? bean.getClick_num() - 1 : bean.getClick_num() + 1);
                updateLike();
            }
        }, true, false);
    }
}
