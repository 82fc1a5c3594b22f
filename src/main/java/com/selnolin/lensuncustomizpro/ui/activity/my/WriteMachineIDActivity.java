/*
 * Lets the user find a Bluetooth device, connect to it, and write or read its machine ID. There is
 * one panel for the LENSUN connection types and another for the OQUNBO types. The screen reaches
 * the device only through broadcasts: commands go out on one reused Intent with action
 * android.intent.action.cmd and a cmd extra (plus msg when needed), and status and replies come
 * back to MyReceiver on android.intent.action.command, with the local-number reply arriving as an
 * EventBus event. Scanning passes through location-service, permission and adapter-enable checks
 * before discovery starts. After a connect, a delayed handler message asks for the machine model,
 * and the answer picks the BMINI or BLENSUN prefix for OQUNBO IDs.
 */
package com.selnolin.lensuncustomizpro.ui.activity.my;

import android.Manifest;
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
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.selnolin.lensunc.base.ActivityStack;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.command.CommandUtils;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.login.LoginActivity;
import com.selnolin.lensuncustomizpro.ui.adapter.BluetoothDeviceAdapter2;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.DeviceUtils;
import com.selnolin.lensuncustomizpro.utils.NetworkUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WriteMachineIDActivity extends BaseBActivity {

    private static final String TAG = WriteMachineIDActivity.class.getSimpleName();

    /**
     * Request code for the location settings screen; onActivityResult matches on it to resume the
     * scan flow once the user returns.
     */
    private static final int LOCATION_SERVICCE = 0x01;//返回码：启用定位

    private LinearLayout llTitleBg;
    private ImageView ivBack,ivModel, ivScan;
    private ImageView ivLogo;
    private LinearLayout llBluetoothLayout;
    private TextView tvSearchDevice, tvStatues;
    private RecyclerView rclView;
    private BluetoothDeviceAdapter2 bluetoothDeviceAdapter;
    private MyReceiver receiver;
    private BluetoothStateBroadcastReceive bluetoothStateBroadcastReceive;
    /**
     * Set by the search button and cleared once discovery starts, so a Bluetooth turn-on that came
     * from elsewhere re-checks permissions without starting a scan.
     */
    private boolean isSearchClick = false;

    private EditText etMachineIdWrite, etSerialNumberWrite;
    private TextView tvWriteBtn;
    private TextView tvMachineIdRead;
    private TextView tvReadBtn;
    private TextView tvReadBtnB;
    private LinearLayout llFacALayout;
    private LinearLayout llFacBLayout;
    private TextView tvMachineIdWrite;
    private TextView tvWriteBtnB;
    private TextView tvMachineIdReadB;
    private TextView tvExit,tvClear;
    /**
     * Shared static pattern that setDefaultId switches between the six-digit LENSUN date and the
     * twelve-digit OQUNBO stamp; sendCmdMatchineIdB formats with whatever value it last received.
     */
    public static String DATE_PATTERN = "yyddMM";
    /**
     * Collects the machine-model reply across several UPDATE_machine_model broadcasts until a ';'
     * shows it is complete; it is created only when handler message 8 runs, just before the model
     * query is sent.
     */
    private StringBuffer stringMachine_model;//读取用户编号返回数据
    /**
     * Created on the thread that builds the activity, so handleMessage runs there; message 8 is
     * posted 400 ms after a CONNECTED status.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
                switch (msg.what) {
                    case 8:
                        // Starting a fresh buffer before the query keeps a model reply from an
                        // earlier connection from being mixed into this one.
                        stringMachine_model = new StringBuffer();
                        sendCmd(CommandUtils.Control.CHECK_machine_model);
                        break;
                }
        }};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_machine_id);

        // hideControlLayout is inherited from BaseBActivity; its effect is not visible here.
        hideControlLayout();
    }


    @Override
    public void initView() {
        llTitleBg = (LinearLayout) findViewById(R.id.ll_title_bg);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivModel = (ImageView) findViewById(R.id.iv_model);
        ivScan = findViewById(R.id.iv_scan);
        ivLogo = findViewById(R.id.iv_logo);
        llBluetoothLayout = findViewById(R.id.ll_bluetooth_layout);
        tvSearchDevice = findViewById(R.id.tv_search_device);
        tvStatues = findViewById(R.id.tv_statues);
        rclView = findViewById(R.id.rcl_view);
        llFacALayout = findViewById(R.id.ll_fac_A_layout);
        etMachineIdWrite = findViewById(R.id.et_machine_id_write);
        etSerialNumberWrite = findViewById(R.id.et_serial_number_write);
        tvWriteBtn = findViewById(R.id.tv_write_btn);
        tvMachineIdRead = findViewById(R.id.tv_machine_id_read);
        tvReadBtn = findViewById(R.id.tv_read_btn);
        llFacBLayout = findViewById(R.id.ll_fac_B_layout);
        tvMachineIdWrite = findViewById(R.id.tv_machine_id_write);
        tvWriteBtnB = findViewById(R.id.tv_write_btn_b);
        tvMachineIdReadB = findViewById(R.id.tv_machine_id_read_b);
        tvReadBtnB = findViewById(R.id.tv_read_btn_b);
        tvExit = findViewById(R.id.tv_exit);
        tvClear = findViewById(R.id.tv_clear);
        // setDefaultId also reloads Consts.connectType from preferences, so the visibility check
        // below sees the stored connection type.
        setDefaultId();
        // Only CONNETCT_SERIAL hides the scan panel; every other type, CONNETCT_OQUNBO_SERIAL
        // included, leaves it visible.
        if (Consts.connectType==Consts.CONNETCT_SERIAL){
            llBluetoothLayout.setVisibility(View.GONE);
        }else {
            llBluetoothLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        tvSearchDevice.setOnClickListener(this);
        tvWriteBtn.setOnClickListener(this);
        tvReadBtn.setOnClickListener(this);
        tvExit.setOnClickListener(this);
        tvWriteBtnB.setOnClickListener(this);
        tvReadBtnB.setOnClickListener(this);
        tvClear.setOnClickListener(this);

        // The adapter must exist before any broadcast or permission callback calls
        // notifyDataSetChanged on it.
        initRclAdapter();
        // intentBroadcast is created here, so sendCmd and every other sending method may only be
        // called after initData. Because the one Intent is reused, an extra put by an earlier send
        // stays on it until a later call overwrites it.
        intentBroadcast = new Intent();
        intentBroadcast.setAction("android.intent.action.cmd");
        // Asks for the current connection status right away, so tvStatues is filled by the reply
        // that MyReceiver handles.
        sendCmd(CommandUtils.Control.STATUES);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.tv_clear:
                // Sent as a raw MSG command; sendCmdClear puts the text in the msg extra.
                sendCmdClear("SETCOUNT;");
                break;
            case R.id.tv_exit:
                exit();
                break;
            case R.id.tv_search_device:
                // Marks that discovery should start once location, permissions and the adapter are
                // ready; checkedBlueTooth reads this flag and clears it.
                isSearchClick = true;
                checkLocationServiceOpen();
                break;
            case R.id.tv_write_btn://写入设备编号(LENSUN)
                sendCmdMatchineId();
                break;
            case R.id.tv_read_btn://读取设备编号(LENSUN)
                // The spinner is hidden on a fixed 1200 ms timer, not when the reply comes back.
                // The value itself arrives later through the EVENT_REFRESH_NUMBER event.
                showCustomProgress();
                sendCmdMatchineIdRead();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideCustomProgress();
                    }
                },1200);
                break;
            case R.id.tv_read_btn_b://读取设备编号(OQUNBO)
                sendCmdMatchineIdReadB();
                break;
            case R.id.tv_write_btn_b://写入设备编号(OQUNBO)
                // The button stays disabled for the same 1200 ms as the spinner, which blocks
                // repeated writes while the command is in flight.
                tvWriteBtnB.setEnabled(false);
                showCustomProgress(getResources().getString(R.string.b_loading));
                sendCmdMatchineIdB();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvWriteBtnB.setEnabled(true);
                        // The success toast is tied to the timer, not to any reply from the
                        // device.
                        ToastUtil.showToast(mContext, getResources().getString(R.string.success));
                        hideCustomProgress();
                    }
                },1200);

                break;
        }
    }

    /**
     * 检查是否打开定位服务，未打开时提示用户前往设置页面。
     */
    private void checkLocationServiceOpen() {
        // Location service must be on before a Bluetooth scan can find devices; if it is off, the
        // user is sent to system settings and onActivityResult continues the flow.
        boolean isLocServiceEnable = NetworkUtil.isLocServiceEnable(mContext);
        if (isLocServiceEnable) {
            requestBluetoothPermissions();
        } else {
            String message = getResources().getString(R.string.open_location_service);
            new AlertView(null, "\n" + message, getResources().getString(R.string.b_cancel), new
                    String[]{getResources().getString(R.string.open)},
                    null, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    switch (position) {
                        // Index 0 is the single "open" button; cancel produces no case, so the
                        // flow simply stops.
                        case 0: //设置
                            //进入系统设置页面
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, LOCATION_SERVICCE);
                            break;
                    }
                }
            }).show(); //未检测到定位服务,提示用户前往设置页面打开定位服务。
        }
    }

    /**
     * 申请蓝牙设备扫描权限
     */
    private void requestBluetoothPermissions() {
        // Asks for fine and coarse location plus the Bluetooth group. Only when all of them are
        // granted does the flow go on to checkedBlueTooth; a partial grant does nothing.
        XXPermissions.with(this)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .permission(Permission.Group.BLUETOOTH)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            if (bluetoothAdapter != null) {
                                // Any running discovery is stopped first so the emptied list is
                                // refilled by one fresh scan.
                                bluetoothAdapter.cancelDiscovery();
                            }
                            // mBlueList is the same list the adapter was built with, so clearing
                            // it and notifying empties the on-screen list.
                            CommandUtils.getInstance().mBlueList.clear();
                            bluetoothDeviceAdapter.notifyDataSetChanged();
                            checkedBlueTooth();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A permanent denial opens the app's permission settings; an ordinary
                        // denial just ends the flow.
                        if (never) {
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        }
                    }
                });
    }

    /**
     * 检查蓝牙开关并打开
     */
    private void checkedBlueTooth() {
        //检查设备是否支持低功耗蓝牙
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.device_no_bluetooth_support));
            return;
        }
        //初始化蓝牙
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.device_no_bluetooth));
            return;
        }

        // Turning the adapter on here does not scan directly. The STATE_ON broadcast reaches
        // BluetoothStateBroadcastReceive, which asks for permissions again and returns here with
        // the adapter enabled, and discovery starts then if isSearchClick is still set.
        if (!bluetoothAdapter.isEnabled()) {
            //直接打开蓝牙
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
        // The connection type is re-read on every resume, because the list click handler can
        // change the stored value while this screen is open.
        Consts.connectType = PreferencesUtils.getInt(App.getInstance(), SpParam.CONNECTOR,Consts.CONNETCT_BLUE);
        // Each receiver is registered only once, guarded by its null check, and both are
        // unregistered in onDestroy.
        if (receiver == null) {
            receiver = new MyReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.command");
            if (DeviceUtils.ISRECEIVEREXPORTE()) {
                // 只接收本应用内的广播
                registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, intentFilter);
            }
        }
        if (bluetoothStateBroadcastReceive == null) {
            bluetoothStateBroadcastReceive = new BluetoothStateBroadcastReceive();
            IntentFilter intentFilter = new IntentFilter();
            //开关打开,关闭广播
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            // These two custom actions are registered, but onReceive only acts on
            // ACTION_STATE_CHANGED, so they fall through with no effect.
            intentFilter.addAction("android.command.BluetoothAdapter.STATE_OFF");
            intentFilter.addAction("android.command.BluetoothAdapter.STATE_ON");
            if (DeviceUtils.ISRECEIVEREXPORTE()) {
                // 只接收本应用内的广播
                registerReceiver(bluetoothStateBroadcastReceive, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(bluetoothStateBroadcastReceive, intentFilter);
            }
        }
        Consts.IS_TOAST_BLUE_NOCON = true;
    }

    /**
     * Follows the system Bluetooth switch: on STATE_ON it restarts the permission and scan chain,
     * and on STATE_OFF it empties the shared device list.
     */
    public class BluetoothStateBroadcastReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED://蓝牙开关状态变化广播
                    // The default of 0 matches neither STATE_ON nor STATE_OFF, so an intent
                    // without the extra is ignored.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_ON:
                            requestBluetoothPermissions();
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            CommandUtils.getInstance().mBlueList.clear();
                            bluetoothDeviceAdapter.notifyDataSetChanged();
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * 设置默认值为时间
     */
    private void setDefaultId() {
        // Reloads the connection type first, because this method is called again after CONNECTED
        // and after the model reply, and the list click handler may have changed the stored value.
        Consts.connectType = PreferencesUtils.getInt(App.getInstance(), SpParam.CONNECTOR,Consts.CONNETCT_BLUE);
        if (Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE || Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL){
            tvClear.setVisibility(View.GONE);
            llFacALayout.setVisibility(View.GONE);
            llFacBLayout.setVisibility(View.VISIBLE);
            // Two digits each for day, month, two-digit year, seconds, minutes and hours make 12
            // digits, so the ID is "BLENSUN" plus 12 digits (19 characters) or "BMINI" plus 12
            // digits (17 characters).
            DATE_PATTERN = "ddMMyyssmmHH";
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
            Date date = new Date();
            String id = "BLENSUN" + sdf.format(date);
            // ISCONNECTORMINI is set by MyReceiver from the machine-model reply, so the prefix is
            // correct only after that reply has been handled.
            if (PreferencesUtils.getBoolean(mContext,SpParam.ISCONNECTORMINI,false)){
                id = "BMINI" + sdf.format(date);
            }
            tvMachineIdWrite.setText(id);
        }else {
            tvClear.setVisibility(View.VISIBLE);
            llFacALayout.setVisibility(View.VISIBLE);
            llFacBLayout.setVisibility(View.GONE);
            // Two-digit year, day and month give a six-digit prefill; sendCmdMatchineId joins the
            // serial typed by the user to it.
            DATE_PATTERN = "yyddMM";
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
            Date date = new Date();
            String data = sdf.format(date);
            Log.e(TAG, "data: " + data);
            etMachineIdWrite.setText(data);
        }

    }

    /**
     * 添加蓝牙设备到datas集合
     *
     * @param device BluetoothDevice
     */
    public void addBluetooth(BluetoothDevice device) {
        // Skips devices already listed (BluetoothDevice equality compares addresses) and devices
        // without a name; of the rest, only names accepted by CommonUtil.isLensunBlue are added.
        if (!CommandUtils.getInstance().mBlueList.contains(device) && !TextUtils.isEmpty(device.getName())) {
            if (CommonUtil.isLensunBlue(device.getName())) {
                CommandUtils.getInstance().mBlueList.add(device);
            }
        }
        // Runs even when nothing was added, so the list is redrawn on every FOUND broadcast.
        bluetoothDeviceAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LOCATION_SERVICCE:
                boolean isLocServiceEnable = NetworkUtil.isLocServiceEnable(mContext);
                if (isLocServiceEnable) {
                    // The 400 ms delay gives the location switch time to settle after the settings
                    // screen closes, before permissions are requested.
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
     * 初始化蓝牙设备列表
     */
    private void initRclAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rclView.setLayoutManager(layoutManager);
        bluetoothDeviceAdapter = new BluetoothDeviceAdapter2(mContext, R.layout.item_bluetooth_devices2,
                CommandUtils.getInstance().mBlueList);
        rclView.setAdapter(bluetoothDeviceAdapter);
        bluetoothDeviceAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Guards against NO_POSITION (-1) and against clicks that reach a row after the
                // list has shrunk.
                if (position != -1 && CommandUtils.getInstance().mBlueList.size() > position) {
                    BluetoothDevice device = CommandUtils.getInstance().mBlueList.get(position);
                    //根据设备名称区分连接类型
                    if (!TextUtils.isEmpty(device.getName())
                            && (device.getName().startsWith("lensun_b") || device.getName().startsWith("oqunbo"))) {
                        PreferencesUtils.putInt(mContext, SpParam.CONNECTOR, Consts.CONNETCT_OQUNBO_BLUE);
                    } else {
                        PreferencesUtils.putInt(mContext, SpParam.CONNECTOR, Consts.CONNETCT_BLUE);
                    }
                    // Read back from preferences, so Consts.connectType matches the value just
                    // stored.
                    Consts.connectType = PreferencesUtils.getInt(App.getInstance(), SpParam.CONNECTOR, Consts.CONNETCT_BLUE);
                    // Discovery is stopped before connecting.
                    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                    // The chosen device reaches the connecting side through this shared
                    // CommandUtils field; sendCmdConnect puts only the command on the intent.
                    CommandUtils.getInstance().bluetoothDevice = device;
                    sendCmdConnect(CommandUtils.Control.CONTENTCLICK, device);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * 广播：搜索及连接状态
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.command")) {
                // cmd is read as a CommandUtils.Statues enum; switching on it needs the extra to
                // be present.
                CommandUtils.Statues cmd = (CommandUtils.Statues) intent.getSerializableExtra("cmd");
                String msg = intent.getStringExtra("msg");
                switch (cmd) {
                    case FOUND://搜索到蓝牙
                        tvSearchDevice.setText("搜索中...");
                        BluetoothDevice bluetoothDevice = intent.getParcelableExtra("bluetoothDevice");
                        addBluetooth(bluetoothDevice);
                        break;
                    case FOUNDDISCOVERY:
                        tvSearchDevice.setText("搜索设备");
                        break;
                    case CONNECTED:
                        tvStatues.setText(msg);
                        // Message 8 sends the model query after 400 ms; setDefaultId runs right
                        // away with the mini flag still holding its last stored value.
                        handler.sendEmptyMessageDelayed(8, 400);
                        setDefaultId();
                        break;
                    case DISCONNECTED:
                        tvStatues.setText(msg);
                        break;
                    case MSGCONNECTEDING:
                        tvStatues.setText(msg);
                        break;
                    case UPDATEMACHINEID:
                        // Expects text like "CBM=XYZ;": the part after "CBM=" is kept and its last
                        // character is dropped, which shows "XYZ".
                        if (msg.contains("CBM")) {
                            String string = msg.split("CBM=")[1];
                            tvMachineIdReadB.setText(string.substring(0, string.length() - 1));
                        }
                        break;
                    case UPDATE_machine_model:
                        // The model answer can arrive in pieces, so each piece is appended and the
                        // check waits for a terminating ';'.
                        stringMachine_model.append(msg);
                        //判断用户编号是否返回完成
                        if (stringMachine_model.toString().contains(";")) {
                            Log.e("AA", "onReceive: "+stringMachine_model.toString() );
                            // A complete answer ending in "LS130;" sets the mini flag to true; any
                            // other complete answer sets it to false. Without a ';' yet, the flag
                            // is left unchanged.
                            if (stringMachine_model.toString().endsWith("LS130;")) {
                                PreferencesUtils.putBoolean(mContext, SpParam.ISCONNECTORMINI, true);
                            }else {
                                PreferencesUtils.putBoolean(mContext, SpParam.ISCONNECTORMINI, false);
                            }
                        }
                        // Runs after every piece, so the OQUNBO ID prefix is refreshed as soon as
                        // the flag changes.
                        setDefaultId();
                        break;
                }
            }
        }
    }

    private Intent intentBroadcast;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (bluetoothStateBroadcastReceive != null) {
            unregisterReceiver(bluetoothStateBroadcastReceive);
        }
        // Drops a pending message 8, so no model query is sent after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The command goes on the shared intentBroadcast, so any msg extra left by an earlier send
     * rides along with it.
     */
    public void sendCmd(CommandUtils.Control control) {
        intentBroadcast.putExtra("cmd", control);
        sendBroadcast(intentBroadcast);
    }

    /**
     * Only the command is sent; the device must already be in CommandUtils.bluetoothDevice, as the
     * list click handler sets it just before calling this.
     */
    public void sendCmdConnect(CommandUtils.Control control, BluetoothDevice bluetoothDevice) {
        intentBroadcast.putExtra("cmd", control);
        sendBroadcast(intentBroadcast);
    }

    /**
     * 清空裁切数
     */
    public void sendCmdClear(String msg) {
        // The text travels as a generic MSG command; the confirmation toast shows right away,
        // without waiting for any reply.
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSG);
        intentBroadcast.putExtra("msg", msg);
        mContext.sendBroadcast(intentBroadcast);
        ToastUtil.showToast(mContext, getResources().getString(R.string.cut_num_clear));
    }

    /**
     * 写入设备编号(LENSUN)
     * 需拼接手动输入的日期和流水号
     */
    public void sendCmdMatchineId() {
        String dateStr = etMachineIdWrite.getText().toString();
        // Both the date part and the serial must be non-empty; each check stops the send and shows
        // its own prompt.
        if (TextUtils.isEmpty(dateStr)) {
            ToastUtil.showToast(mContext, "请输入年月日");
            return;
        }
        String writeStr = etSerialNumberWrite.getText().toString();
        if (TextUtils.isEmpty(writeStr)) {
            ToastUtil.showToast(mContext, "请写入流水号");
            return;
        }

        // Plain concatenation: a six-digit date field and serial "0012" give a ten-character ID.
        String id = dateStr + writeStr;
        Log.e(TAG, "id: " + id);
        intentBroadcast.putExtra("msg", id);
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGMACHINEID);
        sendBroadcast(intentBroadcast);
    }

    /**
     * 读取设备编号(LENSUN)
     */
    public void sendCmdMatchineIdRead() {
        // The reply arrives as EVENT_REFRESH_NUMBER in the Event method, not through MyReceiver.
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGMACHINEIDREAD);
        sendBroadcast(intentBroadcast);
    }

    private void exit() {
        new AlertView(getResources().getString(R.string.b_exit), null, getResources().getString(R.string.cancle), new
                String[]{getResources().getString(R.string.b_sure)},
                null, mContext, null, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        // The login flag and user ID are cleared before the login screen starts.
                        PreferencesUtils.putInt(WriteMachineIDActivity.this.mContext, SpParam.IS_LOGIN, 0);
                        PreferencesUtils.putString(WriteMachineIDActivity.this.mContext, SpParam.USER_ID, "");
                        startActivity(LoginActivity.class);
                        // Pops every activity on the stack after starting LoginActivity.
                        ActivityStack.getScreenManager().popAllActivitys();
                        break;
                }
            }
        }).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case EventCode.EVENT_REFRESH_NUMBER:
                // The number is kept globally in Consts as well as shown in the read field.
                Consts.DEVICE_LOCAL_NUMBER = (String) event.getData();
                tvMachineIdRead.setText(Consts.DEVICE_LOCAL_NUMBER);
                break;
        }
    }

    /**
     * 写入设备编号(OQUNBO)
     */
    public void sendCmdMatchineIdB() {
        // Formats with DATE_PATTERN, which setDefaultId set to the twelve-digit pattern when the
        // OQUNBO panel was shown, and it uses a fresh timestamp rather than the text already on
        // screen.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
        Date date = new Date();
        String userMachine = "BLENSUN" + sdf.format(date);
        if (PreferencesUtils.getBoolean(mContext,SpParam.ISCONNECTORMINI,false)){
            userMachine = "BMINI" + sdf.format(date);
        }
        tvMachineIdWrite.setText(userMachine);

        // The displayed text is sent, which equals the ID just built on the line above.
        intentBroadcast.putExtra("msg", tvMachineIdWrite.getText().toString());
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGMACHINEIDOQUNBO);
        sendBroadcast(intentBroadcast);
    }

    /**
     * 读取设备编号(OQUNBO)
     */
    public void sendCmdMatchineIdReadB() {
        // The answer comes back as UPDATEMACHINEID and is parsed by MyReceiver into
        // tvMachineIdReadB.
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGMACHINEIDREADOQUNBO);
        sendBroadcast(intentBroadcast);
    }


}
