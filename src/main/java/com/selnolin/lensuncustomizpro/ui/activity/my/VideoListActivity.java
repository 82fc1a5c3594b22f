/*
 * Shows the instructional videos for the connected device as a list of expandable groups, and lets
 * the user search them by keyword with paged results. initData picks a video_type from the
 * connection type, then getMachineType either requests the group list at once or starts a chain of
 * delayed MyHandler messages. That chain broadcasts device commands and reads the replies that the
 * EventBus subscriber stores in device_version and exlen before httpVideoList runs. Search runs
 * separately: the search icon, pull-to-refresh and load-more all reset or advance index and call
 * httpRequestData, whose callback appends results and closes the refresh layout's header or footer
 * through refreshSuccess and refreshNoData.
 */
package com.selnolin.lensuncustomizpro.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.HomeVideoBean;
import com.selnolin.lensuncustomizpro.bean.VideoSearchBean;
import com.selnolin.lensuncustomizpro.command.CommandUtils;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.order.VideoPlayActivity;
import com.selnolin.lensuncustomizpro.ui.adapter.HomeVideoGroupAdapter;
import com.selnolin.lensuncustomizpro.ui.adapter.HomeVideoSearchAdapter;
import com.selnolin.lensuncustomizpro.ui.views.EditTextClearable;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Two lists are kept: rclView holds the grouped video list from httpVideoList, and rvInfoSearch,
 * inside refreshLayout, holds keyword search results. The search area is shown only after a
 * non-empty search and hidden again when the field is emptied.
 */
public class VideoListActivity extends BaseBActivity {

    private EditTextClearable etSearchContent;
    private ImageView ivBack;
    private ImageView ivModel;
    private ImageView ivSearch;
    private LinearLayout llNo;
    private LinearLayout llNoSearch;
    private LinearLayout llSearch;
    private LinearLayout llTitleBg;
    private HomeVideoGroupAdapter homeVideoGroupAdapter;
    private HomeVideoSearchAdapter videoSearchAdapter;
    private RecyclerView rclView;
    private RecyclerView rvInfoSearch;
    private SmartRefreshLayout refreshLayout;
    private TextView tvTitle;
    private TextView tvTitleRight;


    /**
     * Backing list of homeVideoGroupAdapter; it is cleared and refilled on each successful
     * group-list response, so the adapter and the click listener both index into this same
     * instance.
     */
    private List<HomeVideoBean.DataBean.ListBean> dataAllListVideo = new ArrayList<>();
    /**
     * Sent to both endpoints as "video_type". It starts at 5, the same value as TYPE_240, and
     * keeps it if the connect type matches no case in initData and no handler step changes it.
     */
    private int video_type = 5;
    private Intent intentBroadcast;

