package com.selnolin.lensuncustomizpro.ui.activity.model;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.application.App;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.CustomerSizeBean;
import com.selnolin.lensuncustomizpro.bean.EmptyBean;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.InfoBean;
import com.selnolin.lensuncustomizpro.bean.MachineInfoBean;
import com.selnolin.lensuncustomizpro.bean.ModelSurplusNumberBean;
import com.selnolin.lensuncustomizpro.bean.PLTPointGroup;
import com.selnolin.lensuncustomizpro.bean.PltEditVideoBean;
import com.selnolin.lensuncustomizpro.bean.QrcodeCutInfo;
import com.selnolin.lensuncustomizpro.bean.QrcodeCutResultInfoBean;
import com.selnolin.lensuncustomizpro.bean.SizeListBean;
import com.selnolin.lensuncustomizpro.bean.UserInfo;
import com.selnolin.lensuncustomizpro.command.CommandUtils;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.dialog.ConfirmDialog;
import com.selnolin.lensuncustomizpro.dialog.EditSelectOperaDialog;
import com.selnolin.lensuncustomizpro.dialog.QiemoDialog;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.order.VideoPlayActivity;
import com.selnolin.lensuncustomizpro.ui.activity.pltedit.PltEditActivity;
import com.selnolin.lensuncustomizpro.ui.activity.pltedit.PltEditUtils;
import com.selnolin.lensuncustomizpro.ui.activity.testplt.PltTestDrawActivity;
import com.selnolin.lensuncustomizpro.ui.adapter.PopupModelListAdapter;
import com.selnolin.lensuncustomizpro.ui.layoututils.MyCustomerDrawViewUtils;
import com.selnolin.lensuncustomizpro.ui.views.DrawPLTView;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.DecimalUtil;
import com.selnolin.lensuncustomizpro.utils.DeviceUtils;
import com.selnolin.lensuncustomizpro.utils.FileBUtil;
import com.selnolin.lensuncustomizpro.utils.GlideBUtil;
import com.selnolin.lensuncustomizpro.utils.HandleMirrorFileUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.utils.SpUtils;
import com.selnolin.lensuncustomizpro.utils.location.LocationManagerUtils;
import com.selnolin.lensuncustomizpro.utils.location.LocationResultListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 模型切割界面
 */
public class ModelCutActivity extends BaseBActivity {
    private static final String TAG = "ModelCutActivity";
    private TextView tvTitle, tvTitleRight;
    private TextView tvInfo, tvCount, tvCountTips;
    private TextView tvNumber, tvDesign, tvOrigin, tvSure, tvXMirror, tvYMirror, tvSize, tvNumber2, tvWValue, tvHValue;
    private TextView tvRotate;
    private TextView tvModel;
    private TextView tvLog;
    private LinearLayout llTitleBg, llIdLayout;
    private RelativeLayout rlLeftLayout;
    private FrameLayout flDrawShow, flCustomerLayout;  //绘制预览，自定义图样
    private View llDrawLayout, flDrawLayout2; //底图
    private ImageView ivBack, ivLogo, ivEdit;
    private ImageView ivModel;    //切换模式
    private ImageView ivScan;  //扫描
    private ImageView ivDraw;   //绘制预览
    /**
     * Recreated on every confirm press and again by handler message 3; the origin reply appends to
     * it and tvLog displays it, though initView hides tvLog.
     */
    private StringBuffer operaStringBufferLog; //操作日志记录

    /**
     * Collects machine-ID reply fragments from MyReceiver. sendCmdMachineID recreates it only for
     * the OQUNBO connection types, so for the other types replies append to whatever the buffer
     * already holds.
     */
    private StringBuffer stringmachine_id; //串口连接本地机器ID
    /**
     * Reset before each status query in cutModeStatues(true); MyReceiver's UPDATE_CHECK and event
     * 17 append to it, and handler messages 4 and 99 treat it as still empty after 400 ms as no
     * reply from the machine.
     */
    private StringBuffer stringmachine_statues; //串口连接机器状态
    /**
     * Mirror and rotate choices drive the preview in imageMirrorUpdate, and cutFile passes the
     * same flags to HandleMirrorFileUtil when it builds the file that is actually cut. isAngle8 is
     * set only by selectedSize, for the 190x110 size with sid 40.
     */
    private boolean isMirrorX = false, isMirrorY = false;
    private boolean isRotate = false, isAngle8 = false;
    /**
     * cutInfoDialog shows a scanned sheet's details with a countdown driven by message 100;
     * alertViewSureClickDialog is the continue prompt driven by message 101. toCutPltFile and
     * toPrepareCheckCut dismiss and null both.
     */
    private AlertView cutInfoDialog, alertViewSureClickDialog;   //切割二维码信息
    /**
     * Current download started by downFaceFiles or downLocationPltFiles; each cancels the previous
     * task before starting, and onDestroy cancels it. The size-preview download in
     * downPltAndShowSize is not kept here.
     */
    private BaseDownloadTask singleTask;
    private HandleMirrorFileUtil handleMirrorFileUtil;
    private MyReceiver receiver;
    /**
     * One intent with action android.intent.action.cmd is reused for every command. Extras such as
     * msg, file and fileString are only overwritten, never removed, so later broadcasts still
     * carry values put by earlier commands.
     */
    private Intent intentBroadcast;
    private MyCustomerDrawViewUtils myCustomerDrawVIewUtils; //自定义切割
    EditSelectOperaDialog editSelectOperaDialog;
    ConfirmDialog confirmDialog;
    //切割前是否扫码确认
    private ConfirmDialog confirmCheckedialog;
    /**
     * Preselected answer of the scan prompt, restored from the saved cut_scan_type in
     * toScanPrepare. When message 102's countdown ends, a true isConfirmChecked opens the scanner
     * and a true isCancelChecked cuts directly; cutScanDownTime counts that prompt's seconds.
     */
    private boolean isCancelChecked = false, isConfirmChecked = false;
    private int cutScanDownTime = 3;
    private int clickCount = 1;
    /**
     * Lets message 99 retry an empty status reply only once; it is cleared again whenever message
     * 99 moves on to message 4.
     */
    private boolean isStatuesRetried = false; //串口状态检测是否已重试

    /**
     * Request codes for PltEditActivity, the tutorial video and the scanner, matched in
     * onActivityResult alongside the location-setting codes 1 and 2.
     */
    private final int REQUEST_CODE_PLT = 20;
    private final int REQUEST_CODE_VIDEO = 100;
    private final int REQUEST_CODE_QRCODE = 300;

    private InfoBean infoBean;
    /**
     * name is the label from the intent, and the value customerPlt switches to custom drawing.
     * currentSize is the chosen size name, empty until a size is picked, and sureClick refuses to
     * cut with it empty for most film names.
     */
    private String name, currentSize;
    /**
     * Local paths of the downloaded original and edited files; wherever both exist the edited one
     * is used. cutFilePath is what sendCmdCut received: a .plt file path or, for custom cuts
     * without the mini connector, the cut data string itself. dataEditJson comes back from
     * PltEditActivity and is handed to it again on the next edit.
     */
    private String downOriginalPath, editPltPath, cutFilePath, dataEditJson;
    /**
     * isPltEdit tells the download callbacks whether the file leads to editing or cutting; isPad
     * is set from the film name in initDataConfig.
     */
    private boolean isPltEdit, isPad;
    /**
     * machine_type is sent with the size_list request; fileType, chosen from the film name in
     * initDataConfig, is only passed on to PltEditActivity.
     */
    private int machine_type, fileType;

    private int customerType;

    private RecyclerView rclViewSize;
    private PopupModelListAdapter popupModelListAdapter;
    /**
     * Sizes bound to this pattern, copied from infoBean; selectedSize, the size popup, cutFile and
     * haveCameraSize all index or search this list by name.
     */
    private List<InfoBean.BindSizeListDTO> listStringSize = new ArrayList<>();

