/*
 * Shows a list of registration types loaded from the index/register_type endpoint and opens the
 * matching registration screen when an item is tapped. initData wires the back button, binds the
 * adapter to the shared mList, sends the first request and then enables pull-to-refresh, whose
 * refresh sends the same request again. A successful response refills mList in place and notifies
 * the adapter, and both success and failure stop the refresh animation. An EventBus event with
 * code 57 closes the screen.
 */
package com.selnolin.lensuncustomizpro.ui.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.PrintTypeBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.ui.adapter.PrintTypeListAdapter;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册类型
 */
public class RegisterTypeActivity extends BaseBActivity {

    private SmartRefreshLayout refreshLayout;

    private LinearLayout llTitleBg;
    private RelativeLayout rlLeftLayout;
    private ImageView ivBack;
    private ImageView ivModel;
    private ImageView ivScan;
    private ImageView ivLogo;
    private TextView tvTitle;
    private TextView tvTitleRight;
    private View viewLineBottom;
    private RecyclerView rclMachineLayout;


    /**
     * Backing list handed to the adapter once in initAdapter; it is only cleared and refilled,
     * never reassigned, so the adapter always reads the current rows.
     */
    private List<PrintTypeBean.DataDTO.ListDTO> mList = new ArrayList<>();
    private PrintTypeListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_type);

        hideControlLayout();
        initSwipeBackLayout(false);
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);

        llTitleBg = findViewById(R.id.ll_title_bg);
        rlLeftLayout = findViewById(R.id.rl_left_layout);
        ivBack = findViewById(R.id.iv_back);
        ivModel = findViewById(R.id.iv_model);
        ivScan = findViewById(R.id.iv_scan);
        ivLogo = findViewById(R.id.iv_logo);
        tvTitle = findViewById(R.id.tv_title);
        tvTitleRight = findViewById(R.id.tv_title_right);
        viewLineBottom = findViewById(R.id.view_line_bottom);
        rclMachineLayout = findViewById(R.id.rcl_machine_layout);
        ivModel.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        // The adapter must exist before the request is sent, because the response callback calls
        // mAdapter.notifyDataSetChanged.
        initAdapter();
        httpGetRegisterType();
        setPullRefresher();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    //下拉刷新
    private void setPullRefresher() {
        //设置 Header 为 MaterialHeader
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext));
        // Only pull-down refresh is used: load-more and footer movement are switched off, and the
        // spring-back after a pull takes 300 ms.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableFooterTranslationContent(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setReboundDuration(300);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull reloads the whole list; the response callbacks call finishRefresh to stop
                // the header animation.
                httpGetRegisterType();
            }
        });
    }


    private void initAdapter() {
        mAdapter = new PrintTypeListAdapter(this, R.layout.item_register_type, mList);
        rclMachineLayout.setLayoutManager(new LinearLayoutManager(this));
        rclMachineLayout.setNestedScrollingEnabled(false);
        rclMachineLayout.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
                // The item's type field picks the next screen: 1 opens RegisterActivity, 2 opens
                // RegisterPrinterActivity, and any other value does nothing.
                int type = mList.get(pos).type;
                switch (type) {
                    case 1:
                        startActivity(RegisterActivity.class);
                        break;
                    case 2:
                        startActivity(RegisterPrinterActivity.class);
                        break;
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });

    }

    /**
     * 请求注册类型列表
     */
    private void httpGetRegisterType() {
        // The current language type goes with the POST; the request is kept in the inherited
        // mRequest field.
        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/register_type", Consts.POST);
        mRequest.add("lang_type", CommonUtil.getCurrentLangType());

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<PrintTypeBean>(mContext, true, PrintTypeBean.class) {
            @Override
            public void doWork(PrintTypeBean bean, String code) {
                // The refresh header is stopped before any check, so it also stops when the bean
                // is null.
                refreshLayout.finishRefresh();
                if (bean != null) {
                    // A null list keeps the previous rows on screen; otherwise the rows are
                    // swapped in place, e.g. a refresh that returns two types replaces whatever
                    // was shown with exactly those two.
                    if (bean.data.list != null) {
                        mList.clear();
                        mList.addAll(bean.data.list);
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // On failure the current rows stay as they are; after the base listener's handling
                // only the refresh animation is stopped.
                super.onFailed(what, response);
                refreshLayout.finishRefresh();
            }

        }, true, true);
    }

    /**
     * Runs on the main thread; event code 57 closes this screen and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        int code = event.getCode();
        if (code == 57) {
            finish();
        }
    }

}
