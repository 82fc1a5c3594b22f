/*
 * Shows the user's orders, split into four status tabs (0 all, 1 pick up, 2 leave comment, 3
 * complete), as a paged list with pull-to-refresh and pull-up load more. Every load goes through
 * httpRequestData, which posts the user id, the tab in orderStatus and the page in index. Its
 * callback updates the count badges, then replaces the list on page 1 or appends to it on later
 * pages. Tab clicks, onResume, the sticky MyOrderEvent and a "REFRESH_COMMENT" string all reset
 * index to 1 before reloading. The refresh helpers read index to tell whether the header or the
 * footer should stop spinning.
 */
package com.selnolin.lensunc.ui.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.bean.order.OrderBean;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.event.MyOrderEvent;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensunc.ui.adapter.order.AllOrderAdapter;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 我的订单
 */
public class AllOrderActivity extends BaseActivity {
    private static final String TAG = "AllOrderActivity";
    /**
     * Selected tab as a status value from 0 to 3; it is sent as "status" and decides which tab
     * setcolor highlights.
     */
    int orderStatus = 0;
    private LinearLayout llTitleBg;
    private ImageView ivBack;
    private TextView tvTitleLeft;
    private TextView tvTitle;
    private TextView tvTitleRight;
    private LinearLayout llOrderAll;
    private TextView tvOrderAll;
    private TextView tvOrderAllNum;
    private LinearLayout llOrderPickUp;
    private TextView tvOrderPickUp;
    private TextView tvOrderPickUpNum;
    private LinearLayout llOrderLeaveComment;
    private TextView tvOrderLeaveComment;
    private TextView tvOrderLeaveCommentNum;
    private LinearLayout llOrderComplete;
    private TextView tvOrderComplete;
    private CheckBox tvTitleRightAll;
    private RecyclerView recyclerViewOrder;

    private List<OrderBean.DataBean.ListBean> list = new ArrayList<>();
    private AllOrderAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Sent as the last argument of each request; pull gestures set it to false and a successful
     * response sets it back to true.
     */
    boolean isLoading = true;
    /**
     * Page number sent with each request, 1-based; a value of 1 means the next response replaces
     * the list instead of extending it.
     */
    private int index = 1;

