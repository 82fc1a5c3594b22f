/*
 * Runs the model-library screen, where the user browses a category list, a type list and each
 * type's models, or searches models by keyword. Browsing chains three POST requests:
 * httpRightCategory fills the category list, httpModel loads the types for the checked category's
 * fid, and setmSelected marks a type and calls getInfo to load its models. Typing and submitting a
 * keyword shows the search layout instead; httpRequestData pages results into dataAllList, driven
 * by pull-to-refresh, load-more and fast-scroll drags that share index, isLoading and
 * isSeekbarDraging. Up to five recent keywords persist as JSON in preferences. onResume and event
 * code 55 start or repeat the loading.
 */
package com.selnolin.lensuncustomizpro.ui.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseFragment;
import com.selnolin.lensuncustomizpro.bean.AnimationItem;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.ModelInfoListBean;
import com.selnolin.lensuncustomizpro.bean.ModelRightCategory;
import com.selnolin.lensuncustomizpro.bean.ModelTypeListBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.model.ModelDrawListActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.VideoListActivity;
import com.selnolin.lensuncustomizpro.ui.adapter.ModelCategoryAdapter;
import com.selnolin.lensuncustomizpro.ui.adapter.ModelInfoAdapter;
import com.selnolin.lensuncustomizpro.ui.adapter.ModelInfoSearchAdapter;
import com.selnolin.lensuncustomizpro.ui.adapter.ModelLocalListAdapter;
import com.selnolin.lensuncustomizpro.ui.adapter.ModelTypeAdapter;
import com.selnolin.lensuncustomizpro.ui.views.EditTextClearable;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import fastscroll.interfaces.OnFastScrollStateChangeListener;
import fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 模型库
 */

public class ModelFragment extends BaseFragment {

    private ImageView ivBack;
    private ImageView ivModel;
    private ImageView ivScan;
    private RecyclerView rvType, rclSearchHistory;
    private FastScrollRecyclerView rv_info_search;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout llNo, llSearch;
    private RecyclerView rvInfo, rvCategory;
    private EditTextClearable et_search_content;
    private ImageView iv_search;
    private FrameLayout flSearchLayout, flSearchHistory;
    private View viewSearchHistoryBg;
    private TextView tvRightCategoryTitle;

    private ModelCategoryAdapter modelCategoryAdapter;
    private ModelTypeAdapter modelTypeAdapter;
    private ModelInfoAdapter modelInfoAdapter;
    private ModelInfoSearchAdapter modelInfoSearchAdapter;
    private ModelLocalListAdapter modelLocalListAdapter;

    /**
     * Backing list of the category adapter, refilled by httpRightCategory; at most one entry has
     * isCheck set, and httpModel reads its id as fid.
     */
    private List<ModelRightCategory.DataDTO.ListDTO> mCategoryList;
    private List<ModelTypeListBean.DataBean.ListBean> mTypeList;
    /**
     * Backing list of the model adapter for the selected type; getInfo clears it before each
     * request and appends only the newest response.
     */
    private List<ModelInfoListBean.DataBean.ListBean> mInfoList;
    /**
     * Search results accumulated across pages; a new search or a pull refresh clears it, and each
     * loaded page is appended.
     */
    private List<ModelInfoListBean.DataBean.ListBean> dataAllList = new ArrayList<>();

    // 动画效果相关
    private AnimationItem[] mAnimationItems;
    /**
     * Animation used for the type list when it loads before categories; always the first, and
     * only, entry of getAnimationItems.
     */
    private AnimationItem mSelectedItem;

