/*
 * Runs the home screen, which shows one of two feeds in a single RecyclerView: a three-column grid
 * of home images for one of three categories, or a two-column feed of customer-show posts with
 * search, ordering and likes. pageType picks the feed. A tab click runs clearColor and then
 * setColor, which resets paging, swaps the layout manager and adapter, and sends the first
 * request. pageNum is shared by both feeds. It goes back to 1 on a tab change, refresh, search or
 * order change, and rises only after a successful response. Each response comes back through a
 * CustomHttpLensunListener that appends to list or mCustomerData and settles the
 * SmartRefreshLayout indicators.
 */
package com.selnolin.lensunc.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensunc.base.BaseFragment;
import com.selnolin.lensunc.bean.home.CustomersShowBean;
import com.selnolin.lensunc.bean.home.GiveLikeBaen;
import com.selnolin.lensunc.bean.home.HomeImgBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensunc.ui.activity.home.CustomersShowActivity;
import com.selnolin.lensunc.ui.adapter.home.CustomersShowAdapter;
import com.selnolin.lensunc.ui.adapter.home.HomeImgAdapter;
import com.selnolin.lensunc.ui.views.EditTextClearable;
import com.selnolin.lensunc.utils.LogUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensunc.utils.UIUtils;
import com.selnolin.lensunc.utils.WUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能：首页
 */

