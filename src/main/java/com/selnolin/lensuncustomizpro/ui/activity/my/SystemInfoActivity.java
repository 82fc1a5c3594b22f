/*
 * Shows the connected machine's model, hardware and software versions, machine ID and app version,
 * and runs the firmware update. Every device command goes out as a broadcast on one shared Intent
 * whose cmd extra is overwritten on each send. Replies come back as EventBus events handled in
 * Event, which write views and the shared Consts fields DEVICE_VERSION, machineType and
 * DEVICE_LOCAL_NUMBER. On start, two handlers pass messages back and forth with 300 to 400 ms
 * delays to query version, model and ID in turn. A firmware-update click queries the device, asks
 * for a password, fetches the file list from the server, picks a URL from connection type and
 * device state, downloads the file and broadcasts its path to the device.
 */
package com.selnolin.lensuncustomizpro.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.SystemVersionBean;
import com.selnolin.lensuncustomizpro.command.CommandUtils;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.dialog.EdittextDialog;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.FileBUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.utils.SpUtils;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SystemInfoActivity extends BaseBActivity {

    private static final String TAG = "SystemInfoActivity";

    private LinearLayout llTitleBg;
    private RelativeLayout rlTitleLayout;
    private ImageView ivBack;
    private ImageView ivModel;
    private TextView tvUpdateBord;
    private TextView tvUserInfo;
    private TextView tvTitle;
    private TextView tvTitleRight;
    private ImageView ivTitleRight;
    private TextView tvMachineModel;
    private TextView tvCheckMachineModel;
    private TextView tvHardwareVersion;
    private TextView tvCheckHardwareVersion;
    private TextView tvMachineId;
    private TextView tvCheckMachineId;
    private TextView tvSoftwareVersion;
    private TextView tvCheckSoftwareVersion;
    private TextView tvFirmwareUpdate;
    private TextView tvAppVersion;
    private TextView tvCheckAppVersion;
    private TextView tvCmdInfo;
    private LinearLayout llUserInfo;

    private EdittextDialog edittextDialog;
    /**
     * True only from a firmware-update click until the next reset; updateVersion downloads only
     * while it is true, and onClick, onResume and read-sequence messages 3 and 4 set it false, so
     * a server reply that arrives after a reset starts no download.
     */
    private boolean isUpdateClick = false;

    /**
     * Reused for every command; each send overwrites the cmd extra, and other extras such as file
     * stay on it for later sends.
     */
    private Intent intentBroadcast;

    /**
     * Path of the last completed download, sent as the file extra by sendCmdCut.
     */
    private String filePath;
    /**
     * Last EVENT_GETEXLEN reply; handlerSend message 6 reads it to choose between model 240 and
     * 290.
     */
    private String exlen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_system_info);

        // Clears any version left from an earlier visit, so the model step and the URL choice see
        // an empty version until EVENT_REFRESH_VERSION brings this device's reply.
        Consts.DEVICE_VERSION = "";
    }

    @Override
    public void initView() {
        llTitleBg = findViewById(R.id.ll_title_bg);
        rlTitleLayout = findViewById(R.id.rl_title_layout);
        ivBack = findViewById(R.id.iv_back);
        ivModel = findViewById(R.id.iv_model);
        tvUpdateBord = findViewById(R.id.tv_update_bord);
        tvUserInfo = findViewById(R.id.tv_user_info);
        tvTitle = findViewById(R.id.tv_title);
        tvTitleRight = findViewById(R.id.tv_title_right);
        ivTitleRight = findViewById(R.id.iv_title_right);
        tvMachineModel = findViewById(R.id.tv_machine_model);
        tvCheckMachineModel = findViewById(R.id.tv_check_machine_model);
        tvHardwareVersion = findViewById(R.id.tv_hardware_version);
        tvCheckHardwareVersion = findViewById(R.id.tv_check_hardware_version);
        tvMachineId = findViewById(R.id.tv_machine_id);
        tvCheckMachineId = findViewById(R.id.tv_check_machine_id);
        tvSoftwareVersion = findViewById(R.id.tv_software_version);
        tvCheckSoftwareVersion = findViewById(R.id.tv_check_software_version);
        tvFirmwareUpdate = findViewById(R.id.tv_firmware_update);
        tvAppVersion = findViewById(R.id.tv_app_version);
        tvCheckAppVersion = findViewById(R.id.tv_check_app_version);
        tvCmdInfo = findViewById(R.id.tv_cmd_info);
        llUserInfo = findViewById(R.id.ll_user_info);

        // Lets the command-info text scroll when replies are longer than the view.
        tvCmdInfo.setMovementMethod(new ScrollingMovementMethod());

        ivModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new Event<Integer>(EventCode.EVENT_TO_MODEL));
            }
        });

        tvUpdateBord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettingsBy8Click();
            }
        });

        changeTitle(getResources().getString(R.string.info));

        // Labels start as bare prefixes; Event appends the machine ID and software version when
        // the device replies.
        tvMachineId.setText(getResources().getString(R.string.system_machine_id));
        tvSoftwareVersion.setText(getResources().getString(R.string.system_software_version));
    }

    @Override
    public void initData() {
        // Every command method below sends this same intent, so it must exist before refreshData
        // runs and before any click.
        intentBroadcast = new Intent();
        intentBroadcast.setAction("android.intent.action.cmd");

        String userName = PreferencesUtils.getString(mContext, SpParam.USER_NAME, "");
        tvUserInfo.setText(userName);
        tvAppVersion.setText("V" + CommonUtil.getVersion(mContext));

        ivBack.setOnClickListener(this);
        tvCheckMachineModel.setOnClickListener(this);
        tvCheckHardwareVersion.setOnClickListener(this);
        tvCheckMachineId.setOnClickListener(this);
        tvCheckSoftwareVersion.setOnClickListener(this);
        tvFirmwareUpdate.setOnClickListener(this);
        tvCheckAppVersion.setOnClickListener(this);

        if (Consts.IS_UV_TEST_MODE_ADD_SIMPLE) {
            llUserInfo.setVisibility(View.GONE);
        }
        refreshData();
    }

    /**
     * Starts the read sequence: message 0 waits 400 ms, handlerSend message 4 asks for the
     * version, 5 reads the model, 6 (only for version 7.x over Bluetooth or serial) applies the
     * exlen reply, 7 hides progress, then message 2 reads the machine ID and 3 asks for the
     * version again.
     */
    private void refreshData() {
        CommandUtils.getInstance().checkConnectByCmd();
        refreshSendHelp.sendEmptyMessage(0);
    }

    @Override
    public void onClick(View v) {
        // Reset on every click so only the firmware-update branch leaves the flag set.
        isUpdateClick = false;
        int id = v.getId();
        if (id == R.id.iv_back) {
            finishActivity();
        } else if (id == R.id.tv_check_app_version) {
            httpAppUpdateData(true);
        } else if (id == R.id.tv_firmware_update) {
            isUpdateClick = true;

            // Over Wi-Fi the password dialog opens at once; the other links first query the device
            // so DEVICE_VERSION and machineType are current when httpUpdateSystem reads them.
            if (Consts.connectType == Consts.CONNETCT_WIFI) {
                hideCustomProgress();
                showUpdatePasswordDialog();
            } else {
                showCustomProgress(getResources().getString(R.string.b_loading));
                // Staggered sends: version query at 200 ms, font query at 1.5 s, dialog at 3 s,
                // leaving time for each reply event to update the shared Consts fields before the
                // next step.
                handlerSend.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateVersionCmd();
                    }
                }, 200);

                handlerSend.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isMachineType();
                    }
                }, 1500);

                handlerSend.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideCustomProgress();
                        showUpdatePasswordDialog();
                    }
                }, 3000);
            }
        }
    }

    /**
     * The dialog is created once and reused, and its listener is replaced on each call. Input is
     * compared with the update_password value stored through SpUtils: empty input and a mismatch
     * each show a toast and keep the dialog open, and only a match dismisses it and requests the
     * file list. With nothing stored, no non-empty input matches.
     */
    private void showUpdatePasswordDialog() {
        if (edittextDialog == null) {
            edittextDialog = new EdittextDialog(mContext, com.lensun.lensuncustomizpro.R.style.custom_dialog2);
        }

        if (!edittextDialog.isShowing()) {
            edittextDialog.show();
        }

        edittextDialog.setDialogViewListener(new EdittextDialog.DialogViewListener() {
            @Override
            public void onSureClick(String content) {
                String localPW = SpUtils.getString(mContext, "update_password", "");
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.login_input_pw));
                } else if (!localPW.equals(content)) {
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.control_password_error));
                } else {
                    edittextDialog.dismiss();
                    httpUpdateSystem();
                }
            }
        });
    }

    /**
     * Steps 4 to 7 of the read sequence; each step queues the next, so one runs at a time. Over
     * Wi-Fi, message 5 asks the device for its type. Otherwise it picks the model from the version
     * prefix: 4.x, 6.x, 8.x, 10.x or 12.x show 240 at once, 7.x asks for exlen and defers to
     * message 6, and other or empty versions go straight to 7.
     */
    Handler handlerSend = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4) {
                isUpdateClick = false;
                updateVersionCmd();
                handlerSend.sendEmptyMessageDelayed(5, 400);
            } else if (msg.what == 5) {
                if (Consts.connectType == Consts.CONNETCT_WIFI) {
                    sendCmdMatchineTypeRead();
                    handlerSend.sendEmptyMessageDelayed(7, 400);
                } else {
                    if (Consts.DEVICE_VERSION.startsWith("4") || Consts.DEVICE_VERSION.startsWith("6")) {
                        tvMachineModel.setText("240");
                        handlerSend.sendEmptyMessageDelayed(7, 400);
                    } else if (Consts.DEVICE_VERSION.startsWith("7")) {
                        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGGGETEXLEN);
                        mContext.sendBroadcast(intentBroadcast);
                        handlerSend.sendEmptyMessageDelayed(6, 400);
                    } else if (Consts.DEVICE_VERSION.startsWith("8")) {
                        tvMachineModel.setText("240");
                        handlerSend.sendEmptyMessageDelayed(7, 400);
                    } else if (Consts.DEVICE_VERSION.startsWith("10")
                            || Consts.DEVICE_VERSION.startsWith("12")) {
                        tvMachineModel.setText("240");
                        handlerSend.sendEmptyMessageDelayed(7, 400);
                    } else {
                        handlerSend.sendEmptyMessageDelayed(7, 400);
                    }
                }
            } else if (msg.what == 6) {
                // exlen stays null until an EVENT_GETEXLEN reply arrives within the 400 ms wait;
                // null, empty or any value without '-' gives 290.
                if (!TextUtils.isEmpty(exlen) && exlen.contains("-")) {
                    tvMachineModel.setText("240");
                } else {
                    tvMachineModel.setText("290");
                }
                handlerSend.sendEmptyMessageDelayed(7, 400);
            } else {
                hideCustomProgress();
                refreshSendHelp.sendEmptyMessageDelayed(2, 300);
            }
        }
    };

    private RefreshSendHelpHandler refreshSendHelp = new RefreshSendHelpHandler();

    /**
     * Steps 0 to 3 of the read sequence, alternating with handlerSend.
     */
    private class RefreshSendHelpHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                refreshSendHelp.sendEmptyMessageDelayed(1, 400);
            } else if (msg.what == 1) {
                handlerSend.sendEmptyMessage(4);
            } else if (msg.what == 2) {
                sendCmdMatchineIdRead();
                refreshSendHelp.sendEmptyMessageDelayed(3, 400);
            } else if (msg.what == 3) {
                // Asks for the version once more after the ID, so the software version label is
                // refreshed at the end of the sequence.
                isUpdateClick = false;
                updateVersionCmd();
            }
        }
    }

    /**
     * An empty URL ends the attempt with a toast and hides progress; a non-empty URL downloads
     * only when the request came from a firmware-update click.
     */
    private void updateVersion(String updateUrl) {
        if (TextUtils.isEmpty(updateUrl)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.no_file));
            hideCustomProgress();
        } else {
            if (isUpdateClick) {
                downFaceFiles(updateUrl);
            }
        }
    }

    /**
     * Empties the lensun folder under the app's external files directory, then downloads into it
     * under the name and suffix taken from the URL. The pending, progress, connected and warn
     * overrides only call super. Error and pause hide progress, while completion hands thd or THD
     * files to sendCmdCut and leaves progress shown until EVENT_UPDATE_SUCCESS or
     * EVENT_UPDATE_FAILS arrives.
     */
    private void downFaceFiles(String updateUrl) {
        FileBUtil.delAllFile(getExternalFilesDir("").getAbsolutePath() + File.separator + "lensun");

        showCustomProgress(getResources().getString(R.string.updates));
        String fileName = FileBUtil.getFileName(updateUrl);
        String endFile = FileBUtil.getSuffix(updateUrl);
        String path = getExternalFilesDir("").getAbsolutePath() + File.separator + "lensun" + File.separator + fileName + endFile;
        // The false in setPath marks the path as a file path, not a folder.
        FileDownloader.getImpl().create(updateUrl)
                .setPath(path, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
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
                        hideCustomProgress();
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                        hideCustomProgress();
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        try {
                            if (task != null) {
                                filePath = task.getPath();
                                // Only these two spellings pass; a mixed case such as Thd gets the
                                // file-type toast and nothing is sent.
                                if (FileBUtil.getExtensionName(filePath).equals("thd")
                                        || FileBUtil.getExtensionName(filePath).equals("THD")) {
                                    sendCmdCut();
                                } else {
                                    ToastUtil.showToast(mContext, getResources().getString(R.string.file_type_error));
                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                    }
                }).start();
    }

    /**
     * Posts to index/board, and doWork picks one version_url from the returned list by type. Wi-Fi
     * uses type 1. Bluetooth and serial collect types 2, 3, 4, 6, 7 and 8; when a type appears
     * twice, the later entry wins. Rules are then applied in order. With no connection, only a
     * toast is shown.
     */
    private void httpUpdateSystem() {
        showCustomProgress(getResources().getString(R.string.b_loading));

        try {
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/board", Consts.POST);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<SystemVersionBean>(mContext, true, SystemVersionBean.class) {

                @Override
                public void doWork(SystemVersionBean mJson, String code) {
                    String url1 = "";
                    String url2 = "";
                    String url3 = "";
                    String url4 = "";
                    String url5 = "";
                    String url6 = "";
                    String url7 = "";
                    List<SystemVersionBean.DataBean> data = mJson.getData();
                    switch (Consts.connectType) {
                        case Consts.CONNETCT_NO:
                            ToastUtil.showToast(mContext, getResources().getString(R.string.no_connect));
                            break;
                        case Consts.CONNETCT_WIFI:
                            for (SystemVersionBean.DataBean bean : data) {
                                if (bean.getType() == 1) {
                                    url1 = bean.getVersion_url();
                                }
                            }
                            updateVersion(url1);
                            break;
                        case Consts.CONNETCT_BLUE:
                        case Consts.CONNETCT_SERIAL:
                            for (SystemVersionBean.DataBean bean : data) {
                                if (bean.getType() == 2) {
                                    url2 = bean.getVersion_url();
                                }
                                if (bean.getType() == 3) {
                                    url3 = bean.getVersion_url();
                                }
                                if (bean.getType() == 4) {
                                    url4 = bean.getVersion_url();
                                }
                                if (bean.getType() == 6) {
                                    url5 = bean.getVersion_url();
                                }
                                if (bean.getType() == 7) {
                                    url6 = bean.getVersion_url();
                                }
                                if (bean.getType() == 8) {
                                    url7 = bean.getVersion_url();
                                }
                            }

                            // Each later rule overrides the earlier ones: an empty version or
                            // machineType 1 gives type 2, machineType 2 gives type 3 for 6.x or
                            // type 4 for 7.x, and 8.x, 10.x and 12.x give types 6, 7 and 8.
                            // Example: machineType 2 with version 7.3 gives url4; version 8.1
                            // gives url5 whatever machineType is; an empty version with
                            // machineType 2 keeps url2, since neither prefix matches.
                            if (TextUtils.isEmpty(Consts.DEVICE_VERSION)) {
                                url1 = url2;
                            }

                            if (Consts.machineType == 1) {
                                url1 = url2;
                            } else if (Consts.machineType == 2) {
                                if (Consts.DEVICE_VERSION.startsWith("6")) {
                                    url1 = url3;
                                } else if (Consts.DEVICE_VERSION.startsWith("7")) {
                                    url1 = url4;
                                }
                            }

                            if (Consts.DEVICE_VERSION.startsWith("8")) {
                                url1 = url5;
                            }

                            if (Consts.DEVICE_VERSION.startsWith("10")) {
                                url1 = url6;
                            }

                            if (Consts.DEVICE_VERSION.startsWith("12")) {
                                url1 = url7;
                            }

                            // An empty choice shows the no-file toast only for a click-started
                            // request, but it always hides progress.
                            if (!TextUtils.isEmpty(url1)) {
                                updateVersion(url1);
                            } else {
                                if (isUpdateClick) {
                                    ToastUtil.showToast(mContext, getResources().getString(R.string.no_file));
                                }
                                hideCustomProgress();
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                    super.onFinally(jo, code, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    /**
     * Tells the device to update from the downloaded file; the file extra stays on the shared
     * intent afterwards.
     */
    public void sendCmdCut() {
        intentBroadcast.putExtra("cmd", CommandUtils.Control.UPDATE);
        intentBroadcast.putExtra("file", filePath);
        mContext.sendBroadcast(intentBroadcast);
    }

    public void sendCmdMatchineTypeRead() {
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGGETTYPE);
        sendBroadcast(intentBroadcast);
    }

    public void sendCmdMatchineIdRead() {
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGMACHINEIDREAD);
        sendBroadcast(intentBroadcast);
    }

    private void updateVersionCmd() {
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGDEVICEVERSION);
        mContext.sendBroadcast(intentBroadcast);
    }

    /**
     * Presets machineType to 1 before asking; an EVENT_GETFONT reply then sets 1 or 2, and a reply
     * containing neither digit leaves 1.
     */
    public void isMachineType() {
        Consts.machineType = 1;
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGGETFONT);
        mContext.sendBroadcast(intentBroadcast);
    }

    /**
     * Runs on the main thread, so it writes views directly. Each reply code updates views or the
     * shared Consts fields that the read sequence and httpUpdateSystem read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case EventCode.EVENT_REFRESH_NUMBER:
                hideCustomProgress();
                Consts.DEVICE_LOCAL_NUMBER = (String) event.getData();
                tvMachineId.setText(getResources().getString(R.string.system_machine_id) + Consts.DEVICE_LOCAL_NUMBER);
                break;
            case EventCode.EVENT_REFRESH_VERSION:
                Consts.DEVICE_VERSION = (String) event.getData();
                tvSoftwareVersion.setText(getResources().getString(R.string.system_software_version) + Consts.DEVICE_VERSION);
                break;
            case EventCode.EVENT_HIDE_PROGRESS_DIALOG:
                hideCustomProgress();
                break;
            case EventCode.EVENT_GETTYPE:
                hideCustomProgress();
                tvMachineModel.setText((String) event.getData());
                break;
            case EventCode.EVENT_GETFONT:
                String printStatus = (String) event.getData();
                // '1' is tested first, so a reply holding both digits, such as "12", gives 1.
                if (printStatus.contains("1")) {
                    Consts.machineType = 1;
                } else if (printStatus.contains("2")) {
                    Consts.machineType = 2;
                }
                break;
            case EventCode.EVENT_UPDATE_SUCCESS:
                hideCustomProgress();
                ToastUtil.showToast(mContext, getResources().getString(R.string.success));
                break;
            case EventCode.EVENT_UPDATE_FAILS:
                hideCustomProgress();
                ToastUtil.showToast(mContext, getResources().getString(R.string.fail));
                break;
            case EventCode.EVENT_GETEXLEN:
                exlen = (String) event.getData();
                break;
            case EventCode.EVENT_CMD_INFO:
                String deviceVersion = (String) event.getData();
                tvCmdInfo.setText(deviceVersion);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning to the screen clears any pending update click, so a late server reply does not
        // start a download.
        isUpdateClick = false;

        // The check-app-version button is hidden in simple builds when the link is not serial, or
        // on serial when the stored user name equals one fixed account; otherwise it is shown.
        if (Consts.isSerial) {
            if (Consts.ISSIMPLE) {
                String userName = PreferencesUtils.getString(mContext, SpParam.USER_NAME);
                if (!TextUtils.isEmpty(userName) && userName.equals("user@mail.example")) {
                    tvCheckAppVersion.setVisibility(View.INVISIBLE);
                } else {
                    tvCheckAppVersion.setVisibility(View.VISIBLE);
                }
            } else {
                tvCheckAppVersion.setVisibility(View.VISIBLE);
            }
        } else {
            tvCheckAppVersion.setVisibility(View.VISIBLE);
        }

        Consts.IS_TOAST_BLUE_NOCON = true;

        // Runs after the block above and can hide the button that block just showed.
        if (!Consts.isSerial) {
            if (Consts.ISSIMPLE) {
                tvCheckAppVersion.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending sequence steps and the delayed click runnables, which would otherwise
        // touch views after the activity is gone.
        handlerSend.removeCallbacksAndMessages(null);
        refreshSendHelp.removeCallbacksAndMessages(null);
    }

    /**
     * Tap counter for openSettingsBy8Click; starts at 1, and timers reset it to 1.
     */
    private int clickCount = 1;

    // Opens the system settings once the label has been tapped repeatedly within a few seconds.
    private void openSettingsBy8Click() {
        // Taps 1 to 7 raise the count from 1 to 8, and tap 8 opens settings and moves it to 9;
        // after that, taps do nothing until a reset. Each counted tap schedules its own 3 s reset,
        // so the first tap's timer puts the count back to 1 three seconds later, and all eight
        // taps must fall within that window.
        if (clickCount < 8) {
            clickCount++;
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    clickCount = 1;
                }
            }, 3000);
        } else if (clickCount == 8) {
            clickCount++;
            startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        }
    }
}
