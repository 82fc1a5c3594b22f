/*
 * Scans a QR code and routes its text according to the caller's "type" extra. CommonHandler
 * requests camera frames, turns each NV21 frame into a half-size bitmap and decodes it with HMS
 * Scan Kit on a background DecodeThread. A hit comes back as a what-0 message, stops the preview
 * and enters qrResult; text pushed through the command broadcast reaches qrResult through
 * MyReceiver. qrResult then returns the text with setResult, posts an EventBus event, opens
 * another screen, or shows dialogs that call the server. Order matters: the surface must exist
 * before initCamera, CommonHandler is built only after the camera opens, and onPause quits it so
 * the next open builds a fresh one.
 */
package com.selnolin.lensuncustomizpro.ui.activity.scan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzer;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensunc.bean.DrawInfoBean;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.event.BLensunEvent;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensunc.base.ActivityStack;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.EmptyBean;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.QRInfoShowBean;
import com.selnolin.lensuncustomizpro.bean.QrcodeInfo;
import com.selnolin.lensuncustomizpro.command.CommandUtils;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.model.ModelUseEndActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.BrowserActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.MyMaterialCount2Activity;
import com.selnolin.lensuncustomizpro.ui.activity.pltbox.PltBoxActivity;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.DensityBUtil;
import com.selnolin.lensuncustomizpro.utils.DeviceUtils;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 华为 自定义扫码方式
 */
public class HWScanCustomerActivity extends BaseBActivity {

    private FrameLayout rim;
    private SurfaceView surfaceView;
    private View viewLine;

    private SurfaceCallBack surfaceCallBack;
    private CameraOperation cameraOperation;
    private SurfaceHolder surfaceHolder;
    /**
     * type selects the routing in qrResult: 4 is a drawing lookup, 2 and 3 return the text to the
     * caller, 1 shows the code-info dialog, and any other value uses the confirm flow. type2 picks
     * the drawing endpoint. mode selects the decode path in CommonHandler and is read when that
     * handler is built.
     */
    private int type, type2, mode;
    /**
     * Keeps the screen from answering twice. Both the 6-second timeout and a type 2 or 3 scan
     * check this flag first, then set it before calling setResult and finish.
     */
    private boolean isToCutActivity = false;
    private AlertView qrInfoAlertView;
    private TextView tvCameraId;//显示CameraId

    /**
     * Created in openSuccess and set back to null in onPause after quit, so each camera open gets
     * a new decode thread. It is null while the camera is closed.
     */
    private CommonHandler handler;
    /**
     * Values for mode. BITMAP_CODE and MULTIPROCESSOR_SYN_CODE decode on the decode thread with
     * synchronous calls; MULTIPROCESSOR_ASYN_CODE hands the frame to the asynchronous analyzer.
     */
    public static final int BITMAP_CODE = 333;
    public static final int MULTIPROCESSOR_SYN_CODE = 444;
    public static final int MULTIPROCESSOR_ASYN_CODE = 555;
    /**
     * 是否已经显示了
     */
    private boolean isShow;
    /**
     * When true, the camera setup in initData, onResume and onPause is skipped, and scan text
     * comes from the command broadcast instead.
     */
    private boolean isHardwareCamera;
    private MyReceiver receiver;
    private Handler handlerHardwareCamera;
    /**
     * Collects pieces of broadcast text until together they form one complete frame that starts
     * with CODE and ends with ';'.
     */
    private StringBuilder stringBuilderResult;

    //定时取消扫描
    private Handler isToCutActivityHandler = new Handler();

    private ImageView ivBord;
    private ImageView ivBack;

