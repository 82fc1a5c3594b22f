/*
 * Shows the signed-in user's station letters as a paged list with pull-to-refresh and load-more,
 * and opens a detail screen when a row is tapped. initData wires the back button and calls
 * setPullRefresher, which relies on the views bound in initView; it configures the refresh layout,
 * builds the adapter and sends the first request. httpRequestData posts the user id and the
 * current page, and its callbacks append rows to the list that backs the adapter. The refresh
 * helpers pick between closing a refresh and closing a load-more by checking whether index is 1.
 */
package com.selnolin.lensuncustomizpro.ui.activity.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.InsideMailBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.ui.adapter.InsideMailListAdapter;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InsideMailActivity extends BaseBActivity {

    private LinearLayout llTitleBg;
    private RelativeLayout rlTitleLayout;
    private ImageView ivBack;
    private ImageView ivModel;
    private TextView tvTitle;
    private TextView tvTitleRight;
    private ImageView ivTitleRight;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;

    private InsideMailListAdapter mListAdapter;
    /**
     * The adapter is built on this same list instance, so rows are added or cleared here and then
     * announced with notifyDataSetChanged rather than handed to the adapter again.
     */
    private List<InsideMailBean.DataDTO> dataAllList = new ArrayList<>();
    /**
     * Page number sent as the "page" parameter, starting at 1; the refresh helpers treat index 1
     * as a pull-to-refresh and any higher value as a load-more.
     */
    private int index = 1;
    /**
     * Passed as the last argument of every request; it is true only for the first request sent
     * from setPullRefresher, and both pull gestures set it to false before requesting.
     */
    private boolean isLoading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inside_mail);
    }

    @Override
    public void initView() {

        llTitleBg = findViewById(R.id.ll_title_bg);
        rlTitleLayout = findViewById(R.id.rl_title_layout);
        ivBack = findViewById(R.id.iv_back);
        ivModel = findViewById(R.id.iv_model);
        tvTitle = findViewById(R.id.tv_title);
        tvTitleRight = findViewById(R.id.tv_title_right);
        ivTitleRight = findViewById(R.id.iv_title_right);
        refreshLayout = findViewById(R.id.refreshLayout);
        rvInfo = findViewById(R.id.rv_info);
        llNo = findViewById(R.id.ll_no);


        ivModel.setVisibility(View.GONE);
        changeTitle(getResources().getString(R.string.b_message_title));
    }

    @Override
    public void initData() {

        ivBack.setOnClickListener(this);
        ivModel.setOnClickListener(this);

        setPullRefresher();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;

        }
    }


    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        refreshLayout.setEnableFooterTranslationContent(true);//是否上拉Footer的时候挤压内容
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setReboundDuration(300);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            //上拉加载
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request, so a failed load-more must step it back
                // (see refreshError) or the failed page would be skipped.
                index++;
                isLoading = false;
                httpRequestData();
            }

            //刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isLoading = false;
                index = 1;
                // The old rows are dropped before requesting page 1 so that the response replaces
                // the list instead of being appended after stale pages.
                dataAllList.clear();
                mListAdapter.notifyDataSetChanged();
                llNo.setVisibility(View.GONE);
                //重置没有更多数据的状态
                refreshLayout.setNoMoreData(false);

                httpRequestData();
            }
        });

        // The adapter must exist before the first request, because the response callback and
        // onRefresh both call notifyDataSetChanged on it.
        setRclAdapter();
        httpRequestData();
    }

    private void setRclAdapter() {
        mListAdapter = new InsideMailListAdapter(mContext, R.layout.item_inside_mail, dataAllList);
        rvInfo.setLayoutManager(new LinearLayoutManager(mContext));
        rvInfo.setAdapter(mListAdapter);
        mListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                Bundle bundle = new Bundle();
                // position indexes dataAllList directly, which is valid because it is the
                // adapter's own backing list.
                bundle.putSerializable("insideMailBean", (Serializable) dataAllList.get(position));
                bundle.putInt("position", position);
                startBundleActivity(InsideMailDetailsActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
    }

    /**
     * Runs at the start of every parsed response, whatever its code, so the spinner stops even
     * when nothing is appended.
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
     * For a later page this marks the end of the data, so the footer stops loading until onRefresh
     * resets it; for page 1 it shows the empty view.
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
     * Example: loading page 3 fails, so index drops back to 2 and the next load-more asks for page
     * 3 again; a failed page 1 leaves index at 1.
     */
    private void refreshError() {
        if (index == 1) {
            refreshLayout.finishRefresh(false);
            llNo.setVisibility(View.GONE);
        } else {
            refreshLayout.finishLoadMore(false);
            index--;
        }
    }

    private void httpRequestData() {

        try {
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "user/station_letter_list", Consts.POST);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("page", index);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<InsideMailBean>(mContext, true, InsideMailBean.class) {
                @Override
                public void doWork(InsideMailBean bean, String code) {
                    refreshSuccess();
                    // Rows are appended only when the server code is "1"; any other code leaves
                    // the list unchanged.
                    if (TextUtils.equals("1", code)) {
                        List<InsideMailBean.DataDTO> data = bean.data;
                        // An empty page means the last page was already loaded, or that there are
                        // no letters at all when index is 1.
                        if (data.size() > 0) {
                            dataAllList.addAll(data);
                            mListAdapter.notifyDataSetChanged();
                        } else {
                            refreshNoData();
                        }
                    }
                }

                @Override
                public void onFinally(JSONObject object, String code, boolean isSuccess) {
                    super.onFinally(object, code, isSuccess);

                    // Only the failure path is handled here, because successful responses are
                    // already handled in doWork.
                    if (!isSuccess) {
                        refreshError();
                    }
                }

            }, true, isLoading);
        } catch (Exception e) {
        }
    }

}
