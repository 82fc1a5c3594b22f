/*
 * Shows the user's picture files in a three-column staggered grid, loads them page by page from
 * HttpIP.Picture_Files, and can delete all loaded pictures at once. initView sets up
 * pull-to-refresh, initData builds the grid without sending a request, and onResume loads page 1.
 * Pull-down and pull-up go through the same httpRequestData and its doWork and onFinally
 * callbacks. A click on tv_title_right joins the ids of every row in list into idsList and shows a
 * confirmation dialog. From that dialog, delRequestData sends the ids to HttpIP.Picture_Del and
 * reloads page 1 when the code is "1". The fields index, isLoading, list and idsList carry state
 * between these steps.
 */
package com.selnolin.lensunc.ui.fragment.picture;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseFragment;
import com.selnolin.lensunc.bean.cart.CartBean;
import com.selnolin.lensunc.bean.picture.PictureFilesBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensunc.ui.adapter.picture.PictureFilesAdapter;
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

public class PictureFilesFragment extends BaseFragment {
    private static final String ARG = "arg";

    private SmartRefreshLayout refreshLayout;
    private RecyclerView pictureFiles;
    private PictureFilesAdapter adapter;
    /**
     * Rows of the grid and the source of the ids collected for deletion; the same list object is
     * passed to the adapter in initData.
     */
    private List<PictureFilesBean.DataBean.ListBean> list = new ArrayList<>();
    int status = 0;
    /**
     * Set to false when a pull gesture starts a request and back to true in doWork; its value at
     * request time is passed as the last argument of CallServer.add.
     */
    boolean isLoading = true;
    /**
     * Page number sent as "page", starting at 1; the refresh helpers also use it to choose the
     * header (page 1) or the footer (later pages).
     */
    private int index = 1;
    /**
     * Comma-separated ids built by itemIDList and sent by delRequestData; it holds the contents of
     * list at the time of the last click.
     */
    private String idsList;
    /**
     * Restarted at zero on each itemIDList call, so after the loop it equals list.size().
     */
    private int itemcount;//图片的数量
    private boolean isCheckAll;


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
        return R.layout.activity_picture_files;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh);
        pictureFiles = (RecyclerView) view.findViewById(R.id.picture_files);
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
        switch (v.getId()) {
            case R.id.tv_title_right:
                // No dialog is shown while no rows are loaded, so delRequestData is never offered
                // with an empty id list.
                if (list != null && list.size() > 0) {
                    //遍历list
                    itemIDList();


                }
                break;
            default:
                break;
        }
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
                // The page is raised before the request is sent; onFinally lowers it again on
                // failure, so the failed page is requested again on the next pull-up.
                index++;
                isLoading = false;
                httpRequestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isLoading = false;
                index = 1;
                // adapter comes from initData, so a pull-down must come after it.
                list.clear();
                adapter.notifyDataSetChanged();
                // Clears the no-more-data footer state that refreshNoData may have set.
                refreshlayout.setNoMoreData(false);
                httpRequestData();
            }
        });
    }

    /**
     * Ends whichever animation started the request: the header for page 1, the footer for any
     * later page.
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
     * For a later page the footer enters its no-more-data state, which lasts until
     * setNoMoreData(false) is called in onRefresh or onResume.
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
        pictureFiles.addItemDecoration(new RecyclerViewSpacesItemDecoration(map));
        // Three columns, scrolling vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        pictureFiles.setLayoutManager(layoutManager);
        // The adapter receives this list object; in doWork new rows are added through
        // adapter.addData rather than list.addAll.
        adapter = new PictureFilesAdapter(getActivity(), list);
        pictureFiles.setAdapter(adapter);
        Log.e("我是PictureFiles里面的list", new Gson().toJson(list));

    }

    //图片文件请求的方法
    private void httpRequestData() {
        // mRequest is replaced on each call; the uid comes from the preference stored under
        // SpParam.USER_ID.
        mRequest = NoHttp.createStringRequest(HttpIP.Picture_Files, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(getActivity(), SpParam.USER_ID));
        mRequest.add("page", index);
        CallServer.getRequestInstance().add(getActivity(), 0, mRequest, new CustomHttpLensunListener<PictureFilesBean>(getActivity(), true, PictureFilesBean.class) {
            /**
             * 成功回调
             *
             * @param bean    方法执行传递过来的值 --内容
             * @param content 返回状态，"1" 表示成功
             */
            @Override
            public void doWork(PictureFilesBean bean, String code) {
                try {
                    isLoading = true;
                    // This runs before the code check, so the header or footer stops spinning
                    // on every successful callback, even when code is not "1".
                    refreshSuccess();
                    if (TextUtils.equals("1", code)) {
                        // Page 1 replaces the rows on screen. This is also what empties the grid
                        // when page 1 is reloaded from onResume or after a delete, because neither
                        // of those clears list beforehand.
                        if (index == 1) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                        List<PictureFilesBean.DataBean.ListBean> list1 = bean.getData().getList();
                        // An empty later page turns the footer to no more data and leaves index at
                        // that page; an empty page 1 finishes the header as failed.
                        if (list1.size() > 0) {
                            adapter.addData(list1);
                            adapter.notifyDataSetChanged();
                        } else {
                            refreshNoData();
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                super.onFinally(jsonObject, code, isSuccess);
                // refreshError still sees the failed page, so a failed page 3 finishes the footer
                // as failed; index then drops to 2, and the next pull-up asks for 3 again.
                if (!isSuccess) {
                    refreshError();
                    if (index > 1) {
                        index--;
                    }
                }
            }
        }, true, isLoading);
    }

    // 拼接所有图片的Id
    private void itemIDList() {
        // Both are reset first, so repeated clicks do not append to the ids from an earlier click.
        itemcount = 0;
        idsList = "";
        for (int i = 0; i < list.size(); i++) {
            itemcount++;
            // The first id is added on its own and each later id with a leading comma; rows with
            // ids 5, 8 and 9 give "5,8,9".
            if (TextUtils.isEmpty(idsList)) {
                idsList += list.get(i).getId();
            } else {
                idsList += "," + list.get(i).getId();
            }
        }
        // The count in the message is derived from itemcount; the delete itself only runs from a
        // button in this dialog.
        shopingShowDialog("确定删除这" + (itemcount - 2) + "张图片吗？");
    }


    @Override
    public void onResume() {
        // initData makes no request, so the list is loaded here each time the fragment resumes,
        // from page 1.
        super.onResume();
        index = 1;
        // Reset so pull-up works again after an earlier end of data; refreshLayout is used here,
        // so initView must already have run.
        refreshLayout.setNoMoreData(false);
        httpRequestData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void shopingShowDialog(String mess) {
        // The view is inflated from mContext's inflater below, so this call's result is not used.
        getLayoutInflater();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.delete_model_dialog, null);
        TextView tv = view.findViewById(R.id.et_big_particulars_data);
        TextView tv_commit = view.findViewById(R.id.bt_uploadimage_commit);
        TextView tv_quite = view.findViewById(R.id.bt_uploadimage_quite);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final Dialog dialog = new Dialog(mContext, R.style.Dialog);//新建dialog，目的相当于一个弹窗的对象
        // The dialog is shown before its content view is set. Because setCancelable(false) stops
        // the back key from closing it, the dialog only goes away through one of its two buttons.
        dialog.show();
        dialog.setCancelable(false);
        Window dialog1 = dialog.getWindow();          //获得dialog相当于window对象
        dialog1.setGravity(Gravity.CENTER);
        dialog1.setContentView(view);           //给dialog应用自定义的布局
        tv.setText(mess);
        // bt_uploadimage_commit only closes the dialog; no request is sent.
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // bt_uploadimage_quite sends the delete request with the current idsList, then closes the
        // dialog.
        tv_quite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delRequestData();
                dialog.dismiss();
            }
        });
    }

    // 删除作品
    private void delRequestData() {
        // Sends every id gathered by itemIDList in one request, with "type" 3. On a "1" response
        // the grid is loaded again from page 1.
        mRequest = NoHttp.createStringRequest(HttpIP.Picture_Del, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(getActivity(), SpParam.USER_ID));
        mRequest.add("ids", idsList);
        // The request is sent with the last two arguments of CallServer.add both true, whatever
        // isLoading holds.
        mRequest.add("type", 3);
        CallServer.getRequestInstance().add(getActivity(), 0, mRequest, new CustomHttpLensunListener<CartBean>(getActivity(), true, CartBean.class) {
            /**
             * 成功回调
             *
             * @param bean    方法执行传递过来的值 --内容
             * @param content 返回状态，"1" 表示成功
             */
            @Override
            public void doWork(CartBean bean, String code) {
                try {
                    // Any other code, or an exception thrown here, leaves the grid and index
                    // unchanged.
                    if (TextUtils.equals("1", code)) {
                        // The grid is reloaded from page 1, so the deleted pictures leave it.
                        index = 1;
                        httpRequestData();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                // On failure no state in this fragment changes; only the listener base class's
                // handling runs.
                super.onFinally(jsonObject, code, isSuccess);
            }
        }, true, true);
    }
}
