/*
 * Lets the user pick a device model in one of two ways: browsing category, then type, then model
 * lists, or a keyword search with paged results and a saved search history. Picking a model opens
 * ChoosePatternActivity with the model's id and name, a type or brand name, and the selectType
 * read from the intent. On the browse path, onResume loads categories and types until one
 * succeeds; tapping a category sets f_id and reloads the types. Once types arrive, the first is
 * selected automatically and its models are fetched. On the search path, the shared keyword, index
 * and isLoading fields drive httpRequestData: refresh restarts at page 1, while load-more and
 * fast-scroll drags ask for the next page.
 */
package com.selnolin.lensunc.ui.activity.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.Toaster;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.bean.DeviceClassList;
import com.selnolin.lensunc.bean.custom.AnimationItem;
import com.selnolin.lensunc.bean.custom.ModelInfoListBean;
import com.selnolin.lensunc.bean.custom.ModelTypeListBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensunc.ui.adapter.custom.ModelCategoryAdapter;
import com.selnolin.lensunc.ui.adapter.custom.ModelInfoAdapter;
import com.selnolin.lensunc.ui.adapter.custom.ModelInfoSearchAdapter;
import com.selnolin.lensunc.ui.adapter.custom.ModelLocalListAdapter;
import com.selnolin.lensunc.ui.adapter.custom.ModelTypeAdapter;
import com.selnolin.lensunc.ui.views.EditTextClearable;
import com.selnolin.lensunc.ui.views.MyContentLinearLayoutManager;
import com.selnolin.lensunc.utils.LogUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import fastscroll.interfaces.OnFastScrollStateChangeListener;
import fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChooseModelActivity extends BaseActivity {
    private LinearLayout llTitleBg;
    private ImageView ivBack;
    private TextView tvTitleLeft;
    private TextView tvTitle;
    private TextView tvTitleRight;
    private EditTextClearable etSearchMessage;
    private ImageView imgSearch;
    private RecyclerView rvType;
    private RecyclerView rvCategory;
    private CheckBox tvCategory;
    private RecyclerView rvInfo;
    private ModelLocalListAdapter modelLocalListAdapter;//搜索记录
    private ModelInfoSearchAdapter modelInfoSearchAdapter;//搜索列表
    private LinearLayout llSearchLayout;

    private ModelTypeAdapter modelTypeAdapter;
    private List<ModelTypeListBean.DataBean.ListBean> mTypeList = new ArrayList<>();

    /**
     * type_id and type_name hold the currently selected type and are set only by setmSelected.
     * getInfo sends type_id, and type_name is forwarded when a browsed model is picked.
     */
    private String type_id;
    private String type_name;
    /**
     * Read from the intent in initListener, defaulting to 0, and passed on unchanged to
     * ChoosePatternActivity from both lists.
     */
    private int selectType;
    /**
     * Id of the selected category, as a string. It starts empty, so the first httpModel call from
     * onResume sends an empty fid. Only setCategoryItem changes it.
     */
    private String f_id = "";

    private ModelCategoryAdapter modelCategoryAdapter;
    private List<DeviceClassList.DataDTO.ListDTO> mCategoryList = new ArrayList<>();

    private ModelInfoAdapter modelInfoAdapter;
    private List<ModelInfoListBean.DataBean.ListBean> mInfoList = new ArrayList<>();

    /**
     * Backing list of modelInfoSearchAdapter, which is built on this same reference. It is
     * therefore cleared and appended in place and never reassigned. A page-1 answer clears it and
     * later pages append to it.
     */
    private List<ModelInfoListBean.DataBean.ListBean> dataAllList = new ArrayList<>();//刷新结果
    /**
     * Set true by explicit searches and after any answered page, and false by pull gestures, so a
     * pull shows only the refresh header or footer instead of the loading box.
     */
    boolean isLoading = true;//请求时是否显示加载框
    private SmartRefreshLayout refreshLayout;
    private FastScrollRecyclerView rvInfoSearch;
    private LinearLayout llNo;

    private String keyword = "";
    /**
     * 1-based page number sent as "page". After a search and two load-mores it is 3; a failed page
     * rolls it back by one so the same page is asked for again.
     */
    private int index = 1;

    private FrameLayout flSearchHistory;//搜索记录
    private View viewSearchHistoryBg;
    private RecyclerView rclSearchHistory;
    private List<String> mLocalList = new ArrayList<>();

    /**
     * Set by a "1" answer from either httpCategory or httpModel. While it stays false, every
     * onResume issues both requests again.
     */
    private boolean isCatgorySuccess = false;//分类是否请求成功
    /**
     * True from the start of a fast-scroll thumb drag until its first scrolling callback or its
     * stop. A drag therefore triggers at most one page request.
     */
    private boolean isSeekbarDraging = false;//滚动条是否拖动


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view with
        // findViewById.
        setContentView(R.layout.activity_custom_model);
        hideControlLayout();
        initView();
    }

    @Override
    public void initView() {
        llTitleBg = findViewById(R.id.ll_title_bg);
        ivBack = findViewById(R.id.iv_back);
        tvTitleLeft = findViewById(R.id.tv_title_left);
        tvTitle = findViewById(R.id.tv_title);
        tvTitleRight = findViewById(R.id.tv_title_right);
        etSearchMessage = findViewById(R.id.et_search_message);
        imgSearch = findViewById(R.id.img_search);
        rvType = findViewById(R.id.rv_type);
        rvInfo = findViewById(R.id.rv_info);
        rvCategory = findViewById(R.id.rv_category);
        tvCategory = findViewById(R.id.tv_category);
        refreshLayout = findViewById(R.id.refreshLayout);
        rvInfoSearch = findViewById(R.id.rv_info_search);
        llNo = findViewById(R.id.ll_no);

        flSearchHistory = findViewById(R.id.fl_search_history);
        viewSearchHistoryBg = findViewById(R.id.view_search_history_bg);
        rclSearchHistory = findViewById(R.id.rcl_search_history);
        llSearchLayout = findViewById(R.id.ll_search_layout);

        changeTitle(getResources().getString(R.string.change_model));
        ImmersionBar.with(this).statusBarColor(R.color.background).init();

        etSearchMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {//焦点监听
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etSearchMessage.setHint(null);
                } else {
                    etSearchMessage.setHint(getResources().getString(R.string.input_hide));
                }
            }
        });

        etSearchMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field, by typing or by the clear button, hides the search results
                // layer so the browse lists show again, and closes the keyboard.
                if (TextUtils.isEmpty(s.toString())) {
                    refreshLayout.setVisibility(View.GONE);
                    hideInput();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etSearchMessage.setClearClickListener(new EditTextClearable.EditClearClick() {
            @Override
            public void editClearClickListener() {
                // new Handler() binds to the UI thread's looper here, so hideInput runs on the UI
                // thread 50 ms after the clear click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideInput();
                    }
                }, 50);
            }
        });

        // A View holds a single focus listener, so this one replaces the one set above. Gaining
        // focus shows the history overlay only if at least one entry exists; losing focus restores
        // the hint and hides the overlay and the keyboard.
        etSearchMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    etSearchMessage.setHint(null);
                    if (mLocalList.size() > 0) {
                        flSearchHistory.setVisibility(View.VISIBLE);
                    }
                } else {
                    etSearchMessage.setHint(getResources().getString(R.string.input_hide));
                    flSearchHistory.setVisibility(View.GONE);
                    hideInput();
                }
            }
        });

        etSearchMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearchMessage.setFocusable(true);
                etSearchMessage.setFocusableInTouchMode(true);
                etSearchMessage.requestFocus();
            }
        });

        // Tapping the dimmed area behind the history clears focus, and the focus listener above
        // then closes the overlay and the keyboard.
        viewSearchHistoryBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearchMessage.clearFocus();
            }
        });

    }

    @Override
    public void initListener() {
        selectType = getIntent().getIntExtra("selectType", 0);
        //默认出现动画效果
        mAnimationItems = getAnimationItems();
        // runLayoutAnimation reads mSelectedItem, so it must be set before the first httpModel
        // answer is handled.
        mSelectedItem = mAnimationItems[0];

        ivBack.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        etSearchMessage.setOnClickListener(this);
        tvCategory.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // initSearchHistory notifies modelLocalListAdapter, so the adapter must exist first.
        // setPullRefresher builds modelInfoSearchAdapter through setRclAdapter, and searchData
        // needs that adapter.
        initLoacalAdapter();
        initSearchHistory();

        setModelCategoryAdapter();
        setModelTypeAdapter();
        setModelInfoAdapter();
        setPullRefresher();

        // UV test mode hides the search bar and the category column, and httpModel then selects
        // the first type directly, without the animation.
        if (Consts.IS_UV_TEST_MODE) {
            llSearchLayout.setVisibility(View.GONE);
            rvCategory.setVisibility(View.GONE);
            tvCategory.setVisibility(View.GONE);
        }
    }

    //设置上拉刷新
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // With auto load-more off, a further page is requested only by an explicit pull-up or a
        // fast-scroll drag.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setReboundDuration(300);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the next page. With isLoading false the refresh footer is the
                // only indicator; for example, index 2 becomes 3.
                index = index + 1;
                isLoading = false;
                httpRequestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-down restarts at page 1 with an emptied list. setNoMoreData(false) lets the
                // footer load again after an earlier "no more data" end.
                isLoading = false;
                index = 1;
                dataAllList.clear();
                llNo.setVisibility(View.GONE);
                refreshlayout.setNoMoreData(false);
                httpRequestData();
            }
        });

        // The search list adapter is built here, after the refresh layout is configured.
        setRclAdapter();
    }

    //下拉刷新成功
    private void refreshSuccess() {
        //刷新
        if (index == 1) {
            // index 1 means the answer was for the first page, so the pull-down header is closed;
            // any later page closes the load-more footer instead. This is called for every answer
            // that reaches doWork, before its code is checked.
            refreshLayout.finishRefresh(true);
            llNo.setVisibility(View.GONE);
        } else {
            refreshLayout.finishLoadMore(true);
        }
    }

    //下拉刷新成功
    private void refreshHide() {
        //刷新
        if (index == 1) {
            refreshLayout.finishRefresh(true);
            llNo.setVisibility(View.GONE);
        }
    }

    //下拉刷新但无数据
    private void refreshNoData() {
        // An empty first page closes the header as failed and shows the empty-state view. An empty
        // later page marks the footer as having no more data, which stops further load-more.
        if (index == 1) {
            refreshLayout.finishRefresh(false);
            llNo.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    //下拉刷新失败
    private void refreshError() {
        // A failed request closes whichever indicator matches the page and keeps the empty-state
        // view hidden.
        if (index == 1) {
            refreshLayout.finishRefresh(false);
            llNo.setVisibility(View.GONE);
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }


    private void searchData() {
        index = 1;
        dataAllList.clear();
        // The list is emptied and redrawn at once, so old results vanish before the new answer
        // arrives. isLoading true makes this request show the loading box.
        modelInfoSearchAdapter.notifyDataSetChanged();
        isLoading = true;
        llNo.setVisibility(View.GONE);
        refreshLayout.setNoMoreData(false);
        httpRequestData();
    }

    private void initSearchHistory() {
        // History is stored as a JSON string array under "HISTORY_SEARCH", the same key onClick
        // writes. An empty or missing value leaves the list as it is.
        String mLocalListStr = PreferencesUtils.getString(mContext, "HISTORY_SEARCH", "");
        if (!TextUtils.isEmpty(mLocalListStr)) {
            mLocalList.clear();
            Gson gson = new Gson();
            List<String> mLocalListTemp = gson.fromJson(mLocalListStr, new TypeToken<List<String>>() {
            }.getType());

            mLocalList.addAll(mLocalListTemp);
            modelLocalListAdapter.notifyDataSetChanged();
        }
    }

    private void initLoacalAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rclSearchHistory.setLayoutManager(linearLayoutManager);
        modelLocalListAdapter = new ModelLocalListAdapter(mContext, R.layout.item_model_search_list, mLocalList);
        rclSearchHistory.setAdapter(modelLocalListAdapter);
        modelLocalListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Re-runs the search for that history entry at page 1. Unlike the search button,
                // it neither moves the entry to the front nor empties the list first; the page-1
                // answer clears it instead.
                keyword = mLocalList.get(position);
                etSearchMessage.setText(keyword);
                // Clearing focus triggers the focus listener, which closes the history overlay and
                // the keyboard.
                etSearchMessage.clearFocus();
                refreshLayout.setVisibility(View.VISIBLE);
                index = 1;
                isLoading = true;
                refreshLayout.setNoMoreData(false);
                httpRequestData();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }


    private void setRclAdapter() {
        modelInfoSearchAdapter = new ModelInfoSearchAdapter(mContext, R.layout.item_model_search, dataAllList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvInfoSearch.setLayoutManager(linearLayoutManager);

        rvInfoSearch.setAdapter(modelInfoSearchAdapter);
        rvInfoSearch.setOnFastScrollStateChangeListener(new OnFastScrollStateChangeListener() {
            @Override
            public void onFastScrollStart() {
                // Pull-to-refresh is disabled while the fast-scroll thumb is dragged, so the drag
                // is not read as a pull-down.
                refreshLayout.setEnableRefresh(false);
                isSeekbarDraging = true;
            }

            @Override
            public void onFastScrollStop() {
                refreshLayout.setEnableRefresh(true);
                isSeekbarDraging = false;
            }

            @Override
            public void onFastScrolling(boolean isScrolling) {
                // Only the first scrolling callback of a drag acts, because it clears
                // isSeekbarDraging before requesting. For example, with index 2, one drag requests
                // page 3 with the loading box.
                if (!isSeekbarDraging) {
                    return;
                }
                if (isScrolling) {
                    isLoading = true;
                    isSeekbarDraging = false;
                    refreshLayout.setEnableLoadMore(true);
                    index = index + 1;
                    httpRequestData();
                }
            }
        });
        modelInfoSearchAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // The search path has no selected type, so the result's brand is sent as
                // type_name.
                bundle.putString("id", "" + dataAllList.get(position).getId());
                bundle.putString("name", dataAllList.get(position).getName());
                bundle.putString("type_name", dataAllList.get(position).getBrand());
                bundle.putInt("selectType", selectType);
                startBundleActivity(ChoosePatternActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

        });
    }

    private void setModelCategoryAdapter() {
        modelCategoryAdapter = new ModelCategoryAdapter(mContext, R.layout.item_model_category, mCategoryList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvCategory.setLayoutManager(linearLayoutManager);
        rvCategory.setAdapter(modelCategoryAdapter);
        // With no item animator, the notifyItemChanged calls made on selection redraw the rows
        // without a change animation.
        rvCategory.setItemAnimator(null);

        modelCategoryAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Guards against a stale adapter position or one past the list end.
                if (position != RecyclerView.NO_POSITION && mCategoryList.size() > position) {
                    clickCategoryPosition = position;

                    // Types and models are emptied and redrawn before the new request, because
                    // httpModel appends to mTypeList rather than replacing it.
                    mTypeList.clear();
                    mInfoList.clear();
                    modelInfoAdapter.notifyDataSetChanged();
                    modelTypeAdapter.notifyDataSetChanged();
                    setCategoryItem();
                    httpModel(f_id);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Stays -1 until the first category tap; until then setCategoryItem changes nothing.
     */
    private int clickCategoryPosition = -1;

    private void setCategoryItem() {
        try {
            if (clickCategoryPosition != -1) {
                // Unselects only the first selected row it finds, which keeps at most one category
                // selected as long as every tap goes through this method.
                for (int a = 0; a < mCategoryList.size(); a++) {//去除上一个点击的item
                    DeviceClassList.DataDTO.ListDTO tempData = mCategoryList.get(a);
                    if (tempData.isSelected()) {
                        tempData.setSelected(false);
                        modelCategoryAdapter.notifyItemChanged(a);
                        break;
                    }
                }

                //当前点击item
                DeviceClassList.DataDTO.ListDTO tempData = mCategoryList.get(clickCategoryPosition);
                tempData.setSelected(true);
                modelCategoryAdapter.notifyItemChanged(clickCategoryPosition);
                // The tapped category's id becomes f_id for httpModel and getInfo. Any exception
                // is printed and swallowed, which leaves the earlier f_id in place.
                f_id = String.valueOf(tempData.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setModelTypeAdapter() {
        modelTypeAdapter = new ModelTypeAdapter(mContext, R.layout.item_model_type, mTypeList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvType.setLayoutManager(linearLayoutManager);
        rvType.setAdapter(modelTypeAdapter);

        modelTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (position != RecyclerView.NO_POSITION && mTypeList.size() > position) {
                    // Every type is unchecked before the tapped one is checked, so exactly one
                    // stays checked. The models are then fetched with the loading box.
                    for (int a = 0; a < mTypeList.size(); a++) {
                        mTypeList.get(a).setCheck(false);
                    }

                    setmSelected(position, true);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void setModelInfoAdapter() {
        modelInfoAdapter = new ModelInfoAdapter(mContext, R.layout.item_model_info, mInfoList);
        MyContentLinearLayoutManager myContentLinearLayoutManager = new MyContentLinearLayoutManager(this);

        rvInfo.setLayoutManager(myContentLinearLayoutManager);
        rvInfo.setAdapter(modelInfoAdapter);

        modelInfoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (position != RecyclerView.NO_POSITION && mInfoList.size() > position) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", "" + mInfoList.get(position).getId());
                    bundle.putString("name", mInfoList.get(position).getName());
                    // The selected type's name is forwarded, unlike the search list, which
                    // forwards the brand.
                    bundle.putString("type_name", type_name);
                    bundle.putInt("selectType", selectType);
                    startBundleActivity(ChoosePatternActivity.class, bundle);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }


    private void setmSelected(int position, boolean isShowDialog) {
        // Callers pass either 0 or a position already checked against the list size, so this guard
        // only has to reject an empty list or NO_POSITION.
        if (mTypeList.size() > 0 && position != RecyclerView.NO_POSITION) {
            mTypeList.get(position).setCheck(true);
            modelTypeAdapter.setData(mTypeList);
            modelTypeAdapter.notifyDataSetChanged();

            type_id = String.valueOf(mTypeList.get(position).getId());
            type_name = mTypeList.get(position).getName();
            // Fetches the models for the newly stored type_id and the current f_id.
            getInfo(isShowDialog);
        }
    }

    ////品牌分类
    private void httpCategory() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.Custom_Model2, Consts.POST);
            // The category request sends the stored user id and Consts.DIY_SELECT_ID as "id". The
            // list is then replaced wholesale on a "1" answer.
            mRequest.add("uid", PreferencesUtils.getString(this, SpParam.USER_ID));
            mRequest.add("id", Consts.DIY_SELECT_ID);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<DeviceClassList>(mContext, true, DeviceClassList.class) {
                @Override
                public void doWork(DeviceClassList data, String code) {
                    try {
                        if (TextUtils.equals("1", code)) {
                            isCatgorySuccess = true;
                            DeviceClassList.DataDTO dataDTO = data.getData();
                            if (dataDTO != null && dataDTO.getList() != null) {
                                mCategoryList.clear();
                                mCategoryList.addAll(data.getData().getList());
                                if (mCategoryList.size() > 0) {
                                    // Glide loads the first category entry as a bitmap, and the
                                    // category column's width is then set to that bitmap's width
                                    // in pixels.
                                    Glide.with(ChooseModelActivity.this)
                                            .asBitmap()
                                            .load((Object) mCategoryList.get(0))
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                    int bitmapWidth = resource.getWidth();
                                                    ViewGroup.LayoutParams params = rvCategory.getLayoutParams();
                                                    params.width = bitmapWidth;
                                                    rvCategory.setLayoutParams(params);
                                                }
                                            });
                                }
                                modelCategoryAdapter.setData(mCategoryList);
                                modelCategoryAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinally(JSONObject dataJson, String code, boolean isSuccess) {
                    super.onFinally(dataJson, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void httpModel(String fid) {
        try {
            // This progress box is hidden either by getInfo's answer, after the first type is
            // auto-selected, or by onFinally below.
            showCustomProgress();
            mRequest = NoHttp.createStringRequest(HttpIP.Custom_Model, Consts.POST);
            mRequest.add("uid", PreferencesUtils.getString(this, SpParam.USER_ID));
            mRequest.add("diy_img_id", Consts.DIY_SELECT_ID);
            mRequest.add("fid", fid);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<ModelTypeListBean>(mContext, true, ModelTypeListBean.class) {
                @Override
                public void doWork(ModelTypeListBean data, String code) {
                    try {
                        if (TextUtils.equals("1", code)) {
                            isCatgorySuccess = true;
                            // Appends to mTypeList, which relies on a category tap having emptied
                            // it first.
                            mTypeList.addAll(data.getData().getList());
                            modelTypeAdapter.setData(mTypeList);
                            modelTypeAdapter.notifyDataSetChanged();

                            if (Consts.IS_UV_TEST_MODE) {
                                setmSelected(0, false);
                            } else {
                                // The slide-in animation runs first, and its end selects the first
                                // type, which starts getInfo.
                                runLayoutAnimation(rvType, mSelectedItem);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed2(int what, String url) {
                    super.onFailed2(what, url);
                    hideCustomProgress();
                }

                @Override
                public void onFinally(JSONObject dataJson, String code, boolean isSuccess) {
                    super.onFinally(dataJson, code, isSuccess);
                    // getInfo hides the progress only after a "1" answer with types; msgcode "0"
                    // never reaches doWork, so every other answer hides it here.
                    if (!isSuccess || !TextUtils.equals("1", code) || mTypeList.isEmpty()) {
                        hideCustomProgress();
                    }
                }
            }, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void getInfo(boolean isShowDialog) {
        // The list is emptied immediately, but the adapter is only notified when an answer
        // arrives.
        mInfoList.clear();
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.Custom_Model_Child, Consts.POST);
            mRequest.add("uid", PreferencesUtils.getString(this, SpParam.USER_ID));
            mRequest.add("fid", f_id);
            mRequest.add("id", type_id);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<ModelInfoListBean>(mContext, true, ModelInfoListBean.class) {
                @Override
                public void doWork(ModelInfoListBean data, String code) {
                    try {
                        // Hides the progress box shown by httpModel, as well as any box from a
                        // user type tap, once any answer reaches doWork.
                        hideCustomProgress();
                        if (TextUtils.equals("1", code)) {
                            mInfoList.addAll(data.getData().getList());
                            modelInfoAdapter.setData(mInfoList);
                            modelInfoAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed2(int what, String url) {
                    super.onFailed2(what, url);
                    hideCustomProgress();
                }

                @Override
                public void onFinally(JSONObject dataJson, String code, boolean isSuccess) {
                    super.onFinally(dataJson, code, isSuccess);
                }
            }, true, isShowDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private AnimationItem mSelectedItem;
    private AnimationItem[] mAnimationItems;

    private void runLayoutAnimation(final RecyclerView recyclerView, final AnimationItem animationType) {
        final Context context = recyclerView.getContext();

        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, animationType.getResourceId());
        recyclerView.setLayoutAnimation(controller);
        // Rebinding every row lets the layout animation play over all the type rows at the next
        // layout pass.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
        recyclerView.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the animation ends, the first type is selected without another loading box,
                // which chains into getInfo.
                setmSelected(0, false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Only one animation is offered, and initListener uses index 0.
     */
    protected AnimationItem[] getAnimationItems() {
        return new AnimationItem[]{
                new AnimationItem("Slide from left", R.anim.layout_animation_from_left)
        };
    }


    private void httpRequestData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.SEARCH_PHONE_NUMBER, Consts.POST);
            mRequest.add("uid", PreferencesUtils.getString(this, SpParam.USER_ID));
            // The page number and the keyword are read from the shared fields at call time, so
            // callers set index and keyword before calling.
            mRequest.add("page", index);
            mRequest.add("keyword", keyword);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<ModelInfoListBean>(mContext, true, ModelInfoListBean.class) {
                @Override
                public void doWork(ModelInfoListBean data, String code) {
                    LogUtil.d("搜索手机型号结果" + data);
                    // After any answer, the next request shows the loading box by default unless a
                    // pull gesture sets isLoading back to false.
                    isLoading = true;
                    refreshSuccess();
                    if (TextUtils.equals("1", code)) {
                        // A page-1 answer clears the list again, which covers history-item
                        // searches that did not empty it beforehand.
                        if (index == 1) {
                            dataAllList.clear();
                        }

                        List<ModelInfoListBean.DataBean.ListBean> tempAllList = data.getData().getList();
                        // An empty page shows a toast and ends the refresh as "no data". For
                        // example, if page 4 comes back empty, the footer stops offering more
                        // pages and index stays 4.
                        if (tempAllList.size() > 0) {
                            dataAllList.addAll(tempAllList);
                            modelInfoSearchAdapter.notifyDataSetChanged();
                            rvInfoSearch.invalidate();
                        } else {
                            Toaster.show(getResources().getString(R.string.nodata));
                            refreshNoData();
                        }
                    }
                }

                @Override
                public void onFailed2(int what, String url) {
                    super.onFailed2(what, url);
                    refreshError();
                    // The page number is rolled back so a retry asks for the same page. Page 1 is
                    // never decremented below 1.
                    if (index > 1) {
                        index = index - 1;
                    }
                }

                @Override
                public void onFinally(JSONObject dataJson, String code, boolean isSuccess) {
                    super.onFinally(dataJson, code, isSuccess);
                }
            }, true, isLoading || isSeekbarDraging);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.img_search) {
            keyword = etSearchMessage.getText().toString();
            // An empty keyword only shows a hint toast; no history entry is saved and no request
            // is sent.
            if (TextUtils.isEmpty(keyword)) {
                showToast(getResources().getString(R.string.input_hide));
                return;
            }

            if (mLocalList.size() > 0) {
                // An existing entry is removed before re-adding, so repeating a search moves it to
                // the front instead of duplicating it.
                if (mLocalList.contains(keyword)) {
                    mLocalList.remove(keyword);
                }
            }

            mLocalList.add(0, keyword);
            modelLocalListAdapter.notifyDataSetChanged();

            Gson gson = new Gson();
            String s = gson.toJson(mLocalList);
            // The whole history is re-saved as JSON after every search, so initSearchHistory
            // restores it on the next launch.
            PreferencesUtils.putString(mContext, "HISTORY_SEARCH", s);

            etSearchMessage.clearFocus();
            hideInput();
            refreshLayout.setVisibility(View.VISIBLE);
            searchData();
        } else if (id == R.id.et_search_message) {
            showInput();
        } else if (id == R.id.tv_category) {
            // A CheckBox toggles before its click listener runs, so isChecked is the new state.
            // Checked hides the category column with INVISIBLE, which keeps its space in the
            // layout.
            if (tvCategory.isChecked()) {
                rvCategory.setVisibility(View.INVISIBLE);
            } else {
                rvCategory.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showInput() {
        etSearchMessage.setCursorVisible(true);
        etSearchMessage.setFocusable(true);
        etSearchMessage.setFocusableInTouchMode(true);
        // focus is re-enabled here because hideInput turns it off, otherwise the field could not
        // be typed in again after the keyboard closed.
        etSearchMessage.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) etSearchMessage.getContext().getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(etSearchMessage, 0);
    }

    /**
     * 隐藏键盘
     */
    private void hideInput() {
        // Making the field unfocusable drops its focus as well, and the next tap goes through
        // showInput to restore it.
        etSearchMessage.setFocusable(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etSearchMessage, InputMethodManager.RESULT_SHOWN);
        imm.hideSoftInputFromWindow(etSearchMessage.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests are repeated on each resume until one of them answers with code "1"; f_id
        // is empty unless a category was already tapped.
        if (!isCatgorySuccess) {
            httpModel(f_id);
            httpCategory();
        }
    }
}
