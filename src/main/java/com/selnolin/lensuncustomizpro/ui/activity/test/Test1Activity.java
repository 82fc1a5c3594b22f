/*
 * A hardware test screen that drives a connected machine by broadcasting command strings with
 * action "android.intent.action.cmd" and handles broadcasts with action
 * "android.intent.action.command" in MyReceiver. Once initData runs, the handler polls for the
 * machine origin: message 1 sends an origin query and schedules message 2 after 400 ms, and
 * message 2 queues message 1 again if no origin text has arrived. MyReceiver collects machine-ID
 * and origin replies into StringBuffers and cancels any pending poll. Origins are stored in
 * SpUtils under keys suffixed with the ISCONNECTORMINI flag, and in that mode the values are
 * scaled by 40 between the entry fields and the machine.
 */
package com.selnolin.lensuncustomizpro.ui.activity.test;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.command.CommandUtils;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.views.drawplt.RectConfig;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.DeviceUtils;
import com.selnolin.lensuncustomizpro.utils.NetworkUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.utils.SpUtils;

import java.util.List;

/**
 * Buttons send fixed command strings through one shared Intent, while the four direction pads send
 * a move code on press and "BD:100,0;" on release or cancel.
 */
public class Test1Activity extends BaseBActivity {
    private static final String TAG = "Test1Activity";

    private TextView tvAdvance, tvLeft, tvRetreat, tvRight,
            tvBtn1, tvBtn2, tvBtn3, tvBtn4, tvBtn5, tvBtn6, tvBtn7, tvBtn8, tvBtn9, tvBtn10, tvBtn11, tvBtn12, tvBtn13, tvBtn14, tvBtn15, tvBtn16,
            tvForceChange, tvMore, tvSpeedChange, tvSubmit, tvLog;
    private ImageView ivBack;
    private EditText etOriginX, etOriginY;
    private View viewCentre;
    /**
     * Created and registered once in initData, then unregistered in onDestroy.
     */
    private MyReceiver receiver;
    /**
     * One Intent is reused for every outgoing broadcast. Each send method overwrites only the
     * extras it sets, so keys from earlier sends stay on it.
     */
    private Intent intentBroadcast;
    /**
     * Both start at 0, so the first press sends 1. Force then cycles through 1..5 and speed
     * through 1..4.
     */
    private int force, speed;
    /**
     * Gates MyReceiver. It is true after initData or onResume and false after onPause or onStop,
     * so replies that arrive while the screen is hidden are dropped.
     */
    private boolean isonResume;
    /**
     * Step in the 7-step LED colour cycle driven by ledTest, valid range 0..6.
     */
    private int colorIndex = 0;
    /**
     * Log of origin queries and results. It must exist before the first poll fires, because
     * sendCmdOriginCheck appends to it.
     */
    private StringBuffer operaStringBufferLog;

    /**
     * Null until the first origin query. Each query replaces it with an empty buffer, and handler
     * message 2 reads it to decide whether to query again.
     */
    private StringBuffer stringBufferOrigin;
    /**
     * Accumulates machine-ID reply chunks. It is reset on each ID button press so earlier replies
     * are not re-matched.
     */
    private StringBuffer stringmachine_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only an exact SCREEN_ORIENTATION_LANDSCAPE request selects the landscape layout.
        // Portrait or any other value, such as unspecified, keeps activity_test1.
        int SCREEN_ORIENTATION = mContext.getRequestedOrientation();
        int layoutid = R.layout.activity_test1;
        if (SCREEN_ORIENTATION == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {//竖屏

        } else if (SCREEN_ORIENTATION == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//横屏
            layoutid = R.layout.activity_test1_land;
        }
        // The action is set once here, and every send method below reuses this Intent.
        intentBroadcast = new Intent();
        intentBroadcast.setAction("android.intent.action.cmd");
        setContentView(layoutid);
        hideControlLayout();
    }

