/*
 * Drives an in-page, multi-step overlay for printing on small items: one inflated layout whose
 * panels are swapped by visibility according to operaType. The steps are a camera prompt (0),
 * finding and connecting a UV printer (1), asking the printer to capture an image with timed
 * retries (2, falling back to 5), a position prompt (3) and editing four offsets (4). show() sets
 * the step, and resetOperaType() hides every panel before revealing the one for that step; button
 * handlers and UVIPConnectUtils callbacks advance operaType and call resetOperaType() again. One
 * Handler carries the one-second retry countdown and every delayed step, so hide() clearing it
 * cancels all pending work along with the keyboard listener and the connect helper. Results leave
 * through the EventBus event 1011, which carries the captured image, and through
 * OnVieClickListener.confirmOffset, which carries the offsets.
 */
package com.selnolin.lensuncustomizpro.ui.layoututils;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.event.BLensunEvent;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.PrintUPResultBean;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.HttpListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpLogUtils;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.my.AboutUsActivity;
import com.selnolin.lensuncustomizpro.ui.activity.print.UVIPConnectUtils;
import com.selnolin.lensuncustomizpro.utils.DecimalStringUtil;
import com.selnolin.lensuncustomizpro.utils.KeyboardUtil;
import com.selnolin.lensuncustomizpro.utils.MoneyInputFilter;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 小件产品
 */
public class SmallProductDialog {
    /**
     * Receives the four offsets when the offset confirm button is tapped; it may stay null, in
     * which case the values are dropped.
     */
    public OnVieClickListener onVieClickListener;

    public void setOnVieClickListener(OnVieClickListener onVieClickListener) {
        this.onVieClickListener = onVieClickListener;
    }

    /**
     * 对齐相关操作结果监听
     */
    public interface OnVieClickListener {
        /**
         * Values arrive in left, up, right, down order with every "m" removed, so they are bare
         * numbers or empty strings.
         */
        void confirmOffset(String left, String upConfirmOffset, String rightConfirmOffset, String downConfirmOffset);
    }