    /**
     * Id and name of the selected type, set by setmSelected; type_id is sent by getInfo and
     * type_name is passed on when a model is opened.
     */
    private String type_id, type_name;
    /**
     * Set true by a fresh search or a fast-scroll page load and false by pull refresh or load
     * more; sent as the last argument of the search request.
     */
    boolean isLoading = true;
    /**
     * Last submitted search keyword, sent with every search page request, including later pages
     * and refreshes.
     */
    private String keyword = "";
    /**
     * Id of the checked category, or "" when none is checked; set in httpModel and reused by
     * getInfo.
     */
    private String fid;
    /**
     * Static, so it is shared by all instances of this fragment; true during the two-second window
     * after a first back press.
     */
    private static Boolean isExit = false;
    private InputMethodManager inputManager;
    /**
     * One-based page number of the search list; 1 marks the first page, which the refresh helpers
     * use to choose between finishing a refresh and finishing a load more.
     */
    private int index = 1;
    /**
     * Counter raised by each getInfo call; a response is applied only if its captured value still
     * equals this, so a slow reply for an earlier type is dropped.
     */
    private int infoRequestSeq = 0;
    /**
     * Set after the category request succeeds; onResume then skips it, and httpModel uses it to
     * decide whether to animate the type list.
     */
    private boolean isHttpRightSuccess = false;
    private boolean isCatgorySuccess = false;
    /**
     * Recent search keywords, newest first, restored from and saved under the "HISTORY_SEARCH"
     * preference; also backs the history adapter.
     */
    private List<String> mLocalList = new ArrayList<>();

    /*
     * 搜索列表的快速滚动条是否正在拖动
     */
    private boolean isSeekbarDraging = false;