    @Subscribe
    public void getMsg(String msg){
        if("REFRESH_COMMENT".equals(msg)){
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // orderStatus is set before super.onCreate, so any code the superclass runs from onCreate
        // already sees the tab passed in the "id" extra (default 0, all orders).
        orderStatus = getIntent().getIntExtra("id", 0);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        hideControlLayout();
    }


    /**
     * Sticky, so an event posted before this screen registered is still delivered. It reloads the
     * current tab from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onEvent(MyOrderEvent event){
        // setNoMoreData(false) undoes an earlier end-of-list state, so load more works again after
        // reloading page 1.
        index = 1;
        refreshLayout.setNoMoreData(false);
        httpRequestData(orderStatus);
        // Only redraws the current list; doWork calls notifyDataSetChanged again once the response
        // arrives.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen always reloads page 1 of the current tab, dropping any extra
        // pages loaded before.
        index = 1;
        refreshLayout.setNoMoreData(false);
        httpRequestData(orderStatus);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        // 标题
        llTitleBg = findViewById(R.id.ll_title_bg);
        ivBack = findViewById(R.id.iv_back);
        tvTitleLeft = findViewById(R.id.tv_title_left);
        tvTitle = findViewById(R.id.tv_title);
        tvTitleRight = findViewById(R.id.tv_title_right);
        // 订单状态与列表
        llOrderAll = findViewById(R.id.ll_order_all);
        tvOrderAll = findViewById(R.id.tv_order_all);
        tvOrderAllNum = findViewById(R.id.tv_order_all_num);
        llOrderPickUp = findViewById(R.id.ll_order_pick_up);
        tvOrderPickUp = findViewById(R.id.tv_order_pick_up);
        tvOrderPickUpNum = findViewById(R.id.tv_order_pick_up_num);
        llOrderLeaveComment = findViewById(R.id.ll_order_leave_comment);
        tvOrderLeaveComment = findViewById(R.id.tv_order_leave_comment);
        tvOrderLeaveCommentNum = findViewById(R.id.tv_order_leave_comment_num);
        llOrderComplete = findViewById(R.id.ll_order_complete);
        tvOrderComplete = findViewById(R.id.tv_order_complete);
        tvTitleRightAll = findViewById(R.id.tv_title_right_all);
        recyclerViewOrder = findViewById(R.id.recyclerView_order);
        refreshLayout = findViewById(R.id.smart_refresh);

        // 标题
        changeTitle(getResources().getString(R.string.order));
        llTitleBg.setBackgroundResource(R.color.white);
        setPullRefresher();
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
        llOrderAll.setOnClickListener(this);
        llOrderPickUp.setOnClickListener(this);
        llOrderLeaveComment.setOnClickListener(this);
        llOrderComplete.setOnClickListener(this);
    }

    /**
     * Configures the header and footer and wires the pull-down and pull-up gestures to page
     * requests.
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // With auto load more off, the next page is only requested when the user pulls the footer
        // up.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setReboundDuration(300);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Moves to the next page before the request, so a response with items is appended
                // after the current ones.
                index++;
                isLoading = false;
                httpRequestData(orderStatus);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isLoading = false;
                index = 1;
                // The list is emptied before the request, so it stays empty until the response
                // arrives, and stays empty if the request fails.
                list.clear();
                refreshlayout.setNoMoreData(false);
                httpRequestData(orderStatus);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Chooses which indicator to stop from index: page 1 stops the pull-down header, any later
     * page stops the footer.
     */
    private void refreshSuccess() {
        if (index == 1) {
            refreshLayout.finishRefresh(true);
        } else {
            refreshLayout.finishLoadMore(true);
        }
    }

    private void refreshHide() {
        if (index == 1) {
            refreshLayout.finishRefresh(true);
        }
    }

    /**
     * An empty page 1 ends the header refresh as failed; an empty later page sets the footer to
     * its no-more-data state, which blocks further load more until setNoMoreData(false).
     */
    private void refreshNoData() {
        if (index == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void refreshError() {
        if (index == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void initData() {
        // Binds the adapter to the same list instance that doWork clears and fills, so
        // notifyDataSetChanged is enough to redraw it.
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerViewOrder.setLayoutManager(manager);
        adapter = new AllOrderAdapter(this, list);
        recyclerViewOrder.setAdapter(adapter);
        Log.e("我是initdata里面的list", new Gson().toJson(list));
        httpRequestData(orderStatus);
        // Resets every tab to its unselected look, then highlights the tab given in the intent
        // extra; setcolor also requests that tab's data.
        clearColor();
        setcolor(orderStatus);
    }

    /**
     * 此方法请求订单
     *
     * @param status 订单状态
     */
    private void httpRequestData(final int status) {
        try{
        // POST to the order list endpoint with uid, status and page; the listener parses the reply
        // into an OrderBean.
        mRequest = NoHttp.createStringRequest(HttpIP.Order_List, RequestMethod.POST);
        mRequest.add("uid", PreferencesUtils.getString(this, SpParam.USER_ID));
        mRequest.add("status", status);
            mRequest.add("page", index);
            Log.e(TAG, "httpRequestData: "+status );
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<OrderBean>(mContext, true, OrderBean.class) {

            @Override
            public void onFinally(JSONObject objJson, String code, boolean isSuccess) {
                super.onFinally(objJson, code, isSuccess);
            }

            @Override
            public void doWork(OrderBean objectBean, String code) {
                // Resets the code and finishes the indicator before the code check, so the spinner
                // stops even when the code is not "1".
                isLoading = true;
                refreshSuccess();
                // Counts, list and redraw change only when the code is "1"; any other code leaves
                // the list as it was.
                if (TextUtils.equals("1", code)) {
                    // Each badge is hidden when its count is 0 and shows the number otherwise; for
                    // example getNum_1() of 3 shows "3" on the pick up tab.
                    tvOrderAllNum.setVisibility(objectBean.getData().getStatus_num().getNum() == 0 ? View.GONE : View.VISIBLE);
                    tvOrderAllNum.setText("" + objectBean.getData().getStatus_num().getNum());

                    tvOrderPickUpNum.setVisibility(objectBean.getData().getStatus_num().getNum_1() == 0 ? View.GONE : View.VISIBLE);
                    tvOrderPickUpNum.setText("" + objectBean.getData().getStatus_num().getNum_1());

                    tvOrderLeaveCommentNum.setVisibility(objectBean.getData().getStatus_num().getNum_2() == 0 ? View.GONE : View.VISIBLE);
                    tvOrderLeaveCommentNum.setText("" + objectBean.getData().getStatus_num().getNum_2());

                    // Clearing here, after the response, means a tab switch or resume replaces the
                    // old rows only once new data has arrived.
                    if (index == 1) {
                        list.clear();
                    }

                    List<OrderBean.DataBean.ListBean> data = objectBean.getData().getList();
                    // An empty page calls refreshNoData after refreshSuccess already ran; for page
                    // 3 the footer first finishes successfully and then switches to no more data,
                    // and index stays at 3.
                    if (data.size() > 0) {
                        list.addAll(data);
                    } else {
                        refreshNoData();
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        }, true, isLoading);
        } catch (Exception e){}
    }

    /**
     * 重置item状态颜色
     */
    private void clearColor() {
        // Tabs alternate between the anniu5 and anniu22_new backgrounds in their unselected state.
        llOrderAll.setBackgroundResource(R.drawable.anniu5);//动态修改控件背景颜色
        tvOrderAll.setTextColor(getResources().getColor(R.color.text_main8));
        tvOrderAllNum.setBackgroundResource(R.mipmap.order_count_bg);
        tvOrderAllNum.setTextColor(getResources().getColor(R.color.white));
        llOrderPickUp.setBackgroundResource(R.drawable.anniu22_new);
        tvOrderPickUp.setTextColor(getResources().getColor(R.color.text_main8));
        tvOrderPickUpNum.setBackgroundResource(R.mipmap.order_count_bg);
        tvOrderPickUpNum.setTextColor(getResources().getColor(R.color.white));
        llOrderLeaveComment.setBackgroundResource(R.drawable.anniu5);
        tvOrderLeaveComment.setTextColor(getResources().getColor(R.color.text_main8));
        tvOrderLeaveCommentNum.setBackgroundResource(R.mipmap.order_count_bg);
        tvOrderLeaveCommentNum.setTextColor(getResources().getColor(R.color.white));
        llOrderComplete.setBackgroundResource(R.drawable.anniu22_new);
        tvOrderComplete.setTextColor(getResources().getColor(R.color.text_main8));
    }

    // status 可以是订单状态值 (0-3)，也可以是被点击的选项控件 id
    private void setcolor(int status) {
        // Each branch stores the matching status in orderStatus before requesting, so later
        // refreshes and page loads stay on the chosen tab.
        if (status == R.id.ll_order_all || status == 0) {
            orderStatus = 0;
            llOrderAll.setBackgroundResource(R.drawable.anniu3);//动态修改控件背景颜色
            tvOrderAll.setTextColor(getResources().getColor(R.color.white));
            tvOrderAllNum.setBackgroundResource(R.mipmap.order_count_bg_white);
            tvOrderAllNum.setTextColor(getResources().getColor(R.color.main));
            httpRequestData(orderStatus);
        } else if (status == R.id.ll_order_pick_up || status == 1) {
            orderStatus = 1;
            llOrderPickUp.setBackgroundResource(R.drawable.anniu3);
            tvOrderPickUp.setTextColor(getResources().getColor(R.color.white));
            tvOrderPickUpNum.setBackgroundResource(R.mipmap.order_count_bg_white);
            tvOrderPickUpNum.setTextColor(getResources().getColor(R.color.main));
            httpRequestData(orderStatus);
        } else if (status == R.id.ll_order_leave_comment || status == 2) {
            orderStatus = 2;
            llOrderLeaveComment.setBackgroundResource(R.drawable.anniu3);
            tvOrderLeaveComment.setTextColor(getResources().getColor(R.color.white));
            tvOrderLeaveCommentNum.setBackgroundResource(R.mipmap.order_count_bg_white);
            tvOrderLeaveCommentNum.setTextColor(getResources().getColor(R.color.main));
            httpRequestData(orderStatus);
        } else if (status == R.id.ll_order_complete || status == 3) {
            orderStatus = 3;
            llOrderComplete.setBackgroundResource(R.drawable.anniu3);
            tvOrderComplete.setTextColor(getResources().getColor(R.color.white));
            httpRequestData(orderStatus);
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_order_all || id == R.id.ll_order_pick_up
                || id == R.id.ll_order_leave_comment || id == R.id.ll_order_complete) {
            // Resetting to page 1 here makes the new tab's first response replace the previous
            // tab's rows.
            index = 1;
            refreshLayout.setNoMoreData(false);
            clearColor();
            setcolor(v.getId());
        }
    }
}
