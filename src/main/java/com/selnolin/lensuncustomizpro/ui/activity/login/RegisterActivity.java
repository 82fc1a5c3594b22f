/*
 * Registration screen that collects a dealer code, the connected machine's ID, an email
 * verification code and a password, then posts them to the server's register endpoint. It talks to
 * the machine link through broadcasts. Commands go out on the shared intentBroadcast
 * ("android.intent.action.cmd"), and MyReceiver handles status replies on
 * "android.intent.action.command": found devices, connection state and machine-ID chunks.
 * Bluetooth search runs in order: the location-service check, then runtime permissions, then the
 * adapter check, then discovery. The device list is the list held by CommandUtils, which the
 * RecyclerView adapter also shows. On success the account is posted on EventBus and the screen
 * closes.
 */
package com.selnolin.lensuncustomizpro.ui.activity.login;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.application.App;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.EmailBean;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.RegisterVideoBean;
import com.selnolin.lensuncustomizpro.bean.UserInfoBean;
import com.selnolin.lensuncustomizpro.command.CommandUtils;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.my.AboutUsActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.ChooseLanguageActivity;
import com.selnolin.lensuncustomizpro.ui.activity.order.VideoPlayActivity;
import com.selnolin.lensuncustomizpro.ui.adapter.BluetoothDeviceAdapter2;
import com.selnolin.lensuncustomizpro.ui.views.TimeCount2;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.DeviceUtils;
import com.selnolin.lensuncustomizpro.utils.NetworkUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Every control registered in initData uses this activity as its listener, so onClick picks the
 * action by view id.
 */
public class RegisterActivity extends BaseBActivity {

    private static final String TAG = "RegisterActivity";

