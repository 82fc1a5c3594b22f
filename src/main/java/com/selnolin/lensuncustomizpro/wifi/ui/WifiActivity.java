/*
 * Lists nearby Wi-Fi networks and lets the user connect to, forget or disconnect from them. Once a
 * connection is made for a just-registered user, it moves them on to the next screen. initWifi
 * creates the Wi-Fi manager and registers this activity for its list, connect and state callbacks,
 * so results come back through onWifiChanged, onConnectChanged and onStateChanged. A scan starts
 * only after location services are confirmed on (skipped when Consts.isSerial) and fine-location
 * permission is granted. A Handler shows a system-settings shortcut when the list stays empty, and
 * counts down while the user is in system Wi-Fi settings.
 */
package com.selnolin.lensuncustomizpro.wifi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.selnolin.lensuncustomizpro.bean.UserInfo;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.ui.activity.login.LoginActivity;
import com.selnolin.lensuncustomizpro.ui.activity.main.MainBActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.WriteMachineIDActivity;
import com.selnolin.lensuncustomizpro.ui.activity.order.MyStoreActivity;
import com.selnolin.lensuncustomizpro.utils.NetworkUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.wifi.adapter.WifiAdapter;
import com.selnolin.lensuncustomizpro.wifi.manager.IWifi;
import com.selnolin.lensuncustomizpro.wifi.manager.IWifiManager;
import com.selnolin.lensuncustomizpro.wifi.manager.OnWifiChangeListener;
import com.selnolin.lensuncustomizpro.wifi.manager.OnWifiConnectListener;
import com.selnolin.lensuncustomizpro.wifi.manager.OnWifiStateChangeListener;
import com.selnolin.lensuncustomizpro.wifi.manager.State;
import com.selnolin.lensuncustomizpro.wifi.manager.WifiManager;
import com.selnolin.lensuncustomizpro.wifi.widget.ConnectDialog;
import com.selnolin.lensuncustomizpro.wifi.widget.ConnectedDialog;
import com.selnolin.lensuncustomizpro.wifi.widget.NoPassDialog;
import com.selnolin.lensuncustomizpro.wifi.widget.SavedDialog;
import com.yanzhenjie.nohttp.rest.Request;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WifiActivity extends BaseBActivity implements OnWifiChangeListener, OnWifiConnectListener, OnWifiStateChangeListener {

    private ImageView ivBack, ivScan, ivModel, ivLogo;
    private TextView tvWifiTips;
    private LinearLayout llTitleBg;
    private Switch switchWifi; // WiFi开关
    private RecyclerView rcView; // WiFi列表
    private ProgressBar progressBar;
    /**
     * Created in initWifi, so callers such as the permission callback and the item dialogs need
     * initView to have run first.
     */
    IWifiManager manager;
    /**
     * onWifiChanged clears and refills this list in place, and item clicks index into it by
     * adapter position, so it must stay the same list the adapter was built with.
     */
    List<IWifi> mWifis = new ArrayList<>();
    WifiAdapter adapter;
    private TextView tvSystemWifi;
    /**
     * Request code that lets onActivityResult tell a return from the location settings screen
     * apart from other results.
     */
    private static final int LOCATION_SERVICCE = 0x01;
    /**
     * True from onResume until onStop; while true, the countdown in message 2 keeps ticking
     * instead of relaunching this screen.
     */
    private boolean isResume;
    /**
     * Read from the launching intent; 0 when the extra is absent, in which case onConnectChanged
     * does nothing.
     */
    private int type; // 1 注册后配网
    /**
     * Decremented once per tick of message 2 and reset to 60 each time the system Wi-Fi shortcut
     * is tapped.
     */
    private int timeCount = 60; // 默认配网秒数

    /**
     * Message 1 is posted ten seconds after each onResume to decide whether the shortcut is shown;
     * message 2 is the one-second countdown tick.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // 如果列表为空，显示跳转系统WiFi设置的入口
                if (mWifis.size() <= 0) {
                    tvSystemWifi.setVisibility(View.VISIBLE);
                } else {
                    tvSystemWifi.setVisibility(View.GONE);
                }
            } else if (msg.what == 2) {
                // Counts down while the user is in system settings; onResume ends the count. Only
                // after onStop clears isResume and timeCount has reached zero does it reopen this
                // screen. For example, a user who stays in system settings for 60 seconds is
                // brought back with the same type.
                if (timeCount > 0 || isResume) {
                    timeCount--;
                    handler.sendEmptyMessageDelayed(2, 1000);
                } else {
                    // The relaunch passes on type so the post-registration flow in
                    // onConnectChanged still applies; this instance is brought to the front rather
                    // than stacked under a new one.
                    Intent intent = new Intent(WifiActivity.this, WifiActivity.class);
                    intent.putExtra("type", type);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Only sets the layout; views are looked up later in initView, which depends on this layout
     * being set.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi);
    }

    public void initView() {
        type = getIntent().getIntExtra("type", 0);
        llTitleBg = findViewById(R.id.ll_title_bg);
        ivBack = findViewById(R.id.iv_back);
        ivModel = findViewById(R.id.iv_model);
        ivScan = findViewById(R.id.iv_scan);
        ivLogo = findViewById(R.id.iv_logo);
        tvWifiTips = findViewById(R.id.tv_wifi_tips);
        switchWifi = findViewById(R.id.switch_wifi); // WiFi开关
        rcView = findViewById(R.id.rc_view); // WiFi列表
        progressBar = findViewById(R.id.progressBar);
        tvSystemWifi = findViewById(R.id.tv_system_wifi);

        // The model icon in the shared title bar is never used on this screen.
        ivModel.setVisibility(View.GONE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        // Runs after every view is bound, because initWifi attaches the adapter and listeners to
        // rcView and switchWifi.
        initWifi();
    }

    @Override
    public void initData() {
        // Clicks are routed to onClick below, which handles only the system Wi-Fi shortcut.
        tvSystemWifi.setOnClickListener(this);

        // Starts the location check that leads, once permission is granted, to the first scan.
        checkLocationServiceOpen();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_system_wifi:
                // The delayed message 2 starts the countdown; onResume cancels it if the user
                // returns first.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)); // 跳转到系统WiFi界面
                timeCount = 60; // 打开手机系统WiFi设置界面，重置跳转时间
                handler.sendEmptyMessageDelayed(2, 1000);
                break;
        }
    }

    /**
     * 检查定位服务是否开启
     */
    private void checkLocationServiceOpen() {
        // In serial mode the location service check is skipped and permission is requested
        // directly.
        if (Consts.isSerial) {
            requestLocationPermissions();
        } else {
            if (NetworkUtil.isLocServiceEnable(mContext)) {
                requestLocationPermissions();
            } else {
                // If the user cancels this dialog, nothing else is done, so no scan runs until the
                // Wi-Fi state changes again or the screen is reopened.
                String openLocationService = getResources().getString(R.string.open_location_service);
                new AlertView(null, "\n" + openLocationService, getResources().getString(R.string.b_cancel)
                        , new String[]{getResources().getString(R.string.open)}, null, mContext, AlertView.Style.Alert
                        , new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, LOCATION_SERVICCE);
                        }
                    }
                }).show();
            }
        }
    }

    /**
     * If location is still off on return, nothing happens and no scan is started.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOCATION_SERVICCE) {
            if (NetworkUtil.isLocServiceEnable(mContext)) {
                // Waits 400 ms after returning from settings before asking for permission.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestLocationPermissions();
                    }
                }, 400);
            }
        }
    }

    // 请求定位权限
    private void requestLocationPermissions() {
        XXPermissions.with(this)
                // 申请定位权限
                .permission(Permission.ACCESS_FINE_LOCATION).request(new OnPermissionCallback() {

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // Scans only when every requested permission was granted; a partial grant leaves
                // the list empty.
                if (all) {
                    manager.scanWifi();
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // Only a permanent denial opens the app's permission settings page; an ordinary
                // denial does nothing.
                if (never) {
                    XXPermissions.startPermissionActivity(mContext, permissions);
                }
            }
        });
    }

    private void initWifi() {
        rcView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new WifiAdapter(mContext, R.layout.item_wifi, mWifis);
        rcView.setAdapter(adapter);

        manager = WifiManager.create(mContext);
        // Turns Wi-Fi on as soon as the screen opens, before the switch or any listener is wired.
        manager.openWifi();
        manager.setOnWifiChangeListener(this);
        manager.setOnWifiConnectListener(this);
        manager.setOnWifiStateChangeListener(this);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The dialog depends on the network's state: connected offers disconnect, saved
                // offers reconnect or forget, open connects without a password, and encrypted asks
                // for one.
                IWifi wifi = mWifis.get(position);

                if (wifi.isConnected()) {
                    new ConnectedDialog(mContext).content(wifi.name()).setOnConnectedDialogListener(() -> manager.disConnectWifi()).show();
                } else if (wifi.isSaved()) {
                    new SavedDialog(mContext).content(wifi.name()).setOnConnectDialogListener(() -> manager.connectSavedWifi(wifi)).setOnClearDialogListener(() -> manager.removeWifi(wifi)).show();
                } else {
                    if (!wifi.isEncrypt()) {
                        new NoPassDialog(mContext).content(wifi.name()).setOnConnectDialogListener(() -> manager.connectOpenWifi(wifi)).show();
                    } else {
                        new ConnectDialog(mContext).setOnConnectDialogListener(pass -> manager.connectEncryptWifi(wifi, pass)).show();
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The switch drives the radio directly; onStateChanged moves the switch back into line
        // with the actual state.
        switchWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    manager.openWifi();
                } else {
                    manager.closeWifi();
                }
            }
        });
    }

    @Override
    public void onWifiChanged(List<IWifi> wifis) {
        // Hides the spinner that the ENABLED state showed, since a result has arrived.
        progressBar.setVisibility(View.GONE);
        mWifis.clear();

        mWifis.addAll(wifis);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onConnectChanged(boolean connect) {
        // Only a successful connection on the post-registration flow (type 1) moves on;
        // disconnects and other launches stay here.
        if (connect && type == 1) {
            // An IS_LOGIN value of 1 marks a logged-in user; any other value, or none, sends the
            // user to login.
            if (PreferencesUtils.getInt(WifiActivity.this, SpParam.IS_LOGIN, 0) == 1) { // 注册成功后点击下一步配网 -> WiFi界面
                if (PreferencesUtils.getString(WifiActivity.this, SpParam.USER_NAME, "").equals(Consts.ADMIN_LOGIN)) { // 管理员登录
                    // Restores the stored connection type, falling back to CONNETCT_BLUE, before
                    // the machine ID screen reads Consts.connectType.
                    Consts.connectType = PreferencesUtils.getInt(App.getInstance(), SpParam.CONNECTOR, Consts.CONNETCT_BLUE);

                    startActivity(WriteMachineIDActivity.class);
                    finishActivity();
                } else { // 普通登录
                    // Ordinary users need their profile from the server to choose between the main
                    // screen and the store setup screen.
                    httpGetDetailsData();
                }
            } else { // 未登录，跳转登录界面
                startActivity(LoginActivity.class);
                // Disables the transition animation for the switch to the login screen.
                overridePendingTransition(0, 0);
                overridePendingTransition(0, 0);
                finishActivity();
            }
        }
    }

    @Override
    public void onStateChanged(State state) {
        switch (state) {
            // Wi-Fi coming on shows the spinner and goes through the location and permission
            // checks again, which end in a scan.
            case ENABLED:
                switchWifi.setChecked(true);
                progressBar.setVisibility(View.VISIBLE);
                checkLocationServiceOpen();
                break;
            case DISABLED:
                switchWifi.setChecked(false);
                // With Wi-Fi off no scan result will arrive, so the spinner is hidden here
                // instead.
                progressBar.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        // The user is back, so the countdown to bring them back from system settings ends.
        handler.removeMessages(2);
        // Gives a scan ten seconds before message 1 judges whether the list is empty.
        handler.sendEmptyMessageDelayed(1, 10000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Lets a pending countdown relaunch this screen once timeCount reaches zero while the user
        // is away.
        isResume = false;
    }

    @Override
    protected void onDestroy() {
        // Guards against onDestroy running before initWifi created the manager.
        if (manager != null) {
            manager.destroy();
        }
        super.onDestroy();
        // Drops pending countdown and empty-list messages so none relaunches the screen or touches
        // views after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    private void httpGetDetailsData() {
        // Posts the stored user ID to the user info endpoint; the listener parses the reply into
        // UserInfo.
        Request request = HttpConfig.noHttpRequest(HttpIP.IP + "user/get_userInfo_second", Consts.POST);
        request.add("uid", PreferencesUtils.getString(WifiActivity.this, SpParam.USER_ID));
        CallServer.getRequestInstance().add(WifiActivity.this, 0, request, new CustomHttpLensunListener<UserInfo>(WifiActivity.this, true, UserInfo.class) {
            @Override
            public void doWork(UserInfo data, String code) {
                // 是否完善店铺信息，0未完善，1完善
                if (data.getData().getIs_update() == 1) {
                    startActivity(MainBActivity.class);
                } else {
                    Bundle bd = new Bundle();
                    bd.putInt("type", 1);
                    startBundleActivity(MyStoreActivity.class, bd);
                }

                overridePendingTransition(0, 0);
                overridePendingTransition(0, 0);
                // Closes this screen either way, so pressing back does not return to Wi-Fi setup.
                finishActivity();
            }

            @Override
            public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                super.onFinally(jsonObject, code, isSuccess);
            }
        }, true, false);
    }
}
