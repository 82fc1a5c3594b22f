/*
 * Builds the account page for the logged-in user: it loads the user's profile and a reply count
 * from the server, shows them as labels and badges, and sends each row tap to another screen. Both
 * requests run from onResume, from pull-to-refresh and from EventBus events, and all of them post
 * the stored user id. A successful profile response is kept in userInfo, which setDataDetails
 * copies into labels, two preference stores and static Consts flags. Row visibility follows the
 * static Consts flags and is set again on every resume. Two hidden tap gestures rely on flags that
 * a Timer clears later: a double tap on back ends the process, and a burst of title taps opens a
 * test settings screen.
 */
package com.selnolin.lensuncustomizpro.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensunc.dialog.ShowQrDialog;
import com.selnolin.lensunc.utils.WUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensunc.base.ActivityStack;
import com.selnolin.lensuncustomizpro.base.BaseFragment;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.UserInfo;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.HttpLogUtils;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.login.LoginActivity;
import com.selnolin.lensuncustomizpro.ui.activity.message.InsideMailActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.BrowserActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.ChangePasswordActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.ChooseConnectModeActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.ChooseLanguageActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.ControllerActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.FeedBackListActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.MyCustomerDrawSelectActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.MyMateriaAnalysislActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.MyMaterialCount2Activity;
import com.selnolin.lensuncustomizpro.ui.activity.my.SystemInfoActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.SystemInfoOqunboActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.VideoListActivity;
import com.selnolin.lensuncustomizpro.ui.activity.order.MessageListActivity;
import com.selnolin.lensuncustomizpro.ui.activity.order.MyStoreActivity;
import com.selnolin.lensuncustomizpro.ui.activity.order.OrderListActivity;
import com.selnolin.lensuncustomizpro.ui.activity.pltbox.PltBoxActivity;
import com.selnolin.lensuncustomizpro.ui.activity.scan.ScanInputNumberActivity;
import com.selnolin.lensuncustomizpro.ui.activity.testplt.PltTestSettingActivity;
import com.selnolin.lensuncustomizpro.ui.views.DragPointView;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.DeviceUtils;
import com.selnolin.lensuncustomizpro.utils.GlideBUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.utils.SpUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 我的
 */

public class PersonFragment extends BaseFragment {
    private LinearLayout llTitleBg;
    private ImageView ivBack, ivTitleRight, ivMailMessage, ivQrCUploadImage, ivIsRead, ivOrderIsRead, ivModel;
    private TextView tvTitle, tvTitleRight;
    private DragPointView tvMessageCount;
    private TextView tvId, tvNetwork, tvLanguage, tvFeedback, tvChangePassword, tvAnalysis,
            tvSystemInfo, tvClearCache, tvMyMaterial, tvSettingWifi, tvExit, tvData, tvMailCount,
            tvOrders, tvStores, tvInbox, tvPltBox, tvController, tvModelVideoUse, tvCustomerPlt, tvExam;
    private LinearLayout llNetwork, llLanguage, llFeedback, llMyMaterial, llExit;
    private LinearLayout llAnalysis, llChangePassword, llSystemInfo, llClearCache, llSettingWifi, llFormalLayout, llModelVideoUse, llCustomerPlt;
    private LinearLayout llOrders, llStores, llInbox, llPltBox, llController, llExam;
    private SmartRefreshLayout refreshLayout;
    private View viewMarginTop2;

    /**
     * Passed as the last argument of the profile request and set to false after the first
     * response, so only the first load after creation passes true.
     */
    boolean isLoading = true;//判断刷新进度圈的状态
    /**
     * Stays null until a profile response with code "1" arrives; the QR click checks for null, and
     * setDataDetails reads it without a check.
     */
    private UserInfo.DataBean userInfo;
    /**
     * Each bitmap is filled by its own Glide load, and the QR dialog opens only when both are
     * non-null.
     */
    private Bitmap userCodeBitmap = null, userCodeBitmapLogo = null;
    /**
     * Built once in initView and used both as the exit row text and as the title of the logout
     * dialog.
     */
    private String logoutString;
    /**
     * Static, so every instance shares it; exitBy2Click sets it on the first back tap and a timer
     * clears it 2000 ms later.
     */
    private static Boolean isExit = false;

