/*
 * A picker dialog that shows a column of categories beside a three-column image grid, with
 * pull-to-refresh, load-more and a row of label tags. The arguments from newInstance choose the
 * start in initData: type 10 loads fusion categories, type 11 loads the AI task list straight
 * away, and any other type loads gallery categories. refreshData then dispatches on type and on
 * the id of the category at oldPos to one loader, which fills the shared mListData and ends the
 * refresh or load-more state. The refresh, category-click and tag handlers reset pageNum and the
 * list before calling refreshData. A tapped image goes to OnViewPickerListener together with a
 * select type taken from the checked category.
 */
package com.selnolin.lensunc.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.luck.picture.lib.tools.ScreenUtils;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.AiTaskDataBean;
import com.selnolin.lensunc.bean.custom.CustomListClassBean;
import com.selnolin.lensunc.bean.custom.CustomListImgBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensunc.ui.adapter.GalleryListAdapter;
import com.selnolin.lensunc.ui.adapter.GalleryTypeAdapter;
import com.selnolin.lensunc.utils.LogUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensunc.utils.UIUtils;
import com.selnolin.lensunc.utils.WUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class GalleryFragment extends DialogFragment {


    /**
     * Every call site checks this for null, so a host may leave it unset and taps then do nothing.
     */
    public OnViewPickerListener onViewPickerListener;

    public void setOnViewPickerListener(OnViewPickerListener onViewPickerListener) {
        this.onViewPickerListener = onViewPickerListener;
    }

    /**
     * finish is called from the back view. selectImage is called from a grid tap with 4 for
     * category id -5, 1 for -1, 3 for -3, 2 for any other id, and 0 when oldPos is not a valid
     * index into the category list.
     */
    public interface OnViewPickerListener {
        void finish();
        void selectImage(int selectType, CustomListImgBean.DataBean.ListBean data);
    }

    /**
     * Releases every Glide target held in the list adapter's imageViewMap, scoped to mContext. It
     * needs initView to have created mListAdapter and onCreate to have set mContext.
     */
    public void clearListImageTargets() {
        for (SimpleTarget value : mListAdapter.imageViewMap.values()) {
            Glide.with(mContext).clear(value);
        }
    }

    private GalleryListAdapter mListAdapter;

    /**
     * Category id sent as "id" by getBottom_img and getFusion_gallery_list. It is copied from the
     * entry at oldPos in refreshData, or from the first entry in getFusion_classify_list.
     */
    public int category;
    /**
     * Read from the arguments (0 when missing). It picks the branch in initData and refreshData,
     * relaxes the empty-category guard on load-more for 11, and is passed to GalleryListAdapter.
     */
    private int type;

    /**
     * Read from the arguments (1 when missing). A value of 1 adds the sheet category, 3 allows the
     * mask category, and it is sent as "type" when fusion categories are requested.
     */
    private int selectType;
    private TextView tvBack;

    public Activity mContext;
    /**
     * Index in mTypeData of the checked category. refreshData reads it to choose which loader
     * runs.
     */
    private int oldPos = 0;
    private SmartRefreshLayout refreshLayout;

    private RecyclerView rvType;


    private GalleryTypeAdapter mTypeAdapter;
    /**
     * The same list instance is handed to GalleryTypeAdapter, so each change here is followed by a
     * notify call on that adapter.
     */
    private List<CustomListClassBean.DataBean.ListBean> mTypeData = new ArrayList<>();

    private RecyclerView rvList;

    /**
     * The same list instance backs GalleryListAdapter. Each loader either appends to it or clears
     * it first.
     */
    private List<CustomListImgBean.DataBean.ListBean> mListData = new ArrayList<>();

    /**
     * Holds the most recently built request. Each loader replaces it.
     */
    public Request<String> mRequest;
    private View flRoot;
    private boolean isDoubleImageFragment;
    public boolean isResume = true;

    public void setOnResume(){}

    /**
     * Packs the three values into the arguments bundle. onCreateView reads them back, with
     * defaults 0, 1 and false when no bundle is set.
     */
    public static GalleryFragment newInstance(int type, int selectType, boolean isDoubleImageFragment) {
        Bundle args = new Bundle();
        GalleryFragment fragment = new GalleryFragment();
        args.putInt("type", type);
        args.putInt("selectType", selectType);
        args.putBoolean("isDoubleImageFragment", isDoubleImageFragment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured before onCreateView runs, so the adapters, preferences and Glide calls made in
        // initView have the host activity available.
        mContext = getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. The arguments are read before initView because GalleryListAdapter
        // receives type. initListener needs tvBack, which initView binds. initData runs last
        // because it can call refreshData straight away, and that uses the adapters and
        // refreshLayout.
        View inflate = inflater.inflate(R.layout.fragment_gallery, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type", 0);
            selectType = bundle.getInt("selectType", 1);
            isDoubleImageFragment = bundle.getBoolean("isDoubleImageFragment", false);
        }
        // Taken from the "IS_LENSUNB" preference, default false. getBottom_text uses it to decide
        // whether the mask entry starts checked and to force id 28 as the default category.
        isLensunB = PreferencesUtils.getBoolean(mContext, "IS_LENSUNB", false);
        initView(inflate);
        initListener();
        initData();
        return inflate;
    }

    boolean isLensunB;



    /**
     * Binds the views and wires the refresh layout, both recycler views and the tag layout. Each
     * handler shares pageNum, oldPos and mListData with the loaders.
     */
    public void initView(View rootView) {
        tvBack = rootView.findViewById(R.id.tv_back);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        rvType = rootView.findViewById(R.id.rv_type);
        rvList = rootView.findViewById(R.id.rv_list);
        flRoot = rootView.findViewById(R.id.fl_root);
        flowlayout = rootView.findViewById(R.id.flowlayout);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Outside type 11, with no categories there is nothing to page through, so pageNum
                // is left unchanged. Otherwise the next page is requested.
                if (type != 11) {
                    if (mTypeData.size() == 0) {
                        return;
                    }
                }
                pageNum++;
                refreshData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Starting again at page 1 with an emptied list means the loader's append builds
                // the list from nothing.
                pageNum = 1;
                mListData.clear();
                mListAdapter.notifyDataSetChangedAll();
                refreshLayout.resetNoMoreData();//恢复上拉状态
                // Outside type 11, without categories there is nothing to request, so a refresh
                // here only empties the list.
                if (type != 11 && mTypeData.size() == 0) {
                    return;
                }
                refreshData();
            }
        });

        mTypeAdapter = new GalleryTypeAdapter(mContext, mTypeData);
        rvType.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvType.setAdapter(mTypeAdapter);
        mTypeAdapter.setOnItemClickCallback((pos, text) -> {
            // Tapping the category that is already checked does nothing. Otherwise paging and the
            // grid are reset, the check moves from oldPos to pos, and the new category loads.
            if (pos == oldPos)
                return;
            pageNum = 1;
            refreshLayout.resetNoMoreData();
            mListData.clear();
            mListAdapter.notifyDataSetChangedAll();

            // The adapter is notified only after both flags change, so it redraws the old and new
            // rows together.
            mTypeData.get(pos).setCheck(true);
            mTypeData.get(oldPos).setCheck(false);
            mTypeAdapter.notifyDataSetChanged();

            oldPos = pos;
            refreshData();
        });

        mListAdapter = new GalleryListAdapter(mContext, mListData, type);
        // Three columns, scrolling vertically.
        rvList.setLayoutManager(new StaggeredGridLayoutManager(3, RecyclerView.VERTICAL));
        rvList.setAdapter(mListAdapter);
        mListAdapter.setOnItemClickCallback((pos, text) -> {
            CustomListImgBean.DataBean.ListBean data = mListData.get(pos);
            data.getImg();
            // This local shadows the selectType field, so the value passed on depends only on the
            // checked category. Example: with the entry at oldPos having id -3, 3 is sent.
            int selectType;
            if (mTypeData.size() > oldPos) {
                if (mTypeData.get(oldPos).getId() == -5) {
                    selectType = 4;
                } else if (mTypeData.get(oldPos).getId() == -1) {
                    selectType = 1;
                } else if (mTypeData.get(oldPos).getId() == -3) {
                    selectType = 3;
                }else {
                    selectType = 2;
                }
            }else {
                selectType = 0;
            }
            // The grid's image targets are released before the choice is handed to the host.
            clearListImageTargets();
            if (onViewPickerListener != null){
                onViewPickerListener.selectImage(selectType,mListData.get(pos));
            }
        });
        //初始化底部标签
        initGalleryTabTagFlowLayout();
    }
    /**
     * Label id picked in the tag layout, or -1 once no tag is selected. Only values above -1 are
     * sent as label_id. It starts at 0, so a fusion request made before any tag event sends
     * label_id 0.
     */
    private int selectedListTabId;
    /**
     * Page number, starting at 1. It goes back to 1 on refresh, category click and tag change.
     * Load-more increments it, and so does a successful getBottom_img response.
     */
    private int pageNum = 1;
    /**
     * Passed as the last argument to CallServer for the fusion and AI list requests. A response
     * sets it to false, and a tag selection sets it back to true.
     */
    private boolean isShowLoading = true;

    private TagAdapter<CustomListImgBean.DataBean.LabelListDTO> galleryTabTagAdapter;
    /**
     * Labels for the tag layout. They are filled from a fusion gallery response only while this
     * list is empty.
     */
    private List<CustomListImgBean.DataBean.LabelListDTO> mListTabData = new ArrayList<>();

    private TagFlowLayout flowlayout;

    /**
     * 底部标签
     */
    public void initGalleryTabTagFlowLayout() {
        // Each tag is a fresh TextView using selector colours and background. Padding is 10/3/10/4
        // dp (left/top/right/bottom) and margins are 4/5/3/5 dp.
        galleryTabTagAdapter = new TagAdapter<CustomListImgBean.DataBean.LabelListDTO>(mListTabData) {
            @Override
            public View getView(FlowLayout parent, int position, CustomListImgBean.DataBean.LabelListDTO s) {
                TextView textView = new TextView(mContext);
                textView.setTextColor(ContextCompat.getColorStateList(mContext, R.drawable.selector_gallery_text));
                textView.setTextSize(14);
                textView.setGravity(Gravity.CENTER);
                textView.setText(s.name);
                textView.setBackgroundResource(R.drawable.selector_gallery_tab_flow);
                textView.setPadding(ScreenUtils.dip2px(mContext, 10), ScreenUtils.dip2px(mContext, 3), ScreenUtils.dip2px(mContext, 10), ScreenUtils.dip2px(mContext, 4));
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(ScreenUtils.dip2px(mContext, 4), ScreenUtils.dip2px(mContext, 5), ScreenUtils.dip2px(mContext, 3), ScreenUtils.dip2px(mContext, 5));
                textView.setLayoutParams(lp);
                return textView;
            }
        };
        flowlayout.setAdapter(galleryTabTagAdapter);
        flowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Only the first position the set's iterator yields is used. An empty set means no
                // label filter.
                if (selectPosSet.size() > 0) {
                    Integer next = selectPosSet.iterator().next();
                    selectedListTabId = mListTabData.get(next).id;
                } else {
                    selectedListTabId = -1;
                }
                pageNum = 1;
                mListData.clear();
                mListAdapter.notifyDataSetChangedAll();
                refreshLayout.resetNoMoreData();//恢复上拉状态
                // Unlike the refresh guard, this check has no type-11 exception: with no
                // categories the grid is only emptied.
                if (mTypeData.size() == 0) {
                    return;
                }
                isShowLoading = true;
                refreshData();
            }
        });
    }

    public void initData() {
        // Types 10 and 11 remove the root's bottom margin. Type 10 fetches fusion categories. Type
        // 11 loads the AI list directly and hides the category column. All other types fetch
        // gallery categories.
        if (type == 10) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) flRoot.getLayoutParams();
            lp.bottomMargin = 0;
            flRoot.setLayoutParams(lp);
            getFusion_classify_list();
        } else if (type == 11) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) flRoot.getLayoutParams();
            lp.bottomMargin = 0;
            flRoot.setLayoutParams(lp);
            refreshData();
            rvType.setVisibility(View.GONE);
        } else {
            getBottom_text();
        }
    }




    /**
     * Appends pseudo categories with negative ids that refreshData dispatches on: -1 when the
     * "IS_SHOW_STICKER" preference is "1", and -3 when selectType is 1. Because getBottom_text
     * calls this after adding the server list, these entries come after the server categories.
     */
    private void addDefaultType() {
        String isShowSticker = PreferencesUtils.getString(mContext, "IS_SHOW_STICKER");
        LogUtil.d("\u83b7\u53d6\u662f\u5426\u663e\u793a\u8d34\u7eb8" + isShowSticker);
        if ("1".equals(isShowSticker)) {
            CustomListClassBean.DataBean.ListBean default_resource = new CustomListClassBean.DataBean.ListBean();
            default_resource.setId(-1);
            default_resource.setCount("");
            default_resource.setName(getString(R.string.sticker));
            default_resource.setCheck(false);
            mTypeData.add(default_resource);
        }
        if (selectType == 1){
            CustomListClassBean.DataBean.ListBean sheetResource = new CustomListClassBean.DataBean.ListBean();
            sheetResource.setId(-3);
            sheetResource.setCount("");
            sheetResource.setName(getString(R.string.sheet));
            sheetResource.setCheck(false);
            mTypeData.add(sheetResource);
        }
        // When USER_RESOURCE is "1", the default moves to the sheet entry if it sits at index 0 or
        // 1. Index 1 is checked only when the list has at least two entries.
        if ("1".equals(PreferencesUtils.getString(mContext, SpParam.USER_RESOURCE))) {
            if (-3 == mTypeData.get(0).getId()) {
                // The entry is only unchecked here. getBottom_text later checks whatever index
                // oldPos holds after its own loop, and that loop can replace this choice.
                mTypeData.get(0).setCheck(false);
                oldPos = 0;
            } else if (mTypeData.size() > 1 && -3 == mTypeData.get(1).getId()) {
                mTypeData.get(1).setCheck(false);
                oldPos = 1;
            }
        } else {
            // With the preference not set to "1", the default goes back to the first entry.
            oldPos = 0;
        }
    }

    public void initListener() {
        // The back view only forwards to the listener. The fragment does not dismiss itself here.
        tvBack.setOnClickListener(v -> {
            if (onViewPickerListener != null){
                onViewPickerListener.finish();
            }
        });
    }

    /**
     * Posts language type and user id to the gallery class endpoint. On code "1" it builds
     * mTypeData in this order: the optional mask entry (-5), the server list, then the
     * addDefaultType entries. It then chooses and checks a default and loads its first page.
     */
    private void getBottom_text() {
        mRequest = NoHttp.createStringRequest(HttpIP.Gallery_CLASS, Consts.POST);
        mRequest.add("lang_type", WUtils.getLanguageTypeInt());
        mRequest.add("uid", PreferencesUtils.getString(getActivity(), SpParam.USER_ID));
        CallServer.getRequestInstance().add(getActivity(), 0, mRequest, new CustomHttpLensunListener<CustomListClassBean>(getActivity(), true, CustomListClassBean.class) {

            @Override
            public void doWork(CustomListClassBean dataBean, String code) {
                LogUtil.d("\u83b7\u53d6\u5206\u7c7b\u5217\u8868" + dataBean);
                try {
                    if (TextUtils.equals("1", code)) {
                        int isShowMask = PreferencesUtils.getInt(mContext, "IS_SHOW_MASK", 0);
                        // The mask entry is added only when selectType is 3, the fragment is not
                        // in double-image mode, and the "IS_SHOW_MASK" preference equals 1. It
                        // starts checked unless isLensunB is set.
                        if (selectType == 3 && !isDoubleImageFragment && isShowMask == 1 ) {
                            CustomListClassBean.DataBean.ListBean mask = new CustomListClassBean.DataBean.ListBean();
                            mask.setId(-5);
                            mask.setCount("");
                            mask.setName(getString(R.string.masking));
                            mask.setCheck(!isLensunB);
                            mTypeData.add(mask);
                        }

                        mTypeData.addAll(dataBean.getData().getList());
                        addDefaultType();

                        int accountType = PreferencesUtils.getInt(mContext, SpParam.USER_ACCOUNT_TYPE);
                        // A later match overwrites an earlier oldPos. Matched entries keep their
                        // check flag, while unmatched ones are cleared. Example: ids [-5, 28, 30]
                        // with account type 0, type 0 and isLensunB false: i=0 sets oldPos 0, then
                        // 28 and 30 are unchecked, so oldPos stays 0.
                        for (int i = 0; i < mTypeData.size(); i++) {
                            CustomListClassBean.DataBean.ListBean listBean = mTypeData.get(i);

                            if (accountType == 0 && listBean.getId() == -5){
                                oldPos = i;
                            }else if ((accountType == 1 || type == 1) && listBean.getId() == 28) {
                                oldPos = i;
                            } else {
                                listBean.setCheck(false);
                            }
                            // When isLensunB is set, an entry with id 28 becomes the default even
                            // after an earlier branch picked another index.
                            if (isLensunB && listBean.getId() == 28) {
                                oldPos = i;
                            }
                        }

                        if (mTypeData.size() > 0) {
                            // The chosen default is checked, the column redrawn, and its first
                            // page requested through refreshData.
                            mTypeData.get(oldPos).setCheck(true);
                            mTypeAdapter.notifyDataSetChanged();

                            refreshData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject obj, String code, boolean isSuccess) {
                super.onFinally(obj, code, isSuccess);
                LogUtil.d("\u83b7\u53d6\u5206\u7c7b\u5217\u8868obj=" + obj);
            }
        }, true, true);
    }

    /**
     * 获取DIY-贴纸列表
     */
    private void getSticker() {
        // Each loader sets the adapter's imageType before filling the list: 0 here, 1 for sheets,
        // 2 for gallery, fusion and AI items, and 4 for masks.
        mListAdapter.imageType = 0;
        LogUtil.d("DIY\u9875\u9762\u83b7\u53d6\u8d34\u7eb8\u5217\u8868");
        mRequest = NoHttp.createStringRequest(HttpIP.STICKER_LIST, Consts.POST);
        mRequest.add("page", pageNum);
        CallServer.getRequestInstance().add(getActivity(), 0, mRequest, new CustomHttpLensunListener<CustomListImgBean>(getActivity(), true, CustomListImgBean.class) {

            @Override
            public void doWork(CustomListImgBean dataBean, String code) {
                try {
                    LogUtil.d("\u83b7\u53d6\u8d34\u7eb8" + dataBean.getData().getList().size() + dataBean.getData().getList());
                    // Page 1 clears the list before the response code is checked, so a non-"1"
                    // code on page 1 leaves the grid empty.
                    if (pageNum == 1) {
                        mListData.clear();
                    }

                    if (TextUtils.equals("1", code)) {
                        List<CustomListImgBean.DataBean.ListBean> data = dataBean.getData().getList();
                        if (data.size() > 0) {
                            mListData.addAll(data);
                        }

                        mListAdapter.notifyDataSetChangedAll();
                        // An empty page ends load-more for this category until the next reset.
                        if (dataBean.getData().getList().size() == 0) {
                            refreshLayout.finishLoadMoreWithNoMoreData();//显示全部加载完毕
                        }
                    }
                } catch (Exception e) {
                    LogUtil.d("\u83b7\u53d6\u8d34\u7eb8\u5217\u8868error----" + e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject obj, String code, boolean isSuccess) {
                super.onFinally(obj, code, isSuccess);
                // Both indicators stop here whatever the outcome, with isSuccess deciding how they
                // finish.
                refreshLayout.finishRefresh(isSuccess);
                refreshLayout.finishLoadMore(isSuccess);
            }

        }, true, true);
    }

    /**
     * Works like getSticker against the sheet endpoint with imageType 1. Here page 1 clears the
     * list only on a "1" code.
     */
    private void getSheet() {
        mListAdapter.imageType = 1;
        mRequest = NoHttp.createStringRequest(HttpIP.SHEET_LIST, Consts.POST);
        mRequest.add("page", pageNum);
        CallServer.getRequestInstance().add(getActivity(), 0, mRequest, new CustomHttpLensunListener<CustomListImgBean>(getActivity(), true, CustomListImgBean.class) {
            @Override
            public void doWork(CustomListImgBean structBean, String code) {
                try {
                    if (TextUtils.equals("1", code)) {
                        if (pageNum == 1) {
                            mListData.clear();
                        }
                        List<CustomListImgBean.DataBean.ListBean> data = structBean.getData().getList();
                        if (data.size() > 0) {
                            mListData.addAll(data);
                            if (mListData.size() > 0) {
                                // An entry holding only the id "-1" is put at position 0 unless
                                // the first item already has id "1" or "-1".
                                if (!mListData.get(0).getId().equals("1") && !mListData.get(0).getId().equals("-1")) {
                                    // On later pages position 0 already holds the "-1" entry
                                    // inserted on page 1, so no second one is added.
                                    CustomListImgBean.DataBean.ListBean bean = new CustomListImgBean.DataBean.ListBean();
                                    bean.setId("-1");
                                    mListData.add(0, bean);
                                }
                            }
                        }
                        if (structBean.getData().getList().size() == 0) {
                            refreshLayout.finishLoadMoreWithNoMoreData();//显示全部加载完毕
                        }
                        mListAdapter.notifyDataSetChangedAll();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject obj, String code, boolean isSuccess) {
                super.onFinally(obj, code, isSuccess);
                refreshLayout.finishRefresh(isSuccess);
                refreshLayout.finishLoadMore(isSuccess);
            }
        }, true, true);
    }

    /**
     * Sends user id and category but no page. The list is cleared before the request goes out, so
     * every call replaces the grid with one full response. Load-more is then marked finished
     * however many items came back.
     */
    private void getBottom_img() {
        try {
            mListAdapter.imageType = 2;
            mRequest = NoHttp.createStringRequest(HttpIP.Gallery_IMG, Consts.POST);
            mRequest.add("uid", PreferencesUtils.getString(getActivity(), SpParam.USER_ID));
            mRequest.add("id", category);
            mListData.clear();
            CallServer.getRequestInstance().add(getActivity(), 0, mRequest, new CustomHttpLensunListener<CustomListImgBean>(getActivity(), true, CustomListImgBean.class) {

                @Override
                public void doWork(CustomListImgBean dataBean, String code) {
                    try {
                        if (dataBean.getData().getList().size() == 0) {
                            refreshLayout.finishLoadMoreWithNoMoreData();//显示全部加载完毕
                        }
                        if (TextUtils.equals("1", code)) {
                            if (dataBean.getData().getList().size() > 0) {
                                mListData.addAll(dataBean.getData().getList());
                            }
                            mListAdapter.notifyDataSetChangedAll();
                            pageNum++;
                        } else {
                            // For a code other than "1", the server's message is shown as a
                            // centred toast.
                            UIUtils.showCenterToast(dataBean.getMsg());
                        }
                        refreshLayout.finishLoadMoreWithNoMoreData();//显示全部加载完毕
                    } catch (Exception e) {
                        LogUtil.d("\u83b7\u53d6\u56fe\u7eb8\u5217\u8868error----" + e.getLocalizedMessage());
                        e.printStackTrace();
                    } finally {
                        // The grid is re-enabled here and again in onFinally.
                        rvList.setEnabled(true);
                    }
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSuccess) {
                    super.onFinally(obj, code, isSuccess);
                    rvList.setEnabled(true);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    refreshLayout.setEnableLoadMore(true);
                }
            }, true, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Dispatch example: type 0, ids [-5, 12, -1] and oldPos 1 give category 12 and getBottom_img,
     * while oldPos 0 gives getMaskList. The type 10 branch reads mTypeData at oldPos without a
     * size check.
     */
    public void refreshData() {
        if (type == 10) {
            category = mTypeData.get(oldPos).getId();
            getFusion_gallery_list();
        } else if (type == 11) {
            getAiTaskList();
        } else {

            if (mTypeData.size() > 0) {
                // If oldPos points past the list, nothing is loaded.
                if (oldPos >= mTypeData.size()) {
                    return;
                }

                if (mTypeData.get(oldPos).getId() == -5) {
                    getMaskList();
                } else if (mTypeData.get(oldPos).getId() == -1) {
                    getSticker();
                }
                else if (mTypeData.get(oldPos).getId() == -3){
                    getSheet();
                } else {
                    category = mTypeData.get(oldPos).getId();
                    getBottom_img();
                }
            }
        }
    }

    /**
     * Requests "index/mask_list" under the base address with no paging parameter. A successful
     * response replaces the grid, sets imageType 4 and marks load-more as finished.
     */
    private void getMaskList() {
        mRequest = NoHttp.createStringRequest(HttpIP.IP + "index/mask_list", Consts.POST);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<CustomListImgBean>(mContext, true, CustomListImgBean.class) {

            @Override
            public void doWork(CustomListImgBean dataBean, String code) {
                try {
                    if (TextUtils.equals("1", code)) {
                        if (dataBean != null && dataBean.getData() != null && dataBean.getData().getList() != null) {
                            mListData.clear();
                            mListData.addAll(dataBean.getData().getList());
                            mListAdapter.imageType = 4;
                            mListAdapter.notifyDataSetChangedAll();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishLoadMoreWithNoMoreData();//显示全部加载完毕
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinally(JSONObject obj, String code, boolean isSuccess) {
                super.onFinally(obj, code, isSuccess);
                refreshLayout.finishRefresh(isSuccess);
                refreshLayout.finishLoadMore(isSuccess);
            }

        }, true, false);
    }

    /**
     * Sends language type, user id and selectType as "type". On code "1" the first category is
     * checked and its id becomes category. oldPos is not changed here, so refreshData reads
     * whichever entry oldPos indexes.
     */
    private void getFusion_classify_list() {
        mRequest = NoHttp.createStringRequest(HttpIP.Fusion_classify_list, Consts.POST);
        mRequest.add("lang_type", WUtils.getLanguageTypeInt());
        mRequest.add("uid", PreferencesUtils.getString(getActivity(), SpParam.USER_ID));
        mRequest.add("type", selectType);
        CallServer.getRequestInstance().add(getActivity(), 0, mRequest, new CustomHttpLensunListener<CustomListClassBean>(getActivity(), true, CustomListClassBean.class) {

            @Override
            public void doWork(CustomListClassBean dataBean, String code) {
                try {
                    if (TextUtils.equals("1", code)) {
                        mTypeData.addAll(dataBean.getData().getList());

                        if (mTypeData.size() > 0) {

                            category = mTypeData.get(0).getId();
                            mTypeData.get(0).setCheck(true);
                            mTypeAdapter.notifyDataSetChanged();

                            refreshData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject obj, String code, boolean isSuccess) {
                super.onFinally(obj, code, isSuccess);
                LogUtil.d("\u83b7\u53d6\u5206\u7c7b\u5217\u8868obj=" + obj);
            }
        }, true, true);
    }

    /**
     * dfj获取分类下面的图
     */
    private void getFusion_gallery_list() {
        // Page 1 starts from an empty grid. Later pages append to the items already loaded.
        if (pageNum == 1) {
            mListData.clear();
            mListAdapter.notifyDataSetChanged();
        }
        mRequest = NoHttp.createStringRequest(HttpIP.Fusion_gallery_list, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(getActivity(), SpParam.USER_ID));
        mRequest.add("lang_type", WUtils.getLanguageTypeInt());
        if (selectedListTabId>-1){
            mRequest.add("label_id", selectedListTabId);
        }
        mRequest.add("id", category);
        mRequest.add("page", pageNum);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<CustomListImgBean>(mContext, true, CustomListImgBean.class) {

            @Override
            public void doWork(CustomListImgBean dataBean, String code) {
                // Cleared once a response arrives, so later pages pass false for the last
                // CallServer flag until a tag selection sets it back to true.
                isShowLoading = false;
                try {
                    if (TextUtils.equals("1", code)) {
                        if (dataBean != null && dataBean.getData() != null && dataBean.getData().getList() != null) {
                            mListAdapter.imageType = 2;
                            mListData.addAll(dataBean.getData().getList());
                            mListAdapter.notifyDataSetChangedAll();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            if (dataBean.getData().getList().size() <= 0) {
                                refreshLayout.finishLoadMoreWithNoMoreData();//显示全部加载完毕
                            }
                            // Labels are taken only while the tag list is empty, so the first
                            // response that carries them fixes the tags. Later pages and
                            // categories leave them unchanged.
                            if (mListTabData.size() <= 0) {
                                mListTabData.clear();
                                mListTabData.addAll(dataBean.getData().label_list);
                                galleryTabTagAdapter.notifyDataChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinally(JSONObject obj, String code, boolean isSuccess) {
                super.onFinally(obj, code, isSuccess);
                isShowLoading = false;
            }
        }, true, isShowLoading);
    }


    /**
     * AI获取返回列表
     */
    private void getAiTaskList() {
        // Sends user id, "type" 0 and the page number. Each task's nested images are flattened
        // into one grid item per image. Example: two tasks with 3 and 1 images add 4 items.
        if (pageNum == 1) {
            mListData.clear();
            mListAdapter.notifyDataSetChanged();
        }
        mRequest = NoHttp.createStringRequest(HttpIP.Ai_Task_List, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(getActivity(), SpParam.USER_ID));
        mRequest.add("type", 0);
        mRequest.add("page", pageNum);

        CallServer.getRequestInstance().add(getActivity(), 0, mRequest, new CustomHttpLensunListener<AiTaskDataBean>(getActivity(), true, AiTaskDataBean.class) {

            @Override
            public void doWork(AiTaskDataBean dataBean, String code) {
                try {
                    if (TextUtils.equals(code, "1")) {
                        AiTaskDataBean.DataChild data = dataBean.getData();
                        if (data != null) {
                            mListAdapter.imageType = 2;
                            List<AiTaskDataBean.DataChild.ListChild> list = data.getList();
                            for (AiTaskDataBean.DataChild.ListChild listChild : list != null ? list : new ArrayList<AiTaskDataBean.DataChild.ListChild>()) {
                                if (listChild.getList() != null) {
                                    List<AiTaskDataBean.DataChild.ListChild.ListChildListChild> list1 = listChild.getList();
                                    for (AiTaskDataBean.DataChild.ListChild.ListChildListChild child : list1) {
                                        mListData.add(new CustomListImgBean.DataBean.ListBean(child.getImg()));
                                    }
                                }
                            }
                            mListAdapter.notifyDataSetChangedAll();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            // Load-more ends when the outer task list is missing or empty, not
                            // when the tasks hold no images.
                            if (list == null || list.size() <= 0) {
                                refreshLayout.finishLoadMoreWithNoMoreData();//显示全部加载完毕
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These run after the try block, so both indicators stop with a success flag even
                // when the code is not "1" or parsing threw.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
            }

            @Override
            public void onFinally(JSONObject obj, String code, boolean isSuccess) {
                super.onFinally(obj, code, isSuccess);
                isShowLoading = false;
            }
        }, true, isShowLoading);
    }

}
