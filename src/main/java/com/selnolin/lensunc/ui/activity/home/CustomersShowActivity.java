/*
 * Shows a two-column staggered list of posts fetched page by page, filtered by the search text and
 * by an all/newest tab. reload resets the page to 1, empties the shared list and sends a request.
 * getData sends the keyword, page and tab, appends returned items and advances pageNum, and an
 * empty page marks the list as fully loaded. Pull-to-refresh, the search icon and both tabs go
 * through reload, while load-more calls getData directly. Liking sends a toggle request and, on
 * success, flips the item's flag and count locally.
 */
package com.selnolin.lensunc.ui.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.bean.home.CustomersShowBean;
import com.selnolin.lensunc.bean.home.GiveLikeBaen;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.ui.adapter.home.CustomersShowAdapter;
import com.selnolin.lensunc.ui.views.EditTextClearable;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 买家秀列表：全部 / 最新，关键字搜索，分页加载，点赞
 */
public class CustomersShowActivity extends BaseActivity {

    private EditTextClearable etSearchDevice;
    private ImageView imgSearch;
    private TextView tvOrderAll, tvOrderNew;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CustomersShowAdapter adapter;
    /**
     * Backing list shared with the adapter. It is cleared and appended in place, never replaced,
     * so the adapter always sees the same list object.
     */
    private final List<CustomersShowBean.DataBean.ListBean> mData = new ArrayList<>();
    /**
     * Next page to request, starting at 1. It advances only after a response with code "1", so a
     * failed load-more asks for the same page again.
     */
    private int pageNum = 1;
    /**
     * Picks the type parameter: false sends "1" and true sends "2".
     */
    private boolean isNew = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customers_show);
        hideControlLayout();
    }

    @Override
    public void initView() {
        etSearchDevice = findViewById(R.id.et_search_device);
        imgSearch = findViewById(R.id.img_search);
        tvOrderAll = findViewById(R.id.tv_order_all);
        tvOrderNew = findViewById(R.id.tv_order_new);
        refreshLayout = findViewById(R.id.smart_refresh);
        recyclerView = findViewById(R.id.recyclerView_customers_show);
        // Two vertical columns, so items of different heights fill whichever column is shorter.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new CustomersShowAdapter(this, mData);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        imgSearch.setOnClickListener(this);
        tvOrderAll.setOnClickListener(this);
        tvOrderNew.setOnClickListener(this);
        // The adapter reports a position in mData, and like reads the item at that index.
        adapter.setOnLikeListener(this::like);
        refreshLayout.setOnRefreshListener(refreshlayout -> reload());
        refreshLayout.setOnLoadMoreListener(refreshlayout -> getData());
    }

    @Override
    public void initData() {
        // First load: selects the all tab, which also triggers reload. It uses the tab views, so
        // initView must have run before this.
        setTab(false);
    }

    /**
     * Colors both tabs and then reloads, so tapping the tab that is already selected still fetches
     * page 1 again.
     */
    private void setTab(boolean newest) {
        isNew = newest;
        tvOrderAll.setBackgroundColor(getColor(newest ? R.color.background : R.color.main));
        tvOrderAll.setTextColor(getColor(newest ? R.color.main : R.color.white));
        tvOrderNew.setBackgroundColor(getColor(newest ? R.color.main : R.color.background));
        tvOrderNew.setTextColor(getColor(newest ? R.color.white : R.color.main));
        reload();
    }

    private void reload() {
        pageNum = 1;
        // The list is emptied and the adapter notified before the request goes out, so old items
        // disappear at once instead of when the new page arrives.
        mData.clear();
        adapter.notifyDataSetChanged();
        // Clears the no-more-data state left by an earlier empty page. Without this, load-more
        // would stay off after a new search or tab switch.
        refreshLayout.resetNoMoreData();
        getData();
    }

    private void getData() {
        // mRequest is not declared in this class and is shared with like(), so each new request
        // replaces the reference held there.
        mRequest = NoHttp.createStringRequest(HttpIP.CUSTOMERS_SHOW, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        mRequest.add("keyword", etSearchDevice.getText() == null ? "" : etSearchDevice.getText().toString());
        mRequest.add("page", "" + pageNum);
        mRequest.add("type", isNew ? "2" : "1");
        // pageNum == 1 is evaluated when the request is queued, before doWork can advance it, so
        // only a first-page request passes true.
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<CustomersShowBean>(mContext, true, CustomersShowBean.class) {
            @Override
            public void doWork(CustomersShowBean bean, String code) {
                // Only code "1" with a data object counts. Anything else leaves pageNum and the
                // list untouched.
                if (!TextUtils.equals("1", code) || bean.getData() == null) return;
                // Advances even when the returned list is empty. For example, an empty page 3
                // leaves pageNum at 4, and the next reload sets it back to 1.
                pageNum++;
                List<CustomersShowBean.DataBean.ListBean> list = bean.getData().getList();
                if (list != null && list.size() > 0) {
                    mData.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty or missing list is taken as the end of the data, and load-more
                    // stays off until resetNoMoreData runs in reload.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                super.onFinally(jo, code, isSuccess);
                // Both calls run after every response, whichever gesture started it, and report
                // success only for code "1".
                refreshLayout.finishRefresh("1".equals(code));
                refreshLayout.finishLoadMore("1".equals(code));
            }
        }, true, pageNum == 1);
    }

    /**
     * Sends the post's type and pid along with the user and language. The local item changes only
     * after the server replies with code "1".
     */
    private void like(int position) {
        CustomersShowBean.DataBean.ListBean item = mData.get(position);
        mRequest = NoHttp.createStringRequest(HttpIP.CUSTOMERS_SHOW_CLICK, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        mRequest.add("type", item.getType() + "");
        mRequest.add("pid", item.getPid() + "");
        // The language falls back to "2" when none is stored.
        mRequest.add("lang_type", PreferencesUtils.getString(MyApp.getInstance().getApplicationContext(), SpParam.LANGUAGE, "2"));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<GiveLikeBaen>(mContext, true, GiveLikeBaen.class) {
            @Override
            public void doWork(GiveLikeBaen bean, String code) {
                if (!TextUtils.equals("1", code)) return;
                // The flag is flipped first and the count is then adjusted from the new flag:
                // is_click 0 with 5 likes becomes 1 with 6, and tapping again gives 0 with 5.
                item.setIs_click(item.getIs_click() == 0 ? 1 : 0);
                item.setClick_num(item.getIs_click() == 0 ? item.getClick_num() - 1 : item.getClick_num() + 1);
                // Only this row is redrawn. The list is not reloaded.
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                super.onFinally(jo, code, isSuccess);
                // Shows the server message only when msgcode is "0". Other failures show nothing
                // here.
                if ("0".equals(jo.optString("msgcode"))) showToast(jo.optString("msg"));
            }
        }, true, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_search) {
            // Hides the keyboard, then restarts from page 1 with the current search text.
            hideSoftKeyBoard();
            reload();
        } else if (id == R.id.tv_order_all) {
            setTab(false);
        } else if (id == R.id.tv_order_new) {
            setTab(true);
        }
    }
}