    /**
     * True while the title tap window opened by openTestSettingByClicks is running.
     */
    private boolean isSettingCancel = false;//是否退出设置
    /**
     * Counts the title taps after the first one in the current window; it is set back to 0 when
     * the window ends or the screen opens.
     */
    private int settingClickCount = 0;//进入测试设置点击次数
    /**
     * Set from the profile in setDataDetails and passed to BrowserActivity by the exam row, so it
     * is still null if that row is tapped before a profile loads.
     */
    private String printer_exam_url; //打印测试url

    @Override
    public int getLayoutId() {
        return R.layout.fragment_person;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        ivModel = view.findViewById(R.id.iv_model);
        ivModel.setImageResource(R.mipmap.xinghao3);
        // The model image opens the same video list as the model video row in onClick.
        ivModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(VideoListActivity.class);
            }
        });

        llTitleBg = view.findViewById(R.id.ll_title_bg);
        ivBack = view.findViewById(R.id.iv_back);
        tvTitle = view.findViewById(R.id.tv_title);
        tvTitleRight = view.findViewById(R.id.tv_title_right);
        ivTitleRight = view.findViewById(R.id.iv_title_right);
        ivMailMessage = view.findViewById(R.id.iv_mail_message);
        tvMailCount = view.findViewById(R.id.tv_mail_count);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        tvId = view.findViewById(R.id.tv_id);
        llNetwork = view.findViewById(R.id.ll_network);
        tvNetwork = view.findViewById(R.id.tv_network);
        llLanguage = view.findViewById(R.id.ll_language);
        tvLanguage = view.findViewById(R.id.tv_language);
        llModelVideoUse = view.findViewById(R.id.ll_model_video_use);
        tvModelVideoUse = view.findViewById(R.id.tv_model_video_use);
        llFeedback = view.findViewById(R.id.ll_feedback);
        tvFeedback = view.findViewById(R.id.tv_feedback);
        tvMessageCount = view.findViewById(R.id.tv_message_count);
        llAnalysis = view.findViewById(R.id.ll_analysis);
        tvAnalysis = view.findViewById(R.id.tv_analysis);
        llChangePassword = view.findViewById(R.id.ll_change_password);
        tvChangePassword = view.findViewById(R.id.tv_change_password);
        llSystemInfo = view.findViewById(R.id.ll_system_info);
        tvSystemInfo = view.findViewById(R.id.tv_system_info);
        llClearCache = view.findViewById(R.id.ll_clear_cache);
        tvClearCache = view.findViewById(R.id.tv_clear_cache);
        llMyMaterial = view.findViewById(R.id.ll_my_material);
        tvMyMaterial = view.findViewById(R.id.tv_my_material);
        llSettingWifi = view.findViewById(R.id.ll_setting_wifi);
        tvSettingWifi = view.findViewById(R.id.tv_setting_wifi);
        llExit = view.findViewById(R.id.ll_exit);
        tvExit = view.findViewById(R.id.tv_exit);
        llFormalLayout = view.findViewById(R.id.ll_formal_layout);
        ivQrCUploadImage = view.findViewById(R.id.iv_qr_c_upload_image);
        viewMarginTop2 = view.findViewById(R.id.view_margin_top2);

        llOrders = view.findViewById(R.id.ll_orders);
        ivOrderIsRead = view.findViewById(R.id.iv_order_is_read);
        tvOrders = view.findViewById(R.id.tv_orders);
        llStores = view.findViewById(R.id.ll_stores);
        tvStores = view.findViewById(R.id.tv_stores);
        llInbox = view.findViewById(R.id.ll_inbox);
        ivIsRead = view.findViewById(R.id.iv_is_read);
        tvInbox = view.findViewById(R.id.tv_inbox);
        llPltBox = view.findViewById(R.id.ll_plt_box);
        tvPltBox = view.findViewById(R.id.tv_plt_box);
        llController = view.findViewById(R.id.ll_controller);
        tvController = view.findViewById(R.id.tv_controller);
        llCustomerPlt = view.findViewById(R.id.ll_customer_plt);
        tvCustomerPlt = view.findViewById(R.id.tv_customer_plt);
        tvData = view.findViewById(R.id.tv_data);
        llExam = view.findViewById(R.id.ll_exam);
        tvExam = view.findViewById(R.id.tv_exam);

        // Caps a label at half the screen width minus 40 dp. For example, on a 1080 px wide screen
        // at density 3 the cap is 540 − 120 = 420 px, so long translated labels wrap and do not
        // push into the value beside them.
        int textViewW = (int) (ScreenUtils.getScreenWidth(getActivity()) / 2f - ScreenUtils.dip2px(getActivity(), 40));
        int textViewW1 = (int) (ScreenUtils.getScreenWidth(getActivity()) / 2f - ScreenUtils.dip2px(getActivity(), 40));
        tvNetwork.setMaxWidth(textViewW);
        tvLanguage.setMaxWidth(textViewW);
        tvModelVideoUse.setMaxWidth(textViewW);
        tvAnalysis.setMaxWidth(textViewW);
        tvChangePassword.setMaxWidth(textViewW);
        tvSystemInfo.setMaxWidth(textViewW);
        tvMyMaterial.setMaxWidth(textViewW);
        tvSettingWifi.setMaxWidth(textViewW);
        tvExit.setMaxWidth(textViewW);
        tvController.setMaxWidth(textViewW);
        tvExam.setMaxWidth(textViewW);

        tvOrders.setMaxWidth(textViewW1);
        tvStores.setMaxWidth(textViewW1);
        tvInbox.setMaxWidth(textViewW1);
        tvPltBox.setMaxWidth(textViewW1);
        tvCustomerPlt.setMaxWidth(textViewW1);
        tvClearCache.setMaxWidth(textViewW1);
        tvFeedback.setMaxWidth(textViewW1);

        tvData.setText("更新时间：2024-09-11 17:35");
        if (Consts.ISSIMPLE) {
            tvData.setVisibility(View.GONE);
        } else {
            tvData.setVisibility(View.GONE);
        }

        // Uses the localized exit string and replaces "Exit" with "Log out"; a translation that
        // does not contain "Exit" is used unchanged.
        logoutString = mContext.getResources().getString(R.string.b_exit);
        logoutString = logoutString.replace("Exit", "Log out");

        tvExit.setText(logoutString);

        // In serial mode the QR upload icon and the controller row are hidden.
        if (Consts.isSerial) {
            ivQrCUploadImage.setVisibility(View.GONE);
            llController.setVisibility(View.GONE);
        } else {
            ivQrCUploadImage.setVisibility(View.VISIBLE);
            llController.setVisibility(View.VISIBLE);
        }

        // This flag hides the ID label and the exit row, and nothing later in this class shows
        // them again.
        if (Consts.IS_UV_TEST_MODE_ADD_SIMPLE) {
            tvId.setVisibility(View.GONE);
            llExit.setVisibility(View.GONE);
        }

        ivTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For the two serial connection types the number is typed in by hand; for any
                // other type the camera permission is requested first and the scanner opens.
                if (Consts.connectType == Consts.CONNETCT_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
                    startActivity(ScanInputNumberActivity.class);
                } else {
                    addTvMaterial();
                }

            }
        });

        // Each title tap is counted by openTestSettingByClicks toward opening the hidden test
        // settings.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTestSettingByClicks();
            }
        });

    }

    @Override
    public void initData() {
        tvId.setOnClickListener(this);
        llNetwork.setOnClickListener(this);
        llLanguage.setOnClickListener(this);
        llFeedback.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        llMyMaterial.setOnClickListener(this);
        llExit.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        llChangePassword.setOnClickListener(this);
        llSystemInfo.setOnClickListener(this);
        llAnalysis.setOnClickListener(this);
        llModelVideoUse.setOnClickListener(this);
        llClearCache.setOnClickListener(this);

        llOrders.setOnClickListener(this);
        llStores.setOnClickListener(this);
        llInbox.setOnClickListener(this);
        llSettingWifi.setOnClickListener(this);
        llCustomerPlt.setOnClickListener(this);
        ivQrCUploadImage.setOnClickListener(this);
        ivMailMessage.setOnClickListener(this);
        tvMailCount.setOnClickListener(this);
        llPltBox.setOnClickListener(this);
        llController.setOnClickListener(this);
        llExam.setOnClickListener(this);


        setPullRefresher();
    }

    /**
     * Sets the pull-down header to refresh only, with load-more turned off, because the page has
     * no paged list. A pull sends both the profile request and the reply count request.
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext));
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableFooterTranslationContent(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setReboundDuration(300);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                httpGetDetailsData();
                httpReplyCount();
            }
        });
    }

    /**
     * Posts the stored user id to the profile endpoint, and the response is parsed as UserInfo.
     * mRequest is inherited and overwritten by each request builder, so this request and
     * httpReplyCount each build a new one before they add it.
     */
    private void httpGetDetailsData() {
        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "user/get_userInfo_second", Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<UserInfo>(getActivity(), true, UserInfo.class) {

            @Override
            public void doWork(UserInfo data, String code) {
                // The refresh header is closed here and again in onFinally, so it closes after 200
                // ms whether or not doWork is reached.
                refreshLayout.finishRefresh(200);
                // After any response, the later profile loads pass false as the final request
                // argument.
                isLoading = false;

                // Only code "1" replaces the stored user info. Other statuses keep the previous
                // data and badges.
                if (TextUtils.equals("1", code)) {
                    userInfo = data.getData();
                    setDataDetails();
                }

            }

            @Override
            public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                // Runs the base class handling first and then closes the header, so a failed
                // request does not leave the spinner running.
                super.onFinally(jsonObject, code, isSuccess);
                refreshLayout.finishRefresh(200);
            }
        }, true, isLoading);
    }

    /**
     * Copies the current userInfo into the views and into stored settings; userInfo must be
     * non-null when this is called.
     */
    private void setDataDetails() {
        printer_exam_url = userInfo.printer_exam_url;
        // Stored in a static field so that other screens can read the deleted status without
        // loading the profile again.
        Consts.USER_IS_DEL = userInfo.getIs_del();

        SpUtils.putData(mContext, "service_time", userInfo.getTime());
        long lt = System.currentTimeMillis();
        // The server time is in seconds and is multiplied by 1000L to get milliseconds as a long.
        // Sync runs only in serial mode and only when the local clock is more than one day
        // (86,400,000 ms) behind. For example, a server time of 1,700,086,400 s becomes
        // 1,700,086,400,000 ms, and one day less is 1,700,000,000,000, so a local reading of
        // 1,699,999,999,999 triggers the sync.
        if (lt < (userInfo.getTime() * 1000L - (1000 * 60 * 60 * 24)) && Consts.isSerial) { //本地时间落后服务器超过1天时同步
            DeviceUtils.timeSynchronization(new Date(userInfo.getTime() * 1000L));
        }

        // The user name is shown with a "No:" prefix and also saved so that other screens can read
        // it.
        tvId.setText("No:" + userInfo.getUser_name());
        PreferencesUtils.putString(mContext, SpParam.USER_NAME, userInfo.getUser_name());
        // Any positive is_read value shows the unread dot on the inbox row, and any positive
        // is_new_order value shows the dot on the orders row; zero or a negative value hides the
        // dot.
        if (userInfo.getIs_read() > 0) {
            ivIsRead.setVisibility(View.VISIBLE);
        } else {
            ivIsRead.setVisibility(View.GONE);
        }

        if (userInfo.getIs_new_order() > 0) {
            ivOrderIsRead.setVisibility(View.VISIBLE);
        } else {
            ivOrderIsRead.setVisibility(View.GONE);
        }

        // The unread mail count appears only when it is positive and simple mode is off. onResume
        // also hides it in simple mode.
        if (userInfo.getStation_letter_unread_num() > 0 && !Consts.ISSIMPLE) {
            tvMailCount.setVisibility(View.VISIBLE);
            tvMailCount.setText(String.valueOf(userInfo.getStation_letter_unread_num()));
        } else {
            tvMailCount.setVisibility(View.GONE);
        }

        PreferencesUtils.putString(mContext, SpParam.DUST_CODE, userInfo.getDust_code());
        // Writes into the preference store of the com.selnolin.lensunc library, not this module's
        // store. The customer id goes under that library's USER_ID key, separate from the USER_ID
        // read here for requests, and the scale values are stored as strings.
        com.selnolin.lensunc.utils.PreferencesUtils.putString(mContext, com.selnolin.lensunc.common.SpParam.USER_ID, String.valueOf(userInfo.getCustomer_id()));
        com.selnolin.lensunc.utils.PreferencesUtils.putString(mContext, com.selnolin.lensunc.common.SpParam.C_SMALL_PRODUCT_SCALE, String.valueOf(userInfo.scale));
        com.selnolin.lensunc.utils.PreferencesUtils.putString(mContext, com.selnolin.lensunc.common.SpParam.C_SMALL_PRODUCT_SCALE_S8, String.valueOf(userInfo.scale_s8));
        com.selnolin.lensunc.utils.PreferencesUtils.putInt(mContext, com.selnolin.lensunc.common.SpParam.IS_C_CLICK_PRINT, userInfo.print_status);
    }

    /**
     * Fetches the reply count for the feedback badge. The final argument is always false, unlike
     * the profile request, and onFinally is left empty, so nothing extra runs once the response is
     * handled.
     */
    private void httpReplyCount() {
        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "user/reply_count", Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<UserInfo>(getActivity(), true, UserInfo.class) {

            @Override
            public void doWork(UserInfo data, String code) {

                // The badge is capped for display: a count of 150 shows "99+", a count of 7 shows
                // "7", and 0 or less hides the badge.
                if (data.getData().getCount() > 0) {
                    if (data.getData().getCount() > 99)
                        tvMessageCount.setText("99+");
                    else
                        tvMessageCount.setText("" + data.getData().getCount());

                    tvMessageCount.setVisibility(View.VISIBLE);
                } else
                    tvMessageCount.setVisibility(View.GONE);

            }

            @Override
            public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
            }
        }, true, false);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_qr_c_upload_image:
                // Needs a loaded profile with a non-empty user code URL; otherwise the tap does
                // nothing and no progress is shown.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getUser_code())) {
                    showCustomProgress();


                    // Both images are decoded at two thirds of the screen width, so on a 1080 px
                    // screen size is 360 and each bitmap is 720 × 720.
                    int size = WUtils.getScreenWidth(mContext) / 3;
                    RequestOptions options = new RequestOptions();
                    options.override(size * 2, size * 2);

                    // Clearing both bitmaps before loading means bitmaps from an earlier tap
                    // cannot meet the both-loaded check, so the dialog waits for this tap's pair.
                    userCodeBitmap = null;
                    userCodeBitmapLogo = null;

                    // Whichever of the two loads finishes second sees both bitmaps set, hides the
                    // progress and opens the dialog.
                    Glide.with(mContext).asBitmap().load(userInfo.getUser_code()).apply(options).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                            userCodeBitmap = resource;
                            if (userCodeBitmap != null && userCodeBitmapLogo != null) {
                                hideCustomProgress();

                                new ShowQrDialog(mContext, userCodeBitmap, userCodeBitmapLogo).show();
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            hideCustomProgress();
                        }
                    });

                    Glide.with(mContext).asBitmap().load(userInfo.getUser_code_logo()).apply(options).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                            userCodeBitmapLogo = resource;
                            if (userCodeBitmap != null && userCodeBitmapLogo != null) {
                                hideCustomProgress();

                                new ShowQrDialog(mContext, userCodeBitmap, userCodeBitmapLogo).show();
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            hideCustomProgress();
                        }
                    });

                }
                break;
            case R.id.ll_orders:
                startActivity(OrderListActivity.class);
                break;
            case R.id.ll_stores:
                startActivity(MyStoreActivity.class);
                break;
            case R.id.ll_inbox:
                startActivity(MessageListActivity.class);
                break;
            case R.id.ll_plt_box:
                startActivity(PltBoxActivity.class);
                break;
            case R.id.ll_model_video_use:
                startActivity(VideoListActivity.class);
                break;
            case R.id.ll_network:
                startActivity(ChooseConnectModeActivity.class);
                break;
            case R.id.ll_feedback:
                startActivity(FeedBackListActivity.class);
                break;
            case R.id.ll_language:
                // Opens the language chooser with type 0.
                Intent intent = new Intent(mContext, ChooseLanguageActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.ll_setting_wifi:
                toWifiSettingActivity();
                break;
            case R.id.ll_my_material:
                startActivity(MyMaterialCount2Activity.class);
                break;
            case R.id.ll_controller:
                startActivity(ControllerActivity.class);
                break;
            case R.id.ll_customer_plt:
                startActivity(MyCustomerDrawSelectActivity.class);
                break;
            case R.id.ll_exam:
                // Opens the exam page in the in-app browser, marked with fromType "exam".
                bundle.putString("url", printer_exam_url);
                bundle.putString("title", getResources().getString(R.string.ai_dialog_print_exam));
                bundle.putString("fromType", "exam");
                startBundleActivity(BrowserActivity.class, bundle);
                break;
            case R.id.ll_exit:
                exit();
                break;
            case R.id.ll_analysis:
                startActivity(MyMateriaAnalysislActivity.class);
                break;

            case R.id.ll_change_password:
                startActivity(ChangePasswordActivity.class);
                break;
            case R.id.ll_system_info:

                // The system info screen depends on the current connection type: the first four
                // types open SystemInfoActivity, the two OQUNBO types open the OQUNBO variant, and
                // any other value does nothing.
                if (Consts.connectType == Consts.CONNETCT_NO
                        || Consts.connectType == Consts.CONNETCT_WIFI
                        || Consts.connectType == Consts.CONNETCT_BLUE
                        || Consts.connectType == Consts.CONNETCT_SERIAL) {
                    startActivity(SystemInfoActivity.class);
                } else if (Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE || Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
                    startActivity(SystemInfoOqunboActivity.class);
                }

                break;
            case R.id.ll_clear_cache:
                // The memory cache and the app cache are cleared on the main thread, and the disk
                // cache is cleared on a new thread. The success toast appears at once, before the
                // disk clear finishes.
                GlideBUtil.GuideClearMemory(mContext);
                CommonUtil.clearAllCache(mContext);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 清理磁盘分配的空间
                        GlideBUtil.GuideClearDiskCache(mContext);
                    }
                }).start();

                ToastUtil.showToast(mContext, getResources().getString(R.string.success));
                // The stored HTTP log is cleared as part of the same action.
                HttpLogUtils.clearLog();
                break;
            // The mail icon and its count badge both open the inside mail screen.
            case R.id.iv_mail_message:
            case R.id.tv_mail_count:
                startActivity(InsideMailActivity.class);
                break;
            // The back icon does not go back; it uses the double-tap exit.
            case R.id.iv_back:
                exitBy2Click();
                break;
        }
    }

    /**
     * 双击退出函数
     */
    private void exitBy2Click() {
        // The first tap sets the static flag, shows a toast and starts a timer that clears the
        // flag after 2000 ms and cancels itself to end its thread. A second tap before then calls
        // System.exit(0), which ends the whole process without running the usual lifecycle
        // callbacks.
        final Timer tExit;
        if (!isExit) {
            isExit = true;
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
            System.exit(0);
        }
    }

    private void exit() {
        // Shows a confirm dialog with a cancel button and one "sure" button, which is the only
        // button at position 0.
        new AlertView(logoutString, null, getResources().getString(R.string.cancle), new String[]{getResources().getString(R.string.b_sure)}, null, mContext, null, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    // The login flag, the user id and the token are cleared before navigating, so
                    // the next request or start up finds no logged-in user.
                    PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 0);
                    PreferencesUtils.putString(mContext, SpParam.USER_ID, "");
                    PreferencesUtils.putString(mContext, "token", "");

                    // Every activity tracked by ActivityStack is popped before LoginActivity
                    // starts.
                    ActivityStack.getScreenManager().popAllActivitys();

                    startActivity(LoginActivity.class);
                }
            }
        }).show();
    }

    private void call(final String phone) {
        // Confirms before dialing. ACTION_DIAL only opens the dialer with the number filled in and
        // does not place the call.
        new AlertView(getResources().getString(R.string.contact), phone, getResources().getString(R.string.cancle), new String[]{getResources().getString(R.string.call)}, null, mContext, null, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mIntent);
                }
            }
        }).show();
    }

    /**
     * 添加耗材
     */
    private void addTvMaterial() {
        // Asks for the camera permission through XXPermissions. The scanner opens only when every
        // requested permission is granted. If the permission was denied for good, the app
        // permission settings page opens; any other denial does nothing.
        XXPermissions.with(PersonFragment.this)
                // 申请单个权限
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            toScanActivity();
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

    private void toScanActivity() {
        // Opens the scanner with all three optional arguments null.
        CommonUtil.toScanActivity(mContext, null, null, null);
    }

    /**
     * Handled on the main thread because both requests it starts update views. Code 0 reloads the
     * profile, EVENT_REFRESH_MESSAGE reloads the reply count, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 0:
                httpGetDetailsData();
                break;
            case EventCode.EVENT_REFRESH_MESSAGE:
                httpReplyCount();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run on every resume, so badges are up to date after the user returns from
        // any screen this page opened.
        httpGetDetailsData();
        httpReplyCount();
        // The connection type is read again from preferences, defaulting to Bluetooth, before the
        // clicks that depend on it can run: the title-right icon and the system info row.
        Consts.connectType = PreferencesUtils.getInt(mContext, SpParam.CONNECTOR, Consts.CONNETCT_BLUE);

        // Serial mode shows the Wi-Fi settings row in place of the network row, hides the scan
        // icon and shows the extra top spacer.
        if (Consts.isSerial) {
            llNetwork.setVisibility(View.GONE);
            llSettingWifi.setVisibility(View.VISIBLE);
            ivTitleRight.setVisibility(View.GONE);
            viewMarginTop2.setVisibility(View.VISIBLE);
            llPltBox.setVisibility(View.GONE);
        } else {
            llNetwork.setVisibility(View.VISIBLE);
            llSettingWifi.setVisibility(View.GONE);
            ivTitleRight.setVisibility(View.VISIBLE);
            viewMarginTop2.setVisibility(View.GONE);
            llPltBox.setVisibility(View.GONE);
        }


        // Simple mode hides the full-version rows and icons. A row hidden here is not shown again
        // by the else branch.
        if (Consts.ISSIMPLE) {

            llModelVideoUse.setVisibility(View.GONE);
            llFeedback.setVisibility(View.GONE);

            llAnalysis.setVisibility(View.GONE);
            llChangePassword.setVisibility(View.GONE);
            llFormalLayout.setVisibility(View.GONE);

            ivTitleRight.setVisibility(View.GONE);
            llMyMaterial.setVisibility(View.GONE);
            ivModel.setVisibility(View.GONE);
            ivMailMessage.setVisibility(View.GONE);
            tvMailCount.setVisibility(View.GONE);

            // The container stays visible with every child hidden, and its first child is then
            // made INVISIBLE so it keeps its space; this needs the container to have at least one
            // child.
            llFormalLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < llFormalLayout.getChildCount(); i++) {
                llFormalLayout.getChildAt(i).setVisibility(View.GONE);
            }

            llFormalLayout.getChildAt(0).setVisibility(View.INVISIBLE);

            llCustomerPlt.setVisibility(View.GONE);

        } else {

            llModelVideoUse.setVisibility(View.VISIBLE);
            llFeedback.setVisibility(View.VISIBLE);

            llAnalysis.setVisibility(View.VISIBLE);
            llChangePassword.setVisibility(View.VISIBLE);
            llMyMaterial.setVisibility(View.VISIBLE);
            ivModel.setVisibility(View.VISIBLE);
            ivMailMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 3秒内连续点击标题多次后进入测试设置界面
     */
    private void openTestSettingByClicks() {
        // The first tap only opens a 3000 ms window and does not count. Each later tap in that
        // window adds one, and a count above 5 opens the test settings screen. For example, seven
        // quick taps reach a count of 6 and open it. The timer later sets the count back to 0 and
        // closes the window.
        Timer tExit = null;
        if (!isSettingCancel) {
            isSettingCancel = true;
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    settingClickCount = 0;
                    isSettingCancel = false; // 取消退出
                }
            }, 3000); // 3秒后重置点击计数

        } else {
            settingClickCount += 1;

            if (settingClickCount > 5) {
                settingClickCount = 0;
                isSettingCancel = false;
                startActivity(PltTestSettingActivity.class);
            }
        }
    }

}
