/*
 * Shows the user's works in a three-column staggered grid and loads them page by page from
 * HttpIP.Picture_Works. initView sets up pull-to-refresh, initData builds the grid and requests
 * page 1, and pull-down or pull-up asks for page 1 or the next page through the same
 * httpRequestData. doWork adds each page to list and also deals with a code other than "1" and
 * with exceptions. onFinally deals with failed requests. Both end the header or footer through the
 * refresh helpers, which choose between the two by index, and the listener and callbacks share
 * list, index and isLoading.
 */
package com.selnolin.lensunc.ui.fragment.picture;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseFragment;
import com.selnolin.lensunc.bean.picture.PictureWorksBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensunc.ui.adapter.picture.PictureWorksAdapter;
import com.selnolin.lensunc.ui.views.RecyclerViewSpacesItemDecoration;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PictureWorksFragment extends BaseFragment {
    private static final String ARG = "arg";

    private SmartRefreshLayout refreshLayout;
    private RecyclerView pictureWorks;
    private PictureWorksAdapter adapter;
    /**
     * Rows of the grid. The adapter is handed this same list object in initData, so rows added
     * here appear after notifyDataSetChanged.
     */
    private List<PictureWorksBean.DataBean.ListBean> list = new ArrayList<>();
    int status = 0;
    /**
     * Set to false when a pull gesture starts a request and back to true in doWork; its value at
     * request time is passed as the last argument of CallServer.add.
     */
    boolean isLoading = true;
    /**
     * Page number sent as "page", starting at 1; the refresh helpers also use it to choose the
     * header or the footer.
     */
    private int index = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_works;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh);
        pictureWorks = (RecyclerView) view.findViewById(R.id.picture_works);
        setPullRefresher();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {

    }


    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setEnableAutoLoadMore(false);//是否开启自动加载到底部
        refreshLayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        //setEnableFooterFollowWhenLoadFinished：加载完成时Footer是否跟随显示内容
        //setEnableFooterTranslationContent：显示Footer的情况下内容是否上移
        //setEnableScrollContentWhenLoaded：Footer加载完成时内容是否滚动
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setReboundDuration(300);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // If this page fails, doWork or onFinally lowers index again, so the next pull-up
                // repeats the same page.
                index++;
                isLoading = false;
                httpRequestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isLoading = false;
                index = 1;
                // adapter is created in initData, so a pull-down needs initData to have run.
                list.clear();
                adapter.notifyDataSetChanged();
                // Clears the no-more-data state left by refreshNoData, so pull-up works again.
                refreshlayout.setNoMoreData(false);
                httpRequestData();
            }
        });
    }

    /**
     * Ends the animation that started the request: the header for page 1, the footer for any later
     * page.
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
     * For a later page the footer enters its no-more-data state until the next pull-down calls
     * setNoMoreData(false).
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
        // 上下左右
        HashMap<String, Integer> map = new HashMap<>();
        // Spacing per side, read by RecyclerViewSpacesItemDecoration under these keys: 6 above and
        // below each item, 8 on the left and right.
        map.put("top_decoration", 6);
        map.put("bottom_decoration", 6);
        map.put("left_decoration", 8);
        map.put("right_decoration", 8);
        pictureWorks.addItemDecoration(new RecyclerViewSpacesItemDecoration(map));
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        pictureWorks.setLayoutManager(layoutManager);
        adapter = new PictureWorksAdapter(getActivity(), list);
        pictureWorks.setAdapter(adapter);
        Log.e("我是PictureWorks里面的list", new Gson().toJson(list));
        // This is the only place that starts the first load; onResume sends no request.
        httpRequestData();
    }

    //作品请求的方法
    private void httpRequestData() {
        // mRequest is replaced on each call; the uid comes from the preference stored under
        // SpParam.USER_ID.
        mRequest = NoHttp.createStringRequest(HttpIP.Picture_Works, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(getActivity(), SpParam.USER_ID));
        mRequest.add("page", index);
        CallServer.getRequestInstance().add(getActivity(), 0, mRequest, new CustomHttpLensunListener<PictureWorksBean>(getActivity(), true, PictureWorksBean.class) {
            /**
             * 成功回调
             *
             * @param bean    方法执行传递过来的值 --内容
             * @param content 返回状态，"1" 表示成功
             */
            @Override
            public void doWork(PictureWorksBean bean, String code) {
                try {
                    isLoading = true;
                    // The header or footer stops spinning on every successful callback; it is
                    // finished as failed when code is not "1".
                    if (TextUtils.equals("1", code)) {
                        refreshSuccess();
                        // Page 1 replaces the rows on screen instead of adding to them.
                        if (index == 1) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                        List<PictureWorksBean.DataBean.ListBean> list1 = bean.getData().getList();
                        // On an empty page, page 1 finishes the header as failed and a later page
                        // puts the footer into its no-more-data state; index stays where it is.
                        if (list1.size() > 0) {
                            list.addAll(list1);
                            adapter.notifyDataSetChanged();
                        } else {
                            refreshNoData();
                        }
                    } else {
                        // refreshError sees the current page, and only afterwards is index
                        // lowered. So if page 4 gets a code other than "1", the footer finishes as
                        // failed, index becomes 3, and the next pull-up asks for page 4 again.
                        refreshError();
                        if (index > 1) {
                            index--;
                        }
                    }
                } catch (Exception e) {
                    // An exception, such as one thrown while reading bean, is logged, and the
                    // animation is ended the way refreshNoData does; for a later page this blocks
                    // pull-up until a pull-down.
                    Log.e("PictureWorksFragment", "works response", e);
                    refreshNoData();
                }
            }

                @Override
                public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                    super.onFinally(jsonObject, code, isSuccess);
                    // A failed request is rolled back the same way as a code other than "1": the
                    // animation finishes as failed, and index drops by one when it is above 1.
                    if (!isSuccess) {
                        refreshError();
                        if (index > 1) {
                            index--;
                        }
                    }
                }
        }, true, isLoading);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