    @Override
    public void initView() {
        // Either layout may be inflated, so both must contain these ids. initData, onClick and
        // setControlTouch dereference most of these fields without null checks.
        tvAdvance = findViewById(R.id.tv_advance);
        viewCentre = findViewById(R.id.view_centre);
        tvLeft = findViewById(R.id.tv_left);
        tvRetreat = findViewById(R.id.tv_retreat);
        tvRight = findViewById(R.id.tv_right);
        tvBtn1 = findViewById(R.id.tv_btn1);
        tvBtn2 = findViewById(R.id.tv_btn2);
        tvBtn3 = findViewById(R.id.tv_btn3);
        tvBtn4 = findViewById(R.id.tv_btn4);
        tvBtn5 = findViewById(R.id.tv_btn5);
        tvBtn6 = findViewById(R.id.tv_btn6);
        tvBtn7 = findViewById(R.id.tv_btn7);
        tvBtn8 = findViewById(R.id.tv_btn8);
        tvBtn9 = findViewById(R.id.tv_btn9);
        tvBtn10 = findViewById(R.id.tv_btn10);
        tvBtn11 = findViewById(R.id.tv_btn11);
        tvBtn12 = findViewById(R.id.tv_btn12);
        tvBtn13 = findViewById(R.id.tv_btn13);
        tvBtn14 = findViewById(R.id.tv_btn14);
        tvBtn15 = findViewById(R.id.tv_btn15);
        tvBtn16 = findViewById(R.id.tv_btn16);
        tvForceChange = findViewById(R.id.tv_force_change);
        tvMore = findViewById(R.id.tv_more);
        tvSpeedChange = findViewById(R.id.tv_speed_change);
        ivBack = findViewById(R.id.iv_back);
        etOriginX = findViewById(R.id.et_origin_x);
        etOriginY = findViewById(R.id.et_origin_y);
        tvSubmit = findViewById(R.id.tv_submit);
        tvLog = findViewById(R.id.tv_log);
    }