    /**
     * Search text from the last tap on the search icon; load-more and pull-to-refresh reuse it
     * rather than rereading the field.
     */
    private String keyword = "";
    /**
     * One-based page number of the search results; 1 means a fresh search, and refreshSuccess and
     * refreshNoData use it to choose between finishing the refresh header or the load-more footer.
     */
    private int index = 1;
    /**
     * Passed as the last argument to CallServer.add for search requests. It is true for a search
     * started from the icon, false for pull-to-refresh and load-more, and set back to true when a
     * response arrives.
     */
    boolean isLoading = true;
    private List<VideoSearchBean.DataBean> videoSearchList = new ArrayList<>();
    private String device_version;
    /**
     * Codes sent to the server as video_type; only the value matters to the requests.
     */
    private int TYPE_WIFI = 1;
    private int TYPE_INDUSTRY = 2;
    private int TYPE_200 = 3;
    private int TYPE_290 = 4;
    private int TYPE_240 = 5;
    private int TYPE_BMINI = 6;
    /**
     * Runs the delayed device-detection steps on the main thread; onDestroy drops its pending
     * messages.
     */
    private MyHandler handlerSend = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video_list);
    }

    @Override
    public void initView() {
        llTitleBg = (LinearLayout) this.findViewById(R.id.ll_title_bg);
        ivBack = (ImageView) this.findViewById(R.id.iv_back);
        ivModel = (ImageView) this.findViewById(R.id.iv_model);
        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        tvTitleRight = (TextView) this.findViewById(R.id.tv_title_right);
        llSearch = (LinearLayout) this.findViewById(R.id.ll_search);
        etSearchContent = (EditTextClearable) this.findViewById(R.id.et_search_content);
        ivSearch = (ImageView) this.findViewById(R.id.iv_search);
        rclView = (RecyclerView) this.findViewById(R.id.rcl_view);
        llNo = (LinearLayout) this.findViewById(R.id.ll_no);
        refreshLayout = (SmartRefreshLayout) this.findViewById(R.id.refreshLayout);
        rvInfoSearch = (RecyclerView) this.findViewById(R.id.rv_info_search);
        llNoSearch = (LinearLayout) this.findViewById(R.id.ll_no_search);

        // A stored IS_FIRST value of 0, including when nothing is stored, hides the control layout
        // through the base class.
        if (PreferencesUtils.getInt(this, SpParam.IS_FIRST, 0) == 0) {
            hideControlLayout();
            ivModel.setVisibility(View.GONE);
        }
        changeTitle(getResources().getString(R.string.model_video_use));
        ivModel.setVisibility(View.GONE);
        ivModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_TO_MODEL));
            }
        });

        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Emptying the field hides the search results and the keyboard, bringing back the
                // grouped list as the only visible content.
                if (TextUtils.isEmpty(s.toString())) {
                    refreshLayout.setVisibility(View.GONE);
                    hideInput();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etSearchContent.setClearClickListener(new EditTextClearable.EditClearClick() {
            @Override
            public void editClearClickListener() {
                // The keyboard is hidden 50 ms after the clear button is tapped, so the posted
                // runnable runs only after the current click has finished dispatching.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        hideInput();
                    }
                }, 50);

            }
        });
    }

    /**
     * Makes the field focusable again, since hideInput turns focus off, and then asks for the soft
     * keyboard.
     */
    private void showInput() {
        etSearchContent.setCursorVisible(true);
        etSearchContent.setFocusable(true);
        etSearchContent.setFocusableInTouchMode(true);
        etSearchContent.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) etSearchContent.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(etSearchContent, 0);
    }

    private void hideInput() {
        // 如果软件盘展示状态，点击会隐藏
        etSearchContent.setFocusable(false);
        InputMethodManager manager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 2 is InputMethodManager.SHOW_FORCED; the keyboard is shown forced and then hidden
        // by window token straight away.
        manager.showSoftInput(etSearchContent, 2);
        manager.hideSoftInputFromWindow(etSearchContent.getWindowToken(), 0); // 强制隐藏键盘
    }

    @Override
    public void initData() {
        // Reused by updateVersionCmd and by message 5 of MyHandler; each send overwrites its "cmd"
        // extra before broadcasting.
        intentBroadcast = new Intent();
        intentBroadcast.setAction("android.intent.action.cmd");
        ivBack.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        etSearchContent.setOnClickListener(this);

        // First guess at the video type from the connection alone; getMachineType may refine it,
        // and connect types not listed here keep the default value of 5.
        switch (Consts.connectType) {
            case Consts.CONNETCT_NO:
            case Consts.CONNETCT_WIFI:
                video_type = TYPE_WIFI;
                break;
            case Consts.CONNETCT_BLUE:
            case Consts.CONNETCT_SERIAL:
                video_type = TYPE_INDUSTRY;
                break;
            case Consts.CONNETCT_OQUNBO_BLUE:
            case Consts.CONNETCT_OQUNBO_SERIAL:
                video_type = TYPE_200;
                break;
        }

        // The progress dialog shown here is hidden in httpVideoList's onFinally, after the group
        // request ends either way.
        showCustomProgress();
        setRclAdapterVideo();

        getMachineType();

        setPullRefresher();
    }

    /**
     * WiFi and OQUNBO connections know their type at once and go straight to message 7, the group
     * request; an OQUNBO connection with ISCONNECTORMINI set uses TYPE_BMINI instead of TYPE_200.
     * Every other connection has to ask the device for its version first.
     */
    private void getMachineType() {
        if (Consts.connectType == Consts.CONNETCT_WIFI) {
            video_type = TYPE_WIFI;
            handlerSend.sendEmptyMessage(7);
        } else if (Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE || Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
            video_type = TYPE_200;
            if (PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false)) {
                video_type = TYPE_BMINI;
            }
            handlerSend.sendEmptyMessage(7);
        } else {
            // Message 4 starts the version query; message 3 has no branch of its own, so 500 ms
            // later it reaches the final branch of handleMessage and requests the group list with
            // whatever video_type is set by then.
            handlerSend.sendEmptyMessage(4);
            handlerSend.sendEmptyMessageDelayed(3, 500);
        }
    }

    /**
     * Extension-lens reply read by message 6; an empty value there counts as TYPE_290.
     */
    private String exlen;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event<?> event) {
        switch (event.getCode()) {
            case EventCode.EVENT_REFRESH_VERSION:
                device_version = (String) event.getData();
                break;

            case EventCode.EVENT_GETEXLEN:
                exlen = (String) event.getData();
                break;
        }
    }

    /**
     * Sets up the group list; item clicks toggle a group open or closed in place instead of
     * opening a video.
     */
    private void setRclAdapterVideo() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        homeVideoGroupAdapter = new HomeVideoGroupAdapter(mContext, R.layout.item_home_video_group, dataAllListVideo);
        rclView.setLayoutManager(linearLayoutManager);
        rclView.setNestedScrollingEnabled(false);
        rclView.setAdapter(homeVideoGroupAdapter);
        //取消局部刷新动画
        rclView.getItemAnimator().setAddDuration(0);
        rclView.getItemAnimator().setChangeDuration(0);
        rclView.getItemAnimator().setMoveDuration(0);
        rclView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) rclView.getItemAnimator()).setSupportsChangeAnimations(false);
        rclView.setAnimation(null);

        homeVideoGroupAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Flips only the tapped group's expand flag and rebinds that one row; with the
                // animation durations set to zero above, the row changes without a visible
                // transition.
                dataAllListVideo.get(position).setExpand(!dataAllListVideo.get(position).isExpand());
                homeVideoGroupAdapter.notifyItemChanged(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Replaces the grouped list with the server's list for video_type and the current language.
     * The response is used only when its code is "1"; any other code leaves the old list as it is.
     */
    private void httpVideoList() {
        try {
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/video_new_list", Consts.POST);
            mRequest.add("video_type", video_type);
            mRequest.add("lang_type", CommonUtil.getCurrentLangType());
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<HomeVideoBean>(mContext, true, HomeVideoBean.class) {
                @Override
                public void doWork(HomeVideoBean data, String code) {
                    if (TextUtils.equals("1", code)) {
                        dataAllListVideo.clear();
                        List<HomeVideoBean.DataBean.ListBean> list = data.getData().getList();
                        // The first group starts expanded. For a list of three groups, item 0 is
                        // set to expanded and items 1 and 2 keep whatever expand state the
                        // response gave them.
                        if (list.size() > 0) {
                            dataAllListVideo.addAll(list);
                            dataAllListVideo.get(0).setExpand(true);
                        }
                        homeVideoGroupAdapter.notifyDataSetChanged();
                        if (dataAllListVideo.size() <= 0) {
                            llNo.setVisibility(View.VISIBLE);
                        } else {
                            llNo.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFinally(JSONObject object, String code, boolean isSuccess) {
                    super.onFinally(object, code, isSuccess);
                    hideCustomProgress();
                }

            }, true, false);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.et_search_content:
                showInput();
                break;
            case R.id.iv_search:
                // The keyword is captured only here, so text edited later is not used by refresh
                // or load-more until the icon is tapped again.
                keyword = etSearchContent.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.b_input_hide));
                } else {
                    hideInput();
                    refreshLayout.setVisibility(View.VISIBLE);
                    searchData();
                }
                break;
        }
    }

    /**
     * Starts a new search from page 1. The list is emptied and the adapter notified before the
     * request, so old results disappear at once, and the no-more-data flag is cleared so the
     * footer can load pages again.
     */
    private void searchData() {
        index = 1;
        videoSearchList.clear();
        videoSearchAdapter.notifyDataSetChanged();
        isLoading = true;
        llNoSearch.setVisibility(View.GONE);
        refreshLayout.setNoMoreData(false);
        httpRequestData();
    }

    /**
     * Configures refreshLayout for the search results. Pull-to-refresh reruns page 1 of the
     * current keyword and load-more fetches the next page, and both end in httpRequestData.
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setEnableAutoLoadMore(false);//是否启用列表惯性滑动到底部时自动加载更多
        refreshLayout.setEnableOverScrollBounce(false); //是否启用越界回弹
        refreshLayout.setEnableFooterTranslationContent(true); //是否上拉Footer的同时推动内容一起滚动
        refreshLayout.setEnableScrollContentWhenLoaded(true); //是否在加载完成时滚动列表显示新的内容
        refreshLayout.setReboundDuration(300);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The index is rolled back when a page fails, so the next load-more asks for that
                // page again.
                index++;
                isLoading = false;
                httpRequestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // As in searchData, the adapter is notified after this clear.
                isLoading = false;
                index = 1;
                videoSearchList.clear();
                videoSearchAdapter.notifyDataSetChanged();
                llNoSearch.setVisibility(View.GONE);
                refreshlayout.setNoMoreData(false);
                httpRequestData();
            }
        });

        setRclAdapter();
    }

    /**
     * Search result rows open the player with the item's video URL in a Bundle under "videoUrl";
     * an item with an empty URL shows a toast instead.
     */
    private void setRclAdapter() {
        videoSearchAdapter = new HomeVideoSearchAdapter(mContext, R.layout.item_home_video_child, videoSearchList);
        rvInfoSearch.setLayoutManager(new LinearLayoutManager(mContext));
        rvInfoSearch.setAdapter(videoSearchAdapter);
        videoSearchAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                String videoUrl = videoSearchList.get(position).getVideo();
                if (!TextUtils.isEmpty(videoUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("videoUrl", videoUrl);
                    startBundleActivity(VideoPlayActivity.class, bundle);
                } else {
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.video_empty));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Fetches one page of search results for keyword and video_type and appends it to
     * videoSearchList; the list is emptied only by searchData and onRefresh, never here.
     */
    private void httpRequestData() {
        try {
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/serach_video_new", Consts.POST);
            mRequest.add("video_type", video_type);
            mRequest.add("lang_type", CommonUtil.getCurrentLangType());
            mRequest.add("page", index);
            mRequest.add("search", keyword);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<VideoSearchBean>(mContext, true, VideoSearchBean.class) {

                @Override
                public void doWork(VideoSearchBean data, String code) {
                    // The header or footer is closed before the response code is checked, so a
                    // failed page still stops the loading animation.
                    isLoading = true;
                    refreshSuccess();
                    if (TextUtils.equals("1", code)) {
                        List<VideoSearchBean.DataBean> list = data.getData();
                        // An empty page ends the search. On page 1 the no-results view appears; on
                        // a later page, for example page 3, the footer switches to no-more-data so
                        // no more pages are requested.
                        if (list.size() > 0) {
                            videoSearchList.addAll(list);
                            videoSearchAdapter.notifyDataSetChanged();
                        } else {
                            refreshNoData();
                        }
                    } else if (index > 1) {
                        index--;
                    }
                }

                @Override
                public void onFinally(JSONObject object, String code, boolean isSuccess) {
                    super.onFinally(object, code, isSuccess);
                }
            }, true, isLoading);
        } catch (Exception e) {
        }
    }

    /**
     * Closes whichever control started the request: index 1 means the refresh header (or a fresh
     * search), and anything higher means the load-more footer.
     */
    private void refreshSuccess() {
        if (index == 1) {
            refreshLayout.finishRefresh(true);
            llNoSearch.setVisibility(View.GONE);
        } else {
            refreshLayout.finishLoadMore(true);
        }
    }

    /**
     * On page 1 this marks the refresh as failed and shows llNoSearch; later pages only finish the
     * footer with no more data, leaving results already shown in place.
     */
    private void refreshNoData() {
        if (index == 1) {
            refreshLayout.finishRefresh(false);
            llNoSearch.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Messages form a detection chain spaced 400 ms apart: 4 asks for the version, 5 reads it, 6
     * reads the lens reply after an extra query, and any other message, 7 in the normal flow,
     * requests the group list.
     */
    private class MyHandler extends Handler {
        private WeakReference<VideoListActivity> mWeakReference;

        public MyHandler(VideoListActivity mWeakReference) {
            this.mWeakReference = new WeakReference<>(mWeakReference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 4) {
                showCustomProgress();
                updateVersionCmd();
                handlerSend.sendEmptyMessageDelayed(5, 400);
            } else if (msg.what == 5) {
                // The type comes from the first character of the version string. For example,
                // "4..." gives TYPE_INDUSTRY, "6..." or "8..." gives TYPE_240, and "7..." needs
                // one more query for exlen before the type is chosen.
                if (!TextUtils.isEmpty(device_version)) {
                    if (device_version.startsWith("4")) {
                        video_type = TYPE_INDUSTRY;
                        handlerSend.sendEmptyMessageDelayed(7, 400);
                    }

                    if (device_version.startsWith("6")) {
                        video_type = TYPE_240;
                        handlerSend.sendEmptyMessageDelayed(7, 400);
                    }
                    if (device_version.startsWith("7")) {
                        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGGGETEXLEN);
                        mContext.sendBroadcast(intentBroadcast);
                        handlerSend.sendEmptyMessageDelayed(6, 400);
                    }
                    if (device_version.startsWith("8")) {
                        video_type = TYPE_240;
                        handlerSend.sendEmptyMessageDelayed(7, 400);
                    }
                    // This check reads the shared Consts.DEVICE_VERSION rather than
                    // device_version; a value starting with "10" or "12" also selects TYPE_240.
                    if (Consts.DEVICE_VERSION.startsWith("10") || Consts.DEVICE_VERSION.startsWith("12")) {
                        video_type = TYPE_240;
                        handlerSend.sendEmptyMessageDelayed(7, 400);
                    }
                } else {
                    // With no version reply, the list is requested with the type chosen earlier in
                    // initData.
                    handlerSend.sendEmptyMessageDelayed(7, 400);
                }

            } else if (msg.what == 6) {
                // A lens reply containing "-" selects TYPE_240; any other reply, or none at all,
                // selects TYPE_290.
                if (!TextUtils.isEmpty(exlen)) {
                    if (exlen.contains("-")) {
                        video_type = TYPE_240;
                    } else {
                        video_type = TYPE_290;
                    }
                } else {
                    video_type = TYPE_290;
                }
                handlerSend.sendEmptyMessageDelayed(7, 400);
            } else {
                // Reached by message 7 and by message 3 from getMachineType; each time it sends a
                // new group-list request.
                httpVideoList();
            }
        }
    }

    /**
     * 请求设备版本
     */
    private void updateVersionCmd() {
        // Broadcasts the version command; message 5 later reads device_version, which the
        // EVENT_REFRESH_VERSION case of the subscriber sets.
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGDEVICEVERSION);
        mContext.sendBroadcast(intentBroadcast);
    }

    @Override
    protected void onDestroy() {
        // Drops every pending detection step, so no delayed message sends a broadcast or request
        // after the activity is gone.
        handlerSend.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
