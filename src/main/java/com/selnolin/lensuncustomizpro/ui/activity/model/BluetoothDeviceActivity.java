/*
 * Lists nearby Bluetooth devices whose names pass a filter, lets the user pick one to connect to,
 * and shows the connection status and model replies. It talks to a separate command component only
 * through broadcasts: it sends "android.intent.action.cmd" intents carrying a Control value and
 * listens for "android.intent.action.command" intents carrying a Statues value. The device list is
 * CommandUtils' shared mBlueList, which the adapter shows directly, so each add or clear is
 * followed by notifyDataSetChanged. A search runs in order: location service check, then
 * permission request, then enabling the adapter or starting discovery. After a CONNECTED report, a
 * handler queues mode and type queries, and the replies are gathered into buffers.
 */
package com.selnolin.lensuncustomizpro.ui.activity.model;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.command.CommandUtils;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.adapter.BluetoothDeviceAdapter;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.DeviceUtils;
import com.selnolin.lensuncustomizpro.utils.NetworkUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.utils.SpUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receivers are registered lazily in onResume and unregistered only in onDestroy, so they keep
 * receiving while the activity is paused.
 */
public class BluetoothDeviceActivity extends BaseBActivity {

    private static final String TAG = "BluetoothDeviceActivity";
    private MyReceiver receiver;
    /**
     * One Intent reused by sendCmd, sendCmdConnect and the two-argument sendCmd; a "msg" extra set
     * by the two-argument form stays on it for later sends.
     */
    private Intent intentBroadcast;
    /**
     * Set by the search button and cleared only in checkedBlueTooth when the adapter is already
     * on. If the adapter was off, the flag stays true until the STATE_ON broadcast leads back to
     * checkedBlueTooth, which then starts discovery.
     */
    private boolean isSearchClick = false;

    private BluetoothDeviceAdapter bluetoothDeviceAdapter;
    private LinearLayout llTitleBg;
    private ImageView ivBack;
    private ImageView ivModel;
    private RecyclerView rclView;
    private ImageView ivScan;
    private TextView tvSearchDevice;
    private TextView tvStatues;
    private BluetoothStateBroadcastReceive bluetoothStateBroadcastReceive;
    /**
     * Request code for the location settings screen, matched again in onActivityResult.
     */
    private static final int LOCATION_SERVICCE = 1;