    private static final String TAG = "HWScanCustomerActivity";

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_huawei_customer);
        hideControlLayout();
    }

    @Override
    public void initView() {
        rim = findViewById(R.id.rim);
        surfaceView = findViewById(R.id.surfaceView);
        ivBord = findViewById(R.id.iv_bord);
        viewLine = findViewById(R.id.view_line);
        ivBack = findViewById(R.id.iv_back);
        tvCameraId = findViewById(R.id.tv_camera_id);
        // Moves the scan line along the y axis by up to 80 dp. CycleInterpolator(2) maps progress
        // through two sine periods, so in each 12000 ms run the line swings between -80 dp and +80
        // dp twice (about 6 s per swing), and the run repeats without end.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0, 0, 0, DensityBUtil.dp2px(80));
        translateAnimation.setDuration(12000);
        translateAnimation.setRepeatCount(-1);//启动动画方式 -1 为无限循环
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new CycleInterpolator(2));
        viewLine.startAnimation(translateAnimation);
    }

    @Override
    public void initData() {

        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
            type2 = getIntent().getIntExtra("type2", 0);
            // Only type 2 callers get a deadline. If no code is read within 6000 ms, the screen
            // returns code 200 with downTimeFinish=true and no result.
            if (type == 2) {
                isToCutActivityHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isToCutActivity) {
                            isToCutActivity = true;
                            Intent iv = new Intent();
                            iv.putExtra("downTimeFinish", true);
                            setResult(200, iv);
                            finish();
                        }
                    }
                }, 6000);
            }
        }
        setBackOperation();
        // Fixed to the asynchronous decode path. CommonHandler copies this value when openSuccess
        // builds it, so a change here must happen before the camera opens.
        mode = MULTIPROCESSOR_ASYN_CODE;

        if (!isHardwareCamera) {
            cameraOperation = new CameraOperation(surfaceView);
            surfaceCallBack = new SurfaceCallBack();
            surfaceHolder = surfaceView.getHolder();
            isShow = false;
        } else {
            initHardwareCamera();
        }

    }

    private void setBackOperation() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the surface survived the pause, isShow is still true and surfaceCreated won't fire
        // again, so the camera is opened directly. Otherwise opening waits for surfaceCreated.
        if (!isHardwareCamera) {
            if (isShow) {
                initCamera();
            } else {
                surfaceHolder.addCallback(surfaceCallBack);
            }
        }
        // The outgoing command intent is built once and reused by sendCmd, so sendCmd must not run
        // before the first onResume.
        if (intentBroadcast == null) {
            intentBroadcast = new Intent();
            intentBroadcast.setAction("android.intent.action.cmd");
        }
        // The receiver is registered once per activity instance and unregistered in onDestroy.
        // Where DeviceUtils says the flag is needed, it is registered as not exported, so other
        // apps' broadcasts don't reach it.
        if (receiver == null) {
            receiver = new MyReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.command");
            if (DeviceUtils.ISRECEIVEREXPORTE()) {
                registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, filter);
            }
        }
    }


    @Override
    protected void onPause() {
        // Decoding is stopped before the camera closes: quit stops the preview and ends the decode
        // thread. The handler is then dropped so initCamera builds a new one on resume.
        if (!isHardwareCamera) {
            if (handler != null) {
                handler.quit();
                handler = null;
            }
            cameraOperation.close();
            // The callback is removed only while it is still waiting for surfaceCreated. Once
            // isShow is true, the callback stays attached so surfaceDestroyed can still clear the
            // flag.
            if (!isShow) {
                surfaceHolder.removeCallback(surfaceCallBack);
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending 6-second timeout so it can't call setResult and finish on a destroyed
        // activity.
        if (isToCutActivityHandler != null) {
            isToCutActivityHandler.removeCallbacksAndMessages(null);
        }
        if (handlerHardwareCamera != null) {
            handlerHardwareCamera.removeCallbacksAndMessages(null);
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }


    /**
     * Message 0 makes sure the broadcast text buffer exists. The rescan buttons send it again, but
     * it creates the buffer only when it is null, so text already collected is kept.
     */
    private void initHardwareCamera() {

        handlerHardwareCamera = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    if (stringBuilderResult == null) {
                        stringBuilderResult = new StringBuilder();
                    }
                }
            }
        };
        handlerHardwareCamera.sendEmptyMessage(0);
    }

    private Intent intentBroadcast;

    /**
     * Broadcasts a command and text on the cmd action using the intent built in onResume. Each
     * call overwrites the extras of that shared intent.
     */
    public void sendCmd(CommandUtils.Control cmd, String msg) {
        intentBroadcast.putExtra("cmd", cmd);
        intentBroadcast.putExtra("msg", msg);
        sendBroadcast(intentBroadcast);
    }

    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Pieces are appended in arrival order, and a frame counts as complete once the buffer
            // begins with CODE and ends with ';'. Example: "CODE=ab" then "c;" gives "CODE=abc;";
            // the buffer is emptied and the whole frame goes to qrResult, which strips it to
            // "abc".
            if (intent.getAction().equals("android.intent.action.command")) {
                CommandUtils.Statues cmd = (CommandUtils.Statues) intent.getSerializableExtra("cmd");
                String msg = intent.getStringExtra("msg");
                switch (cmd) {
                    case UPDATE_CMDOPENCAMERA:
                        if (stringBuilderResult == null) {
                            stringBuilderResult = new StringBuilder();
                        }
                        stringBuilderResult.append(msg);
                        if (stringBuilderResult.toString().startsWith("CODE") && stringBuilderResult.toString().endsWith(";")) {
                            String frame = stringBuilderResult.toString();
                            stringBuilderResult.setLength(0);
                            qrResult(frame);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Opens the camera into the surface. On success the camera id is appended to the scan label
     * and the decode handler is built; its constructor starts the preview and requests the first
     * frame. The null check stops a second success from starting another decode thread. On failure
     * the error is shown as a toast and the screen closes.
     */
    private void initCamera() {
        cameraOperation.open(surfaceHolder, new CameraOperation.OnDeviceListener() {
            @Override
            public void openSuccess(String cameraId) {
                tvCameraId.setText(getResources().getString(R.string.qrscan) + cameraId);
                if (handler == null) {
                    handler = new CommonHandler(HWScanCustomerActivity.this, cameraOperation, mode);
                }
            }

            @Override
            public void openFail(String errorMsg) {
                ToastUtil.showToast(MyApp.getInstance(), errorMsg);
                finish();
            }
        });

    }


    /**
     * 处理扫码结果
     *
     * @param str
     */
    private void qrResult(String str) {
        try {
            // In simple mode every scan goes straight to the result page, still carrying its CODE=
            // wrapper if it has one.
            if (Consts.ISSIMPLE) {
                toResultActivity(str);
                return;
            }
            String substringStr = str;
            // Strips the broadcast wrapper: every "CODE=" is removed, then the last character (the
            // ';' terminator), so "CODE=abc;" becomes "abc".
            if (substringStr != null && substringStr.startsWith("CODE")) {
                substringStr = substringStr.replace("CODE=", "");
                substringStr = substringStr.substring(0, substringStr.length() - 1);
            }
            if (type == 4) {
                if (substringStr != null) {
                    // A drawing file is recognised by both keys being present. Any other text
                    // containing "id" is parsed as JSON. A JSONException from that parse shows
                    // the no-data dialog, so a rescan stays possible.
                    if (substringStr.contains("file_path") && substringStr.contains("film_name")) {
                        EventBus.getDefault().post(new BLensunEvent(1008, substringStr));
                        finish();
                    } else if (substringStr.contains("id")) {
                        try {
                            JSONObject jsonObject = new JSONObject(substringStr);
                            String draw_id = jsonObject.getString("id");
                            get_draw_info(draw_id);
                        } catch (JSONException e) {
                            shoErrorDialog(getResources().getString(R.string.b_nodata));
                        }
                    } else {
                        shoErrorDialog(getResources().getString(R.string.b_nodata));
                    }
                } else {
                    shoErrorDialog(getResources().getString(R.string.b_nodata));
                }
            } else if (type == 2 || type == 3) {
                // Hands the stripped text and the type back to the caller with code 200. The flag
                // and the removed callbacks make sure the 6-second timeout can't also answer.
                if (!isToCutActivity) {
                    isToCutActivity = true;
                    isToCutActivityHandler.removeCallbacksAndMessages(null);
                    Intent iv = new Intent();
                    iv.putExtra("result", substringStr);
                    iv.putExtra("type", type);
                    setResult(200, iv);
                    finish();
                }
            } else {
                // A URL opens in the in-app browser with the details title, and the scanner
                // closes. Text starting with dust_code opens the box screen without closing the
                // scanner.
                if (substringStr.startsWith("http")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", substringStr);
                    bundle.putString("title", getResources().getString(R.string.details));
                    startBundleActivity(BrowserActivity.class, bundle);
                    finishActivity();
                } else if (substringStr.startsWith("dust_code")) {
                    startActivity(PltBoxActivity.class);
                } else {
                    // Any other text is tried as JSON for a code record. When Gson throws or
                    // returns null, the raw text goes to the result page instead.
                    QrcodeInfo qrcodeInfo = null;
                    try {
                        Gson gson = new Gson();
                        qrcodeInfo = gson.fromJson(substringStr, QrcodeInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (qrcodeInfo != null) {
                        String order_no = qrcodeInfo.getOrder_no();
                        // An order number takes priority over the code ids: it is posted for the
                        // order screen and the scanner closes.
                        if (!TextUtils.isEmpty(order_no)) {
                            EventBus.getDefault().post(new Event(EventCode.EVENT_SCAN_ORDER, order_no));
                            finishActivity();
                        } else {
                            final String code_id = qrcodeInfo.getCode_id();
                            final String print_code_id = qrcodeInfo.getPrint_code_id();
                            final String new_print_code_id = qrcodeInfo.getNew_print_code_id();
                            // Type 1 only displays information about the code ids. Other types ask
                            // for confirmation, then report use of the code to the server.
                            if (type == 1) {
                                // The info dialog is created once and reused for later scans. Exit
                                // closes the screen; confirm restarts scanning.
                                if (qrInfoAlertView == null) {
                                    qrInfoAlertView = new AlertView(getResources().getString(R.string.details), null, getResources().getString(R.string.b_exit),
                                            new String[]{getResources().getString(R.string.b_sure)},
                                            null, mContext, null, new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(Object o, int position) {
                                            switch (position) {
                                                case AlertView.CANCELPOSITION://关闭
                                                    finishActivity();
                                                    break;
                                                case 0:
                                                    if (cameraOperation != null) {
                                                        // After the preview restarts, what 1 makes
                                                        // CommonHandler request a new frame at the default
                                                        // zoom.
                                                        cameraOperation.startPreview();
                                                        handler.sendEmptyMessage(1);
                                                    }
                                                    if (handlerHardwareCamera != null) {
                                                        handlerHardwareCamera.sendEmptyMessage(0);//重新开始扫码
                                                    }
                                                    break;
                                            }
                                        }
                                    });

                                }
                                // Shown only if not already visible, so a scan that arrives while
                                // the dialog is open just replaces its text.
                                if (!qrInfoAlertView.isShowing()) {
                                    qrInfoAlertView.show();
                                }
                                // Shows the six rows with empty values at once. Each
                                // scan_code_info response below replaces the whole text, so with
                                // several ids the response that arrives last is the one that stays
                                // visible.
                                qrInfoAlertView.setMsg(getQrInfoText(null));

                                // The request type names the kind of id: 1 for code_id, 2 for
                                // print_code_id, 3 for new_print_code_id.
                                if (!TextUtils.isEmpty(code_id)) {
                                    httpScanCodeInfo(1, code_id);
                                }
                                if (!TextUtils.isEmpty(print_code_id)) {
                                    httpScanCodeInfo(2, print_code_id);
                                }
                                if (!TextUtils.isEmpty(new_print_code_id)) {
                                    httpScanCodeInfo(3, new_print_code_id);
                                }
                            } else {

                                // Chooses the confirm text: either print id gives the print
                                // message, otherwise the cut-time message stays. Example: with
                                // code_id and print_code_id both set, the print message shows, and
                                // confirming sends both updates.
                                String msg = getResources().getString(R.string.sacn_time_success);
                                if (!TextUtils.isEmpty(print_code_id)) {
                                    msg = getResources().getString(R.string.sacn_print_success);
                                } else if (!TextUtils.isEmpty(new_print_code_id)) {
                                    msg = getResources().getString(R.string.sacn_print_success);
                                } else if (!TextUtils.isEmpty(code_id)) {
                                    msg = getResources().getString(R.string.sacn_time_success);
                                }
                                final AlertView sureDialog = new AlertView(msg, null, getResources().getString(R.string.b_cancel),
                                        new String[]{getResources().getString(R.string.b_sure)},
                                        null, mContext, null, new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(Object o, int position) {
                                        // Cancel restarts scanning the same way as the info
                                        // dialog. Confirm sends one update request for each id
                                        // that is present.
                                        switch (position) {
                                            case AlertView.CANCELPOSITION://关闭
                                                if (cameraOperation != null) {
                                                    cameraOperation.startPreview();
                                                    handler.sendEmptyMessage(1);
                                                }
                                                if (handlerHardwareCamera != null) {
                                                    handlerHardwareCamera.sendEmptyMessage(0);//重新开始扫码
                                                }
                                                break;
                                            case 0:
                                                if (!TextUtils.isEmpty(code_id)) {
                                                    httpScanUpdateData(code_id);
                                                }
                                                if (!TextUtils.isEmpty(print_code_id)) {
                                                    httpScanUpdatePrintData(print_code_id);
                                                }
                                                if (!TextUtils.isEmpty(new_print_code_id)) {
                                                    httpNewScanUpdatePrintData(new_print_code_id);
                                                }
                                                break;
                                        }
                                    }
                                });
                                sureDialog.show();
                            }
                        }
                    } else {
                        toResultActivity(substringStr); //显示信息结果页面
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while routing is printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    /**
     * Opens the plain result page with the text under "result". The scanner stays open beneath it.
     */
    private void toResultActivity(String str) {
        Bundle bundle = new Bundle();
        bundle.putString("result", str);
        startBundleActivity(ScanResultActivity.class, bundle);
    }

    private void httpScanUpdateData(String code_id) {
        // Reports one use of a cut code. mRequest is replaced on each call, and each request is
        // queued before the next call replaces the field. The encrypt value is built from the
        // parameters already added, so it must stay the last add.
        mRequest = HttpConfig.noHttpRequest(HttpConfig.update_cut_num, Consts.POST);
        mRequest.add("code_id", code_id);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, ""));
        if (Consts.APP_ENCRYPT) {
            mRequest.add("encrypt", CommonUtil.getParamEncryptString(mRequest.getParamKeyValues()));
        }
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class, false) {

            @Override
            public void doWork(EmptyBean response, String msg) {
                // On success the count screen is refreshed by event, any open ModelUseEnd and
                // MyMaterialCount2 screens are popped, a new count screen opens on type 1, and the
                // scanner closes.
                EventBus.getDefault().post(new Event(EventCode.EVENT_REFRESH_MODEL_COUNT));
                ActivityStack.getScreenManager().popOneActivity(ModelUseEndActivity.class);
                ActivityStack.getScreenManager().popOneActivity(MyMaterialCount2Activity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                startBundleActivity(MyMaterialCount2Activity.class, bundle);
                finishActivity();
            }

            @Override
            public void doError(int what, String error) {
                // Errors show the rescan dialog, so the user can scan again or leave.
                shoErrorDialog(error);
            }
        }, true, true);
    }

    private void httpScanUpdatePrintData(String print_code_id) {
        // Same flow as the cut-code update, for a print code on the update_print_num endpoint. It
        // also sends type 1 and opens the count screen on type 2.
        mRequest = HttpConfig.noHttpRequest(HttpConfig.update_print_num, Consts.POST);
        mRequest.add("code_id", print_code_id);
        mRequest.add("type", 1);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, ""));
        if (Consts.APP_ENCRYPT) {
            mRequest.add("encrypt", CommonUtil.getParamEncryptString(mRequest.getParamKeyValues()));
        }
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class, false) {

            @Override
            public void doWork(EmptyBean response, String msg) {
                EventBus.getDefault().post(new Event(EventCode.EVENT_REFRESH_MODEL_COUNT));
                ActivityStack.getScreenManager().popOneActivity(ModelUseEndActivity.class);
                ActivityStack.getScreenManager().popOneActivity(MyMaterialCount2Activity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                startBundleActivity(MyMaterialCount2Activity.class, bundle);
                finishActivity();
            }

            @Override
            public void doError(int what, String error) {
                shoErrorDialog(error);
            }
        }, true, true);
    }

    private void httpNewScanUpdatePrintData(String print_code_id) {
        // Same flow for a new-style print code. This endpoint gets no type parameter, and the
        // count screen opens on type 2.
        mRequest = HttpConfig.noHttpRequest(HttpConfig.new_update_print_num, Consts.POST);
        mRequest.add("code_id", print_code_id);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, ""));
        if (Consts.APP_ENCRYPT) {
            mRequest.add("encrypt", CommonUtil.getParamEncryptString(mRequest.getParamKeyValues()));
        }
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class, false) {

            @Override
            public void doWork(EmptyBean response, String msg) {
                EventBus.getDefault().post(new Event(EventCode.EVENT_REFRESH_MODEL_COUNT));
                ActivityStack.getScreenManager().popOneActivity(ModelUseEndActivity.class);
                ActivityStack.getScreenManager().popOneActivity(MyMaterialCount2Activity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                startBundleActivity(MyMaterialCount2Activity.class, bundle);
                finishActivity();
            }

            @Override
            public void doError(int what, String error) {
                shoErrorDialog(error);
            }
        }, true, true);
    }


    private void shoErrorDialog(final String msg) {
        // Shows msg below a blank line, with exit and rescan buttons.
        AlertView alertView = new AlertView(null, "\n" + msg, getResources().getString(R.string.b_exit),
                new String[]{getResources().getString(R.string.rescan)},
                null, mContext, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case AlertView.CANCELPOSITION://关闭
                        finishActivity();
                        break;
                    // Rescan restarts the preview and sends what 1 so a frame is requested. For
                    // broadcast input it also makes sure the text buffer exists.
                    case 0:
                        if (cameraOperation != null) {
                            cameraOperation.startPreview();
                            handler.sendEmptyMessage(1);
                        }
                        if (handlerHardwareCamera != null) {
                            handlerHardwareCamera.sendEmptyMessage(0);//重新开始扫码
                        }
                        break;
                }
            }
        });
        alertView.show();
    }


    /**
     * 调用接口 获取二维码信息
     */
    private void httpScanCodeInfo(final int type, String code_id) {
        // Asks the server for details of one code id. The type parameter shadows the field and
        // names the kind of id. Failures are ignored, so the dialog keeps what it showed before.
        mRequest = HttpConfig.noHttpRequest(HttpConfig.HOST + "index/scan_code_info", Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, ""));
        mRequest.add("type", type);
        mRequest.add("code_id", code_id);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<QRInfoShowBean>(true, QRInfoShowBean.class) {

            @Override
            public void doWork(QRInfoShowBean response, String msg) {
                // Relies on qrInfoAlertView, which qrResult creates before sending these requests.
                // Null data renders the empty rows.
                qrInfoAlertView.setMsg(getQrInfoText(response.data));
            }

            @Override
            public void doError(int what, String error) {
            }
        }, true, false);
    }


    /**
     * 设置二维码信息提示内容
     */
    private SpannableStringBuilder getQrInfoText(QRInfoShowBean.DataDTO data) {
        // Builds six title/value rows, each value ending in a newline, with an image divider after
        // every row except the last. Null data or an empty field leaves the value blank. Type "1"
        // shows cut, and any other non-empty type shows print.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();

        spannableString.append(getTextTitle("Agent NO./Non-Agent NO.: "))
                .append(getTextContent((data == null || TextUtils.isEmpty(data.agent) ? "" : data.agent) + "\n"))
                .append(getImageDivider());

        spannableString.append(getTextTitle("QR Code ID: "))
                .append(getTextContent((data == null || TextUtils.isEmpty(data.code_id) ? "" : data.code_id) + "\n"))
                .append(getImageDivider());

        spannableString.append(getTextTitle("Cutting Times: "))
                .append(getTextContent((data == null || TextUtils.isEmpty(data.times) ? "" : data.times) + "\n"))
                .append(getImageDivider());

        spannableString.append(getTextTitle("QR Code Type: "))
                .append(getTextContent((data == null || TextUtils.isEmpty(data.type) ?
                        "" : data.type.equals("1") ? "cut" : "print") + "\n"))
                .append(getImageDivider());

        spannableString.append(getTextTitle("Generation Time: "))
                .append(getTextContent((data == null || TextUtils.isEmpty(data.create_time) ? "" : data.create_time) + "\n"))
                .append(getImageDivider());

        spannableString.append(getTextTitle("Status: "))
                .append(getTextContent((data == null || TextUtils.isEmpty(data.status) ? "" : data.status) + "\n"));
        return spannableString;
    }

    private SpannableString getTextTitle(String msg) {
        SpannableString sp = new SpannableString(msg);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_666)), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true flag makes the 18 a size in dp, matching the value text.
        sp.setSpan(new AbsoluteSizeSpan(18, true), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    private SpannableString getTextContent(String msg) {
        SpannableString sp = new SpannableString(msg);
        // Values containing Invalid are drawn in red and all others in the theme colour, so an
        // invalid status stands out.
        sp.setSpan(new ForegroundColorSpan(getResources()
                .getColor(msg.contains("Invalid") ? R.color.text_red : R.color.theme)), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(18, true), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    private SpannableString getImageDivider() {
        // The characters of this string never show, because the span below covers its whole
        // length. The trailing newline still ends the divider's line.
        SpannableString sp = new SpannableString("间距2\n");
        //image为图片的drawable
        Drawable drawable = getResources().getDrawable(R.drawable.space_hight_3);
        //必须设置图片的大小否则不显示
        drawable.setBounds(0, 0, ScreenUtils.getScreenWidth(mContext), ScreenUtils.dip2px(mContext, 8));
        //要让图片替代指定的文字就要用ImageSpan
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        //开始替换，注意第2和第3个参数表示从哪里开始替换到哪里替换结束（start和end）
        sp.setSpan(imageSpan, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    public void get_draw_info(String draw_id) {
        // Looks up a drawing by id on the lensun host, with a 5000 ms connect timeout. The
        // progress view shown here is hidden in onFinally after success or failure.
        showCustomProgress();
        try {
            // type2 equal to 3 selects the first-time drawing endpoint; any other value uses the
            // regular one.
            String url = type2 == 3 ? "index/first_get_draw_info" : "index/get_draw_info";
            mRequest = NoHttp.createStringRequest(HttpIP.IP + url, com.selnolin.lensunc.common.Consts.POST);
            mRequest.setConnectTimeout(5000);
            mRequest.add("draw_id", draw_id);
            com.selnolin.lensuncustomizpro.nohttp.CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<DrawInfoBean>(mContext, true, DrawInfoBean.class) {

                @Override
                public void doWork(DrawInfoBean response, String code) {
                    // Only code "1" with data counts: the drawing is posted as event 1009 and the
                    // scanner closes. Code 1 without data shows a fail toast with 103. Any other
                    // answer shows the no-data dialog so a rescan is possible.
                    if (TextUtils.equals("1", code) && response != null) {
                        if (response.data != null) {
                            EventBus.getDefault().post(new BLensunEvent(1009, response));
                            finish();
                        } else {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.fail) + "103");
                        }
                    } else {
                        shoErrorDialog(getResources().getString(R.string.b_nodata));
                    }
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSuccess) {
                    super.onFinally(obj, code, isSuccess);
                    hideCustomProgress();
                }
            }, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Ties camera opening to the surface lifecycle. isShow makes surfaceCreated open the camera
     * only once per surface, and surfaceDestroyed clears it so the next surface opens the camera
     * again.
     */
    class SurfaceCallBack implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (!isShow) {
                isShow = true;
                initCamera();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            isShow = false;
        }
    }


    /**
     * Runs the scan loop. restart requests frames, decodeHandle decodes them on DecodeThread, and
     * each hit is sent back to this handler as what 0, while what 1 requests a new frame. Each
     * decode outcome shown calls restart, so frames keep coming until quit stops the preview and
     * the decode looper.
     */
    class CommonHandler extends Handler {
        /**
         * Zoom factor 1, used for each frame request unless a decode reports a different zoom
         * value.
         */
        private static final double DEFAULT_ZOOM = 1;

        public void restart(double zoom) {
            // Asks the camera for one more frame at the given zoom, delivered to decodeHandle.
            cameraOperation.callbackFrame(decodeHandle, zoom);
        }

        private static final String TAG = "MainHandler";

        public CommonHandler(Activity activity, CameraOperation cameraOperation, int mode) {
            this.cameraOperation = cameraOperation;
            this.activity = activity;
            this.mode = mode;

            decodeThread = new HandlerThread("DecodeThread");
            decodeThread.start();
            // decodeHandle reads each frame message as arg1 width, arg2 height and obj the raw
            // NV21 bytes.
            decodeHandle = new Handler(decodeThread.getLooper()) {
                @Override
                public void handleMessage(Message message) {
                    if (message == null) {
                        return;
                    }
                    try {
                        if (mode == BITMAP_CODE || mode == MULTIPROCESSOR_SYN_CODE) {
                            HmsScan[] hmsScans = decodeSyn(message.arg1, message.arg2, (byte[]) message.obj, activity, 8191, mode);
                            if (hmsScans == null || hmsScans.length == 0) { // 未解码出二维码
                                restart(DEFAULT_ZOOM);
                            } else { // 二维码解码成功
                                // An empty value with a zoom other than 1 means the decoder wants
                                // a closer view, so the next frame is requested at that zoom. A
                                // non-empty value is sent to this handler with the frame message's
                                // what, and scanning continues at the default zoom.
                                if (TextUtils.isEmpty(hmsScans[0].getOriginalValue()) && hmsScans[0].getZoomValue() != DEFAULT_ZOOM) {
                                    // 调整变倍值
                                    restart(hmsScans[0].getZoomValue());
                                } else if (!TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                                    Message msg = new Message();
                                    msg.what = message.what;
                                    msg.obj = hmsScans;
                                    sendMessage(msg);
                                    // 继续扫码
                                    restart(DEFAULT_ZOOM);
                                } else {
                                    // 继续扫码
                                    restart(DEFAULT_ZOOM);
                                }
                            }
                        }
                        // The asynchronous path returns at once; its success or failure listener
                        // calls restart.
                        if (mode == MULTIPROCESSOR_ASYN_CODE) {
                            decodeAsyn(message.arg1, message.arg2, (byte[]) message.obj, activity, 8191);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The constructor itself starts the loop, so creating the handler is enough to begin
            // scanning.
            cameraOperation.startPreview();
            restart(DEFAULT_ZOOM);
        }

        private CameraOperation cameraOperation;
        private HandlerThread decodeThread;

        private Handler decodeHandle;
        private Activity activity;

        private int mode;

        @Override
        public void handleMessage(Message message) {
            // what 0 carries decoded results, and only the first result's text is used.
            // Asynchronous results arrive in a new Message, whose what defaults to 0.
            if (message.what == 0) {
                HmsScan[] hmsScans = (HmsScan[]) message.obj;
                if (hmsScans != null && hmsScans.length > 0) {
                    HmsScan hmsScan = hmsScans[0];
                    if (hmsScan != null) {
                        if (!TextUtils.isEmpty(hmsScan.getOriginalValue())) {
                            onScanQRCodeSuccess(hmsScans[0].originalValue);
                        }
                    }
                }
            } else if (message.what == 1) {
                restart(DEFAULT_ZOOM);
            }
        }

        /**
         * Stops the preview and ends the decode looper, then waits at most 500 ms for the thread
         * to finish. An interrupt is only logged.
         */
        public void quit() {
            try {
                cameraOperation.stopPreview();
                decodeHandle.getLooper().quit();
                decodeThread.join(500);
            } catch (InterruptedException e) {
                Log.w(TAG, e);
            }
        }

        /**
         * Stops the preview before routing the text; the rescan buttons start it again. An
         * exception that escapes here sends the text to the result page instead.
         */
        public void onScanQRCodeSuccess(String result) {
            Log.e("onScanQRCodeSuccess", "result:" + result);
            try {
                if (cameraOperation != null) cameraOperation.stopPreview();
                qrResult(result);
            } catch (Exception e) {
                Log.e("aaa", "Exception: " + e.getMessage());
                toResultActivity(result); //显示信息结果页面；异常捕获
            }
        }

        /**
         * BITMAP_CODE decodes the bitmap with ScanUtil with photo mode off.
         * MULTIPROCESSOR_SYN_CODE runs an analyzer on an MLFrame and copies every code found into
         * an array. Returns null when nothing is found, and for any other mode.
         */
        private HmsScan[] decodeSyn(int width, int height, byte[] data, Activity activity, int photoMode, int mode) {

            Bitmap rawBitmap = convertToBitmap(width, height, data);

            if (mode == BITMAP_CODE) {
                HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(photoMode).setPhotoMode(false).create();
                return ScanUtil.decodeWithBitmap(activity, rawBitmap, options);
            }

            if (mode == MULTIPROCESSOR_SYN_CODE) {
                MLFrame frame = MLFrame.fromBitmap(rawBitmap);
                HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(photoMode).create();
                HmsScanAnalyzer analyzer = new HmsScanAnalyzer(options);

                SparseArray<HmsScan> sparseArray = analyzer.analyseFrame(frame);

                // A result set counts only when its first entry has text. Otherwise null is
                // returned, and the caller asks for a new frame.
                if (sparseArray != null && sparseArray.size() > 0 && sparseArray.valueAt(0) != null && !TextUtils.isEmpty(sparseArray.valueAt(0).getOriginalValue())) {
                    HmsScan[] hmsScans = new HmsScan[sparseArray.size()];
                    for (int index = 0; index < sparseArray.size(); index++) {
                        hmsScans[index] = sparseArray.valueAt(index);
                    }
                    return hmsScans;
                }

            }

            return null;
        }

        /**
         * Converts the preview's NV21 bytes to JPEG at quality 90, decodes that into a bitmap and
         * halves both sides. Example: 1920x1080 becomes 960x540, a quarter of the pixels for the
         * decoder.
         */
        private Bitmap convertToBitmap(int width, int height, byte[] data) {
            YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            yuvImage.compressToJpeg(new Rect(0, 0, width, height), 90, stream);

            Bitmap bitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.toByteArray().length);
            //缩小 0.5倍
            bitmap = scaleBitmap(bitmap, (int) (width * 0.5f), (int) (height * 0.5f));
            return bitmap;
        }


        /**
         * Scales each axis by target size over source size, with filtering. Example: a 1920-wide
         * source and a 960 target give sx 0.5.
         */
        public Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            Matrix mt = new Matrix();
            float sx = (float) width / w;
            float sy = (float) height / h;
            mt.postScale(sx, sy);
            Bitmap newBmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, mt, true);
            return newBmp;
        }

        /**
         * Analyzes the half-size bitmap in a background task. If the first code has text, all
         * results are sent to this handler as what 0. In both listeners the next frame is
         * requested and the bitmap recycled.
         */
        private void decodeAsyn(int width, int height, byte[] data, Activity activity, int photoMode) {
            Bitmap rawBitmap = convertToBitmap(width, height, data);
            MLFrame frame = MLFrame.fromBitmap(rawBitmap);

            HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(photoMode).create();
            HmsScanAnalyzer analyzer = new HmsScanAnalyzer(options);

            Task<List<HmsScan>> task = analyzer.analyzInAsyn(frame);

            task.addOnSuccessListener(new OnSuccessListener<List<HmsScan>>() {
                @Override
                public void onSuccess(List<HmsScan> list) {
                    if (list != null && list.size() > 0 && list.get(0) != null && !TextUtils.isEmpty(list.get(0).getOriginalValue())) {
                        HmsScan[] barcodeArray = new HmsScan[list.size()];
                        Message message = new Message();
                        message.obj = list.toArray(barcodeArray);
                        sendMessage(message);
                        //  继续扫码
                        restart(DEFAULT_ZOOM);
                    } else {
                        //  继续扫码
                        restart(DEFAULT_ZOOM);
                    }
                    // Recycled only inside the listeners, after the analyzer has finished reading
                    // the frame bitmap.
                    rawBitmap.recycle();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.w(TAG, e);
                    //  继续扫码
                    restart(DEFAULT_ZOOM);
                    rawBitmap.recycle();
                }
            });
        }
    }
}