    /**
     * Picks the layout from the host's requested orientation: the landscape layout only for
     * SCREEN_ORIENTATION_LANDSCAPE, and the portrait layout for portrait and every other value,
     * such as unspecified.
     */
    @Override
    public int getLayoutId() {
        int layoutId;
        if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {//竖屏
            layoutId = R.layout.fragment_model;
        } else if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//横屏
            layoutId = R.layout.fragment_model_land;
        } else {
            layoutId = R.layout.fragment_model;
        }
        return layoutId;
    }

    /**
     * Binds the views and wires their listeners, then builds the adapters; the history adapter
     * must exist before initSearchHistory, which notifies it, and the search adapter is created
     * inside setPullRefresher.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        ivModel = view.findViewById(R.id.iv_model);
        ivModel.setImageResource(R.mipmap.xinghao3);
        ivModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(VideoListActivity.class);
            }
        });
        ivBack = view.findViewById(R.id.iv_back);
        ivScan = view.findViewById(R.id.iv_scan);
        rvType = view.findViewById(R.id.rv_type);
        rvInfo = view.findViewById(R.id.rv_info);
        rvCategory = view.findViewById(R.id.rv_category);
        flSearchLayout = view.findViewById(R.id.fl_search_layout);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rv_info_search = view.findViewById(R.id.rv_info_search);
        llNo = view.findViewById(R.id.ll_no);
        et_search_content = view.findViewById(R.id.et_search_content);
        iv_search = view.findViewById(R.id.iv_search);
        flSearchHistory = view.findViewById(R.id.fl_search_history);
        viewSearchHistoryBg = view.findViewById(R.id.view_search_history_bg);
        rclSearchHistory = view.findViewById(R.id.rcl_search_history);
        llSearch = view.findViewById(R.id.ll_search);
        tvRightCategoryTitle = view.findViewById(R.id.tv_right_category_title);
        // A View holds one focus listener, so the listener set a few lines below replaces this
        // one.
        et_search_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {//如果 EditText 获取焦点 则隐藏 hint
                    et_search_content.setHint(null);
                } else {
                    et_search_content.setHint(getResources().getString(R.string.b_input_hide));
                }
            }
        });

        // Only onTextChanged reacts; leaving the field empty, by deleting or by the clear button,
        // returns the screen from search results to the browse lists.
        et_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides search results, shows the category title again, resets the refresh and
                // load-more switches for browse mode and closes the keyboard.
                if (TextUtils.isEmpty(s.toString())) {
                    flSearchLayout.setVisibility(View.GONE);
                    tvRightCategoryTitle.setVisibility(View.VISIBLE);
                    serRefreshVisible();
                    hideInput();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Closing the keyboard is posted 50 ms later, so it runs after the clear click's own
        // handling has returned.
        et_search_content.setClearClickListener(new EditTextClearable.EditClearClick() {
            @Override
            public void editClearClickListener() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideInput();
                    }
                }, 50);
            }
        });

        // On focus, hides the hint and opens the history panel only if there is saved history; on
        // losing focus, restores the hint, hides the panel and the keyboard.
        et_search_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_search_content.setHint(null);
                    if (mLocalList.size() > 0) {
                        flSearchHistory.setVisibility(View.VISIBLE);
                    }
                } else {
                    et_search_content.setHint(getResources().getString(R.string.b_input_hide));
                    flSearchHistory.setVisibility(View.GONE);
                    hideInput();
                }
            }
        });

        // Restores focusability before asking for focus, because hideInput turns focusability off.
        et_search_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search_content.setFocusable(true);
                et_search_content.setFocusableInTouchMode(true);
                et_search_content.requestFocus();
            }
        });

        // Tapping the dimmed background around the history panel removes focus, which through the
        // focus listener hides the panel and the keyboard.
        viewSearchHistoryBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search_content.clearFocus();
            }
        });


        // 动画效果相关
        mAnimationItems = getAnimationItems();
        // The arrays and lists are created here, before the adapter setup below, because each
        // adapter is built around these same list objects.
        mSelectedItem = mAnimationItems[0];
        mCategoryList = new ArrayList<>();
        mTypeList = new ArrayList<>();
        mInfoList = new ArrayList<>();

        ivScan.setVisibility(View.GONE);
        ivScan.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        // A View holds one click listener, so this replaces the anonymous click listener above;
        // field taps now go to the et_search_content case of onClick, which calls showInput.
        et_search_content.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvRightCategoryTitle.setOnClickListener(this);

        // Order matters: the history adapter is created before initSearchHistory notifies it, and
        // setPullRefresher also creates the search adapter.
        initLoacalAdapter();
        initSearchHistory();
        setCategoryTypeAdapter();
        setModelTypeAdapter();
        setModelInfoAdapter();
        setPullRefresher();
    }

    @Override
    public void initData() {

    }

    /**
     * Handles the search button, the back button, taps on the search field and the category title,
     * which toggles the category list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                // An empty keyword only shows a toast and stays in browse mode.
                keyword = et_search_content.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.b_input_hide));
                    return;
                }
                // Moves a repeated keyword to the front instead of storing it twice, e.g. history
                // [b, a] and keyword a gives [a, b].
                if (mLocalList.size() > 0) {
                    if (mLocalList.contains(keyword)) {
                        mLocalList.remove(keyword);
                    }
                }
                mLocalList.add(0, keyword);
                // With at most five entries before the insert, the list holds at most six here,
                // and removing index 5 brings it back to five: [e, d, c, b, a] plus f gives [f, e,
                // d, c, b].
                for (int i = 0; i < mLocalList.size(); i++) {
                    if (i >= 5) {
                        mLocalList.remove(i);
                    }
                }
                modelLocalListAdapter.notifyDataSetChanged();
                // Saves the whole history as a JSON string array, the format initSearchHistory
                // parses with Gson.
                String mString = new Gson().toJson(mLocalList);
                PreferencesUtils.putString(mContext, "HISTORY_SEARCH", mString);
                et_search_content.clearFocus();
                hideInput();
                flSearchLayout.setVisibility(View.VISIBLE);
                tvRightCategoryTitle.setVisibility(View.GONE);
                serRefreshVisible();
                // Shows the search layout before searchData so that serRefreshVisible enables
                // refresh and load more for search mode.
                searchData();
                break;

            case R.id.iv_back:
                // With text present, back first clears it, which through the text watcher returns
                // to browse mode; only with an empty field does back count toward exiting.
                if (!TextUtils.isEmpty(et_search_content.getText().toString())) {
                    et_search_content.setText("");
                } else {
                    exitBy2Click();
                }
                break;
            case R.id.et_search_content:
                showInput();
                break;
            case R.id.tv_right_category_title:
                // INVISIBLE rather than GONE keeps the category list's space in the layout while
                // it is hidden.
                if (rvCategory.getVisibility() == View.VISIBLE) {
                    rvCategory.setVisibility(View.INVISIBLE);
                } else {
                    rvCategory.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Restores saved keywords into mLocalList, keeping only the first five entries of the stored
     * array; when nothing is stored the list stays empty.
     */
    private void initSearchHistory() {
        String historySearch = PreferencesUtils.getString(mContext, "HISTORY_SEARCH", "");
        if (!TextUtils.isEmpty(historySearch)) {
            mLocalList.clear();
            List<String> localList = new Gson().fromJson(historySearch, new TypeToken<List<String>>() {
            }.getType());
            for (int i = 0; i < localList.size(); i++) {
                if (i < 5) {
                    mLocalList.add(localList.get(i));
                }
            }
            modelLocalListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the vertical history list; tapping an entry fills the field with that keyword and
     * runs a new search straight away.
     */
    private void initLoacalAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rclSearchHistory.setLayoutManager(layoutManager);
        modelLocalListAdapter = new ModelLocalListAdapter(mContext, R.layout.item_model_search_list_b, mLocalList);
        rclSearchHistory.setAdapter(modelLocalListAdapter);
        modelLocalListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Sets keyword directly, so the search uses it even though the search button is
                // not pressed.
                keyword = mLocalList.get(position);
                et_search_content.setText(keyword);
                et_search_content.clearFocus();
                flSearchLayout.setVisibility(View.VISIBLE);
                tvRightCategoryTitle.setVisibility(View.GONE);
                serRefreshVisible();
                searchData();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Sets up the refresh layout for both modes: with search results shown, pull and load more
     * page through the search; otherwise a pull reloads the types.
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setEnableAutoLoadMore(false);//是否开启自动加载功能
        refreshLayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        refreshLayout.setEnableFooterTranslationContent(true);//是否随着内容偏移
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setReboundDuration(300);//回弹动画时长（毫秒）
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);//是否在全部加载结束之后Footer跟随内容
        /**
         * 设置下拉刷新和上拉加载
         */
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout1) {
                // Load more is acted on only in search mode; the next page is requested and
                // appended on success.
                if (flSearchLayout.getVisibility() == View.VISIBLE) {
                    index++;
                    isLoading = false;
                    httpRequestData();
                }

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A search-mode pull restarts from page 1 with an empty list and clears any
                // earlier no-more-data state.
                if (flSearchLayout.getVisibility() == View.VISIBLE) {
                    isLoading = false;
                    index = 1;
                    dataAllList.clear();
                    modelInfoSearchAdapter.notifyDataSetChanged();

                    llNo.setVisibility(View.GONE);
                    refreshLayout.setNoMoreData(false);
                    httpRequestData();
                } else {
                    // In browse mode a pull reloads the types; serRefreshVisible allows this pull
                    // only while the type list is empty.
                    httpModel();
                }

            }
        });
        //列表，加载更多数据
        setRclAdapter();
    }

    /**
     * Search mode enables both refresh and load more; browse mode allows only pull-to-refresh, and
     * only while the type list is empty so a failed load can be retried, and disables both once
     * types exist.
     */
    private void serRefreshVisible() {
        if (flSearchLayout.getVisibility() == View.VISIBLE) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
        } else {
            // An empty type list means httpModel has not yet filled it, so pulling is left on to
            // retry.
            if (mTypeList.size() <= 0) {
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableRefresh(false);
                refreshLayout.setEnableLoadMore(false);
            }
        }
    }

    /**
     * 刷新成功后消除加载提示或无数据提示
     */
    private void refreshSuccess() {
        // Page 1 ends a refresh and hides the empty view; a later page ends a load more.
        if (index == 1) {
            refreshLayout.finishRefresh(true);
            llNo.setVisibility(View.GONE);
        } else {
            refreshLayout.finishLoadMore(true);
        }
    }

    /**
     * Ends a first-page refresh and hides the empty view; does nothing for later pages.
     */
    private void refreshHide() {
        if (index == 1) {
            refreshLayout.finishRefresh(true);
            llNo.setVisibility(View.GONE);
        }
    }

    /**
     * On page 1 an empty result shows the empty view; on a later page it marks that no more data
     * exists, which the footer reflects.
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
     * Ends the refresh or load more as failed without showing the empty view.
     */
    private void refreshError() {
        if (index == 1) {
            refreshLayout.finishRefresh(false);
            llNo.setVisibility(View.GONE);
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }


    /**
     * Starts a new search at page 1: clears old results at once and resets the no-more-data state
     * so load more works again.
     */
    private void searchData() {
        index = 1;
        dataAllList.clear();
        modelInfoSearchAdapter.notifyDataSetChanged();
        isLoading = true;
        llNo.setVisibility(View.GONE);
        refreshLayout.setNoMoreData(false);
        httpRequestData();
    }


    private void setCategoryTypeAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        modelCategoryAdapter = new ModelCategoryAdapter(mContext, R.layout.item_model_category_b, mCategoryList);
        rvCategory.setLayoutManager(layoutManager);
        rvCategory.setAdapter(modelCategoryAdapter);
        modelCategoryAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Single choice with toggling: the tapped category flips and all others clear, so
                // tapping the checked one leaves none checked and httpModel then sends an empty
                // fid.
                for (int i = 0; i < mCategoryList.size(); i++) {
                    if (i == position) {
                        mCategoryList.get(i).isCheck = !mCategoryList.get(i).isCheck;
                    } else {
                        mCategoryList.get(i).isCheck = false;
                    }
                }
                modelCategoryAdapter.notifyDataSetChanged();
                httpModel();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void setModelTypeAdapter() {
        modelTypeAdapter = new ModelTypeAdapter(mContext, R.layout.item_model_type_b, mTypeList);
        rvType.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvType.setAdapter(modelTypeAdapter);
        modelTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Ignores a stale or out-of-range position, e.g. -1 from a holder no longer bound.
                if (position == -1 || mTypeList.size() <= position) {
                    return;
                }
                // Clears every check first because setmSelected only marks the new position.
                for (int i = 0; i < mTypeList.size(); i++) {
                    mTypeList.get(i).setCheck(false);
                }
                setmSelected(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void setModelInfoAdapter() {
        modelInfoAdapter = new ModelInfoAdapter(mContext, R.layout.item_model_info_b, mInfoList);
        rvInfo.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvInfo.setAdapter(modelInfoAdapter);
        modelInfoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Same bounds guard as the type list before reading the tapped model.
                if (position == -1 || mInfoList.size() <= position) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The id is sent as a string, and typeName is the name of the type selected on the
                // left.
                bundle.putString("id", "" + mInfoList.get(position).getId());
                bundle.putString("name", mInfoList.get(position).getName());
                bundle.putString("typeName", type_name);
                startBundleActivity(ModelDrawListActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void setRclAdapter() {
        modelInfoSearchAdapter = new ModelInfoSearchAdapter(mContext, R.layout.item_model_search_b, dataAllList);
        rv_info_search.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_info_search.setAdapter(modelInfoSearchAdapter);
        modelInfoSearchAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (position == -1 || dataAllList.size() <= position) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", "" + dataAllList.get(position).getId());
                bundle.putString("name", dataAllList.get(position).getName());
                // Search results are not tied to a selected type, so the item's brand is passed as
                // typeName instead.
                bundle.putString("typeName", dataAllList.get(position).getBrand());
                startBundleActivity(ModelDrawListActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // While the fast-scroll bar is dragged, pull-to-refresh is switched off so the drag cannot
        // trigger a refresh; it is switched back on when the drag stops.
        rv_info_search.setOnFastScrollStateChangeListener(new OnFastScrollStateChangeListener() {
            @Override
            public void onFastScrollStart() {
                //禁掉刷新功能
                refreshLayout.setEnableRefresh(false);
                isSeekbarDraging = true;
            }

            @Override
            public void onFastScrollStop() {
                //放开操作
                refreshLayout.setEnableRefresh(true);
                isSeekbarDraging = false;
            }

            @Override
            public void onFastScrolling(boolean isDragged) {
                // Acts once per drag: the flag is cleared here and set again only by the next
                // onFastScrollStart, so one drag asks for the next page once, e.g. from page 2 to
                // page 3.
                if (isSeekbarDraging && isDragged) {
                    isLoading = true;
                    isSeekbarDraging = false;
                    refreshLayout.setEnableLoadMore(true);
                    index++;
                    // 执行更新数据的操作
                    httpRequestData();
                }
            }
        });
    }

    /**
     * 初始化点击型号后自动默认选择选项
     */
    private void setmSelected(int position) {
        // Precondition: the caller has already cleared the other checks; on an empty list nothing
        // is selected and no model request is made.
        if (mTypeList.size() > 0 && position != -1) {
            mTypeList.get(position).setCheck(true);
            modelTypeAdapter.setData(mTypeList);
            modelTypeAdapter.notifyDataSetChanged();
            type_id = String.valueOf(mTypeList.get(position).getId());
            type_name = mTypeList.get(position).getName();
            getInfo();
        }
    }


    /**
     * 执行动画
     *
     * @param animation
     */
    private void runLayoutAnimation(final RecyclerView recyclerView, final AnimationItem animation) {
        // Applies the layout animation to the list, redraws it so items animate in, and reselects
        // the first type when the animation ends.
        final Context context = recyclerView.getContext();

        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, animation.getResourceId());

        // The controller is set before notifying and scheduling so the next layout pass uses it.
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();

        // 动画执行完成后触发
        recyclerView.setLayoutAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reselecting position 0 at the end issues another getInfo; the sequence counter
                // keeps only the newest reply.
                setmSelected(0);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 动画效果类型
     *
     * @return
     */
    protected AnimationItem[] getAnimationItems() {
        // A single choice that slides items in from the left.
        return new AnimationItem[]{
                new AnimationItem("Slide from left", R.anim.layout_animation_from_left),
        };
    }

    /**
     * 获取右侧菜单
     **/
    private void httpRightCategory() {
        // Requests the category list; machine_type is derived from the connection type and the
        // mini preference, and any exception while building or sending is ignored.
        try {

            // machineType maps WiFi to 1, the three blue or serial variants to 2 and the Oqunbo
            // serial link to 3, starting from 1 for any other value.
            int machineType = 1;
            switch (Consts.connectType) {
                case Consts.CONNETCT_WIFI:
                    machineType = 1;
                    break;
                case Consts.CONNETCT_BLUE:
                case Consts.CONNETCT_SERIAL:
                case Consts.CONNETCT_OQUNBO_BLUE:
                    machineType = 2;
                    break;
                case Consts.CONNETCT_OQUNBO_SERIAL:
                    machineType = 3;
                    break;
            }
            int mMachineType;
            // mMachineType splits the links into groups: WiFi, blue and serial give 1; the two
            // Oqunbo links give 2; anything else gives 1.
            if (Consts.connectType == Consts.CONNETCT_WIFI || Consts.connectType == Consts.CONNETCT_BLUE || Consts.connectType == Consts.CONNETCT_SERIAL) {
                mMachineType = 1;
            } else if (Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE || Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
                mMachineType = 2;
            } else {
                mMachineType = 1;
            }

            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/film_catgory", Consts.POST);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));

            boolean isConnectorMini = PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false);
            // Worked cases: Oqunbo blue with mini set sends 5, without mini 4; plain serial gives
            // mMachineType 1 and sends machineType 2; WiFi sends 1.
            if (mMachineType == 2) {
                // 接入的是mini时传5，否则传4
                if (isConnectorMini) {
                    mRequest.add("machine_type", 5);
                } else {
                    mRequest.add("machine_type", 4);
                }
            } else {
                mRequest.add("machine_type", machineType);
            }


            // On code "1" the category list is replaced and the title and list are shown, or
            // hidden when Consts.ISSIMPLE is set; exceptions inside the handler are ignored.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<ModelRightCategory>(mContext, true, ModelRightCategory.class) {
                @Override
                public void doWork(ModelRightCategory categoryBean, String code) {
                    try {
                        if (TextUtils.equals("1", code)) {//请求成功
                            if (Consts.ISSIMPLE) {
                                tvRightCategoryTitle.setVisibility(View.GONE);
                                rvCategory.setVisibility(View.GONE);
                            } else {
                                tvRightCategoryTitle.setVisibility(View.VISIBLE);
                                rvCategory.setVisibility(View.VISIBLE);
                            }
                            isHttpRightSuccess = true;
                            mCategoryList.clear();
                            for (ModelRightCategory.DataDTO.ListDTO info : categoryBean.data.list) {
                                // Entries whose id is "14" are left out of the list.
                                if (!info.id.equals("14")) {
                                    mCategoryList.add(info);
                                }
                            }
                            modelCategoryAdapter.setData(mCategoryList);
                        }

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                    super.onFinally(jo, code, isSuccess);

                }
            }, true, true);

        } catch (Exception e) {

        }

    }


    /**
     * 获商品类型
     **/
    private void httpModel() {
        // Reads fid from the first checked category, or leaves it "" when none is checked, then
        // requests that category's types with the same machine_type rules as httpRightCategory.
        try {
            fid = "";
            for (ModelRightCategory.DataDTO.ListDTO info : mCategoryList) {
                if (info.isCheck) {
                    fid = info.id;
                    break;
                }
            }

            // Called before the request so the refresh switches match the current mode and type
            // list while loading.
            serRefreshVisible();

            int machineType = 1;
            switch (Consts.connectType) {
                case Consts.CONNETCT_WIFI:
                    machineType = 1;
                    break;
                case Consts.CONNETCT_BLUE:
                case Consts.CONNETCT_SERIAL:
                case Consts.CONNETCT_OQUNBO_BLUE:
                    machineType = 2;
                    break;
                case Consts.CONNETCT_OQUNBO_SERIAL:
                    machineType = 3;
                    break;
            }
            int mMachineType;
            if (Consts.connectType == Consts.CONNETCT_WIFI || Consts.connectType == Consts.CONNETCT_BLUE || Consts.connectType == Consts.CONNETCT_SERIAL) {
                mMachineType = 1;
            } else if (Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE || Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
                mMachineType = 2;
            } else {
                mMachineType = 1;
            }

            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/catgory", Consts.POST);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("fid", fid);

            boolean isConnectorMini = PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false);
            if (mMachineType == 2) {
                // 接入的是mini时传5，否则传4
                if (isConnectorMini) {
                    mRequest.add("machine_type", 5);
                } else {
                    mRequest.add("machine_type", 4);
                }
            } else {
                mRequest.add("machine_type", machineType);
            }

            // On code "1" the type list is replaced and its first entry selected, which loads that
            // type's models.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<ModelTypeListBean>(mContext, true, ModelTypeListBean.class) {
                @Override
                public void doWork(ModelTypeListBean modelBean, String code) {
                    try {
                        if (TextUtils.equals("1", code)) {//请求成功
                            isCatgorySuccess = true;
                            mTypeList.clear();
                            mTypeList.addAll(modelBean.getData().getList());
                            modelTypeAdapter.setData(mTypeList);

                            setmSelected(0);
                            // When the category request has not yet succeeded, the type list is
                            // animated in as well, and the animation's end selects the first type
                            // again.
                            if (!isHttpRightSuccess) {
                                runLayoutAnimation(rvType, mSelectedItem);
                            }
                        }

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                    super.onFinally(jo, code, isSuccess);

                    // Ends any running pull or load more whether the request succeeded or not,
                    // then updates the switches for the new list size.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    serRefreshVisible();

                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * 左侧型号
     **/
    private void getInfo() {
        // Clears the old models at once so a tap on another type never shows the previous type's
        // entries.
        mInfoList.clear();
        modelInfoAdapter.notifyDataSetChanged();
        // The captured value is compared when the reply arrives: types A then B give values 1 and
        // 2, so a late reply for A sees 2 and is dropped.
        final int requestSeq = ++infoRequestSeq;
        try {
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/child_catgory", Consts.POST);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, ""));
            mRequest.add("id", type_id);
            mRequest.add("fid", fid);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<ModelInfoListBean>(mContext, true, ModelInfoListBean.class) {
                @Override
                public void doWork(ModelInfoListBean infoBean, String code) {
                    try {
                        // Applies only the newest request's reply, and only when the code is "1".
                        if (requestSeq == infoRequestSeq && TextUtils.equals("1", code)) {
                            mInfoList.addAll(infoBean.getData().getList());
                            modelInfoAdapter.setData(mInfoList);
                            modelInfoAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                    super.onFinally(jo, code, isSuccess);

                }
            }, true, true);
        } catch (Exception e) {

        }
    }


    /**
     * Requests one page of search results for keyword at page index; on code "1" a non-empty page
     * is appended and an empty one triggers the no-data handling.
     */
    private void httpRequestData() {
        try {
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/search_list", Consts.POST);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, ""));
            // Page numbers start at 1; searchData and pull refresh reset to 1, while load more and
            // fast scrolling raise it before calling.
            mRequest.add("page", index);
            mRequest.add("keyword", keyword);
            boolean isConnectorMini = PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false);
            // machine_type is added only when a mini is connected, and then always as 5.
            if (isConnectorMini) {
                mRequest.add("machine_type", 5);
            }

            // The last argument is true for a new search or a fast-scroll page and false for pull
            // refresh or load more, since those two set isLoading to false first.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<ModelInfoListBean>(mContext, true, ModelInfoListBean.class) {
                @Override
                public void doWork(ModelInfoListBean bean, String code) {
                    // Resets isLoading and ends the running refresh or load more before looking at
                    // the code, so the spinner stops even when the code is not "1".
                    isLoading = true;

                    refreshSuccess();

                    if (TextUtils.equals("1", code)) {
                        List<ModelInfoListBean.DataBean.ListBean> list = bean.getData().getList();
                        if (list.size() > 0) {
                            dataAllList.addAll(list);
                            modelInfoSearchAdapter.notifyDataSetChanged();
                        } else {
                            // On page 1 this shows the empty view; on a later page it ends loading
                            // with no more data.
                            refreshNoData();
                        }
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                    super.onFinally(jo, code, isSuccess);

                }
            }, true, isLoading || isSeekbarDraging);
        } catch (Exception e) {

        }
    }


    /**
     * 点击两次返回键退出程序
     */
    private void exitBy2Click() {
        // First press sets the shared flag, shows a toast and schedules its reset after 2000 ms; a
        // second press within that window ends the process with System.exit.
        final Timer tExit;
        if (!isExit) {
            isExit = true; // 准备退出
            ToastUtil.showToast(mContext, getResources().getString(R.string.press_again));
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    tExit.cancel();
                }
            }, 2000); // 2秒后重置退出状态

        } else {
            // Reached only while isExit is still true, i.e. within two seconds of the first press.
            System.exit(0);
        }
    }


    /**
     * Makes the field focusable again, focuses it and opens the soft keyboard; the input manager
     * is fetched once and cached.
     */
    private void showInput() {
        et_search_content.setCursorVisible(true);
        et_search_content.setFocusable(true);
        et_search_content.setFocusableInTouchMode(true);
        et_search_content.requestFocus();
        if (inputManager == null) {
            inputManager = (InputMethodManager) et_search_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputManager.showSoftInput(et_search_content,0);
    }

    /**
     * Also turns off focusability, so the field cannot take focus again until showInput or a tap
     * restores it.
     */
    private void hideInput() {
        et_search_content.setFocusable(false);
        if (inputManager == null) {
            inputManager = (InputMethodManager) et_search_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputManager.hideSoftInputFromWindow(et_search_content.getWindowToken(),0); //隐藏键盘
    }


    /**
     * Loads only what has not yet loaded successfully, then applies the Consts.ISSIMPLE layout,
     * which hides search, categories and the model button.
     */
    @Override
    public void onResume() {
        super.onResume();
        // While search results are shown, resuming leaves the screen as it is and neither reloads
        // nor changes visibility.
        if (flSearchLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!isHttpRightSuccess) {
            httpRightCategory();
        }
        if (!isCatgorySuccess) {
            httpModel();
        }

        if (Consts.ISSIMPLE) {
            llSearch.setVisibility(View.GONE);
            tvRightCategoryTitle.setVisibility(View.GONE);
            rvCategory.setVisibility(View.GONE);
            ivModel.setVisibility(View.GONE);
        } else {
            llSearch.setVisibility(View.VISIBLE);
            tvRightCategoryTitle.setVisibility(View.VISIBLE);
            rvCategory.setVisibility(View.VISIBLE);
            ivModel.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Reloads categories and types unconditionally, whatever the success flags.
     */
    private void resetData() {
        httpRightCategory();
        httpModel();
    }

    /**
     * Receives events on the main thread; only code 55 is handled, and it reloads the category and
     * type data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 55:// 重新加载模型库数据
                resetData();
                break;
        }
    }


}
