/*
 * Shows the current user's messages as a paged, pull-to-refresh list loaded from
 * index/leave_message_list. A single list backs the adapter: each successful page is appended to
 * it, a pull-down refresh clears it and restarts at page 1, and a pull-up load advances the page
 * counter. The three refresh helpers end whichever gesture is running, choosing refresh or
 * load-more by whether the page is 1. Tapping a row opens the reply details screen for that
 * message.
 */
package com.selnolin.lensuncustomizpro.ui.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.MessageListBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.ui.adapter.MessageListAdapter;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MessageListActivity extends BaseBActivity {

    private RecyclerView rvInfo;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout llNo;
    private ImageView ivBack;
    private ImageView ivModel;
    private TextView tvTitle;
    private TextView tvTitleRight;


    /**
     * The same list instance is handed to the adapter, so it is edited in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<MessageListBean.DataDTO.ListDTO> dataAllList = new ArrayList<>();
    private MessageListAdapter adapter;

    /**
     * Page number sent to the server, starting at 1; it also tells the refresh helpers whether a
     * refresh or a load-more is in progress.
     */
    private int index = 1;
    /**
     * Passed as the last argument when queuing the request; it is true only for the first load,
     * and either gesture sets it to false for good.
     */
    private boolean isLoading = true;
    private LinearLayout llTitleBg;
    private LinearLayout llRoot;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
    }

    @Override
    public void initView() {
        hideControlLayout();
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        llTitleBg = (LinearLayout) findViewById(R.id.ll_title_bg);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivModel = (ImageView) findViewById(R.id.iv_model);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        changeTitle(getResources().getString(R.string.b_message_title));
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        setPullRefresher();
    }

    private void setPullRefresher() {

        refreshLayout.setRefreshHeader(new MaterialHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));

        refreshLayout.setEnableAutoLoadMore(false); //是否在列表滚动到底部时自动加载更多
        refreshLayout.setEnableOverScrollBounce(false); //是否启用越界回弹
        refreshLayout.setEnableFooterTranslationContent(true);//是否上拉Footer的时候向上平移列表或者Scrollview
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载更多结束之后滚动内容显示新数据
        refreshLayout.setReboundDuration(300); //回弹动画时长（毫秒）
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);//是否在全部加载结束之后Footer跟随内容

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, and onFinally steps it back if the
                // request fails.
                index++;
                isLoading = false;
                httpRequestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh clears the shared list and hides the empty view before asking for page 1
                // again, so stale rows never mix with the new first page.
                isLoading = false;
                index = 1;
                dataAllList.clear();
                adapter.notifyDataSetChanged();
                llNo.setVisibility(View.GONE);
                // Clears any no-more-data state left by an earlier empty page so pull-up loading
                // works again.
                refreshLayout.setNoMoreData(false);
                httpRequestData();
            }
        });
        // setRclAdapter runs right after the listener is registered and before the first request,
        // so adapter exists before any gesture or response uses it.
        setRclAdapter();
        httpRequestData();
    }

    private void setRclAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//VERTICAL为竖向     HORIZONTAL为行向
        adapter = new MessageListAdapter(mContext, R.layout.item_message_list, dataAllList);
        rvInfo.setLayoutManager(linearLayoutManager);
        rvInfo.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // Each extra is read from the clicked row; the cid key carries the row's from_uid.
                bundle.putString("id", dataAllList.get(position).id);
                bundle.putString("cid", dataAllList.get(position).from_uid);
                bundle.putString("nick_name", dataAllList.get(position).nick_name);
                bundle.putString("phone", dataAllList.get(position).phone);
                startBundleActivity(MessageReplyDetailsActivity.class, bundle);
                // Only rows with status 1 post an Event with code 0, after the details screen has
                // been started.
                if (dataAllList.get(position).status==1){
                    EventBus.getDefault().post(new Event<String>(0));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                //左上角返回键
                finishActivity();
                break;
        }
    }


    /**
     * Ends the running gesture as successful; on page 1 it also hides the empty view.
     */
    private void refreshSuccess() {
        if (index == 1) {
            refreshLayout.finishRefresh(true);
            llNo.setVisibility(View.GONE);
        } else {
            refreshLayout.finishLoadMore(true);
        }
    }

    /**
     * On page 1 an empty result shows the empty view; on later pages it marks the list as fully
     * loaded so the footer stops offering more.
     */
    private void refreshNoData() {
        if (index == 1) {
            refreshLayout.finishRefresh(false);
            llNo.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * A failed page 1 keeps the empty view hidden, unlike refreshNoData, so a failed request does
     * not look like an empty list.
     */
    private void refreshError() {
        if (index == 1) {
            refreshLayout.finishRefresh(false);
            llNo.setVisibility(View.GONE);
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }


    private void httpRequestData() {
        try {
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/leave_message_list", Consts.POST);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("page", index);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<MessageListBean>(mContext, true, MessageListBean.class) {
                @Override
                public void doWork(MessageListBean bean, String code) {
                    // refreshSuccess runs for every response reaching doWork, before the code is
                    // checked. For an empty page 1 it is followed by refreshNoData, which leaves
                    // the empty view visible. For an empty page 4 the load-more ends and no
                    // further pages are offered.
                    refreshSuccess();
                    if (TextUtils.equals("1", code)) {
                        List<MessageListBean.DataDTO.ListDTO> dataAllListGoodsList = bean.data.list;
                        if (dataAllListGoodsList.size() > 0) {
                            dataAllList.addAll(dataAllListGoodsList);
                            adapter.notifyDataSetChanged();
                        } else {
                            refreshNoData();
                        }
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                    super.onFinally(jo, code, isSuccess);
                    // On failure the gesture is ended first, while index still points at the
                    // failed page, and then the counter is rolled back. A failed page 3 leaves
                    // index at 2, so the next pull-up asks for page 3 again, while page 1 is never
                    // decremented.
                    if (!isSuccess) {
                        refreshError();
                        if (index > 1) {
                            index--;
                        }
                    }
                }
            }, true, isLoading);
        } catch (Exception e) {
        }
    }

}