    /*
     * 初始化设置数据
     * */
    @Override
    public void initData() {
        tvBtn1.setOnClickListener(this);
        tvBtn2.setOnClickListener(this);
        tvBtn3.setOnClickListener(this);
        tvBtn4.setOnClickListener(this);
        tvBtn5.setOnClickListener(this);
        tvBtn6.setOnClickListener(this);
        tvBtn7.setOnClickListener(this);
        tvBtn8.setOnClickListener(this);
        tvBtn9.setOnClickListener(this);
        tvBtn10.setOnClickListener(this);
        tvBtn11.setOnClickListener(this);
        tvBtn12.setOnClickListener(this);
        tvBtn13.setOnClickListener(this);
        tvBtn14.setOnClickListener(this);
        tvBtn15.setOnClickListener(this);
        tvBtn16.setOnClickListener(this);
        tvForceChange.setOnClickListener(this);
        tvSpeedChange.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        // Direction pads use touch listeners rather than clicks so they can react separately to
        // press and release.
        setControlTouch();
        // Set here as well as in onResume so replies arriving before the first onResume are still
        // handled.
        isonResume = true;
        // The null check keeps the receiver from being registered twice if initData runs again.
        if (receiver == null) {
            receiver = new MyReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.command");
            if (DeviceUtils.ISRECEIVEREXPORTE()) {
                registerReceiver(receiver, intentFilter, 4);
            } else {
                registerReceiver(receiver, intentFilter);
            }
        }
        // Created before the first poll below fires, because sendCmdOriginCheck appends to it.
        operaStringBufferLog = new StringBuffer();
        // Starts the origin polling loop: message 1 runs after 400 ms.
        handler.sendEmptyMessageDelayed(1, 400);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.tv_btn1://指示灯测试
                ledTest();
                break;
            case R.id.tv_btn5://ID检测
            {
                // 获取机器ID
                stringmachine_id = new StringBuffer();
                sendCmdMatchineIdRead();
            }
            break;
            case R.id.tv_btn6://麦头正压
                sendCmd("BD:100,101;");
                break;
            case R.id.tv_btn7://麦头负压
            {
                // In mini-connector mode this button sends a cut job built by RectConfig instead
                // of the BD:100,104 command.
                if (PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false)) {
                    sendCmdCustomerCut(new RectConfig(150, 70, 1).rectlist());
                } else {
                    sendCmd("BD:100,104;");
                }
            }
            break;
            case R.id.tv_btn9://主机正压
                sendCmd("BD:100,102;");
                break;
            case R.id.tv_btn10://主机负压
                sendCmd("BD:100,103;");
                break;
            case R.id.tv_btn12://网络测试
                // This reports only whether NetworkUtil sees a usable network. No command is sent
                // to the machine.
                if (NetworkUtil.isNetworkAvailable()) {
                    ToastUtil.showToast(mContext, "WIFI通信检测通过");
                } else {
                    ToastUtil.showToast(mContext, "WIFI通信检测未通过");
                }
                break;
            case R.id.tv_btn13://WiFi信号
                String level = checkWifiLevel();
                ToastUtil.showToast(mContext, level);
                break;
            case R.id.tv_more://更多调试
                startActivity(Test2Activity.class);
                break;
            case R.id.tv_btn16://扫码测试
            {
                // Scanning needs the camera. A partial grant (all false) shows a toast, and a
                // permanent denial (never true) opens the permission page instead of asking again.
                XXPermissions.with(this)
                        .permission(Manifest.permission.CAMERA)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    CommonUtil.toScanActivity(mContext, 1000, null, null);
                                } else {
                                    ToastUtil.showToast(mContext, "未开启摄像头权限");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                if (never) {
                                    XXPermissions.startPermissionActivity(mContext, permissions);
                                } else {
                                    ToastUtil.showToast(mContext, "你已拒绝的摄像头权限");
                                }
                            }
                        });
            }
            break;
            case R.id.tv_force_change://压力切换
                // Pre-increment then wrap: 5 becomes 6, which resets to 1, so the command ranges
                // from "FS1;" to "FS5;". Speed works the same way with "VS1;" to "VS4;".
                force++;
                if (force > 5) {
                    force = 1;
                }
                sendCmd(String.format("FS%d;", force));
                tvForceChange.setText("压力切换" + force);
                break;
            case R.id.tv_speed_change://速度切换
                speed++;
                if (speed > 4) {
                    speed = 1;
                }
                sendCmd(String.format("VS%d;", speed));
                tvSpeedChange.setText("速度切换" + speed);
                break;
            case R.id.tv_submit://确认按钮
            {
                // Both fields must be non-empty. Whitespace-only text passes this check, but in
                // mini mode it is parsed as "0".
                String origin_x = etOriginX.getText().toString();
                String origin_y = etOriginY.getText().toString();
                if (TextUtils.isEmpty(origin_x)) {
                    ToastUtil.showToast(mContext, "请输入原点X");
                    return;
                }
                if (TextUtils.isEmpty(origin_y)) {
                    ToastUtil.showToast(mContext, "请输入原点Y");
                    return;
                }
                // Mini mode converts the entry to machine units by multiplying by 40. For example,
                // "2.5" becomes 100.0 and is sent as "100.0". Text that cannot be parsed shows the
                // same prompt as an empty field.
                if (PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false)) {
                    float x, y;
                    try {
                        x = Float.parseFloat(origin_x.trim().isEmpty() ? "0" : origin_x.trim()) * 40;
                    } catch (NumberFormatException e) {
                        ToastUtil.showToast(mContext, "请输入原点X");
                        return;
                    }
                    try {
                        y = Float.parseFloat(origin_y.trim().isEmpty() ? "0" : origin_y.trim()) * 40;
                    } catch (NumberFormatException e) {
                        ToastUtil.showToast(mContext, "请输入原点Y");
                        return;
                    }
                    origin_x = String.valueOf(x);
                    origin_y = String.valueOf(y);
                }
                // Concatenating the boolean gives keys such as "origin_x_v4true" or
                // "origin_x_v4false", so each connector mode keeps its own origin. Outside mini
                // mode the raw text is stored and sent without parsing.
                SpUtils.putData(mContext, "origin_x_v4" + PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false), origin_x);
                SpUtils.putData(mContext, "origin_y_v4" + PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false), origin_y);
                // Sends the origin as "BD:32,x,y;", the same command MyReceiver uses to push a
                // locally stored origin.
                sendCmd(String.format("BD:32,%s,%s;", origin_x, origin_y));
                ToastUtil.showToast(mContext, getResources().getString(R.string.success));
            }
            break;

        }
    }

    private void ledTest() {
        // Cases 0..4 give red, green, blue, white and off, and 5 and 6 keep the default white.
        // After index 6 the increment reaches 7, which resets to 0 on the next call, so the cycle
        // has 7 steps.
        if (colorIndex > 6) colorIndex = 0;
        int r = 255;
        int g = 255;
        int b = 255;
        int[] color = new int[]{r, g, b};//白色
        switch (colorIndex) {
            case 0:
                r = 255;
                g = 0;
                b = 0;
                color = new int[]{r, g, b};//红色
                break;
            case 1:
                r = 0;
                g = 255;
                b = 0;
                color = new int[]{r, g, b};//绿色
                break;
            case 2:
                r = 0;
                g = 0;
                b = 255;
                color = new int[]{r, g, b};//蓝色
                break;
            case 3:
                r = 255;
                g = 255;
                b = 255;
                color = new int[]{r, g, b};//白色
                break;
            case 4:
                r = 0;
                g = 0;
                b = 0;
                color = new int[]{r, g, b};//关闭
                break;

        }
        // Sends the chosen RGB triple, for example "BD:104,255,0,0;" for red.
        sendCmd(String.format("BD:104,%d,%d,%d;", color[0], color[1], color[2]));
        colorIndex++;
    }

    private String checkWifiLevel() {
        String wifi = "";
        // Buckets the current RSSI in dBm. For example, -65 gives "较强". Exactly -50 falls into the
        // second bucket because the first requires a value above -50. Values of 0 or above, or of
        // -100 or below, give the fallback text.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        int level = info.getRssi();//获取当前wifi信号值

        if (level > -50 && level < 0) {
            wifi = "最强";
        } else if (level > -70 && level <= -50) {
            wifi = "较强";
        } else if (level > -80 && level <= -70) {
            wifi = "较弱";
        } else if (level > -100 && level <= -80) {
            wifi = "微弱";
        } else {
            wifi = "未获取到wifi强度";
        }
        return wifi;
    }

    /*
     * 广播通信
     * */
    public void sendCmdMatchineIdRead() {
        // MyReceiver collects UPDATEMACHINEID messages into stringmachine_id and checks the
        // accumulated text for "CBM".
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGMACHINEIDREADOQUNBO);
        sendBroadcast(intentBroadcast);
    }

    public void sendCmdOriginCheck() {
        // The buffer is reset before broadcasting so reply chunks start fresh and handler message
        // 2 sees it empty until text arrives.
        operaStringBufferLog.append("发送查询原点\n");
        stringBufferOrigin = new StringBuffer();
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGORIGINCHECK);
        sendBroadcast(intentBroadcast);
    }


    /*
     * 指令发送
     * */
    public void sendCmd(String cmdstr) {
        // A generic text command goes in the "msg" extra, tagged with the Control.MSG command
        // type.
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSG);
        intentBroadcast.putExtra("msg", cmdstr);
        sendBroadcast(intentBroadcast);
    }

    /*
     * 指令发送
     * */
    public void sendCmdCustomerCut(String cmdstr) {
        // A cut payload goes in the "fileString" extra instead of "msg".
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGCUT);
        intentBroadcast.putExtra("fileString", cmdstr);
        sendBroadcast(intentBroadcast);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isonResume = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isonResume = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isonResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending poll messages so the handler does not send queries after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(receiver);
    }

    /*
     * 广播通信
     * */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            CommandUtils.Statues cmd;
            if (action.equals("android.intent.action.command")) {
                cmd = (CommandUtils.Statues) intent.getSerializableExtra("cmd");
                String intentmsg = intent.getStringExtra("msg");

                // Any incoming command cancels both pending poll steps, even while paused, because
                // this runs before the isonResume check. Polling resumes only through the 600 ms
                // re-queue in the origin branch.
                handler.removeMessages(1);
                handler.removeMessages(2);
                if (!isonResume) {
                    return;
                }
                // Only UPDATEMACHINEID and UPDATEORIGIN are handled, and other statuses are
                // ignored.
                switch (cmd) {
                    case UPDATEMACHINEID://机器ID
                    {
                        // The null guard covers ID replies that arrive before the ID button has
                        // been pressed.
                        if (stringmachine_id == null) {
                            stringmachine_id = new StringBuffer();
                        }
                        stringmachine_id.append(intentmsg);
                        // The check runs on the accumulated text, so the marker may be split
                        // across chunks. Once matched, each later chunk shows the toast again.
                        if (stringmachine_id.toString().contains("CBM")) {
                            ToastUtil.showToast(mContext, "串口通信检测通过");
                        }
                    }
                    break;
                    case UPDATEORIGIN:
                        try {
                            stringBufferOrigin.append(intentmsg);
                            // Parsing waits until the buffered text contains "RCMD" and ends with
                            // ";". The last two comma fields are x and y; for example, text ending
                            // ",120,80;" gives 120 and 80 once ";" is removed.
                            if (stringBufferOrigin.toString().contains("RCMD") && stringBufferOrigin.toString().endsWith(";")) {
                                operaStringBufferLog.append("结果:" + stringBufferOrigin + "\n");
                                String[] orgis_str = stringBufferOrigin.toString().split(",");
                                if (orgis_str.length >= 2) {
                                    String origin_x = orgis_str[orgis_str.length - 2].replace(";", "");
                                    String origin_y = orgis_str[orgis_str.length - 1].replace(";", "");
                                    origin_x = origin_x.trim().isEmpty() ? "0" : origin_x;
                                    origin_y = origin_y.trim().isEmpty() ? "0" : origin_y;
                                    float x = Float.parseFloat(origin_x);
                                    float y = Float.parseFloat(origin_y);
                                    // Both values at zero means the machine reports no origin. The
                                    // locally stored origin is pushed only if both stored values
                                    // are non-zero, then another query follows 600 ms later to
                                    // read it back.
                                    if (x == 0 && y == 0) {//远端未设置原点
                                        String ori_x = (String) SpUtils.getData(mContext, "origin_x_v4" + PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false), "0");
                                        String ori_y = (String) SpUtils.getData(mContext, "origin_y_v4" + PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false), "0");
                                        if (Float.parseFloat(ori_x) != 0 && Float.parseFloat(ori_y) != 0) {//本地已设置原点
                                            operaStringBufferLog.append("发送本地原点:" + ori_x + ":" + ori_y + "\n");
                                            sendCmd(String.format("BD:32,%s,%s;", ori_x, ori_y));
                                            handler.sendEmptyMessageDelayed(1, 600);
                                        }
                                    } else {//远端设置了原点
                                        // At least one value is non-zero here, but the origin is
                                        // cached only when both are non-zero.
                                        if (Float.parseFloat(origin_x) != 0 && Float.parseFloat(origin_y) != 0) {
                                            operaStringBufferLog.append("缓存原点:" + origin_x + ":" + origin_y + "\n");
                                            SpUtils.putData(mContext, "origin_x_v4" + PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false), origin_x);
                                            SpUtils.putData(mContext, "origin_y_v4" + PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false), origin_y);
                                        }
                                    }
                                    // Inverse of the submit scaling: in mini mode the machine
                                    // value is divided by 40, so 100 is shown as 2.5.
                                    if (PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false)) {
                                        float x1 = Float.parseFloat(origin_x.trim().isEmpty() ? "0" : origin_x) / 40;
                                        float y1 = Float.parseFloat(origin_y.trim().isEmpty() ? "0" : origin_y) / 40;
                                        origin_x = String.valueOf(x1);
                                        origin_y = String.valueOf(y1);
                                    }
                                    etOriginX.setText(origin_x);
                                    etOriginY.setText(origin_y);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }
        }
    }

    /**
     * Two-step poll loop. Message 1 queries and schedules message 2, and message 2 repeats the
     * query only while no origin text has been received.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                sendCmdOriginCheck();
                handler.sendEmptyMessageDelayed(2, 400);
            } else if (msg.what == 2) {
                // Once any origin text has arrived, the loop stops here even if the text is
                // incomplete.
                if (stringBufferOrigin == null || TextUtils.isEmpty(stringBufferOrigin.toString())) {
                    handler.sendEmptyMessageDelayed(1, 400);
                }
            }

        }
    };

    /**
     * Each pad shows the pressed colour and sends its move code on ACTION_DOWN (left 1, right 2,
     * retreat 3, advance 4). On ACTION_UP or ACTION_CANCEL it restores the theme colour and sends
     * "BD:100,0;" so movement stops.
     */
    private void setControlTouch() {
        tvLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tvLeft.setBackgroundColor(getResources().getColor(R.color.background));
                    sendCmd("BD:100,1;");
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    tvLeft.setBackgroundColor(getResources().getColor(R.color.theme));
                    sendCmd("BD:100,0;");
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    tvLeft.setBackgroundColor(getResources().getColor(R.color.theme));
                    sendCmd("BD:100,0;");
                }
                // Returning true consumes ACTION_DOWN, so the listener receives the matching up or
                // cancel event that sends the stop command.
                return true;
            }
        });
        tvAdvance.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tvAdvance.setBackgroundColor(getResources().getColor(R.color.background));
                    sendCmd("BD:100,4;");
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    tvAdvance.setBackgroundColor(getResources().getColor(R.color.theme));
                    sendCmd("BD:100,0;");
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    tvAdvance.setBackgroundColor(getResources().getColor(R.color.theme));
                    sendCmd("BD:100,0;");
                }
                return true;
            }
        });
        tvRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tvRight.setBackgroundColor(getResources().getColor(R.color.background));
                    sendCmd("BD:100,2;");
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    tvRight.setBackgroundColor(getResources().getColor(R.color.theme));
                    sendCmd("BD:100,0;");
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    tvRight.setBackgroundColor(getResources().getColor(R.color.theme));
                    sendCmd("BD:100,0;");
                }
                return true;
            }
        });
        tvRetreat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tvRetreat.setBackgroundColor(getResources().getColor(R.color.background));
                    sendCmd("BD:100,3;");
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    tvRetreat.setBackgroundColor(getResources().getColor(R.color.theme));
                    sendCmd("BD:100,0;");
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    tvRetreat.setBackgroundColor(getResources().getColor(R.color.theme));
                    sendCmd("BD:100,0;");
                }
                return true;
            }
        });
    }
}
