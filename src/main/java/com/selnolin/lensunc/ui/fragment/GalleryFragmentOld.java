/*
 * Shows a horizontal strip of gallery categories above a three-column staggered grid of images,
 * filled page by page from the server. classId selects the mode: -1 lists the user's favourites
 * through getTvMyFavorites, and any other value lists that category through
 * getRecyclerViewGallery. Both loaders share index, isLoading and mImgData: page 1 clears the
 * grid, each successful response appends and advances index, and an empty page puts the footer
 * into its no-more-data state. Tapping an image toggles its favourite through SelectorGiveLike.
 * Responses that arrive after the mode has changed are dropped by comparing classId.
 */
package com.selnolin.lensunc.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseFragment;
import com.selnolin.lensunc.bean.gallery.GalleryClassBean;
import com.selnolin.lensunc.bean.gallery.GalleryFavorites;
import com.selnolin.lensunc.bean.gallery.GalleryImgBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensunc.ui.adapter.gallery.GalleryClassAdapter;
import com.selnolin.lensunc.ui.adapter.gallery.GalleryImgAdapter;
import com.selnolin.lensunc.ui.views.RecyclerViewSpacesItemDecoration;
import com.selnolin.lensunc.ui.views.TRecyclerView;
import com.selnolin.lensunc.utils.LogUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensunc.utils.WUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GalleryFragmentOld extends BaseFragment {
    private static final String TAG = "GalleryFragment";
    private SmartRefreshLayout refreshLayout;
    private TRecyclerView galleryList;//图库分类
    private RecyclerView recyclerViewGallery;//图库图片列表
    /**
     * Holds the grid items for whichever mode is active; both loaders clear it when they request
     * page 1 and append to it on success, and the image adapter was built on this same list.
     */
    private List<GalleryImgBean.DataBean.ListBean> mImgData = new ArrayList<>();
    private GalleryImgAdapter mImgAdapter;
    private List<GalleryClassBean.DataBean.ListBean> mTextData = new ArrayList<>();
    private GalleryClassAdapter mTextAdapter;
    private TextView tvMyFavorites;
    /**
     * -1 means favourites mode; tapping a category stores its id, and the favourites button
     * restores -1. The response handlers compare against this field to drop answers for a mode the
     * user has left.
     */
    private int classId = -1;
    /**
     * This is passed as the last flag of each list request. Pull gestures set it to false, and
     * every list response for the current list sets it back to true.
     */
    boolean isLoading = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gallery_old;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        refreshLayout = rootView.findViewById(R.id.smart_refresh);
        recyclerViewGallery = rootView.findViewById(R.id.recyclerView_gallery);
        galleryList = rootView.findViewById(R.id.gallery_list);
        tvMyFavorites = rootView.findViewById(R.id.tv_my_favorites);
        // Runs in initView so the refresh header, footer and listener exist before initData issues
        // the first requests.
        setPullRefresher();
    }

    /**
     * This is the next page to request, starting at 1. It advances after each successful list response and is
     * reset to 1 by refresh, category clicks and the favourites button.
     */
    private int index = 1;

    @Override
    public void initListener() {
        tvMyFavorites.setOnClickListener(this);
    }

    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setEnableAutoLoadMore(false);  //禁止自动加载更多
        refreshLayout.setEnableOverScrollBounce(false);  //关闭越界回弹功能
        refreshLayout.setEnableFooterTranslationContent(true);  //显示拖动高度/真实高度(滑动到最大高度时,释放刷新，显示加载)
        refreshLayout.setEnableScrollContentWhenLoaded(true); //是否在加载完成时滚动列表显示新的内容
        refreshLayout.setReboundDuration(300);  //回弹动画时长（毫秒）
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        // Load-more asks for the current index without clearing; refresh rewinds index to 1 and
        // clears the no-more-data state first. Both pick the loader by classId.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoading = false;
                if (classId == -1) {
                    getTvMyFavorites();
                } else {
                    getRecyclerViewGallery(classId);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isLoading = false;
                index = 1;
                refreshLayout.resetNoMoreData();
                if (classId == -1) {
                    getTvMyFavorites();
                } else {
                    getRecyclerViewGallery(classId);
                }
            }
        });
    }

    @Override
    public void initData() {
        HashMap<String, Integer> param = new HashMap<>();
        param.put("top_decoration", 6);
        param.put("bottom_decoration", 6);
        param.put("left_decoration", 8);
        param.put("right_decoration", 8);
        recyclerViewGallery.addItemDecoration(new RecyclerViewSpacesItemDecoration(param));
        // Three vertical columns; GAP_HANDLING_NONE stops the layout manager from moving items
        // between columns to close gaps, so items keep their column while scrolling.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerViewGallery.setLayoutManager(staggeredGridLayoutManager);
        mImgAdapter = new GalleryImgAdapter(getActivity(), mImgData);
        recyclerViewGallery.setAdapter(mImgAdapter);
        mImgAdapter.setOnItemClickListener(new GalleryImgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The key sent depends on the mode: source_id in favourites, and the numeric id
                // converted to a string in a category.
                if (classId == -1) {
                    SelectorGiveLike(mImgData.get(position).getSource_id(), position);
                } else {
                    SelectorGiveLike(mImgData.get(position).getId() + "", position);
                }

            }
        });
        //解决mAdapter刷新崩溃
        try {
            ((SimpleItemAnimator) recyclerViewGallery.getItemAnimator()).setSupportsChangeAnimations(false);
        } catch (Exception e) {
            // Reached when the item animator is null or not a SimpleItemAnimator; the grid then
            // keeps its change animations and setup goes on.
            e.printStackTrace();
        }

        HashMap<String, Integer> param1 = new HashMap<>();
        param1.put("left_decoration", -WUtils.dp2px(mContext, 12));
        param1.put("right_decoration", -WUtils.dp2px(mContext, 12));
        galleryList.addItemDecoration(new RecyclerViewSpacesItemDecoration(param1));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        galleryList.setLayoutManager(linearLayoutManager);
        mTextAdapter = new GalleryClassAdapter(getActivity(), mTextData);
        galleryList.setAdapter(mTextAdapter);
        // Order matters here: classId is set before the request, so a favourites response still in
        // flight is dropped by its classId check, and index is reset so the category starts at
        // page 1.
        mTextAdapter.setOnItemClickListener((view, position) -> {
            index = 1;
            refreshLayout.resetNoMoreData();
            tvMyFavorites.setBackgroundResource(R.drawable.anniu2);
            tvMyFavorites.setTextColor(getResources().getColor(R.color.main));
            for (int i = 0; i < mTextData.size(); i++) {
                mTextData.get(i).setChecked(false);
            }
            // Single selection: every category is unchecked first, then only the tapped one is
            // checked, and notifyDataSetChanged redraws the strip.
            mTextData.get(position).setChecked(true);
            classId = mTextData.get(position).getId();
            mImgAdapter.setCategory(String.valueOf(classId));
            getRecyclerViewGallery(classId);
            mTextAdapter.notifyDataSetChanged();
            Log.e(TAG, "onItemClick: " + position + "---" + classId);
        });

        // classId is still -1 at this point, so the grid starts in favourites mode while the
        // category strip loads alongside it.
        getTvMyFavorites();
        getGalleryClassList();
        Log.e(TAG, "initData: " + classId);

    }

    public void SelectorGiveLike(String ids, int position) {
        // The handler stores bean.getData().getStatus() as the tapped item's is_collect, so the
        // same request serves both adding and removing.
        Request request = NoHttp.createStringRequest(HttpIP.Del_Favorites, Consts.POST);
        request.add("uid", PreferencesUtils.getString(getActivity(), SpParam.USER_ID));
        request.add("source_id", ids); //1、2级分类点赞id传id,我的收藏传source_id
        request.add("type", 1);
        CallServer.getRequestInstance().add(mContext, 0, request, new CustomHttpLensunListener<GalleryFavorites>(mContext, true, GalleryFavorites.class) {
            @Override
            public void doWork(final GalleryFavorites bean, String code) {
                LogUtil.d("收藏或取消收藏,ids=" + ids + ",position=" + position + bean);
                try {
                    if (TextUtils.equals("1", code)) {
                        // In favourites mode the whole list is reloaded from page 1 rather than
                        // edited in place; in category mode only the tapped item's is_collect
                        // changes and the grid is redrawn.
                        if (classId == -1) {
                            index = 1;
                            refreshLayout.resetNoMoreData();
                            getTvMyFavorites();
                        } else {
                            LogUtil.d("分类列表数据源手动改变,ids=" + ids + ",position=" + position + bean + "改变前的数据源" + mImgData.toString());
                            mImgData.get(position).setIs_collect(bean.getData().getStatus());
                            LogUtil.d("分类列表数据源手动改变,ids=" + ids + ",position=" + position + bean + "改变后的数据源" + mImgData.toString());
                            mImgAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    // Any exception inside the handler, for example from a position no longer
                    // present after the grid was cleared, is caught and printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject object, String code, boolean isSuccess) {
                super.onFinally(object, code, isSuccess);
            }
        }, true, true);
    }


    //根据类型获取图片
    private void getRecyclerViewGallery(final int classId) {
        // Requests the page held in index; the classId parameter is captured by the response
        // handler so it can be compared with the field when the answer arrives.
        mRequest = NoHttp.createStringRequest(HttpIP.Gallery_IMG, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(getActivity(), SpParam.USER_ID));
        mRequest.add("page", index);
        mRequest.add("id", classId);
        // Clearing before the request empties the grid at once, so a newly chosen category never
        // shows the previous list's items while page 1 loads.
        if (index == 1) {
            mImgData.clear();
            mImgAdapter.notifyDataSetChanged();
        }
        CallServer.getRequestInstance().add(getActivity(), 0, mRequest,
                new CustomHttpLensunListener<GalleryImgBean>(getActivity(), true, GalleryImgBean.class) {

                    @Override
                    public void doWork(final GalleryImgBean bean, String code) {
                        LogUtil.d("根据类型获取图片page=" + index + ",id=" + classId + "数据" + bean.toString());
                        // Example: a request goes out for category 5, the user taps category 7,
                        // and the late response for 5 arrives; 5 differs from the field's 7, so it
                        // is discarded without touching the grid or the refresh layout.
                        if (classId != GalleryFragmentOld.this.classId) {
                            return;
                        }
                        // Tells the adapter which mode the items come from: 0 for a category here,
                        // 1 in the favourites loader.
                        mImgAdapter.setType(0);
                        try {
                            isLoading = true;
                            // Both finish calls run because the handler cannot tell whether a
                            // refresh or a load-more started the request; each receives whether
                            // the code was "1".
                            refreshLayout.finishRefresh(TextUtils.equals("1", code));
                            refreshLayout.finishLoadMore(TextUtils.equals("1", code));

                            if (TextUtils.equals("1", code)) {
                                // The page advances only after a successful code.
                                index++;
                                List<GalleryImgBean.DataBean.ListBean> list = bean.getData().getList();
                                // An empty page still advances index, and
                                // finishLoadMoreWithNoMoreData keeps the footer in its
                                // no-more-data state until a refresh, a category click or the
                                // favourites button calls resetNoMoreData.
                                if (list.size() > 0) {
                                    mImgData.addAll(list);
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                                mImgAdapter.notifyDataSetChanged();
                            } else {
                                // Only this loader shows the server message on failure; the
                                // favourites loader has no else branch and stays silent.
                                showToast(bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinally(JSONObject object, String code, boolean isSuccess) {
                        super.onFinally(object, code, isSuccess);
                    }
                }, true, isLoading);
    }

    //图库分类
    private void getGalleryClassList() {
        mRequest = NoHttp.createStringRequest(HttpIP.Gallery_CLASS, Consts.POST);
        mRequest.add("lang_type", WUtils.getLanguageTypeInt());
        mRequest.add("uid", PreferencesUtils.getString(getActivity(), SpParam.USER_ID));
        // The category list is cleared before the request is queued, and a successful response
        // appends through the adapter's addData.
        mTextData.clear();
        CallServer.getRequestInstance().add(getActivity(), 0, mRequest, new CustomHttpLensunListener<GalleryClassBean>(getActivity(), true, GalleryClassBean.class) {
            @Override
            public void doWork(final GalleryClassBean bean, String code) {
                // This checks the bean's msgcode, while the other handlers compare the code
                // string.
                if ("1".equals(bean.getMsgcode())) {
                    LogUtil.d("图库获取分类后添加数据,mTextData=" + String.valueOf(mTextData));
                    mTextAdapter.addData(bean.getData().getList());
                }
            }

            @Override
            public void onFinally(JSONObject object, String code, boolean isSuccess) {
                super.onFinally(object, code, isSuccess);
                LogUtil.d("图库获取分类" + object);
            }
        }, true, true);
    }

    //我的收藏
    private void getTvMyFavorites() {
        // Same paging scheme as getRecyclerViewGallery but with no category id; type 1 is sent
        // instead.
        mRequest = NoHttp.createStringRequest(HttpIP.Picture_Favorites, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(getActivity(), SpParam.USER_ID));
        mRequest.add("page", index);
        mRequest.add("type", 1);
        if (index == 1) {
            mImgData.clear();
            mImgAdapter.notifyDataSetChanged();
        }
        CallServer.getRequestInstance().add(getActivity(), 0, mRequest,
                new CustomHttpLensunListener<GalleryImgBean>(getActivity(), true, GalleryImgBean.class) {
                    @Override
                    public void doWork(final GalleryImgBean bean, String code) {
                        LogUtil.d("获取数据--我的收藏page=" + index + "数据" + bean.toString());
                        // Drops the response once the user has switched to a category, so a late
                        // favourites page never lands in a category grid.
                        if (classId != -1) {
                            return;
                        }
                        mImgAdapter.setType(1);
                        try {
                            isLoading = true;
                            refreshLayout.finishRefresh(TextUtils.equals("1", code));
                            refreshLayout.finishLoadMore(TextUtils.equals("1", code));
                            if (TextUtils.equals("1", code)) {
                                index++;
                                List<GalleryImgBean.DataBean.ListBean> list = bean.getData().getList();
                                Log.e(TAG, "onsucceed: " + list.size());
                                if (list.size() > 0) {
                                    mImgData.addAll(list);
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                                mImgAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinally(JSONObject object, String code, boolean isSuccess) {
                        super.onFinally(object, code, isSuccess);
                        LogUtil.d("图库获取数据--我的收藏" + object);
                    }
                }, true, isLoading);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_my_favorites:
                // classId goes back to -1 before the request, so this response passes its mode
                // check and any pending category response is discarded.
                classId = -1;
                index = 1;
                refreshLayout.resetNoMoreData();
                for (int i = 0; i < mTextData.size(); i++) {
                    mTextData.get(i).setChecked(false);
                }
                // The button takes the anniu15 background with white text while selected; a
                // category click sets it back to anniu2 with the main colour.
                tvMyFavorites.setBackgroundResource(R.drawable.anniu15);
                tvMyFavorites.setTextColor(getResources().getColor(R.color.white));
                getTvMyFavorites();

                mTextAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onBackPressed() {

    }
}
