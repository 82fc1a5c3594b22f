/*
 * Shows one in-app mail message passed in through the intent (title, time, HTML body and a grid of
 * images or a video) and the paged list of replies under it, and lets the user post a reply with
 * text plus either up to six images or one video. initView fills the header from the intent bean
 * and requests the message details; that request posts EVENT_REFRESH_MESSAGE with the list
 * position it was opened from. initData wires the clicks and the pull-to-refresh layout and loads
 * reply page 1. The page counter index, the shared reply list dataAllList and the attachment
 * fields selectList, selectVideo and selectVideoImg are shared by the request callbacks, the
 * picker result and the submit path. A successful reply clears those fields and fetches page 1
 * again only to put its first entry at the top of the list.
 */
package com.selnolin.lensuncustomizpro.ui.activity.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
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
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.InsideMailBean;
import com.selnolin.lensuncustomizpro.bean.InsideMailDetailsBean;
import com.selnolin.lensuncustomizpro.bean.InsideMailReplyBean;
import com.selnolin.lensuncustomizpro.bean.ReplySuccessBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.dialog.PictureSelectDialog;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.order.VideoPlayActivity;
import com.selnolin.lensuncustomizpro.ui.adapter.InsideMailReplyAdapter;
import com.selnolin.lensuncustomizpro.utils.FileBUtil;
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