    private LinearLayout llTitleBg;
    private RelativeLayout rlLeftLayout;
    private ImageView ivBack;
    private ImageView ivModel;
    private ImageView ivScan;
    private ImageView ivLogo;
    private TextView tvTitle, tvTitleRight;
    private View viewLineBottom;
    private LinearLayout llBgClick;
    private LinearLayout llVideoRegister;
    private LinearLayout llLanguage;
    private TextView tvLanguage;
    private EditText etAgentNo;
    private LinearLayout llBluetoothLayout;
    private TextView tvMachineConnect;
    private ImageView tvStatues;
    private TextView tvSearchDevice;
    private RecyclerView rclView;
    private TextView tvMachineId;
    private TextView tvCheckBtn;
    private EditText etEmail;
    private TextView tvCodeGetBtn;
    private EditText etCode;
    private TextView tvCodeSureBtn;
    private EditText etSetPassword;
    private EditText etConfirmPassword;
    private TextView tvConfirmPasswordBtn;
    private TextView tvRegister;
    private CheckBox cbChecked;
    private TextView tvYonghuxieyi;
    private TextView tvYinsizhengce;
    private LinearLayout tvBlutoothLayout;
    private TextView tvMsgLog;
    private TextView tvLanguageLeft;
    /**
     * Created and registered once in onResume and unregistered in onDestroy; the null check there
     * stops a second registration on every resume.
     */
    private MyReceiver receiver;
    /**
     * One shared Intent for every outgoing command; each send overwrites its "cmd" extra, so it
     * holds only the latest command.
     */
    private Intent intentBroadcast;
    private BluetoothDeviceAdapter2 bluetoothDeviceAdapter;
    /**
     * Set by the search button and cleared only once discovery actually starts, so a search that
     * had to switch Bluetooth on first still runs when the STATE_ON broadcast arrives.
     */
    private boolean isSearchClick = false;
    private Bundle bundle = new Bundle();
    /**
     * Countdown on the get-code button; kept so a new code request can cancel the old timer and
     * onDestroy can stop it.
     */
    private TimeCount2 timeCount;
    /**
     * Request code used to recognise the return from the system location settings in
     * onActivityResult.
     */
    private static final int LOCATION_SERVICCE = 1;
    private BluetoothStateBroadcastReceive bluetoothStateBroadcastReceive;
    /**
     * Spinner animation shared by the status icon; set back to null whenever the spinner stops, so
     * the next spinner loads a fresh one.
     */
    private Animation loadAnimation;
    /**
     * Gathers machine-ID reply chunks from UPDATEMACHINEID broadcasts; the check button replaces
     * it with an empty buffer before each ID query.
     */
    private StringBuffer stringmachine_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        hideControlLayout();
    }

    /**
     * Binds all views. It must run before initData, which sets listeners and the adapter on these
     * fields.
     */
    public void initView() {
        llTitleBg = (LinearLayout) findViewById(R.id.ll_title_bg);
        rlLeftLayout = (RelativeLayout) findViewById(R.id.rl_left_layout);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivModel = (ImageView) findViewById(R.id.iv_model);
        ivScan = (ImageView) findViewById(R.id.iv_scan);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        viewLineBottom = (View) findViewById(R.id.view_line_bottom);
        llBgClick = (LinearLayout) findViewById(R.id.ll_bg_click);
        llVideoRegister = (LinearLayout) findViewById(R.id.ll_video_register);
        llLanguage = (LinearLayout) findViewById(R.id.ll_language);
        tvLanguage = (TextView) findViewById(R.id.tv_language);
        etAgentNo = (EditText) findViewById(R.id.et_agent_no);
        llBluetoothLayout = (LinearLayout) findViewById(R.id.ll_bluetooth_layout);
        tvMachineConnect = (TextView) findViewById(R.id.tv_machine_connect);
        tvStatues = (ImageView) findViewById(R.id.tv_statues);
        tvSearchDevice = (TextView) findViewById(R.id.tv_search_device);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);
        tvMachineId = (TextView) findViewById(R.id.tv_machine_id);
        tvCheckBtn = (TextView) findViewById(R.id.tv_check_btn);
        etEmail = (EditText) findViewById(R.id.et_email);
        tvCodeGetBtn = (TextView) findViewById(R.id.tv_code_get_btn);
        etCode = (EditText) findViewById(R.id.et_code);
        tvCodeSureBtn = (TextView) findViewById(R.id.tv_code_sure_btn);
        etSetPassword = (EditText) findViewById(R.id.et_set_password);
        etConfirmPassword = (EditText) findViewById(R.id.et_confirm_password);
        tvConfirmPasswordBtn = (TextView) findViewById(R.id.tv_confirm_password_btn);
        tvRegister = (TextView) findViewById(R.id.tv_register);
        cbChecked = (CheckBox) findViewById(R.id.cb_checked);
        tvYonghuxieyi = (TextView) findViewById(R.id.tv_yonghuxieyi);
        tvYinsizhengce = (TextView) findViewById(R.id.tv_yinsizhengce);
        tvBlutoothLayout = (LinearLayout) findViewById(R.id.tv_blutooth_layout);
        tvMsgLog = findViewById(R.id.tv_msg_log);
        tvLanguageLeft = findViewById(R.id.tv_language_left);
        ivModel.setVisibility(View.GONE);
        // Tapping the background only hides the soft keyboard.
        findViewById(R.id.ll_bg_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
            }
        });

        // Loads the saved connection type, with Bluetooth as the default; onResume and
        // sendCmdMatchineIdRead branch on this value.
        Consts.connectType = PreferencesUtils.getInt(App.getInstance(), SpParam.CONNECTOR, Consts.CONNETCT_BLUE);
    }

    /**
     * Wires listeners, builds the device list and the command intent, shows the saved language,
     * then queries status. Every field it uses is set by initView.
     */
    public void initData() {
        ivBack.setOnClickListener(this);
        llVideoRegister.setOnClickListener(this);
        tvSearchDevice.setOnClickListener(this);
        tvCheckBtn.setOnClickListener(this);
        tvCodeGetBtn.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvLanguage.setOnClickListener(this);
        tvYonghuxieyi.setOnClickListener(this);
        tvYinsizhengce.setOnClickListener(this);
        tvBlutoothLayout.setOnClickListener(this);

        // Binds the adapter to CommandUtils' shared device list, so later changes to that list
        // only need notifyDataSetChanged.
        initRclAdapter();

        // The command intent must exist before the sendCmd call below; sendCmd dereferences it.
        intentBroadcast = new Intent();
        intentBroadcast.setAction("android.intent.action.cmd");

        // The label gets a full-width colon to match the layout's text style.
        tvLanguageLeft.setText(mContext.getResources().getText(R.string.languageset) + "：");
        String stringLanguage = PreferencesUtils.getString(mContext, SpParam.LANGUAGESTRING, getResources().getString(R.string.english));
        tvLanguage.setText(stringLanguage);

        // First outgoing command. It uses the same broadcast path as every later command.
        sendCmd(CommandUtils.Control.STATUES);
    }

    /**
     * Puts the Control value under "cmd" on the shared intent and broadcasts it; identical to
     * sendCmdConnect.
     */
    public void sendCmd(CommandUtils.Control control) {
        intentBroadcast.putExtra("cmd", control);
        sendBroadcast(intentBroadcast);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.ll_video_register:
                httpGetVideoCourse();
                break;
            case R.id.tv_search_device:
                // Closes any open Bluetooth stream before a new search, then starts the permission
                // chain with isSearchClick set so discovery runs once it succeeds.
                CommandUtils.getInstance().closeBluetoothStream();
                isSearchClick = true;
                requestBluetoothPermissions();
                break;
            case R.id.tv_check_btn:
                // A fresh buffer makes each query parse only its own reply chunks; the progress
                // dialog is simply hidden after 1200 ms, whether or not an ID arrived.
                stringmachine_id = new StringBuffer();
                showCustomProgress();
                sendCmdMatchineIdRead();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideCustomProgress();

                    }
                },1200);
                break;
            case R.id.tv_code_get_btn:
                sendCode();
                break;
            case R.id.tv_register:
                // Registration is refused until the agreement box is ticked; nothing is validated
                // or sent before that.
                if (!cbChecked.isChecked()) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.agree_policy));
                    return;
                }
                httpRegister();
                break;
            case R.id.tv_language:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                startBundleActivity(ChooseLanguageActivity.class, bundle);
                break;
            case R.id.tv_yonghuxieyi:
                bundle = new Bundle();
                bundle.putInt("TYPE", 5);
                //用户协议
                bundle.putString("TITLE", getResources().getString(R.string.user_aggreement));
                startBundleActivity(AboutUsActivity.class, bundle);
                break;
            case R.id.tv_yinsizhengce:
                bundle = new Bundle();
                bundle.putInt("TYPE", 6);
                //隐私政策
                bundle.putString("TITLE", getResources().getString(R.string.privacy_policy));
                startBundleActivity(AboutUsActivity.class, bundle);
                break;
            case R.id.tv_blutooth_layout:
                // Toggles the device list only when at least one device has been found; with an
                // empty list the tap does nothing.
                if (CommandUtils.getInstance().mBlueList.size() > 0) {
                    if (rclView.getVisibility() == View.GONE) {
                        rclView.setVisibility(View.VISIBLE);
                    } else {
                        rclView.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server for the registration tutorial video in the current language (video_type 1)
     * and opens the player with its URL.
     */
    private void httpGetVideoCourse() {
        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/video_course", Consts.POST);
        mRequest.add("type", CommonUtil.getCurrentLangType());
        mRequest.add("video_type", 1);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<RegisterVideoBean>
                (this, true, RegisterVideoBean.class) {
            @Override
            public void doWork(RegisterVideoBean text, String code) {
                // Code "1" is success; an empty video URL shows a "content empty" toast instead of
                // opening the player.
                if (TextUtils.equals("1", code)) {
                    if (TextUtils.isEmpty(text.getData().getVideo())) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.content_empty));
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("videoUrl", text.getData().getVideo());
                    startBundleActivity(VideoPlayActivity.class, bundle);
                }
            }

            @Override
            public void onFinally(JSONObject returnJson, String code, boolean isSuccess) {
                super.onFinally(returnJson, code, isSuccess);
            }
        }, true, true);
    }

    /**
     * Runs on every resume, so each registration below is guarded by a null check to happen only
     * once per activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Both serial connection types hide the Bluetooth section, since no device search applies.
        if (Consts.connectType == Consts.CONNETCT_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
            llBluetoothLayout.setVisibility(View.GONE);
        }
        if (receiver == null) {
            receiver = new MyReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.command");
            // On builds where DeviceUtils reports it, the receiver is registered as not exported,
            // so only this app's broadcasts reach it.
            if (DeviceUtils.ISRECEIVEREXPORTE()) {
                registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, intentFilter);
            }
        }
        // The Bluetooth state receiver exists only when not in serial mode; onDestroy checks the
        // same flag before unregistering it.
        if (!Consts.isSerial) {
            if (bluetoothStateBroadcastReceive == null) {
                bluetoothStateBroadcastReceive = new BluetoothStateBroadcastReceive();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                intentFilter.addAction("android.command.BluetoothAdapter.STATE_OFF");
                intentFilter.addAction("android.command.BluetoothAdapter.STATE_ON");
                if (DeviceUtils.ISRECEIVEREXPORTE()) {
                    registerReceiver(bluetoothStateBroadcastReceive, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    registerReceiver(bluetoothStateBroadcastReceive, intentFilter);
                }
            }
            // Reset on each resume while in Bluetooth mode.
            Consts.IS_TOAST_BLUE_NOCON = true;
        }
    }

    /**
     * First step of the search chain. Without location services it offers to open the settings;
     * otherwise it asks for fine and coarse location and the Bluetooth group, and continues only
     * if all are granted.
     */
    private void requestBluetoothPermissions() {
        if (NetworkUtil.isLocServiceEnable(mContext)) {
            XXPermissions.with(this).permission(Permission.ACCESS_FINE_LOCATION)
                    .permission(Permission.ACCESS_COARSE_LOCATION)
                    .permission(Permission.Group.BLUETOOTH)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // A partial grant ("all" false) stops the chain silently.
                            if (all) {
                                BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                                if (defaultAdapter != null) {
                                    defaultAdapter.cancelDiscovery();
                                }
                                // Any running discovery is cancelled and the shared list is
                                // cleared before checkedBlueTooth, so results from an earlier
                                // search do not remain.
                                CommandUtils.getInstance().mBlueList.clear();
                                //更新列表
                                bluetoothDeviceAdapter.notifyDataSetChanged();
                                checkedBlueTooth();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // When a permission is permanently denied, the app permission settings
                            // page is opened instead of asking again.
                            if (never) {
                                XXPermissions.startPermissionActivity(mContext, permissions);
                            }
                        }
                    });
        } else {
            String stringlocal = getResources().getString(R.string.open_location_service);
            AlertView alertViewMine = new AlertView(null, "\n" + stringlocal, getResources().getString(R.string.b_cancel), new String[]{getResources().getString(R.string.open)}, null, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Position 0 is the only entry in the button array, the "open" button; cancel
                    // is passed separately, so it never reaches this branch.
                    if (position == 0) {
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, LOCATION_SERVICCE);
                    }
                }
            });
            alertViewMine.show();
        }
    }

    /**
     * Final step before discovery: needs BLE support and a default adapter, each failure showing
     * its own toast.
     */
    private void checkedBlueTooth() {
        // Devices without Bluetooth LE stop here, even though an adapter might exist.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.device_no_bluetooth_support));
            return;
        }
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.device_no_bluetooth));
            return;
        }
        // When Bluetooth is off, it is switched on (on Android 12 and later only if BLUETOOTH_CONNECT is granted) and the
        // method returns without searching. isSearchClick stays true, so discovery starts when the
        // STATE_ON broadcast calls requestBluetoothPermissions again.
        if (!mBluetoothAdapter.isEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            } else {
                mBluetoothAdapter.enable();
            }
            return;
        }
        // Discovery starts only for a search the user asked for; a STATE_ON broadcast with no
        // pending search ends here.
        if (isSearchClick) {
            CommandUtils.getInstance().startBluetoothDiscovery();
            isSearchClick = false;
        }
    }

    /**
     * Handles the return from the location settings opened by the alert in
     * requestBluetoothPermissions.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOCATION_SERVICCE) {
            if (NetworkUtil.isLocServiceEnable(mContext)) {
                // If location was switched on, the permission request is retried after 400 ms; if
                // it is still off, nothing happens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestBluetoothPermissions();
                    }
                }, 400);
            }
        }
    }

    /**
     * Called for each FOUND broadcast. Adds a device only if it is new, has a non-empty name and
     * passes CommonUtil.isLensunBlue. The status icon then reflects whether the list holds any
     * device.
     */
    public void addBluetooth(BluetoothDevice bluetoothDevice) {
        // contains relies on BluetoothDevice equality, so a device reported twice during one
        // discovery is listed once.
        if (!CommandUtils.getInstance().mBlueList.contains(bluetoothDevice)) {
            if (!TextUtils.isEmpty(bluetoothDevice.getName()) && CommonUtil.isLensunBlue(bluetoothDevice.getName())) {
                CommandUtils.getInstance().mBlueList.add(bluetoothDevice);
            }
        }
        //更新列表
        bluetoothDeviceAdapter.notifyDataSetChanged();
        // With at least one device, the spinner stops and the list opens. While it is still empty,
        // the spinner keeps turning and the connected-name text is cleared.
        if (CommandUtils.getInstance().mBlueList.size() > 0) {
            tvStatues.clearAnimation();
            loadAnimation = null;
            tvStatues.setImageResource(R.mipmap.bluetooth_down);
            rclView.setVisibility(View.VISIBLE);
        } else {
            tvStatues.setImageResource(R.mipmap.spinner_icon);
            if (loadAnimation == null) {
                loadAnimation = AnimationUtils.loadAnimation(mContext, R.anim.spinner);
                LinearInterpolator linearInterpolator = new LinearInterpolator();
                loadAnimation.setInterpolator(linearInterpolator);
            }
            tvStatues.setAnimation(loadAnimation);
            tvStatues.startAnimation(loadAnimation);
            rclView.setVisibility(View.GONE);
            tvMachineConnect.setText("");
        }
    }

    /**
     * Vertical list whose item taps go to connectBlue with the adapter position.
     */
    private void initRclAdapter() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rclView.setLayoutManager(mLayoutManager);
        // The adapter is given the same list object that addBluetooth and the Bluetooth-off
        // handler change, so both must call notifyDataSetChanged afterwards.
        bluetoothDeviceAdapter = new BluetoothDeviceAdapter2(mContext, R.layout.item_bluetooth_devices2, CommandUtils.getInstance().mBlueList);
        rclView.setAdapter(bluetoothDeviceAdapter);
        bluetoothDeviceAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                connectBlue(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Connects to the tapped device. It saves the connection type, cancels discovery, stores the
     * device in CommandUtils and broadcasts CONTENTCLICK.
     */
    private void connectBlue(int position) {
        // Rejects position -1 and any position past the end, for example a tap arriving after the
        // list was cleared.
        if (position != -1 && CommandUtils.getInstance().mBlueList.size() > position) {

            BluetoothDevice connectItem = CommandUtils.getInstance().mBlueList.get(position);
            // Names starting with "lensun_b" or "oqunbo" are saved as the OQUNBO Bluetooth type,
            // which makes sendCmdMatchineIdRead use the RCBM query; any other name is saved as
            // plain Bluetooth, which uses DEVID.
            if (!TextUtils.isEmpty(connectItem.getName()) && (connectItem.getName().startsWith("lensun_b") || connectItem.getName().startsWith("oqunbo"))) {
                PreferencesUtils.putInt(mContext, SpParam.CONNECTOR, Consts.CONNETCT_OQUNBO_BLUE);
            } else {
                PreferencesUtils.putInt(mContext, SpParam.CONNECTOR, Consts.CONNETCT_BLUE);
            }

            // Reread from preferences so the in-memory type matches what was just saved.
            Consts.connectType = PreferencesUtils.getInt(App.getInstance(), SpParam.CONNECTOR, Consts.CONNETCT_BLUE);

            // Discovery is cancelled before connecting.
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
            CommandUtils.getInstance().bluetoothDevice = connectItem;
            sendCmdConnect(CommandUtils.Control.CONTENTCLICK);
        }
    }

    /**
     * Requests an email verification code. An empty email field shows a toast and sends nothing.
     */
    private void sendCode() {
        //STEP_1:判空
        String email = etEmail.getText().toString();
        if (TextUtils.isEmpty(email)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.login_hint_enter_email));
            return;
        }
        try {
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/get_email_code", Consts.POST);
            mRequest.add("email", email);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<EmailBean>(mContext, true, EmailBean.class) {
                @Override
                public void doWork(EmailBean text, String code) {
                    try {
                        if (TextUtils.equals("1", code)) {
                            // Cancelling the previous countdown stops two timers from driving the
                            // same button after repeated requests.
                            if (timeCount != null) {
                                timeCount.cancel();
                            }
                            // 5 × 60 × 1000 = 300000 ms, that is five minutes, ticking every 1000
                            // ms on the get-code button.
                            timeCount = new TimeCount2(tvCodeGetBtn, 5 * 60 * 1000, 1000);
                            timeCount.start();
                            text.getData().getEmail_code();
                            ToastUtil.showToast(mContext, getResources().getString(R.string.register_verification_code_toast));//验证码验证已发送
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject returnJson, String code, boolean isSuccess) {
                    super.onFinally(returnJson, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Validates the form in a fixed order and stops at the first failure with its own toast, then
     * posts the registration. The machine ID comes from tvMachineId, so it must first be filled by
     * an ID query or an EVENT_REFRESH_NUMBER event.
     */
    private void httpRegister() {
        String agent = etAgentNo.getText().toString();
        String machine_number = tvMachineId.getText().toString();
        // Only space characters are removed from the email and passwords; tabs and other
        // whitespace stay.
        String user_name = etEmail.getText().toString().replace(" ", "");
        String verify_code = etCode.getText().toString();
        String password = etSetPassword.getText().toString().replace(" ", "");
        String confirm_password = etConfirmPassword.getText().toString().replace(" ", "");
        //STEP_1:判空
        if (TextUtils.isEmpty(agent)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.register_agen_no_hite));//请输入代理商编码
            return;
        }
        // An empty ID label means no ID reply has been parsed yet, so registration cannot go
        // ahead.
        if (TextUtils.isEmpty(machine_number)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.register_machine_id_hite));//正在获取机器ID
            return;
        }
        if (TextUtils.isEmpty(user_name)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.login_hint_enter_email));
            return;
        }
        if (TextUtils.isEmpty(verify_code)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.register_code_hite));//请输入验证码
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.login_hint_enter_password));
            return;
        }
        if (TextUtils.isEmpty(confirm_password)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.register_confirm_password_hite));//请确认密码
            return;
        }

        // The comparison uses the space-stripped values, so "ab c" and "abc" count as matching.
        if (!password.equals(confirm_password)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.register_confirm_password_two));//两次密码不一致
            return;
        }
        try {
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "public/register", Consts.POST);
            mRequest.add("agent", agent);
            mRequest.add("confirm_password", confirm_password);
            mRequest.add("machine_number", machine_number);
            mRequest.add("password", password);
            mRequest.add("register_type", 1);
            mRequest.add("user_name", user_name);
            mRequest.add("verify_code", verify_code);
            // The encrypt value is built from the parameters already added, so it must come after
            // every other add; any parameter added later would not be covered.
            if (Consts.APP_ENCRYPT) {
                mRequest.add("encrypt", CommonUtil.getParamEncryptString(mRequest.getParamKeyValues()));
            }

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<UserInfoBean>(mContext, true, UserInfoBean.class) {
                @Override
                public void doWork(UserInfoBean text, String code) {
                    try {
                        // On code "1" the space-stripped email and password are posted as an
                        // EVENT_REGISTER_NAME_PASS event and the screen finishes.
                        if (TextUtils.equals("1", code)) {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.success));
                            //发送注册成功登录时的账号密码
                            EventBus.getDefault().post(new Event<>(EventCode.EVENT_REGISTER_NAME_PASS, user_name, password));
                            finishActivity();
                        }
                    } catch (Exception e1) {
                    }
                }

                @Override
                public void onFinally(JSONObject returnJson, String errorCode, boolean isSuccess) {
                    super.onFinally(returnJson, errorCode, isSuccess);
                    // Error codes map to toasts: "2" dealer code, "3" verification code, "4" email
                    // account, "0" machine ID; any other code shows nothing here.
                    switch (errorCode) {
                        case "2":
                            ToastUtil.showToast(mContext, getResources().getString(R.string.register_verification_daili_error));//验证代理商编码失败
                            break;
                        case "3":
                            ToastUtil.showToast(mContext, getResources().getString(R.string.register_verification_code_error));//验证码验证失败
                            break;
                        case "4":
                            ToastUtil.showToast(mContext, getResources().getString(R.string.register_verification_email_error));//邮箱账号验证失败
                            break;
                        case "0":
                            ToastUtil.showToast(mContext, getResources().getString(R.string.register_machine_id_error));//机器ID验证失败
                            break;
                        default:
                            break;
                    }
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Same broadcast as sendCmd; used for the connect command from connectBlue.
     */
    public void sendCmdConnect(CommandUtils.Control control) {
        intentBroadcast.putExtra("cmd", control);
        sendBroadcast(intentBroadcast);
    }

    /**
     * Broadcasts the machine-ID query that fits the current connection type and records the sent
     * command in stringBuilder.
     */
    public void sendCmdMatchineIdRead() {
        if (stringBuilder == null) {
            stringBuilder = new StringBuilder();
        }
        // Both OQUNBO types, Bluetooth and serial, use the RCBM query; every other type uses
        // DEVID.
        if (Consts.connectType != Consts.CONNETCT_OQUNBO_BLUE && Consts.connectType != Consts.CONNETCT_OQUNBO_SERIAL) {
            intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGMACHINEIDREAD);
            stringBuilder.append("发送查询ID指令：DEVID;").append("\n");

        } else {
            intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGMACHINEIDREADOQUNBO);
            stringBuilder.append("发送查询ID指令：RCBM;").append("\n");
        }
        sendBroadcast(intentBroadcast);
    }

    /**
     * Cancels the countdown and unregisters the receivers registered in onResume.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeCount != null) {
            timeCount.cancel();
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Mirrors the registration condition in onResume.
        if (!Consts.isSerial) {
            if (bluetoothStateBroadcastReceive != null) {
                unregisterReceiver(bluetoothStateBroadcastReceive);
            }
        }
    }

    /**
     * Text log of ID commands sent and replies received; created lazily wherever it is first
     * appended.
     */
    StringBuilder stringBuilder = null;

    /**
     * EventBus handler on the main thread. EVENT_REFRESH_NUMBER sets the machine ID directly,
     * bypassing the broadcast chunk parsing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        if (event.getCode() == EventCode.EVENT_REFRESH_NUMBER) {
            String machine_id = (String) event.getData();
            // The ID is also stored globally in Consts.DEVICE_LOCAL_NUMBER, the same place the
            // UPDATEMACHINEID branch writes to.
            Consts.DEVICE_LOCAL_NUMBER = machine_id;
            tvMachineId.setText(Consts.DEVICE_LOCAL_NUMBER);
            if (stringBuilder == null) {
                stringBuilder = new StringBuilder();
            }
            stringBuilder.append("返回机器ID;" + machine_id).append("\n");
        }
    }

    /**
     * Receives status broadcasts from the command side and updates the device list, the status
     * icon, the connected name and the machine ID.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.command")) {
                // The "cmd" extra is read as a CommandUtils.Statues value and chooses the branch
                // below.
                CommandUtils.Statues cmd = (CommandUtils.Statues) intent.getSerializableExtra("cmd");
                switch (cmd) {
                    // Each found device goes through addBluetooth's name filter and duplicate
                    // check.
                    case FOUND://有设备搜索到
                        BluetoothDevice bluetoothDevice = intent.getParcelableExtra("bluetoothDevice");
                        addBluetooth(bluetoothDevice);
                        break;
                    // Discovery finished: only the spinner stops; the list and icon image stay as
                    // they are.
                    case FOUNDDISCOVERY: //搜索停止
                        tvStatues.clearAnimation();
                        loadAnimation = null;
                        break;
                    // Shows the connected icon and the name of the device stored in CommandUtils
                    // by connectBlue.
                    case CONNECTED:
                        tvStatues.clearAnimation();
                        loadAnimation = null;
                        tvStatues.setImageResource(R.mipmap.bluetooth_statues);
                        String functionName = CommandUtils.getInstance().bluetoothDevice.getName();
                        tvMachineConnect.setText(functionName);
                        break;
                    case DISCONNECTED:
                        tvStatues.clearAnimation();
                        loadAnimation = null;
                        tvStatues.setImageResource(R.drawable.bluetooth_empty);
                        tvMachineConnect.setText("");
                        break;
                    // Same display as CONNECTED.
                    case MSGCONNECTEDINGHAVE:
                        tvStatues.clearAnimation();
                        loadAnimation = null;
                        tvStatues.setImageResource(R.mipmap.bluetooth_statues);
                        String functionNameHave = CommandUtils.getInstance().bluetoothDevice.getName();
                        tvMachineConnect.setText(functionNameHave);
                        break;
                    // Connecting in progress: shows the spinner, reusing loadAnimation if one is
                    // already loaded, and clears the name.
                    case MSGCONNECTEDING:
                        tvStatues.setImageResource(R.mipmap.spinner_icon);
                        if (loadAnimation == null) {
                            loadAnimation = AnimationUtils.loadAnimation(mContext, R.anim.spinner);
                            LinearInterpolator linearInterpolator = new LinearInterpolator();
                            loadAnimation.setInterpolator(linearInterpolator);
                        }
                        tvStatues.setAnimation(loadAnimation);
                        tvStatues.startAnimation(loadAnimation);
                        tvMachineConnect.setText("");
                        break;

                    // Replies can arrive in several chunks, so each one is appended to
                    // stringmachine_id and the whole buffer is parsed again each time.
                    case UPDATEMACHINEID:
                        String machineprams = intent.getStringExtra("msg");
                        stringmachine_id.append(machineprams);

                        // Parsing waits until "CBM=" is present with text after it; until then
                        // split yields one element and the label stays unchanged.
                        if (stringmachine_id.toString().contains("CBM")) {
                            String[] parameter = stringmachine_id.toString().split("CBM=");
                            if (parameter.length > 1) {
                                String machine_id = parameter[1];
                                // Takes the text after "CBM=" and drops its last character. For
                                // example, a buffer "CBM=A1B2;" splits into "" and "A1B2;", giving
                                // "A1B2".
                                Consts.DEVICE_LOCAL_NUMBER = machine_id.substring(0, machine_id.length() - 1);
                                tvMachineId.setText(Consts.DEVICE_LOCAL_NUMBER);
                            }
                        }
                        if (stringBuilder == null) {
                            stringBuilder = new StringBuilder();
                        }
                        stringBuilder.append("返回机器ID;" + stringmachine_id.toString()).append("\n");
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Tracks the adapter's on/off state while not in serial mode: turning on resumes a pending
     * search, turning off clears the device list and the UI.
     */
    public class BluetoothStateBroadcastReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!Consts.isSerial) {
                String action = intent.getAction();
                switch (action) {
                    // Bluetooth state changed
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        // The default of 0 matches neither STATE_ON nor STATE_OFF, so an intent
                        // without the extra is ignored.
                        final int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                        switch (blueState) {
                            case BluetoothAdapter.STATE_ON:
                                requestBluetoothPermissions();
                                break;
                            // Bluetooth off: the shared list is emptied and the adapter notified,
                            // the spinner stops, and the icon and name show no connection.
                            case BluetoothAdapter.STATE_OFF:
                                CommandUtils.getInstance().mBlueList.clear();
                                bluetoothDeviceAdapter.notifyDataSetChanged();
                                tvStatues.clearAnimation();
                                loadAnimation = null;
                                tvStatues.setImageResource(R.drawable.bluetooth_empty);
                                tvMachineConnect.setText("");
                                break;
                        }
                        break;
                }
            }
        }
    }
}
