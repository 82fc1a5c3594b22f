/*
 * Shows the signed-in user's feedback entries in a paged pull-to-refresh list and lets them post a
 * new entry with text and up to six images. Page requests go to user/feedback_list with the stored
 * user id and the page counter index. Their rows are appended to dataAllList, which the adapter
 * shares. The refresh, no-data and error helpers then close the header or the footer, depending on
 * whether index is 1. A successful post to user/feedback clears the picked images and refetches
 * page 1 to put its first item at the top. EventBus events patch one row's status or reply list in
 * place by position, and a global-layout listener resizes a bottom spacer from the visible window
 * height.
 */
package com.selnolin.lensuncustomizpro.ui.activity.my;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.libb.PictureSelector;
import com.luck.picture.libb.config.PictureMimeType;
import com.luck.picture.libb.entity.LocalMedia;
import com.luck.picture.libb.normal.GlideEngine;
import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensunc.utils.WUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.EmptyBean;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.FeedBackListBean;
import com.selnolin.lensuncustomizpro.bean.FeedbackReplyListBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.adapter.FeedBackListAdapter;
import com.selnolin.lensuncustomizpro.utils.GlideBUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.FileBinary;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 反馈列表
 */

public class FeedBackListActivity extends BaseBActivity {
    private LinearLayout llRoot;
    private LinearLayout llTitleBg;
    private RelativeLayout rlTitleLayout;
    private ImageView ivBack;
    private ImageView ivModel;
    private TextView tvTitle;
    private TextView tvTitleRight;
    private ImageView ivTitleRight;
    private RecyclerView rvInfo;
    private LinearLayout llNo;
    private RelativeLayout rlInput;
    private EditText tvInput;
    private ImageView ivAdd;
    private ImageView ivKefu;
    private TextView tvSubmit;
    private View viewBottom;
    private SmartRefreshLayout refreshLayout;
    private FeedBackListAdapter feedBackListAdapter;
    /**
     * The adapter is built over this same list object, so every add, insert or clear here must be
     * followed by a notify call for the RecyclerView to show it.
     */
    private List<FeedBackListBean.DataBean.ListBean> dataAllList = new ArrayList<>();//所有数据
    /**
     * The page number sent as "page". It starts at 1, is reset to 1 on refresh, is raised by
     * load-more and is lowered again when a load-more fails. The refresh helpers read index == 1
     * to tell a first-page load from a load-more.
     */
    private int index = 1;
    /**
     * Passed as the last argument of each page request. It is true only for the first request made
     * from initData: refresh and load-more both set it to false, and nothing sets it back.
     */
    private boolean isLoading = true;//请求进度框
    /**
     * Replaced as a whole by the picker result in onActivityResult, uploaded by feedback as
     * pic_1..pic_n, cleared after a successful post, and handed back to the picker as the
     * preselection.
     */
    private List<LocalMedia> selectList = new ArrayList<>();//图片List

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);
    }

    @Override
    public void initView() {
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        llTitleBg = (LinearLayout) findViewById(R.id.ll_title_bg);
        rlTitleLayout = (RelativeLayout) findViewById(R.id.rl_title_layout);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivModel = (ImageView) findViewById(R.id.iv_model);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);
        rlInput = (RelativeLayout) findViewById(R.id.rl_input);
        tvInput = (EditText) findViewById(R.id.tv_input);
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        ivKefu = (ImageView) findViewById(R.id.iv_kefu);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        viewBottom = (View) findViewById(R.id.view_bottom);

        changeTitle(getResources().getString(R.string.title_feedback));
    }

    @Override
    public void initData() {
        // The activity is the click listener, and onClick routes by view id; rlInput has no case
        // there, so a tap on it falls through the switch.
        ivBack.setOnClickListener(this);
        rlInput.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivKefu.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        ivKefu.setVisibility(View.VISIBLE);

        // setPullRefresher also builds the adapter and fires the first request, so it needs every
        // view that initView has found.
        setPullRefresher();
    }

    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext));//下拉刷新头部样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));//上拉加载尾部样式
        refreshLayout.setEnableAutoLoadMore(false);//是否在列表滚动到底部时自动加载更多
        refreshLayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        refreshLayout.setEnableFooterTranslationContent(true);//是否上拉Footer的时候向上平移列表或者Content
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setReboundDuration(300);//回弹动画时长（毫秒）
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);//是否在全部加载结束之后Footer跟随内容
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {//刷新中
                isLoading = false;
                index = 1;
                // Clearing and notifying before the request lets page 1 replace the list instead
                // of being appended to old rows.
                dataAllList.clear();
                feedBackListAdapter.notifyDataSetChanged();
                llNo.setVisibility(View.GONE);
                // Re-enables the footer after an earlier load-more marked the list as having no
                // more data.
                refreshLayout.setNoMoreData(false);

                httpRequestData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {//加载更多中
                // The page counter moves ahead before the request; if the request fails,
                // refreshError moves it back.
                index++;
                isLoading = false;

                httpRequestData();
            }
        });

        // The adapter has to exist before the first request, because doWork calls
        // notifyDataSetChanged on it, and before any refresh gesture, which does the same.
        setRclAdapter();
        httpRequestData();
    }

    /**
     * 设置RecyclerView适配器的方法
     */
    private void setRclAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        feedBackListAdapter = new FeedBackListAdapter(mContext, R.layout.item_feedback_list, dataAllList);
        rvInfo.setLayoutManager(layoutManager);
        rvInfo.setAdapter(feedBackListAdapter);
        feedBackListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // The whole row bean goes to the details screen along with its index in
                // dataAllList, the same kind of row index that the Event handler below reads.
                bundle.putSerializable("feedBackListBean", dataAllList.get(position));
                bundle.putInt("position", position);
                startBundleActivity(FeedbackDetailsActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finishActivity();
                break;
            case R.id.iv_add:
                initPhotoPickerMultiple();
                break;
            case R.id.iv_kefu:
                WUtils.downloadForWebView(mContext, getResources().getString(R.string.whatsapp_kefu_url));
                break;
            case R.id.tv_submit:
                // TextUtils.isEmpty only rejects null or zero-length text, so input made only of
                // spaces is still posted.
                String input = tvInput.getText().toString();
                if (TextUtils.isEmpty(input)) {
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.please_enter_feedback_content));
                    return;
                }
                feedback(input);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Hides the add-image button for the two serial connection types in Consts.connectType.
        // The check runs on every resume, so it follows a change of connection made while another
        // screen was open.
        if (Consts.connectType == Consts.CONNETCT_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
            ivAdd.setVisibility(View.GONE);
        } else {
            ivAdd.setVisibility(View.VISIBLE);
        }

        llRoot.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * 完成刷新
     */
    private void refreshSuccess() {
        // index 1 means the initial or pull-down request, so the header closes and the empty view
        // is hidden; any other value means a load-more, so the footer closes.
        if (index == 1) {
            refreshLayout.finishRefresh(true);
            llNo.setVisibility(View.GONE);
        } else {
            refreshLayout.finishLoadMore(true);
        }
    }

    /**
     * 无数据
     */
    private void refreshNoData() {
        // On page 1 an empty result shows llNo. On a later page the footer is set to no more data,
        // so load-more stays off until a refresh calls setNoMoreData(false).
        if (index == 1) {
            refreshLayout.finishRefresh(false);
            llNo.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 出错
     */
    private void refreshError() {
        // A failed load-more rolls the page back so the next pull retries the same page. For
        // example, index goes from 2 to 3 on load-more, and on failure it returns to 2.
        if (index == 1) {
            refreshLayout.finishRefresh(false);
            llNo.setVisibility(View.GONE);
        } else {
            index--;
            refreshLayout.finishLoadMore(false);
        }
    }

    /**
     * 获取反馈列表
     */
    private void httpRequestData() {
        try {
            // mRequest is a shared field that is reassigned by each request method here; each
            // method fills it with uid and its own parameters before queueing it.
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "user/feedback_list", Consts.POST);

            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("page", index);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<FeedBackListBean>(this.mContext, true, FeedBackListBean.class) {

                @Override
                public void doWork(FeedBackListBean bean, String code) {
                    // refreshSuccess runs before the result is checked. For an empty page, the
                    // footer is first finished and then set to no more data; for example, page 3
                    // with zero items calls finishLoadMore(true) and then
                    // finishLoadMoreWithNoMoreData(). Rows are added only when the code is "1".
                    refreshSuccess();
                    if (TextUtils.equals("1", code)) {
                        List<FeedBackListBean.DataBean.ListBean> data = bean.getData().getList();
                        if (data.size() > 0) {
                            dataAllList.addAll(data);
                            feedBackListAdapter.notifyDataSetChanged();
                        } else {
                            refreshNoData();
                        }
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                    super.onFinally(jo, code, isSuccess);
                    // Only a failed request reaches refreshError, which rolls back the page
                    // counter for load-more.
                    if (!isSuccess) {//请求未成功
                        refreshError();
                    }
                }
            }, true, isLoading);
        } catch (Exception e) {
        }
    }

    /**
     * 提交反馈
     */
    private void feedback(String input) {
        try {
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "user/feedback", Consts.POST);

            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("content", input);

            // Images are attached only when some are selected. "num" carries the count, and each
            // compressed file goes under its own 1-based key: for 3 images, num=3 and pic_1,
            // pic_2, pic_3.
            if (selectList.size() > 0) {
                mRequest.add("num", selectList.size());
                for (int i = 0; i < selectList.size(); i++) {
                    // getCompressPath is used because the picker is opened with compress(true).
                    File file = new File(selectList.get(i).getCompressPath());
                    FileBinary binary = new FileBinary(file);
                    mRequest.add("pic_" + (i + 1), binary);
                }
            }

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<EmptyBean>(this.mContext, true, EmptyBean.class) {

                @Override
                public void doWork(EmptyBean bean, String code) {
                    // On code "1" the form resets in full: the images are cleared, the add icon is
                    // restored, the keyboard is hidden and the text is emptied. Page 1 is then
                    // fetched to insert the new entry.
                    if (TextUtils.equals("1", code)) {
                        selectList.clear();
                        ivAdd.setImageResource(R.mipmap.feedback_add);
                        hideSoftKeyBoard();
                        tvInput.setText("");
                        ToastUtil.showToast(mContext, getResources().getString(R.string.success));
                        httpRequestDataSingle();
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                    super.onFinally(jo, code, isSuccess);
                    // A code of "0" shows the time-limit message; the text and images stay in
                    // place, so the user can post again later.
                    if (TextUtils.equals("0", code)) {//反馈受时间限制
                        ToastUtil.showToast(mContext, getResources().getString(R.string.time_limit));
                    }
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * 添加单条数据
     */
    private void httpRequestDataSingle() {
        try {
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "user/feedback_list", Consts.POST);

            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            // Always asks for page 1, whatever index is, so the paging state of the list is not
            // touched.
            mRequest.add("page", 1);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<FeedBackListBean>(this.mContext, true, FeedBackListBean.class) {

                @Override
                public void doWork(FeedBackListBean bean, String code) {
                    // This handler does not check the code. It takes the first item of page 1 as
                    // the new entry and puts it above the rows already loaded.
                    dataAllList.add(0, bean.getData().getList().get(0));
                    feedBackListAdapter.notifyDataSetChanged();
                    // The list now has at least one row, so the empty view is hidden.
                    llNo.setVisibility(View.GONE);
                }

                @Override
                public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                    super.onFinally(jo, code, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    /**
     * 选择器多图片
     */
    private  void initPhotoPickerMultiple() {
        // Opens the gallery for images only, with 1 to 6 picks in multiple-selection mode, a
        // camera button and compression on. The current selectList is passed as the preselection,
        // so reopening the picker edits the same set, and the result comes back to
        // onActivityResult under request code 188.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_them_style)//主题样式(不设置为默认样式) 也可参考demo values/styles下 例如：R.style.picture.white.style
                .imageEngine(GlideEngine.createGlideEngine())//外部传入图片加载引擎，必传项
                .maxSelectNum(6)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(false)// 图片列表点击 缩放效果 默认true
                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(160, 160)// int glide加载宽高，越小图片列表越流畅，配合压缩可以进一步优化大小和质量，建议谨慎修改
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .withAspectRatio(5, 3)// 裁剪宽高比，设置如果大于图片本身宽高则无效
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)// 是否开启点击声音
                .recordVideoSecond(10)//录视频秒数 默认60s
                .selectionMedia(selectList)// 是否传入已选图片
                .forResult(188);//结果回调onActivityResult code

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A back press or cancel can return no Intent, so nothing is read then.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // The picker result replaces the old selection instead of adding to it; an
                    // empty result returns before ivAdd is changed.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() <= 0) {
                        return;
                    }
                    // ivAdd itself becomes the preview, showing the compressed copy of the last
                    // selected image.
                    GlideBUtil.loadImageView(mContext, selectList.get(selectList.size() - 1).getCompressPath(), ivAdd);
                    break;
            }
        }
    }

    /**
     * 软键盘弹出监听事件
     */
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            llRoot.getWindowVisibleDisplayFrame(r);
            // Height of the visible window frame, which shrinks when a soft keyboard covers part
            // of the window.
            int screenHeight = r.bottom - r.top;//显示高度
            // The part of the root height not in the visible frame. For example, a root of 2000 px
            // with a visible frame of 1200 px gives 800 px; minus a 60 px status bar, the spacer
            // becomes 740 px.
            int heightDifference = llRoot.getHeight() - screenHeight;//底部差距

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewBottom.getLayoutParams();
            // Only a change of the keyboard height lays the page out again: setting the same
            // params on every pass would request one layout after another without end.
            if (layoutParams.height == (screenHeight > 100 ? heightDifference - ScreenUtils.getStatusBarHeight(mContext) : 0)) {
                return;
            }
            // A visible height of 100 px or less sets the spacer to 0 instead of using the
            // difference.
            if (screenHeight > 100) {//按根布局与可见区域的高度差填充底部
                layoutParams.height = heightDifference - ScreenUtils.getStatusBarHeight(mContext);
                viewBottom.setLayoutParams(layoutParams);//底部填充
            } else {
                layoutParams.height = 0;
                viewBottom.setLayoutParams(layoutParams);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case EventCode.EVENT_REFRESH_MESSAGE:
                // The event data is cast to int and used as a row index; that row's status is set
                // to 0, and only that row is bound again.
                int changeItem = (int) event.getData();
                dataAllList.get(changeItem).setStatus(0);
                feedBackListAdapter.notifyItemChanged(changeItem);
                break;
            case EventCode.EVENT_REFRESH_REPLY:
                // The reply is copied field by field into a ReplyInfoBean, because the list rows
                // hold a different bean type than the reply list.
                FeedbackReplyListBean.DataBean.ListBean addItem = (FeedbackReplyListBean.DataBean.ListBean) event.getData();
                FeedBackListBean.DataBean.ListBean.ReplyInfoBean infoBean = new FeedBackListBean.DataBean.ListBean.ReplyInfoBean();
                infoBean.setContent(addItem.getContent());
                infoBean.setCreate_time(addItem.getCreate_time());
                infoBean.setReply_pic(addItem.getReply_pic());
                infoBean.setUser_name(addItem.getUser_name());

                // group_positon selects the row; the reply goes to the head of its reply list, and
                // its count rises by one to match.
                dataAllList.get(addItem.getGroup_positon()).getReply_info().add(0, infoBean);
                dataAllList.get(addItem.getGroup_positon()).setCount(dataAllList.get(addItem.getGroup_positon()).getCount() + 1);
                feedBackListAdapter.notifyItemChanged(addItem.getGroup_positon());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the keyboard listener that onResume added, so it no longer runs after the
        // activity is destroyed.
        llRoot.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }
}