    /**
     * Start value of the countdown; with the handler ticking once a second it gives the camera
     * request roughly twenty seconds of retries.
     */
    private int maxDownRetryCount = 20;
    /**
     * Lowered by the handler's message 1 and read by failCameraRetry(): retries are only scheduled
     * while it is above zero.
     */
    private int downRetryCount = maxDownRetryCount;
    //弹框布局
    private View view;
    private BaseBActivity context;
    /**
     * Current step of the flow: 0 camera prompt, 1 printer search and connect, 2 camera capture, 3
     * position prompt, 4 offset editing, 5 connect panel after the retries ran out.
     */
    private int operaType = 0;
    /**
     * Message 1 is a self-rescheduling tick: each delivery lowers downRetryCount by one and queues
     * the next tick a second later, and the chain stops by itself once the count is zero. Every
     * other delayed action is posted as a runnable on this same handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (downRetryCount > 0) {
                    downRetryCount--;
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }

        }
    };

    /**
     * The layout is inflated without a parent, so the caller must add getView() to its own view
     * hierarchy; all child views are looked up once here.
     */
    public SmallProductDialog(BaseBActivity context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.layout_print_small_product, null);
        initView();
    }

    //弹框相关视图
    private View viewBg;
    //相机布局
    private RelativeLayout rlCameraLayout;
    private ImageView ivTips;
    private TextView tvCameraTips;
    private TextView tvCancel;
    private View viewCenter;
    private TextView tvSure;
    //连接布局
    private RelativeLayout rlConnectLayout;
    private ImageView ivClose;
    private EditText editText0;
    private EditText editText1;
    private EditText editText2;
    private EditText editText3;
    private ImageView ivConnectStatues;
    private TextView tvSearch;
    private EditText etPort;
    private TextView tvConnect;
    private TextView tvLoading;
    //中间动画加载layout
    private LinearLayout flLoading;
    private ImageView ivLoading;
    //位置调整相关布局
    private RelativeLayout rlOffsetLayout;
    private ImageView ivOffsetTips;
    private ImageView ivOffsetClose;
    private TextView tvOffsetTips;
    private LinearLayout llUpLayout;
    private EditText etUpValue;
    private ImageView viewOffsetCenter;
    private LinearLayout llDownLayout;
    private EditText etDownValue;
    private LinearLayout llLeftLayout;
    private EditText etLeftValue;
    private LinearLayout llRightLayout;
    private EditText etRightValue;
    private TextView tvOffsetSure;

    private FrameLayout llRootMain;
    private static final String TAG = "SmallProductDialog";

    /**
     * Binds every view and wires the listeners that do not depend on the step; the search and
     * connect buttons are wired later in initUvSerchUtils() because they need the connect helper.
     */
    private void initView() {
        viewBg = view.findViewById(R.id.view_bg);
        //相机相关视图
        rlCameraLayout = view.findViewById(R.id.rl_camera_layout);
        ivTips = view.findViewById(R.id.iv_tips);
        tvCameraTips = view.findViewById(R.id.tv_camera_tips);
        tvCancel = view.findViewById(R.id.tv_cancel);
        viewCenter = view.findViewById(R.id.view_center);
        tvSure = view.findViewById(R.id.tv_sure);
        //IP连接相关布局
        rlConnectLayout = view.findViewById(R.id.rl_connect_layout);
        ivClose = view.findViewById(R.id.iv_close);
        editText0 = view.findViewById(R.id.editText0);
        editText1 = view.findViewById(R.id.editText1);
        editText2 = view.findViewById(R.id.editText2);
        editText3 = view.findViewById(R.id.editText3);
        ivConnectStatues = view.findViewById(R.id.iv_connect_statues);
        tvSearch = view.findViewById(R.id.tv_search);
        etPort = view.findViewById(R.id.et_port);
        tvConnect = view.findViewById(R.id.tv_connect);
        tvLoading = view.findViewById(R.id.tv_loading);
        //加载动画
        flLoading = view.findViewById(R.id.fl_loading);
        ivLoading = view.findViewById(R.id.iv_loading);
        //  位置调整相关布局
        rlOffsetLayout = view.findViewById(R.id.rl_offset_layout);
        ivOffsetTips = view.findViewById(R.id.iv_offset_tips);
        ivOffsetClose = view.findViewById(R.id.iv_offset_close);
        tvOffsetTips = view.findViewById(R.id.tv_offset_tips);
        llUpLayout = view.findViewById(R.id.ll_up_layout);
        etUpValue = view.findViewById(R.id.et_up_value);
        viewOffsetCenter = view.findViewById(R.id.view_offset_center);
        llDownLayout = view.findViewById(R.id.ll_down_layout);
        etDownValue = view.findViewById(R.id.et_down_value);
        llLeftLayout = view.findViewById(R.id.ll_left_layout);
        etLeftValue = view.findViewById(R.id.et_left_value);
        llRightLayout = view.findViewById(R.id.ll_right_layout);
        etRightValue = view.findViewById(R.id.et_right_value);
        tvOffsetSure = view.findViewById(R.id.tv_offset_sure);
        llRootMain = view.findViewById(R.id.llRootMain);

        // Both tip icons open AboutUsActivity with the same title and differ only in the TYPE
        // extra, 14 here and 15 for the offset tip.
        ivTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("TYPE", 14);
                bundle.putString("TITLE", context.getResources().getString(R.string.details));
                Intent intent = new Intent(context, AboutUsActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        //对齐
        ivOffsetTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("TYPE", 15);
                bundle.putString("TITLE", context.getResources().getString(R.string.details));
                Intent intent = new Intent(context, AboutUsActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // Tapping the backdrop hides the keyboard and clears focus from the offset fields, which
        // makes focusEditView() add the "mm" unit back to whichever field had focus.
        viewBg.setOnClickListener((v) -> {
            KeyboardUtil.hideKeyboard(context);
            clearFocusAll();
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                // Cancelling on the position prompt records in preferences that this prompt was
                // shown; cancelling on any other step only hides.
                if (operaType == 3) {
                    PreferencesUtils.putBoolean(context, SpParam.SMALL_PRODUCT_HAVE_SHOW, true);
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        ivOffsetClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        //确定按钮
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button serves two steps. On 0 it moves to printer search only once
                // Consts.isLoadModelProductPltSuccess is true, otherwise it just shows a loading
                // toast. On 3 it opens offset editing, and on other steps it does nothing.
                if (operaType == 0) {
                    if (Consts.isLoadModelProductPltSuccess) {
                        operaType = 1;
                        resetOperaType();
                    } else {
                        ToastUtil.showToast(context, context.getResources().getString(R.string.b_loading));
                    }
                } else if (operaType == 3) {
                    operaType = 4;
                    resetOperaType();
                }
            }
        });

        tvOffsetSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is hidden before the fields are read; hide() leaves their text
                // untouched, so the values are still there.
                hide();
                String leftOffsetValue = etLeftValue.getText().toString();
                String upConfirmOffset = etUpValue.getText().toString();
                String rightOffsetValue = etRightValue.getText().toString();
                String downOffsetValue = etDownValue.getText().toString();
                // replaceAll removes every "m", stripping the unit the fields show when unfocused,
                // so "1.5mm" becomes "1.5" and a field left as "mm" becomes "".
                leftOffsetValue = leftOffsetValue.replaceAll("m", "");
                upConfirmOffset = upConfirmOffset.replaceAll("m", "");
                rightOffsetValue = rightOffsetValue.replaceAll("m", "");
                downOffsetValue = downOffsetValue.replaceAll("m", "");
                if (onVieClickListener != null) {
                    onVieClickListener.confirmOffset(leftOffsetValue, upConfirmOffset, rightOffsetValue, downOffsetValue);
                }
            }
        });
        tvSearch.setBackgroundResource(R.drawable.selector_pressed_connect);
        // The cast requires tvSearch's parent to be a LinearLayout, otherwise it throws
        // ClassCastException; the 10dp margin is converted to pixels for this screen.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) tvSearch.getLayoutParams();
        linearParams.rightMargin = ScreenUtils.dip2px(context, 10);
        tvSearch.setLayoutParams(linearParams);
    }

    /**
     * setFilters replaces any filters already on the field with this single MoneyInputFilter,
     * configured for one decimal place and an upper bound of Integer.MAX_VALUE.
     */
    private void setEdittextFilters(EditText edittext) {
        MoneyInputFilter filter = new MoneyInputFilter();
        filter.setDecimalLength(1);
        filter.setMaxValue(Integer.MAX_VALUE);
        edittext.setFilters(new InputFilter[]{filter});
    }

    public View getView() {
        return view;
    }

    /**
     * Makes the panel visible and jumps straight to the given step. A step number outside 0 to 5
     * leaves every panel hidden, because resetOperaType() hides them all first.
     */
    public void show(int operaType) {
        getView().setVisibility(View.VISIBLE);
        this.operaType = operaType;
        resetOperaType();
    }

    /**
     * Tears down everything a step may have started. Removing all handler callbacks and messages
     * stops the countdown, pending camera retries, the delayed search, the delayed machine-id
     * check and the animation restart. The connect helper is told to shut down but the reference
     * is kept, so a later step 1 calls httpSearchIp() on it instead of building a new one.
     */
    public void hide() {
        com.selnolin.lensuncustomizpro.common.Consts.IS_SHOW_SHELL_DIY_DIALOG = false;
        KeyboardUtil.hideKeyboard(context);
        handler.removeCallbacksAndMessages(null);
        llRootMain.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        getView().setVisibility(View.GONE);
        if (uvipConnectUtils != null) {
            uvipConnectUtils.onDestroy();
        }
    }

    public boolean isShow() {
        return getView().getVisibility() == View.VISIBLE;
    }

    /**
     * True only when the global machine id is set and begins with "S8".
     */
    private boolean isMachineS8() {
        return com.selnolin.lensuncustomizpro.common.Consts.UV_PRINTER_MACHINE != null && com.selnolin.lensuncustomizpro.common.Consts.UV_PRINTER_MACHINE.startsWith("S8");
    }

    /**
     * Every step starts from this blank state, so at most one panel is visible at a time.
     */
    private void resetView() {
        rlCameraLayout.setVisibility(View.GONE);
        rlConnectLayout.setVisibility(View.GONE);
        flLoading.setVisibility(View.GONE);
        rlOffsetLayout.setVisibility(View.GONE);
        stopTranslateAnimation();
    }

    private void resetOperaType() {
        resetView();
        if (operaType == 0) { //显示提示去拍照的界面
            tvCameraTips.setText(context.getResources().getString(R.string.print_small_product_camera));
            rlCameraLayout.setVisibility(View.VISIBLE);
            showPrepareToCamera();
        } else if (operaType == 1) { //查找连接UV+打印机
            rlConnectLayout.setVisibility(View.VISIBLE);
            showIPCheckLoading();//开始IP搜索
            // The search starts two seconds after the panel appears: the first time it builds the
            // connect helper, later times it reuses it. A hide() within those two seconds cancels
            // it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (uvipConnectUtils == null) {
                        initUvSerchUtils();
                    } else {
                        uvipConnectUtils.httpSearchIp();
                    }
                }
            }, 2000);
        } else if (operaType == 2) { //请求开始UV打印机拍照中
            flLoading.setVisibility(View.VISIBLE);
            // Resetting the count and removing any queued tick before sending a new one keeps a
            // single countdown chain; two chains would drain the count twice as fast.
            downRetryCount = maxDownRetryCount;
            handler.removeMessages(1);
            // The first tick is sent without delay, unlike step 5, so counting starts together
            // with the first capture request.
            handler.sendEmptyMessage(1);
            httpOpenMachineCamera();
            loadingTranslateAnimation();
        } else if (operaType == 3) {  //选择完相片后去进行位置校对
            // Step 3 reuses the camera panel with a different text; tvSure then leads to step 4.
            tvCameraTips.setText(context.getResources().getString(R.string.print_small_product_position));
            rlCameraLayout.setVisibility(View.VISIBLE);
        } else if (operaType == 4) { //位置校对
            rlOffsetLayout.setVisibility(View.VISIBLE);
            // Each entry into step 4 installs the focus listeners and registers the keyboard
            // layout listener again.
            serEditChangeListener();
            showOffsetView();
        } else if (operaType == 5) {
            rlConnectLayout.setVisibility(View.VISIBLE);
            // Step 5 shows the connect panel again and restarts the countdown after one second. No
            // search is started here, which leaves the user to use the search and connect buttons
            // wired in initUvSerchUtils().
            downRetryCount = maxDownRetryCount;
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    private void showPrepareToCamera() {
        rlCameraLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Created on the first step 1 and kept afterwards; it is handed the four address fields and
     * the port field.
     */
    private UVIPConnectUtils uvipConnectUtils;

    /**
     * Builds the helper only when none exists, but calls init() on every call and sets the search
     * and connect click listeners again; these forward to httpSearchIp() and
     * httpCheckConnect(null).
     */
    private void initUvSerchUtils() {
        if (uvipConnectUtils == null) {
            uvipConnectUtils = new UVIPConnectUtils(context, editText0, editText1, editText2, editText3, etPort);
            uvipConnectUtils.setOnViewClickListener(new UVIPConnectUtils.OnViewClickListener() {
                @Override
                public void clearCacheData() {
                }

                @Override
                public void logPrint(String log) {
                    addLogStringBuilder(log);
                }

                @Override
                public void isCanEanble(boolean isCan) { //是否可以连接
                    // The helper decides when connecting is possible, and the connect button's
                    // enabled state follows it.
                    tvConnect.setEnabled(isCan);
                }

                @Override
                public void httpfail(String msg) {
                }

                @Override
                public void httpsuccess(String name, String value) {
                }

                @Override
                public void getOilToolFail(String msg) {
                }

                @Override
                public void getOilToolSuccess(String name) {
                }

                @Override
                public void searchLoading() { //搜索中
                    ivConnectStatues.setVisibility(View.INVISIBLE);
                    // Each search-progress callback advances the dot animation at most once per
                    // 600 ms.
                    showIPCheckLoading();
                }

                @Override
                public void searchStop() {  //搜索停止
                    hideIPCheckLoading();
                }

                @Override
                public void searchFinishNodata() { //搜索完成没有数据
                    finishIPCheckLoading();
                }

                @Override
                public void connectStatues(boolean state) { //连接状态
                    // A true state shows the status icon and, 1.2 s later, asks for the machine id
                    // to decide whether this printer can take photos.
                    updateConnectStatues(state);
                }

                @Override
                public void getMachineIDSuccess(boolean flag, String machineid) {
                    // Late answers are ignored unless the activity is resumed and the panel is
                    // still visible, so a reply arriving after hide() or while in the background
                    // cannot restart the flow.
                    if (context != null && context.isResume && isShow()) {
                        addLogStringBuilder("机器ID:" + machineid);
                        // The id is stored globally before it is checked. An id starting with "L7"
                        // or "S8" moves on to step 2; any other id only shows the unsupported
                        // toast and stays on the connect panel.
                        com.selnolin.lensuncustomizpro.common.Consts.UV_PRINTER_MACHINE = machineid;
                        if (isTangStartMachineID()) {
                            operaType = 2;
                            resetOperaType();
                        } else { //不是支持拍照的机器类型，不支持该功能
                            ToastUtil.showToast(context, context.getResources().getString(R.string.print_small_product_no_support_camera));
                        }
                    }
                }

                @Override
                public void getMachineIDfail(boolean flag, String msg) {
                    // Same guard as above; a failed id request is treated as an unsupported
                    // printer and hides the status icon.
                    if (context != null && context.isResume && isShow()) {
                        addLogStringBuilder("机器ID失败");
                        ToastUtil.showToast(context, context.getResources().getString(R.string.print_small_product_no_support_camera));
                        ivConnectStatues.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void printColorImage(boolean isTiffDeal) {

                }

                @Override
                public void successPrinterInfo(PrintUPResultBean.DataContentDTO dataAll) {

                }

                @Override
                public void successPrinterfail() {

                }

                @Override
                public void setConfigfail(String msg) {

                }

                @Override
                public void setConfigSuccess(String name, String value) {

                }
            });
        }
        uvipConnectUtils.init();
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uvipConnectUtils != null) {
                    uvipConnectUtils.httpSearchIp();
                }
            }
        });
        tvConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uvipConnectUtils != null) {
                    uvipConnectUtils.httpCheckConnect(null);
                }
            }
        });
    }

    /**
     * Does nothing until the connect helper exists.
     */
    private void stopIpSearch() { //停止搜索IP
        if (uvipConnectUtils != null) {
            uvipConnectUtils.stopSearch();
        }
    }

    /**
     * Animates the search text one dot at a time, throttled to 600 ms. The base text is the
     * discovering string with its "..." removed, computed once, and dotDount adds 0 to 3 dots.
     * Trace: the first call (preTime 0) shows the base text and sets the count to 1, and a call
     * 300 ms later is skipped. Calls after further 600 ms gaps show ".", ".." and "..."; then the
     * count, now 4, wraps to 0 and the base text returns.
     */
    private void showIPCheckLoading() { //显示加载动画
        ivConnectStatues.setVisibility(View.INVISIBLE);
        Log.e("AAA", "showIPCheckLoading: ");
        if (discovering == null) {
            discovering = context.getResources().getString(R.string.print_print_discovering);
            discovering = discovering.replace("...", "");
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime - preTime > 600) {
            preTime = currentTime;
            //显示到...了，再次显示"Discover"
            if (dotDount > 3) {
                dotDount = 0;
            }
            if (dotDount == 0) {
                tvLoading.setText(discovering);
            }
            if (dotDount == 1) {
                tvLoading.setText(discovering + ".");
            }
            if (dotDount == 2) {
                tvLoading.setText(discovering + "..");
            }
            if (dotDount == 3) {
                tvLoading.setText(discovering + "...");
            }
            //计数递增
            dotDount++;
        }
    }

    /**
     * Clears the search text only; the status icon keeps its current visibility.
     */
    private void hideIPCheckLoading() { //隐藏加载动画
        tvLoading.setText("");
    }

    /**
     * Cached base text for the dot animation, filled on the first showIPCheckLoading() call.
     */
    String discovering;

    /**
     * Guarded against a destroyed activity because the helper may report completion after the
     * screen is gone.
     */
    private void finishIPCheckLoading() {
        if (context == null || context.isDestroyed()) {
            return;
        }
        tvLoading.setText(context.getResources().getString(R.string.print_print_discovered));
    }

    //搜索提示的点动画计时与计数
    long preTime = 0;
    /**
     * Together with preTime it drives the dot animation; after "..." it holds 4 and wraps to 0 on
     * the next shown step.
     */
    int dotDount = 0;

    public void updateConnectStatues(boolean status) {
        if (status) {
            tvLoading.setText("");
            ivConnectStatues.setVisibility(View.VISIBLE);
            addLogStringBuilder("连接成功");
            // The 1.2 s delay is posted on the shared handler, so a hide() in between cancels the
            // machine-id check.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    httpGetMachineIDOnlyCheck();
                }
            }, 1200);
        } else {
            ivConnectStatues.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Progress messages only go to the logcat error stream under this class's tag.
     */
    private void addLogStringBuilder(String message) {
        Log.e("SmallProductDialog", "addLogStringBuilder: " + message);
    }

    /**
     * Accepts machine ids beginning with "L7" or "S8" as printers that can take the photo; a null
     * id fails.
     */
    private boolean isTangStartMachineID() {
        return com.selnolin.lensuncustomizpro.common.Consts.UV_PRINTER_MACHINE != null && (com.selnolin.lensuncustomizpro.common.Consts.UV_PRINTER_MACHINE.startsWith("L7") || com.selnolin.lensuncustomizpro.common.Consts.UV_PRINTER_MACHINE.startsWith("S8"));
    }

    /**
     * Requires uvipConnectUtils to be non-null, since there is no check here. It passes true to
     * the helper's machine-id request, whose result arrives in getMachineIDSuccess or
     * getMachineIDfail.
     */
    private void httpGetMachineIDOnlyCheck() { //只是确定是否为支持拍照的打印机
        uvipConnectUtils.httpGetMachineID(true);
    }

    /**
     * Sends a GET to the connected printer's host plus "/L7/captureImage" with a one-second
     * connect timeout, keeping the request in the activity's mRequest field. Success needs code
     * "0" and a non-empty imageData in the first element of data. A null body, any other code, a
     * JSON error or a network failure hides the activity's progress and goes to failCameraRetry().
     */
    public void httpOpenMachineCamera() { //开始打印机拍照
        com.selnolin.lensuncustomizpro.common.Consts.addLogStringBuilder(" 打开摄像头");
        context.mRequest = HttpConfig.noHttpRequest(uvipConnectUtils.getHOSTIP() + "/L7/captureImage", com.selnolin.lensuncustomizpro.common.Consts.GET);
        context.mRequest.setConnectTimeout(1000);
        CallServer.getRequestInstance().add(context, 0, context.mRequest,
                new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        Log.e("AAA", "addLogStringBuilder: " + response.get());
                        if (com.selnolin.lensuncustomizpro.common.Consts.ISOPENHTTPLOG) {
                            HttpLogUtils.printLog(response);
                        }
                        try {
                            if (response.get() != null) {
                                JSONObject json = new JSONObject(response.get());
                                // getString coerces non-string values, so a numeric 0 code also
                                // equals "0" here.
                                String status = json.getString("code");
                                if (status == null || !status.equals("0")) {
                                    context.hideCustomProgress();
                                    failCameraRetry();
                                } else {
                                    JSONArray array = json.getJSONArray("data");
                                    // An empty data array throws here, and the catch handles it as
                                    // a failed attempt.
                                    JSONObject imageItem = (JSONObject) array.get(0);
                                    String platImage = imageItem.getString("imageData");
                                    if (platImage == null || platImage.length() <= 0) {
                                        context.hideCustomProgress();
                                        failCameraRetry();
                                    } else {
                                        //关闭当前页面
                                        // Hidden only once an image has come: hide() stops the
                                        // countdown that ends failCameraRetry's retries.
                                        hide();
                                        // Event code 1011 hands the image string on through
                                        // EventBus; this is the only way a captured image leaves
                                        // the class.
                                        EventBus.getDefault().post(new BLensunEvent<>(1011, platImage));
                                    }
                                }
                            } else {
                                context.hideCustomProgress();
                                failCameraRetry();
                            }
                        } catch (Exception e) {
                            context.hideCustomProgress();
                            failCameraRetry();
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        context.hideCustomProgress();
                        if (com.selnolin.lensuncustomizpro.common.Consts.ISOPENHTTPLOG) {
                            HttpLogUtils.printLog(response);
                        }
                        failCameraRetry();
                    }
                }, true, false);
    }

    /**
     * Retries wait 3 s each and are scheduled only while the countdown is above zero. Trace with
     * attempts that fail at once: attempts at 0, 3, 6 and so on up to 18 s see a positive count
     * and schedule another. The count reaches 0 near 19 s, so the failure at 21 s shows the
     * no-data toast and switches to step 5.
     */
    private void failCameraRetry() { //失败重试
        if (downRetryCount > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    httpOpenMachineCamera();
                }
            }, 3000);
        } else {
            ToastUtil.showToast(context, context.getResources().getString(R.string.print_small_product_nodata_retry));
            operaType = 5;
            resetOperaType();
        }
    }

    /**
     * Created once and reused for every sweep of the loading image.
     */
    private TranslateAnimation translateAnimation;

    /**
     * The first call builds a 1 s sweep from 100 px left to 100 px right and starts it; later
     * calls make the image visible and restart the same animation. Between sweeps the end listener
     * hides the image and schedules the next call 600 ms later. The loop continues as long as
     * ivLoading is not GONE, and hide() drops a pending restart.
     */
    private void loadingTranslateAnimation() { //加载动画
        if (translateAnimation == null) {
            translateAnimation = new TranslateAnimation(-100, 100, 0, 0);
            translateAnimation.setDuration(1000);
            ivLoading.startAnimation(translateAnimation);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (ivLoading.getVisibility() != View.GONE) {
                        ivLoading.setVisibility(View.INVISIBLE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadingTranslateAnimation();
                            }
                        }, 600);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            ivLoading.setVisibility(View.VISIBLE);
            ivLoading.startAnimation(translateAnimation);
        }
    }

    /**
     * Cancels the sweep, detaches it from the image and hides the whole loading panel; resetView()
     * calls it on every step change.
     */
    private void stopTranslateAnimation() { //停止动画
        if (translateAnimation != null) {
            translateAnimation.cancel();
        }
        ivLoading.setAnimation(null);
        flLoading.setVisibility(View.GONE);
    }

    private void showOffsetView() { //显示放置调整视图
        rlOffsetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The offset field that last gained focus; the layout listener treats a height drop as the
     * keyboard only while this field still has focus.
     */
    private EditText showSoftInputEditText = null;
    /**
     * Scroll anchor for the keyboard case, set to the down field in serEditChangeListener().
     */
    private View showSoftInputLayout = null;

    /**
     * Registers the keyboard listener and routes focus changes of all four offset fields to
     * focusEditView().
     */
    private void serEditChangeListener() { //设置EditText监听事件
        showSoftInputLayout = etDownValue;
        setupKeyboardListener();
        etLeftValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focusEditView(etLeftValue, hasFocus);
            }
        });
        etUpValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focusEditView(etUpValue, hasFocus);
            }
        });
        etRightValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focusEditView(etRightValue, hasFocus);
            }
        });
        etDownValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focusEditView(etDownValue, hasFocus);
            }
        });
    }

    /**
     * Focus shows the bare number for editing, and blur shows it with the "mm" unit. Because every
     * "m" is removed first, repeated blurs never stack units: "2.5mm" focuses as "2.5" with the
     * cursor at the end and blurs back to "2.5mm". An empty field blurs to "mm".
     */
    private void focusEditView(EditText editText, boolean hasFocus) {
        if (hasFocus) {
            KeyboardUtil.popInputMethod(editText);
            showSoftInputEditText = editText;
            String tempcontent = editText.getText().toString();
            tempcontent = tempcontent.replaceAll("m", "");
            editText.setText(tempcontent);
            editText.setSelection(tempcontent.length());
        } else {
            String tempcontent = editText.getText().toString();
            tempcontent = tempcontent.replaceAll("m", "");
            editText.setText(tempcontent + "mm");
        }
    }

    /**
     * Latest visible window height in pixels, updated on every layout pass even when it has not
     * changed.
     */
    public int visibleFrameHeight;
    private boolean isShowKeyBoard = false;//是否显示软键盘
    /**
     * Height recorded at the previous change. It starts at 0, so the first layout pass counts as a
     * keyboard hide: the view scrolls to the top and focus is cleared.
     */
    public int rootViewVisibleHeight;  //纪录根视图的显示高度

    /**
     * Each call adds the shared listener instance; hide() removes it.
     */
    private void setupKeyboardListener() {
        llRootMain.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // 获取当前根视图在屏幕上显示的大小
            Rect r = new Rect();
            // visibleFrameHeight receives the visible frame height itself, not a difference.
            llRootMain.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            visibleFrameHeight = visibleHeight;
            // Returning when the height is unchanged avoids scrolling and clearing focus on
            // ordinary layout passes.
            if (rootViewVisibleHeight == visibleHeight) {
                return;
            }
            if (showSoftInputEditText != null) {
                //根视图显示高度变小超过100的时候，可以看作软键盘显示了
                //当资源View的焦点不存在的时候，可以看做软键盘被隐藏了
                isShowKeyBoard = (rootViewVisibleHeight - visibleHeight > 100 && showSoftInputEditText.isFocused());
                // The root scrolls by the down field's bottom edge, measured within its parent,
                // plus 30 dp converted to pixels.
                if (isShowKeyBoard) {
                    //调整scrollView位置
                    llRootMain.scrollTo(0, showSoftInputLayout.getBottom() + ScreenUtils.dip2px(context, 30));
                } else {
                    // When the keyboard goes away, the view scrolls back and focus is cleared so
                    // the field gets its unit back.
                    llRootMain.scrollTo(0, 0);
                    clearFocusAll();
                }
            } else {
                // If no field has ever been focused, any height change resets the scroll and the
                // focus.
                llRootMain.scrollTo(0, 0);
                clearFocusAll();
            }
            //及时更新根视图的显示高度
            rootViewVisibleHeight = visibleHeight;
        }
    };

    /**
     * Clearing focus fires the focus listener of the field that had focus with hasFocus false, so
     * that field is rewritten with the "mm" unit.
     */
    private void clearFocusAll() { //清除输入焦点
        etLeftValue.clearFocus();
        etUpValue.clearFocus();
        etRightValue.clearFocus();
        etDownValue.clearFocus();
    }

    /**
     * Fills the offset fields from signed moves: a negative moveX goes to the left field and
     * anything else, zero included, to the right field; moveY goes to up or down the same way. The
     * sign is dropped and the value is formatted by DecimalStringUtil.decimalFloatDouble() before
     * "mm" is added. So moveX "-3" puts the formatted "3" plus "mm" in left and "0mm" in right.
     */
    public void upateOffetXY(String moveX, String moveY) {
        // All four fields start at "0mm", so the fields not chosen below keep a zero.
        this.etRightValue.setText("0mm");
        this.etLeftValue.setText("0mm");
        this.etDownValue.setText("0mm");
        this.etUpValue.setText("0mm");
        //1， 显示左右
        if (DecimalStringUtil.compareTo(moveX, "0") < 0) { //靠左
            //取绝对值显示
            String value = moveX.replace("-", "");
            etLeftValue.setText(DecimalStringUtil.decimalFloatDouble(value) + "mm");
            etRightValue.setText("0mm");
        } else { //右
            String value = moveX.replace("-", "");
            etRightValue.setText(DecimalStringUtil.decimalFloatDouble(value) + "mm");
            etLeftValue.setText("0mm");
        }
        //2，显示上下
        if (DecimalStringUtil.compareTo(moveY, "0") < 0) { //靠上
            String value = moveY.replace("-", "");
            etUpValue.setText(DecimalStringUtil.decimalFloatDouble(value) + "mm");
            etDownValue.setText("0mm");
        } else { //靠下
            String value = moveY.replace("-", "");
            etDownValue.setText(DecimalStringUtil.decimalFloatDouble(value) + "mm");
            etUpValue.setText("0mm");
        }
    }

}