    private String typeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only an explicit landscape request gets the landscape layout; portrait and any other
        // requested orientation use the portrait one.
        if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_model_cut);
        } else if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_model_cut_land);
        } else {
            setContentView(R.layout.activity_model_cut);
        }

    }

    /**
     * Reports true on every call, overriding the Context method.
     */
    @Override
    public boolean isRestricted() {
        return true;
    }

    /**
     * Binds every view once; the listeners are attached later in initData, so initView must run
     * first.
     */
    @Override
    public void initView() {
        llTitleBg = findViewById(R.id.ll_title_bg);
        rlLeftLayout = findViewById(R.id.rl_left_layout);
        ivBack = findViewById(R.id.iv_back);
        ivModel = findViewById(R.id.iv_model);
        ivScan = findViewById(R.id.iv_scan);
        ivLogo = findViewById(R.id.iv_logo);
        tvTitle = findViewById(R.id.tv_title);
        tvTitleRight = findViewById(R.id.tv_title_right);
        tvInfo = findViewById(R.id.tv_info);
        tvCount = findViewById(R.id.tv_count);
        tvCountTips = findViewById(R.id.tv_count_tips);
        llIdLayout = findViewById(R.id.ll_id_layout);
        tvNumber = findViewById(R.id.tv_number);
        tvNumber2 = findViewById(R.id.tv_number2);
        tvModel = findViewById(R.id.tv_model);
        tvDesign = findViewById(R.id.tv_design);
        tvXMirror = findViewById(R.id.tv_x_mirror);
        ivDraw = findViewById(R.id.iv_draw);
        ivEdit = findViewById(R.id.iv_edit);
        flDrawShow = findViewById(R.id.fl_draw_show);
        tvSize = findViewById(R.id.tv_size);
        tvRotate = findViewById(R.id.tv_rotate);
        tvSure = findViewById(R.id.tv_sure);
        tvYMirror = findViewById(R.id.tv_y_mirror);
        tvOrigin = findViewById(R.id.tv_origin);
        flCustomerLayout = findViewById(R.id.fl_customer_layout);
        tvWValue = findViewById(R.id.tv_w_value);
        tvHValue = findViewById(R.id.tv_h_value);
        tvLog = findViewById(R.id.tv_log);
        rclViewSize = findViewById(R.id.rcl_view_size);
        llDrawLayout = findViewById(R.id.ll_draw_layout);
        flDrawLayout2 = findViewById(R.id.fl_draw_layout2);
        tvLog.setVisibility(View.GONE);
        ivModel.setVisibility(View.GONE);
        // Clears the app-specific lensun folder that all downloads here write into, so
        // downOriginalPath and editPltPath, which start null, are filled only by downloads made
        // during this visit.
        FileBUtil.delAllFile(getExternalFilesDir("").getAbsolutePath() + File.separator + "lensun");
    }

    /**
     * Order matters: the broadcast intent and listeners are set up, the extras read, then
     * initDataConfig applies per-film rules before the user-info request and the timers start.
     */
    @Override
    public void initData() {
        // Every command to the machine goes out as a broadcast with this action; MyReceiver
        // listens for replies on android.intent.action.command.
        intentBroadcast = new Intent();
        intentBroadcast.setAction("android.intent.action.cmd");
        ivBack.setOnClickListener(this);
        ivModel.setOnClickListener(this);
        tvCountTips.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        tvXMirror.setOnClickListener(this);
        tvYMirror.setOnClickListener(this);
        tvRotate.setOnClickListener(this);
        tvSize.setOnClickListener(this);
        ivEdit.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        CommandUtils.cid = bundle.getString("id");
        name = bundle.getString("name");
        infoBean = (InfoBean) bundle.getSerializable("infoBean");
        CommandUtils.order_no = bundle.getString("order_no");

        customerType = bundle.getInt("customerType");
        machine_type = bundle.getInt("machine_type");
        typeName = bundle.getString("typeName");
        // Size id and name start empty; selectedSize sets them, from the saved choice in
        // initDataConfig or when the user picks from the list.
        CommandUtils.sid = "";
        currentSize = "";
        initDataConfig();
        // The progress stays until the user-info reply hides it, or until message 5 two seconds
        // later; 5 has no branch of its own in handlerCut and falls to its final
        // hideCustomProgress.
        showCustomProgress();
        httpGetDetailsData();
        handlerCut.sendEmptyMessageDelayed(5, 2000);
    }

    /**
     * Sets up the screen for one of two modes and applies the per-film button rules. The size
     * restore at the end returns from inside its loop once a saved name matches, which ends the
     * method.
     */
    private void initDataConfig() {
        tvModel.setText(name);

        // Custom mode: MyCustomerDrawViewUtils supplies the view and the cut data, shares
        // handlerCut, and reports each chosen pattern through onCustomerPltClick.
        if (name.equals("customerPlt")) {
            CommandUtils.isCustomer = true;
            flCustomerLayout.setVisibility(View.VISIBLE);
            myCustomerDrawVIewUtils = new MyCustomerDrawViewUtils(this, customerType, handlerCut);
            flCustomerLayout.addView(myCustomerDrawVIewUtils.getView());
            myCustomerDrawVIewUtils.setOnClickViewListener(new MyCustomerDrawViewUtils.OnClickViewListener() {
                @Override
                public void onCustomerPltClick(String customerId, String input_size, int index, String size) {
                    // A pick needs at least one cut left. It stores the ids in CommandUtils;
                    // pattern is one-based, so index 0 sends "1". Test mode skips the connection
                    // checks and goes straight to requestPermission, otherwise
                    // cutModeStatues(true) starts the status check.
                    if (Consts.LEFTNUM > 0) {
                        currentSize = size;
                        CommandUtils.customerId = customerId;
                        CommandUtils.input_size = input_size;
                        CommandUtils.pattern = String.valueOf(index + 1);
                        // 模拟测试不需要验证串口和蓝牙
                        if (Consts.ISTEST) {
                            requestPermission();
                            return;
                        }
                        cutModeStatues(true);
                    } else {
                        hideCustomProgress();
                        ToastUtil.showToast(mContext, getResources().getString(R.string.cut_toast_no_times)); //次数不足提示
                    }
                }
            });
            ivModel.setVisibility(View.GONE);
            ivLogo.setVisibility(View.GONE);
            hideControlLayout();
            changeTitle(getResources().getString(R.string.custom_size));
            // In custom mode the title doubles as a preview button for the drawing.
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myCustomerDrawVIewUtils.setPreview();
                }
            });
            // Fetches the size list for this machine type; the reply is handed to the custom view.
            httpRequestData();
        } else {
            CommandUtils.isCustomer = false;
            // Both branches show the edit button; only the non-simple build downloads the file
            // now, to display its width and height.
            if (Consts.ISSIMPLE) {
                ivEdit.setVisibility(View.VISIBLE);
            } else {
                ivEdit.setVisibility(View.VISIBLE);
                downPltAndShowSize();
            }
        }

        tvInfo.setText(getResources().getString(R.string.model_cut_count_hite)); //提示文字
        listStringSize = new ArrayList<>();

        if (infoBean != null) {
            CommandUtils.fid = infoBean.getFid() + "";
            tvDesign.setText(infoBean.getFilm_name());
            GlideBUtil.loadImageViewTrans(mContext, infoBean.getImg(), ivDraw);
            // The rules below read the film name in order, so later ones override fileType: Back
            // Skin gives 1, a name ending in S, M or L or containing 360 gives 3 and marks a pad,
            // and a 360 name not starting with 200*200 then becomes 2 and hides all transform
            // buttons. For 200*200mm-360 the result is fileType 3 with isPad true.
            if (infoBean.getFilm_name().contains("Back Skin")) {
                fileType = 1;
            }
            if (infoBean.getFilm_name().contains("test")) {
                tvXMirror.setVisibility(View.GONE);
                tvYMirror.setVisibility(View.GONE);
                tvRotate.setVisibility(View.GONE);
            }

            //显示水平翻转和旋转角度 平板
            if (infoBean.getFilm_name().endsWith("S") || infoBean.getFilm_name().endsWith("M")
                    || infoBean.getFilm_name().endsWith("L") || infoBean.getFilm_name().contains("360")) {

                isPad = true;
                fileType = 3;
            } else {
                isPad = false;
            }

            //360就不显示旋转 垫具产品不显示旋转
            if (infoBean.getFilm_name().contains("360") && !infoBean.getFilm_name().startsWith("200*200")) {
                tvXMirror.setVisibility(View.GONE);
                tvYMirror.setVisibility(View.GONE);
                tvRotate.setVisibility(View.GONE);
                fileType = 2;
            }

            // Pads hide both mirror buttons; other films hide only the Y mirror, and WiFi
            // connections hide the X mirror as well.
            if (isPad) {
                tvXMirror.setVisibility(View.GONE);
                tvYMirror.setVisibility(View.GONE);

            } else {
                tvYMirror.setVisibility(View.GONE);
            }

            if (Consts.connectType == Consts.CONNETCT_WIFI) {
                tvXMirror.setVisibility(View.GONE);
            }

            // Starts the location fix whose listener fills CommandUtils.lat and lng.
            startLocation();
            if (infoBean.getBind_size_list().size() > 0) {
                listStringSize.addAll(infoBean.getBind_size_list());
            }

            //白膜有尺寸显示尺寸选择
            if (listStringSize.size() > 0 && Consts.connectType != Consts.CONNETCT_WIFI  //排除网络版选择
                    && !infoBean.getFilm_name().contains("360") && !infoBean.getFilm_name().startsWith("200*200")
                    && !infoBean.getFilm_name().contains("test") && !infoBean.getFilm_name().contains("ceshi")
                    && !infoBean.getFilm_name().contains("Testing-150x170")
                    && !infoBean.getFilm_name().contains("ceshi-mini") && !Consts.ISSIMPLE) {
                // The size button shows only when sizes exist, the connection is not WiFi, the
                // build is not simple and the film name matches none of the excluded test, 360 or
                // 200*200 names; INVISIBLE keeps its space in the layout.
                tvSize.setVisibility(View.VISIBLE);
            } else {
                tvSize.setVisibility(View.INVISIBLE);
            }

            if (listStringSize.size() > 0 && Consts.connectType != Consts.CONNETCT_WIFI //排除网络版选择
                    && infoBean.getFilm_name().startsWith("200*200mm-360")) {   //垫具只有尺寸
                // The 200*200mm-360 mat is excluded above yet still gets the size button when it
                // has sizes and the connection is not WiFi.
                tvSize.setVisibility(View.VISIBLE);
            }

            //尺寸数据储存到SP中，之前选择的尺寸是什么
            Log.e(TAG, "initDataConfig: getFid:" + infoBean.getFid());
            // The last chosen size is saved per fid. With none saved the first size is selected;
            // otherwise the saved name is looked up, and if it is no longer in the list nothing is
            // selected and currentSize stays empty.
            String sizeString = SpUtils.getString(mContext, SpParam.DRAW_ID_SIZE + infoBean.getFid(), "");
            if (listStringSize.size() > 0 && TextUtils.isEmpty(sizeString)) {
                selectedSize(0);
            } else {
                for (int i = 0; i < listStringSize.size(); i++) {
                    if (sizeString.equals(listStringSize.get(i).name)) {
                        selectedSize(i);
                        return;
                    }
                }
            }


        }
    }

    /**
     * Dispatches the toolbar and transform buttons. Mirror and rotate only toggle flags and redraw
     * the preview; the cut itself starts from tv_sure.
     */
    @Override
    public void onClick(View v) {
        handlerCut.removeMessages(0);
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.tv_count_tips:
                toModelUseEndActivity();
                break;
            case R.id.iv_edit:
                // The first edit press, while the saved plt_edit_video flag is still 0, shows the
                // tutorial prompt instead; httpWatchVideo sets the flag to 1 once the server
                // records the view.
                int hasSeeVideo = (int) SpUtils.getData(mContext, "plt_edit_video", 0);
                if (hasSeeVideo == 0) {
                    showEditVideoDialog();
                    return;
                }
                clickIvEdit();
                break;
            case R.id.iv_model:
                EventBus.getDefault().post(new Event(EventCode.EVENT_TO_MODEL)); //切换模式
                break;
            case R.id.tv_rotate:
                if (isRotate) {
                    isRotate = false;
                    tvRotate.setBackgroundResource(R.drawable.anniu10_b);
                } else {
                    isRotate = true;
                    tvRotate.setBackgroundResource(R.drawable.anniu11_b);
                }
                imageMirrorUpdate();
                break;

            case R.id.tv_size:
                showSizePopup();
                break;
            case R.id.tv_sure:
                // A fresh log for this attempt, and isPltEdit false so any download that follows
                // leads to cutting, not editing. Test mode skips the throttle and every check.
                operaStringBufferLog = new StringBuffer();
                isPltEdit = false;
                if (Consts.ISTEST) {
                    requestPermission();
                    return;
                }
                exitBy5Click();
                break;
            case R.id.tv_x_mirror:
                if (isMirrorX) {
                    isMirrorX = false;
                    tvXMirror.setBackgroundResource(R.mipmap.mirror_x);
                } else {
                    isMirrorX = true;
                    tvXMirror.setBackgroundResource(R.mipmap.mirror_x_se);
                }
                imageMirrorUpdate();
                break;
            case R.id.tv_y_mirror:
                if (isMirrorY) {
                    isMirrorY = false;
                    tvYMirror.setBackgroundResource(R.drawable.anniu10_b);
                } else {
                    isMirrorY = true;
                    tvYMirror.setBackgroundResource(R.drawable.anniu11_b);
                }
                imageMirrorUpdate();
                break;
        }
    }

    /**
     * Requires a server file path, then downloads or reuses the file in edit mode; downFaceFiles
     * shows the edit-or-clear choice when an edited file already exists.
     */
    private void clickIvEdit() {
        if (infoBean != null && TextUtils.isEmpty(infoBean.getFile_path())) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.no_file));
            return;
        }
        isPltEdit = true;
        downFaceFiles();
    }

    /**
     * Built once and reused. Confirming fetches the tutorial video; onActivityResult then records
     * the view and continues to editing.
     */
    private void showEditVideoDialog() {
        if (confirmDialog == null) {
            String contentTitle = getResources().getString(R.string.plt_edit_video_tips_them);
            String contentMsg = getResources().getString(R.string.plt_edit_video_tips_sub);
            confirmDialog = new ConfirmDialog(mContext, com.lensun.lensuncustomizpro.R.style.custom_dialog2, null, contentTitle, contentMsg, null, getResources().getString(R.string.b_confirm));
            confirmDialog.setOnViewClickLiatener(new ConfirmDialog.OnViewClickLiatener() {
                @Override
                public void sureClick() {
                    httpEditTutoriaVideo();
                }

                @Override
                public void cancelClick() {

                }
            });
        }

        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Throttles the cut button. Only a press made while the counter is 1 calls sureClick; later
     * presses show a toast. Each press posts its own reset of the counter to 1 after 3 s on the
     * main thread. With presses at 0 s and 1 s, the second toasts and the counter
     * returns to 1 at 3 s and again at 4 s.
     */
    private void exitBy5Click() {
        if (clickCount == 1) {
            sureClick();
        }
        if (clickCount > 1) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.no_lick_frequently));
        }
        clickCount++;
        handlerCut.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickCount = 1;
            }
        }, 3000);
    }

    /**
     * Checks run in order: a server file, at least one cut left, then either straight to
     * requestPermission for simple builds and WiFi, or the size checks, the test shortcut and the
     * remark dialog. The stored QR result is cleared first so a scan from an earlier attempt is
     * not reused.
     */
    private void sureClick() {
        CommandUtils.getInstance().qrcodeCutResultInfoBean = null;
        //切割必须先下载
        if (infoBean != null && TextUtils.isEmpty(infoBean.getFile_path())) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.no_file));
            return;
        }

        if (Consts.LEFTNUM <= 0) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.cut_toast_no_times));
            return;
        }

        if (Consts.ISSIMPLE || Consts.connectType == Consts.CONNETCT_WIFI) {
            requestPermission();
        } else {
            // Names containing 360 skip this size check, so the 200*200mm-360 mat is caught only
            // by the second one.
            if (listStringSize.size() > 0 && !infoBean.getFilm_name().contains("360") && !infoBean.getFilm_name().contains("test") && !infoBean.getFilm_name().contains("ceshi")
                    && TextUtils.isEmpty(currentSize)) {
                ToastUtil.showToast(mContext, getResources().getString(R.string.cut_please_size)); //请选择尺寸
                return;
            }
            //垫具不选尺寸不能切割
            if (listStringSize.size() > 0 && infoBean.getFilm_name().startsWith("200*200mm-360") && TextUtils.isEmpty(currentSize)) {
                ToastUtil.showToast(mContext, getResources().getString(R.string.cut_please_size)); //请选择尺寸
                return;
            }
            // Test mode downloads and cuts without the remark dialog or any connection check.
            if (Consts.ISTEST) {
                downFaceFiles();
                return;
            }
            remarkDialog();
        }
    }

    /**
     * Changes only the preview image: -90 degrees around Z for rotate, 180 around Y for the X
     * mirror and 180 around X for the Y mirror.
     */
    public void imageMirrorUpdate() {
        if (isRotate) {
            ivDraw.setRotation(-90);
        } else {
            ivDraw.setRotation(0);
        }

        if (isMirrorX) {
            ivDraw.setRotationY(180);
        } else {
            ivDraw.setRotationY(0);
        }

        if (isMirrorY) {
            ivDraw.setRotationX(180);
        } else {
            ivDraw.setRotationX(0);
        }
    }


    //显示尺寸选择
    private void showSizePopup() {
        // The first call builds the adapter and places the list just below tvSize using the layout
        // positions at that moment; later calls only toggle visibility.
        if (popupModelListAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            rclViewSize.setLayoutManager(layoutManager);
            rclViewSize.setNestedScrollingEnabled(false);
            popupModelListAdapter = new PopupModelListAdapter(mContext, R.layout.item_popup_size_list, listStringSize);
            rclViewSize.setAdapter(popupModelListAdapter);
            popupModelListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    hideSizePopup();
                    selectedSize(position);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rclViewSize.getLayoutParams();
            params.topMargin = llDrawLayout.getTop() + flDrawLayout2.getTop() + tvSize.getMeasuredHeight();
            rclViewSize.setLayoutParams(params);
        }

        if (rclViewSize.getVisibility() == View.VISIBLE) {
            rclViewSize.setVisibility(View.GONE);
        } else {
            rclViewSize.setVisibility(View.VISIBLE);
        }
    }

    private void hideSizePopup() {
        rclViewSize.setVisibility(View.GONE);
    }

    //选择尺寸
    private void selectedSize(int position) {
        // Stores the size id in CommandUtils.sid and persists the name under this fid, then resets
        // both mirrors before applying the size-specific transforms below.
        CommandUtils.sid = listStringSize.get(position).id;
        currentSize = listStringSize.get(position).name;
        tvSize.setText(currentSize);
        SpUtils.putData(mContext, SpParam.DRAW_ID_SIZE + infoBean.getFid(), currentSize);
        isMirrorX = false;
        tvXMirror.setBackgroundResource(R.mipmap.mirror_x);
        isMirrorY = false;
        tvYMirror.setBackgroundResource(R.drawable.anniu10_b);
        ivDraw.setRotationX(0);
        ivDraw.setRotationY(0);

        //按连接方式和尺寸决定是否旋转90度
        if (Consts.connectType == Consts.CONNETCT_WIFI) {
            // Over WiFi only pads are rotated; on other connections only 225x165 and 230x150 are.
            if (isPad) {
                isRotate = true;
            } else {
                isRotate = false;
            }
        } else {
            if (currentSize.equals("225x165") || currentSize.equals("230x150")) {
                isRotate = true;
            } else {
                isRotate = false;
            }
        }

        //部分尺寸固定翻转
        if (currentSize.equals("183x120") && !infoBean.getFilm_name().contains("Back Skin") || currentSize.equals("183x95")) {
            // && binds tighter than ||, so the condition above matches 183x120 on a film without
            // Back Skin, or 183x95 on any film. These sizes and 180x119 force a mirror, hide its
            // button and skip imageMirrorUpdate.
            isMirrorX = true;
            tvXMirror.setVisibility(View.GONE);
        } else if (currentSize.equals("180x119")) {
            isMirrorY = true;
            tvYMirror.setVisibility(View.GONE);
            ivDraw.setRotationY(0);
        } else {
            // The X mirror background was reset to mirror_x above, so the first comparison matches
            // and isMirrorX ends false before the preview is redrawn.
            if (tvXMirror.getBackground().getConstantState().equals(getResources().getDrawable(R.mipmap.mirror_x).getConstantState())) {
                isMirrorX = false;
            } else if (tvXMirror.getBackground().getConstantState().equals(getResources().getDrawable(R.mipmap.mirror_x_se).getConstantState())) {
                isMirrorX = true;
            }

            imageMirrorUpdate();
        }

        // This runs last, so the preview's Z rotation ends at 8 or 0 degrees whatever
        // imageMirrorUpdate set; isRotate itself is untouched and still reaches cutFile.
        if (currentSize.equals("190x110") && CommandUtils.sid.equals("40")) {
            isAngle8 = true;
            ivDraw.setRotation(8);
        } else {
            isAngle8 = false;
            ivDraw.setRotation(0);
        }
    }

    /**
     * 备注弹窗
     */
    private void remarkDialog() {
        // A positive cut_remark shows the remark dialog and the cut continues only through its
        // confirm button; otherwise the status check starts at once.
        if (infoBean != null && infoBean.getCut_remark() > 0) {
            QiemoDialog qiemoDialog = new QiemoDialog(mContext, com.lensun.lensuncustomizpro.R.style.custom_dialog2, infoBean.getCut_remark());
            qiemoDialog.show();
            qiemoDialog.setDialogViewListener(new QiemoDialog.DialogViewListener() {
                @Override
                public void onListSureClick(View view) {
                    cutModeStatues(true);
                }
            });
        } else {
            cutModeStatues(true);
        }
    }

    //切割模式时，判断连接状态
    private void cutModeStatues(boolean checkMachine) {
        // Blocks repeated confirm presses for 1.5 s.
        tvSure.setEnabled(false);
        handlerCut.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvSure.setEnabled(true);
            }
        }, 1500);
        showCustomProgress();
        // Two-pass connection check. With checkMachine true it sends a status query and posts
        // message 4, or 99 for the OQUNBO types, 400 ms later to read the reply; message 4 calls
        // back with false, which reads the machine ID if binding is needed and then posts message
        // 1, or 3 for OQUNBO. Over WiFi it reads the ID and checks at message 1 two seconds later.
        switch (Consts.connectType) {
            case Consts.CONNETCT_NO:
                hideCustomProgress();
                ToastUtil.showToast(mContext, getResources().getString(R.string.no_connect));
                break;
            case Consts.CONNETCT_WIFI: //水滴 获取机器本地的ID
                sendCmdMachineID();
                handlerCut.sendEmptyMessageDelayed(1, 2000);
                break;
            case Consts.CONNETCT_BLUE:
            case Consts.CONNETCT_SERIAL: //blue blueooth
                if (checkMachine) {
                    stringmachine_statues = new StringBuffer();
                    // First pass for BLUE or SERIAL: the status buffer must be non-empty when
                    // message 4 fires 400 ms later.
                    sendCmd(CommandUtils.Control.MSGGEEHLO);
                    handlerCut.sendEmptyMessageDelayed(4, 400);
                } else {
                    // Second pass: waits 1 s for the ID reply when binding is needed, otherwise
                    // goes straight to the device check.
                    if (checkNeedBind()) {
                        sendCmdMachineID();
                        handlerCut.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        handlerCut.sendEmptyMessage(1);
                    }
                }
                break;
            case Consts.CONNETCT_OQUNBO_BLUE:
            case Consts.CONNETCT_OQUNBO_SERIAL:
                if (checkMachine) {
                    stringmachine_statues = new StringBuffer();
                    sendCmdCheckStatues();
                    handlerCut.sendEmptyMessageDelayed(99, 400);
                } else {
                    // For OQUNBO the second pass goes to message 3, which queries the origin;
                    // MyReceiver posts message 1 once the origin reply is complete.
                    if (checkNeedBind()) {
                        sendCmdMachineID();//获取ID后处理ID弹窗
                        handlerCut.sendEmptyMessageDelayed(3, 1000);
                    } else {
                        handlerCut.sendEmptyMessage(3);
                    }
                }
                break;
        }
    }

    //模型使用完毕
    private void toModelUseEndActivity() {
        // Opens the usage-end screen with this film's name and size; reached from tvCountTips,
        // which setLeftNum shows only when no cuts are left.
        Bundle bundle = new Bundle();
        bundle.putString("material", "");
        bundle.putString("design", infoBean.getFilm_name());
        bundle.putString("size", infoBean.getSize());
        startBundleActivity(ModelUseEndActivity.class, bundle);
    }

    /**
     * Handles returns from the location settings (codes 1 and 2), the editor, the tutorial video
     * and the scanner.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                startLocation();
            }
        } else if (requestCode == 2) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    //当点击了确定按钮
                    Log.e("locationSettingCallback", "RESULT_OK");
                    startLocation();
                    break;
                case Activity.RESULT_CANCELED:
                    // 当点击了返回按钮
                    Log.e("locationSettingCallback", "RESULT_CANCELED");
                    break;
                default:
                    break;
            }
        } else if (requestCode == REQUEST_CODE_PLT) {
            // The editor returns 200 with the edited file path and its edit data;
            // downPltAndShowSize then reads the edited file to update the width and height.
            if (resultCode == 200) {
                dataEditJson = data.getStringExtra("dataEditJson");
                editPltPath = data.getStringExtra("editPltPath");

                downPltAndShowSize();
            }
        } else if (requestCode == REQUEST_CODE_VIDEO) {
            // Any return from the video player records the view and continues to editing.
            httpWatchVideo();
            clickIvEdit();
        } else if (requestCode == REQUEST_CODE_QRCODE && resultCode == 200) {
            if (data != null) {
                String qrcodeUrl = data.getStringExtra("result");
                boolean downTimeFinish = data.getBooleanExtra("downTimeFinish", false);
                int scanType = data.getIntExtra("type", 0);

                // A scan containing machine_sheet_code_id is parsed as JSON and its id looked up
                // on the server; a null parse cuts directly.
                if (qrcodeUrl != null && qrcodeUrl.contains("machine_sheet_code_id")) {
                    Gson gson = new Gson();
                    QrcodeCutInfo qrcodeCutInfo = gson.fromJson(qrcodeUrl, QrcodeCutInfo.class);
                    if (qrcodeCutInfo != null) {
                        getSheetCodeInfo(qrcodeCutInfo.machine_sheet_code_id, scanType);
                    } else {
                        cutFile();
                    }
                } else if (downTimeFinish) {
                    //回调扫描结果倒计时已经结束
                    toCutPltFile();
                } else {
                    // Any other scan shows the correct-QR message, which sureClickDialog presents
                    // without a countdown or a cut.
                    sureClickDialog(getResources().getString(R.string.uv_print_uv_tips_correct_qrcode), scanType);
                }
            }

            // Sends the same U command that toPermissionScanActivity sends before scanning, here
            // with 0,0 instead of the camera offset.
            if (Consts.isSerial && Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
                sendCmd(String.format("U%d,%d;", 0, 0));
            }
        }
    }

    /**
     * Gets a local copy of the pattern and continues to toEditOrCut or the edit choice. Cached
     * paths short-circuit: in edit mode an edited file opens the edit-or-clear dialog and an
     * original goes to the editor; in cut mode an original goes straight to cutting.
     */
    private void downFaceFiles() {
        if (singleTask != null) {
            singleTask.cancel();
            singleTask = null;
        }

        if (isPltEdit) {
            if (!TextUtils.isEmpty(editPltPath)) {
                showEditSelectDialog();
                return;
            } else if (!TextUtils.isEmpty(downOriginalPath)) {
                toEditOrCut();
                return;
            }
        } else {
            if (!TextUtils.isEmpty(downOriginalPath)) {
                toEditOrCut();
                return;
            }
        }

        showCustomProgress(getResources().getString(R.string.account_download) + "...");
        // Spaces are encoded as %20 for the URL. Only edit mode prefers file_new_path, and the tag
        // records which field the finished download fills.
        String service_file_path = infoBean.getFile_path().replace(" ", "%20");
        String params = "file_path";
        if (isPltEdit) {
            if (!TextUtils.isEmpty(infoBean.getFile_new_path())) {
                service_file_path = infoBean.getFile_new_path().replace(" ", "%20");
                params = "file_new_path";
            }
        }
        String fileName = FileBUtil.getFileName(service_file_path);
        String fileSuffix = FileBUtil.getSuffix(service_file_path);
        // Saved under the lensun folder that initView clears, named from the URL's file name and
        // suffix.
        String path_1 = getExternalFilesDir("").getAbsolutePath() + File.separator + "lensun" + File.separator + fileName + fileSuffix;
        singleTask = FileDownloader.getImpl().create(service_file_path).setPath(path_1, false).setTag(params)
                .setCallbackProgressTimes(300).setMinIntervalUpdateSpeed(400)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.pending(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        Log.e(TAG, "file: error:" + e.getMessage());
                        // A 404 on the edited file clears file_new_path and retries; the retry's
                        // tag is file_path, so it cannot take this branch again.
                        if (e.getMessage() != null && e.getMessage().contains("response code error: 404")
                                && "file_new_path".equals(task.getTag())) {
                            infoBean.setFile_new_path(null);
                            downFaceFiles();
                        } else {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.fail) + "1");
                            hideCustomProgress();
                        }
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String url, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, url, isContinue, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                        ToastUtil.showToast(mContext, getResources().getString(R.string.fail) + "2");
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        // The tag picks the field to fill. A finished edited file in edit mode
                        // opens the edit-or-clear dialog; every other case goes to toEditOrCut.
                        if (task != null) {
                            try {
                                if (task.getTag().equals("file_path")) {
                                    downOriginalPath = task.getPath();
                                } else if (task.getTag().equals("file_new_path")) {
                                    editPltPath = task.getPath();
                                    if (isPltEdit) {
                                        hideCustomProgress();
                                        showEditSelectDialog();
                                        return;
                                    }
                                }
                                toEditOrCut();
                            } catch (Exception e) {
                                hideCustomProgress();
                            }
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                    }
                });
        singleTask.start();
    }

    /**
     * 切割或者编辑
     */
    private void toEditOrCut() {
        // In edit mode opens PltEditActivity with both local paths and the earlier edit data and
        // waits for REQUEST_CODE_PLT; otherwise builds the cut file.
        hideCustomProgress();
        if (isPltEdit) {
            hideCustomProgress();
            Intent intent = new Intent(mContext, PltEditActivity.class);
            intent.putExtra("service_path", infoBean.getFile_path());
            intent.putExtra("draw_id", infoBean.getId());
            intent.putExtra("downOriginalPath", downOriginalPath);
            intent.putExtra("fileType", fileType);
            intent.putExtra("dataEditJson", dataEditJson);
            intent.putExtra("editPltPath", editPltPath);
            intent.putExtra("is_flat", infoBean.getIs_flat());
            intent.putExtra("film_name", infoBean.getFilm_name());
            startActivityForResult(intent, REQUEST_CODE_PLT);
        } else {
            showCustomProgress(getResources().getString(R.string.b_loading));
            cutFile();
        }
    }

    /**
     * 显示绘制的图形
     *
     * @param filePath 文件路径
     */
    private void showDrawPltView(String filePath) {
        // Reads the file as text and draws it at the size HandleMirrorFileUtil reports; any
        // failure is only printed.
        try {
            String plt = FileBUtil.ReadTxtFile(filePath);
            Log.e("FFF", "filePath: " + filePath + "\n" + plt);
            drawPltView(plt, handleMirrorFileUtil.getFinalSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The size string is split on x, and its second part sets the width and its first the height,
     * each times 3, the same scale passed to DrawPLTView. For 183x120 the frame becomes 360 wide
     * and 549 high, and the drawn view replaces the preview image.
     */
    private void drawPltView(String dataString, String size) {
        if (!TextUtils.isEmpty(dataString)) {
            DrawPLTView drawPLTView = new DrawPLTView(mContext);
            drawPLTView.setDataString(size, 3, dataString);
            String[] sizes = size.split("x");
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) flDrawShow.getLayoutParams();
            params.width = Integer.parseInt(sizes[1]) * 3;
            params.height = Integer.parseInt(sizes[0]) * 3;
            flDrawShow.setLayoutParams(params);
            flDrawShow.removeAllViews();
            flDrawShow.addView(drawPLTView);
            flDrawShow.setVisibility(View.VISIBLE);
            ivDraw.setVisibility(View.GONE);
        } else {
            ToastUtil.showToast(mContext, getResources().getString(R.string.no_file));
        }
    }

    /**
     * For a path ending in .plt returns the file's content as a string, reading as many bytes as
     * available() reports, or null on an I/O error; any other argument is returned unchanged as if
     * it were already plt data.
     */
    public String ReadFiletoPoint(String filepath) {
        if (filepath.endsWith(".plt")) {
            File file = new File(filepath);
            try (FileInputStream in = new FileInputStream(file)) {
                // size 为字串的长度 ，这里一次性读完
                int size = in.available();
                byte[] buffer = new byte[size];
                in.read(buffer);
                return new String(buffer);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        } else {
            return filepath;
        }
    }

    /**
     * Builds the data to cut and hands it on. Custom cuts use the drawing's data: with the mini
     * connector it goes through handleResult, otherwise it is saved as a plt file named customer_
     * plus the current millis. Pattern cuts need a connection: non-WiFi ones transform locally and
     * may add a location file, WiFi first checks the network.
     */
    private void cutFile() {
        if (handleMirrorFileUtil == null) {
            handleMirrorFileUtil = new HandleMirrorFileUtil();
        }
        if (myCustomerDrawVIewUtils != null) {
            if (PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false)) {
                String drawData = myCustomerDrawVIewUtils.getCutDataString();
                String path = handleMirrorFileUtil.handleResult(drawData, true, false, false, false,
                        currentSize, false, false, true, false, null, false, typeName);
                sendCmdCut(path);
            } else {
                String drawData = myCustomerDrawVIewUtils.getCutDataString();
                String pathString = FileBUtil.saveFilePlt(App.getInstance(), drawData, "customer_" + System.currentTimeMillis());
                sendCmdCut(pathString);
            }

        } else {
            if (Consts.connectType == Consts.CONNETCT_NO) {
                ToastUtil.showToast(mContext, getResources().getString(R.string.no_connect));
            } else if (Consts.connectType != Consts.CONNETCT_WIFI) {
                // Finds the chosen size's file_path, if any; a non-empty one means a location file
                // must be merged in.
                String locationPath = null;
                if (!TextUtils.isEmpty(currentSize)) {
                    for (int i = 0; i < listStringSize.size(); i++) {
                        if (listStringSize.get(i).name.equals(currentSize)) {
                            if (!TextUtils.isEmpty(listStringSize.get(i).file_path)) {
                                locationPath = listStringSize.get(i).file_path;
                                break;
                            }
                        }
                    }
                }

                // The edited file wins over the original. In edit mode the size is passed empty;
                // later arguments pass the custom-mode flag, whether a location file follows and
                // the film name.
                String path = handleMirrorFileUtil.handleResult(!TextUtils.isEmpty(editPltPath) ? editPltPath : downOriginalPath, true,
                        isMirrorX, isMirrorY, isRotate, isPltEdit ? "" : currentSize, infoBean.getFilm_name().contains("Back Skin"),
                        isAngle8, CommandUtils.isCustomer, locationPath != null, infoBean != null ? infoBean.getFilm_name() : "", false, typeName);

                // With a location file the merge waits for its download; without one the
                // transformed file is cut at once.
                if (locationPath != null) {
                    downLocationPltFiles(path, locationPath, currentSize, infoBean.getFilm_name().contains("Back Skin"));
                } else {
                    sendCmdCut(path);
                }
            } else {
                // WiFi differs in the second argument, false, never adds a location file, and
                // sends its result through httpCheckNetwork.
                String path = handleMirrorFileUtil.handleResult(!TextUtils.isEmpty(editPltPath) ? editPltPath : downOriginalPath, false,
                        isMirrorX, isMirrorY, isRotate, currentSize, infoBean.getFilm_name().contains("Back Skin"),
                        isAngle8, CommandUtils.isCustomer, false, infoBean != null ? infoBean.getFilm_name() : "", false, typeName);

                httpCheckNetwork(path);
            }
        }
    }

    //下载需要加定位的plt文件
    private void downLocationPltFiles(String filepath, String location, String size, boolean isBackSkin) {
        // Downloads the size's location file, adding .plt when missing, and saves it with a
        // _location suffix so it does not overwrite a main file of the same name. On completion
        // addFileLocation combines it with filepath and the result is cut.
        if (singleTask != null) {
            singleTask.cancel();
            singleTask = null;
        }
        String url = location;
        if (!location.endsWith(".plt")) {
            url = location + ".plt";
        }
        String fileName = FileBUtil.getFileName(url);
        String fileSuffix = FileBUtil.getSuffix(url);
        String path_1 = getExternalFilesDir("").getAbsolutePath() + File.separator + "lensun" + File.separator + fileName + "_location" + fileSuffix;
        singleTask = FileDownloader.getImpl().create(url).setPath(path_1, false)
                .setCallbackProgressTimes(300).setMinIntervalUpdateSpeed(400)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.pending(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        ToastUtil.showToast(mContext, getResources().getString(R.string.fail) + "3");
                        hideCustomProgress();
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String url, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, url, isContinue, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                        ToastUtil.showToast(mContext, getResources().getString(R.string.fail) + "4");
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        if (task != null) {
                            try {
                                hideCustomProgress();
                                String locationPath = handleMirrorFileUtil.addFileLocation(filepath, task.getPath(), size, isBackSkin);
                                sendCmdCut(locationPath);
                            } catch (Exception e) {
                                ToastUtil.showToast(mContext, e.getMessage());
                                hideCustomProgress();
                            }
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                    }
                });
        singleTask.start();
    }

    //自定义切割直接处理，否则先下载文件
    private void requestPermission() {
        // Custom mode cuts straight from the drawing; pattern mode downloads or reuses the file
        // first.
        if (myCustomerDrawVIewUtils != null) {
            cutFile();
        } else {
            downFaceFiles();
        }
    }

    /**
     * Uses the cut_num request only to see the server respond; the reply body is ignored, success
     * sends the file and failure shows a network message.
     */
    private void httpCheckNetwork(String filePath) {
        mRequest = HttpConfig.noHttpRequest(HttpConfig.cut_num, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, ""));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ModelSurplusNumberBean>(true, ModelSurplusNumberBean.class) {
            @Override
            public void doWork(ModelSurplusNumberBean responseBean, String info) {
                sendFile(filePath);
            }

            @Override
            public void doError(int what, String error) {
                hideCustomProgress();
                ToastUtil.showToast(mContext, getResources().getString(R.string.check_network));
            }
        }, true, false);
    }

    int requestCount = 5;

    /**
     * 请求模型剩余次数
     */
    private void httpSurplusNumberData() {
        mRequest = HttpConfig.noHttpRequest(HttpConfig.cut_num, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, ""));
        CallServer.getRequestInstance().add(mContext, 1000, mRequest, new CustomHttpListener<ModelSurplusNumberBean>(true, ModelSurplusNumberBean.class) {
            @Override
            public void doWork(ModelSurplusNumberBean responseBean, String info) {
                Consts.LEFTNUM = responseBean.getData().getNum();
                // requestCount starts at 5, is never reset, and every reply, success or error,
                // raises it.
                // While the count stays at or below zero, retries continue until requestCount
                // passes 10. That allows one call plus five retries over the life of the activity,
                // a budget shared by onResume and events 5 and 13.
                requestCount++;
                setLeftNum();
                if (Consts.LEFTNUM <= 0 && requestCount <= 10) {
                    httpSurplusNumberData();
                }
            }

            @Override
            public void doError(int what, String error) {
                hideCustomProgress();
                requestCount++;
                if (Consts.LEFTNUM <= 0 && requestCount <= 10) {
                    httpSurplusNumberData();
                }
            }
        }, true, false);
    }

    /**
     * 设置切割剩余次数
     */
    private void setLeftNum() {
        // Shows the remaining cuts. With none left the usage-end link appears and both mirror
        // buttons are disabled; the custom view receives the same count as text.
        tvCount.setText(Consts.LEFTNUM + "");
        if (Consts.LEFTNUM <= 0) {
            tvCountTips.setVisibility(View.VISIBLE);
            tvCountTips.setEnabled(true);
        } else {
            tvCountTips.setVisibility(View.GONE);
            tvCountTips.setEnabled(false);
        }

        if (Consts.LEFTNUM > 0) {
            tvXMirror.setEnabled(true);
            tvYMirror.setEnabled(true);
        } else {
            tvXMirror.setEnabled(false);
            tvYMirror.setEnabled(false);
        }

        if (myCustomerDrawVIewUtils != null) {
            myCustomerDrawVIewUtils.setLeftNum(Consts.LEFTNUM + "");
        }
    }


    /**
     * An empty path from handleResult ends the attempt with a no-file message.
     */
    private void sendFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            sendCmdCut(filePath);
        } else {
            hideCustomProgress();
            ToastUtil.showToast(this, getResources().getString(R.string.no_file));
        }
    }

    /**
     * Keeps the path or data for toCutPltFile. Preview mode opens PltTestDrawActivity instead of
     * cutting. Test mode, or a film whose name contains ceshi, skips machine info and scanning; &&
     * binds tighter than ||, so the infoBean null check guards only the ceshi test.
     */
    public void sendCmdCut(String cutFile) {
        cutFilePath = cutFile;
        if (Consts.ISPLTPREVIEWCUT) {
            Bundle bundle = new Bundle();
            bundle.putString("url", cutFilePath);
            startBundleActivity(PltTestDrawActivity.class, bundle);
            hideCustomProgress();
        } else {
            if (Consts.ISTEST
                    || infoBean != null && infoBean.getFilm_name().contains("ceshi")) {
                toCutPltFile();
            } else {
                getMachine_info();
            }
        }
    }

    /**
     * Final step before cutting. It cancels pending message 5 so that message's hideCustomProgress
     * cannot close the cutting progress, resets the QR countdown and closes both QR dialogs.
     */
    private void toCutPltFile() {
        handlerCut.removeMessages(5);
        cutDownTime = 3;
        handlerCut.removeMessages(1000);
        handlerCut.removeMessages(1001);
        if (cutInfoDialog != null) {
            cutInfoDialog.dismiss();
            cutInfoDialog = null;
        }
        if (alertViewSureClickDialog != null) {
            alertViewSureClickDialog.dismiss();
            alertViewSureClickDialog = null;
        }

        if (TextUtils.isEmpty(cutFilePath)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.no_file));
            hideCustomProgress();
            return;
        }

        showCustomProgress(getResources().getString(R.string.model_cut) + "...");
        // With the mini connector the cut text is read if it is a file, each @;@ is shortened to
        // @;, and the result is saved as a new plt file that becomes cutFilePath.
        if (PreferencesUtils.getBoolean(MyApp.getInstance(), SpParam.ISCONNECTORMINI, false)) {
            //mini添加结束命令
            String content = cutFilePath;
            if (content.endsWith(".plt")) {
                content = FileBUtil.ReadTxtFile(cutFilePath);
            }
            content = content.replaceAll("@;@", "@;");
            cutFilePath = FileBUtil.saveFilePlt(mContext, content, "mini_end_" + System.currentTimeMillis() + ".plt");
        }

        // A .plt path goes out in the file extra; anything else is sent as cut data in the
        // fileString extra.
        if (cutFilePath.endsWith(".plt")) {
            sendCmdFileCut();
        } else {
            sendCmdCustomerCut();
        }
    }

    public void sendCmdFileCut() {
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGCUT);
        //单独传文件路径
        intentBroadcast.putExtra("file", cutFilePath);
        sendBroadcast(intentBroadcast);
    }

    /**
     * 读取文件
     */
    public String readFileAsString(String filePath) {
        // Returns the file's lines, each followed by a newline, or an empty string when the file
        // is missing, unreadable or fails while reading.
        StringBuilder fileData = new StringBuilder();
        try {
            File file = new File(filePath);
            if (file.exists() && file.canRead()) {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    fileData.append(line).append('\n');
                }
                reader.close();
            } else {
                throw new IOException("Could not read file: "
                        + filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileData.toString();
    }

    public void sendCmdCustomerCut() {
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGCUT);
        //传切割数据字符串
        intentBroadcast.putExtra("fileString", cutFilePath);
        sendBroadcast(intentBroadcast);
    }

    /**
     * Status query for the OQUNBO connections; message 99 reads stringmachine_statues 400 ms
     * later.
     */
    public void sendCmdCheckStatues() {
        intentBroadcast.putExtra("cmd", CommandUtils.Control.CMDCECK);
        sendBroadcast(intentBroadcast);
    }

    /**
     * Refreshes the remaining cut count on every resume. The receiver is registered only once and
     * unregistered in onDestroy, so it keeps receiving while the activity is paused.
     */
    @Override
    protected void onResume() {
        super.onResume();

        httpSurplusNumberData();

        if (receiver == null) {
            receiver = new MyReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.command");
            // When DeviceUtils.ISRECEIVEREXPORTE() is true the receiver is registered as not
            // exported, so only broadcasts from this app reach it.
            if (DeviceUtils.ISRECEIVEREXPORTE()) {
                registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, intentFilter);
            }
        }

        Consts.IS_TOAST_BLUE_NOCON = true;    //回来后，需要弹窗
    }

    //得到机器ID
    private void sendCmdMachineID() {
        // Sends the ID-read command for the current connection; only the OQUNBO types use their
        // own command and start with an empty stringmachine_id.
        switch (Consts.connectType) {
            case Consts.CONNETCT_NO:
                ToastUtil.showToast(mContext, getResources().getString(R.string.no_connect));
                break;
            case Consts.CONNETCT_WIFI:
                intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGMACHINEIDREAD);
                mContext.sendBroadcast(intentBroadcast);
                break;
            case Consts.CONNETCT_BLUE:
            case Consts.CONNETCT_SERIAL:
                intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGMACHINEIDREAD);
                mContext.sendBroadcast(intentBroadcast);
                break;
            case Consts.CONNETCT_OQUNBO_BLUE:
            case Consts.CONNETCT_OQUNBO_SERIAL:
                stringmachine_id = new StringBuffer();
                intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGMACHINEIDREADOQUNBO);
                sendBroadcast(intentBroadcast);
                break;
        }
    }

    //机器状态检测处理
    public class MyReceiver extends BroadcastReceiver {
        /**
         * Replies can arrive in fragments, so each kind is accumulated in its buffer until it
         * looks complete before anything acts on it.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.command")) {
                CommandUtils.Statues cmd = (CommandUtils.Statues) intent.getSerializableExtra("cmd");
                String msg = intent.getStringExtra("msg");
                switch (cmd) {
                    case DISCONNECTED:
                        hideCustomProgress();
                        break;
                    case UPDATE_CHECK: {
                        if (stringmachine_statues == null) {
                            stringmachine_statues = new StringBuffer();
                        }
                        stringmachine_statues.append(msg);
                        break;
                    }
                    case UPDATEMACHINEID: {
                        // 接收到的编号格式 ： CBM=...
                        stringmachine_id.append(msg);
                        //得到设备的本地编号
                        if (stringmachine_id.toString().contains("CBM") && stringmachine_id.length() > 10) {

                            // Once the buffer contains CBM and is longer than 10 characters, the
                            // local number is the text after CBM= minus its last character:
                            // CBM=AB12345; gives AB12345. It is displayed at once and bound to the
                            // account if the bound number needs it.
                            String CBMString = stringmachine_id.toString().split("CBM=")[1];
                            //去掉末尾的一个字符
                            Consts.DEVICE_LOCAL_NUMBER = CBMString.substring(0, CBMString.length() - 1);
                            updateBackAndLocalNumber();
                            if (checkNeedBind()) {
                                httpBindMachine();
                            }
                        }
                        break;
                    }
                    // Accumulates the origin reply until it contains RCMD and ends with ;. The
                    // last two comma fields are X and Y: RCMD,1,2.5,3.0; gives X 2.5 and Y 3.0,
                    // and blank fields become 0.
                    case UPDATEORIGIN:
                        try {
                            stringBufferOrigin.append(msg);
                            if (stringBufferOrigin.toString().contains("RCMD") && stringBufferOrigin.toString().endsWith(";")) {

                                operaStringBufferLog.append("结果:" + stringBufferOrigin + "\n");
                                String[] strings = stringBufferOrigin.toString().split(",");
                                if (strings.length >= 2) {
                                    currentX = strings[strings.length - 2].replace(";", "");
                                    currentY = strings[strings.length - 1].replace(";", "");
                                    currentX = TextUtils.isEmpty(currentX.trim()) ? "0" : currentX;
                                    currentY = TextUtils.isEmpty(currentY.trim()) ? "0" : currentY;

                                    // Custom cuts without the mini connector reset the machine
                                    // origin to 0,0. Pattern cuts at origin 0,0 send the saved
                                    // offsets instead, read under keys ending in the mini flag
                                    // such as origin_x_v4true, and only when both offsets are
                                    // non-zero.
                                    if (myCustomerDrawVIewUtils != null) {
                                        boolean isConnector = PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false);
                                        if (!isConnector) {
                                            //自定义切割时原点重置为0,0
                                            sendCmd(String.format("BD:32,%s,%s;", 0, 0));
                                            operaStringBufferLog.append("自定义切割重置原点:0:0" + "\n");
                                        }
                                    } else {
                                        if (Float.parseFloat(currentX) == 0 && Float.parseFloat(currentY) == 0) {
                                            String offsetX = (String) SpUtils.getData(mContext, "origin_x_v4" + PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false), "0");
                                            String offsetY = (String) SpUtils.getData(mContext, "origin_y_v4" + PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false), "0");
                                            if (Float.parseFloat(offsetX) != 0 && Float.parseFloat(offsetY) != 0) {
                                                operaStringBufferLog.append("发送本地原点:" + offsetX + ":" + offsetY + "\n");
                                                sendCmd(String.format("BD:32,%s,%s;", offsetX, offsetY));
                                            }
                                        }
                                    }
                                }
                                // Only the complete reply schedules message 1 400 ms later, and
                                // message 1 runs the device checks and starts the cut.
                                handlerCut.sendEmptyMessageDelayed(1, 400);
                            }
                            tvLog.setText(operaStringBufferLog);
                        } catch (Exception e) {
                            // A failure such as a non-numeric coordinate ends the attempt with
                            // failure code 5.
                            hideCustomProgress();
                            ToastUtil.showToast(mContext, getResources().getString(R.string.fail) + "5");
                        }
                        break;
                }
            }
        }
    }

    /**
     * Unregisters the receiver registered in onResume, sends CLOSESEARCH to the machine side and
     * cancels the current download.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        sendCmd(CommandUtils.Control.CLOSESEARCH);
        if (singleTask != null) {
            singleTask.cancel();
        }
    }

    /**
     * All command overloads reuse intentBroadcast; the String form below sends raw text under the
     * MSG command.
     */
    public void sendCmd(CommandUtils.Control cmd) {
        intentBroadcast.putExtra("cmd", cmd);
        sendBroadcast(intentBroadcast);
    }

    public void sendCmdOriginCheck() {
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGORIGINCHECK);
        sendBroadcast(intentBroadcast);
    }

    public void sendCmd(String msg) {
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSG);
        intentBroadcast.putExtra("msg", msg);
        sendBroadcast(intentBroadcast);
    }

    /**
     * Sends a command with a text value, as toPrepareCheckCut does for the left and right force.
     */
    public void sendCmdSet(CommandUtils.Control cmd, String msg) {
        intentBroadcast.putExtra("cmd", cmd);
        intentBroadcast.putExtra("msg", msg);
        mContext.sendBroadcast(intentBroadcast);
    }

    //是否需要绑定设备，需要返回true
    private boolean checkNeedBind() {
        // Connection type 1 and test mode never need binding. Otherwise binding is needed when the
        // bound number is empty or contains ID or a dot: a bound number AB123 needs none, AB.123
        // does.
        if (Consts.connectType != 1  //水滴版不需要绑定
                && !Consts.ISTEST) {
            if (TextUtils.isEmpty(Consts.DEVICE_BACK_NUMBER)
                    || Consts.DEVICE_BACK_NUMBER.contains("ID")
                    || Consts.DEVICE_BACK_NUMBER.contains(".")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    //获取用户信息
    private void httpGetDetailsData() {
        // Loads the account's camera offset, deleted flag and bound machine number, then shows the
        // numbers, reads the local ID and asks CommandUtils to check the connection. Its reply
        // also hides the progress shown in initData.
        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "user/get_userInfo_second", Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<UserInfo>(mContext, true, UserInfo.class) {
            @Override
            public void doWork(UserInfo responseBean, String code) {
                SpUtils.putData(mContext, "camera_offset", responseBean.getData().getOffset()); //相机偏移值
                hideCustomProgress();
                Consts.USER_IS_DEL = responseBean.getData().getIs_del();
                Consts.DEVICE_BACK_NUMBER = responseBean.getData().getMachine_number();

                updateBackAndLocalNumber();
                sendCmdMachineID();
                CommandUtils.getInstance().checkConnectByCmd();
            }

            @Override
            public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                super.onFinally(jo, code, isSuccess);
            }
        }, true, false);
    }

    //绑定设备
    private void httpBindMachine() {
        // Binds the local number to the account, with type 2 for the OQUNBO connections and 1 for
        // the rest. Success makes the bound number equal the local one, which message 1 requires;
        // a code of 0 shows the already-bound message.
        int type = 1;
        if (Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE || Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
            type = 2;
        }
        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/bind_machine", Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        mRequest.add("machine_number", Consts.DEVICE_LOCAL_NUMBER);
        mRequest.add("type", type);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<EmptyBean>(mContext, true, EmptyBean.class) {
            @Override
            public void doWork(EmptyBean responseBean, String code) {
                Consts.DEVICE_BACK_NUMBER = Consts.DEVICE_LOCAL_NUMBER; //绑定成功后传递数据
                updateBackAndLocalNumber();
            }

            @Override
            public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                super.onFinally(jo, code, isSuccess);
                if (code.equals("0")) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.machine_is_bound));
                }
            }
        }, true, false);
    }

    //设置ID
    private void updateBackAndLocalNumber() {
        // Shows the local and bound numbers, also in the custom view when present.
        tvNumber.setText(Consts.DEVICE_LOCAL_NUMBER);
        tvNumber2.setText(Consts.DEVICE_BACK_NUMBER);

        if (myCustomerDrawVIewUtils != null) {
            myCustomerDrawVIewUtils.setNumber1(Consts.DEVICE_LOCAL_NUMBER);
            myCustomerDrawVIewUtils.setNumber2(Consts.DEVICE_BACK_NUMBER);
        }
    }

    private LocationManagerUtils locationManagerUtils;

    //开始定位
    private void startLocation() {
        // Skipped on serial builds. Only the first fix is kept: once CommandUtils holds lat and
        // lng, later fixes return early. A fix inside latitude 4 to 53 and longitude 73 to 135,
        // such as 31.2, 121.5, sets the country code CN; any other clears it.
        if (Consts.isSerial) {
            return;
        }
        if (locationManagerUtils == null) {
            locationManagerUtils = new LocationManagerUtils(this);
        }
        locationManagerUtils.startLocation(new LocationResultListener() {
            @Override
            public void success(double lat, double lng) {
                if (!TextUtils.isEmpty(CommandUtils.lat) && !TextUtils.isEmpty(CommandUtils.lng)) {
                    return;
                }
                if (lat >= 4 && lat <= 53 && lng >= 73 && lng <= 135) {
                    Consts.CONTRY_SHORT_NAME = "CN";
                } else {
                    Consts.CONTRY_SHORT_NAME = "";
                }
                CommandUtils.lat = String.valueOf(lat);
                CommandUtils.lng = String.valueOf(lng);
            }

            @Override
            public void fail() {
            }
        });
    }

    //获取自定义尺寸列表
    private void httpRequestData() {
        // Fetches the size list for machine_type for the custom view; exceptions while building
        // the request are ignored.
        try {
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/size_list", Consts.POST);
            mRequest.add("machine_type", machine_type);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<SizeListBean>(mContext, true, SizeListBean.class) {
                @Override
                public void doWork(SizeListBean responseBean, String code) {
                    // code "1" marks success.
                    if (TextUtils.equals("1", code) && myCustomerDrawVIewUtils != null) {
                        myCustomerDrawVIewUtils.httpDataList(responseBean);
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

    //编辑或清除已编辑文件
    private void showEditSelectDialog() {
        // Built once; edit opens the editor with the existing files, clear deletes the edited file
        // on the server.
        if (editSelectOperaDialog == null) {
            editSelectOperaDialog = new EditSelectOperaDialog(mContext, com.lensun.lensuncustomizpro.R.style.custom_dialog2);
            editSelectOperaDialog.setDialogViewListener(new EditSelectOperaDialog.DialogViewListener() {
                @Override
                public void onEditClick() {
                    toEditOrCut();
                }

                @Override
                public void onClearClick() {
                    httpDeletePlt();
                }
            });
        }

        if (!editSelectOperaDialog.isShowing()) {
            editSelectOperaDialog.show();
        }
    }

    //删除已编辑的文件
    private void httpDeletePlt() {
        // On success it posts EVENT_EDITPLT_DELETE with the draw id, drops all local edit state
        // including file_new_path, and recomputes the size from the original file, downloading it
        // only if no local copy exists.
        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/draw_del", Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(this, SpParam.USER_ID));
        mRequest.add("draw_id", infoBean.getId());
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<EmptyBean>(this, true, EmptyBean.class) {
            @Override
            public void doWork(EmptyBean responseBean, String code) {
                if (TextUtils.equals("1", code)) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.clear) + " " + getResources().getString(R.string.success));
                    EventBus.getDefault().post(new Event<>(EventCode.EVENT_EDITPLT_DELETE, infoBean.getId()));
                    dataEditJson = null;
                    editPltPath = null;
                    infoBean.setFile_new_path(null);
                    downPltAndShowSize();
                } else {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.fail) + "6");
                }
            }
        }, true, true);
    }

    //下载文件并显示宽高
    private void downPltAndShowSize() {
        // Shows the pattern's width and height. With no local file it downloads one, preferring
        // the edited file, and reads it when done; this task is not stored in singleTask. With a
        // local file it reads that file at once.
        if (TextUtils.isEmpty(editPltPath) && TextUtils.isEmpty(downOriginalPath)) {
            String service_file_path = infoBean.getFile_path().replace(" ", "%20");
            String params = "file_path";
            if (!TextUtils.isEmpty(infoBean.getFile_new_path())) {
                service_file_path = infoBean.getFile_new_path().replace(" ", "%20");
                params = "file_new_path";
            }
            String fileName = FileBUtil.getFileName(service_file_path);
            String fileSuffix = FileBUtil.getSuffix(service_file_path);
            String path_1 = getExternalFilesDir("").getAbsolutePath() + File.separator + "lensun" + File.separator + fileName + fileSuffix;
            FileDownloader.getImpl().create(service_file_path).setPath(path_1, false).setTag(params)
                    .setCallbackProgressTimes(300).setMinIntervalUpdateSpeed(400)
                    .setListener(new FileDownloadSampleListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            super.pending(task, soFarBytes, totalBytes);
                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            super.progress(task, soFarBytes, totalBytes);
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            super.error(task, e);
                        }

                        @Override
                        protected void connected(BaseDownloadTask task, String url, boolean isContinue, int soFarBytes, int totalBytes) {
                            super.connected(task, url, isContinue, soFarBytes, totalBytes);
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            super.paused(task, soFarBytes, totalBytes);
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            super.completed(task);
                            if (task != null) {
                                try {
                                    if (task.getTag().equals("file_path")) {
                                        downOriginalPath = task.getPath();
                                    } else if (task.getTag().equals("file_new_path")) {
                                        editPltPath = task.getPath();
                                    }
                                    // The read is skipped when the activity was destroyed while
                                    // downloading.
                                    if (!mContext.isDestroyed()) {
                                        new MyReadPointAsyncTask().execute();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {
                            super.warn(task);
                        }
                    }).start();
            return;
        }
        new MyReadPointAsyncTask().execute();
    }

    //获取编辑教程视频
    private void httpEditTutoriaVideo() {
        // The language comes from the saved setting, 2 when unset. A video URL opens the player
        // for a result and records the view; an empty reply shows the no-file message.
        int langType = Integer.parseInt(PreferencesUtils.getString(mContext, SpParam.LANGUAGE, "2"));
        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/tutoria_video", Consts.POST);
        mRequest.add("lang_type", langType);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PltEditVideoBean>(true, PltEditVideoBean.class, true) {
            @Override
            public void doWork(PltEditVideoBean responseBean, String info) {
                if (responseBean != null && responseBean.data != null && !TextUtils.isEmpty(responseBean.data.video)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("videoUrl", responseBean.data.video);
                    startBundleActivity(VideoPlayActivity.class, bundle, REQUEST_CODE_VIDEO);
                    httpWatchVideo();
                    return;
                }
                ToastUtil.showToast(mContext, getResources().getString(R.string.no_file));
            }

            @Override
            public void doError(int errorCode, String msg) {
                ToastUtil.showToast(mContext, msg);
            }
        }, true, true);
    }

    //记录已观看视频
    private void httpWatchVideo() {
        // Server success sets plt_edit_video to 1, so the edit button stops showing the tutorial
        // prompt.
        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "user/watch_video", Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class, false) {
            @Override
            public void doWork(EmptyBean responseBean, String info) {
                SpUtils.putData(mContext, "plt_edit_video", 1);
            }

            @Override
            public void doError(int errorCode, String msg) {
                ToastUtil.showToast(mContext, msg);
            }
        }, true, false);
    }

    /**
     * Event codes: 5 and 13 refresh the cut count, 13 also refreshes the custom history and hides
     * the progress after 1.5 s through message 5; 8 sets the local number from the event and binds
     * if needed; 14 hides progress; 17 marks a status reply; 18 deducts one cut locally.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(Event event) {
        switch (event.getCode()) {
            case 5:
                //更新数量
                httpSurplusNumberData();
                break;
            case 8:
                //设置电脑端ID到APP上
                Consts.DEVICE_LOCAL_NUMBER = (String) event.getData();
                updateBackAndLocalNumber();
                if (checkNeedBind()) {
                    httpBindMachine();
                }
                break;
            case 13:
                httpSurplusNumberData();
                if (myCustomerDrawVIewUtils != null) {
                    myCustomerDrawVIewUtils.updateHistory();
                }
                handlerCut.sendEmptyMessageDelayed(5, 1500);//延时请求次数
                break;
            case 14:
                hideCustomProgress();
                break;
            case 17:
                // The appended text makes stringmachine_statues non-empty, so messages 4 and 99
                // treat the machine as having replied.
                stringmachine_statues.append("B_isEHLO");
                break;
            case 18:
                Consts.LEFTNUM -= 1;
                setLeftNum();
                break;
        }
    }

    /**
     * Origin coordinates from the last RCMD reply, kept as text; message 1 treats empty as 0.
     */
    private String currentX, currentY;//保存当前的原点
    /**
     * Created by message 3 just before the origin query and filled by MyReceiver.
     */
    private StringBuffer stringBufferOrigin;//保存原点值的变量

    /**
     * Created with the no-argument Handler constructor while the activity is built on the main
     * thread, so every message, delayed step and countdown runs on the main looper. Codes with no
     * branch, such as 5, reach the final branch and only hide the progress.
     */
    Handler handlerCut = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is the last device check before the cut. Connection type 1 and simple
            // builds need only a local number; the others need local and bound numbers that are
            // equal, and custom mini cuts also need a non-zero origin. Passing goes to
            // requestPermission.
            if (msg.what == 1) {

                if (Consts.connectType == 1 || Consts.ISSIMPLE) {
                    if (TextUtils.isEmpty(Consts.DEVICE_LOCAL_NUMBER)) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.check_network));
                        hideCustomProgress();
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(Consts.DEVICE_LOCAL_NUMBER)) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.device_local_device_is_empty));
                        hideCustomProgress();
                        return;
                    }
                    if (TextUtils.isEmpty(Consts.DEVICE_BACK_NUMBER)) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.device_background_device_is_empty));
                        hideCustomProgress();
                        return;
                    }
                    //添加设备不一致弹窗
                    if (!Consts.DEVICE_BACK_NUMBER.equals(Consts.DEVICE_LOCAL_NUMBER)) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.device_equipment_inconsistency));
                        hideCustomProgress();
                        return;
                    }

                    currentX = TextUtils.isEmpty(currentX) ? "0" : currentX;
                    currentY = TextUtils.isEmpty(currentY) ? "0" : currentY;

                    if (myCustomerDrawVIewUtils != null
                            && PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI)
                            && currentX.equals("0") && currentY.equals("0")) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.control_origin_offset) + getResources().getString(R.string.server_error));
                        hideCustomProgress();
                        return;
                    }
                }

                requestPermission();
            } else if (msg.what == 3) {
                // Message 3 starts a fresh log and origin buffer and queries the origin;
                // MyReceiver posts message 1 once the full reply arrives.
                operaStringBufferLog = new StringBuffer();
                tvLog.setText("");
                operaStringBufferLog.append("发送查询原点\n");
                tvLog.setText(operaStringBufferLog);
                stringBufferOrigin = new StringBuffer();
                sendCmdOriginCheck();
            } else if (msg.what == 4) {
                // Message 4: an empty status buffer means no reply, and the toast names the cause
                // for the connection type; a reply runs the second pass of cutModeStatues.
                hideCustomProgress();

                String errorString = getResources().getString(R.string.no_connect);
                if (TextUtils.isEmpty(stringmachine_statues.toString())) {
                    switch (Consts.connectType) {
                        case Consts.CONNETCT_NO:
                            errorString = getResources().getString(R.string.no_connect);
                            break;
                        case Consts.CONNETCT_WIFI:
                            errorString = getResources().getString(R.string.check_network);
                            break;
                        case Consts.CONNETCT_BLUE:
                            errorString = getResources().getString(R.string.bluetooth_no_connected);
                            break;
                        case Consts.CONNETCT_SERIAL:
                            errorString = getResources().getString(R.string.no_connect);
                            break;
                        case Consts.CONNETCT_OQUNBO_BLUE:
                            errorString = getResources().getString(R.string.bluetooth_no_connected) + " " + getResources().getString(R.string.custom_size_or)
                                    + " " + getResources().getString(R.string.device_occupied);
                            break;
                        case Consts.CONNETCT_OQUNBO_SERIAL:
                            errorString = getResources().getString(R.string.no_connect) + " " + getResources().getString(R.string.custom_size_or)
                                    + " " + getResources().getString(R.string.device_occupied);
                            break;
                    }
                    ToastUtil.showToast(mContext, errorString);
                } else {
                    cutModeStatues(false);
                }
            } else if (msg.what == 99) {
                //串口 5次点击
                if (TextUtils.isEmpty(stringmachine_statues.toString()) && !isStatuesRetried) {
                    // A first empty status reply reruns the confirm flow once with the throttle
                    // reset. exitBy5Click leads back through sureClick to cutModeStatues(true),
                    // which sends another status check. A reply, or a second empty one, moves on
                    // to message 4.
                    isStatuesRetried = true;
                    clickCount = 1;
                    isPltEdit = false;
                    if (Consts.ISTEST) {
                        requestPermission();
                    } else {
                        exitBy5Click();
                    }
                } else {
                    isStatuesRetried = false;
                    handlerCut.sendEmptyMessage(4);
                }
            } else if (msg.what == 100) {
                // Message 100 counts down the scanned-sheet dialog, carrying the sheet data. From
                // 3 the title shows 2, 1 and 0 at 1, 2 and 3 s, and at 4 s toPrepareCheckCut runs.
                QrcodeCutResultInfoBean.DataDTO dataDTO = (QrcodeCutResultInfoBean.DataDTO) msg.obj;
                if (cutDownTime > 0) {
                    cutDownTime--;
                    Message message = Message.obtain();
                    message.obj = dataDTO;
                    message.what = 100;
                    handlerCut.sendMessageDelayed(message, 1000);

                    if (cutInfoDialog != null && cutInfoDialog.isShowing()) {
                        String msgTitle = getResources().getString(R.string.cut_qrcode_info);
                        cutInfoDialog.setMsgTitle(addTxtSpannableString(msgTitle, " (" + cutDownTime + ")"));
                    }
                } else {
                    toPrepareCheckCut(dataDTO);
                }
            } else if (msg.what == 101) {
                // Message 101 counts the continue prompt the same way and ends in toCutPltFile.
                if (cutDownTime > 0) {
                    cutDownTime--;
                    handlerCut.sendEmptyMessageDelayed(101, 1000);

                    if (alertViewSureClickDialog != null && alertViewSureClickDialog.isShowing()) {
                        String msgTitle = getResources().getString(R.string.cut_qrcode_continue);
                        alertViewSureClickDialog.setMsgTitle(addTxtSpannableString(msgTitle, " (" + cutDownTime + ")"));
                    }
                } else {
                    toCutPltFile();
                }
            } else if (msg.what == 102) {
                // Message 102 counts down the scan prompt from cutScanDownTime; at 0 it closes the
                // prompt and acts on the preselected answer.
                if (cutScanDownTime > 0) {
                    cutScanDownTime--;
                    handlerCut.sendEmptyMessageDelayed(102, 1000);

                    if (confirmCheckedialog != null && confirmCheckedialog.isShowing()) {
                        contentScanThem = getResources().getString(R.string.cut_is_to_scan) + "(" + cutScanDownTime + ")";
                        confirmCheckedialog.setMsgTitle(contentScanThem);
                    }
                } else {
                    if (confirmCheckedialog != null && confirmCheckedialog.isShowing()) {
                        confirmCheckedialog.dismiss();
                    }

                    //确认扫码
                    if (isConfirmChecked) {
                        toPermissionScanActivity();
                    }
                    //取消扫码，直接切割
                    if (isCancelChecked) {
                        toCutPltFile();
                    }
                }
            } else {
                hideCustomProgress();
            }
        }
    };


    /**
     * 获取机器信息
     */
    private void getMachine_info() {
        // Cancels running QR countdowns and reads the bound machine's camera_switch and
        // auto_cut_switch: camera 1 allows scanning before the cut, auto cut 1 picks scan type 2.
        // Any error skips scanning and cuts directly.
        handlerCut.removeMessages(100);
        handlerCut.removeMessages(101);
        showCustomProgress();
        mRequest = HttpConfig.noHttpRequest(HttpConfig.HOST + "machine/machine_info", Consts.POST);
        mRequest.add("machine_number", Consts.DEVICE_BACK_NUMBER);
        mRequest.add("lang_type", CommonUtil.getCurrentLangType());
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MachineInfoBean>(true, MachineInfoBean.class, false) {
            @Override
            public void doWork(MachineInfoBean responseBean, String info) {
                hideCustomProgress();
                camera_switch = responseBean.data.camera_switch;
                auto_cut_switch = responseBean.data.auto_cut_switch;

                toScanPrepare();
            }

            @Override
            public void doError(int errorCode, String msg) {
                hideCustomProgress();
                toCutPltFile();
            }
        }, true, true);
    }

    /**
     * 是否切割前要去扫码
     */
    private int camera_switch, auto_cut_switch; //相机开关，切割前扫描开关
    private String contentScanThem;

    /**
     * Decides whether to scan a sheet before cutting. Back Skin at 183x110 or 190x120 skips
     * scanning, Back Skin at 183x120 or 190x125 asks first, and the 150x70 entry skips both. With
     * the camera on other films go straight to the scanner; with it off the cut starts.
     */
    private void toScanPrepare() {
        boolean findSubModel = true; //寻找细分型号
        boolean haveScanBtn = false; //是否有扫描按钮
        if (infoBean != null && infoBean.getFilm_name().contains("Back Skin")) {
            if (currentSize.equals("183x110") || currentSize.equals("190x120")) {
                findSubModel = false;
            }

            if (currentSize.equals("183x120") || currentSize.equals("190x125")) {
                haveScanBtn = true;
            }
        }

        if (name.equals("150x70")) {  //主页固定尺寸
            findSubModel = false; //150x70 不识别子型号
            haveScanBtn = false; //也无扫码按钮
        }

        if (camera_switch == 1 && findSubModel) {   //识别子型号
            if (haveScanBtn) {   //有切割前扫码确认
                contentScanThem = getResources().getString(R.string.cut_is_to_scan);
                isCancelChecked = false;
                isConfirmChecked = false;
                // The saved answer preselects the prompt: 1 confirm, 2 cancel, each completing by
                // itself after 3 s through message 102. With 0 the prompt waits for a press, and
                // each press saves its answer for next time.
                int intLocation = (int) SpUtils.getData(mContext, "cut_scan_type", 0);
                if (intLocation == 1) {
                    isConfirmChecked = true;
                    cutScanDownTime = 3;
                    handlerCut.removeMessages(102);
                    handlerCut.sendEmptyMessageDelayed(102, 1000); //倒计时取消
                    contentScanThem = getResources().getString(R.string.cut_is_to_scan) + "(" + cutScanDownTime + ")";
                } else if (intLocation == 2) {
                    isCancelChecked = true;
                    cutScanDownTime = 3;
                    handlerCut.removeMessages(102);
                    handlerCut.sendEmptyMessageDelayed(102, 1000); //倒计时取消
                    contentScanThem = getResources().getString(R.string.cut_is_to_scan) + "(" + cutScanDownTime + ")";
                }

                if (confirmCheckedialog != null) {
                    confirmCheckedialog.dismiss();
                    confirmCheckedialog = null;
                }
                confirmCheckedialog = new ConfirmDialog(mContext, com.lensun.lensuncustomizpro.R.style.custom_dialog2, contentScanThem, null, null,
                        getResources().getString(R.string.b_cancel), getResources().getString(R.string.b_confirm),
                        isCancelChecked, isConfirmChecked);
                confirmCheckedialog.setOnViewClickLiatener(new ConfirmDialog.OnViewClickLiatener() {
                    @Override
                    public void sureClick() {
                        confirmCheckedialog.dismiss();
                        handlerCut.removeMessages(102);
                        SpUtils.putData(mContext, "cut_scan_type", 1);
                        toPermissionScanActivity();
                    }

                    @Override
                    public void cancelClick() {
                        confirmCheckedialog.dismiss();
                        handlerCut.removeMessages(102);
                        SpUtils.putData(mContext, "cut_scan_type", 2);

                        toCutPltFile();
                    }
                });

                confirmCheckedialog.show();
            } else {  //没有扫码按钮时，默认去扫码
                toPermissionScanActivity();
            }
        } else {
            toCutPltFile();
        }
    }

    /**
     * Needs the camera permission. Scan type 2 is used when auto cut is on, 3 otherwise. On the
     * OQUNBO serial connection it also sends the camera offset times 40 as the U command: an
     * offset of 1.5 gives U60,0;. A permanent denial opens the app's permission page.
     */
    private void toPermissionScanActivity() {
        XXPermissions.with(this)
                .permission("android.permission.CAMERA")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            if (auto_cut_switch == 1) {   //自动切割，获取扫描结果后直接切
                                CommonUtil.toScanActivity(mContext, 2, null, REQUEST_CODE_QRCODE);
                            } else {
                                CommonUtil.toScanActivity(mContext, 3, null, REQUEST_CODE_QRCODE);
                            }

                            if (Consts.isSerial && Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
                                //相机偏移
                                String cameraOriginX = SpUtils.getString(mContext, "camera_offset", "0");
                                int translateScale = 40;
                                int cameraOriginXInt = (int) (Float.parseFloat(cameraOriginX) * translateScale);
                                sendCmd(String.format("U%d,%d;", cameraOriginXInt, 0));
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            //如果是被永久拒绝授权，则跳转应用授权页
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        }
                    }
                });
    }


    /**
     * Looks up the scanned sheet with type 1 for BLUE, SERIAL and any other type, 2 for OQUNBO,
     * and 3 whenever the mini connector is set. The result goes to showCutInfoDialog.
     */
    private void getSheetCodeInfo(String code_id, int scanTypeOld) {
        showCustomProgress();
        int type = 1; //1:水滴和蓝牙  2:串口  3:mini
        switch (Consts.connectType) {
            case Consts.CONNETCT_BLUE:
            case Consts.CONNETCT_SERIAL:
                type = 1;
                break;
            case Consts.CONNETCT_OQUNBO_BLUE:
            case Consts.CONNETCT_OQUNBO_SERIAL:
                type = 2;
                break;
        }

        if (PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false)) {
            type = 3;
        }

        mRequest = HttpConfig.noHttpRequest(HttpConfig.HOST + "machine/sheet_code_info", Consts.POST);
        mRequest.add("code_id", code_id);
        mRequest.add("type", type);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<QrcodeCutResultInfoBean>(true, QrcodeCutResultInfoBean.class, false) {
            @Override
            public void doWork(QrcodeCutResultInfoBean responseBean, String info) {
                hideCustomProgress();
                showCutInfoDialog(responseBean.data, scanTypeOld);
            }

            @Override
            public void doError(int errorCode, String msg) {
                hideCustomProgress();
                ToastUtil.showToast(mContext, msg);
            }
        }, true, true);
    }

    private int cutDownTime = 3;

    /**
     * 显示二维码的详细信息
     */
    private void showCutInfoDialog(QrcodeCutResultInfoBean.DataDTO data, int scanTypeOld) {
        // Checks the scanned size first and lets the custom view veto. The dialog then counts down
        // through message 100: cancel, position -1, stops the count; sure, position 0, stops it
        // and cuts now.
        hideCustomProgress();
        if (cutInfoDialog != null) {
            cutInfoDialog.dismiss();
            cutInfoDialog = null;
        }

        if (!haveCameraSize(data)) {
            showSizeErrorDialog();
            return;
        }

        if (myCustomerDrawVIewUtils != null && !myCustomerDrawVIewUtils.isCantoCut()) {
            return;
        }

        // Cleared again at the start of sureClick, so each confirm press starts without a scanned
        // result.
        CommandUtils.getInstance().qrcodeCutResultInfoBean = data;

        String textTitle = getResources().getString(R.string.cut_qrcode_info);
        cutInfoDialog = new AlertView(textTitle, null, getResources().getString(R.string.b_cancel),
                new String[]{getResources().getString(R.string.b_sure)}, null, mContext, null, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == -1) {
                    handlerCut.removeMessages(100);
                } else if (position == 0) {
                    handlerCut.removeMessages(100);
                    toPrepareCheckCut(data);
                }
            }
        });
        cutInfoDialog.setMsg(getQrInfoText(data));

        cutInfoDialog.show();

        //倒计时确定去切割
        cutDownTime = 3;
        String msgTitle = getResources().getString(R.string.cut_qrcode_info);
        cutInfoDialog.setMsgTitle(addTxtSpannableString(msgTitle, " (" + cutDownTime + ")"));
        handlerCut.removeMessages(100);
        Message message = new Message();
        message.what = 100;
        message.obj = data;
        handlerCut.sendMessageDelayed(message, 1000);
    }

    /**
     * 切割前预处理
     */
    private void toPrepareCheckCut(QrcodeCutResultInfoBean.DataDTO data) {
        // Reached from the dialog or the countdown, so it repeats the size and custom checks. A
        // non-empty force is sent as both left and right force, and the cut starts 300 ms later,
        // after those commands.
        cutDownTime = 3;
        handlerCut.removeMessages(1000);
        handlerCut.removeMessages(1001);
        if (cutInfoDialog != null) {
            cutInfoDialog.dismiss();
            cutInfoDialog = null;
        }
        if (alertViewSureClickDialog != null) {
            alertViewSureClickDialog.dismiss();
            alertViewSureClickDialog = null;
        }

        if (!haveCameraSize(data)) {
            showSizeErrorDialog();
            return;
        }

        if (myCustomerDrawVIewUtils != null && !myCustomerDrawVIewUtils.isCantoCut()) {
            return;
        }

        if (!TextUtils.isEmpty(data.force)) {
            String lForce = data.force;
            String rForce = data.force;
            sendCmdSet(CommandUtils.Control.MSGSETLFORCE, "" + lForce);
            sendCmdSet(CommandUtils.Control.MSGSETRFORCE, "" + rForce);
        }

        handlerCut.postDelayed(new Runnable() {
            @Override
            public void run() {
                toCutPltFile();
            }
        }, 300);

    }

    /**
     * A scanned size must match a known size, and an empty currentSize first takes the scanned
     * one. Custom mode searches the custom list and selects the match. Pattern mode, unless the
     * film name contains 360 or ceshi, needs a matching bound size and selects it, which resets
     * the mirrors; a null size fails. 360 and ceshi films always pass.
     */
    private boolean haveCameraSize(QrcodeCutResultInfoBean.DataDTO data) {
        if (TextUtils.isEmpty(currentSize)) {
            currentSize = data.size;
        }

        if (myCustomerDrawVIewUtils != null) {
            for (int i = 0; i < myCustomerDrawVIewUtils.getAllSizeList().size(); i++) {
                if (data.size.equals(((CustomerSizeBean) myCustomerDrawVIewUtils.getAllSizeList().get(i)).name)) {
                    myCustomerDrawVIewUtils.updateSelectedSize(data.size);
                    return true;
                }
            }
            return false;
        } else if (!infoBean.getFilm_name().contains("360") && !infoBean.getFilm_name().contains("ceshi")) {
            if (data.size != null) {
                for (int i = 0; i < listStringSize.size(); i++) {
                    if (data.size.equals(listStringSize.get(i).name)) {
                        selectedSize(i);
                        return true;
                    }
                }

                return false;
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Five rows of label, value and divider: sheet name, model, size, force and agent. Missing
     * values show blank.
     */
    private SpannableStringBuilder getQrInfoText(QrcodeCutResultInfoBean.DataDTO data) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        String keyText = getResources().getString(R.string.cut_qrcode_film);
        String valueText = data != null && !TextUtils.isEmpty(data.sheet_name) ? data.sheet_name : "";

        spanBuilder.append(getTextTitle(keyText)).append(getTextContent(valueText + "\n", false)).
                append(getImageDivider());

        keyText = getResources().getString(R.string.model_show_model);
        valueText = data != null && !TextUtils.isEmpty(data.model) ? data.model : "";
        spanBuilder.append(getTextTitle(keyText)).append(getTextContent(valueText + "\n", false))
                .append(getImageDivider());

        keyText = getResources().getString(R.string.model_show_size);
        valueText = data != null && !TextUtils.isEmpty(data.size) ? data.size : "";
        spanBuilder.append(getTextTitle(keyText)).append(getTextContent(valueText + "\n", false))
                .append(getImageDivider());

        keyText = getResources().getString(R.string.control_knife_pressurer);
        valueText = data != null && !TextUtils.isEmpty(data.force) ? data.force : "";
        spanBuilder.append(getTextTitle(keyText)).append(getTextContent(valueText + "\n", false))
                .append(getImageDivider());

        keyText = getResources().getString(R.string.register_agen_no);
        valueText = data != null && !TextUtils.isEmpty(data.agent) ? data.agent : "";
        spanBuilder.append(getTextTitle(keyText)).append(getTextContent(valueText + "\n", false))
                .append(getImageDivider());


        return spanBuilder;
    }

    /**
     * Label style: text_666 colour at 18 dp.
     */
    private SpannableString getTextTitle(String text) {
        SpannableString spanPullDownText = new SpannableString(text);  //默认状态
        spanPullDownText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_666)), 0, spanPullDownText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanPullDownText.setSpan(new AbsoluteSizeSpan(18, true), 0, spanPullDownText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanPullDownText;
    }

    /**
     * Value style at 18 dp; checkSize switches from the theme colour to text_red, though every
     * call here passes false.
     */
    private SpannableString getTextContent(String text, boolean checkSize) {
        SpannableString spanPullDownText = new SpannableString(text);  //默认状态
        int colorId = R.color.theme;
        if (checkSize) {
            colorId = R.color.text_red;
        }

        spanPullDownText.setSpan(new ForegroundColorSpan(getResources().getColor(colorId)), 0, spanPullDownText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanPullDownText.setSpan(new AbsoluteSizeSpan(18, true), 0, spanPullDownText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanPullDownText;
    }

    /**
     * The placeholder text is covered by an ImageSpan, giving a divider as wide as the screen and
     * 8 dp high.
     */
    private SpannableString getImageDivider() {
        SpannableString spanImage = new SpannableString("间距2\n");
        Drawable d = getResources().getDrawable(R.drawable.space_hight_3);
        d.setBounds(0, 0, ScreenUtils.getScreenWidth(mContext), ScreenUtils.dip2px(mContext, 8));//宽为屏幕宽度，高为8dp
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);//基线对齐
        spanImage.setSpan(span, 0, spanImage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanImage;
    }

    /**
     * 显示尺寸错误
     */
    private void showSizeErrorDialog() {
        // Shows the size mismatch with a single confirm button that does nothing more; the cut
        // does not continue.
        String msg = getResources().getString(R.string.cut_qrcode_size_error);
        String[] itemList = new String[]{getResources().getString(R.string.b_confirm)};
        msg = "\n" + msg;
        AlertView alertView = new AlertView(null, msg, null, itemList,
                null, mContext, null, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {

            }
        });
        alertView.show();
    }

    /**
     * 显示切割确定弹窗
     */
    private void sureClickDialog(String msg, int scanTypeOld) {
        // An empty message shows the continue prompt with a 3 s countdown through message 101;
        // cancel stops it and confirm cuts at once. Any other message is shown alone and the
        // pending countdown is cancelled, so no cut follows.
        if (alertViewSureClickDialog != null) {
            alertViewSureClickDialog.dismiss();
            alertViewSureClickDialog = null;
        }
        if (TextUtils.isEmpty(msg)) {
            String msgTitle = getResources().getString(R.string.cut_qrcode_continue);
            String leftButton = getResources().getString(R.string.cancle);
            String rightButton = getResources().getString(R.string.b_confirm);
            alertViewSureClickDialog = new AlertView(msgTitle, null, leftButton, new String[]{rightButton}, null, mContext, null, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == -1) {
                        handlerCut.removeMessages(101);
                    } else if (position == 0) {
                        handlerCut.removeMessages(101);
                        toCutPltFile();
                    }
                }
            });

            alertViewSureClickDialog.show();

            //倒计时确定去切割
            cutDownTime = 3;
            alertViewSureClickDialog.setMsgTitle(addTxtSpannableString(msgTitle, " (" + cutDownTime + ")"));
            handlerCut.removeMessages(101);
            handlerCut.sendEmptyMessageDelayed(101, 1000);
        } else {
            handlerCut.removeMessages(101);
            String confirmText = getResources().getString(R.string.b_confirm);
            alertViewSureClickDialog = new AlertView(msg, null, null, new String[]{confirmText}, null, mContext, null, null);
            alertViewSureClickDialog.show();
        }
    }

    /**
     * Builds a countdown title: text1 in black and text2 in the second colour, both bold at 17 dp.
     */
    public static SpannableStringBuilder addTxtSpannableString(String text1, String text2) {
        SpannableString spanPullDownText = new SpannableString(text1);  //默认状态
        spanPullDownText.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, spanPullDownText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanPullDownText.setSpan(new AbsoluteSizeSpan(17, true), 0, spanPullDownText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanPullDownText.setSpan(new StyleSpan(Typeface.BOLD), 0, spanPullDownText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spanText2 = new SpannableString(text2);
        spanText2.setSpan(new ForegroundColorSpan(Color.parseColor("#E40011")), 0, spanText2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText2.setSpan(new AbsoluteSizeSpan(17, true), 0, spanText2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText2.setSpan(new StyleSpan(Typeface.BOLD), 0, spanText2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        spanBuilder.append(spanPullDownText).append(spanText2);

        return spanBuilder;
    }

    //读取plt点并显示宽高
    public class MyReadPointAsyncTask extends AsyncTask<String, Void, List<PLTPointGroup>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<PLTPointGroup> doInBackground(String... strings) {
            // Runs off the main thread and reads points from the edited file when present, else
            // the original.
            String path = !TextUtils.isEmpty(editPltPath) ? editPltPath : downOriginalPath;
            return new PltEditUtils().resetPltPoint(path);
        }

        @Override
        protected void onPostExecute(List<PLTPointGroup> pltPointGroups) {
            super.onPostExecute(pltPointGroups);
            // Only the first group is used. Width is maxXLength / 40 and height maxYLength / 40
            // minus 1.5, to one decimal: 4800 and 7400 give W:120.0mm and H:183.5mm.
            if (!mContext.isDestroyed() && pltPointGroups != null && pltPointGroups.size() > 0) {
                tvWValue.setText("W:" + DecimalUtil.scaleMathWithOne(pltPointGroups.get(0).maxXLength / 40.0f) + "mm");
                tvHValue.setText("H:" + DecimalUtil.scaleMathWithOne(pltPointGroups.get(0).maxYLength / 40.0f - 1.5f) + "mm");
            }
        }
    }
}