public class HomeFragment extends BaseFragment {
    private LinearLayout llRecommend;
    private TextView tvRecommend;
    private LinearLayout llNew;
    private TextView tvNew;
    private LinearLayout llHot;
    private TextView tvHot;
    private LinearLayout llShow;
    private TextView tvShow;
    private RecyclerView recyclerViewHome;
    private HomeImgAdapter adapter;
    /**
     * Backing list handed to HomeImgAdapter, so changes here show in the grid once the adapter is
     * notified. getPicData clears it when it requests page 1.
     */
    private List<HomeImgBean.DataBean.ListBean> list = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * Page number that the next request sends, starting at 1. After each successful response it
     * already points at the following page.
     */
    private int pageNum = 1;
    /**
     * Selects the feed. 1, 2 and 3 are the image categories and are sent as the type parameter of
     * the image request. 4 is the customer-show feed. Refresh and load-more branch on it.
     */
    private int pageType = 1;
    private TextView tvOrderAll;
    private TextView tvOrderNew;
    /**
     * Ordering for the customer-show feed. When true the request sends type "2", otherwise "1".
     * The two order buttons set it, and initData resets it to false.
     */
    private boolean isNew = false;
    private EditTextClearable etSearchDevice;
    private ImageView ivSearch;
    private CustomersShowAdapter mCustomerAdapter;
    /**
     * Backing list of mCustomerAdapter. Like responses find their item here by identity, so
     * replacing items in this list drops any pending like update for them.
     */
    private List<CustomersShowBean.DataBean.ListBean> mCustomerData = new ArrayList<>();
    /**
     * Shown only while pageType is 4, hidden for the image categories.
     */
    private LinearLayout containerCustomer;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerViewHome = view.findViewById(R.id.recyclerView_home);
        llRecommend = view.findViewById(R.id.ll_recommend);
        tvRecommend = view.findViewById(R.id.tv_recommend);
        llNew = view.findViewById(R.id.ll_new);
        tvNew = view.findViewById(R.id.tv_new);
        llHot = view.findViewById(R.id.ll_hot);
        tvHot = view.findViewById(R.id.tv_hot);
        llShow = view.findViewById(R.id.ll_show);
        tvShow = view.findViewById(R.id.tv_show);
        tvOrderAll = view.findViewById(R.id.tv_order_all);
        tvOrderNew = view.findViewById(R.id.tv_order_new);
        ivSearch = view.findViewById(R.id.img_search);
        containerCustomer = view.findViewById(R.id.container_customer);
        etSearchDevice = view.findViewById(R.id.et_search_device);
        etSearchDevice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the GO and SEARCH keyboard actions start a search. Returning false for
                // every other action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    handleSearch();
                    return true;
                }
                return false;
            }
        });
        mCustomerAdapter = new CustomersShowAdapter(mContext, mCustomerData);
        // The listener gets an adapter position. Type and pid are turned into strings by
        // concatenating them with an empty string, because the request adds them as text.
        mCustomerAdapter.setOnLikeListener(i -> {
            handleLike(mCustomerData.get(i).getType() + "", mCustomerData.get(i).getPid() + "", i);
        });
        recyclerViewHome.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerViewHome.setAdapter(mCustomerAdapter);
        try {
            // 禁止条目动画
            ((SimpleItemAnimator) recyclerViewHome.getItemAnimator())
                    .setSupportsChangeAnimations(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sizes the four tab containers once views have a layout. Each width is the label text
        // plus "999" measured at 30 px, which leaves room for the count that getPicData appends to
        // the label, plus a fixed extra from WUtils.dp2px. Example: if the label measures 120 px
        // and WUtils.dp2px(mContext, 100) returns 300, llShow gets 420 px.
        llShow.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Paint paint = new Paint();
                        // Paint.setTextSize takes pixels, so this fixed paint measures the text
                        // the same way on every screen, whatever font the TextView itself uses.
                        paint.setTextSize(30);
                        ViewGroup.LayoutParams lp = llShow.getLayoutParams();
                        lp.width = (int) paint.measureText(getString(R.string.enter_customers_show) + "999") +
                                WUtils.dp2px(mContext, 100);
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        llShow.setLayoutParams(lp);
                        llShow.setPadding(WUtils.dp2px(mContext, 25), 0, WUtils.dp2px(mContext, 35), 0);

                        ViewGroup.LayoutParams layoutParams = llRecommend.getLayoutParams();
                        layoutParams.width = (int) paint.measureText(getString(R.string.recommend) + "999") +
                                WUtils.dp2px(mContext, 110);
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        llRecommend.setLayoutParams(layoutParams);
                        llRecommend.setPadding(0, 0, WUtils.dp2px(mContext, 30), 0);

                        ViewGroup.LayoutParams layoutParams2 = llNew.getLayoutParams();
                        layoutParams2.width = (int) paint.measureText(getString(R.string.New) + "999") +
                                WUtils.dp2px(mContext, 110);
                        layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        llNew.setLayoutParams(layoutParams2);
                        llNew.setPadding(0, 0, WUtils.dp2px(mContext, 30), 0);

                        ViewGroup.LayoutParams layoutParams3 = llHot.getLayoutParams();
                        layoutParams3.width = (int) paint.measureText(getString(R.string.hot) + "999") +
                                WUtils.dp2px(mContext, 110);
                        layoutParams3.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        llHot.setLayoutParams(layoutParams3);
                        llHot.setPadding(0, 0, WUtils.dp2px(mContext, 30), 0);
                        // setLayoutParams requests a new layout, so the listener removes itself
                        // here. Otherwise it would run again on every layout pass.
                        llShow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    @Override
    public void initListener() {
        llRecommend.setOnClickListener(this);
        llNew.setOnClickListener(this);
        llHot.setOnClickListener(this);
        llShow.setOnClickListener(this);
        tvOrderAll.setOnClickListener(this);
        tvOrderNew.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // Pull-to-refresh goes back to page 1 and clears the no-more-data flag so load-more works
        // again, then reloads whichever feed pageType selects.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            pageNum = 1;
            refreshlayout.resetNoMoreData();
            if (pageType == 4) {
                getCustomerShowData();
            } else {
                getPicData();
            }
        });
        // Load-more keeps pageNum as it is, because the last successful response already moved it
        // to the next page.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            if (pageType == 4) {
                getCustomerShowData();
            } else {
                getPicData();
            }
        });
    }

    /**
     * Always queries the customer-show feed and leaves pageType unchanged. The keyword is read
     * from the search box inside getCustomerShowData. Clearing and notifying first removes the old
     * results at once, before the new response arrives.
     */
    private void handleSearch() {
        hideSoftKeyBoard();
        pageNum = 1;
        mCustomerData.clear();
        mCustomerAdapter.notifyDataSetChanged();
        refreshLayout.resetNoMoreData();
        getCustomerShowData();
    }

    @Override
    public void initData() {
        StaggeredGridLayoutManager staggeredGridLayoutManager = new
                StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerViewHome.setLayoutManager(staggeredGridLayoutManager);
        adapter = new HomeImgAdapter(getActivity(), list);
        recyclerViewHome.setAdapter(adapter);
        try {
            // 禁止条目动画
            ((SimpleItemAnimator) recyclerViewHome.getItemAnimator())
                    .setSupportsChangeAnimations(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pageType = 4;
        tvOrderAll.setBackgroundColor(mContext.getColor(R.color.main));
        tvOrderAll.setTextColor(mContext.getColor(R.color.white));
        tvOrderNew.setBackgroundColor(mContext.getColor(R.color.background));
        tvOrderNew.setTextColor(mContext.getColor(R.color.main));
        isNew = false;
        // clearColor must come first: it resets every tab, and then setColor highlights the
        // selected tab and loads its data.
        clearColor();
        setColor();
    }

    private void handleLike(String type, String pid, int position) {
        // Sends the post's type and pid with the stored user id. lang_type falls back to "2" when
        // no language preference is saved.
        mRequest = NoHttp.createStringRequest(HttpIP.CUSTOMERS_SHOW_CLICK, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        mRequest.add("type", type);
        mRequest.add("pid", pid);
        mRequest.add("lang_type", PreferencesUtils.getString(MyApp.getInstance().getApplicationContext(), SpParam.LANGUAGE, "2"));
        // The item at position is captured when the like is sent. The response is applied to
        // that same item, wherever it now sits in mCustomerData.
        final CustomersShowBean.DataBean.ListBean item = mCustomerData.get(position);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<GiveLikeBaen>(mContext, true, GiveLikeBaen.class) {
            @Override
            public void doWork(GiveLikeBaen baen, String code) {
                // On code "1" the like state toggles between 0 and 1 and the count follows it.
                // Example: is_click 0 with click_num 5 becomes is_click 1 with click_num 6, and a
                // second like turns 1 and 6 into 0 and 5.
                if (TextUtils.equals("1", code)) {
                    int index = mCustomerData.indexOf(item);
                    // A negative index means the item is no longer in mCustomerData, for example
                    // after a tab change, search or order change cleared it, so there is no row to
                    // update.
                    if (index < 0) {
                        return;
                    }
                    item.setIs_click(item.getIs_click() == 0 ? 1 : 0);
                    try {
                        int click_num = item.getClick_num();
                        item.setClick_num(item.getIs_click() == 0 ?
                                click_num - 1 : click_num + 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Because this sits in finally, the row is redrawn even when the count
                        // update throws, so at least the toggled like state appears.
                        mCustomerAdapter.notifyItemChanged(index);
                    }
                }
            }

            @Override
            public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                super.onFinally(jo, code, isSuccess);
                // A msgcode of "0" shows the server's msg text as a centered toast.
                if ("0".equals(jo.optString("msgcode"))) {
                    UIUtils.showCenterToast(jo.optString("msg"));
                }
            }
        }, true, true);
    }

    /**
     * Requests one page of the image category held in pageType. Page 1 clears the list and
     * notifies the adapter first, so a refresh replaces the grid instead of adding to it.
     */
    private void getPicData() {
        LogUtil.d("获取首页数据,pageType=" + pageType);
        mRequest = NoHttp.createStringRequest(HttpIP.HOME_IMG, Consts.POST);
        mRequest.add("type", pageType);
        mRequest.add("page", pageNum);
        if (pageNum == 1) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
        CallServer.getRequestInstance().add(getActivity(), 0, mRequest,
                new CustomHttpLensunListener<HomeImgBean>(getActivity(), true, HomeImgBean.class) {
                    @Override
                    public void doWork(HomeImgBean baen, String code) {
                        try {
                            // The indicators stop with a success flag taken from the code, and
                            // this happens before the list is touched.
                            refreshLayout.finishRefresh(TextUtils.equals("1", code));
                            refreshLayout.finishLoadMore(TextUtils.equals("1", code));
                            if (TextUtils.equals("1", code)) {
                                // pageNum advances only on a successful page, so the next
                                // load-more asks for the following page.
                                pageNum++;
                                list.addAll(baen.getData().getList());
                                try {
                                    // The adapter is notified only for a non-empty page. If
                                    // reading the size throws, the catch still notifies.
                                    if (baen.getData().getList().size() != 0) {
                                        adapter.notifyDataSetChanged();
                                        LogUtil.d("获取首页数据,list=" + list);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    adapter.notifyDataSetChanged();
                                }
                                // Each category label gets its count appended, for example the
                                // recommend string followed by 12. The extra "999" measured in
                                // initView leaves room for this count.
                                tvRecommend.setText(getString(R.string.recommend) + baen.getData().getRecommend_count());
                                tvNew.setText(getString(R.string.New) + baen.getData().getNew_count());
                                tvHot.setText(getString(R.string.hot) + baen.getData().getHot_count());
                                // An empty page marks the end, so load-more stops until a refresh
                                // or tab change calls resetNoMoreData.
                                if (baen.getData().getList().size() == 0) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                        super.onFinally(jo, code, isSuccess);
                        // onFinally settles refresh and load-more again from the code, so the
                        // indicators also end on the onFinally path.
                        refreshLayout.finishRefresh("1".equals(code));
                        refreshLayout.finishLoadMore("1".equals(code));
                    }
                }, true, true);
    }


    /**
     * Requests one page of customer-show posts using the current keyword, pageNum, and the
     * ordering from isNew. Results are appended to mCustomerData, so callers that want a fresh
     * list clear it before calling.
     */
    private void getCustomerShowData() {
        mRequest = NoHttp.createStringRequest(HttpIP.CUSTOMERS_SHOW, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        mRequest.add("keyword", etSearchDevice.getText().toString());
        mRequest.add("page", "" + pageNum);
        mRequest.add("type", isNew ? "2" : "1");
        LogUtil.d("请求买家秀数据,page=" + pageNum + ",type=" + (!isNew ? "1" : "2"));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<CustomersShowBean>(mContext, true, CustomersShowBean.class) {
            @Override
            public void doWork(CustomersShowBean baen, String code) {
                try {
                    if (TextUtils.equals("1", code)) {
                        pageNum++;
                        List<CustomersShowBean.DataBean.ListBean> list = baen.getData().getList();
                        // A non-empty page is appended. An empty page marks no more data. In this
                        // method doWork never notifies the adapter.
                        if (list.size() > 0) {
                            mCustomerData.addAll(list);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        LogUtil.d("获取买家秀数据,mCustomerData=" + mCustomerData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                super.onFinally(jo, code, isSuccess);
                refreshLayout.finishRefresh("1".equals(code));
                refreshLayout.finishLoadMore("1".equals(code));
                // The adapter refresh is posted to the main looper from onFinally. It runs on the
                // main thread after the appended rows are in mCustomerData, and it is the only
                // notify in this method.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mCustomerAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, true, true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_enter_customers_show:
                startActivity(CustomersShowActivity.class);
                break;
            case R.id.ll_recommend:
                pageType = 1;
                clearColor();
                setColor();
                break;
            case R.id.ll_new:
                pageType = 2;
                clearColor();
                setColor();
                break;
            case R.id.ll_hot:
                pageType = 3;
                clearColor();
                setColor();
                break;
            case R.id.ll_show:
                pageType = 4;
                clearColor();
                setColor();
                break;
            // The order buttons act on the customer-show feed only and do not change pageType.
            case R.id.tv_order_all:
                tvOrderAll.setBackgroundColor(mContext.getColor(R.color.main));
                tvOrderAll.setTextColor(mContext.getColor(R.color.white));
                tvOrderNew.setBackgroundColor(mContext.getColor(R.color.background));
                tvOrderNew.setTextColor(mContext.getColor(R.color.main));
                isNew = false;
                pageNum = 1;
                mCustomerData.clear();
                mCustomerAdapter.notifyDataSetChanged();
                refreshLayout.resetNoMoreData();
                getCustomerShowData();
                break;
            case R.id.tv_order_new:
                tvOrderNew.setBackgroundColor(mContext.getColor(R.color.main));
                tvOrderNew.setTextColor(mContext.getColor(R.color.white));
                tvOrderAll.setBackgroundColor(mContext.getColor(R.color.background));
                tvOrderAll.setTextColor(mContext.getColor(R.color.main));
                isNew = true;
                pageNum = 1;
                mCustomerData.clear();
                mCustomerAdapter.notifyDataSetChanged();
                refreshLayout.resetNoMoreData();
                getCustomerShowData();
                break;
            case R.id.img_search:
                handleSearch();
                break;
        }
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Puts all four tabs back to their unselected backgrounds and text colors. setColor then
     * highlights only the selected tab, so the two must run in this order.
     */
    private void clearColor() {
        llRecommend.setBackgroundResource(R.drawable.anniu23);
        tvRecommend.setTextColor(getResources().getColor(R.color.text_main8));
        llNew.setBackgroundResource(R.mipmap.anniu22);
        tvNew.setTextColor(getResources().getColor(R.color.text_b4));
        llHot.setBackgroundResource(R.drawable.anniu23);
        tvHot.setTextColor(getResources().getColor(R.color.text_main8));
        llShow.setBackgroundResource(R.drawable.anniu22);
        tvShow.setTextColor(getResources().getColor(R.color.text_b4));
    }

    /**
     * Resets the shared paging state and both data lists, then configures the feed for pageType
     * and sends its first request. Setting the adapter again makes the RecyclerView rebind all
     * rows, so the cleared lists show as empty without a notify call.
     */
    private void setColor() {
        pageNum = 1;
        list.clear();
        mCustomerData.clear();
        refreshLayout.resetNoMoreData();
        switch (pageType) {
            case R.id.ll_recommend:
            case 1:
                // The image categories hide the customer container and show a three-column grid
                // backed by HomeImgAdapter.
                containerCustomer.setVisibility(View.GONE);
                StaggeredGridLayoutManager staggeredGridLayoutManager = new
                        StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                recyclerViewHome.setLayoutManager(staggeredGridLayoutManager);
                recyclerViewHome.setAdapter(adapter);
                llRecommend.setBackgroundResource(R.drawable.anniu1);
                tvRecommend.setTextColor(getResources().getColor(R.color.white));
                getPicData();
                break;
            case R.id.ll_new:
            case 2:
                containerCustomer.setVisibility(View.GONE);
                StaggeredGridLayoutManager staggeredGridLayoutManager2 = new
                        StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                recyclerViewHome.setLayoutManager(staggeredGridLayoutManager2);
                recyclerViewHome.setAdapter(adapter);
                llNew.setBackgroundResource(R.drawable.anniu1);
                tvNew.setTextColor(getResources().getColor(R.color.white));
                getPicData();
                break;
            case R.id.ll_hot:
            case 3:
                containerCustomer.setVisibility(View.GONE);
                StaggeredGridLayoutManager staggeredGridLayoutManager3 = new
                        StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                recyclerViewHome.setLayoutManager(staggeredGridLayoutManager3);
                recyclerViewHome.setAdapter(adapter);
                llHot.setBackgroundResource(R.drawable.anniu16);
                tvHot.setTextColor(getResources().getColor(R.color.white));
                getPicData();
                break;
            case R.id.ll_show:
            case 4:
                // The customer-show feed shows its container and switches to a two-column grid
                // backed by mCustomerAdapter, so likes and ordering apply to this grid.
                containerCustomer.setVisibility(View.VISIBLE);
                StaggeredGridLayoutManager staggeredGridLayoutManager4 = new
                        StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                recyclerViewHome.setLayoutManager(staggeredGridLayoutManager4);
                recyclerViewHome.setAdapter(mCustomerAdapter);
                llShow.setBackgroundResource(R.drawable.anniu15);
                tvShow.setTextColor(getResources().getColor(R.color.white));
                getCustomerShowData();
                break;
        }
    }
}
