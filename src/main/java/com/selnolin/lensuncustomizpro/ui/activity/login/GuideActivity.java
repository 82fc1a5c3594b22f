/*
 * Shows a splash page with an image carousel and a ten-tick countdown, then sends the user on to
 * login or to a home screen. initData starts the countdown on the handler. It fills the carousel
 * from a list passed in the intent, or, when that list is missing or empty, from a banner_list
 * POST request. Both the end of the countdown and the enter button call gotoHome, which picks the
 * next screen from the stored login flag, the connection type and the stored user name. onStop,
 * onResume and onDestroy pause, restart and clear the pending tick.
 */
package com.selnolin.lensuncustomizpro.ui.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.HomeBannerBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.ui.activity.main.MainBActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.BrowserActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.WriteMachineIDActivity;
import com.selnolin.lensuncustomizpro.ui.activity.testuv.UVPrintTestDiyActivity;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.NetworkUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类名 等待界面
 */
public class GuideActivity extends BaseBActivity {

    private Banner banner;
    private TextView tvEnter;
    /**
     * The click handler reads the URL from this list by the clicked position, so it has to hold
     * the same items, in the same order, that banner() handed to the adapter.
     */
    private List<HomeBannerBean.DataBean> homeBannerBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_b);

        hideControlLayout();
        initSwipeBackLayout(false);
    }

    @Override
    public void initView() {
        banner = findViewById(R.id.banner);
        tvEnter = findViewById(R.id.tv_enter);
        tvEnter.setOnClickListener(this);
    }

    /**
     * Ticks left before gotoHome. It is never reset, so a countdown paused by onStop resumes from
     * where it stopped.
     */
    private int time = 10;
    /**
     * Each message with what 1 is one tick. While time is above zero, the tick decrements it and
     * queues the next tick a second later; the tick that finds zero navigates and queues nothing
     * more. Starting from 10, the first tick at one second leaves 9 and the tenth leaves 0; the
     * eleventh, about eleven seconds in, calls gotoHome.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (time > 0) {
                    time--;
                    handler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    gotoHome();
                }
            }
        }
    };

    @Override
    public void initData() {
        // Starts the tick chain. onResume also clears and requeues tick 1, so after a resume only
        // one tick stays pending.
        handler.sendEmptyMessageDelayed(1, 1000);

        List<HomeBannerBean.DataBean> serializableExtra = (List<HomeBannerBean.DataBean>)getIntent().getSerializableExtra("homeBannerBeanList");
        // A null or empty extra falls back to the network request. Otherwise the passed list
        // replaces the field and the carousel is built at once.
        if(serializableExtra!=null&&serializableExtra.size()>0){
            homeBannerBeanList=serializableExtra;
            banner();
        }else {
            httpBanner();
        }
    }

    private void httpBanner() {
        try {
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/banner_list", Consts.POST);
            mRequest.add("type", "2");
            mRequest.add("lang_type", CommonUtil.getCurrentLangType());
            // version_type is 2 for serial builds and 1 otherwise.
            mRequest.add("version_type", Consts.isSerial?2:1);
            String country = PreferencesUtils.getString(mContext, SpParam.NEW_COUNTRY, "");
            // The country filter is sent only when one is stored; LoginActivity stores it after a
            // successful login.
            if(!TextUtils.isEmpty(country)){
                mRequest.add("country",country);
            }
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<HomeBannerBean>(mContext, true, HomeBannerBean.class) {
                @Override
                public void doWork(HomeBannerBean bean, String code) {

                    try {

                        // Only code 1 with non-null data replaces the list and builds the
                        // carousel. Any other reply leaves the carousel unbuilt while the
                        // countdown keeps running.
                        if (TextUtils.equals("1", code)) {
                            if (bean.getData() != null){
                                homeBannerBeanList.clear();
                                homeBannerBeanList.addAll(bean.getData());
                                banner();
                            }
                        }

                    } catch (Exception e) {

                    }

                }

                @Override
                public void onFinally(JSONObject response, String code, boolean isSuccess) {
                    super.onFinally(response, code, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    /**
     * Builds a new adapter over homeBannerBeanList, registers this activity as the carousel's
     * lifecycle observer and starts auto-scrolling every 5000 ms.
     */
    private void banner() {
        BannerImageAdapter bannerImageAdapter = new BannerImageAdapter<HomeBannerBean.DataBean>(homeBannerBeanList) {
            @Override
            public void onBindView(BannerImageHolder holder, HomeBannerBean.DataBean data, int position, int size) {
                RequestOptions options = new RequestOptions();
                // Each image is loaded by Glide and center-cropped to fill the holder's image
                // view.
                options.centerCrop();

                Glide.with(holder.itemView)
                        .load(data.getImg())
                        .apply(options)
                        .into(holder.imageView);
            }
        };

        banner.setAdapter(bannerImageAdapter)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        Log.e("AAA", "OnBannerClick: "+homeBannerBeanList.get(position).getUrl());


                        // A click on an item with a null or empty URL does nothing. Otherwise the
                        // URL opens in BrowserActivity with the details title and fromType set to
                        // guide.
                        if (!TextUtils.isEmpty(homeBannerBeanList.get(position).getUrl())) {
                            //直接查看静态类页面
                            Bundle bundle = new Bundle();
                            bundle.putString("url", homeBannerBeanList.get(position).getUrl());
                            bundle.putString("title", getResources().getString(R.string.details));
                            bundle.putString("fromType", "guide");
                            startBundleActivity(BrowserActivity.class, bundle);
                        }
                    }
                })
                .addBannerLifecycleObserver(GuideActivity.this)
                .setLoopTime(5000)
                .isAutoLoop(true)
                .start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_enter) {
            gotoHome();
        }
    }

    /**
     * A logged-in user (stored flag 1) is routed in this order of precedence: to the machine-ID
     * screen when the stored user name equals the admin login, to the UV test screen in UV test
     * mode, or else to the main screen. Anyone else goes to login with no transition animation.
     * Every branch except the no-network one finishes this activity.
     */
    private void gotoHome() {

        if (PreferencesUtils.getInt(this, SpParam.IS_LOGIN, 0) == 1) {
            // For either serial connection type, a missing network opens Wi-Fi settings and
            // returns without finishing, so this page stays behind it. On return, onResume queues
            // a tick that, with time already at zero, calls gotoHome again.
            if (Consts.connectType == Consts.CONNETCT_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
                //wifi连接方式
                boolean networkAvailable = NetworkUtil.isNetworkAvailable();
                if (!networkAvailable) {
                    //无网络
                    toWifiSettingActivity(1);
                    return;
                }
            }

            if (PreferencesUtils.getString(mContext,SpParam.USER_NAME,"").equals(Consts.ADMIN_LOGIN)) {
                startActivity(WriteMachineIDActivity.class);
                finishActivity();
                return;
            }

            if (Consts.IS_UV_TEST_MODE) {
                startActivity(UVPrintTestDiyActivity.class);
                finishActivity();
                return;
            }

            startActivity(MainBActivity.class);
            finishActivity();
        } else {

            startActivity(LoginActivity.class);
            mContext.overridePendingTransition(0, 0);
            mContext.overridePendingTransition(0, 0);
            finishActivity();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses the countdown while the page is hidden.
        handler.removeMessages(1);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Removing the pending tick first keeps a resume from leaving two ticks queued at once.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 1000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null token drops every message and callback still queued, so no tick fires after
        // destruction.
        handler.removeCallbacksAndMessages(null);

    }
}