public class InsideMailDetailsActivity extends BaseBActivity {
    private LinearLayout llRoot, llTitleBg;
    private RelativeLayout rlTitleLayout;
    private ImageView ivBack, ivModel, ivTitleRight;
    private TextView tvTitle, tvTitleRight;
    private SmartRefreshLayout refreshLayout;
    private NineGridView nineGrid;
    private TextView tvName, tvContent, tvTime, tvTime2;
    private ImageView ivMessage;
    private RecyclerView rvInfo;
    private LinearLayout llNo;
    private RelativeLayout rlInput;
    private EditText tvInput;
    private ImageView ivAdd;
    private TextView tvSubmit;
    private View viewBottom;
    private InsideMailReplyAdapter insideMailReplyAdapter;
    /**
     * Reply rows shown by insideMailReplyAdapter; it is cleared on refresh, appended to on
     * load-more and prepended to after a reply is posted, and each change is followed by
     * notifyDataSetChanged.
     */
    private List<InsideMailReplyBean.DataDTO.ListDTO> dataAllList = new ArrayList<>();
    /**
     * 1-based page number sent as "page"; it also decides in the refresh helpers whether a
     * pull-down refresh or a load-more is being finished.
     */
    private int index = 1;
    /**
     * Passed as the last argument to CallServer for the detail and list requests; it starts true
     * for the first load and is set false once the user pulls or loads more.
     */
    private boolean isLoading = true;
    /**
     * Position of this message in the caller's list; it is echoed back in the
     * EVENT_REFRESH_MESSAGE event and defaults to 0 when the extra is absent.
     */
    private int position = 0;
    private InsideMailBean.DataDTO insideMailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inside_mail_details);
    }

    @Override
    public void initView() {
        llRoot = findViewById(R.id.ll_root);
        llTitleBg = findViewById(R.id.ll_title_bg);
        rlTitleLayout = findViewById(R.id.rl_title_layout);
        ivBack = findViewById(R.id.iv_back);
        ivModel = findViewById(R.id.iv_model);
        tvTitle = findViewById(R.id.tv_title);
        tvTitleRight = findViewById(R.id.tv_title_right);
        ivTitleRight = findViewById(R.id.iv_title_right);
        refreshLayout = findViewById(R.id.refreshLayout);
        tvName = findViewById(R.id.tv_name);
        tvContent = findViewById(R.id.tv_content);
        nineGrid = findViewById(R.id.nineGrid);
        tvTime = findViewById(R.id.tv_time);
        ivMessage = findViewById(R.id.iv_message);
        tvTime2 = findViewById(R.id.tv_time2);
        rvInfo = findViewById(R.id.rv_info);
        llNo = findViewById(R.id.ll_no);
        rlInput = findViewById(R.id.rl_input);
        tvInput = findViewById(R.id.tv_input);
        ivAdd = findViewById(R.id.iv_add);
        tvSubmit = findViewById(R.id.tv_submit);
        viewBottom = findViewById(R.id.view_bottom);
        ivModel.setVisibility(View.GONE);

        changeTitle(getResources().getString(R.string.b_message_title));
        // The intent must carry "insideMailBean"; every request below reads its id, so the screen
        // cannot work without it.
        position = getIntent().getIntExtra("position", 0);
        insideMailBean = (InsideMailBean.DataDTO) getIntent().getSerializableExtra("insideMailBean");

        tvName.setText(insideMailBean.getTitle());
        tvTime.setText(insideMailBean.getCreate_time());
        tvTime2.setText(insideMailBean.getCreate_time());
        // The body is stored as HTML markup and rendered through Html.fromHtml rather than shown
        // as raw text.
        tvContent.setText(Html.fromHtml(insideMailBean.getContent()));
        // INVISIBLE keeps the space of tvTime and ivMessage in the layout while only tvTime2 shows
        // the date.
        tvTime.setVisibility(View.INVISIBLE);
        ivMessage.setVisibility(View.INVISIBLE);
        tvTime2.setVisibility(View.VISIBLE);

        // The grid is shown when there is at least one image or a non-empty video URL; with
        // neither it is removed from the layout.
        if (insideMailBean.getImg_url().size() > 0 || !TextUtils.isEmpty(insideMailBean.video_url)) {
            nineGrid.setVisibility(View.VISIBLE);
            initNineGridView(nineGrid, insideMailBean.getImg_url(), insideMailBean.video_img, insideMailBean.video_url);
        } else {
            nineGrid.setVisibility(View.GONE);
        }

        //请求详情
        httpRequestDetails();

    }

    /**
     * Builds the tiles for the grid: the video (if any) always comes first, using videoImg as both
     * thumbnail and large image, followed by one tile per image URL, so a click position maps
     * straight into imageInfo.
     */
    private void initNineGridView(NineGridView nineGridView, List<String> list, String videoImg, String videoUrl) {
        final ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        if (!TextUtils.isEmpty(videoUrl)) {
            ImageInfo thumbnail = new ImageInfo();
            thumbnail.setThumbnailUrl(videoImg);
            thumbnail.setBigImageUrl(videoImg);
            thumbnail.setVideoUrl(videoUrl);
            imageInfo.add(thumbnail);
        }

        // A null image list still gives a grid holding just the video tile.
        if (list != null) {
            for (String url : list) {
                ImageInfo thumbnail = new ImageInfo();
                thumbnail.setThumbnailUrl(url);
                thumbnail.setBigImageUrl(url);
                imageInfo.add(thumbnail);
            }
        }

        NineGridViewClickAdapter nineGridViewClickAdapter = new NineGridViewClickAdapter(mContext, imageInfo);
        nineGridView.setAdapter(nineGridViewClickAdapter);
        nineGridViewClickAdapter.setOnViewClickListener(new NineGridViewClickAdapter.OnViewClickListener() {
            // Only the video tile carries a video URL, so clicking it opens VideoPlayActivity with
            // that URL, while clicking an image tile falls through to the "video empty" toast.
            @Override
            public void nineClick(int position) {
                Log.e("aaa", "nineClick: " + position);
                String videoUrl = imageInfo.get(position).getVideoUrl();
                if (!TextUtils.isEmpty(videoUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("videoUrl", videoUrl);
                    startBundleActivity(VideoPlayActivity.class, bundle);
                } else {
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.video_empty));
                }
            }
        });
    }


    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        rlInput.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        setPullRefresher();

    }

    /**
     * Sets up pull-down refresh and pull-up load-more, then creates the adapter and requests the
     * first page. Auto load-more is off, so a further page is requested only when the user
     * actually pulls up.
     */
    private void setPullRefresher() {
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
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advances to the next page before requesting it; the list request's failure path
                // steps index back so the same page is asked for again next time.
                index++;
                isLoading = false;
                // 请求list
                httpRequestDataList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isLoading = false;
                llNo.setVisibility(View.GONE);
                setRefreshData();
            }
        });
        // The adapter must exist before the first list response arrives, because the success
        // callback calls notifyDataSetChanged on it.
        setRclAdapter();
        // 请求list
        httpRequestDataList();
    }

    /**
     * Restarts paging from page 1: empties the list and clears the no-more-data flag so load-more
     * works again after an earlier last page had been reached.
     */
    private void setRefreshData() {
        // 第一页
        index = 1;
        dataAllList.clear();
        insideMailReplyAdapter.notifyDataSetChanged();
        refreshLayout.setNoMoreData(false);
        // 请求list
        httpRequestDataList();
    }

    private void setRclAdapter() {
        insideMailReplyAdapter = new InsideMailReplyAdapter(mContext, R.layout.item_inside_mail_child, dataAllList);
        rvInfo.setLayoutManager(new LinearLayoutManager(mContext));
        rvInfo.setAdapter(insideMailReplyAdapter);
    }

    @Override
    public void onClick(View v) {
        // Routes the four clickable views; rlInput is registered for clicks but has no case here.
        switch (v.getId()) {
            case R.id.iv_add:
                showPictureDialog();
                break;
            case R.id.tv_submit:
                String feedContent = tvInput.getText().toString();
                // An empty text reply is refused with a toast, even if images or a video were
                // picked.
                if (TextUtils.isEmpty(feedContent)) {
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.please_enter_feedback_content));
                    return;
                }

                // With a video picked, a thumbnail file must be made first, so submission goes
                // through VideoFrameImageTask, which calls feedback only once selectVideoImg is
                // set; image or text-only replies are sent at once.
                if (!TextUtils.isEmpty(selectVideo)) {
                    new VideoFrameImageTask(feedContent).execute(selectVideo);
                } else {
                    feedback(feedContent);
                }
                break;
            case R.id.iv_back:
                finishActivity();
                break;
        }
    }

    private PictureSelectDialog pictureSelectDialog;
    private int selectType;

    /**
     * The dialog is created once and reused, but its listener is set again on each show; the
     * chosen button sets selectType before the picker is opened.
     */
    public void showPictureDialog() {
        if (pictureSelectDialog == null) {
            pictureSelectDialog = new PictureSelectDialog(mContext, com.lensun.lensuncustomizpro.R.style.custom_dialog2);
        }
        pictureSelectDialog.show();
        pictureSelectDialog.setDialogViewListener(new PictureSelectDialog.DialogViewListener() {
            @Override
            public void imageClick() {
                selectType = 0;
                initPhotoPickerMultiple();
            }

            @Override
            public void videoClick() {
                selectType = 1;
                initPhotoPickerMultiple();
            }
        });
    }


    /**
     * Configures the picker from selectType. Example: selectType 0 gives images, up to 6,
     * multi-select (2), camera shown, request code 1; selectType 1 gives video, 1 item, single
     * select (1), no camera, request code 2. The request code is what onActivityResult switches
     * on.
     */
    private void initPhotoPickerMultiple() {
        int chooseMode = selectType == 0 ? PictureMimeType.ofImage() : PictureMimeType.ofVideo();  // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
        int maxSelectNum = selectType == 0 ? 6 : 1;      // 图片或者视频最大选择数量
        int selectionMode = selectType == 0 ? 2 : 1; // 2 多选 or 1 单选
        boolean isCamera = selectType == 0; // 是否显示相机按钮
        int requestCode = selectType == 0 ? 1 : 2;

        PictureSelector.create(this)
                .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_them_style)// 主题样式(不设置为默认样式)
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(selectionMode) // 多选 or 单选
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(isCamera)// 是否显示拍照按钮 true or false
                .isZoomAnim(false)// 图片列表点击 缩放效果 默认true
                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .withAspectRatio(5, 3)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否隐藏uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .recordVideoSecond(10)//录制视频秒数 int
                .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                .forResult(requestCode);
    }

    /**
     * Attachments for the next reply. Images and video never coexist: onActivityResult clears the
     * video fields when images come back and clears selectList when a video comes back.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Path of the thumbnail file made from the picked video by VideoFrameImageTask; empty until
     * that task finishes.
     */
    private String selectVideoImg = "";
    private String selectVideo = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data, which leaves the current selection as it was.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1://图片
                        selectVideo = "";
                        selectVideoImg = "";
                        // The image result replaces the whole previous selection, and the add
                        // button then previews the last picked image via its compressed path.
                        selectList = PictureSelector.obtainMultipleResult(data);
                        if (selectList.size() <= 0) {
                            return;
                        }
                        GlideBUtil.loadImageView(mContext, selectList.get(selectList.size() - 1).getCompressPath(), ivAdd);
                        break;
                    case 2://视频
                        selectList.clear();
                        List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                        if (list.size() <= 0) {
                            return;
                        }
                        // Only the first item's real path is kept, since the video picker allows a
                        // single item; the add button then previews the video itself.
                        selectVideo = list.get(0).getRealPath();
                        Log.e("aaa", "onActivityResult: " + selectVideo);
                        GlideBUtil.loadImageView(mContext, selectVideo, ivAdd);
                        break;
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When Consts.connectType is one of the two serial values the add button is hidden, so no
        // media can be picked from this screen.
        if (Consts.connectType == Consts.CONNETCT_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
            ivAdd.setVisibility(View.GONE);
        } else {
            ivAdd.setVisibility(View.VISIBLE);
        }
        //键盘事件
        llRoot.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @Override
    public void hideSoftKeyBoard() {
        // The soft keyboard can only be hidden for a focused view's window token, so nothing
        // happens when no view has focus.
        View localView = getCurrentFocus();
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (localView != null && imm != null) {
            imm.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // imm is cleared after use, so the next call fetches the input method manager again.
            imm = null;
        }
    }

    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Measures how much of the root is covered by the keyboard and sizes viewBottom to
            // that height so the input row stays visible above it.
            Rect r = new Rect();
            llRoot.getWindowVisibleDisplayFrame(r);
            int screenHeight = r.bottom - r.top;
            // Example: root height 2000 px and visible frame height 1200 px give softHeight 800;
            // with a 60 px status bar viewBottom becomes 740 px tall. A visible height of 100 px
            // or less sets it back to 0.
            int softHeight = llRoot.getHeight() - screenHeight;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewBottom.getLayoutParams();
            // Only a change of the keyboard height lays the page out again: setting the same
            // params on every pass would request one layout after another without end.
            if (lp.height == (screenHeight > 100 ? softHeight - ScreenUtils.getStatusBarHeight(mContext) : 0)) {
                return;
            }
            if (screenHeight > 100) {
                lp.height = softHeight - ScreenUtils.getStatusBarHeight(mContext);
                viewBottom.setLayoutParams(lp);
            } else {
                lp.height = 0;
                viewBottom.setLayoutParams(lp);
            }
        }
    };

    /**
     * Ends the running gesture as a success: index 1 means a pull-down refresh, which also hides
     * the empty view, and any other page means a load-more.
     */
    private void refreshSuccess() {
        if (index == 1) {
            refreshLayout.finishRefresh(true);
            llNo.setVisibility(View.GONE);
        } else {
            refreshLayout.finishLoadMore(true);
        }
    }

    /**
     * Page 1 with no rows shows the empty view; an empty later page marks the list as having no
     * more data, so the footer stops offering load-more.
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
     * Ends the running gesture as failed without showing the empty view, so a failed request is
     * not presented as an empty list.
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
     * Fetches the message details by its id; the result is not shown, but a success ends the
     * refresh gesture and posts the list position on EventBus so the caller can update that row.
     */
    private void httpRequestDetails() {
        try {
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "user/station_letter_detail", Consts.POST);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("id", insideMailBean.getId());
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<InsideMailDetailsBean>(mContext, true, InsideMailDetailsBean.class) {
                @Override
                public void doWork(InsideMailDetailsBean entity, String info) {
                    refreshSuccess();
                    EventBus.getDefault().post(new Event<>(EventCode.EVENT_REFRESH_MESSAGE, position));
                    if (TextUtils.equals("1", info)) {

                    }
                }

                @Override
                public void onFinally(JSONObject object, String code, boolean isSuccess) {
                    super.onFinally(object, code, isSuccess);
                    if (!isSuccess) {
                        refreshError();
                    }
                }
            }, true, isLoading);
        } catch (Exception e) {
        }
    }

    /**
     * Loads reply page index for this message. A code of "1" with rows appends them to
     * dataAllList; a code of "1" with no rows goes to refreshNoData; other codes only end the
     * gesture.
     */
    private void httpRequestDataList() {
        try {
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "user/leave_reply_station_letter", Consts.POST);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("lid", insideMailBean.getId());
            mRequest.add("page", index);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<InsideMailReplyBean>(mContext, true, InsideMailReplyBean.class) {
                @Override
                public void doWork(InsideMailReplyBean entity, String code) {
                    refreshSuccess();
                    if (TextUtils.equals("1", code)) {
                        List<InsideMailReplyBean.DataDTO.ListDTO> list = entity.data.list;
                        if (list.size() > 0) {
                            dataAllList.addAll(list);
                            insideMailReplyAdapter.notifyDataSetChanged();
                        } else {
                            refreshNoData();
                        }
                    }
                }

                @Override
                public void onFinally(JSONObject object, String code, boolean isSuccess) {
                    super.onFinally(object, code, isSuccess);
                    if (!isSuccess) {
                        refreshError();
                        // Example: on page 2 a load-more sets index to 3; if that request fails,
                        // index goes back to 2, so the next pull asks for page 3 again. Page 1 is
                        // never decremented.
                        if (index > 1) {
                            index--;
                        }
                    }
                }
            }, true, isLoading);
        } catch (Exception e) {
        }
    }

    /**
     * Fetches page 1 again only to insert its first reply at the top of the current list, instead
     * of reloading every page; the last argument here is fixed to false rather than isLoading.
     */
    private void httpRequestDataSingle() {
        try {
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "user/leave_reply_station_letter", Consts.POST);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("lid", insideMailBean.getId());
            mRequest.add("page", 1);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<InsideMailReplyBean>(mContext, true, InsideMailReplyBean.class) {
                @Override
                public void doWork(InsideMailReplyBean entity, String code) {
                    if (TextUtils.equals("1", code)) {
                        List<InsideMailReplyBean.DataDTO.ListDTO> list = entity.data.list;
                        if (list.size() > 0) {
                            // Inserting at index 0 keeps the pages already loaded below, and the
                            // empty view is hidden in case this is the first reply.
                            dataAllList.add(0, list.get(0));
                            insideMailReplyAdapter.notifyDataSetChanged();
                            llNo.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFinally(JSONObject object, String code, boolean isSuccess) {
                    super.onFinally(object, code, isSuccess);
                    if (!isSuccess) {
                        refreshError();
                    }
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    /**
     * Posts the reply text with the current attachments as one request.
     */
    private void feedback(String feedContent) {
        try {
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "user/leave_station_letter", Consts.POST);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("lid", insideMailBean.getId());
            mRequest.add("content", feedContent);

            // Images go as numbered fields with a count. Example: three images send num=3 and the
            // compressed files as pic_1, pic_2 and pic_3.
            if (selectList.size() > 0) {
                mRequest.add("num", selectList.size());
                for (int i = 0; i < selectList.size(); i++) {
                    mRequest.add("pic_" + (i + 1), new FileBinary(new File(selectList.get(i).getCompressPath())));
                }
            }

            Log.e("aaa", "feedback: " + selectVideo);
            // A video is sent with the thumbnail file made by VideoFrameImageTask, so
            // selectVideoImg has to be set before this is called.
            if (!TextUtils.isEmpty(selectVideo)) {
                mRequest.add("video_img", new FileBinary(new File(selectVideoImg)));
                mRequest.add("video", new FileBinary(new File(selectVideo)));
            }
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<ReplySuccessBean>(mContext, true, ReplySuccessBean.class) {
                @Override
                public void doWork(ReplySuccessBean entity, String code) {
                    // On code "1" the input, the attachments and the add button icon are reset so
                    // the next reply starts empty, then the new reply is fetched by
                    // httpRequestDataSingle.
                    if (TextUtils.equals("1", code)) {
                        hideSoftKeyBoard();
                        selectList.clear();
                        selectVideo = "";
                        selectVideoImg = "";
                        tvInput.setText("");
                        ivAdd.setImageResource(R.mipmap.feedback_add);

                        ToastUtil.showToast(mContext, getResources().getString(R.string.success));

                        //请求最新一条回复
                        httpRequestDataSingle();

                    }
                }

                @Override
                public void onFinally(JSONObject object, String code, boolean isSuccess) {
                    super.onFinally(object, code, isSuccess);
                    // A code of "0" from the server is shown as the time-limit message.
                    if (TextUtils.equals("0", code)) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.time_limit));
                    }
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Makes a thumbnail for the picked video off the main thread and then sends the reply; the
     * reply text is kept from the click so it is the text that was submitted.
     */
    public class VideoFrameImageTask extends AsyncTask<String, Void, String> {

        private String content;

        public VideoFrameImageTask(String content) {
            this.content = content;
        }

        @Override
        protected String doInBackground(String... strings) {
            // strings[0] is the local video path passed to execute; the frame is saved as an image
            // file and that file's absolute path is the result.
            String videoUrl = strings[0];
            Bitmap bitmap = FileBUtil.createVideoThumbnail(videoUrl, 1);
            String outFilePath = FileBUtil.saveToImage(mContext, bitmap).getAbsolutePath();
            return outFilePath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog stays up from before the background work until onPostExecute or
            // onCancelled hides it.
            showCustomProgress();
        }

        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);
            hideCustomProgress();
        }

        @Override
        protected void onPostExecute(String videoImg) {
            super.onPostExecute(videoImg);
            hideCustomProgress();
            // The thumbnail path is stored before feedback reads it, so the video and its image go
            // out in the same request.
            selectVideoImg = videoImg;
            feedback(content);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener added in onResume so it stops being called for this page's
        // root view.
        llRoot.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }
}
