/*
 * Shows one feedback thread passed in through the intent (author, time, text and a picture grid)
 * with the server's replies below it in a paged pull-to-refresh list, and lets the user post a
 * reply with up to six compressed pictures. Paging state lives in index and isLoading, which the
 * refresh listener and httpRequestData share. The three refresh* helpers read index to decide
 * whether to finish the header or the footer. A successful post resets the input and selection,
 * then httpRequestDataSingle fetches page 1 and inserts only its first item at the top. A global
 * layout listener, added in onResume and removed in onDestroy, pads a bottom view by the soft
 * keyboard's height.
 */
package com.selnolin.lensuncustomizpro.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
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
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.selnolin.lensunc.utils.WUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.FeedBackListBean;
import com.selnolin.lensuncustomizpro.bean.FeedbackReplyListBean;
import com.selnolin.lensuncustomizpro.bean.ReplySuccessBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.adapter.FeedbackReplyAdapter;
import com.selnolin.lensuncustomizpro.utils.GlideBUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.FileBinary;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class FeedbackDetailsActivity extends BaseBActivity {

    private LinearLayout llRoot, llTitleBg;
    private RelativeLayout rlTitleLayout;
    private ImageView ivBack, ivModel, ivTitleRight;
    private TextView tvTitle, tvTitleRight;

    private SmartRefreshLayout refreshLayout;
    private TextView tvName, tvTime, tvContent;
    private NineGridView nineGrid;
    private RecyclerView rvInfo;
    private LinearLayout llNo;
    private RelativeLayout rlInput;
    private EditText tvInput;
    private ImageView ivAdd, ivKefu;
    private TextView tvSubmit;
    private View viewBottom;

    private FeedbackReplyAdapter feedbackReplyAdapter;
    /**
     * Backing list shared by reference with feedbackReplyAdapter: pages are appended to it,
     * refresh clears it and a new reply is inserted at position 0, so every change here must be
     * followed by notifyDataSetChanged to show.
     */
    private List<FeedbackReplyListBean.DataBean.ListBean> dataAllList = new ArrayList<>();

    /**
     * One-based page number sent as "page"; 1 means a refresh, which finishes the header, and
     * anything larger means a load-more, which finishes the footer in the refresh helpers.
     */
    private int index = 1;
    /**
     * Passed as the last argument of the reply-list request; it is true only for the first request
     * from setPullRefresher, because both refresh and load-more set it to false before asking
     * again.
     */
    private boolean isLoading = true;
    /**
     * Thread read from the intent; its id keys both reply-list requests, and its uid and id become
     * to_uid and fid when posting, so the extra must be present before initView reads its getters.
     */
    private FeedBackListBean.DataBean.ListBean feedBackListBean;
    /**
     * Index of this thread in the sender's list, read from the intent and sent back with
     * EVENT_REFRESH_MESSAGE after each successful reply-list load.
     */
    private int position = 0;
    /**
     * Pictures chosen for the next reply; handed to the picker as its preselection, replaced by
     * the picker result and cleared after a successful post.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_details);
    }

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
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvContent = (TextView) findViewById(R.id.tv_content);
        nineGrid = (NineGridView) findViewById(R.id.nineGrid);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);
        rlInput = (RelativeLayout) findViewById(R.id.rl_input);
        tvInput = (EditText) findViewById(R.id.tv_input);
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        ivKefu = (ImageView) findViewById(R.id.iv_kefu);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        viewBottom = (View) findViewById(R.id.view_bottom);

        changeTitle(getResources().getString(R.string.title_feedback));

        position = getIntent().getIntExtra("position", 0);
        // The header fields below come straight from this bean; getFeed_pic must return a list,
        // since its size is read without a null check.
        feedBackListBean = (FeedBackListBean.DataBean.ListBean) getIntent().getSerializableExtra("feedBackListBean");
        tvName.setText(feedBackListBean.getUser_name());
        tvTime.setText(feedBackListBean.getCreate_time());
        tvContent.setText(feedBackListBean.getContent());
        // With no pictures the grid is removed from the layout rather than left empty.
        if(feedBackListBean.getFeed_pic().size()>0){
            nineGrid.setVisibility(View.VISIBLE);
            initNineGridView(nineGrid,feedBackListBean.getFeed_pic());
        }else {
            nineGrid.setVisibility(View.GONE);
        }
    }

    /**
     * 九宫格显示
     * @param nineGrid
     * @param data
     */
    private void initNineGridView(NineGridView nineGrid, List<String> data) {
        // Each URL serves as both thumbnail and large image; a null list gives an adapter with no
        // items.
        ArrayList<ImageInfo> mList = new ArrayList<>();
        if (data != null) {
            for (String item : data) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(item);
                info.setBigImageUrl(item);
                mList.add(info);
            }
        }
        nineGrid.setAdapter(new NineGridViewClickAdapter(mContext, mList));
    }

    public void initData() {
        // The activity itself is the click listener, so every view registered here is handled by
        // onClick below.
        ivBack.setOnClickListener(this);
        rlInput.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivKefu.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        ivKefu.setVisibility(View.VISIBLE);
        // Sets up the list adapter and triggers the first page load as well as the pull handlers.
        setPullRefresher();
    }

    //====================上啦加载刷新=====================
    private void setPullRefresher() {
        // Header and footer are configured and the listener registered before setRclAdapter and
        // the first request, because the callbacks and onRefresh call notifyDataSetChanged on
        // feedbackReplyAdapter.
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setEnableAutoLoadMore(false);//是否启用列表惯性滑动到底部时自动加载更多
        refreshLayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        refreshLayout.setEnableFooterTranslationContent(true);//是否上拉Footer的时候向上平移列表或者Content
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setReboundDuration(300);//回弹动画时长（毫秒）
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the next page; if that request fails, onFinally brings index back, so
                // the next pull asks for the same page again.
                index = index + 1;
                isLoading = false;
                httpRequestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets to page 1 and empties the list before the request, so the replies are
                // rebuilt from scratch instead of being appended to the old ones.
                isLoading = false;
                index = 1;
                dataAllList.clear();
                feedbackReplyAdapter.notifyDataSetChanged();
                llNo.setVisibility(View.GONE);
                // Needed after an empty later page called finishLoadMoreWithNoMoreData, which
                // otherwise keeps the footer at its end state.
                refreshLayout.setNoMoreData(false);//恢复上拉状态
                httpRequestData();
            }
        });
        // The adapter must exist before httpRequestData, whose success callback notifies it.
        setRclAdapter();
        httpRequestData();
    }

    private void setRclAdapter() {
        // The adapter holds the same dataAllList instance, so later additions and clears are seen
        // by it.
        feedbackReplyAdapter = new FeedbackReplyAdapter(mContext, R.layout.item_feedback_child, dataAllList);
        rvInfo.setLayoutManager(new LinearLayoutManager(mContext));
        rvInfo.setAdapter(feedbackReplyAdapter);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.iv_add:
                initPhotoPickerMultiple();
                break;
            case R.id.iv_kefu:
                WUtils.downloadForWebView(mContext, getResources().getString(R.string.whatsapp_kefu_url));
                break;
            case R.id.tv_submit:
                // An empty input shows a toast and sends nothing; otherwise the text and any
                // picked pictures go to feedback.
                String content = tvInput.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.please_enter_feedback_content));
                    return;
                }
                feedback(content);
                break;
        }
    }

    private void initPhotoPickerMultiple() {
        // Opens the gallery for 1 to 6 images, compressed and not cropped, with the current
        // selection preselected; the result returns in onActivityResult under request code 188.
        PictureSelector.create(FeedbackDetailsActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_them_style)
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(6)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(false)
                .imageFormat(".png")
                .enableCrop(false)
                .compress(true)
                .glideOverride(160, 160)
                .previewEggs(true)
                .withAspectRatio(5, 3)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .recordVideoSecond(10)
                .selectionMedia(selectList)
                .forResult(188);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent is ignored and keeps the previous selection.
        if (null == data) {
            return;
        }
        if (resultCode == RESULT_OK && requestCode == 188) {
            // The picker result replaces the whole selection; the add button then previews the
            // last image, e.g. picking three images shows the compressed third one.
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() <= 0)
                return;
            GlideBUtil.loadImageView(mContext, selectList.get(selectList.size() - 1).getCompressPath(), ivAdd);
        }
    }

    public void onResume() {
        super.onResume();
        // Attaching pictures is hidden for the two serial connection types; connectType is a
        // static on Consts, so it is checked again on every resume.
        if(Consts.connectType==Consts.CONNETCT_SERIAL||Consts.connectType==Consts.CONNETCT_OQUNBO_SERIAL){
            ivAdd.setVisibility(View.GONE);
        }else {
            ivAdd.setVisibility(View.VISIBLE);
        }

        // Starts watching layout passes of the root to follow the soft keyboard.
        llRoot.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @Override
    public void hideSoftKeyBoard() {
        // The input manager is fetched lazily into the inherited imm field and cleared after use,
        // so each call fetches it again; with no focused view nothing is hidden.
        View v = getCurrentFocus();
        if (imm == null) {
            imm  = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (v != null && imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            imm = null;
        }
    }

    //====================公用方法开始=====================
    private void refreshSuccess() {
        // Each of these helpers picks by index, so it must run before index is changed for another
        // page.
        if (index == 1) {
            refreshLayout.finishRefresh(true);
            llNo.setVisibility(View.GONE);
        } else {
            refreshLayout.finishLoadMore(true);
        }
    }

    private void refreshNoData() {
        // An empty first page shows the empty view; an empty later page puts the footer into its
        // no-more-data state until a refresh calls setNoMoreData(false).
        if (index == 1) {
            refreshLayout.finishRefresh(false);
            llNo.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void refreshError() {
        // A failed request keeps the empty view hidden on page 1 instead of showing an empty
        // thread.
        if (index == 1) {
            refreshLayout.finishRefresh(false);
            llNo.setVisibility(View.GONE);
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }
    //====================公用方法终止=====================

    private void httpRequestData() {
        try {
            // POSTs the thread id and current page to user/reply_list; only code "1" adds replies,
            // and other codes still finish the header or footer as successful.
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "user/reply_list", Consts.POST);
            mRequest.add("id", feedBackListBean.getId());
            mRequest.add("page", index);
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpLensunListener<FeedbackReplyListBean>(mContext, true, FeedbackReplyListBean.class) {
                        @Override
                        public void doWork(FeedbackReplyListBean bean, String code) {
                            // For an empty page refreshSuccess runs first and refreshNoData
                            // finishes again: an empty page 3 ends with
                            // finishLoadMoreWithNoMoreData, an empty page 1 with the empty view
                            // shown.
                            refreshSuccess();
                            // Posted on every successful response, whatever its code, carrying
                            // this thread's list position.
                            EventBus.getDefault().post(new Event<>(EventCode.EVENT_REFRESH_MESSAGE, position));
                            if (TextUtils.equals("1", code)) {
                                List<FeedbackReplyListBean.DataBean.ListBean> array = bean.getData().getList();
                                if (array.size() > 0) {
                                    dataAllList.addAll(array);
                                    feedbackReplyAdapter.notifyDataSetChanged();
                                } else {
                                    refreshNoData();
                                }
                            }
                        }

                        @Override
                        public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                            super.onFinally(jsonObject, code, isSuccess);
                            // A failed request finishes the header or footer as failed, picking
                            // refresh or load-more by index, and steps a load-more page back.
                            if (!isSuccess) {
                                refreshError();
                                if (index > 1) {
                                    index--;
                                }
                            }
                        }
                    }, true, isLoading);
        } catch (Exception e) {
        }
    }

    private void httpRequestDataSingle() {
        try {
            // Refetches page 1 after a reply is posted and takes its first entry as the new reply,
            // inserting it at position 0 and posting it with EVENT_REFRESH_REPLY; index and the
            // rest of the list are left as they are.
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "user/reply_list", Consts.POST);
            mRequest.add("id", feedBackListBean.getId());
            mRequest.add("page", 1);
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpLensunListener<FeedbackReplyListBean>(mContext, true, FeedbackReplyListBean.class) {
                        @Override
                        public void doWork(FeedbackReplyListBean bean, String code) {
                            if (TextUtils.equals("1", code)) {
                                List<FeedbackReplyListBean.DataBean.ListBean> array = bean.getData().getList();
                                if (array.size() > 0) {
                                    dataAllList.add(0,array.get(0));
                                    feedbackReplyAdapter.notifyDataSetChanged();
                                    EventBus.getDefault().post(new Event<>(EventCode.EVENT_REFRESH_REPLY, array.get(0)));
                                }
                            }
                        }

                        @Override
                        public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                            super.onFinally(jsonObject, code, isSuccess);
                            if (!isSuccess)
                                refreshError();
                        }
                    }, true, false);
        } catch (Exception e) {
        }
    }

    private void feedback(String content) {
        try {
            // Sends the stored user id, the text, the thread author's uid as to_uid and the thread
            // id as fid to user/feedback.
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "user/feedback", Consts.POST);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("content", content);
            mRequest.add("to_uid", feedBackListBean.getUid());
            mRequest.add("fid", feedBackListBean.getId());
            // Pictures go as multipart files pic_1 to pic_n with their count in num; two picks
            // send num=2, pic_1 and pic_2, and none sends neither field.
            if (selectList.size() > 0) {
                mRequest.add("num", selectList.size());
                for (int i = 0; i < selectList.size(); i++)
                    mRequest.add("pic_" + (i + 1), new FileBinary(new File(selectList.get(i).getCompressPath())));
            }
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpLensunListener<ReplySuccessBean>(mContext, true, ReplySuccessBean.class) {
                        @Override
                        public void doWork(ReplySuccessBean bean, String code) {
                            // On code "1" the keyboard, selection, add-button preview and input
                            // are reset before the new reply is fetched.
                            if (TextUtils.equals("1", code)) {
                                hideSoftKeyBoard();
                                selectList.clear();
                                ivAdd.setImageResource(R.mipmap.feedback_add);
                                ToastUtil.showToast(mContext, getResources().getString(R.string.success));
                                llNo.setVisibility(View.GONE);
                                tvInput.setText("");
                                httpRequestDataSingle();
                            }
                        }
                        @Override
                        public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                            super.onFinally(jsonObject, code, isSuccess);
                            // Code "0" shows the time_limit message; it is checked in onFinally,
                            // which runs whatever doWork did.
                            if(TextUtils.equals("0", code)){
                                ToastUtil.showToast(mContext, getResources().getString(R.string.time_limit));
                            }
                        }
                    }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Keeps viewBottom as tall as the part of the root covered by the soft keyboard, so the input
     * row sits above the keyboard.
     */
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            llRoot.getWindowVisibleDisplayFrame(rect);
            int displayHeight = rect.bottom - rect.top;
            int height = llRoot.getHeight();
            // E.g. a root 2000 px tall with a visible frame of 1200 px gives 800, and with a 60 px
            // status bar the pad becomes 740.
            int keyboardHeight = height - displayHeight;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewBottom.getLayoutParams();
            // Only a change of the keyboard height lays the page out again: setting the same
            // params on every pass would request one layout after another without end.
            if (layoutParams.height == (displayHeight > 100 ? keyboardHeight - ScreenUtils.getStatusBarHeight(mContext) : 0)) {
                return;
            }
            // A visible frame of 100 px or less resets the pad to 0; otherwise the pad is the
            // covered height minus the status bar.
            if (displayHeight > 100) {
                layoutParams.height = keyboardHeight - ScreenUtils.getStatusBarHeight(mContext);
                viewBottom.setLayoutParams(layoutParams);
            } else {
                layoutParams.height = 0;
                viewBottom.setLayoutParams(layoutParams);
            }
        }
    };

    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener from the root's tree observer, which otherwise keeps a reference to
        // it.
        llRoot.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }
}
