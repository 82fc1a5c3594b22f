/*
 * Shows a home screen with a rotating banner and a two-tab list of model categories, both loaded
 * by POST requests through CallServer whose answers arrive in doWork and are used only when the
 * code is "1". The field type (2 for the first tab, 1 for the second) picks which list is
 * requested and how the adapter shows it. Tab clicks, pull-to-refresh and an EVENT_UPDATE_HOT
 * event all refetch with the current type. initData builds the adapter before issuing the first
 * requests, and mListHot is cleared and refilled in place.
 */
package com.selnolin.lensuncustomizpro.ui.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseFragment;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.HomeBannerBean;
import com.selnolin.lensuncustomizpro.bean.ModelHotBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.model.ModelDrawListActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.BrowserActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.VideoListActivity;
import com.selnolin.lensuncustomizpro.ui.adapter.ModelHotAdapter;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeBFragment extends BaseFragment {

    /**
     * Static and volatile: shared by all instances, written on the main thread and reset from the
     * Timer thread, so both threads see the latest value.
     */
    private static volatile Boolean isExit = false;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rclViewHot;
    private Banner banner;
    private ModelHotAdapter modelHotAdapter;
    private LinearLayout llNo;
    private RelativeLayout llRb1;
    private TextView tvRb1, tvRb2, tvRb1Num;
    private ImageView ivBack;
    private ImageView ivModel;

    /**
     * 2 selects the first tab (llRb1) and 1 the second (tvRb2); the value is sent as the "type"
     * parameter and handed to the adapter. Starting at 2 means the first tab loads first.
     */
    private int type = 2;

    /**
     * Only ever cleared and refilled, never replaced; item clicks index into it by adapter
     * position.
     */
    private List<ModelHotBean.DataBean.ListBean> mListHot = new ArrayList<>();

    @Override
    public int getLayoutId() {
        // mContext is used as the Activity here. Only an exact SCREEN_ORIENTATION_LANDSCAPE
        // request picks the landscape layout; a SENSOR_LANDSCAPE or UNSPECIFIED request, for
        // example, falls through to the portrait layout.
        int screenOrientation = mContext.getRequestedOrientation();
        if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            return R.layout.fragment_home_b_land;
        else
            return R.layout.fragment_home_b;
    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        banner = view.findViewById(R.id.banner);
        llRb1 = view.findViewById(R.id.ll_rb_1);
        tvRb1 = view.findViewById(R.id.tv_rb_1);
        tvRb1Num = view.findViewById(R.id.tv_rb_1_num);
        tvRb2 = view.findViewById(R.id.tv_rb_2);
        rclViewHot = view.findViewById(R.id.rcl_view_hot);
        llNo = view.findViewById(R.id.ll_no);

        ivBack = view.findViewById(R.id.iv_back);
        ivModel = view.findViewById(R.id.iv_model);
        ivModel.setImageResource(R.mipmap.xinghao3);
        ivModel.setVisibility(View.GONE);
        ivModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(VideoListActivity.class);
            }
        });
        ivBack.setOnClickListener(this);

        // Tab clicks set type and then redraw; switchTabView calls into modelHotAdapter, which
        // exists only after initData has run.
        llRb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                switchTabView();
            }
        });
        tvRb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                switchTabView();
            }
        });
    }

    /**
     * 设置tab样式
     */
    private void switchTabView() {
        // Both tabs are first reset to the unselected colours, then only the one matching type is
        // highlighted.
        llRb1.setBackgroundColor(getResources().getColor(R.color.text_ddd));
        tvRb1.setTextColor(getResources().getColor(R.color.theme));
        tvRb2.setBackgroundColor(getResources().getColor(R.color.text_ddd));
        tvRb2.setTextColor(getResources().getColor(R.color.theme));
        switch (type) {
            case 2:
                llRb1.setBackgroundColor(getResources().getColor(R.color.theme));
                tvRb1.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                tvRb2.setBackgroundColor(getResources().getColor(R.color.theme));
                tvRb2.setTextColor(getResources().getColor(R.color.white));
                break;
        }
        // Emptying the list and notifying before the request makes the old tab's items vanish at
        // once instead of staying until the new response; setType keeps the adapter's rendering in
        // step with the requested type.
        mListHot.clear();
        modelHotAdapter.setType(type);
        modelHotAdapter.notifyDataSetChanged();

        httpHotRequestData();
    }

    @Override
    public void initData() {
        setPullRefresher();
    }

    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // Load-more is switched off, which is why onLoadMore is empty; only a pull-down fetches
        // data.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(false);//是否开启越界回弹功能
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setReboundDuration(300);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull reloads banner and list and posts EVENT_REFRESHI_HOME to other EventBus
                // subscribers; the spinner is finished only from the hot-list response.
                httpBanner();
                httpHotRequestData();
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_REFRESHI_HOME));
            }
        });

        // The adapter is built before the first requests so that their responses have an adapter
        // to notify.
        initHotRclAdapter();
        httpBanner();
        httpHotRequestData();
    }

    private void initHotRclAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rclViewHot.setLayoutManager(manager);
        modelHotAdapter = new ModelHotAdapter(mContext, R.layout.item_home_model, mListHot, type);
        rclViewHot.setAdapter(modelHotAdapter);

        modelHotAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // The id is turned into a String with + "" before being passed on under "id",
                // alongside "name".
                bundle.putString("id", mListHot.get(position).getId() + "");
                bundle.putString("name", mListHot.get(position).getName());
                startBundleActivity(ModelDrawListActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    /**
     * Ends the pull-refresh spinner as successful and hides the empty view; called at the start of
     * every hot-list response, before the data is checked.
     */
    private void refreshSuccess() {
        refreshLayout.finishRefresh(true);
        llNo.setVisibility(View.GONE);
    }

    /**
     * Marks the refresh as failed and shows the empty view; used when a code "1" response holds no
     * items.
     */
    private void refreshNoData() {
        refreshLayout.finishRefresh(false);
        llNo.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new adapter from the given list on each call, so a refresh replaces the previous
     * images; the click listener reads from the same list the adapter shows.
     */
    private void banner(final List<HomeBannerBean.DataBean> bannerDataList) {
        banner.setAdapter(new BannerImageAdapter<HomeBannerBean.DataBean>(bannerDataList) {
            @Override
            public void onBindView(BannerImageHolder holder, HomeBannerBean.DataBean data, int position, int size) {
                Glide.with(holder.itemView).load(data.getImg()).into(holder.imageView);
            }
        }).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // An entry with an empty or null url does nothing on click; others open
                // BrowserActivity with the url, a details title and fromType "banner".
                if (!TextUtils.isEmpty(bannerDataList.get(position).getUrl())) {
                    Intent intent = new Intent(mContext, BrowserActivity.class);
                    intent.putExtra("url", bannerDataList.get(position).getUrl());
                    intent.putExtra("title", getResources().getString(R.string.details));
                    intent.putExtra("fromType", "banner");
                    startActivity(intent);
                }
            }
        }).addBannerLifecycleObserver(this)
                .setLoopTime(5000).isAutoLoop(true)
                .setIndicator(new CircleIndicator(mContext))
                .start();
    }

    private void httpBanner() {
        try {
            // mRequest is reassigned on each call, so each listener is queued with the request
            // built just before it.
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/banner_list", Consts.POST);
            mRequest.add("type", "1");
            mRequest.add("lang_type", CommonUtil.getCurrentLangType());
            // version_type is 2 when Consts.isSerial is set, otherwise 1; country is added only
            // when a non-empty value is stored.
            mRequest.add("version_type",  Consts.isSerial ? 2 : 1);
            String country = PreferencesUtils.getString(mContext, SpParam.NEW_COUNTRY, "");
            if (!TextUtils.isEmpty(country)) {
                mRequest.add("country", country);
            }

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<HomeBannerBean>(mContext, true, HomeBannerBean.class) {
                @Override
                public void doWork(final HomeBannerBean bannerBean, String code) {
                    try {
                        // Any other code leaves the current banner as it is; exceptions here and
                        // around building the request are caught, so a failure never reaches the
                        // UI.
                        if (TextUtils.equals("1", code)) {
                            List<HomeBannerBean.DataBean> bannerList = bannerBean.getData();
                            banner(bannerList);
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject object, String code, boolean isSuccess) {
                    super.onFinally(object, code, isSuccess);
                }

            }, true, false);
        } catch (Exception e) {
        }
    }

    private void httpHotRequestData() {
        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/cut_category", Consts.POST);
        // uid falls back to an empty string when no user id is stored.
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, ""));
        mRequest.add("type", type);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<ModelHotBean>(mContext, true, ModelHotBean.class) {
            @Override
            public void doWork(ModelHotBean dataBean, String code) {
                // Called before the code check, so the spinner stops and the empty view hides even
                // when the code is not "1" and the list keeps its earlier content.
                refreshSuccess();
                try {
                    if (TextUtils.equals("1", code)) {
                        mListHot.clear();
                        mListHot.addAll(dataBean.getData().getList());
                        modelHotAdapter.notifyDataSetChanged();
                        // An empty result overrides the success state just set: the refresh is
                        // marked failed and the empty view is shown.
                        if (mListHot.size() <= 0)
                            refreshNoData();
                        // The count badge is updated only for the first tab: 7 items shows "7", 0
                        // items hides it, and while type is 1 the badge keeps its last value.
                        if (type == 2) {
                            if (mListHot.size() > 0) {
                                tvRb1Num.setVisibility(View.VISIBLE);
                                tvRb1Num.setText(String.valueOf(mListHot.size()));
                            } else
                                tvRb1Num.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinally(JSONObject object, String code, boolean isSuccess) {
                super.onFinally(object, code, isSuccess);
            }
        }, true, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                exitBy2Click();
                break;
        }
    }

    /**
     * The first tap arms isExit, shows a toast and starts a 2000 ms Timer that disarms it; a
     * second tap inside that window calls System.exit(0). Example: taps at 0 s and 1 s end the
     * process, while taps at 0 s and 3 s only re-arm it.
     */
    private void exitBy2Click() {
        final Timer tExit;
        if (!isExit) {
            isExit = true; // 准备退出
            ToastUtil.showToast(mContext, getResources().getString(R.string.press_again));
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    tExit.cancel();
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            System.exit(0);
        }
    }

    /**
     * Delivered on the main thread; EVENT_UPDATE_HOT refetches the list for whichever tab is
     * selected, and every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(Event event) {
        switch (event.getCode()) {
            case EventCode.EVENT_UPDATE_HOT:
                httpHotRequestData();
                break;
        }
    }

}
