/*
 * Shows one paged message conversation and lets the user post text or picked images into it.
 * initData reads the conversation ids from the intent, and setPullRefresher builds the list and
 * requests page 1. Each pull-down asks for the next page number, whose items are reversed and put
 * at the top of dataAllList, the list the adapter also reads; a sent reply comes back from the
 * server and is added at the bottom. selectList is shared by the gallery picker, the upload in
 * feedback and the page request, which clears it. A global layout listener, added in onResume and
 * removed in onDestroy, resizes a bottom spacer as the visible window height changes.
 */
package com.selnolin.lensuncustomizpro.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.ielse.imagewatcher.ImageWatcher;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.libb.PictureSelector;
import com.luck.picture.libb.config.PictureMimeType;
import com.luck.picture.libb.entity.LocalMedia;
import com.luck.picture.libb.normal.GlideEngine;
import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.MessageReplyBean;
import com.selnolin.lensuncustomizpro.bean.MessageReplySuccessBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.adapter.MessageReplyListAdapter;
import com.selnolin.lensuncustomizpro.ui.views.GlideSimpleTarget;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.FileBinary;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class MessageReplyDetailsActivity extends BaseBActivity {

    private LinearLayout llRoot, llTitleBg;
    private RelativeLayout rlTitleLayout;
    private ImageView ivBack, ivModel;
    private TextView tvTitle, tvTitleRight;
    private ImageView ivTitleRight;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;
    private RelativeLayout rlInput;
    private EditText tvInput;
    private ImageView ivAdd;
    private ImageView ivKefu;
    private TextView tvSubmit;
    private View viewBottom;
    private ImageWatcher imageWatcher;

    private String id;
    private String cid;
    private String nick_name;
    private String phone;
    /**
     * Same list object the adapter was built with, so every change here must be followed by
     * notifyDataSetChanged; older pages are inserted at index 0 and new replies appended, keeping
     * it oldest first.
     */
    private List<MessageReplyBean.DataDTO.ListDTO> dataAllList = new ArrayList<>();
    private MessageReplyListAdapter adapter;

    /**
     * Page number sent as "page": starts at 1, is raised before each pull-down request and lowered
     * again when that request fails, so refreshSuccess, refreshNoData and refreshError can tell
     * the first page (index == 1) from later ones.
     */
    private int index = 1;
    /**
     * Passed as the last flag of the page request: true for the first request from
     * setPullRefresher, false from the first pull-down on.
     */
    private boolean isLoading = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_reply_details);
    }

    @Override
    public void initView() {
        hideControlLayout();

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
        imageWatcher = (ImageWatcher) findViewById(R.id.imageWatcher);

        changeTitle(getResources().getString(R.string.b_message_reply));
        imageWatcher.setTranslucentStatus(0);
        imageWatcher.setErrorImageRes(R.color.text_ddd);
        // Viewer images are loaded by Glide as bitmaps and handed back through GlideSimpleTarget,
        // which wraps the viewer's load callback.
        imageWatcher.setLoader(new ImageWatcher.Loader() {
            @Override
            public void load(Context context, Uri uri, final ImageWatcher.LoadCallback lc) {
                Glide.with(context)
                        .asBitmap()
                        .load(uri.toString())
                        .into(new GlideSimpleTarget(lc));
            }
        });
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        rlInput.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivKefu.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        ivKefu.setVisibility(View.VISIBLE);

        // cid is sent as "cid" when listing messages and as "to_uid" when replying; phone is only
        // used by the dial button.
        id = getIntent().getStringExtra("id");
        cid = getIntent().getStringExtra("cid");
        nick_name = getIntent().getStringExtra("nick_name");
        phone = getIntent().getStringExtra("phone");

        tvTitleRight.setText(nick_name);
        tvTitleRight.setTextSize(15);

        setPullRefresher();
    }

    //设置刷新与加载控件
    private void setPullRefresher() {
        refreshLayout.setBackgroundColor(Color.WHITE);
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setEnableAutoLoadMore(false);//是否启用列表惯性滑动到底部时自动加载更多
        refreshLayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        refreshLayout.setEnableFooterTranslationContent(true);//设置Footer是否会跟随内容而变化位置，默认true：跟随内容。
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setReboundDuration(300);//回弹动画时长（毫秒）
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        // Loading more from the bottom stays off, which is why onLoadMore is empty; older pages
        // are fetched through the pull-down refresh instead.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Example: the first request asks for page 1, the first pull sends page 2; if that
                // fails, onFinally calls refreshError while index is still 2 and then lowers it
                // back to 1.
                index++;
                isLoading = false;
                httpRequestData();
            }
        });

        // The adapter must exist before the first request, because its callback calls
        // adapter.notifyDataSetChanged.
        setRclAdapter();
        httpRequestData();
    }

    //设置Adapter
    private void setRclAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Stacking from the end pins the list to the bottom, so the newest entries at the end of
        // dataAllList stay in view.
        manager.setStackFromEnd(true);
        adapter = new MessageReplyListAdapter(mContext, dataAllList);
        rvInfo.setLayoutManager(manager);
        rvInfo.setAdapter(adapter);
        adapter.setOnViewLickListener(new MessageReplyListAdapter.OnViewLickListener() {
            @Override
            public void onPicPreviewLlick(ImageView view, SparseArray<ImageView> imageOriginList, List<Uri> imageList) {
                // Image previews are suppressed while Consts.isSerial is set.
                if (!Consts.isSerial) {
                    imageWatcher.show(view, imageOriginList, imageList);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.tv_submit:
                // Only text is checked here; feedback also sends every image still left in
                // selectList.
                String content = tvInput.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.please_enter_feedback_content));
                    return;
                }
                feedback(content);
                break;
            case R.id.iv_kefu:
                callPhone(phone);
                break;
            case R.id.iv_add:
                initPhotoPickerMultiple();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open image viewer and only finishes the activity when the
            // viewer is hidden; false is returned in both cases.
            if (imageWatcher.getVisibility() == View.VISIBLE) {
                imageWatcher.setVisibility(View.GONE);
            } else {
                finishActivity();
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The add-image button is hidden for both serial connection types; this is rechecked on
        // every resume because the connection type can change while the activity is in the
        // background.
        if (Consts.connectType == Consts.CONNETCT_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
            ivAdd.setVisibility(View.GONE);
        } else {
            ivAdd.setVisibility(View.VISIBLE);
        }

        // Added on every resume but removed only once, in onDestroy.
        llRoot.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    // Pads the bottom spacer by the height the window loses below the root layout
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            llRoot.getWindowVisibleDisplayFrame(r);
            // Example: a visible frame from 0 to 1200 gives screenHeight 1200; with a root height
            // of 1900 keyboardHeight is 700, and with a 60 pixel status bar the spacer becomes
            // 640. A frame of 100 pixels or less sets the spacer to 0.
            int screenHeight = r.bottom - r.top;
            int keyboardHeight = llRoot.getHeight() - screenHeight;

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewBottom.getLayoutParams();
            // Only a change of the keyboard height lays the page out again: setting the same
            // params on every pass would request one layout after another without end.
            if (params.height == (screenHeight > 100 ? keyboardHeight - ScreenUtils.getStatusBarHeight(mContext) : 0)) {
                return;
            }
            if (screenHeight > 100) {
                params.height = keyboardHeight - ScreenUtils.getStatusBarHeight(mContext);
                viewBottom.setLayoutParams(params);
            } else {
                params.height = 0;
                viewBottom.setLayoutParams(params);
            }
        }
    };

    /**
     * Runs at the start of every successful page response, before the response code is checked;
     * for page 1 it also hides the empty view and scrolls to the last item of dataAllList.
     */
    private void refreshSuccess() {
        if (index == 1) {//刷新成功
            refreshLayout.finishRefresh(true);
            llNo.setVisibility(View.GONE);
            rvInfo.scrollToPosition(dataAllList.size() - 1);
        } else { //刷新成功
            refreshLayout.finishLoadMore(true);
            refreshLayout.finishRefresh(true);
        }
    }

    /**
     * Called when the returned page has no items: on page 1 it shows the empty view, on later
     * pages it only ends the refresh as failed.
     */
    private void refreshNoData() {
        if (index == 1) {
            refreshLayout.finishRefresh(false);
            llNo.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.finishRefresh(false);
        }
    }

    /**
     * Called from onFinally when the request failed; on page 1 the empty view is hidden rather
     * than shown, so a failure is not presented as an empty conversation.
     */
    private void refreshError() {
        if (index == 1) {
            refreshLayout.finishRefresh(false);
            llNo.setVisibility(View.GONE);
        } else {
            refreshLayout.finishLoadMore(false);
            refreshLayout.finishRefresh(false);
        }
    }

    private void httpRequestData() {
        //post uid page id
        try {
            // The request is stored in the inherited mRequest field and sends the stored user id
            // together with id, cid and the current page.
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/message_list", Consts.POST);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("id", id);
            mRequest.add("cid", cid);
            mRequest.add("page", index);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<MessageReplyBean>(mContext, true, MessageReplyBean.class) {
                @Override
                public void doWork(MessageReplyBean info, String code) {
                    refreshSuccess();

                    // Items are only added when the code is "1". Example: a page [c, b, a] is
                    // reversed to [a, b, c] and inserted before the existing [d, e], giving [a, b,
                    // c, d, e].
                    if (TextUtils.equals("1", code)) {
                        List<MessageReplyBean.DataDTO.ListDTO> data = info.data.list;
                        if (data.size() > 0) {
                            Collections.reverse(data);
                            dataAllList.addAll(0, data);
                            adapter.notifyDataSetChanged();
                        } else {
                            refreshNoData();
                        }
                    }
                }

                @Override
                public void onFinally(JSONObject json, String code, boolean isSuccess) {
                    super.onFinally(json, code, isSuccess);
                    // Runs after every page request, success or not, so any picked images not yet
                    // sent are dropped here.
                    selectList.clear();

                    if (!isSuccess) {
                        refreshError();
                        // Only pages above 1 are rolled back, so a failed first page keeps index
                        // at 1 and the next pull asks for page 2.
                        if (index > 1) {
                            index--;
                        }
                    }
                }
            }, true, isLoading);
        } catch (Exception e) {

        }
    }

    private void feedback(String content) {
        //post uid content to_uid num pic
        try {
            // Posts a reply to cid. Text is omitted when empty, which is what happens after
            // picking images; each image is sent from its compressed file path. Example: three
            // picked images send num=3 and pic_1, pic_2, pic_3.
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/reply_message", Consts.POST);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("to_uid", cid);

            if (!TextUtils.isEmpty(content)) {
                mRequest.add("content", content);
            }
            if (selectList.size() > 0) {
                mRequest.add("num", selectList.size());
                for (int i = 0; i < selectList.size(); i++) {
                    mRequest.add("pic_" + (i + 1), new FileBinary(new File(selectList.get(i).getCompressPath())));
                }
            }

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<MessageReplySuccessBean>(mContext, true, MessageReplySuccessBean.class) {
                @Override
                public void doWork(MessageReplySuccessBean info, String code) {
                    // On code "1" the returned message is appended as the newest entry, the picked
                    // images and input are cleared, the add icon is reset and the list scrolls to
                    // the bottom.
                    if (TextUtils.equals("1", code)) {
                        selectList.clear();
                        ivAdd.setImageResource(R.mipmap.feedback_add);
                        hideSoftKeyBoard();
                        ToastUtil.showToast(mContext, getResources().getString(R.string.success));

                        dataAllList.add(info.data);
                        adapter.notifyDataSetChanged();

                        tvInput.setText("");
                        llNo.setVisibility(View.GONE);
                        rvInfo.scrollToPosition(dataAllList.size() - 1);
                    }
                }

                @Override
                public void onFinally(JSONObject json, String code, boolean isSuccess) {
                    super.onFinally(json, code, isSuccess);
                    // Code "0" shows the time-limit message; this check runs in onFinally and does
                    // not depend on isSuccess.
                    if (TextUtils.equals("0", code)) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.time_limit));
                    }
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    //多选
    private void initPhotoPickerMultiple() {
        // Opens the gallery for up to 6 compressed images, preselecting what selectList already
        // holds; the result comes back to onActivityResult under request code 188.
        PictureSelector.create(this)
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

    /**
     * Replaced by the picker result, read by feedback when building the upload, and cleared after
     * a successful reply and after every page request.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);//picselect图片
        // A result without data ends here; a non-empty pick for code 188 is uploaded at once as an
        // image-only reply.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 188) {
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() <= 0) {
                        return;
                    }
                    feedback("");
                }
                break;
        }
    }

    /**
     * Asks for the call permission, then opens the dialer with the number filled in (ACTION_DIAL)
     * only when every requested permission was granted; an empty number shows the no_file toast.
     * When the permission is denied for good, the app's permission settings screen is opened.
     */
    public void callPhone(String tel) {
        XXPermissions.with(this)
                .permission("android.permission.CALL_PHONE")
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            if (!TextUtils.isEmpty(tel)) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + tel);
                                intent.setData(data);
                                startActivity(intent);
                            } else {
                                ToastUtil.showToast(mContext, getResources().getString(R.string.no_file));
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the layout listener added in onResume so it no longer runs against this
        // activity's views after it is destroyed.
        llRoot.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }
}