    /**
     * Buffer A collects EVENT_GETTYPE data and buffer B collects model replies from broadcasts;
     * both are created only by handler messages 8 and 9.
     */
    private StringBuffer stringMachine_modelA;
    private StringBuffer stringMachine_modelB;
    /**
     * Last reported model string, shared by both buffers; event 55 is posted only when the current
     * buffer differs from it.
     */
    private String stringMachine_model_pre = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_device);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Must run before initData, which attaches listeners to these views.
     */
    public void initView() {
        llTitleBg = findViewById(R.id.ll_title_bg);
        ivBack = findViewById(R.id.iv_back);
        ivModel = findViewById(R.id.iv_model);
        ivScan = findViewById(R.id.iv_scan);
        tvSearchDevice = findViewById(R.id.tv_search_device);
        tvStatues = findViewById(R.id.tv_statues);
        rclView = findViewById(R.id.rcl_view);

    }


    /**
     * intentBroadcast has to be built before the first sendCmd, which asks the command side for
     * its current STATUES.
     */
    public void initData() {
        ivBack.setOnClickListener(this);
        ivModel.setOnClickListener(this);

        tvSearchDevice.setOnClickListener(this);
        initRclAdapter();

        intentBroadcast = new Intent();
        intentBroadcast.setAction("android.intent.action.cmd");
        sendCmd(CommandUtils.Control.STATUES);
    }

    /**
     * When the adapter is off, this only asks to enable it and returns. Discovery then starts on a
     * later pass, through STATE_ON, requestBluetoothPermissions and this method again.
     */
    private void checkedBlueTooth() {
        // BLE check
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.device_no_bluetooth_support));
            return;
        }
        // Initializes a Bluetooth adapter.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.device_no_bluetooth));
            return;
        }

        if (!bluetoothAdapter.isEnabled()) {
            // enable returns before the radio is on; the result arrives as an ACTION_STATE_CHANGED
            // broadcast handled by BluetoothStateBroadcastReceive.
            bluetoothAdapter.enable();
        } else {
            if (isSearchClick) {
                CommandUtils.getInstance().startBluetoothDiscovery();
                isSearchClick = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check keeps repeated onResume calls from registering the same receiver twice.
        if (receiver == null) {
            receiver = new MyReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.command");
            // When DeviceUtils.ISRECEIVEREXPORTE returns true, registration uses
            // RECEIVER_NOT_EXPORTED, so only broadcasts from this app are delivered.
            if (DeviceUtils.ISRECEIVEREXPORTE()) {
                registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, intentFilter);
            }
        }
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

    }


    /**
     * Skips devices already in the list (BluetoothDevice equality compares addresses) and devices
     * whose name is empty or fails CommonUtil.isLensunBlue. The adapter is refreshed even when
     * nothing was added.
     */
    public void addBluetooth(BluetoothDevice bluetoothDevice) {
        if (!CommandUtils.getInstance().mBlueList.contains(bluetoothDevice)) {
            if (!TextUtils.isEmpty(bluetoothDevice.getName()) && CommonUtil.isLensunBlue(bluetoothDevice.getName())) {
                CommandUtils.getInstance().mBlueList.add(bluetoothDevice);
            }
        }
        bluetoothDeviceAdapter.notifyDataSetChanged();
    }


    /**
     * 适配器
     */
    private void initRclAdapter() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rclView.setLayoutManager(mLayoutManager);
        // The adapter is given the shared list itself, not a copy of it, so later changes to
        // mBlueList appear after a notify.
        bluetoothDeviceAdapter = new BluetoothDeviceAdapter(mContext, R.layout.item_bluetooth_devices, CommandUtils.getInstance().mBlueList);
        rclView.setAdapter(bluetoothDeviceAdapter);

        bluetoothDeviceAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Guards against -1 (no position) and against a position left over after the list
                // was cleared.
                if (position != -1) {
                    if (CommandUtils.getInstance().mBlueList.size() > position) {
                        BluetoothDevice bluetoothDevice = CommandUtils.getInstance().mBlueList.get(position);

                        if (!TextUtils.isEmpty(bluetoothDevice.getName())) {
                            // The name prefix picks the connector type: for example "oqunbo_x"
                            // stores CONNETCT_OQUNBO_BLUE, while any other name, or no name,
                            // stores CONNETCT_BLUE.
                            if (bluetoothDevice.getName().startsWith("lensun_b") || bluetoothDevice.getName().startsWith("oqunbo")) {
                                PreferencesUtils.putInt(mContext, SpParam.CONNECTOR, Consts.CONNETCT_OQUNBO_BLUE);
                            } else {
                                PreferencesUtils.putInt(mContext, SpParam.CONNECTOR, Consts.CONNETCT_BLUE);
                            }
                        } else {
                            PreferencesUtils.putInt(mContext, SpParam.CONNECTOR, Consts.CONNETCT_BLUE);
                        }
                        // The static connectType is read back from preferences so that it matches
                        // the value just stored.
                        Consts.connectType = PreferencesUtils.getInt(App.getInstance(), SpParam.CONNECTOR, Consts.CONNETCT_BLUE);
                        // Discovery is stopped before connecting, because an ongoing scan competes
                        // with the connection for the radio.
                        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                        // The chosen device goes into the shared field before the CONTENTCLICK
                        // broadcast, so the command side can read it when it handles that command.
                        CommandUtils.getInstance().bluetoothDevice = bluetoothDevice;

                        sendCmdConnect(CommandUtils.Control.CONTENTCLICK);
                        // Resets the mini flag; it becomes true again only when a model reply ends
                        // with "LS130;".
                        PreferencesUtils.putBoolean(mContext, SpParam.ISCONNECTORMINI, false);
                        tvSearchDevice.setText(getResources().getString(R.string.device_search));
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

        });
    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.iv_model:
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_TO_MODEL));
                break;
            case R.id.tv_search_device:
                // Setting the flag first lets the later permission and adapter callbacks know that
                // this search came from the user.
                isSearchClick = true;
                checkLocationServiceOpen();
                break;
        }
    }

    /**
     * With location off, a dialog is shown; only its "open" button (position 0) launches the
     * location settings, and cancel leaves the search idle.
     */
    private void checkLocationServiceOpen() {
        if (NetworkUtil.isLocServiceEnable(mContext)) {
            requestBluetoothPermissions();
        } else {
            String location = getResources().getString(R.string.open_location_service);
            new AlertView(null, "\n" + location, getResources().getString(R.string.b_cancel), new String[]{
                    getResources().getString(R.string.open)}, null, mContext, AlertView.Style.Alert, new OnItemClickListener() {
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

    /**
     * 打开蓝牙、定位权限相关
     */
    private void requestBluetoothPermissions() {
        // Requests location plus the Bluetooth permission group. Only a full grant clears the list
        // and goes on to checkedBlueTooth; a partial grant does nothing, and a permanent denial
        // opens the app's permission settings page.
        XXPermissions.with(this)
                .permission(Permission.ACCESS_FINE_LOCATION)
                .permission(Permission.ACCESS_COARSE_LOCATION)
                .permission(Permission.Group.BLUETOOTH)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                            if (defaultAdapter != null) {
                                defaultAdapter.cancelDiscovery();
                            }
                            CommandUtils.getInstance().mBlueList.clear();
                            bluetoothDeviceAdapter.notifyDataSetChanged();
                            checkedBlueTooth();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LOCATION_SERVICCE:
                // If the user came back with location still off, nothing further happens;
                // otherwise the permission request runs 400 ms later.
                if (NetworkUtil.isLocServiceEnable(mContext)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestBluetoothPermissions();
                        }
                    }, 400);
                }
                break;
        }
    }

    /**
     * Identical to sendCmdConnect: both set "cmd" on the shared intent and broadcast it.
     */
    public void sendCmd(CommandUtils.Control cmd) {
        intentBroadcast.putExtra("cmd", cmd);
        sendBroadcast(intentBroadcast);
    }

    public void sendCmdConnect(CommandUtils.Control cmd) {
        intentBroadcast.putExtra("cmd", cmd);
        sendBroadcast(intentBroadcast);
    }

    /**
     * The "msg" extra put here stays on the shared intent for every later send through it.
     */
    public void sendCmd(CommandUtils.Control cmd, String msg) {
        intentBroadcast.putExtra("cmd", cmd);
        intentBroadcast.putExtra("msg", msg);
        sendBroadcast(intentBroadcast);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            unregisterReceiver(receiver);
        if (bluetoothStateBroadcastReceive != null)
            unregisterReceiver(bluetoothStateBroadcastReceive);
        // Drops pending messages 8, 9 and 10 so that no queries or pulse command are sent after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null);
        // Uses intentBroadcast, so it relies on initData having run.
        sendCmd(CommandUtils.Control.CLOSESEARCH);
    }

    /**
     * STATE_OFF empties the shared list. STATE_ON re-runs the permission request, which also
     * clears the list; it starts discovery only if isSearchClick is still set.
     */
    public class BluetoothStateBroadcastReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // The default of 0 matches neither case, so a broadcast with no state is
                    // ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF://端开
                            CommandUtils.getInstance().mBlueList.clear();
                            bluetoothDeviceAdapter.notifyDataSetChanged();
                            break;
                        case BluetoothAdapter.STATE_ON:
                            requestBluetoothPermissions();
                            break;
                    }
                    break;
            }
        }
    }

    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.command")) {
                // The incoming "cmd" extra is a Statues value, unlike the Control values this
                // activity sends.
                CommandUtils.Statues cmd = (CommandUtils.Statues) intent.getSerializableExtra("cmd");
                String msg = intent.getStringExtra("msg");
                switch (cmd) {
                    // Each FOUND report sets the button to its searching text; FOUNDDISCOVERY
                    // later sets it back to the search text.
                    case FOUND:
                        tvSearchDevice.setText(getResources().getString(R.string.device_model_searching));
                        BluetoothDevice bluetoothDevice = intent.getParcelableExtra("bluetoothDevice");
                        addBluetooth(bluetoothDevice);
                        break;
                    case FOUNDDISCOVERY:
                        tvSearchDevice.setText(getResources().getString(R.string.device_search));
                        break;
                    // A connection report starts the queued mode and type queries through
                    // sendHandlerMsg.
                    case CONNECTED:
                        tvStatues.setText(msg);
                        sendHandlerMsg();
                        break;
                    case MSGCONNECTEDING:
                        tvStatues.setText(msg);
                        break;
                    case DISCONNECTED:
                        tvStatues.setText(msg);
                        break;
                    // Replies may arrive in pieces and are appended until the buffer holds a ';'.
                    // For example, "MODE=QB" followed by "230;" gives "MODE=QB230;" and stores
                    // device_mode 1. A buffer ending in "LS130;" marks a mini device and queues
                    // message 10 after 800 ms. The buffer is not emptied here, so later pieces
                    // extend it until message 8 or 9 resets it.
                    case UPDATE_machine_model:
                    case UPDATE_MODE:
                        if (stringMachine_modelB == null) {
                            stringMachine_modelB = new StringBuffer();
                        }
                        stringMachine_modelB.append(msg);
                        if (stringMachine_modelB.toString().contains(";")) {
                            if (stringMachine_modelB.toString().endsWith("LS130;")) {
                                PreferencesUtils.putBoolean(mContext, SpParam.ISCONNECTORMINI, true);
                                handler.sendEmptyMessageDelayed(10, 800);
                            } else if (stringMachine_modelB.toString().contains("MODE=QB180;")) {
                                SpUtils.putData(mContext, "device_mode", 0);
                            } else if (stringMachine_modelB.toString().contains("MODE=QB230;")) {
                                SpUtils.putData(mContext, "device_mode", 1);
                            }
                            if (!stringMachine_model_pre.equals(stringMachine_modelB.toString())) {
                                stringMachine_model_pre = stringMachine_modelB.toString();
                                EventBus.getDefault().post(new Event<>(55));
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Builds a fresh intent with the MSG control, so the shared intent's extras are left
     * unchanged.
     */
    public void sendCmd(String msg) {
        Intent intentC = new Intent();
        intentC.setAction("android.intent.action.cmd");
        intentC.putExtra("cmd", CommandUtils.Control.MSG);
        intentC.putExtra("msg", msg);
        mContext.sendBroadcast(intentC);
    }

    /**
     * Uses a fresh intent with no "msg" extra, unlike sendCmd on the shared intent.
     */
    public void sendCmdCheck(CommandUtils.Control cmd) {
        Intent intentChecks = new Intent();
        intentChecks.setAction("android.intent.action.cmd");
        intentChecks.putExtra("cmd", cmd);
        sendBroadcast(intentChecks);
    }

    /**
     * Appends GETTYPE data to buffer A and posts event 55 when the result differs from the last
     * reported string. Because that string is shared with buffer B, each switch between the two
     * sources counts as a change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case EventCode.EVENT_GETTYPE:
                stringMachine_modelA.append((String) event.getData());
                if (!stringMachine_model_pre.equals(stringMachine_modelA.toString())) {
                    stringMachine_model_pre = stringMachine_modelA.toString();
                    EventBus.getDefault().post(new Event<>(55));
                }
                break;
        }
    }

    /**
     * Old messages are removed first, so a repeated CONNECTED report restarts the sequence: the
     * mode query is sent at once and the type query 300 ms later.
     */
    private void sendHandlerMsg() {
        removeHandlerMsg();
        handler.sendEmptyMessage(8);
        handler.sendEmptyMessageDelayed(9, 300);
    }

    private void removeHandlerMsg() {
        handler.removeMessages(8);
        handler.removeMessages(9);
        handler.removeMessages(10);
    }

    /**
     * Message 8 resets both buffers and asks for the mode. Message 9 resets both buffers again and
     * asks for the type, so only replies after it are kept. Message 10 sends the pulse command to
     * a mini device.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 8) {
                stringMachine_modelA = new StringBuffer();
                stringMachine_modelB = new StringBuffer();
                sendCmdCheck(CommandUtils.Control.CMDGETRMODE);
            } else if (msg.what == 9) {
                stringMachine_modelA = new StringBuffer();
                stringMachine_modelB = new StringBuffer();
                sendCmdCheck(CommandUtils.Control.MSGGETTYPE);
            } else if (msg.what == 10) {
                if (PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false)) {
                    // Falls back to 4 when no value is stored, which gives "BD:100,10,4;".
                    Integer pulse = (Integer) SpUtils.getData(mContext, SpParam.MINI_FORCE_SINGLE, 4);
                    sendCmd(String.format("BD:100,10,%s;", pulse));
                }
            }
        }
    };


}
